/*
 * Provides a phone or SIM number input with an autocomplete adapter, an operator icon and a
 * balloon hint that is shown once. The constructor inflates the layout, wires the text watcher,
 * adapter and icon listener, reads the hint attribute and starts LoadContactsTask on the current
 * text. Operator changes go through updateOperator, reached from detectOperator or from the
 * bottom-sheet picker; each change resizes the input's end padding around the icon and notifies
 * contactChangeListener. Dismissing the balloon is shared by PopupDismissTask, the don't-show
 * checkbox and onDetachedFromWindow.
 */
package com.lannedor.budget.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.Operator;
import com.lannedor.budget.R;
import com.lannedor.budget.manager.SettingManager;
import com.lannedor.budget.model.Payee;
import com.lannedor.budget.util.BottomSheetHelper;
import com.lannedor.budget.util.TableManager;
import com.lannedor.ui.popup.BalloonPopup;
import com.lannedor.util.AutoCompleteBase;
import com.lannedor.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactChooser extends LinearLayout {
    TextView displayNameView;
    View displayNameLayout;
    AutoCompleteBase suggestionAdapter;
    BalloonPopup popupHelper;
    AutoCompleteTextView simCardNumberInput;
    OnContactSelectedListener contactChangeListener;
    private View.OnClickListener operatorIconClickListener;
    private ImageView operatorIcon;

    /**
     * Milliseconds the balloon stays up before dismissPopupTask closes it.
     */
    private long hideDelayMs = 6000;
    private View chooseContactButton;
    private Operator operator = Operator.UNKNOWN;
    private TextWatcher simNumberWatcher;
    /**
     * 1.75dp in pixels. It is the whole end padding when the icon is hidden, and the gap added
     * after the icon's width when the icon is shown.
     */
    private int iconSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.75f, getResources().getDisplayMetrics());
    /**
     * A fixed 48dp end padding used only by showOperatorIcon, independent of the icon's measured
     * width.
     */
    private int defaultEndPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
    /**
     * A single Runnable instance, so onDetachedFromWindow removes exactly the callback that
     * showTrabordPopup posted.
     */
    Runnable dismissPopupTask;
    /**
     * Set to true when the balloon is shown and never reset, so each ContactChooser shows the
     * balloon at most once.
     */
    private boolean popupShown = false;
    /**
     * When false, detectOperator does nothing, the balloon is not shown, and updateOperator stores
     * the operator and notifies the listener but leaves the icon and padding alone.
     */
    private boolean operatorEnabled = true;
    private View splitterView;
    /**
     * True only when the last number passed to setSimCardNumber equals the literal checked there,
     * ignoring case.
     */
    boolean isTestNumber = false;

    public ContactChooser(Context context) {
        this(context, null);
    }

    public ContactChooser(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactChooser(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The helper objects are created before inflation so they are ready when the views below
        // are wired.
        dismissPopupTask = new PopupDismissTask(this);
        simNumberWatcher = new PhoneTextWatcher(this);
        operatorIconClickListener = OperatorIconClickListener.createFor(this);

        inflate(context, R.layout.view_contact_chooser, this);
        operatorIcon = (ImageView) this.findViewById(R.id.operatorImageView);
        // This listener is cleared by showOperatorIcon, so once setOperator has run the icon no
        // longer opens the picker.
        setOnOperatorIconClickListener(operatorIconClickListener);
        // INVISIBLE rather than GONE keeps the icon's space in the layout while no operator is
        // known.
        operatorIcon.setVisibility(INVISIBLE);
        simCardNumberInput = (AutoCompleteTextView) this.findViewById(R.id.simCardNoTV);
        simCardNumberInput.addTextChangedListener(simNumberWatcher);

        suggestionAdapter = new ContactAutoComplete(
                this,
                simCardNumberInput,
                R.layout.double_textview_vertical,
                R.id.double_tv1,
                new int[]{R.id.double_tv1, R.id.double_tv2});

        displayNameView = (TextView) this.findViewById(R.id.simCardNoDisplayNameTV);
        displayNameLayout = this.findViewById(R.id.simCardNoDisplayNameFL);
        splitterView = this.findViewById(R.id.simCardNoSplitter);
        chooseContactButton = this.findViewById(R.id.chooseIBtn);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ContactChooser);
        int attributeIndex;
        int attributeCount = typedArray.getIndexCount();
        for (int i = 0; i < attributeCount; i++) {
            attributeIndex = typedArray.getIndex(i);
            // Index 0 is the first attribute of the ContactChooser styleable and is used as the
            // input's hint. Only attributes set in XML are visited.
            if (attributeIndex == 0) {
                simCardNumberInput.setHint(typedArray.getString(0));
            }
        }
        // The TypedArray goes back to the framework's pool here and must not be read afterwards.
        typedArray.recycle();
        // Shows or hides the choose button depending on whether SettingManager holds any saved
        // settings.
        updateChooseButton();

        // executeOnExecutor exists only from Honeycomb on, so older platforms use execute. Newer
        // ones run the task explicitly on the shared thread pool. Either way the task receives the
        // input's text at construction time.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR1)
            new LoadContactsTask(this).execute(simCardNumberInput.getText().toString());
        else
            new LoadContactsTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, simCardNumberInput.getText().toString());

    }

    void showOperatorPicker(View anchor) {
        // Rows are {title, icon resource id} in the order SECOND, FIRST, THIRD. The values list
        // holds the same operators in the same order, so a clicked position maps back to its
        // Operator through getRowValue; the two lists must stay in step.
        List<Object[]> rows = new ArrayList<>();
        rows.add(new Object[]{Operator.SECOND.getTitle(), Integer.valueOf(Operator.SECOND.getIconRes())});
        rows.add(new Object[]{Operator.FIRST.getTitle(), Integer.valueOf(Operator.FIRST.getIconRes())});
        rows.add(new Object[]{Operator.THIRD.getTitle(), Integer.valueOf(Operator.THIRD.getIconRes())});

        List<Object> values = new ArrayList<>();
        values.add(Operator.SECOND);
        values.add(Operator.FIRST);
        values.add(Operator.THIRD);

        BottomSheetHelper helper = BottomSheetHelper.getInstance(getContext());
        TableManager tableManager = helper.showListSheet(R.layout.simple_spinner_row_operator, new int[]{R.id.text, R.id.icon}, rows, values);
        // Tapping a row's text or its icon both apply the chosen operator through updateOperator
        // and dismiss the sheet, because the two handlers have identical bodies.
        tableManager.setRowClickHandler(R.id.text, OperatorTextSelectListener.createFor(this, tableManager));
        tableManager.setRowClickHandler(R.id.icon, OperatorIconSelectListener.createFor(this, tableManager));
    }

    void onTextOperatorPicked(TableManager manager, int position) {
        Operator operator = (Operator) manager.getRowValue(position);
        updateOperator(operator);
        BottomSheetHelper.getInstance(getContext()).dismissSheet();
    }

    void onIconOperatorPicked(TableManager manager, int position) {
        Operator operator = (Operator) manager.getRowValue(position);
        updateOperator(operator);
        BottomSheetHelper.getInstance(getContext()).dismissSheet();
    }

    private void setOnOperatorIconClickListener(View.OnClickListener listener) {
        operatorIcon.setOnClickListener(listener);
    }

    /**
     * Stores the flag and the operator, then shows the icon with a fixed end padding. It does this
     * even when the flag is false or the operator is UNKNOWN, and it does not notify
     * contactChangeListener.
     */
    public void setOperator(boolean isOperatorEnabled, Operator operator) {
        this.operatorEnabled = isOperatorEnabled;
        this.operator = operator;

        showOperatorIcon(operator);
    }

    private void showOperatorIcon(Operator operator) {
        // Clearing the click listener means an icon shown through setOperator no longer opens the
        // operator picker.
        setOnOperatorIconClickListener(null);
        simCardNumberInput.setPadding(
                simCardNumberInput.getPaddingLeft(),
                simCardNumberInput.getPaddingTop(),
                defaultEndPadding,
                simCardNumberInput.getPaddingBottom());
        operatorIcon.setVisibility(VISIBLE);
        operatorIcon.setImageResource(operator.getIconRes());
    }

    void detectOperator(String number) {
        // Only text that fully matches Android's phone pattern is looked up, so partial input
        // leaves the operator unchanged. A saved Payee's trust wins unless it is UNKNOWN, in which
        // case Operator.fromNumber decides.
        if (operatorEnabled && Patterns.PHONE.matcher(number).matches()) {
            //First look for settings
            Payee payee = SettingManager.getInstance().getSetting(number);
            if (payee != null && !payee.getTrust().isSameAs(Operator.UNKNOWN))
                updateOperator(payee.getTrust());
            else
                updateOperator(Operator.fromNumber(number));
        }
        return;
    }

    private void updateOperator(Operator operator) {
        this.operator = operator;
        if (operatorEnabled) {
            // For a known operator the end padding is the icon's current width plus iconSpacing,
            // so text does not run under the icon. Example: a 72px icon with 5px spacing gives
            // 77px. Before layout, getWidth returns 0, which leaves only iconSpacing.
            if (!Operator.UNKNOWN.isSameAs(operator)) {
                simCardNumberInput.setPadding(
                        simCardNumberInput.getPaddingLeft(),
                        simCardNumberInput.getPaddingTop(),
                        operatorIcon.getWidth() + iconSpacing,
                        simCardNumberInput.getPaddingBottom());
                operatorIcon.setVisibility(VISIBLE);
                operatorIcon.setImageResource(operator.getIconRes());
            } else {
                operatorIcon.setVisibility(INVISIBLE);
                simCardNumberInput.setPadding(
                        simCardNumberInput.getPaddingLeft(),
                        simCardNumberInput.getPaddingTop(),
                        iconSpacing,
                        simCardNumberInput.getPaddingBottom());
            }
        }

        // After every update, including one that leaves the icon unchanged, the listener receives
        // the current input text rather than the operator.
        if (contactChangeListener != null) {
            String simCardNo = simCardNumberInput.getText().toString();
            contactChangeListener.onSelected(simCardNo);
        }
    }

    public Operator getOperator() {
        return operator;
    }

    final void showTrabordPopup() {
        // The balloon needs all four conditions: the preference is on, the icon is visible to
        // anchor on, it hasn't been shown yet in this instance, and operator display is enabled.
        if (AppPreferences.getInstance().isShowTaraboard() && operatorIcon.getVisibility() == VISIBLE && !popupShown && operatorEnabled) {
            View popupLayout = inflate(getContext(), R.layout.popup_tarabord, null);
            popupHelper = new BalloonPopup(getContext(), popupLayout);
            CheckBox checkBox = (CheckBox) popupLayout.findViewById(R.id.dontShowTrabordCheckBox);
            // Checking this box routes to onDontShowChanged.
            checkBox.setOnCheckedChangeListener(DontShowCheckedListener.createFor(this));
            popupHelper.setPopupCallback(PopupSetupListener.getInstance());
            popupHelper.setCancelable(true);
            popupHelper.showAt(operatorIcon);
            // Schedules the automatic dismissal after hideDelayMs; onDetachedFromWindow removes
            // the callback if the view is detached first.
            postDelayed(dismissPopupTask, hideDelayMs);

            popupShown = true;
        }
    }


    void onDontShowChanged(CompoundButton checkBox, boolean isChecked) {
        // Unchecking does nothing, so this path can only turn the preference off. popupHelper is
        // assigned in showTrabordPopup before this listener is attached.
        if (isChecked) {
            AppPreferences.getInstance().setShowTaraboard(false);
            popupHelper.dismiss();
        }
    }

    /**
     * Reached through PopupSetupListener while the balloon is set up. A non-focusable window
     * leaves focus with the input, and the interceptor handles touches outside the balloon.
     */
    static void configurePopup(PopupWindow popupWindow) {
        popupWindow.setTouchInterceptor(OutsideTouchListener.getInstance());
        popupWindow.setFocusable(false);
    }

    static boolean isOutsideTouch(View view, MotionEvent motionEvent) {
        // Returns true only for ACTION_OUTSIDE, which consumes touches outside the popup; every
        // other event passes through to the popup.
        return motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending auto-dismiss and closes any balloon, so neither outlives the window.
        this.removeCallbacks(dismissPopupTask);
        if (popupHelper != null)
            popupHelper.dismiss();
        super.onDetachedFromWindow();
    }


    private void updateChooseButton() {
        List<Payee> contactList = SettingManager.getInstance().getSettings();
        // With saved settings, the choose button and splitter are shown and the input gets 60dp of
        // start padding to make room for them. Otherwise both are GONE and the padding shrinks to
        // 4dp.
        if (contactList != null && contactList.size() > 0) {
            chooseContactButton.setVisibility(VISIBLE);
            splitterView.setVisibility(VISIBLE);
            simCardNumberInput.setPadding(
                    (int) (DisplayUtils.dpToPx(getContext(), 60)),
                    simCardNumberInput.getPaddingTop(),
                    simCardNumberInput.getPaddingRight(),
                    simCardNumberInput.getPaddingBottom());
        } else {
            chooseContactButton.setVisibility(GONE);
            splitterView.setVisibility(GONE);
            simCardNumberInput.setPadding(
                    (int) (DisplayUtils.dpToPx(getContext(), 4)),
                    simCardNumberInput.getPaddingTop(),
                    simCardNumberInput.getPaddingRight(),
                    simCardNumberInput.getPaddingBottom());
        }
    }

    public String getSimCardNumber() {
        return simCardNumberInput.getText().toString();
    }


    public void setSimCardNumber(String simCardNumber) {
        // A null argument throws NullPointerException here. After setText the cursor is placed
        // after the last character.
        isTestNumber = simCardNumber.equalsIgnoreCase("09411");
        simCardNumberInput.setText(simCardNumber);
        simCardNumberInput.setSelection(simCardNumber.length());
    }

    public String getDisplayName() {
        return displayNameView.getText().toString();
    }


    public void setOnContactChanged(OnContactSelectedListener listener) {
        contactChangeListener = listener;
    }

    public void setOnChooseContactBtnListener(View.OnClickListener listener) {
        chooseContactButton.setOnClickListener(listener);
    }

}
