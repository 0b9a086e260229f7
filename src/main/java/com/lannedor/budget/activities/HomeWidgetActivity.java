/*
 * Shows the home-screen widgets as a list the user reorders by long-press dragging, built on the
 * advrecyclerview drag-and-drop manager. onCreate sets the layout and calls setupRecyclerView.
 * That method builds the drag manager and then calls loadItems, which turns LimitManager's id list
 * into BeneficiaryInfo rows and installs the wrapped adapter. After a drag, moveItem reorders the
 * shared items list and rewrites LimitManager from it. onPause cancels any drag in progress, and
 * onDestroy releases the manager, the adapters and the views.
 */
package com.lannedor.budget.activities;

import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.R;
import com.lannedor.budget.manager.LimitManager;
import com.lannedor.budget.model.BeneficiaryInfo;
import com.lannedor.budget.widget.HomeWidgetAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeWidgetActivity extends BudgetBaseActivity {

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Adapter returned by the drag manager around HomeWidgetAdapter; this is what the RecyclerView
     * holds, and onDestroy releases it.
     */
    private RecyclerView.Adapter wrappedAdapter;
    private com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager adapterWrapper;
    private HomeWidgetAdapter adapter;
    /**
     * Rows in display order, shared with HomeWidgetAdapter and changed in place by moveItem.
     */
    private ArrayList<BeneficiaryInfo> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, new Boolean[]{true, true, true}, getString(R.string.widgets));

        openedClassId = 59;
        setContentView(R.layout.act_home_widgets);

        setupRecyclerView();
    }

    /**
     * Moves the row at from to index to. It then clears LimitManager and passes each verified
     * item's id with its one-based list index, so unverified rows still take up index slots.
     * Example: after a move giving [A verified, B unverified, C verified], A goes with 1 and C
     * with 3.
     */
    public void moveItem(int from, int to) {
        BeneficiaryInfo item = items.remove(from);

        items.add(to, item);

        // store the new order of the enabled widgets
        LimitManager.getInstance().clearLimits();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isVerified()) {
                LimitManager.getInstance().getLimitValue(items.get(i).getId(), i + 1);
            }
        }

    }


    /**
     * recyclerView and adapterWrapper must be assigned before loadItems runs, because loadItems
     * sets the layout manager on the view and asks the manager to wrap the adapter.
     */
    private void setupRecyclerView() {
        findViewById(R.id.recommHelpIbtn).setOnClickListener(new WidgetHelpClickListener(this));

        recyclerView = (RecyclerView) findViewById(R.id.rv);
        layoutManager = new LinearLayoutManager(this);

        adapterWrapper = new com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager();

        adapterWrapper.setDraggingItemShadowDrawable((NinePatchDrawable) ContextCompat.getDrawable(this, R.drawable.material_shadow_z3));
        // A drag starts on a long press of the row.
        adapterWrapper.setInitiateOnLongPress(true);

        loadItems();

        recyclerView.setItemAnimator(new com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator());
        recyclerView.addItemDecoration(new com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator(

                getResources().getDrawable(R.drawable.list_divider), true));
        // Attaching comes last, once the wrapped adapter is already set on the view.
        adapterWrapper.attachRecyclerView(recyclerView);
    }

    @Override
    protected void onDestroy() {
        // Each step is null-checked, so teardown also works if setup did not finish. The drag
        // manager is released first, and the wrapped adapter is released only after the view has
        // dropped it.
        if (adapterWrapper != null) {
            adapterWrapper.release();
            adapterWrapper = null;
        }

        if (recyclerView != null) {
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(null);
            recyclerView = null;
        }

        if (wrappedAdapter != null) {
            com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils.releaseAll(wrappedAdapter);
            wrappedAdapter = null;
        }
        layoutManager = null;

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // A drag still in progress is cancelled before the activity leaves the foreground.
        adapterWrapper.cancelDrag();
        super.onPause();
    }

    /**
     * Enabled widgets come first, in LimitManager's order, each marked true with position i+1
     * taken from its index in the id list. An unknown id is skipped but still uses up a position:
     * ids [7, 1] give one row, id 1 at position 2. A repeated id yields a repeated row.
     */
    private void loadItems() {
        List<Integer> ids = LimitManager.getInstance().getIds();
        items = new ArrayList<BeneficiaryInfo>();

        for (int i = 0; i < ids.size(); i++) {
            switch (ids.get(i).intValue()) {

                case 1:
                    items.add(new BeneficiaryInfo(1, getString(R.string.last_archives), true, i + 1, getString(R.string.en_last_archives)));
                    break;

                case 2:
                    items.add(new BeneficiaryInfo(2, getString(R.string.financial_calendar), true, i + 1, getString(R.string.en_financial_calendar)));
                    break;

                case 3:
                    items.add(new BeneficiaryInfo(3, getString(R.string.day_recommendation), true, i + 1, getString(R.string.en_day_recommendation)));
                    break;

                case 4:
                    items.add(new BeneficiaryInfo(4, getString(R.string.shortcuts), true, i + 1, getString(R.string.en_shortcuts)));
                    break;

                case 5:
                    items.add(new BeneficiaryInfo(5, getString(R.string.aid), true, i + 1, getString(R.string.en_help)));
                    break;

                case 6:
                    items.add(new BeneficiaryInfo(6, getString(R.string.social), true, i + 1, getString(R.string.en_social_media)));
                    break;
            }
        }

        // widgets that are not enabled are appended after the enabled ones
        if (!ids.contains(2))
            items.add(new BeneficiaryInfo(2, getString(R.string.financial_calendar), false, items.size() + 1, getString(R.string.en_financial_calendar)));

        // Disabled widgets follow in the fixed order 2, 3, 4, 1, 5, 6, each taking the position
        // after the current list size.
        if (!ids.contains(3))
            items.add(new BeneficiaryInfo(3, getString(R.string.day_recommendation), false, items.size() + 1, getString(R.string.en_day_recommendation)));

        if (!ids.contains(4))
            items.add(new BeneficiaryInfo(4, getString(R.string.shortcuts), false, items.size() + 1, getString(R.string.en_shortcuts)));

        if (!ids.contains(1))
            items.add(new BeneficiaryInfo(1, getString(R.string.last_archives), false, items.size() + 1, getString(R.string.en_last_archives)));

        if (!ids.contains(5))
            items.add(new BeneficiaryInfo(5, getString(R.string.aid), false, items.size() + 1, getString(R.string.en_help)));

        if (!ids.contains(6))
            items.add(new BeneficiaryInfo(6, getString(R.string.social), false, items.size() + 1, getString(R.string.en_social_media)));


        // The item list is complete before the adapter is built, and the view holds only the
        // wrapped adapter.
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HomeWidgetAdapter(this, items);
        wrappedAdapter = adapterWrapper.createWrappedAdapter(adapter);
        recyclerView.setAdapter(wrappedAdapter);

    }

}
