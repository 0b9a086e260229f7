/*
 * Lets the user pick an account or card from a spinner and send a block request for it.
 * setupSpinner fills the adapter from AccountRepository and preselects the item whose number
 * matches an optional contactNumber extra. readSelectedSource copies the selection into cardNumber
 * and sourceType, which both submit methods read. startBlockFlow either reuses a cached security
 * value or opens a ConfirmationDialog. submitBlockRequest opens BlockStatusStep1Act and
 * submitCardBlockRequest opens BlockStep1Act; each passes the id returned by CommunicationService
 * as NotificationID and finishes this screen.
 */
package com.lannedor.budget.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.lannedor.protocol.messages.AccountBlockRequest;
import com.lannedor.protocol.messages.CardBlockRequest;
import com.lannedor.protocol.messages.RequestFactory;
import com.lannedor.budget.BaseActivity;
import com.lannedor.budget.Session;
import com.lannedor.budget.activities.help.HelpUseAct;
import com.lannedor.budget.model.AccountListItem;
import com.lannedor.budget.model.Card;
import com.lannedor.budget.communication.CommunicationService;
import com.lannedor.budget.data.AccountRepository;
import com.lannedor.budget.data.AuthCache;
import com.lannedor.budget.data.CardCache;
import com.lannedor.budget.data.UserSession;
import com.lannedor.budget.util.AmountFormatter;
import com.lannedor.budget.util.DensityUtil;
import com.lannedor.budget.util.DeviceInfo;
import com.lannedor.budget.utilacts.ConfirmDialog;
import com.lannedor.budget.utilacts.ConfirmationDialog;
import com.lannedor.budget.utilacts.ValidationTip;
import com.lannedor.widget.AccountSpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BlockStep0Act extends BaseActivity {
    /**
     * Every row stores its AccountListItem as the item object, which is why readSelectedSource can
     * cast getSelectedItem to AccountListItem.
     */
    private AccountSpinnerAdapter accountAdapter;
    /**
     * Holds either an account number converted to text or a card's account number, depending on
     * sourceType.
     */
    String cardNumber;
    private String contactNumber;
    Button inquiryButton;
    RadioButton kind1Radio;
    RadioButton kind2Radio;
    private Button blockButton;
    /**
     * kind1Radio being checked maps to BLOCK_TYPE_SECOND and any other state maps to
     * BLOCK_TYPE_FIRST (see submitCardBlockRequest).
     */
    public static int BLOCK_TYPE_FIRST = 1;
    public static int BLOCK_TYPE_SECOND = 2;
    private Spinner sourceSpinner;
    /**
     * Set to 1 for an account item and 2 for a card item by readSelectedSource, and sent as-is in
     * both requests.
     */
    int sourceType;
    private ValidationTip validationTip;
    /**
     * Each entry is saved under the key "data" plus its index, so entries must be Strings or the
     * cast in onSaveInstanceState throws ClassCastException.
     */
    private List savedValues;

    public BlockStep0Act() {
        savedValues = new ArrayList();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.setupPage(bundle, new Boolean[]{Boolean.valueOf(true), Boolean.valueOf(true), Boolean.valueOf(true)}, getString(com.lannedor.budget.R.string.mainmenu_page0_item10));
        menuId = 31;
        setContentView(com.lannedor.budget.R.layout.block_act);
        // This is read before initViews because setupSpinner uses contactNumber to choose the
        // initial selection; without the extra it stays null and the first item is selected.
        if (getIntent().hasExtra("contactNumber")) {
            contactNumber = getIntent().getStringExtra("contactNumber");
        }

        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        Log.i("mbank", "Saving Instance State...");
        // For example, the entries ["123", "2"] are stored as data0="123" and data1="2", which is
        // the layout onRestoreInstanceState expects.
        for (int i = 0; i < savedValues.size(); i++) {
            bundle.putString((new StringBuilder("data")).append(i).toString(), (String) savedValues.get(i));
        }

    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        Log.i("mbank", "Loading Instance State...");
        // Only data0 is checked, so restoring assumes data1 is also present and holds an integer
        // string; otherwise parseInt throws NumberFormatException.
        if (bundle.containsKey("data0")) {
            cardNumber = bundle.getString("data0");
            sourceType = Integer.parseInt(bundle.getString("data1"));
        }
    }

    private void initViews() {
        sourceSpinner = (Spinner) findViewById(com.lannedor.budget.R.id.spnrSource);
        blockButton = (Button) findViewById(com.lannedor.budget.R.id.btnBlock);
        inquiryButton = (Button) findViewById(com.lannedor.budget.R.id.btnInquiry);
        kind1Radio = (RadioButton) findViewById(com.lannedor.budget.R.id.rdKind1);
        kind2Radio = (RadioButton) findViewById(com.lannedor.budget.R.id.rdKind2);
        // The spinner is filled before any listeners are attached to the radios and buttons.
        setupSpinner();
        kind1Radio.setOnCheckedChangeListener(new Kind1CheckedListener(this));
        kind2Radio.setOnCheckedChangeListener(new Kind2CheckedListener(this));
        inquiryButton.setOnClickListener(new InquiryClickListener(this));
        blockButton.setOnClickListener(new BlockClickListener(this));
        // This runs after the listener is attached, so any state change it causes reaches
        // Kind1CheckedListener.
        kind1Radio.setChecked(true);
        findViewById(com.lannedor.budget.R.id.recommHelpIbtn).setOnClickListener(new HelpClickListener(this));
    }

    private void setupSpinner() {
        // The view ids are listed in the same order as the values in each add call: number, name,
        // balance, icon, currency.
        accountAdapter = new AccountSpinnerAdapter(sourceSpinner, com.lannedor.budget.R.layout.spinner_account_row, new int[]{com.lannedor.budget.R.id.spnAccRow_contact, com.lannedor.budget.R.id.spnAccRow_label, com.lannedor.budget.R.id.spnAccRow_amount, com.lannedor.budget.R.id.spnAccRow_imgIcon, com.lannedor.budget.R.id.spnAccRow_currency});
        accountAdapter.setTextSize(com.lannedor.budget.R.id.spnAccRow_contact, (int) DensityUtil.toPx(BaseActivity.scaleFloat(getResources().getDimensionPixelSize(com.lannedor.budget.R.dimen.textsize1_option))));
        accountAdapter.setTextSize(com.lannedor.budget.R.id.spnAccRow_label, (int) DensityUtil.toPx(BaseActivity.scaleFloat(getResources().getDimensionPixelSize(com.lannedor.budget.R.dimen.textsize1_option))));
        accountAdapter.setTextSize(com.lannedor.budget.R.id.spnAccRow_amount, (int) DensityUtil.toPx(BaseActivity.scaleFloat(getResources().getDimensionPixelSize(com.lannedor.budget.R.dimen.textsize1_option))));
        accountAdapter.setTextSize(com.lannedor.budget.R.id.spnAccRow_currency, (int) DensityUtil.toPx(BaseActivity.scaleFloat(getResources().getDimensionPixelSize(com.lannedor.budget.R.dimen.textsize1_table3_value))));
        if (refreshLayout != null)
            refreshLayout.setOnRefreshListener(new RefreshListener(this));
        // If the repository returns null, the adapter is neither cleared nor filled and no
        // selection is set, but the selection listener is still attached below.
        AccountListItem accountlistitem[] = AccountRepository.getInstance().getAccounts();
        if (accountlistitem != null) {
            accountAdapter.clear();
            // Index of the item whose number matches contactNumber, with -1 meaning no match yet;
            // if several items match, the last one wins.
            int i = -1;
            String s = getString(com.lannedor.budget.R.string.currency);
            // Only items of type 1 (account) and 2 (card) are added; any other type is skipped.
            for (int i1 = 0; i1 < accountlistitem.length; i1++)
                if (accountlistitem[i1].getType() == 1) {
                    // A balance of -1 leaves both the amount and currency columns blank; the
                    // numeric account number is turned into text and formatted with mode 1.
                    accountAdapter.add(new Object[]{AmountFormatter.format((new StringBuilder()).append(accountlistitem[i1].getAccount().getNumber()).toString(), 1), accountlistitem[i1].getAccount().getName(), accountlistitem[i1].getAccount().getBalance() != -1L ? AmountFormatter.formatBalance(accountlistitem[i1].getAccount().getBalance()) : "", Integer.valueOf(com.lannedor.budget.R.drawable.tejarat_logo), accountlistitem[i1].getAccount().getBalance() != -1L ? s : ""}, accountlistitem[i1]);
                    if (contactNumber != null && contactNumber.equalsIgnoreCase((new StringBuilder()).append(accountlistitem[i1].getAccount().getNumber()).toString()))
                        i = i1;
                } else
                if (accountlistitem[i1].getType() == 2) {
                    // Cards use formatting mode 2, and card type 1 shows icon_card while any other
                    // type shows cart_shetab.
                    accountAdapter.add(new Object[]{AmountFormatter.format(accountlistitem[i1].getCard().getAccountNumber(), 2), accountlistitem[i1].getCard().getAccountName(), accountlistitem[i1].getCard().getAccountBalance() != -1L ? AmountFormatter.formatBalance(accountlistitem[i1].getCard().getAccountBalance()) : "", Integer.valueOf(accountlistitem[i1].getCard().getType() != 1 ? com.lannedor.budget.R.drawable.cart_shetab : com.lannedor.budget.R.drawable.icon_card), accountlistitem[i1].getCard().getAccountBalance() != -1L ? s : ""}, accountlistitem[i1]);
                    if (contactNumber != null && contactNumber.equalsIgnoreCase(accountlistitem[i1].getCard().getAccountNumber()))
                        i = i1;
                }

            // Falls back to the first row when no item matched contactNumber.
            sourceSpinner.setSelection(i != -1 ? i : 0);
        }
        sourceSpinner.setOnItemSelectedListener(new SourceSelectedListener(this));
    }

    /**
     * The user's answer is handled by ConfirmDialogListener, and the dialog is kept in
     * confirmDialog.
     */
    final void showConfirmDialog() {
        confirmDialog = new ConfirmDialog(this, getString(com.lannedor.budget.R.string.q_block), 2, new ConfirmDialogListener(this));
        confirmDialog.show();
    }

    /**
     * The cache lookup is keyed by "security" and the current cardNumber, so readSelectedSource
     * must have run first.
     */
    final void startBlockFlow() {
        // Reuse the cached security value when logged in, otherwise ask for it
        if (Session.getInstance().isLoggedIn() && AuthCache.getInstance().hasValue("security", cardNumber))
            submitBlockRequest(AuthCache.getInstance().getValue("security", cardNumber));
        else
            (new ConfirmationDialog(this, cardNumber, new ConfirmationListener(this), false, sourceType)).show();
    }

    /**
     * Static entry point that forwards to the private submitBlockRequest.
     */
    static void access$900(BlockStep0Act blockstep0act, String s) {
        blockstep0act.submitBlockRequest(s);
    }

    /**
     * cardNumber must parse as a long, or Long.valueOf throws NumberFormatException before
     * anything is sent.
     */
    private void submitBlockRequest(String s) {
        AccountBlockRequest accountblockrequest = RequestFactory.getInstance().createAccountBlockRequest(UserSession.getInstance().getUserId());
        accountblockrequest.getDeviceInfo().setDeviceId(DeviceInfo.getInstance().getDeviceId(this));
        accountblockrequest.setAccountId(Long.valueOf(cardNumber).longValue());
        accountblockrequest.setSourceType(sourceType);
        accountblockrequest.getDeviceInfo().setDeviceId(DeviceInfo.getInstance().getDeviceId(this));
        accountblockrequest.getSecurity().setValue(s);
        // The returned id is handed to the status screen as NotificationID so that screen can
        // follow this request.
        long l = CommunicationService.getInstance().send(accountblockrequest, 23);
        Intent intent = new Intent(this, BlockStatusStep1Act.class);
        intent.putExtra("NotificationID", l);
        startActivity(intent);
        finish();
    }

    /**
     * For cards (sourceType 2), the linked account number, expiry and name come from CardCache; if
     * the card is not cached, those fields stay unset.
     */
    final void submitCardBlockRequest(String s) {
        CardBlockRequest cardblockrequest = RequestFactory.getInstance().createCardBlockRequest(UserSession.getInstance().getUserId());
        cardblockrequest.getDeviceInfo().setDeviceId(DeviceInfo.getInstance().getDeviceId(this));
        if (sourceType == 2) {
            Card card = CardCache.getInstance().getCard(cardNumber);
            if (card != null) {
                cardblockrequest.getAccountNumber().setValue(card.getLinkedAccountNumber());
                cardblockrequest.getExpiry().setValue(card.getExpiry());
                cardblockrequest.getAccountName().setValue(card.getLinkedAccountName());
            }
        } else
        if (sourceType == 1) {
            // For example, with kind1Radio checked, i becomes 2 and blockType is sent as "2".
            int i = 0;
            if (kind1Radio.isChecked())
                i = BLOCK_TYPE_SECOND;
            else
                i = BLOCK_TYPE_FIRST;
            cardblockrequest.getBlockType().setValue((new StringBuilder()).append(i).toString());
            Log.i("mbank", (new StringBuilder("blockType:")).append(i).toString());
        }
        // For example, a 16-digit number starting with 627353 becomes 19 characters, while a
        // number of any other length is sent unchanged.
        Object obj = cardNumber;
        // 16-digit numbers with this prefix are sent padded with three zeros
        if (cardNumber.startsWith("627353") && cardNumber.length() == 16)
            obj = (new StringBuilder(String.valueOf(obj))).append("000").toString();
        cardblockrequest.getCardNumber().setValue(((String) (obj)));
        // sourceType goes out as text, "1" or "2".
        cardblockrequest.getSourceType().setValue((new StringBuilder()).append(sourceType).toString());
        cardblockrequest.getDeviceInfo().setDeviceId(DeviceInfo.getInstance().getDeviceId(this));
        cardblockrequest.getSecurity().setValue(s);
        long l = CommunicationService.getInstance().send(cardblockrequest, 22);
        Intent intent = new Intent(this, BlockStep1Act.class);
        intent.putExtra("NotificationID", l);
        startActivity(intent);
        finish();
    }

    /**
     * Opens help page 10 with request code 1001; a result code of 2 from it closes this screen in
     * onActivityResult.
     */
    protected void openHelpPage() {
        Intent intent = new Intent(this, HelpUseAct.class);
        intent.putExtra("FinishOnBack", true);
        intent.putExtra("ActivePage", 10);
        startActivityForResult(intent, 1001);
    }

    /**
     * This assumes a row is selected, since a null selection would throw NullPointerException
     * here; validateSourceSelected covers that case. Any type other than 1 is treated as a card.
     */
    final void readSelectedSource() {
        AccountListItem accountlistitem = (AccountListItem) accountAdapter.getSelectedItem();
        if (accountlistitem.getType() == 1) {
            sourceType = 1;
            cardNumber = (new StringBuilder()).append(accountlistitem.getAccount().getNumber()).toString();
        } else {
            sourceType = 2;
            cardNumber = accountlistitem.getCard().getAccountNumber();
        }
    }

    /**
     * The tip is created once and reused, and it is shown at the spinner's position in the window;
     * the method returns true only when a row is selected.
     */
    final boolean validateSourceSelected() {
        boolean flag = false;
        if (validationTip == null)
            validationTip = new ValidationTip("");
        int ai[] = new int[2];
        if (accountAdapter.getSelectedItem() == null) {
            sourceSpinner.getLocationInWindow(ai);
            validationTip.setMessage(getString(com.lannedor.budget.R.string.validation_error_select_source_account_card)).show(ai[0], ai[1], 1);
        } else {
            flag = true;
        }
        return flag;
    }

    @Override
    protected boolean isMenuVisible() {
        return false;
    }

    @Override
    protected void onActivityResult(int i, int j, Intent intent) {
        // menuId is restored before super handles the result, and result code 2 from the launched
        // screen also finishes this one.
        menuId = 31;
        super.onActivityResult(i, j, intent);
        if (j == 2)
            finish();
    }
}
