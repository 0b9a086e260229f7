/*
 * Collects a cheque's amount, serial, holder, source account and two dates, then saves them as a
 * PaymentRecord through ChequeManager. onCreate loads the twelve month names and then builds the
 * views. initViews fills the account spinner and sets up a numeric Persian date picker dialog, and
 * it sets both dates to today as Julian day numbers. saveCheque maps the inputs onto PaymentRecord
 * fields. The amount goes in as the reference, the serial as the description, the second
 * ("sarresid") date as the date and the cheque date as the amount. onActivityResult refreshes the
 * spinner or takes a calculator result.
 */
package com.lannedor.budget.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.R;
import com.lannedor.budget.manager.BankAccountManager;
import com.lannedor.budget.manager.ChequeManager;
import com.lannedor.budget.model.BankCard;
import com.lannedor.budget.model.PaymentRecord;
import com.lannedor.budget.model.PaymentResult;
import com.lannedor.budget.model.UsageStat;
import com.lannedor.budget.util.DateUtils;
import com.lannedor.budget.util.FormatUtils;
import com.lannedor.budget.util.MoneyTextWatcher;
import com.lannedor.budget.util.UiUtils;
import com.lannedor.budget.utilacts.ErrorToast;
import com.lannedor.calendar.CalendarDate;
import com.lannedor.calendar.DateConverter;
import com.lannedor.calendar.DateValue;
import com.lannedor.ui.NumberPicker;
import com.lannedor.util.SpinnerManager;

/**
 * This activity gets and saves the new PaymentRecord.
 */
public class ChequeActivity extends BudgetBaseActivity {

    EditText serialEdit;
    TextView dateView;
    TextView sarresidDateView;
    Dialog datePickerDialog;
    /**
     * Index 0 holds the first month's name, so month n is at n - 1.
     */
    String[] monthNames = null;
    /**
     * Start as today's Persian day, month and year. They feed the picker and the Julian day values
     * below.
     */
    int pickedMonth = 0;
    int pickedDay;
    int pickedYear;
    /**
     * The following parameters store the data entered by user.
     */
    private EditText amountEdit;
    private EditText holderEdit;
    private int spinnerPosition;
    Boolean sarresidFlag;
    ErrorToast calendarHelper;
    Spinner sourceSpinner;
    SpinnerManager accountAdapter;
    /**
     * 0 means no account chosen yet. saveCheque then takes the spinner's selected account.
     */
    long accountId;
    /**
     * Julian day numbers. Each is only stored if its text view shows some text.
     */
    Long chequeDate;
    Long sarresidDate;
    private Button okButton;
    private int accountType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(
                savedInstanceState,
                new Boolean[]{true, true,
                        true},
                this.getString(R.string.title_add_cheque));
        openedClassId = 35;
        setContentView(R.layout.cheque);
        // The month names must exist before initViews builds the date picker.
        loadMonthNames();
        initViews();
    }

    private void loadMonthNames() {
        monthNames = new String[]{this.getString(R.string.fa_month_1),
                this.getString(R.string.fa_month_2),
                this.getString(R.string.fa_month_3),
                this.getString(R.string.fa_month_4),
                this.getString(R.string.fa_month_5),
                this.getString(R.string.fa_month_6),
                this.getString(R.string.fa_month_7),
                this.getString(R.string.fa_month_8),
                this.getString(R.string.fa_month_9),
                this.getString(R.string.fa_month_10),
                this.getString(R.string.fa_month_11),
                this.getString(R.string.fa_month_12)};
    }

    private void initViews() {

        sourceSpinner = (Spinner) findViewById(R.id.spnrSource);

        accountAdapter = new SpinnerManager(sourceSpinner, R.layout.spinner_account_row, new int[]{
                R.id.spnAccRow_contact, R.id.spnAccRow_label,
                R.id.spnAccRow_amount, R.id.spnAccRow_imgIcon,
                R.id.spnAccRow_currency});
        // Each row text size is the scaled option font converted from pixels to dp. The currency
        // column uses the table value size.
        accountAdapter.setTextSize(R.id.spnAccRow_contact, (int) UiUtils.pxToDp(BudgetBaseActivity.getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_option))));
        accountAdapter.setTextSize(R.id.spnAccRow_label, (int) UiUtils.pxToDp(BudgetBaseActivity.getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_option))));

        accountAdapter.setTextSize(R.id.spnAccRow_amount, (int) UiUtils.pxToDp(BudgetBaseActivity.getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_option))));

        accountAdapter.setTextSize(R.id.spnAccRow_currency, (int) UiUtils.pxToDp(BudgetBaseActivity.getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_table3_value))));
        // Pull to refresh
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setOnRefreshListener(new ChequeBalanceCallback(this));
        // The spinner is filled before its selection listener is attached below.
        fillAccounts();
        amountEdit = ((EditText) this
                .findViewById(R.id.cheque_edtAmount));
        // saveCheque strips commas from this field's text before storing it.
        amountEdit.addTextChangedListener(new MoneyTextWatcher(amountEdit));

        holderEdit = (EditText) this
                .findViewById(R.id.cheque_edtHolder);

        serialEdit = (EditText) this
                .findViewById(R.id.cheque_edtserial);
        dateView = (TextView) this
                .findViewById(R.id.cheque_edtdate);
        sarresidDateView = (TextView) this
                .findViewById(R.id.cheque_edtdate_sarresid);

        // initialize the persian date picker
        datePickerDialog = new Dialog(this);
        datePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        datePickerDialog.setContentView(R.layout.date_picker2);
        NumberPicker year = (NumberPicker) datePickerDialog
                .findViewById(R.id.npYear);
        // The picker shows the year minus 1300. For example, 1402 is shown as 102.
        year.setCurrent(DateUtils.getYear() - 1300);
        NumberPicker month = (NumberPicker) datePickerDialog
                .findViewById(R.id.npMonth);
        month.setCurrent(DateUtils.getMonth());
        NumberPicker day = (NumberPicker) datePickerDialog
                .findViewById(R.id.npDay);
        day.setCurrent(DateUtils.getDay());

        okButton = (Button) datePickerDialog.findViewById(R.id.btnOK);

        pickedDay = DateUtils.getDay();
        pickedMonth = DateUtils.getMonth();
        pickedYear = DateUtils.getYear();
        DateValue tempJDate = new DateValue(pickedYear, pickedMonth, pickedDay);
        CalendarDate tempDate = DateConverter.persianToGregorian(tempJDate);
        // Both dates start as today's Julian day. Today is converted from Persian to Gregorian
        // first.
        chequeDate = DateConverter.gregorianToJulianDay(tempDate);
        sarresidDate = DateConverter.gregorianToJulianDay(tempDate);

        this.findViewById(R.id.addCheque).setOnClickListener(new ChequeAddClickListener(this));

        okButton.setOnClickListener(new ChequeDatePickerOkListener(this));

        dateView.setOnClickListener(new ChequeDatePickerShowListener(this));

        sarresidDateView.setOnClickListener(new ChequeResidDateClickListener(this));

        sourceSpinner
                .setOnItemSelectedListener(new ChequeAccountSpinnerListener(this));

        findViewById(R.id.calculator).setOnClickListener(new ChequeCalculatorClickListener(this));
    }

    @Override
    protected void onActivityResult(int code, int resultCode, Intent data) {
        openedClassId = 35;
        // Codes 1 and 2 refill the spinner and restore the saved position. Code 2 also makes the
        // spinner visible again.
        if (resultCode == Activity.RESULT_OK) {
            if (code == 1) {
                fillAccounts();
                sourceSpinner.setSelection(spinnerPosition);
            } else if (code == 2) {
                sourceSpinner.setVisibility(View.VISIBLE);
                fillAccounts();
                sourceSpinner.setSelection(spinnerPosition);
            }
        }

        // The calculator result replaces the amount only when it is non-empty.
        if ((code == 1234) && (resultCode == Activity.RESULT_OK)
                && data.hasExtra("calcResult")) {
            String txt = data.getStringExtra("calcResult");
            if (!txt.equalsIgnoreCase("")) {
                amountEdit.setText(txt);
            }
        }
    }

    /**
     * Saves the cheque information.
     */
    protected void saveCheque() {
        PaymentRecord record = new PaymentRecord();
        // Commas are removed before storing. For example, "1,250,000" becomes "1250000".
        String amt = amountEdit.getText().toString()
                .replaceAll(",", "");

        try {
            // If setReference throws NumberFormatException, the reference is stored as an empty
            // string instead.
            record.setReference(amt);
        } catch (NumberFormatException x) {
            // parse error occurred, clear the value
            record.setReference("");
        }

        record.setDescription(serialEdit.getText().toString());

        if (accountId == 0) {
            // The selected tag's time is the account id and its count is the account type.
            UsageStat Subreminder = (UsageStat) accountAdapter
                    .getSelectedTag();
            accountId = Subreminder.getTime();
            accountType = Subreminder.getCount();
        }
        BankCard bankCardRecord = BankAccountManager.getInstance().getAccountById(
                accountId);
        // The account's code is copied onto the cheque record.
        int code = bankCardRecord.getCode();

        record.setCode(code);

        // The second date is stored only when its view shows text. Otherwise the stored date is 0.
        if (sarresidDate != null && sarresidDateView.getText() != null
                && !sarresidDateView.getText().toString().equalsIgnoreCase(""))
            record.setDate(sarresidDate.longValue());
        else
            // set Date = 0 for unknown date
            record.setDate(0);

        if (chequeDate != null && dateView.getText() != null
                && !dateView.getText().toString().equalsIgnoreCase(""))
            record.setAmount(chequeDate.longValue());
        else
            // 0 marks an unknown cheque date
            record.setAmount(0);

        record.setPayer(holderEdit.getText().toString());

        // A new cheque starts with one attempt and an unknown result.
        record.setAttempts(1);

        record.setResult(PaymentResult.unknown);

        ChequeManager.getInstance().saveAlarm(record);
    }

    /**
     * Gets a list of accounts from DB and adds them to spinner.
     */
    private void fillAccounts() {
        BankCard[] accountList = BankAccountManager.getInstance()
                .getAccountArray();
        // With no account list the spinner is left as it is.
        if (accountList == null)
            return;
        String currency = this.getString(R.string.currency);
        for (int i = 0; i < accountList.length; i++) {
            // A balance of -1 shows blank balance and currency columns. Each row carries its
            // BankCard as its tag.
            accountAdapter.add(new Object[]{FormatUtils.formatByStyle(
                            accountList[i].getAccountNumber() + "", 1),
                            accountList[i].getLabel(),
                            accountList[i].getBalance() == -1 ? "" : FormatUtils
                                    .formatThousands(accountList[i].getBalance()),
                            R.drawable.tejarat_logo,
                            accountList[i].getBalance() == -1 ? "" : currency},
                    accountList[i]);
        }
    }

    @Override
    protected boolean showAds() {
        // Ads are never shown on this screen.
        return false;
    }

}
