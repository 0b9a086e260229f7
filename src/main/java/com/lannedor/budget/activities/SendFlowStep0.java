/*
 * Collects a source account, either a date range or a transaction count, and an e-mail address,
 * then submits a request that the account's transactions be sent to that address. initViews wires
 * the views, fills the account spinner and the e-mail suggestions, seeds toDate with today's date
 * and applies intent extras; fromDate stays null until a date is picked or supplied. validateInput
 * checks the inputs. authenticateAndSend reuses a cached PIN or opens PasswordDialog.
 * sendTransaction builds and sends the message, opens SendFlowStep1 with the notification id and
 * finishes this screen. Whether dateRangeRadio is checked decides whether fromDate and toDate or
 * the count field are sent.
 */
package com.lannedor.budget.activities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.R;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.manager.BankAccountManager;
import com.lannedor.budget.manager.AppPreferenceManager;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.model.BankCard;
import com.lannedor.budget.model.Reminder;
import com.lannedor.budget.format.AmountScaler;
import com.lannedor.budget.util.DateUtils;
import com.lannedor.budget.util.DeviceIdGenerator;
import com.lannedor.budget.util.FormatUtils;
import com.lannedor.budget.util.UiUtils;
import com.lannedor.budget.utilacts.ErrorToast;
import com.lannedor.budget.utilacts.PasswordDialog;
import com.lannedor.net.model.DataBlockC;
import com.lannedor.net.model.MessageFactory;
import com.lannedor.ui.NumberPicker;
import com.lannedor.util.AutoCompleteBase;
import com.lannedor.util.DisplayUtils;
import com.lannedor.util.SpinnerManager;

import java.util.List;
import java.util.regex.Pattern;

/**
 * First step of sending account transactions by e-mail.
 *
 * <p>Lets the user select an account, a date range or a transaction count,
 * and a destination e-mail, and submits the request.</p>
 */
public class SendFlowStep0 extends BudgetBaseActivity {
    /**
     * Adapter over the source spinner; each row's tag is the BankCard that getSelectedTag later
     * returns.
     */
    SpinnerManager accountAdapter;
    private static final Pattern EMAIL_PATTERN = Pattern.compile("\\b[\\w.%-]+@[-.\\w]+\\.[A-Za-z]{2,4}\\b");
    private Spinner sourceSpinner;
    private AutoCompleteTextView emailField;
    RadioButton dateRangeRadio;
    RadioButton countRadio;
    private View recentEmailButton;
    private View recentEmailSplitter;
    TextView countTitle;
    EditText countField;
    TextView fromDateTitle;
    TextView fromDateValue;
    TextView toDateTitle;
    TextView toDateValue;
    Dialog datePickerDialog;
    /**
     * Dates are held as 8 ASCII digits and compared numerically in validateInput; fromDate is null
     * until set.
     */
    String fromDate;
    String toDate;
    private View datePickerOkButton;
    boolean pickingFromDate;

    /**
     * Created on the first validation and reused for every later message.
     */
    private ErrorToast validationPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, new Boolean[]{true, true, true}, getString(R.string.send_to_email));
        openedClassId = 54;

        String action = getIntent().getAction();
        // Only a non-empty intent action is reported to analytics.
        if (null != action && !action.equalsIgnoreCase(""))
            sendToAnalyticsEvent("HasAction", action, "sendFlowAct", 0L);

        setContentView(R.layout.send_flow_act);
        this.initViews();
    }

    private void initViews() {

        emailField = (AutoCompleteTextView) findViewById(R.id.sendFlow_emailValueET);
        recentEmailButton = findViewById(R.id.sendFlow_autoCompRecentBtn);
        recentEmailSplitter = findViewById(R.id.sendFlow_Splitter);
        countTitle = (TextView) findViewById(R.id.sendFlow_countTitleTV);
        countField = (EditText) findViewById(R.id.sendFlow_countValueET);
        fromDateTitle = (TextView) findViewById(R.id.sendFlow_fromDateTitleTV);
        fromDateValue = (TextView) findViewById(R.id.sendFlow_fromDateValueTV);
        toDateTitle = (TextView) findViewById(R.id.sendFlow_toDateTitleTV);
        toDateValue = (TextView) findViewById(R.id.sendFlow_toDateValueTV);
        dateRangeRadio = (RadioButton) findViewById(R.id.rdKind1);
        countRadio = (RadioButton) findViewById(R.id.rdKind2);

        //Source account spinner
        sourceSpinner = (Spinner) findViewById(R.id.spnrSource);
        this.setupAccountSpinner();

        //Init date picker
        datePickerDialog = new Dialog(this);
        datePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        datePickerDialog.setContentView(R.layout.date_picker2);
        NumberPicker nYear = (NumberPicker) datePickerDialog.findViewById(R.id.npYear);
        nYear.setCurrent(DateUtils.getYear() - 1300);
        NumberPicker nMonth = (NumberPicker) datePickerDialog.findViewById(R.id.npMonth);
        nMonth.setCurrent(DateUtils.getMonth());
        NumberPicker nDay = (NumberPicker) datePickerDialog.findViewById(R.id.npDay);
        nDay.setCurrent(DateUtils.getDay());

        // toDate defaults to today as the year plus a two-digit month and day, so month 3 and day
        // 7 give the year followed by 0307. String.format uses the default locale, so its digits
        // are converted to ASCII by toEnglishDigits before validateInput parses them.
        toDate = String.valueOf(DateUtils.getYear()) + String.format("%02d", DateUtils.getMonth()) + String.format("%02d", DateUtils.getDay());
        toDate = this.toEnglishDigits(toDate);
        toDateValue.setText(FormatUtils.formatShortDate(toDate));

        AutoCompleteBase autoCompleteBase = new AutoCompleteBase(emailField, android.R.layout.simple_list_item_1, android.R.id.text1, new int[]{android.R.id.text1});

        // Device accounts whose names are whole e-mail addresses become suggestions for the e-mail
        // field; other account names are skipped.
        Account[] accounts = AccountManager.get(SendFlowStep0.this).getAccounts();
        for (Account account : accounts) {
            if (this.matchesEmail(account.name)) {
                Object[] textList = {account.name};
                Integer[] colorList = {R.color.text_dark};
                autoCompleteBase.add(textList, colorList, account.name);
            }
        }

        datePickerOkButton = datePickerDialog.findViewById(R.id.btnOK);
        datePickerOkButton.setOnClickListener(new DatePickerOkListener(this));
        findViewById(R.id.sendFlow_btnOK).setOnClickListener(new ValidatedSubmitListener(this));

        countRadio.setOnCheckedChangeListener(new SendFlowCountModeListener(this));
        dateRangeRadio.setOnCheckedChangeListener(new SendFlowDateRangeModeListener(this));
        fromDateValue.setOnClickListener(new SendFlowFromDateClickListener(this));
        toDateValue.setOnClickListener(new SendFlowToDateClickListener(this));
        countField.addTextChangedListener(new SendFlowCountLimitWatcher(this));

        recentEmailButton.setOnClickListener(new SelectRecentEmailClickListener(this));
        updateRecentEmailVisibility();

        // Intent extras are applied last so they override the defaults set above, such as today's
        // toDate.
        this.prefillFromIntent();
    }

    protected void saveRecentEmail() {

        // The trimmed address is stored with the current time; sendTransaction calls this before
        // it builds the message.
        String email = emailField.getText().toString().trim();
        Reminder reminder = new Reminder();
        reminder.setMessage(email);
        reminder.setTime(System.currentTimeMillis());
        AppPreferenceManager.getInstance().savePreference(reminder);

    }

    private void updateRecentEmailVisibility() {
        List<Reminder> records = AppPreferenceManager.getInstance().getPreferences();

        // With at least one stored address, the recent button and splitter are shown and the
        // field's left padding grows to 60dp to make room; otherwise they are hidden and the
        // padding is 4dp. Only the left padding changes.
        if (null != records && records.size() > 0) {
            recentEmailButton.setVisibility(View.VISIBLE);
            recentEmailSplitter.setVisibility(View.VISIBLE);
            emailField.setPadding((int) DisplayUtils.dpToPx(SendFlowStep0.this, 60), emailField.getPaddingTop(),
                    emailField.getPaddingRight(), emailField.getPaddingBottom());
        } else {
            recentEmailButton.setVisibility(View.GONE);
            recentEmailSplitter.setVisibility(View.GONE);
            emailField.setPadding((int) DisplayUtils.dpToPx(SendFlowStep0.this, 4), emailField.getPaddingTop(),
                    emailField.getPaddingRight(), emailField.getPaddingBottom());
        }

    }

    private void prefillFromIntent() {
        if (getIntent().hasExtra("ContactNum")) {
            String contactNumber = getIntent().getStringExtra("ContactNum");
            // Tags are the BankCard objects added in setupAccountSpinner in spinner order, so the
            // loop index is the spinner position.
            Object[] tags = accountAdapter.getTags();
            if (tags != null) {
                // The account whose account number text equals ContactNum is preselected. If there is
                // no match, the spinner's default selection is kept.
                for (int i = 0; i < tags.length; i++) {
                    BankCard account = (BankCard) tags[i];
                    String number = "" + account.getAccountNumber();
                    if (contactNumber.equals(number)) {
                        sourceSpinner.setSelection(i);
                        break;
                    }
                }
            }
        }
        if (getIntent().hasExtra("TransCount")) {
            String count = getIntent().getStringExtra("TransCount");
            // A count of 1 to 3 digits switches to count mode; for example, 25 is accepted, while
            // 1000 or 2a is ignored.
            if (count != null && count.matches("\\d{1,3}")) {
                countRadio.setChecked(true);
                countField.setText(count);
            }
        }
        if (getIntent().hasExtra("FromDate")) {
            String date = getIntent().getStringExtra("FromDate");
            // Dates must be exactly 8 digits and are shown as given, without the formatShortDate
            // styling used for the default toDate.
            if (date != null && date.matches("\\d{8}")) {
                fromDateValue.setText(date);
                fromDate = date;
            }
        }
        if (getIntent().hasExtra("ToDate")) {
            String date = getIntent().getStringExtra("ToDate");
            if (date != null && date.matches("\\d{8}")) {
                toDateValue.setText(date);
                toDate = date;
            }
        }
        if (getIntent().hasExtra("EMail")) {
            String email = getIntent().getStringExtra("EMail").trim();
            // A valid address also selects the date-range option.
            if (email != null && email.matches("\\b[\\w.%-]+@[-.\\w]+\\.[A-Za-z]{2,4}\\b")) {
                dateRangeRadio.setChecked(true);
                emailField.setText(email);
            }
        }
    }

    /**
     * Reads the selected tag without a null check, so a selection must exist; validateInput is
     * where that is checked.
     */
    final void authenticateAndSend() {

        //	Fetch source account
        BankCard sourceAccount = (BankCard) accountAdapter.getSelectedTag();
        String source = "" + sourceAccount.getAccountNumber();

        // The cached PIN is used only when password saving is enabled and an active security entry
        // exists for this account number; otherwise the user is prompted and
        // SendFlowSecurityCallback receives the result.
        boolean isPassRequested = AppPreferences.getInstance().isAccCardPassSave() && CacheManager.getInstance().isReminderActive("security", source);


        if (isPassRequested) {
            String pin2 = CacheManager.getInstance().getReminderValue("security", source);
            this.sendTransaction(pin2);

        } else {
            new PasswordDialog(SendFlowStep0.this, source, new SendFlowSecurityCallback(this), false, 1).show();
        }

    }

    final void sendTransaction(String pin2) {

        saveRecentEmail();

        //	Fetch source account
        BankCard sourceAccount = (BankCard) accountAdapter.getSelectedTag();

        //	Generate message sequence
        String sequence = SequenceManager.getInstance().getNextTransactionSequenceString();

        //	Create a new message
        DataBlockC msgSend = MessageFactory.getInstance().newPlainRecord(sequence);
        // The primary block carries this device's id, and the primary field below carries the
        // source account number.
        msgSend.getPrimaryBlock().setValue(DeviceIdGenerator.getInstance().getDeviceId(this));


        //	Set MID as source account
        msgSend.getPrimary().setValue(sourceAccount.getAccountNumber() + "");

        // In date-range mode the message carries fromDate, toDate and the fixed value 300 in the
        // senary field; in count mode both date fields are empty and the senary field holds the
        // typed count, untrimmed.
        if (dateRangeRadio.isChecked()) {
            msgSend.getSecondary().setValue(fromDate);
            msgSend.getTertiary().setValue(toDate);
            msgSend.getSenary().setValue("300");
        } else {
            msgSend.getSecondary().setValue("");
            msgSend.getTertiary().setValue("");
            msgSend.getSenary().setValue(countField.getText().toString());
        }

        // The e-mail is sent with an EM: prefix; the quaternary, quinary and octonary fields are
        // sent empty.
        msgSend.getSeptenary().setValue("EM:" + emailField.getText().toString().trim());
        msgSend.getQuaternary().setValue("");
        msgSend.getQuinary().setValue("");
        msgSend.getOctonary().setValue("");

        msgSend.getNonary().setValue(pin2);
        long notificationId = MessageSender.getInstance().sendMessage(msgSend, 55);
        Intent intent = new Intent(SendFlowStep0.this, SendFlowStep1.class);
        intent.putExtra("NotificationID", notificationId);
        startActivity(intent);
        // finish closes this form once SendFlowStep1 is started, so back navigation does not
        // return to it.
        finish();
    }

    /**
     * Initializes all views related to Account Spinner.
     */
    private void setupAccountSpinner() {

        accountAdapter = new SpinnerManager(sourceSpinner, R.layout.spinner_account_row, new int[]{
                R.id.spnAccRow_contact, R.id.spnAccRow_label, R.id.spnAccRow_amount, R.id.spnAccRow_imgIcon, R.id.spnAccRow_currency
        });

        // Contact, label and amount text use the textsize1_option dimension and currency uses
        // textsize1_table3_value, each passed through getFontSizeByType and pxToDp.
        accountAdapter.setTextSize(R.id.spnAccRow_contact, (int) UiUtils.pxToDp(BudgetBaseActivity.getFontSizeByType(getResources()
                .getDimensionPixelSize(R.dimen.textsize1_option))));
        accountAdapter.setTextSize(R.id.spnAccRow_label, (int) UiUtils.pxToDp(BudgetBaseActivity.getFontSizeByType(getResources()
                .getDimensionPixelSize(R.dimen.textsize1_option))));
        accountAdapter.setTextSize(R.id.spnAccRow_amount, (int) UiUtils.pxToDp(BudgetBaseActivity.getFontSizeByType(getResources()
                .getDimensionPixelSize(R.dimen.textsize1_option))));
        accountAdapter.setTextSize(R.id.spnAccRow_currency, (int) UiUtils.pxToDp(BudgetBaseActivity.getFontSizeByType(getResources()
                .getDimensionPixelSize(R.dimen.textsize1_table3_value))));


        // Pull-to-refresh is wired only when the inherited swipeRefreshLayout exists.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(new SendFlowBalanceRefreshListener(SendFlowStep0.this));
        }


        BankCard[] accounts = BankAccountManager.getInstance().getAccountArray();

        String toman = getString(R.string.currency);
        Object[] dataRow;

        if (null != accounts) {
            for (int i = 0; i < accounts.length; i++) {
                // Values follow the order of the view id array above; a balance of -1 blanks both
                // the balance and the currency text.
                dataRow = new Object[]{
                        FormatUtils.formatByStyle("" + accounts[i].getAccountNumber(), 1), //card number formatted
                        accounts[i].getHolder(),    //holder name
                        (accounts[i].getBalance() == -1) ? "" : FormatUtils.formatThousands(accounts[i].getBalance()),    //balance value
                        R.drawable.tejarat_logo,    //bank logo
                        (accounts[i].getBalance() == -1) ? "" : toman    //currency
                };
                accountAdapter.add(dataRow, accounts[i]);
            }
        }


    }


    /**
     * Validates all inputs before sending the service.
     *
     * @return true if all inputs are valid
     */
    final boolean validateInput() {
        // Checks run in order: account, e-mail, then dates or count. The first failure shows its
        // message at that view's window position and returns false, so only one error appears at a
        // time.
        boolean validList = true;

        if (validationPopup == null) {
            validationPopup = new ErrorToast("");
        }

        int[] xy = new int[2];

        //Check source account
        if (accountAdapter.getSelectedTag() == null) {
            sourceSpinner.getLocationInWindow(xy);
            validationPopup.setMessage(getString(R.string.validation_error_select_source_account)).showAt(xy[0], xy[1], Toast.LENGTH_LONG);
            return false;
        }

        if (!emailField.getText().toString().trim().matches("\\b[\\w.%-]+@[-.\\w]+\\.[A-Za-z]{2,4}\\b")) {
            emailField.getLocationInWindow(xy);
            emailField.requestFocus();
            validationPopup.setMessage(getString(R.string.validation_error_enter_email)).showAt(xy[0], xy[1], Toast.LENGTH_LONG);
            return false;
        }

        //Validate the dates
        if (dateRangeRadio.isChecked()) {
            if (fromDate == null || fromDate.equals("")) {
                fromDateValue.getLocationInWindow(xy);
                validationPopup.setMessage(getString(R.string.validation_error_enter_from_date)).showAt(xy[0], xy[1], Toast.LENGTH_LONG);
                return false;
            }
            if (toDate == null || toDate.equals("")) {
                toDateValue.getLocationInWindow(xy);
                validationPopup.setMessage(getString(R.string.validation_error_enter_to_date)).showAt(xy[0], xy[1], Toast.LENGTH_LONG);
                return false;
            }
            // Both dates are parsed as integers; because they share the fixed year, month and day
            // digit layout, numeric order equals date order, and a from date after the to date is
            // rejected.
            if (Integer.valueOf(fromDate) > Integer.valueOf(toDate)) {
                toDateValue.getLocationInWindow(xy);
                validationPopup.setMessage(getString(R.string.validation_error_toDate_lowerThan_fromDate)).showAt(xy[0], xy[1], Toast.LENGTH_LONG);
                return false;
            }
        } else {
            //Check transaction count
            if (countField.getText().toString().trim().length() == 0) {
                countField.getLocationInWindow(xy);
                countField.requestFocus();
                validationPopup.setMessage(getString(R.string.validation_error_enter_transaction_count)).showAt(xy[0], xy[1], Toast.LENGTH_LONG);
                return false;
            }
        }

        return validList;
    }

    /**
     * Each localized digit string from the resources fa_0 to fa_9 is replaced by its ASCII digit;
     * other characters pass through unchanged.
     */
    final String toEnglishDigits(String date) {
        date = date.replace(getString(R.string.fa_0), "0");
        date = date.replace(getString(R.string.fa_1), "1");
        date = date.replace(getString(R.string.fa_2), "2");
        date = date.replace(getString(R.string.fa_3), "3");
        date = date.replace(getString(R.string.fa_4), "4");
        date = date.replace(getString(R.string.fa_5), "5");
        date = date.replace(getString(R.string.fa_6), "6");
        date = date.replace(getString(R.string.fa_7), "7");
        date = date.replace(getString(R.string.fa_8), "8");
        date = date.replace(getString(R.string.fa_9), "9");
        return date;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // openedClassId is set again before super runs, and the expected request code is derived
        // from it through AmountScaler; only a matching code with an EmailAddress extra fills the
        // e-mail field.
        openedClassId = 54;
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == AmountScaler.getInstance().toMinorUnits(openedClassId) && intent.hasExtra("EmailAddress")) {
                emailField.setText(intent.getStringExtra("EmailAddress").trim());
            }
        } else if (resultCode == 2) {
            finish();
        }
    }

    private boolean matchesEmail(String email) {
        // Whole-string match against EMAIL_PATTERN, used to filter device account names.
        return EMAIL_PATTERN.matcher(email).matches();
    }
}
