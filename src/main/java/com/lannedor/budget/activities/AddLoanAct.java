/*
 * Drives a form screen that builds one loan installment record as a ScheduledPayment and hands it
 * back to the caller through the result intent. A spinner of source contacts is filled from
 * EntryManager. Card rows are contact type 1 and person rows are type 2. Text fields collect
 * amount, destination, installment count and behalf, and a dialog picks the day of month. When the
 * launching intent carries "ExtraEditedLoanId", onCreate fills the form from that stored loan.
 * Listener objects built around this activity call back into its package-private methods.
 * onSubmitClick validates the fields in a fixed order and only calls buildLoanRecord once every
 * check passes.
 */
package com.lannedor.budget.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.R;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.manager.BankAccountManager;
import com.lannedor.budget.manager.EntryManager;
import com.lannedor.budget.manager.LoanManager;
import com.lannedor.budget.manager.ShebaManager;
import com.lannedor.budget.manager.SourceManager;
import com.lannedor.budget.model.Contact;
import com.lannedor.budget.model.PersonInfo;
import com.lannedor.budget.model.ScheduledPayment;
import com.lannedor.budget.model.TransferTarget;
import com.lannedor.budget.model.TransferType;
import com.lannedor.budget.model.ValidationState;
import com.lannedor.budget.util.CardNumberTextWatcher;
import com.lannedor.budget.util.DateUtils;
import com.lannedor.budget.util.FormatUtils;
import com.lannedor.budget.util.MoneyTextWatcher;
import com.lannedor.budget.util.ShebaUtils;
import com.lannedor.budget.util.UiUtils;
import com.lannedor.budget.utilacts.ErrorToast;
import com.lannedor.budget.utilacts.SelectAccountAct;
import com.lannedor.budget.utilacts.SelectShebaAct;
import com.lannedor.calendar.DateConverter;
import com.lannedor.calendar.DateValue;
import com.lannedor.util.DisplayUtils;
import com.lannedor.util.SpinnerManager;
import com.lannedor.ui.NumberPicker;
import com.android.calculator2.CalculatorActivity;

import java.util.List;

public class AddLoanAct extends BudgetBaseActivity {

    /**
     * Request code for the calculator screen; onActivityResult reads "calcResult" from that
     * screen's data and copies it into the amount field.
     */
    private static final int REQUEST_CODE_SEL_CALC = 1234;

    private Spinner sourceSpinner;
    /**
     * Each row tag is the Contact behind that spinner row; onCreate, onSelectContactClick,
     * onSubmitClick and buildLoanRecord read the selected tag.
     */
    SpinnerManager sourceAdapter;
    private EditText amountView;
    EditText destinationView;
    private View pasteButton;
    private ImageView destinationButton;
    private EditText countView;
    private EditText behalfView;
    TextView loanDateView;
    Dialog datePickerDialog;
    private CheckBox payaTransferCheck;

    /**
     * Created lazily on the first submit and reused afterwards, so one popup object shows every
     * validation message.
     */
    private ErrorToast validationPopup;
    /**
     * Row index that onActivityResult restores after loadSourceAccounts has reset the spinner to
     * row 0.
     */
    int sourceSelection = 0;
    private CardNumberTextWatcher cardNumberWatcher;
    /**
     * Selects which id buildLoanRecord stores: 1 reads the card id and 2 reads the person's getAge
     * value. onSelectContactClick acts only for 1 or 2, and updatePasteVisibility gets it from
     * onResume.
     */
    int contactType = 1;
    /**
     * Passed to SelectAccountAct as "ContactID" together with contactType.
     */
    int contactId = -1;

    /**
     * Julian day number of the chosen due date. buildLoanRecord stores it only while the date text
     * view is non-empty.
     */
    Long loanDate;
    /**
     * Day of month, starting at today's day from DateUtils; initViews combines it with the current
     * year and month to build the first loanDate.
     */
    int selectedDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The three flags and the title string go to the base activity's own onCreate overload,
        // which runs before any view lookup here.
        super.onCreate(savedInstanceState,
                new Boolean[]{true, true, true},
                getString(R.string.title_add_loan));
        openedClassId= 72;
        initViews();

        // Edit mode: each field is filled only when the stored loan has a value for it, so blank
        // parts of the loan keep the defaults set by initViews.
        if (getIntent().hasExtra("ExtraEditedLoanId")) {
            ScheduledPayment loan = LoanManager.getInstance().getLoan
                    (getIntent().getIntExtra("ExtraEditedLoanId", -1));

            if (loan != null) {
                if (loan.getContactId() != 0) {
                    int contactId = loan.getContactId();
                    // The spinner rows were already loaded by initViews, so the stored contact id
                    // can be matched against their Contact tags.
                    Object[] sources = sourceAdapter.getTags();

                    if (sources != null) {
                        // For each row the person id (getAge) is tested before the card id, and
                        // the first row that matches either one is selected. If no row matches,
                        // the spinner keeps row 0.
                        for (int i = 0; i < sources.length; i++) {
                            if (((Contact) sources[i]).getPerson() != null &&
                                    ((Contact) sources[i]).getPerson().getAge() == contactId) {
                                sourceSpinner.setSelection(i);
                                break;
                            } else if (((Contact) sources[i]).getCard() != null &&
                                    ((Contact) sources[i]).getCard().getId() == contactId) {
                                sourceSpinner.setSelection(i);
                                break;
                            }

                        }
                    }
                }

                if (!TextUtils.isEmpty(loan.getAmount()))
                    amountView.setText(loan.getAmount());

                // The test uses getDueDate, but the date is taken from the next installment. That
                // Julian day is turned into a Persian date so that only its day of month is shown
                // and set on the picker.
                if(loan.getDueDate()>0L){
                    loanDate=loan.getNextInstallment().getDate();
                    DateValue date=DateConverter.julianDayToPersian(loanDate);
                    // Shows the day number followed by the R.string.om suffix; onSubmitClick only
                    // checks that this text is non-empty.
                    loanDateView.setText(String.valueOf(date.getDay())+getString(R.string.om));
                    ((NumberPicker) datePickerDialog.findViewById(R.id.npDay)).setCurrent(date.getDay());
                }

                // A count of 0 is treated as unset and leaves the count field blank, which
                // onSubmitClick would then reject.
                if (loan.getNextInstallment()!=null && loan.getNextInstallment().getCount() != 0)
                    countView.setText(loan.getNextInstallment().getCount() + "");

                if (!TextUtils.isEmpty(loan.getBehalf()))
                    behalfView.setText(loan.getBehalf());

                if (!TextUtils.isEmpty(loan.getDestination())) {
                    destinationView.setText(loan.getDestination());

                }
                // compareTo returning 0 means the stored type is the same payaOrSatna constant,
                // which checks the box; every other type leaves it unchecked.
                payaTransferCheck.setChecked((loan.getType().compareTo(TransferType.payaOrSatna)==0));
                ((Button) findViewById(R.id.addLoan)).setText(R.string.register);
            }
        }
    }

    private void initViews(){
        // The layout must be set before any findViewById below, or every lookup would return null.
        setContentView(R.layout.add_loan_act);

        sourceSpinner = (Spinner) findViewById(R.id.spnrSource);
        sourceAdapter=new SpinnerManager(sourceSpinner, R.layout.spinner_account_row, new int[]{
                R.id.spnAccRow_contact,
                R.id.spnAccRow_label, R.id.spnAccRow_amount, R.id.spnAccRow_imgIcon
                ,R.id.spnAccRow_currency});
        // Each size goes through three steps: the dimension in pixels, scaled by the base class's
        // getFontSizeByType, then converted to dp and truncated to int. The currency column uses a
        // separate dimension.
        sourceAdapter.setTextSize(R.id.spnAccRow_contact, (int) UiUtils.pxToDp(getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_option))));
        sourceAdapter.setTextSize(R.id.spnAccRow_label, (int) UiUtils.pxToDp(getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_option))));
        sourceAdapter.setTextSize(R.id.spnAccRow_amount, (int) UiUtils.pxToDp(getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_option))));
        sourceAdapter.setTextSize(R.id.spnAccRow_currency, (int) UiUtils.pxToDp(getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_table3_value))));

        if(swipeRefreshLayout!=null)
            swipeRefreshLayout.setOnRefreshListener(AddLoanRefreshListener.create(this));
        // Must come after the adapter is built, because loadSourceAccounts clears and fills
        // sourceAdapter and then selects row 0 on sourceSpinner.
        loadSourceAccounts();

        amountView = (EditText) findViewById(R.id.loan_edtAmount);
        amountView.addTextChangedListener(new MoneyTextWatcher(amountView));
        destinationView = (EditText) findViewById(R.id.loan_edtDestination);
        destinationButton = (ImageView) findViewById(R.id.loan_btnDestination);

        pasteButton = findViewById(R.id.btn_paste);
        payaTransferCheck = (CheckBox) findViewById(R.id.chkPayaTransfer);
        loanDateView = (TextView) findViewById(R.id.loan_edtdate);
        countView = (EditText) findViewById(R.id.loan_count);
        behalfView = (EditText) findViewById(R.id.loan_behalf_edt);

        // Built once and only shown by showDatePicker. Its OK button uses dateOkListener, which is
        // already set because field initializers run before onCreate.
        datePickerDialog = new Dialog(this);
        datePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        datePickerDialog.setContentView(R.layout.date_picker3);
        ((NumberPicker) datePickerDialog.findViewById(R.id.npDay)).setCurrent(DateUtils.getDay());
        datePickerDialog.findViewById(R.id.btnOK).setOnClickListener(dateOkListener);
        selectedDay = DateUtils.getDay();
        // The current year and month from DateUtils and the selected day are read as a Persian
        // date, converted to Gregorian, then to a Julian day number.
        loanDate = DateConverter.gregorianToJulianDay(DateConverter.persianToGregorian
                (new DateValue(DateUtils.getYear(), DateUtils.getMonth(), selectedDay)));

        // Each click listener is created around this activity so that it can call back into the
        // package-private handlers such as onSubmitClick, showDatePicker, openCalculator and
        // pasteDestination.
        destinationButton.setOnClickListener(AddLoanClickListener.create(this));

        findViewById(R.id.addLoan).setOnClickListener(AddLoanDateClickListener.create(this));


        loanDateView.setOnClickListener(AddLoanSaveClickListener.create(this));

        sourceSpinner.setOnItemSelectedListener(new AddLoanItemSelectedListener(this));
       findViewById(R.id.calculator).setOnClickListener(AddLoanCancelClickListener.create(this));

        payaTransferCheck.setOnCheckedChangeListener(payaCheckListener);

        pasteButton.setOnClickListener(AddLoanDeleteClickListener.create(this));
    }

    /**
     * Field initializers like this one run when the activity is constructed, before onCreate, so
     * initViews can attach this listener without a null check.
     */
    CompoundButton.OnCheckedChangeListener payaCheckListener = new AddLoanCheckedChangeListener(this);

    /**
     * Hands the source adapter to the base class's getBalance so that the spinner rows can be
     * refreshed.
     */
    final void reloadAccounts(){
        getBalance(sourceAdapter);
    }

    /**
     * Attached to the date dialog's OK button in initViews.
     */
    View.OnClickListener dateOkListener =new AddLoanDayPickerClickListener(this);

    /**
     * Removed from the destination field in modes 2 and 3 of applyDestinationMode.
     */
    TextWatcher destinationWatcher=new AddLoanIrTextWatcher(this);

    /**
     * Does nothing until a source row is selected and contactType is 1 or 2.
     */
    final void onSelectContactClick(View v) {
        if (sourceAdapter != null &&
                sourceAdapter.getSelectedTag() != null) {
            if (contactType == 1
                    || contactType == 2) {
                // A checked paya box opens the Sheba picker, and otherwise the account picker gets
                // the contact type and id. Both use request code 1, so onActivityResult handles
                // either result in the same branch.
                if (payaTransferCheck.isChecked()) {
                    Intent getFromShebat = new Intent(this, SelectShebaAct.class);
                    startActivityForResult(getFromShebat, 1);
                } else {
                    Intent getFromAccount = new Intent(this, SelectAccountAct.class);
                    getFromAccount.putExtra("ContactType", contactType);
                    getFromAccount.putExtra("ContactID", contactId);
                    startActivityForResult(getFromAccount, 1);
                }
            }
        }
    }

    /**
     * Checks run in order: source, date text, count present, count at most 48, count at least 1,
     * behalf text, then a 26-character destination when paya is checked. Only the first failure is
     * shown, placed at that view's window position.
     */
    final void onSubmitClick(View v) {
        int[] location = new int[2];
        // The message is set on every failure, so the empty string here is never what gets
        // displayed.
        if (validationPopup == null)
            validationPopup = new ErrorToast("");
        if (sourceAdapter.getSelectedTag() == null) {
            sourceSpinner.getLocationInWindow(location);
            validationPopup.setMessage(getString(R.string.validation_error_select_source_account_card))
                    .showAt(location[0], location[1], Toast.LENGTH_LONG);
        }else if( loanDateView.getText()==null ||
                loanDateView.getText().toString().equalsIgnoreCase("")) {
            loanDateView.getLocationInWindow(location);
            validationPopup.setMessage(getString(R.string.validation_error_enter_sarresidDate))
                    .showAt(location[0], location[1], Toast.LENGTH_LONG);
        }else if(countView.getText()==null ||
                countView.getText().toString().isEmpty()) {
            countView.getLocationInWindow(location);
            validationPopup.setMessage(getString(R.string.validation_error_enter_loan_count))
                    .showAt(location[0], location[1], Toast.LENGTH_LONG);
        }else if (isCountTooHigh()){
            //if count is too high reset it to 48 to show a workable count to the user
            countView.setText("48");
            countView.getLocationInWindow(location);
            validationPopup.setMessage(getString(R.string.validation_error_loan_max_count))
                    .showAt(location[0], location[1], Toast.LENGTH_LONG);
        }else if (isCountTooLow()){
            countView.getLocationInWindow(location);
            validationPopup.setMessage(getString(R.string.validation_error_enter_loan_count_zero))
                    .showAt(location[0], location[1], Toast.LENGTH_LONG);
        }
        else if(behalfView.getText()==null ||
                behalfView.getText().toString().isEmpty()) {
            behalfView.getLocationInWindow(location);
            validationPopup.setMessage(getString(R.string.validation_error_enter_loan_behalf))
                    .showAt(location[0], location[1], Toast.LENGTH_LONG);
        }else if (payaTransferCheck.isChecked() && destinationView.getText()!=null && destinationView.getText().length()!=26){
            destinationView.getLocationInWindow(location);
            validationPopup.setMessage(getString(R.string.validation_error_sheba_number))
                    .showAt(location[0], location[1], Toast.LENGTH_LONG);
        }
        else {
            // Reached only after every check has passed, so buildLoanRecord can parse the count
            // without failing.
            sendToAnalyticsEvent("Loan","add_S1",
                    MessageSender.getInstance().getDefaultMode().toString(),0L);
            Intent i = new Intent();
            i.putExtra("ExtraLoan", buildLoanRecord());
            // The edit id is echoed back only in edit mode, so the caller can tell an update from
            // a new loan.
            if (getIntent().getIntExtra("ExtraEditedLoanId", -1) != -1)
                i.putExtra("ExtraEditedLoanId", getIntent().getIntExtra("ExtraEditedLoanId", -1));
            setResult(RESULT_OK, i);
            finish();
        }
    }

    /**
     * Runs for every returning child screen; openedClassId is set again because this activity is
     * back in front.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        openedClassId= 72;

        // Request code 1 comes from both pickers in onSelectContactClick. For codes 1 and 2 the
        // spinner is rebuilt, which selects row 0, so the saved sourceSelection is applied
        // afterwards.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                loadSourceAccounts();
                sourceSpinner.setSelection(sourceSelection);
            } else if(requestCode == 2) {
                sourceSpinner.setVisibility(View.VISIBLE);
                loadSourceAccounts();
                sourceSpinner.setSelection(sourceSelection);
            }
        }

        // The calculator result is copied into the amount field only when it is non-empty; an
        // empty result leaves the amount unchanged.
        if (requestCode == REQUEST_CODE_SEL_CALC
                && resultCode == RESULT_OK) {
            if (data.hasExtra("calcResult")) {
                String result = data.getStringExtra("calcResult");
                if (!result.equalsIgnoreCase("")) {
                    amountView.setText(result);
                }
            }
        }else if (requestCode == 1 && resultCode == RESULT_OK) {
            // Only the first key found is used, in this order: destination, account (a long, 0
            // when absent), card, then Sheba number.
            if (data.hasExtra("Destination_Number"))
                destinationView.setText(data.getStringExtra("Destination_Number"));
            else if (data.hasExtra("Account_Number"))
                destinationView.setText(data.getLongExtra("Account_Number", 0) + "");
            else if (data.hasExtra("Card_Number"))
                destinationView.setText(data.getStringExtra("Card_Number"));
            else if (data.hasExtra("Shebat_Number"))
                destinationView.setText(data.getStringExtra("Shebat_Number") + "");
        }

    }

    /**
     * Shows the day dialog built in initViews; its OK button is handled by dateOkListener.
     */
    void showDatePicker(View v) {
        datePickerDialog.show();
    }

    void openCalculator(View v) {
        Intent i = new Intent(this, CalculatorActivity.class);
        startActivityForResult(i, REQUEST_CODE_SEL_CALC);
    }

    /**
     * Inserts a clipboard value into the destination field only when it looks like a Sheba number
     * or a card number; anything else is ignored.
     */
    void pasteDestination(View v) {
        CharSequence contents;
        // Before API 11 (Honeycomb) only the older android.text clipboard exists; later versions
        // read the text of the first item of the primary clip.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            contents = clipboard.getText();
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            if (clipboard.hasPrimaryClip())
                contents = clipboard.getPrimaryClip().getItemAt(0).getText();
            else contents = "";
        }
        if (contents != null && contents.toString().length() != 0) {
            String destination = contents.toString().trim();
            // Separators are removed before the length checks. For example, "1234-5678 9012 3456"
            // becomes 16 digits and goes to the card branch.
            destination = destination.replace("-", "").replace(" ", "");
            // validate IBAN
            if (destination.length() == 24 || destination.length() == 26) {
                // A valid 24-character value gets "IR" prepended, so it reaches the 26 characters
                // that onSubmitClick requires.
                if (ShebaUtils.isValidSheba(destination))
                    destinationView.setText(destination.length() == 26
                            ? destination
                            : "IR" + destination);
            }
            //for detect card number
            else if (destination.length() > 13 &&
                    ShebaUtils.isDigits(destination)) {
                // More than 13 digits counts as a card number and is shown dash-grouped, matching
                // how mode 2 formats card numbers.
                destinationView.setText(FormatUtils.formatWithDashes(destination));
            }
        }
    }

    /**
     * A parse failure leaves the result true. For example, "abc" counts as too high and
     * onSubmitClick resets it to "48", while "60" fails 60 <= 48 and also returns true.
     */
    private boolean isCountTooHigh(){
        boolean isHigh=true;
        try {
            isHigh= !(Integer.parseInt(countView.getText().toString())<=48);
        }catch(Exception e){
        }
        return isHigh;
    }
    /**
     * Also true when parsing fails, though onSubmitClick reaches it only after isCountTooHigh has
     * parsed the text. For example, "0" fails 0 >= 1 and returns true.
     */
    private boolean isCountTooLow(){
        boolean isLow=true;
        try {
            isLow= !(Integer.parseInt(countView.getText().toString())>=1);
        }catch(Exception e){
        }
        return isLow;
    }


    /**
     * Reads the current form state into a new ScheduledPayment; onSubmitClick calls it only after
     * validation has passed.
     */
    protected ScheduledPayment buildLoanRecord() {
        ScheduledPayment loan = new ScheduledPayment();
        // Grouping commas are removed, so "1,250,000" is stored as "1250000"; if setAmount throws
        // NumberFormatException, an empty amount is stored instead.
        String amount = amountView.getText().toString().replaceAll(",", "");
        try {
            loan.setAmount(amount);
        } catch (NumberFormatException e) {
            loan.setAmount("");
        }
        loan.setDestination(destinationView.getText().toString());
        // The selected row's Contact supplies the card id for type 1 or the person's getAge value
        // for type 2; other types leave the contact id unset.
        if(contactType == 1){
            loan.setContactId(((Contact)(sourceAdapter.getSelectedTag())).getCard().getId());
        }else if(contactType == 2){
            loan.setContactId(((Contact)(sourceAdapter.getSelectedTag())).getPerson().getAge());
        }

        // An empty date label makes the due date 0 even when loanDate holds a value.
        if(loanDate != null
                && loanDateView.getText()!=null
                && !loanDateView.getText().toString().equalsIgnoreCase("")){
            loan.setDueDate(loanDate);
        }else{
            loan.setDueDate((long)0);
        }

        loan.setType(payaTransferCheck.isChecked() ? TransferType.payaOrSatna : TransferType.transfer);
        loan.setBehalf(behalfView.getText().toString());
        // The installment count is stored with setSourceId. It parses safely here because
        // onSubmitClick has already checked that it is between 1 and 48.
        loan.setSourceId(Integer.parseInt(countView.getText().toString()));

        return loan;
    }

    /**
     * A null entry array leaves the current rows untouched. Otherwise the adapter is cleared and
     * rebuilt with one row per card or person contact, and contacts of any other type are skipped.
     */
    private void loadSourceAccounts() {
        Contact[] sources = EntryManager.getInstance().getValidEntries();
        if (sources != null) {
            sourceAdapter.clear();

            for (Contact contact : sources) {

                String currency=getString(R.string.currency);

                // The five values follow the column id order given in initViews: contact, label,
                // amount, icon, currency. A balance of -1 blanks both the amount and the currency
                // columns.
                if (contact.getContactType() == 1) {
                    sourceAdapter.add
                            (new Object[]{FormatUtils.formatByStyle("" + contact.getCard().getAccountNumber(),
                                            1),
                                    contact.getCard().getName(), contact.getCard().getBalance()==-1L ? "" :FormatUtils.formatThousands(contact.getCard().getBalance()),
                                    R.drawable.tejarat_logo,
                                    contact.getCard().getBalance()==-1L ? "" : currency},
                                    contact);
                } else if (contact.getContactType() == 2) {
                    // Person rows use the last name, the first name and getBirthDate as the amount
                    // column. A rating of 1 picks the first icon and any other rating picks the
                    // second.
                    sourceAdapter.add
                            (new Object[]{
                                            FormatUtils.formatByStyle(contact.getPerson().getLastName(),
                                                    2),
                                    contact.getPerson().getFirstName(), contact.getPerson().getBirthDate()==-1L ? "" : FormatUtils.formatThousands(contact.getPerson().getBirthDate()),
                                    contact.getPerson().getRating() == 1 ? R.drawable.icon_card :
                                            R.drawable.cart_shetab,
                                    contact.getPerson().getBirthDate()==-1L ? "" : currency
                                    },
                                    contact);
                }
            }
            // Rebuilding always selects row 0, which is why onActivityResult then restores
            // sourceSelection.
            sourceSpinner.setSelection(0);
        }
    }

    @Override
    protected boolean showAds() {
        return false;
    }

    /**
     * The picker button and padding are updated first. The current destination is then stripped of
     * dashes and spaces and written back in the format each mode uses.
     */
    void applyDestinationMode(int destinationMode) {
        updateDestinationVisibility(destinationMode);
        String destination = destinationView.getText().toString().replace("-", "")
                .replace(" ", "");
        // In account mode the card watcher is removed before setText, so the plain digits are not
        // regrouped; the paya box is shown again.
        if (destinationMode == 1) {
            destinationView.setHint(getString(R.string.account_number));
            destinationView.removeTextChangedListener(cardNumberWatcher);
            destinationView.setText(destination);
            payaTransferCheck.setVisibility(View.VISIBLE);

        } else if (destinationMode == 2) {
            // The card watcher is created on first use and reused after that, so removing it later
            // targets the same instance.
            if(cardNumberWatcher==null)
                cardNumberWatcher=new CardNumberTextWatcher(destinationView);
            destinationView.setHint(getString(R.string.card_number));
            // Card mode accepts digits and dashes; the dash-grouped text is written after the
            // watcher is attached, and paya is unchecked and hidden because card numbers are never
            // sent that way.
            destinationView.setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
            destinationView.removeTextChangedListener(destinationWatcher);
            destinationView.addTextChangedListener(cardNumberWatcher);
            destinationView.setText(FormatUtils.formatWithDashes(destination));
            payaTransferCheck.setChecked(false);
            payaTransferCheck.setVisibility(View.GONE);

        } else if (destinationMode == 3) {
            // Mode 3 takes plain digits only, with no watcher; the paya box is hidden and
            // unchecked here as well.
            destinationView.removeTextChangedListener(cardNumberWatcher);
            destinationView.setText(destination);

            destinationView.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
            destinationView.removeTextChangedListener(destinationWatcher);
            payaTransferCheck.setChecked(false);
            payaTransferCheck.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the picker button only when there is something to pick. When it is hidden, the left
     * padding drops from 60dp to 8dp so the text fills the space the button left.
     */
    void updateDestinationVisibility(int destinationMode) {
        if (destinationMode == 1) {
            String[] shebats = ShebaManager.getInstance().getShebaNamesByType(TransferTarget.dst);
            String[] myShebats = ShebaManager.getInstance().getDestinationShebaNames();
            long[] accounts = BankAccountManager.getInstance().getAccountIds();
            List<PersonInfo> myAccounts = SourceManager.getInstance().getSourcesByStatus(ValidationState.valid, 1);
            // The button is hidden only when all four sources are empty. A single account id still
            // counts as empty because of the <= 1 test.
            if ((shebats == null || shebats.length == 0)
                    && (accounts == null || accounts.length <= 1)
                    && (myShebats == null || myShebats.length == 0)
                    && (myAccounts == null || myAccounts.size() == 0)) {
                destinationButton.setVisibility(View.GONE);
                destinationView.setPadding((int) DisplayUtils.dpToPx(this, 8),
                        destinationView.getPaddingTop(),
                        destinationView.getPaddingRight(),
                        destinationView.getPaddingBottom());
            } else {
                destinationButton.setVisibility(View.VISIBLE);
                destinationView.setPadding((int) DisplayUtils.dpToPx(this, 60),
                        destinationView.getPaddingTop(),
                        destinationView.getPaddingRight(),
                        destinationView.getPaddingBottom());
            }
        } else if (destinationMode == 2) {
            // Card mode checks just two sources, and a single source entry counts as nothing to
            // pick.
            String[] myShebats = ShebaManager.getInstance().getDestinationShebaNames();
            PersonInfo[] myAccounts = SourceManager.getInstance().getSourceArray();
            if ((myShebats == null || myShebats.length == 0)
                    && (myAccounts == null || myAccounts.length <= 1)) {
                destinationButton.setVisibility(View.GONE);
                destinationView.setPadding((int) DisplayUtils.dpToPx(this, 8),
                        destinationView.getPaddingTop(),
                        destinationView.getPaddingRight(),
                        destinationView.getPaddingBottom());
            } else {
                destinationButton.setVisibility(View.VISIBLE);
                destinationView.setPadding((int) DisplayUtils.dpToPx(this, 60),
                        destinationView.getPaddingTop(),
                        destinationView.getPaddingRight(),
                        destinationView.getPaddingBottom());
            }

        } else if (destinationMode == 3) {
            // Mode 3 never offers a picker.
            destinationButton.setVisibility(View.GONE);
            destinationView.setPadding((int) DisplayUtils.dpToPx(this, 8),
                    destinationView.getPaddingTop(),
                    destinationView.getPaddingRight(),
                    destinationView.getPaddingBottom());
        }
    }

    /**
     * Refreshes the paste button each time the screen comes back, since the clipboard may have
     * changed; any exception is swallowed, and super.onResume is still called afterwards.
     */
    @Override
    protected void onResume() {
        try{
            // These checks skip the refresh until initViews has run and a source row is selected.
            if (sourceAdapter != null &&
                    sourceAdapter.getSelectedTag() != null &&
                    pasteButton != null &&
                    payaTransferCheck != null) {
                updatePasteVisibility(contactType);
            }
        }catch(Exception e){}
        super.onResume();
    }

    /**
     * Reads the clipboard in the same way as pasteDestination, but only decides whether the paste
     * button is shown.
     */
    void updatePasteVisibility(int sourceType) {
        boolean showPaste = false;
        CharSequence contents;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            contents = clipboard.getText();
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            if (clipboard.hasPrimaryClip())
                contents = clipboard.getPrimaryClip().getItemAt(0).getText();
            else contents = "";
        }
        if (contents != null && contents.toString().length() != 0) {
            String destination = contents.toString().trim();
            destination = destination.replace("-", "").replace(" ", "");
            // validate IBAN
            if (destination.length() == 24 || destination.length() == 26) {
                // A Sheba-like value shows the button only for source type 1 with paya checked,
                // unlike pasteDestination, which accepts it for any source.
                if (ShebaUtils.isValidSheba(destination)
                        && sourceType == 1
                        && payaTransferCheck.isChecked()) {
                    showPaste = true;
                    pasteButton.setVisibility(View.VISIBLE);
                }
            }
            //for detect card number
            else if (destination.length() > 13
                    && ShebaUtils.isDigits(destination)
                    && sourceType == 2) {
                // Card-like digits show the button only for source type 2; for example, 16 digits
                // with type 1 leave it hidden.
                showPaste = true;
                pasteButton.setVisibility(View.VISIBLE);
            }
        }
        // Any case that did not match hides the button.
        if (!showPaste && pasteButton != null) {
            pasteButton.setVisibility(View.GONE);
        }
    }
}
