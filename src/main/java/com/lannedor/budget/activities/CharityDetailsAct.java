/*
 * Runs a donation flow: the user picks a source account or card, a charity and an amount, reviews
 * them on a confirmation screen, enters a password and pays. The main screen is built in a fixed
 * order. The source spinner comes first, then the charity spinner, which is filtered by the
 * selected source, then the detail views, which read the charity spinner. Confirming swaps in a
 * review layout and sets screenState to 1, which back navigation uses to rebuild the main screen.
 * Local charities are paid by queuing a message with MessageSender and handing off to
 * CharityStep1Act. Other charities are paid through a Retrofit request, and the result is saved to
 * the archive and shown as a receipt.
 */
package com.lannedor.budget.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.R;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.manager.CharityManager;
import com.lannedor.budget.manager.EntryManager;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.manager.SourceManager;
import com.lannedor.budget.export.BudgetRepository;
import com.lannedor.budget.model.Contact;
import com.lannedor.budget.model.PersonInfo;
import com.lannedor.budget.archive.row.ChannelType;
import com.lannedor.budget.archive.row.CharityRow;
import com.lannedor.budget.archive.row.TransactionStatus;
import com.lannedor.budget.network.RetrofitClient;
import com.lannedor.budget.network.charity.CharityInfo;
import com.lannedor.budget.network.payment.CardAccount;
import com.lannedor.budget.network.payment.CardInfo;
import com.lannedor.budget.network.payment.CharityPaymentRequest;
import com.lannedor.budget.network.payment.CharityPaymentResponse;
import com.lannedor.budget.utilacts.DialogActionCallback;
import com.lannedor.budget.utilacts.ErrorToast;
import com.lannedor.budget.utilacts.ContinueMessageDialog;
import com.lannedor.budget.utilacts.PasswordCallback;
import com.lannedor.budget.utilacts.PasswordDialog;
import com.lannedor.budget.utilacts.WaitDialog;
import com.lannedor.budget.util.BottomSheetHelper;
import com.lannedor.budget.util.DeviceIdGenerator;
import com.lannedor.budget.util.FormatUtils;
import com.lannedor.budget.util.ImageLoader;
import com.lannedor.budget.util.InsuranceHelper;
import com.lannedor.budget.util.MoneyTextWatcher;
import com.lannedor.budget.util.ScreenUtils;
import com.lannedor.budget.util.ShareSheet;
import com.lannedor.budget.util.SoftInputUtils;
import com.lannedor.budget.util.UiUtils;
import com.lannedor.net.model.DataBlockA;
import com.lannedor.net.model.ListReport;
import com.lannedor.net.model.MessageFactory;
import com.lannedor.ui.PersianTextInputLayout;
import com.lannedor.util.SpinnerManager;

import java.util.Collections;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the whole form's state in fields so that the review screen, the password callbacks and the
 * rebuilt main screen after back navigation all see the same source, charity and amount.
 */
public class CharityDetailsAct extends BudgetBaseActivity {

    View backButton;
    /**
     * Number of the chosen source, set when the review screen opens. An account number is stored
     * as a decimal string, and a card number as given. When it is non-null, the spinner setup
     * methods call restoreSelection, so a rebuilt form keeps the earlier choice.
     */
    private String sourceNumber;
    private String sourceType;
    ContinueMessageDialog messageDialog;

    private View spinnerLayout;
    private View aboutButton;
    private SpinnerManager sourceManager;
    private Spinner sourceSpinner;
    private RadioButton radio200;
    private RadioButton radio500;
    private RadioButton radio1000;
    private RadioButton radio2000;
    private RadioButton radioArbitrary;
    private EditText amountEdit;
    private Spinner charitySpinner;
    private SpinnerManager charityManager;
    /**
     * Charity passed in the launch intent; for spinner-driven categories it is later replaced by
     * the spinner's selected item.
     */
    private CharityInfo charity = null;
    private String projectImageUrl;
    /**
     * Contact type of the chosen source: 1 is an account, 2 is a card. It selects the payment path
     * and the password dialog variant.
     */
    int sourceKind;
    /**
     * When true, payment goes through the message-based path using referenceNumber and no Retrofit
     * request is built.
     */
    private boolean isLocal = false;
    /**
     * Built only for non-local charities. Whether it is null is what payByCard and payByAccount
     * test to choose between the Retrofit payment and the message-based record.
     */
    private CharityPaymentRequest paymentRequest = null;

    /**
     * Amount in the units sent to the server. The preset radios map to 20000, 50000, 100000 and
     * 200000; otherwise the amount is parsed from the amount field.
     */
    private int amount;
    /**
     * 1 while the review layout is shown, otherwise 0; onBackPressed reads it to decide between
     * rebuilding the form and leaving.
     */
    private int screenState = 0;
    /**
     * Title of the chosen charity. It is stored in the cache for the message-based paths, saved in
     * the archive row, and used by restoreSelection to find the charity again.
     */
    private String destName;
    private ErrorToast errorToast;
    /**
     * Destination for the message-based payment: the charity's destination account for account
     * sources, or its destination card for card sources.
     */
    private String referenceNumber;
    /**
     * Source number reported by the server, reduced to the form known locally before being
     * archived and used to clear the cached password reminder.
     */
    private String archiveSourceNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title string is resolved here because the base activity receives it during creation.
        super.onCreate(savedInstanceState, new Boolean[]{true, true, true},
                getResources().getString(R.string.title_charity));

        openedClassId = 79;
        setContentView(R.layout.activity_charity_details);

        Intent intent = getIntent();
        String action = intent.getAction();
        if (action != null && !action.equalsIgnoreCase(""))
            sendToAnalyticsEvent("HasAction", action, "CharityDetailsAct", 0L);

        // The charity arrives serialized in the intent; without it setupDetailViews returns at
        // once and no detail views or listeners are set up.
        if (intent.hasExtra("CharityObj"))
            charity = (CharityInfo) intent.getSerializableExtra("CharityObj");

        if (intent.hasExtra("CharityIsLocal"))
            isLocal = intent.getBooleanExtra("CharityIsLocal", false);

        if (charity != null)
            projectImageUrl = charity.getImageUrl();

        // Order matters: the charity spinner filters by the selected source, and setupDetailViews
        // reads the charity spinner and its manager.
        setupSourceSpinner();
        setupCharitySpinner();
        setupDetailViews();

        backButton = findViewById(R.id.btnBackHome);
        backButton.setOnClickListener(v -> onHomeClicked(v));
    }

    final void onHomeClicked(View view) {
        goBack();
    }

    private void setupCharitySpinner() {

        // Nothing here runs for an empty list, so spinnerLayout, charitySpinner, charityManager
        // and aboutButton stay unset in that case.
        List<CharityInfo> list = CharityManager.getInstance().getCharityItems();

        if (list.size() != 0) {

            // Seeding from nanoTime gives a different charity order on each build of the screen.
            Collections.shuffle(list, new Random(System.nanoTime()));

            spinnerLayout = findViewById(R.id.lytSpinner2);
            charitySpinner = (Spinner) findViewById(R.id.spnrInsts);

            charityManager = new SpinnerManager(charitySpinner, R.layout.simple_spinner_row_rtl,
                    new int[]{R.id.simple_spinner_row_text});

            charityManager.setTextSize(R.id.simple_spinner_row_text, (int) UiUtils.pxToDp(
                    BudgetBaseActivity.getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_table2_value))));

            populateCharitySpinner(list);

            aboutButton = findViewById(R.id.btnAbout);
            aboutButton.setOnClickListener(v -> {
                showAboutDialog(v);
            });
            // On a rebuild after back navigation sourceNumber is already set, so the earlier
            // choices are selected again.
            if (sourceNumber != null)
                restoreSelection();
        }
    }

    void showAboutDialog(View view) {

        // Shows the about sheet only when a charity is selected. The sheet uses the spinner's
        // selected item rather than the charity field, so it describes whatever is selected now.
        if (charitySpinner.getSelectedItemPosition() != AdapterView.INVALID_POSITION && (charity != null)) {
            CharityInfo selItem = (CharityInfo) charityManager.getSelectedTag();
            View contentView = BottomSheetHelper.getInstance(this).showViewSheet(R.layout.charity_about);
            TextView titleTxt = (TextView) contentView.findViewById(R.id.txtAboutTitle);
            TextView aboutTxt = (TextView) contentView.findViewById(R.id.txtAboutBody);
            titleTxt.setText(selItem.getTitle());
            // The body joins the description, the separator string and the link into one text.
            aboutTxt.setText(selItem.getDescription() + getString(R.string.enter) + selItem.getLink());
        }
    }

    /**
     * Rebuilds the charity list so that it offers only charities that can receive from the
     * selected source. With no source selected, the list stays empty.
     */
    private void populateCharitySpinner(List<CharityInfo> list) {

        charityManager.clear();
        int i, count;

        Contact sourceEntry = (Contact) sourceManager.getSelectedTag();
        if (sourceEntry != null) {
            // Account sources (type 1) keep only charities with a positive account number. For
            // example, a charity with account number 0 is hidden from them.
            if (sourceEntry.getContactType() == 1) {
                for (i = 0; i < list.size(); i++) {
                    if (list.get(i).getAccountNo() > 0)
                        charityManager.add(new Object[]{list.get(i).getTitle()}, list.get(i));
                }
            } else if (sourceEntry.getContactType() == 2) {
                // Card sources (type 2) keep only charities whose destination card is non-null and
                // not blank after trimming.
                for (i = 0; i < list.size(); i++) {
                    if (list.get(i).getDestCard() != null && list.get(i).getDestCard().trim().length() > 0)
                        charityManager.add(new Object[]{list.get(i).getTitle()}, list.get(i));
                }
            } else {

                // Any other contact type shows every charity unfiltered.
                count = list.size();
                for (i = 0; i < count; i++)
                    charityManager.add(new Object[]{list.get(i).getTitle()}, list.get(i));
            }
        }
        charitySpinner.setSelection(0);
    }


    private void setupSourceSpinner() {

        sourceSpinner = (Spinner) findViewById(R.id.spnrSource);

        // Each row binds five values in this order: formatted number, title, balance, icon and
        // currency label.
        sourceManager = new SpinnerManager(sourceSpinner, R.layout.spinner_account_row,
                new int[]{R.id.spnAccRow_contact, R.id.spnAccRow_label, R.id.spnAccRow_amount, R.id.spnAccRow_imgIcon, R.id.spnAccRow_currency});

        sourceManager.setTextSize(R.id.spnAccRow_contact, (int) UiUtils.pxToDp(BudgetBaseActivity.getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_option))));
        sourceManager.setTextSize(R.id.spnAccRow_label, (int) UiUtils.pxToDp(BudgetBaseActivity.getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_option))));
        sourceManager.setTextSize(R.id.spnAccRow_amount, (int) UiUtils.pxToDp(BudgetBaseActivity.getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_option))));
        sourceManager.setTextSize(R.id.spnAccRow_currency, (int) UiUtils.pxToDp(BudgetBaseActivity.getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_table3_value))));

        // Adds nothing and selects nothing when no valid entries exist, so validateInput later
        // reports that no source is selected.
        Contact[] sources = EntryManager.getInstance().getValidEntries();

        if (sources != null) {

            sourceManager.clear();
            String currency = getString(R.string.currency);
            for (Contact source : sources) {
                // A balance of -1 leaves both the balance and the currency label blank rather than
                // printing a number. Cards use a different icon when their card type is 1.
                if (source.getContactType() == 1)
                    sourceManager.add(new Object[]{FormatUtils.formatByStyle(source.getCard().getAccountNumber() + "", 1), source.getCard().getAccountTitle(),
                            source.getCard().getAccountBalance() == -1 ? "" : FormatUtils.formatThousands(source.getCard().getAccountBalance()), R.drawable.tejarat_logo,
                            source.getCard().getAccountBalance() == -1 ? "" : currency}, source);
                else if (source.getContactType() == 2)
                    sourceManager.add(new Object[]{FormatUtils.formatByStyle(source.getPerson().getCardNumber(), 2), source.getPerson().getCardTitle(),
                            source.getPerson().getCardBalance() == -1 ? "" : FormatUtils.formatThousands(source.getPerson().getCardBalance()),
                            source.getPerson().getCardType() == 1 ? R.drawable.icon_card : R.drawable.cart_shetab,
                            source.getPerson().getCardBalance() == -1 ? "" : currency}, source);
            }
            sourceSpinner.setSelection(0);
        }

        // Pull-to-refresh reloads balances into this spinner only when the base layout provides a
        // refresh view.
        if (swipeRefreshLayout != null) {
            showUpdateBalanceGuide(sourceManager);
            swipeRefreshLayout.setOnRefreshListener(() -> refreshBalance());
        }
    }

    final void refreshBalance() {
        getBalance(sourceManager);
    }

    /**
     * Wires the donation form. A missing charity returns before the radios, amount field or OK
     * button are looked up, so none of their listeners exist.
     */
    private void setupDetailViews() {
        if (charity == null)
            return;

        ImageView imgProject = (ImageView) findViewById(R.id.charity_imgProj);
        ImageView imgCharityLogo = (ImageView) findViewById(R.id.charity_imgCharityLogo);

        TextView txtProjTitle = (TextView) findViewById(R.id.charity_txtProjTitle);
        TextView txtProjDesc = (TextView) findViewById(R.id.charity_txtProjDesc);
        TextView txtProjExternalLink = (TextView) findViewById(R.id.charity_txtProjExternalLink);

        radio200 = (RadioButton) findViewById(R.id.rdAmount_2hundred);
        radio500 = (RadioButton) findViewById(R.id.rdAmount_5hundred);
        radio1000 = (RadioButton) findViewById(R.id.rdAmount_10hundred);
        radio2000 = (RadioButton) findViewById(R.id.rdAmount_20hundred);
        radioArbitrary = (RadioButton) findViewById(R.id.rdAmount_arbitrary);
        amountEdit = (EditText) findViewById(R.id.edtAmount);
        Button okButton = (Button) findViewById(R.id.btnOK);

        // isIn marks categories where the user chooses the charity from the spinner. It is
        // captured by the OK listener so the review step re-reads the spinner selection.
        boolean isIn = InsuranceHelper.getInstance().isCharity(charity.getCategory());
        if (isIn && !isLocal) {
            // With an empty charity spinner the method stops here, before any amount or OK
            // listeners are attached.
            if (charitySpinner.getAdapter().getCount() == 0)
                return;
            charity = (CharityInfo) charityManager.getSelectedTag();
            spinnerLayout.setVisibility(View.VISIBLE);
            aboutButton.setVisibility(View.VISIBLE);
            imgCharityLogo.setVisibility(View.GONE);
            txtProjTitle.setVisibility(View.GONE);
            txtProjDesc.setVisibility(View.GONE);
            txtProjExternalLink.setVisibility(View.GONE);
        }

        // Logo size passed to the image loader is 48, doubled to 96 on high-density screens.
        int d = 48;
        if (ScreenUtils.isHighDensity(this))
            d = 96;

        // Local charities have no remote project image and take their logo from a bundled resource
        // chosen by the charity's logo value.
        if (isLocal)
            imgProject.setVisibility(View.GONE);
        else
            ImageLoader.loadImageResource(projectImageUrl, imgProject, R.drawable.tejarat_gray_horizontal);

        if (isLocal)
            imgCharityLogo.setImageResource(InsuranceHelper.getInstance().getLogoResource(charity.getLogo()));
        else
            ImageLoader.loadImageResized(charity.getLogo(), imgCharityLogo, d, d, R.drawable.tejarat_gray);
        txtProjTitle.setText(charity.getTitle());
        txtProjDesc.setText(charity.getDescription());

        // The link view is hidden for local charities, but its click listener is still attached.
        if (isLocal)
            txtProjExternalLink.setVisibility(View.GONE);
        txtProjExternalLink.setOnClickListener(v -> openAboutPage(v));
        amountEdit.addTextChangedListener(new MoneyTextWatcher(amountEdit));
        // Typing in the amount field switches the radios to the arbitrary choice once the edit
        // reaches past the third character. For example, inserting one character at position 3
        // gives start + count = 4, which is greater than 3.
        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The isChecked guard keeps later keystrokes from re-running the switch once the
                // arbitrary radio is already selected.
                if (start + count > 3 && !radioArbitrary.isChecked()) {
                    radio200.setChecked(false);
                    radio500.setChecked(false);
                    radio1000.setChecked(false);
                    radio2000.setChecked(false);
                    radioArbitrary.setChecked(true);
                    onArbitraryChecked(radioArbitrary, true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        amountEdit.requestFocus();
        radio200.setOnCheckedChangeListener((buttonView, isChecked) -> onAmount200Checked(buttonView, isChecked));
        radio500.setOnCheckedChangeListener((buttonView, isChecked) -> onAmount500Checked(buttonView, isChecked));
        radio1000.setOnCheckedChangeListener((buttonView, isChecked) -> onAmount1000Checked(buttonView, isChecked));
        radio2000.setOnCheckedChangeListener((buttonView, isChecked) -> onAmount2000Checked(buttonView, isChecked));

        radioArbitrary.setOnCheckedChangeListener((buttonView, isChecked) -> onArbitraryChecked(buttonView, isChecked));
        // Clicking the arbitrary radio also opens the keyboard on the amount field.
        radioArbitrary.setOnClickListener(this::onAmountFieldClicked);
        okButton.setOnClickListener(v -> onConfirmClicked(isIn, v));

        // Reapplies the previous source, charity and amount when the form is rebuilt after back
        // navigation.
        if (sourceNumber != null)
            restoreSelection();
    }

    /**
     * Opens the charity's about page with request code 1402; onActivityResult finishes this
     * activity when that page returns result 2.
     */
    void openAboutPage(View view) {

        Intent intent = new Intent(this, CharityAbout.class);
        intent.putExtra("CharityExternalLink", charity.getLink() + "#about");
        intent.putExtra("CharityAboutActTitle", getString(R.string.charity_proj_desc));
        startActivityForResult(intent, 1402);
    }

    /**
     * The preset amount radios exclude each other by hand. Checking one unchecks the other four
     * and disables the amount field so the preset is used unchanged.
     */
    final void onAmount200Checked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            radio500.setChecked(false);
            radio1000.setChecked(false);
            radio2000.setChecked(false);
            radioArbitrary.setChecked(false);
            amountEdit.setEnabled(false);
        }
    }

    final void onAmount500Checked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            radio200.setChecked(false);
            radio1000.setChecked(false);
            radio2000.setChecked(false);
            radioArbitrary.setChecked(false);
            amountEdit.setEnabled(false);
        }
    }

    final void onAmount1000Checked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            radio200.setChecked(false);
            radio500.setChecked(false);
            radio2000.setChecked(false);
            radioArbitrary.setChecked(false);
            amountEdit.setEnabled(false);
        }
    }

    final void onAmount2000Checked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            radio200.setChecked(false);
            radio500.setChecked(false);
            radio1000.setChecked(false);
            radioArbitrary.setChecked(false);
            amountEdit.setEnabled(false);
        }
    }

    /**
     * Enabling the arbitrary amount re-enables the field, focuses it and shows the keyboard.
     * Unchecking it only hides the keyboard.
     */
    void onArbitraryChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            radio200.setChecked(false);
            radio500.setChecked(false);
            radio1000.setChecked(false);
            radio2000.setChecked(false);

            amountEdit.setEnabled(true);
            amountEdit.requestFocus();
            SoftInputUtils.showKeyboard(CharityDetailsAct.this, amountEdit);
        } else
            SoftInputUtils.hideKeyboard(CharityDetailsAct.this, amountEdit);
    }

    private void onAmountFieldClicked(View view) {
        SoftInputUtils.showKeyboard(CharityDetailsAct.this, amountEdit);
        radioArbitrary.setChecked(true);
    }

    /**
     * The keyboard is hidden first so that the toast or review screen is not covered.
     */
    void onConfirmClicked(boolean isIn, View view) {
        SoftInputUtils.hideKeyboard(CharityDetailsAct.this, amountEdit);
        // isIn && !isLocal tells the review step to take the charity from the spinner. Local
        // charities always keep the one from the intent.
        if (validateInput())
            showStep1Screen(isIn && !isLocal);
    }

    /**
     * Returns true when the input is valid; each failure shows a long toast at the screen position
     * of the offending view. A preset amount needs no text in the amount field, and only the
     * arbitrary choice requires it to be non-blank.
     */
    private boolean validateInput() {

        boolean inputsAreValid = false;

        // The error toast is created lazily once and reused, with only its message changing
        // between checks.
        if (errorToast == null)
            errorToast = new ErrorToast("");

        int[] vLoc = new int[2];

        if (sourceManager.getSelectedTag() == null) {

            sourceSpinner.getLocationInWindow(vLoc);
            errorToast.setMessage(getString(R.string.validation_error_select_source_account_card))
                    .showAt(vLoc[0], vLoc[1], Toast.LENGTH_LONG);

        } else if (radioArbitrary.isChecked() && amountEdit.getText().toString().trim().length() == 0) {

            amountEdit.getLocationInWindow(vLoc);
            amountEdit.requestFocus();
            errorToast.setMessage(getString(R.string.validation_error_enter_amount_or_select_amount))
                    .showAt(vLoc[0], vLoc[1], Toast.LENGTH_LONG);

        } else {
            inputsAreValid = true;
        }

        return inputsAreValid;
    }

    /**
     * Reselects the source by comparing each entry's account or card number with sourceNumber. It
     * then reselects the charity by case-insensitive title match with destName, and restores the
     * amount radios from amount.
     */
    private void restoreSelection() {

        // an unknown 19-digit number with this prefix is matched by its first 16 digits
        if (SourceManager.getInstance().getSourceByName(sourceNumber) == null) {
            if (sourceNumber.length() == 19 && sourceNumber.startsWith("627353"))
                sourceNumber = sourceNumber.substring(0, 16);
        }

        // A blank or unmatched number leaves the current source selection unchanged.
        Object[] accounts = sourceManager.getTags();
        if (accounts != null) {
            int i;
            for (i = 0; i < accounts.length; i++) {

                Contact sourceEntry = (Contact) accounts[i];
                String accNo = "";
                if (sourceEntry.getContactType() == 1)
                    accNo = "" + sourceEntry.getCard().getAccountNumber();
                else if (sourceEntry.getContactType() == 2)
                    accNo = sourceEntry.getPerson().getCardNumber();

                if (accNo != null && accNo.trim().length() > 0 && accNo.equals(sourceNumber)) {
                    sourceSpinner.setSelection(i);
                    break;
                }
            }
        }

        Object[] insts = charityManager.getTags();
        if (insts != null) {
            int i;
            for (i = 0; i < insts.length; i++) {
                if (((CharityInfo) insts[i]).getTitle().equalsIgnoreCase(destName)) {
                    charitySpinner.setSelection(i);
                    break;
                }
            }
        }

        // Amounts not among the four presets restore the arbitrary radio and put the number back
        // in the field. For example, 35000 enables the field with the text "35000".
        switch (amount) {
            case 20000:
                radio200.setChecked(true);
                radio500.setChecked(false);
                radio1000.setChecked(false);
                radio2000.setChecked(false);
                radioArbitrary.setChecked(false);
                amountEdit.setEnabled(false);
                break;
            case 50000:
                radio200.setChecked(false);
                radio500.setChecked(true);
                radio1000.setChecked(false);
                radio2000.setChecked(false);
                radioArbitrary.setChecked(false);
                amountEdit.setEnabled(false);
                break;
            case 100000:
                radio200.setChecked(false);
                radio500.setChecked(false);
                radio1000.setChecked(true);
                radio2000.setChecked(false);
                radioArbitrary.setChecked(false);
                amountEdit.setEnabled(false);
                break;
            case 200000:
                radio200.setChecked(false);
                radio500.setChecked(false);
                radio1000.setChecked(false);
                radio2000.setChecked(true);
                radioArbitrary.setChecked(false);
                amountEdit.setEnabled(false);
                break;
            default:
                radio200.setChecked(false);
                radio500.setChecked(false);
                radio1000.setChecked(false);
                radio2000.setChecked(false);
                radioArbitrary.setChecked(true);
                amountEdit.setEnabled(true);
                amountEdit.setText(String.valueOf(amount));
                break;
        }
    }

    /**
     * Records the chosen source, destination and amount, prepares the payment for the charity
     * type, then replaces the form with the review layout.
     */
    private void showStep1Screen(boolean isIn) {

        if (charity == null)
            return;

        // Set before any early return, so back navigation treats the screen as the review step
        // from this point on.
        screenState = 1;

        if (isIn)
            charity = (CharityInfo) charityManager.getSelectedTag();

        Contact sourceEntry = (Contact) sourceManager.getSelectedTag();
        sourceKind = sourceEntry.getContactType();
        // Only contact types 1 and 2 are supported; any other type stops here with the form still
        // shown.
        if (sourceKind == 1) {
            sourceNumber = "" + sourceEntry.getCard().getAccountNumber();
            sourceType = "ACCOUNT";
        } else if (sourceKind == 2) {
            sourceNumber = sourceEntry.getPerson().getCardNumber();
            sourceType = "CARD";
        } else {
            return;
        }

        destName = charity.getTitle();
        // Local charities need a destination for the source type; prepareReference returns true
        // when there is none, and the review is then skipped.
        if (isLocal) {
            if (prepareReference())
                return;
        } else
            paymentRequest = buildPaymentRequest();

        if (radio200.isChecked())
            amount = 20000;
        else if (radio500.isChecked())
            amount = 50000;
        else if (radio1000.isChecked())
            amount = 100000;
        else if (radio2000.isChecked())
            amount = 200000;
        else
            amount = (int) FormatUtils.parseAmount(amountEdit.getText().toString());

        // Replacing the content view discards the form's views; the radio fields still point at
        // the old views, which is why the amount is read above.
        setContentView(R.layout.charity_step1);

        TextView txtSource = (TextView) findViewById(R.id.txtSource);
        TextView txtAmount = (TextView) findViewById(R.id.txtAmount);
        TextView txtDestName = (TextView) findViewById(R.id.txtDestName);

        txtSource.setText(FormatUtils.formatByStyle(sourceNumber, sourceKind));
        txtAmount.setText(FormatUtils.formatThousands(amount));
        txtDestName.setText(destName);

        findViewById(R.id.btnOK).setOnClickListener(v -> onSubmitClicked(v));
    }

    void onSubmitClicked(View view) {
        requestPassword();
    }

    // returns true when the charity has no destination for the selected source kind
    private boolean prepareReference() {
        // For account sources it checks the account number but sends the destination account
        // value. For card sources only a null destination card counts as missing.
        boolean returnTrue = true;
        if (sourceKind == 1) {
            if (charity.getAccountNo() == 0)
                return returnTrue;
            referenceNumber = charity.getDestAccount() + "";
        } else {
            if (charity.getDestCard() == null)
                return returnTrue;
            referenceNumber = charity.getDestCard();
        }
        return false;
    }

    /**
     * The SIM number comes from default preferences under "masterAccSimNo", and falls back to an
     * empty string when it was never stored.
     */
    private CharityPaymentRequest buildPaymentRequest() {

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        String masterSimNo = settings.getString("masterAccSimNo", "");
        return new CharityPaymentRequest("mb-tejarat", charity.getId(), sourceType, amount, masterSimNo, DeviceIdGenerator.getInstance().getDeviceId(this));
    }

    private CardAccount buildCardAccount() {
        return new CardAccount(sourceNumber);
    }

    /**
     * Returns null when the card is not stored locally, because the CVV2 and expiry come from the
     * stored entry. A 16-digit number with the prefix below is padded with "000" to 19 digits
     * before sending.
     */
    private CardInfo buildCardInfo() {

        String cardNo = sourceNumber;
        if (sourceNumber.startsWith("627353") && sourceNumber.length() == 16)
            cardNo += "000";
        PersonInfo card = SourceManager.getInstance().getSourceByName(sourceNumber);
        if (card != null)
            return new CardInfo(cardNo, card.getCvv2(), card.getExpireMonth(), card.getExpireYear());
        else
            return null;
    }

    /**
     * Uses a cached password when password saving is enabled and an active "security" reminder
     * exists for this source, skipping the dialog. Otherwise it asks for one, and both routes
     * dispatch to the same payment methods by source kind.
     */
    private void requestPassword() {

        if (AppPreferences.getInstance().isAccCardPassSave()
                && CacheManager.getInstance().isReminderActive("security", sourceNumber)) {
            String pass = CacheManager.getInstance().getReminderValue("security", sourceNumber);
            if (sourceKind == 1)
                payByAccount(pass);
            else
                payByCard(pass);
        } else {

            PasswordDialog passDialog = new PasswordDialog(this, sourceNumber,
                    new PasswordCallback() {
                        @Override
                        public void onCancelled() {

                        }

                        @Override
                        public void onConfirmed(String number, String password) {

                            if (sourceKind == 1)
                                payByAccount(password);
                            else
                                payByCard(password);
                        }
                    }, false, sourceKind);
            // Card sources get a different prompt text in the same dialog.
            if (sourceKind == 2) {
                TextView message = (TextView) passDialog.findView(R.id.getPass_txtMsg);
                message.setText(R.string.enter_second_pass);
            }
            passDialog.show();
        }
    }

    /**
     * A non-null paymentRequest means a non-local charity paid through Retrofit. Otherwise the
     * message-based record is used.
     */
    void payByCard(String pass) {

        if (paymentRequest != null)
            sendPayment(pass, true);
        else
            sendRequestRecord(pass);
    }

    void payByAccount(String pass) {

        if (paymentRequest != null)
            sendPayment(pass, false);
        else
            sendCardRecord(pass);
    }

    /**
     * Builds the message for a local charity paid by card. It contains the device id, the amount,
     * the card's CVV2 and expiry when stored locally, the card number, the "CHARITY" tag, the
     * destination and the password.
     */
    private void sendRequestRecord(String pass) {

        ListReport request = MessageFactory.getInstance().newSessionRecord(SequenceManager.getInstance().getNextTransactionSequenceString());
        request.getItems().setValue("2");
        request.getPrimaryBlock().setValue(DeviceIdGenerator.getInstance().getDeviceId(this));
        request.getCount().setValue(amount + "");
        PersonInfo card = SourceManager.getInstance().getSourceByName(sourceNumber);
        if (card != null) {
            request.getLimit().setValue(card.getCvv2());
            request.getFilter().setValue(card.getExpireMonth());
            request.getSort().setValue(card.getExpireYear());
        }
        String cardNo = sourceNumber;
        // Same padding as buildCardInfo: a 16-digit number with the prefix becomes 19 digits by
        // adding "000".
        if (sourceNumber.startsWith("627353") && sourceNumber.length() == 16)
            cardNo += "000";

        request.getSize().setValue(cardNo);
        request.getPage().setValue("CHARITY");
        request.getTotal().setValue(referenceNumber);
        request.getOffset().setValue(pass);

        // The destination name is cached under the message's time code, so it can be looked up
        // later for this transaction.
        CacheManager.getInstance().addReminder("transferHolderName", request.getTimeCode() + "", destName);

        // The sequence returned by the sender is passed on as "NotificationID" so the next screen
        // can follow this message. This screen then finishes.
        long sequence = MessageSender.getInstance().sendMessage(request, 10);

        Intent intent = new Intent(this, CharityStep1Act.class);
        intent.putExtra("NotificationID", sequence);
        startActivity(intent);

        finish();
    }

    /**
     * Builds the message for a local charity paid from an account, reached from payByAccount. It
     * contains the device id, the amount, the destination reference, the source number and the
     * password.
     */
    private void sendCardRecord(String pass) {

        DataBlockA request = MessageFactory.getInstance().newStatusRecord(SequenceManager.getInstance().getNextTransactionSequenceString());
        request.getPrimaryBlock().setValue(DeviceIdGenerator.getInstance().getDeviceId(this));
        request.getFlags().setValue(amount + "");
        request.getValue().setValue(referenceNumber);
        request.getCounter().setValue(sourceNumber);
        request.getOffset().setValue(pass);

        CacheManager.getInstance().addReminder("transferHolderName", request.getTimeCode() + "", destName);

        long sequence = MessageSender.getInstance().sendMessage(request, 10);

        Intent intent = new Intent(this, CharityStep1Act.class);
        intent.putExtra("NotificationID", sequence);
        startActivity(intent);

        finish();
    }

    /**
     * A card payment with no locally stored card details returns silently, without a wait dialog
     * or a message.
     */
    void sendPayment(String pass, boolean isCard) {

        if (isCard) {
            if (buildCardInfo() == null)
                return;
            paymentRequest.setCard(buildCardInfo().withPassword(pass));
        } else
            paymentRequest.setAccount(buildCardAccount().withPassword(pass));
        // Re-applies the amount because the request was built before the amount was known.
        paymentRequest.setAmount(amount);
        // The wait dialog cannot be dismissed by an outside touch. Each callback below dismisses
        // it before showing a result.
        WaitDialog.getInstance(this).setCanceledOnTouchOutside(false).show();
        RetrofitClient.createService(this).getPaymentResponse(paymentRequest).enqueue(new Callback<CharityPaymentResponse>() {
            @Override
            public void onResponse(Call<CharityPaymentResponse> call, Response<CharityPaymentResponse> response) {

                WaitDialog.getInstance(CharityDetailsAct.this).dismiss();
                if (response.isSuccessful())
                    showPaymentResponse(response.body());
                else {

                    // Non-2xx responses show the message parsed from the error body; transport
                    // failures show the no-internet text.
                    String message = InsuranceHelper.getInstance().parseResponseMessage(CharityDetailsAct.this, response.errorBody());
                    showMessageDialog(message);
                }
            }

            @Override
            public void onFailure(Call<CharityPaymentResponse> call, Throwable t) {
                WaitDialog.getInstance(CharityDetailsAct.this).dismiss();
                showMessageDialog(getString(R.string.error_no_internet));
            }
        });
    }

    /**
     * Handles a successful payment: it leaves the review state, normalizes the reported source
     * number, clears its cached password reminder, archives the transaction and shows the stored
     * row as a receipt.
     */
    void showPaymentResponse(CharityPaymentResponse paymentResponse) {

        screenState = 0;

        archiveSourceNumber = paymentResponse.getSourceNumber();
        // A reported number unknown locally that is 19 digits with the prefix is cut to its first
        // 16 digits, matching how card numbers are stored.
        if (SourceManager.getInstance().getSourceByName(archiveSourceNumber) == null) {
            if (archiveSourceNumber.length() == 19 && archiveSourceNumber.startsWith("627353"))
                archiveSourceNumber = archiveSourceNumber.substring(0, 16);
        }

        if (AppPreferences.getInstance().isAccCardPassSave())
            CacheManager.getInstance().markReminderDone("security", archiveSourceNumber);

        // The row is read back from the repository by its new id, with type 4, so the receipt
        // shows exactly what was stored.
        int id = saveArchiveRecord(paymentResponse);
        setContentView(R.layout.archive_details_charity);

        CharityRow rec = (CharityRow) BudgetRepository.getInstance().loadById((long) id, 4);
        showArchiveDetails(rec);
    }

    /**
     * Stores the transaction as a successful online charity row dated now, with the server's
     * amount and payment reference. The inserted row id is returned narrowed to int.
     */
    private int saveArchiveRecord(CharityPaymentResponse paymentResponse) {

        CharityRow rec = new CharityRow();
        rec.setSourceNumber(archiveSourceNumber);
        rec.setAmount(paymentResponse.getAmount() + "");
        rec.setDate(FormatUtils.toTimestamp(System.currentTimeMillis()));
        rec.setState(0);
        rec.setCharityName(charity != null ? charity.getCharityName() : "");
        rec.setDestName(destName);
        rec.setDocNo(paymentResponse.getPaymentReference());
        rec.setChannel(ChannelType.online);
        rec.setStatus(TransactionStatus.SUCCESS);

        return (int) BudgetRepository.getInstance().insert(rec);
    }

    /**
     * Fills the receipt layout from the archived row, hides the delete button and the status
     * image, and wires sharing, export and the note field.
     */
    private void showArchiveDetails(CharityRow rec) {

        animateDialogIn();
        View viewSuccess = findViewById(R.id.success);
        viewSuccess.setVisibility(View.VISIBLE);
        findViewById(R.id.btnDelete).setVisibility(View.GONE);
        String source = rec.getSourceNumber();
        int len = source.length();
        int sourceType = 0;
        // 16 and 19 digit numbers are cards, anything else is an account
        if (len == 16 || len == 19)
            sourceType = 2;
        else
            sourceType = 1;
        ((TextView) findViewById(R.id.txtSource)).setText(FormatUtils.formatByStyle(source,
                sourceType));
        ((TextView) findViewById(R.id.txtAmount)).setText(FormatUtils.formatAmount(rec.getAmount()));
        ((TextView) findViewById(R.id.txtDestName)).setText(rec.getDestName());
        ((TextView) findViewById(R.id.txtDocNo)).setText(rec.getDocNo());
        ((TextView) findViewById(R.id.txtDate)).setText(FormatUtils.formatDateTime(rec.getDate(), false));

        findViewById(R.id.statusImgBtn).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.txtType)).setText(R.string.successful);
        findViewById(R.id.btnSend).setOnClickListener(v -> shareReceipt(rec, v));

        if (rec.getArchiveType() == 1) {
            ((TextView) findViewById(R.id.btnSaveInOtherApps)).setText(getString(R.string.renewed_save));
            findViewById(R.id.btnSaveInOtherApps).setContentDescription(getString(R.string.en_renewed_save));
        }
        // Exports the stored row by its record id through a separate click handler.
        findViewById(R.id.btnSaveInOtherApps).setOnClickListener(new TransactionExportClick(this, rec.getRecordId()));
        EditText note = (EditText) findViewById(R.id.edtNote);
        note.setOnFocusChangeListener((v, hasFocus) -> updateNoteHint(note, v, hasFocus));
        note.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // The note is saved whenever its text changes and is not empty. Clearing the note
                // to empty never saves.
                int len = note.getText().length();

                if (findViewById(R.id.edtNote).hasFocus() || len > 0)
                    ((PersianTextInputLayout) findViewById(R.id.inputEdtNote)).setHint(getString(R.string.note));
                else
                    ((PersianTextInputLayout) findViewById(R.id.inputEdtNote)).setHint(getString(R.string.note_holder_title));

                if (len > 0)
                    BudgetRepository.getInstance().saveNote(rec.getRecordId(), s.toString());
            }
        });

        // Dropping and then regaining focus fires the focus listener, which sets the note hint for
        // the focused state.
        note.clearFocus();
        note.requestFocus();
    }

    void shareReceipt(CharityRow record, View view) {
        String title = getString(R.string.receipt_charity);
        ShareSheet.getInstance(this).share(title, record.getShareText());
    }

    /**
     * The placeholder hint shows only when the field is unfocused and empty; otherwise the shorter
     * label is shown.
     */
    final void updateNoteHint(EditText note, View v, boolean hasFocus) {
        if (!hasFocus && note.getText().length() <= 0)
            ((PersianTextInputLayout) findViewById(R.id.inputEdtNote)).setHint(getString(R.string.note_holder_title));
        else
            ((PersianTextInputLayout) findViewById(R.id.inputEdtNote)).setHint(getString(R.string.note));
    }

    private void animateDialogIn() {
        View dlg = findViewById(R.id.dlgContent);
        dlg.clearAnimation();
        dlg.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_from_top));
    }

    /**
     * Clears the first cached "security" reminder for this source, then asks for a password to
     * cache. The dialog is created with its final flag set to true, and the number it returns
     * becomes the key.
     */
    final void requestSecurityPasswordSave() {
        String cardNo = sourceNumber;
        CacheManager.getInstance().removeFirstReminder("security", cardNo);
        PasswordDialog passDialog = new PasswordDialog(this, cardNo,
                new PasswordCallback() {
                    @Override
                    public void onCancelled() {

                    }

                    @Override
                    public void onConfirmed(String number, String password) {
                        CacheManager.getInstance().addReminder("security", number, password);
                    }
                }, true, sourceKind);
        passDialog.showDialog(true);
    }

    /**
     * After a failed payment, continuing from the message leads into re-saving the password. The
     * field is cleared when the dialog is dismissed.
     */
    void showMessageDialog(String message) {

        messageDialog = new ContinueMessageDialog(this, message, new DialogActionCallback() {
            @Override
            public void onContinue() {
                requestSecurityPasswordSave();
            }

            @Override
            public void onDismiss() {
                messageDialog = null;
            }
        });
        messageDialog.show();
    }

    @Override
    public void onBackPressed() {

        // From the review screen, back rebuilds the form in the same order as onCreate. Because
        // sourceNumber, destName and amount are now set, restoreSelection re-selects the earlier
        // choices.
        if (screenState == 1) {

            screenState = 0;
            setContentView(R.layout.activity_charity_details);
            setupSourceSpinner();
            setupCharitySpinner();
            setupDetailViews();

            final View scrollView = findViewById(R.id.rootScrollView);
            // Posting defers the scroll until the new layout has been measured, so
            // amountEdit.getBottom() has a real value.
            scrollView.post(() -> scrollToNote());

            backButton = findViewById(R.id.btnBackHome);
            // The rebuilt back button finishes the activity instead of returning to the review
            // step.
            backButton.setOnClickListener(v -> onBackClicked(v));
        } else
            super.onBackPressed();
    }

    final void scrollToNote() {
        ScrollView sv = (ScrollView) findViewById(R.id.rootScrollView);
        sv.smoothScrollTo(0, amountEdit.getBottom());
    }

    void onBackClicked(View view) {
        goBack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        openedClassId = 79;
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 2 from the about page (request 1402) closes this screen as well.
        if (requestCode == 1402 && resultCode == 2)
            finish();
    }

    @Override
    protected boolean showAds() {
        return false;
    }

    @Override
    public void goBack() {
        finish();
    }

    @Override
    public void onMainMenuSelected(int menuItemNo) {
        // Sets result code 2, the same code this activity answers by finishing when the about page
        // returns it.
        setResult(2);
    }

}
