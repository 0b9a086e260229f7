/*
 * Runs the purchase-charge screen, with three pager tabs (WiMAX, PIN and top-up) that share one
 * source spinner listing accounts and cards. setupViews inflates the pages, fills each tab's
 * amount spinner from a fixed amount list held in ChargeManager, and fills the source spinner from
 * EntryManager. A tab's OK button runs that tab's validator, then verifyAndPay gets a password
 * from the cache or a PasswordDialog. proceedPayment then builds a Packet30, sends it through
 * MessageSender, opens PurchaseChargeStep1Act with the returned notification id and finishes.
 * onActivityResult uses request codes to put picked contact numbers back into the right
 * ContactChooser.
 */
package com.lannedor.budget.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.Operator;
import com.lannedor.budget.R;
import com.lannedor.budget.activities.help.HelpPage;
import com.lannedor.budget.activities.help.HelpUseAct;
import com.lannedor.budget.activities.help.ViewListPagerAdapter;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.manager.ChargeManager;
import com.lannedor.budget.manager.EntryManager;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.manager.SettingManager;
import com.lannedor.budget.model.BankCard;
import com.lannedor.budget.model.ChargeAmount;
import com.lannedor.budget.model.Contact;
import com.lannedor.budget.model.PersonInfo;
import com.lannedor.budget.model.Payee;
import com.lannedor.budget.util.DeviceIdGenerator;
import com.lannedor.budget.util.FormatUtils;
import com.lannedor.budget.util.UiUtils;
import com.lannedor.budget.utilacts.ErrorToast;
import com.lannedor.budget.utilacts.PasswordDialog;
import com.lannedor.budget.utilacts.SelectRecentContactAct;
import com.lannedor.budget.widget.ContactChooser;
import com.lannedor.net.model.MessageFactory;
import com.lannedor.net.model.Packet30;
import com.lannedor.util.SpinnerManager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * State is shared across the tabs: the selected row of sourceAdapter is read by every validator,
 * by verifyAndPay and again by proceedPayment, so the source must still be selected when the
 * payment callback arrives.
 */
public class PurchaseChargeStep0Act extends BudgetBaseActivity {

    /**
     * These are parallel lists: the title at index i labels the view at index i, and the order
     * they are added in setupViews fixes the tab order.
     */
    private List<View> pageViews = new ArrayList<>();
    private ArrayList<String> pageTitles = new ArrayList<>();

    /**
     * Inflated in setupViews before any setup*Tab call, because each tab method looks up its
     * widgets inside these views rather than in the activity layout.
     */
    private View topUpView, pinView, wimaxView;
    private ContactChooser topUpContactChooser, wimaxContactChooser;
    /**
     * Each SpinnerManager keeps a tag object per row, and getSelectedTag returns the tag of the
     * selected row; proceedPayment casts these tags back to ChargeAmount, Operator or Contact.
     */
    SpinnerManager topUpAmountAdapter, wimaxAmountAdapter, sourceAdapter;
    SpinnerManager pinAmountAdapter, operatorAdapter;
    private Spinner sourceSpinner;
    /**
     * Its visibility is switched by updateWonderfulVisibility, and when checked proceedPayment
     * adds a secondary block to a top-up packet.
     */
    private CheckBox wonderfulChargeCheckBox;
    /**
     * Created on the first validation call and reused by all three validators, so only its message
     * and position change between errors.
     */
    private ErrorToast validationPopup;

    //= Lifecycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, new Boolean[]{true, true, true},
                getString(R.string.title_purchase_charge_step0)
        );
        openedClassId = 38;

        // An action on the launching intent is only logged to analytics; it does not change what
        // the screen shows.
        String action = getIntent().getAction();
        if (action != null && !action.equalsIgnoreCase("")) {
            sendToAnalyticsEvent("HasAction", action, "purchaseCharge", 0L);
        }
        // The layout has to be set before setupViews, which finds the pager, tab strip and source
        // spinner in it with findViewById.
        setContentView(R.layout.charge_purchase_topup_pin_wimax_step0);
        setupViews();
    }

    @Override
    protected boolean showAds() {
        return false;
    }

    private void setupViews() {
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        wimaxView = LayoutInflater.from(this).inflate(R.layout.purchase_charge_wimax_step0, null);
        pinView = LayoutInflater.from(this).inflate(R.layout.purchase_charge_pin_step0, null);
        topUpView = LayoutInflater.from(this).inflate(R.layout.purchase_charge_topup_step0, null);

        // TuneFontSize returns the view that is added to the list; the add order here makes WiMAX
        // tab 0, PIN tab 1 and top-up tab 2.
        pageViews.add(TuneFontSize(wimaxView));
        pageTitles.add(getString(R.string.charge_wimax));
        pageViews.add(TuneFontSize(pinView));
        pageTitles.add(getString(R.string.charge_pin));
        pageViews.add(TuneFontSize(topUpView));
        pageTitles.add(getString(R.string.charge_top_up));

        final ViewListPagerAdapter pageAdapter = new ViewListPagerAdapter(pageViews, pageTitles);
        pager.setAdapter(pageAdapter);


        SmartTabLayout viewPagerTab = (SmartTabLayout) findViewById(R.id.view_pager_tab);
        viewPagerTab.setViewPager(pager);
        // With three pages, getCount() - 1 is 2, so the screen opens on the top-up tab.
        pager.setCurrentItem(pageAdapter.getCount() - 1);

        findViewById(R.id.recommTitleRight).setOnClickListener(this::onShakeChargeClick);
        findViewById(R.id.recommHelpIbtn).setOnClickListener(this::onHelpClick);

        setupWimaxTab();
        setupPinTab();
        setupTopUpTab();
        setupSourceSpinner();
    }

    /**
     * The preference is written with commit(), which saves it synchronously before
     * ShakeAChargeStep0 starts; request code 7789 lets onActivityResult call goBack when that
     * screen returns RESULT_OK.
     */
    final void onShakeChargeClick(View v) {
        sendToAnalyticsEvent("ShakeCharge",
                "L0_with_bottombar",
                AppPreferences
                        .getInstance()
                        .getCommunicationMethod()
                        .toString(),
                0L
        );
        PreferenceManager
                .getDefaultSharedPreferences(PurchaseChargeStep0Act.this)
                .edit()
                .putBoolean("isShowShakeRecommendation", true)
                .commit();
        Intent i = new Intent(this, ShakeAChargeStep0.class);
        startActivityForResult(i, 7789);
    }

    /**
     * Request code 1001 has no branch of its own in onActivityResult, but a result code of 2 from
     * the help screen still finishes this activity.
     */
    final void onHelpClick(View v) {
        sendToAnalyticsEvent("BottomBar", "help", "purchaseChargeS0", 0L);
        Intent intent = new Intent(PurchaseChargeStep0Act.this, HelpUseAct.class);
        intent.putExtra("FinishOnBack", true);
        intent.putExtra("ActivePage", HelpPage.CHARGE.ordinal());
        startActivityForResult(intent, 1001);
    }

    /**
     * The WiMAX chooser is fixed to Operator.WIMAX, so proceedPayment always writes this
     * operator's code for type 3 without the UNKNOWN check used for top-up.
     */
    private void setupWimaxTab() {
        wimaxContactChooser = (ContactChooser) wimaxView.findViewById(R.id.contactChooser);
        wimaxContactChooser.setOperator(false, Operator.WIMAX);
        // This is only the starting text; validateWimax still requires exactly 11 characters after
        // trimming before payment can go on.
        wimaxContactChooser.setSimCardNumber("094");

        wimaxContactChooser.setOnChooseContactBtnListener(this::onWimaxSelectContactClick);

        Button ok = (Button) wimaxView.findViewById(R.id.pChargeWiMax_btnOK);

        Spinner wimaxSpinner = (Spinner) wimaxView.findViewById(R.id.pChargeTopup_spnrAmount);
        // loadAmountOptions clears ChargeManager and adds the seven amounts again, so although it
        // runs once per tab, getCharges never returns duplicates.
        loadAmountOptions();
        wimaxAmountAdapter =
                new SpinnerManager(
                        wimaxSpinner,
                        R.layout.simple_spinner_row_ltr,
                        new int[]{R.id.simple_spinner_row_text}
                );
        wimaxAmountAdapter.setTextSize(R.id.simple_spinner_row_text, (int) UiUtils.pxToDp(getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_option))));
        // Each row shows the amount with thousands grouping and the rial string, and is tagged
        // with its ChargeAmount; for example, 10000 shows as the grouped form of 10000 followed by
        // the rial text.
        List<ChargeAmount> c = ChargeManager.getInstance().getCharges();
        if (c != null) {
            for (int i = 0; i < c.size(); i++) {
                wimaxAmountAdapter.add(
                        new Object[]{FormatUtils.formatThousands(c.get(i).getAmount()) + " " + getString(R.string.rial)},
                        c.get(i)
                );
            }
        }

        ok.setOnClickListener(this::onWimaxSubmitClick);
    }

    /**
     * Request code 1003 sends the picked number to wimaxContactChooser in onActivityResult.
     */
    final void onWimaxSelectContactClick(View v) {
        Intent i = new Intent(PurchaseChargeStep0Act.this, SelectRecentContactAct.class);
        startActivityForResult(i, 1003);
    }

    /**
     * Type 3 selects the WiMAX branch in proceedPayment.
     */
    final void onWimaxSubmitClick(View v) {
        if (validateWimax()) {
            verifyAndPay(3);
        }
    }

    private void setupPinTab() {
        Button ok = (Button) pinView.findViewById(R.id.pCharge_btnOK);
        View list = pinView.findViewById(R.id.btnList);
        Spinner operatorSpinner = (Spinner) pinView.findViewById(R.id.pCharge_spnrOperator);
        Spinner amountSpinner = (Spinner) pinView.findViewById(R.id.pCharge_spnrAmount);
        operatorAdapter =
                new SpinnerManager(
                        operatorSpinner,
                        R.layout.simple_spinner_row_operator,
                        new int[]{R.id.text, R.id.icon}
                );
        operatorAdapter.setTextSize(R.id.text, (int) UiUtils.pxToDp(getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_option))));
        // setupOperatorSpinner builds a new SpinnerManager on the same spinner and assigns it to
        // operatorAdapter, so the manager created just above is replaced and the filled one is the
        // one read later.
        setupOperatorSpinner();
        loadAmountOptions();
        pinAmountAdapter =
                new SpinnerManager(
                        amountSpinner,
                        R.layout.simple_spinner_row_ltr,
                        new int[]{R.id.simple_spinner_row_text}
                );
        pinAmountAdapter.setTextSize(R.id.simple_spinner_row_text, (int) UiUtils.pxToDp(getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_option))));
        // Unlike the other tabs, the charge list is kept in the amounts field instead of a local
        // variable.
        amounts = ChargeManager.getInstance().getCharges();
        if (amounts != null) {
            for (int i = 0; i < amounts.size(); i++) {
                pinAmountAdapter.add(
                        new Object[]{
                                FormatUtils.formatThousands(amounts.get(i).getAmount()) + " " + getString(R.string.rial)
                        },
                        amounts.get(i)
                );
            }
        }
        ok.setOnClickListener(this::onPinSubmitClick);
        // The purchased-charges screen replaces this one, because finish() follows the start.
        list.setOnClickListener(this::onPurchasedChargesClick);
    }

    final void onPinSubmitClick(View v) {
        if (validatePin()) {
            verifyAndPay(2);
        }
    }

    final void onPurchasedChargesClick(View v) {
        Intent intent = new Intent(PurchaseChargeStep0Act.this, PurchasedChargesAct.class);
        startActivity(intent);
        finish();
    }

    /**
     * Assigned only in setupPinTab.
     */
    List<ChargeAmount> amounts;

    @SuppressLint("NewApi")
    private void setupTopUpTab() {
        Button ok = (Button) topUpView.findViewById(R.id.pChargeTopUp_btnOK);
        Spinner amountSpinner = (Spinner) topUpView.findViewById(R.id.pChargeTopup_spnrAmount);
        wonderfulChargeCheckBox = (CheckBox) topUpView.findViewById(R.id.chkWonderfulCharge);
        topUpContactChooser = (ContactChooser) topUpView.findViewById(R.id.contactChooser);
        topUpContactChooser.setOnChooseContactBtnListener(this::onTopUpSelectContactClick);
        // Each contact change re-checks whether the wonderful-charge option applies to the
        // chooser's operator.
        topUpContactChooser.setOnContactChanged(this::updateWonderfulVisibility);


        loadAmountOptions();
        topUpAmountAdapter = new SpinnerManager(
                amountSpinner,
                R.layout.simple_spinner_row_ltr,
                new int[]{R.id.simple_spinner_row_text}
        );
        topUpAmountAdapter.setTextSize(R.id.simple_spinner_row_text, (int) UiUtils.pxToDp(getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_option))));

        List<ChargeAmount> c = ChargeManager.getInstance().getCharges();
        if (c != null) {
            for (int i = 0; i < c.size(); i++) {
                topUpAmountAdapter.add(new Object[]{FormatUtils.formatThousands(c.get(i).getAmount()) + " " + getString(R.string.rial)}, c.get(i));
            }
        }

        ok.setOnClickListener(this::onTopUpSubmitClick);
    }

    /**
     * Request code 1002 sends the picked number to topUpContactChooser in onActivityResult.
     */
    final void onTopUpSelectContactClick(View v) {
        Intent i = new Intent(PurchaseChargeStep0Act.this, SelectRecentContactAct.class);
        startActivityForResult(i, 1002);
    }

    /**
     * The label argument is not used; visibility depends only on hasWonderfulCharge(true) of the
     * chooser's current operator, and the box is removed from layout with GONE otherwise.
     */
    final void updateWonderfulVisibility(String label) {
        this.wonderfulChargeCheckBox.setVisibility(this.topUpContactChooser.getOperator().hasWonderfulCharge(true) ? View.VISIBLE : View.GONE);
    }

    /**
     * Type 1 selects the top-up branch in proceedPayment.
     */
    final void onTopUpSubmitClick(View v) {
        if (validateTopUp()) {
            verifyAndPay(1);
        }
    }

    /**
     * One row is added per charge operator, showing title and icon and tagged with the Operator.
     * The row that matches Operator.getCurrent() is preselected; if several match, the last one
     * wins because selected is overwritten, and if none match the spinner keeps its default
     * selection.
     */
    private void setupOperatorSpinner() {
        Operator[] operators;
        Operator selectedBaseOperator, tmpOperator;
        int i, selected = -1;
        Spinner spinner;

        spinner = (Spinner) pinView.findViewById(R.id.pCharge_spnrOperator);
        operatorAdapter =
                new SpinnerManager(
                        spinner,
                        R.layout.simple_spinner_row_operator,
                        new int[]{R.id.text, R.id.icon}
                );
        operatorAdapter.setTextSize(R.id.text, (int) UiUtils.pxToDp(getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_option))));

        selectedBaseOperator = Operator.getCurrent();
        operators = Operator.getChargeOperators();
        for (i = 0; i < operators.length; i++) {
            tmpOperator = operators[i];
            operatorAdapter.add(
                    new Object[]{tmpOperator.getTitle(), tmpOperator.getIconResId()},
                    tmpOperator
            );
            if (selectedBaseOperator.matches(tmpOperator)) {
                selected = i;
            }
        }
        if (selected != -1) {
            spinner.setSelection(selected);
        }
        // The listener is attached after setSelection, and it gets this activity so it can call
        // back into it.
        spinner.setOnItemSelectedListener(new Step0ItemSelectedListener(this));

    }

    /**
     * Rebuilds the shared list from scratch on every call, so ChargeManager holds only these seven
     * entries in this order, each created with 0 as its first argument.
     */
    private void loadAmountOptions() {
        ChargeManager.getInstance().clearCharges();
        ChargeManager.getInstance().addCharge(new ChargeAmount(0, 10000));    //1000 Toman
        ChargeManager.getInstance().addCharge(new ChargeAmount(0, 20000));    //2000 Toman
        ChargeManager.getInstance().addCharge(new ChargeAmount(0, 50000));    //5000 Toman
        ChargeManager.getInstance().addCharge(new ChargeAmount(0, 100000));    //10000 Toman
        ChargeManager.getInstance().addCharge(new ChargeAmount(0, 200000));    //20000 Toman
        ChargeManager.getInstance().addCharge(new ChargeAmount(0, 500000));    //50000 Toman
        ChargeManager.getInstance().addCharge(new ChargeAmount(0, 1000000));    //100000 Toman
    }

    /**
     * Stores the number just paid for as a Payee through SettingManager, with an empty name when
     * the chooser has no display name, the trimmed number as label, the operator as trust and the
     * current time as last update.
     */
    protected void saveRecentContact(ContactChooser chooser) {
        Payee payee;

        payee = new Payee();
        payee.setName(chooser.getDisplayName()!=null? chooser.getDisplayName():"");
        payee.setLabel(chooser.getSimCardNumber().trim());
        payee.setTrust(chooser.getOperator());
        payee.setLastUpdate(System.currentTimeMillis());
        SettingManager.getInstance().saveSetting(payee);
    }

    /**
     * Builds the source list from EntryManager's sorted entries and also sets up pull-to-refresh
     * for balances when the base class supplies a swipeRefreshLayout.
     */
    private void setupSourceSpinner() {
        Contact[] entries;
        String currency = getString(R.string.currency);

        sourceSpinner = (Spinner) findViewById(R.id.spnrSource);
        sourceAdapter =
                new SpinnerManager(
                        sourceSpinner,
                        R.layout.spinner_account_row,
                        new int[]{
                                R.id.spnAccRow_contact,
                                R.id.spnAccRow_label,
                                R.id.spnAccRow_amount,
                                R.id.spnAccRow_imgIcon,
                                R.id.spnAccRow_currency
                        }
                );

        sourceAdapter.setTextSize(R.id.spnAccRow_contact, (int) UiUtils.pxToDp(getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_option))));
        sourceAdapter.setTextSize(R.id.spnAccRow_label, (int) UiUtils.pxToDp(getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_option))));
        sourceAdapter.setTextSize(R.id.spnAccRow_amount, (int) UiUtils.pxToDp(getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_option))));
        sourceAdapter.setTextSize(R.id.spnAccRow_currency, (int) UiUtils.pxToDp(getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_table3_value))));

        // Only contact types 1 and 2 get rows; entries of any other type are skipped. A stored
        // value of -1 shows as empty amount and currency cells instead of a number.
        entries = EntryManager.getInstance().getSortedEntries();
        if (entries != null) {
            int resourceId;
            sourceAdapter.clear();
            for (Contact entry : entries) {
                if (entry.getContactType() == 1) {//account
                    sourceAdapter.add(
                            new Object[]{
                                    FormatUtils.formatByStyle(entry.getCard().getAccountNumber() + "", 1),
                                    entry.getCard().getHolder(),
                                    entry.getCard().getBalance() == -1 ? "" : FormatUtils.formatThousands(entry.getCard().getBalance()),
                                    R.drawable.tejarat_logo,
                                    entry.getCard().getBalance() == -1 ? "" : currency
                            },
                            entry
                    );
                } else if (entry.getContactType() == 2) {//card
                    // Card rows whose person rating is 1 get icon_card; all others get
                    // cart_shetab.
                    resourceId = R.drawable.cart_shetab;
                    if (entry.getPerson().getRating() == 1) {
                        resourceId = R.drawable.icon_card;
                    }

                    sourceAdapter.add(
                            new Object[]{
                                    FormatUtils.formatByStyle(entry.getPerson().getLastName(), 2),
                                    entry.getPerson().getFirstName(),
                                    entry.getPerson().getBirthDate() == -1 ? "" : FormatUtils.formatThousands(entry.getPerson().getBirthDate()),
                                    resourceId,
                                    entry.getPerson().getBirthDate() == -1 ? "" : currency
                            },
                            entry
                    );
                }
            }
            // The first row is selected only when entries is non-null; a null result leaves the
            // spinner as it was.
            sourceSpinner.setSelection(0);
        }
        // Pulling to refresh calls refreshBalance, which passes sourceAdapter to getBalance so the
        // rows can be refreshed.
        if (swipeRefreshLayout != null) {
            showUpdateBalanceGuide(sourceAdapter);
            swipeRefreshLayout.setOnRefreshListener(this::refreshBalance);
        }
    }

    final void refreshBalance() {
        getBalance(sourceAdapter);
    }

    /**
     * Expects a selected source, which each validator checks before this runs. accountNo also keys
     * the cached password: when saving is enabled and a "security" reminder is active for it, the
     * cached value goes straight to proceedPayment; otherwise a PasswordDialog is shown and
     * Step0SecurityCallback carries the type through to the payment.
     */
    private void verifyAndPay(final int type) {
        Contact entry;
        entry = (Contact) sourceAdapter.getSelectedTag();
        String accountNo = "";
        if (entry.getContactType() == 1) {//account
            accountNo = entry.getCard().getAccountNumber() + "";
        } else if (entry.getContactType() == 2) {//card
            accountNo = entry.getPerson().getLastName();
        }
        if (AppPreferences.getInstance().isAccCardPassSave() && CacheManager.getInstance().isReminderActive("security", (accountNo))) {
            proceedPayment(CacheManager.getInstance().getReminderValue("security", (accountNo)), type);
        } else {
            PasswordDialog dialog = new PasswordDialog(this, accountNo, new Step0SecurityCallback(this, type), false, entry.getContactType());
            // Card sources show the second-password message instead of the dialog's default text.
            if (entry.getContactType() == 2)
                ((TextView) dialog.findView(R.id.getPass_txtMsg)).setText(R.string.enter_second_pass);
            dialog.show();
        }
    }

    final void proceedPayment(String pass, int type) {
        Packet30 packet;
        Intent intent;
        Contact entry;

        // type: 1 = top-up, 2 = pin, 3 = wimax
        if (type != 2) {
            // The PIN tab has no contact chooser, so only types 1 and 3 save a recent contact;
            // type 3 saves the WiMAX chooser and anything else the top-up chooser.
            saveRecentContact(type == 3 ? wimaxContactChooser : topUpContactChooser);
        }

        // Every packet gets the next transaction sequence, the device id in the primary block and
        // the password in the eighth field, before the source and type-specific fields are added.
        packet = MessageFactory.getInstance().newListRecord(SequenceManager.getInstance().getNextTransactionSequenceString());
        packet.getPrimaryBlock().setValue(DeviceIdGenerator.getInstance().getDeviceId(this));
        packet.getEighth().setValue(pass);
        entry = (Contact) sourceAdapter.getSelectedTag();
        if (entry.getContactType() == 1) {//account
            BankCard card = entry.getCard();
            packet.getFirst().setValue(card.getAccountNumber() + "");
            // The second field marks the source kind: "1" for an account and "2" for a card,
            // matching the contact type.
            packet.getSecond().setValue("1");
        } else if (entry.getContactType() == 2) {//card
            PersonInfo person = entry.getPerson();
            String card_no = person.getLastName();
            // Only a 16-character value with this prefix is extended with "000" to 19 characters;
            // values of other lengths or prefixes are sent as they are.
            if (card_no.startsWith("627353") && card_no.length() == 16) {
                card_no = card_no + "000";
            }

            packet.getFirst().setValue(card_no);
            packet.getSecond().setValue("2");
            packet.getFifth().setValue(person.getPhone());
            packet.getSeventh().setValue(person.getEmail());
            packet.getSixth().setValue(person.getAddress());
        }


        // Every branch sets the fourth field to the amount and chooses the next screen; types 1
        // and 3 also send the trimmed number in the tenth field and "1" in the ninth.
        switch (type) {
            case 1:
                packet.getTenth().setValue(topUpContactChooser.getSimCardNumber().trim());
                // For top-up the operator code is left unset when the chooser cannot tell the
                // operator.
                if (topUpContactChooser.getOperator() != Operator.UNKNOWN) {
                    packet.getThird().setValue(topUpContactChooser.getOperator().getCode());
                }
                packet.getNinth().setValue("1");

                packet.getFourth().setValue(((ChargeAmount) topUpAmountAdapter.getSelectedTag()).getAmount() + "");
                if (wonderfulChargeCheckBox.isChecked()) {
                    packet.getSecondaryBlock().setValue("TT:2");
                }
                intent = new Intent(this, PurchaseChargeStep1Act.class);
                break;
            case 2: {
                // The operator code is written only when the selected tag is an Operator.
                Object pinOperator = operatorAdapter.getSelectedTag();
                Class<PurchaseChargeStep1Act> nextActivity;
                if (pinOperator instanceof Operator) {
                    packet.getThird().setValue(((Operator) pinOperator).getCode());
                    nextActivity = PurchaseChargeStep1Act.class;
                } else {
                    nextActivity = null;
                }
                packet.getFourth().setValue("" + pinAmountAdapter.getSelectedTag());
                intent = new Intent(this, nextActivity);
                break;
            }
            case 3:
                packet.getTenth().setValue(wimaxContactChooser.getSimCardNumber().trim());
                packet.getThird().setValue(wimaxContactChooser.getOperator().getCode());
                packet.getNinth().setValue("1");
                packet.getFourth().setValue(((ChargeAmount) wimaxAmountAdapter.getSelectedTag()).getAmount() + "");
                intent = new Intent(this, PurchaseChargeStep1Act.class);
                break;
            // An unknown type returns before anything is sent, so no message goes out and this
            // screen stays open.
            default:
                return;
        }


        // sendMessage returns the id that the next screen gets as NotificationID; finish() then
        // takes this screen off the back stack.
        intent.putExtra("NotificationID", MessageSender.getInstance().sendMessage(packet, 6));
        startActivity(intent);
        finish();
    }

    //= Callbacks

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // openedClassId is set again before the base handler runs, since returning from another
        // screen may have changed it.
        openedClassId = 38;
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1002) {
                if (data.hasExtra("ContactNo")) {
                    topUpContactChooser.setSimCardNumber(
                            data.getStringExtra("ContactNo").trim()
                    );
                }
            } else if (requestCode == 1003) {
                if (data.hasExtra("ContactNo")) {
                    wimaxContactChooser.setSimCardNumber(
                            data.getStringExtra("ContactNo").trim()
                    );
                }
            } else if (requestCode == 7789) {
                // Returning RESULT_OK from the shake screen (7789) leaves this screen through
                // goBack.
                goBack();
            }
        } else if (resultCode == 2) {
            finish();
        }
    }

    /**
     * Checks run in order and stop at the first failure, which is shown next to the widget at
     * fault; source selection comes first, then the number length.
     */
    private boolean validateWimax() {
        boolean result;
        int[] location;
        result = false;
        if (validationPopup == null) {
            validationPopup = new ErrorToast("");
        }
        // getLocationInWindow writes the x and y window coordinates into this two-element array,
        // and showAt uses them as the popup position.
        location = new int[2];
        if (sourceAdapter.getSelectedTag() == null) {
            sourceSpinner.getLocationInWindow(location);
            validationPopup.
                    setMessage(getString(R.string.validation_error_select_source_account_card)).
                    showAt(location[0], location[1], Toast.LENGTH_LONG);
        } else if (wimaxContactChooser.getSimCardNumber().trim().length() != 11) {
            wimaxContactChooser.getLocationInWindow(location);
            validationPopup.
                    setMessage(getString(R.string.false_simcard_number)).
                    showAt(location[0], location[1], Toast.LENGTH_LONG);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * The PIN tab has no phone number, so only the source selection is checked.
     */
    private boolean validatePin() {
        boolean result;
        int[] location;
        result = false;
        if (validationPopup == null) {
            validationPopup = new ErrorToast("");
        }
        location = new int[2];
        if (sourceAdapter.getSelectedTag() == null) {
            sourceSpinner.getLocationInWindow(location);
            validationPopup.
                    setMessage(getString(R.string.validation_error_select_source_account_card)).
                    showAt(location[0], location[1], Toast.LENGTH_LONG);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Same order as validateWimax, applied to the top-up chooser: source first, then a trimmed
     * number of exactly 11 characters.
     */
    private boolean validateTopUp() {
        boolean result;
        int[] location;
        result = false;
        if (validationPopup == null) {
            validationPopup = new ErrorToast("");
        }
        location = new int[2];
        if (sourceAdapter.getSelectedTag() == null) {
            sourceSpinner.getLocationInWindow(location);
            validationPopup.
                    setMessage(getString(R.string.validation_error_select_source_account_card)).
                    showAt(location[0], location[1], Toast.LENGTH_LONG);
        } else if (topUpContactChooser.getSimCardNumber().trim().length() != 11) {
            topUpContactChooser.getLocationInWindow(location);
            validationPopup.
                    setMessage(getString(R.string.false_simcard_number)).
                    showAt(location[0], location[1], Toast.LENGTH_LONG);
        } else {
            result = true;
        }
        return result;
    }


}
