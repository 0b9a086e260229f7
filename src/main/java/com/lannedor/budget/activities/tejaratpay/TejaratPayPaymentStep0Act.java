/*
 * Runs a QR payment to a merchant from one of the user's accounts or cards. An intent carrying a
 * QR code starts a chain of queued requests: device registration when no public key is stored,
 * then a merchant lookup that builds the payment form. Paying sends an invoice and then a payment,
 * both using one auth header. Each request is queued with a callback holding this activity. Fields
 * such as selectedAccountNumber, paymentType, securityValue, amount and invoiceNumber are set in
 * earlier steps and read by later ones. The result screen saves a receipt on success.
 */
package com.lannedor.budget.activities.tejaratpay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.R;
import com.lannedor.budget.manager.EntryManager;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.manager.SourceManager;
import com.lannedor.budget.export.BudgetRepository;
import com.lannedor.budget.model.Contact;
import com.lannedor.budget.model.PersonInfo;
import com.lannedor.budget.archive.row.TejaratPayRow;
import com.lannedor.budget.archive.row.TransactionStatus;
import com.lannedor.budget.tejaratpay.TejaratPayApi;
import com.lannedor.budget.tejaratpay.TejaratPayClient;
import com.lannedor.budget.tejaratpay.logic.initialdata.InitialDataResponse;
import com.lannedor.budget.tejaratpay.logic.merchantqrinfo.MerchantQRInfo;
import com.lannedor.budget.tejaratpay.logic.merchantqrinfo.MerchantQRInfoResponse;
import com.lannedor.budget.tejaratpay.logic.payment.PaymentRequest;
import com.lannedor.budget.tejaratpay.logic.payment.PaymentResponse;
import com.lannedor.budget.tejaratpay.logic.sendinvoice.CustomerInvoiceRequest;
import com.lannedor.budget.tejaratpay.logic.sendinvoice.SendInvoiceResponse;
import com.lannedor.budget.util.DeviceInfo;
import com.lannedor.budget.util.FormatUtils;
import com.lannedor.budget.util.ImageLoader;
import com.lannedor.budget.util.MoneyTextWatcher;
import com.lannedor.budget.util.ShareSheet;
import com.lannedor.budget.util.TejaratPayConfig;
import com.lannedor.budget.util.UiUtils;
import com.lannedor.budget.utilacts.ErrorToast;
import com.lannedor.budget.utilacts.ContinueMessageDialog;
import com.lannedor.budget.utilacts.PasswordDialog;
import com.lannedor.budget.utilacts.WaitDialog;
import com.lannedor.util.SpinnerManager;

public class TejaratPayPaymentStep0Act extends BudgetBaseActivity {

    /**
     * True when the launching intent carries the security extra; onBackPressed then finishes with
     * a result instead of normal back navigation.
     */
    boolean openedWithExtras = false;
    private boolean paymentSuccessful = false;

    /**
     * Field initializers run at construction, so both extra keys are read from the shared config
     * before onCreate.
     */
    private TejaratPayConfig preferences = TejaratPayConfig.getInstance();
    private String extraQrKey = preferences.getQrContentKey();
    private String extraSecurityKey = preferences.getUrlIntentKey();
    private DeviceInfo tejaratHelper = DeviceInfo.getInstance(this);

    /**
     * QR content from the intent; stays empty unless the QR extra is present.
     */
    private String qrCode = "";
    /**
     * Holds only the latest wait dialog, because showWaitDialog replaces it on each call.
     */
    private WaitDialog waitDialog = null;
    ContinueMessageDialog messageDialog = null;

    private SpinnerManager accountAdapter;
    private Spinner sourceSpinner;
    private TextView storeTitleView;
    private ImageView storeImageView;

    EditText amountEdit;
    /**
     * Password for the selected source, taken from the reminder cache in onPayClicked when an
     * entry is active; it goes into the sensitive payment data.
     */
    String securityValue;

    /**
     * Source number from the payment response, possibly cut to 16 digits by saveReceipt; after a
     * success it is used as the reminder key.
     */
    private String sourceNumber;

    private String storeImageUrl = "";
    private String storeName = "";
    /**
     * Set from the invoice reply in buildPaymentRequest, then shown on the result screen and saved
     * in the receipt.
     */
    private String invoiceNumber;
    private Button okButton;

    /**
     * Parsed from the amount field in buildInvoiceRequest; the payment request reuses the same
     * value.
     */
    private Long amount;

    /**
     * Card number when paymentType is 2, otherwise the account number as text; set by
     * onPayClicked.
     */
    private String selectedAccountNumber = "";
    /**
     * Contact type of the chosen source: 2 takes the card path, and any other value takes the
     * account path.
     */
    int paymentType;
    /**
     * Created on the first validation and reused after that.
     */
    private ErrorToast tooltip;

    /**
     * Analytics records any non-empty action. Only an intent with the QR extra starts loading. The
     * layout is not set here; buildPaymentView sets it once merchant data arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance, new Boolean[]{true, true, true}, getString(R.string.tp_payment));
        openedClassId = 74;

        Intent receivedIntent = getIntent();
        if (receivedIntent != null) {
            String action = receivedIntent.getAction();
            if (action != null && !action.equalsIgnoreCase(""))
                sendToAnalyticsEvent("HasAction", action, "tp_payment_step0", (long) 0);

            openedWithExtras = receivedIntent.hasExtra(extraSecurityKey);
            if (receivedIntent.hasExtra(extraQrKey)) {
                qrCode = receivedIntent.getStringExtra(extraQrKey);
                loadInitialData();
            }
        } else {
            // With no intent the screen is left at once.
            goBack();
        }
    }

    /**
     * Shows the wait dialog for the whole load chain. A missing public key means the device must
     * be registered first; requestInitialData then reaches the merchant lookup through
     * saveInitialData.
     */
    private void loadInitialData() {
            showWaitDialog();
            if (preferences.isPublicKeyMissing()) {
                requestInitialData();
            } else {
                requestMerchantQrInfo(qrCode);
            }
    }

    private void requestInitialData() {
            TejaratPayApi service = createInitialDataService();
            service.getInitialDataResponse(
                    preferences.getDeviceClientId(this),
                    tejaratHelper.getDeviceImei(),
                    tejaratHelper.getModel(),
                    tejaratHelper.getAndroidId(),
                    tejaratHelper.getSdkVersion(),
                    tejaratHelper.getSafeVersionName(),
                    tejaratHelper.getSerial(),
                    true).enqueue(new InitialDataCallback(this));
    }

    /**
     * Identity, loyalty and sales requests each use their own Retrofit instance from
     * TejaratPayClient.
     */
    private TejaratPayApi createInitialDataService() {
        return TejaratPayClient.createIdentityRetrofit().create(TejaratPayApi.class);
    }

    /**
     * Stores the key and device id before the merchant lookup, because requestMerchantQrInfo reads
     * the device id back from the config.
     */
    void saveInitialData(InitialDataResponse response) {
            preferences.setPublicKey(response.getPublicKey());
            preferences.setDeviceId(response.getDeviceId());
            requestMerchantQrInfo(qrCode);
    }

    /**
     * Looks up the merchant behind the QR code, sending the session client id, the master account
     * number and the device id.
     */
    private void requestMerchantQrInfo(String qrCode) {
            TejaratPayApi service = createQrInfoService();
            service.getMerchantQRInfo(preferences.getSessionClientId(this), qrCode,
                    preferences.getMasterAccountNumber(this), preferences.getDeviceId()).enqueue(new MerchantQRInfoCallback(this));
    }

    private TejaratPayApi createQrInfoService() {
        return TejaratPayClient.createLoyaltyRetrofit().create(TejaratPayApi.class);
    }

    void showMerchantInfo(MerchantQRInfoResponse response) {
        buildPaymentView(response);
    }

    /**
     * Sets the payment layout and fills it from the merchant reply. Store name and image URL keep
     * their empty defaults when the reply lacks them, so the receipt then stores empty strings. A
     * fixed-amount QR disables the amount field. A payable amount is prefilled, grouped by
     * thousands, and that text is what buildInvoiceRequest parses. The OK button receives the
     * whole reply, which later supplies the token and the customer and merchant ids.
     */
    private void buildPaymentView(MerchantQRInfoResponse payRequest) {
        setContentView(R.layout.activity_tejarat_pay_payment_step0);

        storeTitleView = (TextView) findViewById(R.id.tp_txtTitle);
        storeImageView = (ImageView) findViewById(R.id.tp_imgViewStore);

        sourceSpinner = (Spinner) findViewById(R.id.spnrSource);
        amountEdit = (EditText) findViewById(R.id.tp_edtAmount);
        amountEdit.addTextChangedListener(new MoneyTextWatcher(amountEdit));
        okButton = (Button) findViewById(R.id.tp_btnOK);

        setupAccountSpinner();


        MerchantQRInfo merchantQRInfo = payRequest.getMerchantQRInfo();
        if (merchantQRInfo.getStoreName() != null) {
            storeName = merchantQRInfo.getStoreName();
            storeTitleView.setText(storeName);
        }
        if (merchantQRInfo.getStoreImageUrl() != null) {
            storeImageUrl = merchantQRInfo.getStoreImageUrl();
            ImageLoader.loadImageResource(TejaratPayConfig.getInstance().getImageUrl(storeImageUrl), storeImageView, R.drawable.imageview_bg);
        }

        amountEdit.setEnabled(!merchantQRInfo.isFixedAmount());
        if (merchantQRInfo.getPayableAmount() != null) {
            amountEdit.setText(FormatUtils.formatThousands(merchantQRInfo.getPayableAmount().longValue()));
        }

        okButton.setOnClickListener(new PayClickListener(this, payRequest));
    }

    /**
     * Contacts of type 1 become account rows read through getCard, type 2 become card rows read
     * through getPerson, and other types are skipped. Each row's tag is its Contact, which
     * validateInput and onPayClicked read back through getSelectedTag.
     */
    private void setupAccountSpinner() {
        accountAdapter = new SpinnerManager(sourceSpinner, R.layout.spinner_account_row,
                new int[]{R.id.spnAccRow_contact, R.id.spnAccRow_label,
                        R.id.spnAccRow_amount, R.id.spnAccRow_imgIcon, R.id.spnAccRow_currency});

        // The three main columns share one dimension and the currency column uses another; each
        // size goes through getFontSizeByType and is converted to dp.
        accountAdapter.setTextSize(R.id.spnAccRow_contact, (int) UiUtils.pxToDp(getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_option))));
        accountAdapter.setTextSize(R.id.spnAccRow_label, (int) UiUtils.pxToDp(getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_option))));
        accountAdapter.setTextSize(R.id.spnAccRow_amount, (int) UiUtils.pxToDp(getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_option))));
        accountAdapter.setTextSize(R.id.spnAccRow_currency, (int) UiUtils.pxToDp(getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_table3_value))));

        Contact[] contacts = EntryManager.getInstance().getCardsThenSources();
        if (contacts != null) {
            accountAdapter.clear();

            String strRial = getString(R.string.currency);

            for (Contact contact : contacts) {
                if (contact.getContactType() == 1) {
                    // A balance of -1 leaves both the balance and currency text blank; any other
                    // value is grouped by thousands and followed by the currency label.
                    accountAdapter.add(new Object[]{FormatUtils.formatByStyle("" + contact.getCard().getAccountNumber(), 1),
                            contact.getCard().getAccountTitle(), contact.getCard().getAccountBalance() == -1L ? "" : FormatUtils.formatThousands(contact.getCard().getAccountBalance()),
                            R.drawable.tejarat_logo, contact.getCard().getAccountBalance() == -1L ? "" : strRial}, contact);
                } else if (contact.getContactType() == 2) {
                    // Card rows format the number with style 2 and pick the icon by card type:
                    // type 1 gets icon_card, any other type cart_shetab.
                    accountAdapter.add(new Object[]{FormatUtils.formatByStyle(contact.getPerson().getCardNumber(), 2),
                            contact.getPerson().getCardTitle(), contact.getPerson().getCardBalance() == -1L ? "" : FormatUtils.formatThousands(contact.getPerson().getCardBalance()),
                            contact.getPerson().getCardType() == 1 ? R.drawable.icon_card : R.drawable.cart_shetab,
                            contact.getPerson().getCardBalance() == -1L ? "" : strRial}, contact);
                }
            }
            // Preselects the first row.
            sourceSpinner.setSelection(0);
        } else {
            // With no contacts at all, a continue dialog with the card-adding message appears
            // instead, handled by AddCardCallback.
            messageDialog = new ContinueMessageDialog(this, getString(R.string.manage_cards_adding), new AddCardCallback(this));
            messageDialog.show();
        }

        // Pull-to-refresh is wired only when the base activity provides a swipe layout.
        if (swipeRefreshLayout != null) {
                showUpdateBalanceGuide(accountAdapter);
                swipeRefreshLayout.setOnRefreshListener(RefreshListener.create(this));
        }
    }

    /**
     * Reloads balances for the adapter's rows through the inherited getBalance.
     */
    final void refreshBalance() {
        getBalance(accountAdapter);
    }

    /**
     * A null field is ignored; otherwise the keyboard is hidden from that field's window.
     */
    void hideKeyboard(EditText edt) {
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        if (edt != null)
            inputManager.hideSoftInputFromWindow(edt.getWindowToken(), 0);
    }

    /**
     * Runs the checks in order and reports only the first problem: no selected source, then an
     * amount that is empty after trimming, so three spaces count as empty. The message appears at
     * the failing view's window coordinates, and a bad amount also takes focus. Returns true only
     * when both checks pass.
     */
    final boolean validateInput() {
        if (tooltip == null)
            tooltip = new ErrorToast("");
        boolean isValid = false;
        int[] position = new int[2];
        if (accountAdapter.getSelectedTag() == null) {
            sourceSpinner.getLocationInWindow(position);
            tooltip.setMessage(getString(R.string.validation_error_select_source_acc_card)).showAt(position[0], position[1], Toast.LENGTH_LONG);
        } else if (amountEdit.getText().toString().trim().length() == 0) {
            amountEdit.getLocationInWindow(position);
            amountEdit.requestFocus();
            tooltip.setMessage(getString(R.string.validation_error_enter_amount)).showAt(position[0], position[1], Toast.LENGTH_LONG);
        } else
            isValid = true;
        return isValid;
    }

    /**
     * Records the chosen source's type and number for the later request builders. An empty number
     * stops here with no feedback. When passwords may be saved and an active security reminder
     * exists for this number, the cached value is used and the dialog is skipped. Otherwise the
     * password dialog asks, with the second-password prompt for cards.
     */
    final void onPayClicked(MerchantQRInfoResponse payRequest) {
        Contact selectedItem = (Contact) accountAdapter.getSelectedTag();
        paymentType = selectedItem.getContactType();
        if (paymentType == 2) {
            selectedAccountNumber = selectedItem.getPerson().getCardNumber();
        } else {
            // Concatenating with an empty string turns the account number into text.
            selectedAccountNumber = "" + selectedItem.getCard().getAccountNumber();
        }

        if (selectedAccountNumber.length() > 0) {
            if (AppPreferences.getInstance().isAccCardPassSave() &&
                    CacheManager.getInstance().isReminderActive("security", selectedAccountNumber)) {
                securityValue = CacheManager.getInstance().getReminderValue("security", selectedAccountNumber);
                sendInvoice(payRequest);
            } else {
                PasswordDialog passDlg = new PasswordDialog(this, "" + selectedAccountNumber,
                        new MerchantSecurityCallback(this, payRequest), false, paymentType);
                if (paymentType == 2)
                    ((TextView) passDlg.findView(R.id.getPass_txtMsg)).setText(R.string.enter_second_pass);
                passDlg.show();
            }
        }
    }

    /**
     * Builds the auth header from the merchant token once; the same header goes into
     * SendInvoiceCallback and is later used for the payment call.
     */
    final void sendInvoice(MerchantQRInfoResponse payRequest) {
            showWaitDialog();
            String authValue = preferences.buildAuthHeader(payRequest.getToken());
            TejaratPayApi service = createQrInfoService();
            service.getSendInvoiceResponse(authValue, preferences.getWalletClientId(this),
                    buildInvoiceRequest(payRequest)).enqueue(new SendInvoiceCallback(this, payRequest, authValue));
    }

    /**
     * Also stores the parsed amount in the field that buildPaymentRequest reads, so the payment
     * carries the invoiced amount. The client reference joins the device id and the next sequence
     * string with a hyphen, e.g. device id D7 and sequence 42 give D7-42.
     */
    private CustomerInvoiceRequest buildInvoiceRequest(MerchantQRInfoResponse payRequest) {
        amount = FormatUtils.parseAmount(amountEdit.getText().toString());
        MerchantQRInfo info = payRequest.getMerchantQRInfo();
        String clientReference = preferences.getDeviceId() + "-" + SequenceManager.getInstance().getNextTransactionSequenceString();
        return new CustomerInvoiceRequest(amount, amount, payRequest.getCustomerId(), info.getMerchantId(),
                payRequest.getCustomerAccountId(), info.getMerchantAccountId(), clientReference,
                preferences.getEmptyValue(), preferences.getMasterAccountNumber(this),
                info.getExternalPaymentRef(), preferences.getDeviceId());
    }

    /**
     * Passes straight through to requestPayment.
     */
    final void sendPaymentRequest(SendInvoiceResponse sendInvoiceResponse, MerchantQRInfoResponse payRequest, String authValue) {
        requestPayment(sendInvoiceResponse, payRequest, authValue);
    }

    /**
     * Posts the payment to the sales service with the header from sendInvoice; PaymentCallback
     * also receives the invoice reply, the merchant reply and the header.
     */
    final void requestPayment(SendInvoiceResponse sendInvoiceResponse, MerchantQRInfoResponse payRequest, String authValue) {
        createPaymentService().getPaymentResponse(authValue, preferences.getAuthClientId(TejaratPayPaymentStep0Act.this),
                buildPaymentRequest(sendInvoiceResponse, payRequest)).enqueue(new PaymentCallback(this, sendInvoiceResponse, payRequest, authValue));
    }

    private TejaratPayApi createPaymentService() {
        return TejaratPayClient.createSalesRetrofit().create(TejaratPayApi.class);
    }

    /**
     * Keeps the invoice number for the result screen and the receipt. The payment reference and
     * both account ids go into the plain request and again inside the sensitive data.
     */
    private PaymentRequest buildPaymentRequest(SendInvoiceResponse sendInvoiceResponse, MerchantQRInfoResponse payRequest) {
        MerchantQRInfo merchantQRInfo = payRequest.getMerchantQRInfo();
        invoiceNumber = sendInvoiceResponse.getInvoiceNumber();
        String paymentRef = sendInvoiceResponse.getPaymentRef();
        Long merchantAccountId = merchantQRInfo.getMerchantAccountId();
        Long customerAccountId = payRequest.getCustomerAccountId();
        return new PaymentRequest(preferences.getDeviceId(), preferences.getTypeCode(), amount,
                paymentRef, customerAccountId, merchantAccountId,
                buildSensitiveData(amount, paymentRef, customerAccountId, merchantAccountId));
    }

    /**
     * Only paymentType 2 builds card data; every other type sends account data.
     */
    private PaymentRequest.PaymentRequestSensitiveData buildSensitiveData(Long amount,
                                                                          String reference,
                                                                          Long customerAccountId,
                                                                          Long merchantAccountId) {
        return paymentType ==2 ? buildCardSensitiveData(amount, reference, customerAccountId, merchantAccountId) :
        buildAccountSensitiveData(amount, reference, customerAccountId, merchantAccountId);
    }

    /**
     * Only the sent value is padded. For example, a 16-digit number with the prefix is sent with
     * 000 appended, making 19 digits, while a 19-digit or differently prefixed number is sent
     * unchanged. The stored source record is looked up by the unpadded selected number, and three
     * of its fields fill the extra card slots beside the security value.
     */
    private PaymentRequest.PaymentRequestSensitiveData buildCardSensitiveData(Long amount,
                                                                              String reference,
                                                                              Long customerAccountId,
                                                                              Long merchantAccountId) {
        // 16-digit numbers with this prefix are sent padded to 19 digits
        String sensitiveData = !selectedAccountNumber.startsWith("627353") || selectedAccountNumber.length() != 16 ?
                selectedAccountNumber : selectedAccountNumber + "000";

        PersonInfo personInfo = SourceManager.getInstance().getSourceByName(selectedAccountNumber);
        String mobile = personInfo.getCvv2();
        String email = personInfo.getExpireYear();
        String address = personInfo.getExpireMonth();


        return new PaymentRequest.PaymentRequestSensitiveData(sensitiveData, securityValue, mobile, address, email, amount,
                reference, customerAccountId, merchantAccountId);
    }

    /**
     * Account payments send only the number and security value with the shared payment fields.
     */
    private PaymentRequest.PaymentRequestSensitiveData buildAccountSensitiveData(Long amount,
                                                                              String reference,
                                                                              Long customerAccountId,
                                                                              Long merchantAccountId) {
        return new PaymentRequest.PaymentRequestSensitiveData(selectedAccountNumber, securityValue, amount,
                reference, customerAccountId, merchantAccountId);
    }

    /**
     * Clears the first cached security entry for this number before asking again. The dialog opens
     * with its flag true, unlike the first prompt in onPayClicked. Its callback gets the existing
     * invoice reply, merchant reply and header, the inputs requestPayment takes.
     */
    final void askSecondPassword(SendInvoiceResponse sendInvoiceResponse, MerchantQRInfoResponse payRequest, String authValue) {
        CacheManager.getInstance().removeFirstReminder("security", selectedAccountNumber);
        PasswordDialog passDlg = new PasswordDialog(this, "" + selectedAccountNumber,
                new InvoiceSecurityCallback(this, sendInvoiceResponse, payRequest, authValue), true, paymentType);
        if (paymentType == 2)
            ((TextView) passDlg.findView(R.id.getPass_txtMsg)).setText(R.string.enter_second_pass);
        passDlg.show();
    }

    /**
     * Switches to the receipt layout and slides it in. Success means a status equal to FLAG_ONE,
     * and that value also drives onBackPressed. Only success saves a receipt and wires send,
     * export and note. Failure hides the detail rows and shows the server's display message.
     */
    void showPaymentResult(PaymentResponse paymentResponse) {
        setContentView(R.layout.archive_details_tejarat_pay);
        playSlideInAnimation();
        TextView txtStatus = (TextView) findViewById(R.id.success);
        txtStatus.setVisibility(View.VISIBLE);
        findViewById(R.id.btnDelete).setVisibility(View.GONE);

        paymentSuccessful = paymentResponse.getStatus() == TejaratPayConfig.FLAG_ONE;
        int rowId = 0;
        if (paymentSuccessful) {
            // saveReceipt must run first, because it sets sourceNumber, which the reminder update
            // below uses as its key.
            rowId = saveReceipt(paymentResponse);
            if (AppPreferences.getInstance().isAccCardPassSave()) {
                CacheManager.getInstance().markReminderDone("security", sourceNumber);
            }
            txtStatus.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.checked_big, 0, 0);
            txtStatus.setText(getString(R.string.successfully_done));
            txtStatus.setTextColor(ContextCompat.getColor(TejaratPayPaymentStep0Act.this, R.color.success));

            ((TextView) findViewById(R.id.txtStoreName)).setText(storeName);
            String sourceId = paymentResponse.getSourceNumber();
            ((TextView) findViewById(R.id.txtSource)).setText(FormatUtils.formatByStyle(sourceId, 2));
            ((TextView) findViewById(R.id.txtAmount)).setText(FormatUtils.formatThousands(paymentResponse.getAmount().longValue()));
            ((TextView) findViewById(R.id.txtInvoiceNumber)).setText(invoiceNumber);
            ((TextView) findViewById(R.id.txtDocNo)).setText(paymentResponse.getPaymentReference());
            ((TextView) findViewById(R.id.txtDate)).setText(FormatUtils.formatTimestamp(paymentResponse.getTransactionDate().longValue(), false));
            ((TextView) findViewById(R.id.txtType)).setText(R.string.successful);

            findViewById(R.id.lytStatusDesc).setVisibility(View.GONE);
            findViewById(R.id.lytStatusDescDivider).setVisibility(View.GONE);

            findViewById(R.id.lytButtons).setVisibility(View.VISIBLE);
            findViewById(R.id.btnSaveInOtherApps).setOnClickListener(createSaveClickListener(rowId));

            findViewById(R.id.inputEdtNote).setVisibility(View.VISIBLE);
            findViewById(R.id.inputEdtNoteDivider).setVisibility(View.VISIBLE);
            // Reloads the just-saved row by its id; the send button and the note watcher share
            // this instance.
            final TejaratPayRow receipt = (TejaratPayRow) BudgetRepository.getInstance().loadById((long) rowId, 12);
            findViewById(R.id.btnSend).setOnClickListener(ReceiptClickListener.create(this, receipt));
            final EditText txtAmount = (EditText) findViewById(R.id.edtNote);
            txtAmount.setOnFocusChangeListener(new NoteFocusChangeListener(this, txtAmount));
            txtAmount.addTextChangedListener(new AmountTextWatcher(this, receipt));
            txtAmount.clearFocus();
            txtAmount.requestFocus();

        } else {
            // No receipt is saved on this path; rowId stays 0 and the export listener is cleared.
            txtStatus.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.failed_big, 0, 0);
            txtStatus.setText(getString(R.string.unsuccessfully));
            txtStatus.setTextColor(ContextCompat.getColor(TejaratPayPaymentStep0Act.this, R.color.failed));

            findViewById(R.id.txtStoreName).setVisibility(View.GONE);
            findViewById(R.id.lytAmount).setVisibility(View.GONE);
            findViewById(R.id.lytSource).setVisibility(View.GONE);
            findViewById(R.id.lytInvoiceNoDivider).setVisibility(View.GONE);
            findViewById(R.id.lytInvoiceNo).setVisibility(View.GONE);
            findViewById(R.id.lytDocNoDivider).setVisibility(View.GONE);
            findViewById(R.id.lytDocNo).setVisibility(View.GONE);
            findViewById(R.id.lytDateDivider).setVisibility(View.GONE);
            findViewById(R.id.lytDate).setVisibility(View.GONE);
            findViewById(R.id.lytStatusDivider).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.txtType)).setText(getString(R.string.unsuccessful));

            findViewById(R.id.lytStatusDescDivider).setVisibility(View.VISIBLE);
            findViewById(R.id.lytStatusDesc).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.txtStatusDesc)).setText(paymentResponse.getDisplayMessage());

            findViewById(R.id.lytButtons).setVisibility(View.GONE);
            findViewById(R.id.btnSaveInOtherApps).setOnClickListener(null);

            findViewById(R.id.inputEdtNote).setVisibility(View.GONE);
            findViewById(R.id.inputEdtNoteDivider).setVisibility(View.GONE);
        }
    }

    /**
     * The clicked view is not used; the share text is the receipt's describe output, under the
     * receipt title.
     */
    void shareReceipt(TejaratPayRow receipt, View btnSend) {
            ShareSheet.getInstance(this).share(getString(R.string.receipt_tejarat_pay), receipt.describe());
    }

    /**
     * Builds and inserts the archive row. The payment reference fills three fields and the store
     * image URL goes into the channel field.
     */
    private int saveReceipt(PaymentResponse paymentResponse) {
        TejaratPayRow receiptRow = new TejaratPayRow();
        sourceNumber = paymentResponse.getSourceNumber();
        // an unknown padded 19-digit number is stored with its padding removed
        if (SourceManager.getInstance().getSourceByName(sourceNumber) == null &&
                (sourceNumber.length() == 19 && sourceNumber.startsWith("627353"))) {
            // Drops the three trailing digits, so a 19-digit padded number returns to 16 digits;
            // numbers that SourceManager knows stay whole.
            sourceNumber = sourceNumber.substring(0, 16);
        }
        receiptRow.setMemo(sourceNumber);
        receiptRow.setPrice("" + paymentResponse.getAmount());
        receiptRow.setDate(FormatUtils.toTimestamp(paymentResponse.getTransactionDate().longValue()));
        receiptRow.setRank(0);
        receiptRow.setBranch(paymentResponse.getPaymentReference());

        receiptRow.setPaymentRef(paymentResponse.getPaymentReference());
        receiptRow.setTransactionNo(paymentResponse.getPaymentReference());
        receiptRow.setInvoiceNo(invoiceNumber);
        receiptRow.setMerchant(storeName);
        receiptRow.setChannel(storeImageUrl);
        // Checks the status again so the row records either success or the server's message.
        if (paymentResponse.getStatus() == TejaratPayConfig.FLAG_ONE) {
            receiptRow.setPayee(TransactionStatus.SUCCESS);
            receiptRow.setBankCode(getString(R.string.successful));
        } else {
            receiptRow.setPayee(TransactionStatus.FAIL);
            receiptRow.setBankCode(paymentResponse.getDisplayMessage());
        }

        // The repository id is narrowed to int for loadById and the export listener.
        return (int) BudgetRepository.getInstance().insert(receiptRow);

    }

    /**
     * Clearing first stops any running animation, so the slide starts again from the top.
     */
    public void playSlideInAnimation() {
        View rootView = findViewById(R.id.dlgContent);
        rootView.clearAnimation();

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_top);
        rootView.startAnimation(animation);
    }

    /**
     * Export button handler bound to the saved row id.
     */
    public View.OnClickListener createSaveClickListener(final int rowId) {
        return new ExportClickListener(this, rowId);
    }

    /**
     * Creates a new dialog on each call; hideWaitDialog reaches only the latest one.
     */
    final void showWaitDialog() {
        waitDialog = new WaitDialog(this, getString(R.string.wait), WaitDialogCallback.create(this));
        waitDialog.show();
    }

    /**
     * Does nothing when no dialog exists or it is already closed.
     */
    final void hideWaitDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    final void showUnreachableError() {
            showErrorMessage(getString(R.string.tp_unreachable));
    }

    /**
     * Shows the message in a continue dialog handled by GoBackCallback.
     */
    void showErrorMessage(String errorMessage) {
        messageDialog = new ContinueMessageDialog(this, errorMessage, new GoBackCallback(this));
        messageDialog.show();
    }

    /**
     * Sets the caller's result, finishes, then ends the process with System.exit(0), so no code
     * after this call runs.
     */
    void finishWithResult(int result) {
        setResult(result);
        finish();
        System.exit(0);
    }

    /**
     * When started with the security extra, back reports RESULT_OK only after a successful payment
     * and RESULT_CANCELED otherwise. Other launches use normal back handling.
     */
    @Override
    public void onBackPressed() {
        if (openedWithExtras) {
            int result = paymentSuccessful ? RESULT_OK : RESULT_CANCELED;
            finishWithResult(result);
        } else
            super.onBackPressed();
    }
}
