/*
 * Builds a table in code: a 40dp header with date and amount columns, a ListView of flow rows
 * below it, and a full-size background view drawn over both. Each constructor stores the Context
 * and calls buildLayout, which returns early in the layout editor. Otherwise buildLayout creates
 * the views, sets up a ListManager with row text sizes, and calls refresh when BankAccountManager
 * reports a positive default account id. Tapping the date header runs ToggleClickListener.
 */
package com.lannedor.budget.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.R;
import com.lannedor.budget.manager.BankAccountManager;
import com.lannedor.budget.util.UiUtils;
import com.lannedor.ui.PersianScrollableTextView;
import com.lannedor.util.ListManager;

public class FlowWidget extends RelativeLayout {

    private Context context;

    private ListView flowList;

    private ListManager flowAdapter = null;
    private PersianScrollableTextView dateHeader;
    /**
     * Holds the default account id read in buildLayout; a value above 0 triggers refresh.
     */
    private long lastUpdateTime;
    private PersianScrollableTextView amountHeader;
    boolean showTime = false;
    private boolean showCentury = false;


    public FlowWidget(Context context) {
        super(context);
        this.context = context;
        buildLayout();
    }


    public FlowWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        buildLayout();
    }

    public FlowWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        buildLayout();
    }

    private void buildLayout() {
        // Skips building in the layout editor, so the preview never reaches BankAccountManager or the
        // custom fonts.
        if (this.isInEditMode()) {
            return;
        }

        LinearLayout headerBar = new LinearLayout(context);
        headerBar.setId(-19088744); //Fixed id so the list can be placed below the header
        headerBar.setOrientation(LinearLayout.HORIZONTAL);
        // A weight sum of 1 with two 0.5-weight children of width 0 splits the bar into two equal
        // columns.
        headerBar.setWeightSum(1f);
        LayoutParams headerBarParams = new LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(40));

        amountHeader = new PersianScrollableTextView(context);
        amountHeader.setGravity(Gravity.CENTER);
        amountHeader.loadFont(context, context.getString(R.string.font_name));
        amountHeader.setScrollable(true);
        amountHeader.setTextColor(Color.BLACK);
        // fromHtml allows markup in the strings. The label reads amount(currency); for example,
        // strings A and C render as A(C).
        amountHeader.setText(Html.fromHtml(context.getString(R.string.amount) + "(" + getResources().getString(R.string.currency) + ")"));
        amountHeader.setContentDescription(getResources().getString(R.string.content_table2_header));
        LinearLayout.LayoutParams amountParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.5F);
        dateHeader = new PersianScrollableTextView(context);
        dateHeader.setClickable(true);
        dateHeader.setGravity(Gravity.CENTER);
        dateHeader.loadFont(context, context.getString(R.string.font_name));
        dateHeader.setScrollable(true);
        dateHeader.setTextColor(Color.BLACK);
        dateHeader.setText(context.getString(R.string.date));
        dateHeader.setContentDescription(getResources().getString(R.string.content_table2_header));
        LinearLayout.LayoutParams dateParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.5F);

        dateHeader.setOnClickListener(new ToggleClickListener(this));

        // Date is added first, so in a left-to-right layout it is the left column and amount the
        // right.
        headerBar.addView(dateHeader, dateParams);
        headerBar.addView(amountHeader, amountParams);

        addView(headerBar, headerBarParams);

        flowList = new ListView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // BELOW refers to the header's id, so this value must match the id set on headerBar;
        // otherwise the list would sit over the header.
        params.addRule(RelativeLayout.BELOW, -19088744);
        addView(flowList, params);

        View backwardView = new View(context);
        backwardView.setBackgroundResource(R.drawable.widget_flows_back);

        // Added last and matching the parent in both directions, so in a RelativeLayout this view
        // draws on top of the header and the list.
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(backwardView, params);


        flowAdapter = new ListManager(this.flowList, R.layout.flow_row, new int[]{R.id.flowrow_date, R.id.flowrow_amount});
        // Row text size comes from the table dimension in pixels, passed through
        // getFontSizeByType, converted with pxToDp and truncated to an int. Both columns get the
        // same size.
        flowAdapter.setTextSize(R.id.flowrow_date, (int) UiUtils.pxToDp(BudgetBaseActivity.getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_table_flow))));
        flowAdapter.setTextSize(R.id.flowrow_amount, (int) UiUtils.pxToDp(BudgetBaseActivity.getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_table_flow))));
        lastUpdateTime = BankAccountManager.getInstance().getDefaultAccountId();
        if (lastUpdateTime > 0) {
            refresh();
        }
    }

    /**
     * Converts dp to pixels for the current density and truncates. For example, 40dp is 80px at
     * density 2.0 and 60px at density 1.5.
     */
    private int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    public void refresh() {
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    public void setShowCentury(boolean showCentury) {
        this.showCentury = showCentury;
    }
}
