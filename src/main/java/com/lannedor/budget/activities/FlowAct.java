/*
 * Shows the transaction flow list and balance of one source picked in a spinner: a bank account, a
 * card, or an extra row tagged with CandoAccountTag. onCreate calls initViews to fill the spinner
 * from EntryManager, then handles a response or send error passed in the launching intent.
 * showSourceFlows fills the screen from data already stored in BankAccountManager or
 * SourceManager. requestBalance gets a second password, from CacheManager or a PasswordDialog,
 * before sendFlowBalanceRequest sends a request through MessageSender. Replies come back through
 * Notify_MessageReceive and Notify_StatusChanged, and handleCommandResponse stores them before
 * rebinding. notificationId and flowState track the latest request.
 */
package com.lannedor.budget.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lannedor.account.AsrUser;
import com.lannedor.net.model.DataBlockC;
import com.lannedor.net.model.DateRecord;
import com.lannedor.net.model.MessageFactory;
import com.lannedor.net.model.Packet17;
import com.lannedor.net.model.Packet18;
import com.lannedor.net.model.StatusBlock;
import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.R;
import com.lannedor.budget.codes.ActionResult;
import com.lannedor.budget.codes.MessageCodes;
import com.lannedor.budget.codes.OpcodeRegistry;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.budget.communication.MessageListener;
import com.lannedor.budget.communication.MessageManager;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.communication.PendingMessage;
import com.lannedor.budget.manager.BankAccountManager;
import com.lannedor.budget.manager.EntryManager;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.manager.OutboxManager;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.manager.SourceManager;
import com.lannedor.budget.model.BankCard;
import com.lannedor.budget.model.Contact;
import com.lannedor.budget.model.FlowDetails;
import com.lannedor.budget.model.PersonInfo;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.model.Statement;
import com.lannedor.budget.model.StatementItem;
import com.lannedor.budget.utilacts.BusinessErrorDialog;
import com.lannedor.budget.utilacts.CommunicationErrorDialog;
import com.lannedor.budget.utilacts.LayoutDialog;
import com.lannedor.budget.utilacts.PasswordDialog;
import com.lannedor.budget.utilacts.ToastMessage;
import com.lannedor.budget.util.DeviceIdGenerator;
import com.lannedor.util.DisplayUtils;
import com.lannedor.budget.util.FormatUtils;
import com.lannedor.budget.util.ShareSheet;
import com.lannedor.c.a.message.ProtocolMessage;
import com.lannedor.protocol.response.item.PackedRecord;
import com.lannedor.util.ListManager;
import com.lannedor.util.SpinnerManager;
import com.google.gson.Gson;

import java.util.Enumeration;
import java.util.List;

import okhttp3.OkHttpClient;

/**
 * Implements MessageListener so MessageManager can call back for the ids attached in
 * sendFlowBalanceRequest and handleSendError; onDestroy detaches it again.
 */
public class FlowAct extends BudgetBaseActivity implements MessageListener {
    private TextView detailTitle;
    ListView flowList;
    private ListManager flowAdapter;
    SpinnerManager sourceAdapter;
    int requestCode;
    private TextView detailAmount, dateView, descriptionView;
    private LinearLayout sendLayout;
    private Spinner sourceSpinner;
    private TextView updateTimeText;
    TextView balanceText;
    private long accountId;
    private String sourceName;
    private View detailsLayout;
    private ImageView refreshButton;
    /**
     * Holds the id from the intent extra or from the latest MessageSender.sendRequest call. Every
     * send or resend overwrites it.
     */
    long notificationId;
    /**
     * requestBalance fills this from the CacheManager reminder when password saving is on, and
     * sendFlowBalanceRequest copies it into the outgoing record. It must be set before that method
     * runs.
     */
    String secondPassword;
    /**
     * Balance shown by showCanDoCharge. Zero is rendered as FormatUtils.formatAmount of an empty
     * string instead of "0".
     */
    int balanceValue = 0;
    private String activeContact;
    /**
     * Set to 0 when a request is sent, 4 when a successful reply is stored, 1 on a send error, 2
     * on a business error and 3 on a password error.
     */
    int flowState = 0;
    /**
     * While true, list rows keep the whole formatted date text minus its first two characters.
     * When false, only the part before the first space is kept.
     */
    private boolean compactDates = true;
    /**
     * Statement last passed to bindAccountFlows; bindCardFlows resets it to null because cards
     * carry no statement here.
     */
    private Statement selectedFlow = null;
    View recommendationView, transferView, balanceView, updateView;
    OkHttpClient httpClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, new Boolean[]{true, true, true}, getString(R.string.title_flow));
        openedClassId = 3;
        setContentView(R.layout.flow);
        // The value is an account number, a card number or the literal "ContactAsr24", and
        // initViews uses it to preselect the matching spinner row.
        activeContact = getIntent().getStringExtra("ActiveContact");
        accountId = BankAccountManager.getInstance().getDefaultAccountId();
        sourceName = SourceManager.getInstance().getDefaultSourceName();
        // Must run before the intent handling below, which reads sourceAdapter and sourceSpinner.
        initViews();

        try {
            // A ResponseCommand extra is processed as if it had just arrived. On success the
            // spinner moves to the row the reply belongs to.
            if (getIntent().hasExtra("ResponseCommand")) {
                notificationId = getIntent().getLongExtra("ResponseNotificationID", 0);
                ProtocolMessage msg = (ProtocolMessage) getIntent().getSerializableExtra("ResponseCommand");

                // handleCommandResponse returns true only for a result code that MessageCodes maps
                // to ACTION_SUCCESS.
                boolean passwordSet = handleCommandResponse(notificationId, msg);
                if (passwordSet) {
                    // For an account reply the tag is the end stamp, the same key
                    // handlePasswordError uses for accounts. For a card reply it is the number in
                    // the first field.
                    String tag = "";
                    if (msg.getCommands().get(0) instanceof StatusBlock) {
                        tag = tag + ((StatusBlock) msg.getCommands().get(0)).getEndStamp();
                    } else if (msg.getCommands().get(0) instanceof Packet18) {
                        tag = ((Packet18) msg.getCommands().get(0)).getFirst().getValue();
                    }
                    // indexOf returns -1 when no row's contact text equals the tag, and then the
                    // selection stays as initViews left it.
                    int position = sourceAdapter.indexOf(R.id.spnAccRow_contact, tag);
                    if (position != -1)
                        sourceSpinner.setSelection(position);
                }
            } else if (getIntent().hasExtra("ResponseSendError")) {
                notificationId = getIntent().getLongExtra("ResponseNotificationID", 0);
                // Code -1 is never 6, so handleSendError shows the communication error dialog
                // instead of resending over SMS.
                handleSendError(notificationId, -1);
            }
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException aioob) {
            aioob.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from every message id it was attached to, so replies arriving
        // later do not touch destroyed views.
        MessageManager.getInstance().removeListenerFromAll(this);
    }

    private void initViews() {
        detailsLayout = findViewById(R.id.flowDetailsLayout);

        detailTitle = (TextView) detailsLayout.findViewById(R.id.flowDetailsTitle);
        detailAmount = (TextView) detailsLayout.findViewById(R.id.flowDetailsAmount);
        dateView = (TextView) detailsLayout.findViewById(R.id.flowDetailsDate);
        descriptionView = (TextView) detailsLayout.findViewById(R.id.flowDetailsDescription);
        sendLayout = (LinearLayout) detailsLayout.findViewById(R.id.btnSend);

        balanceText = (TextView) findViewById(R.id.flow_txtBalance);
        updateTimeText = (TextView) findViewById(R.id.flow_txtUpdateTime);

        flowList = (ListView) findViewById(R.id.flow_lstFlows);
        // The placeholder header takes list position 0, so every data row's position is one higher
        // than its index in flowAdapter. onFlowItemClick corrects for this.
        View placeholder = getLayoutInflater().inflate(R.layout.view_header_placeholder, flowList, false);
        flowList.addHeaderView(placeholder);

        flowList.setOnItemClickListener(FlowItemClickForwarder.create(this));
        // The five ids match, in order, the five values each flowAdapter.add call passes: date
        // text, amount, direction icon, explanation and currency.
        flowAdapter = new ListManager(flowList, R.layout.flow_row,
                new int[]{R.id.flowrow_date, R.id.flowrow_amount, R.id.flowrow_directionIV, R.id.flowrow_explain, R.id.flowrow_currency});

        // Each size is a dimension in pixels, passed through getFontSizeByType, converted to dp
        // and truncated to an int.
        flowAdapter.setTextSize(R.id.flowrow_date, (int) DisplayUtils.pxToDp(getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize2_table3_value))));
        flowAdapter.setTextSize(R.id.flowrow_amount, (int) DisplayUtils.pxToDp(getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize2_table2_value))));
        flowAdapter.setTextSize(R.id.flowrow_currency, (int) DisplayUtils.pxToDp(getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize2_table3_value))));
        flowAdapter.setTextSize(R.id.flowrow_explain, (int) DisplayUtils.pxToDp(getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize2_table3_value))));

        sourceSpinner = (Spinner) findViewById(R.id.spnrSource);

        // Spinner columns are contact text, label, amount, icon and currency. Each row's tag is
        // its Contact, or a CandoAccountTag for the extra row.
        sourceAdapter = new SpinnerManager(sourceSpinner, R.layout.spinner_account_row,
                new int[]{R.id.spnAccRow_contact, R.id.spnAccRow_label, R.id.spnAccRow_amount, R.id.spnAccRow_imgIcon, R.id.spnAccRow_currency});
        sourceAdapter.setTextSize(R.id.spnAccRow_contact, (int) DisplayUtils.pxToDp(getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_option))));
        sourceAdapter.setTextSize(R.id.spnAccRow_label, (int) DisplayUtils.pxToDp(getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_option))));
        sourceAdapter.setTextSize(R.id.spnAccRow_amount, (int) DisplayUtils.pxToDp(getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_option))));
        sourceAdapter.setTextSize(R.id.spnAccRow_currency, (int) DisplayUtils.pxToDp(getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_table3_value))));

        boolean hasSourceFilter = (activeContact != null && activeContact.length() > 0);
        // Index of the row to preselect. Card and CandoAccountTag matches apply only while no
        // earlier row has matched.
        int asrPosition = -1;

        // Only accounts (type 1) and cards (type 2) of card type 1 (this bank's) become rows. Other
        // entries are skipped.
        Contact[] items = EntryManager.getInstance().getValidEntries();
        // When getValidEntries returns null, the spinner is not cleared and no entry rows are
        // added.
        if (items != null) {
            sourceAdapter.clear();
            String currency = getString(R.string.currency);
            for (int i = 0; i < items.length; i++) {
                if (items[i].getType() == 1) {
                    // A balance of -1 leaves both the amount and the currency columns empty. Any
                    // other balance is shown through formatThousands with the currency string.
                    int row = sourceAdapter.add(
                            new Object[]{FormatUtils.formatByStyle("" + items[i].getAccount().getAccountNumber(), 1), items[i].getAccount().getLabel(),
                                    items[i].getAccount().getBalance() == -1 ? "" : FormatUtils.formatThousands(items[i].getAccount().getBalance()),
                                    R.drawable.tejarat_logo, items[i].getAccount().getBalance() == -1 ? "" : currency}, items[i]);
                    // The account number is compared as a plain decimal string, ignoring case, not
                    // in the formatted form shown in the row.
                    if (hasSourceFilter && activeContact.equalsIgnoreCase("" + items[i].getAccount().getAccountNumber()))
                        asrPosition = row;
                } else if (items[i].getType() == 2 && items[i].getSource().getType() == 1) {
                    int row = sourceAdapter.add(
                            new Object[]{FormatUtils.formatByStyle(items[i].getSource().getNumber(), 2), items[i].getSource().getLabel(),
                                    items[i].getSource().getBalance() == -1 ? "" : FormatUtils.formatThousands(items[i].getSource().getBalance()),
                                    R.drawable.icon_card, items[i].getSource().getBalance() == -1 ? "" : currency}, items[i]);
                    if (hasSourceFilter && asrPosition == -1 && activeContact.equalsIgnoreCase(items[i].getSource().getNumber()))
                        asrPosition = row;
                }
            }
            // Resets the spinner to the first row after refilling.
            sourceSpinner.setSelection(0);
        }

        // The Cando row is added last and tagged with a CandoAccountTag instead of a Contact;
        // showSourceFlows and requestBalance branch on that tag. Its amount starts empty while
        // CandoCreditTask runs.
        if (AppPreferences.getInstance().isShowCanDoUsername() && AsrUser.Instance.hasAccount()) {
            int pos = sourceAdapter.add(new Object[]{AsrUser.Instance.getUsername(), getString(R.string.cando_acc), startBackgroundFetch(), R.drawable.cando, ""}, new CandoAccountTag());
            // Only the literal "ContactAsr24" in the ActiveContact extra selects this row.
            if (hasSourceFilter && asrPosition == -1 && activeContact.equalsIgnoreCase("ContactAsr24"))
                asrPosition = pos;
            sourceSpinner.setSelection(0);
        }

        // The listener is attached after the rows are filled, and the preselection below is
        // applied after that.
        sourceSpinner.setOnItemSelectedListener(new FlowSpinnerSelectionListener(this));
        if (asrPosition != -1)
            sourceSpinner.setSelection(asrPosition);

        refreshButton = (ImageView) findViewById(R.id.btnRefresh);

        // One listener instance serves the update-time area, the balance area and the transfer OK
        // button.
        FlowDetailsClickListener flowDetailsListener = new FlowDetailsClickListener(this);

        findViewById(R.id.flow_lytUpdateTime).setOnClickListener(flowDetailsListener);
        findViewById(R.id.flow_lytBalance).setOnClickListener(flowDetailsListener);

        findViewById(R.id.transfer_money_btnOK).setOnClickListener(flowDetailsListener);
        findViewById(R.id.recommTitleRight).setOnClickListener(new FlowNextStepClickListener(this));
        findViewById(R.id.recommHelpIbtn).setOnClickListener(new FlowHelpClickListener(this));

        // Only API 11 and later get the delayed 200 ms init runnable and the scroll listener.
        // Older versions skip both.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new Handler().postDelayed(new FlowViewInitRunnable(this), 200);

            flowList.setOnScrollListener(new FlowScrollListener(this));
        }

        // swipeRefreshLayout comes from the base activity. When the layout has none, neither the
        // guide nor pull-to-refresh is set up.
        if (swipeRefreshLayout != null) {
            showUpdateBalanceGuide(sourceAdapter);

            swipeRefreshLayout.setOnRefreshListener(new FlowBalanceRefreshListener(this));
        }
    }

    /**
     * Maps the clicked list position to a flowAdapter row. For example, position 3 opens the row
     * at index 2. Position 0 is the header and is ignored.
     */
    final void onFlowItemClick(AdapterView parent, View v, int position, long id) {
        if (position == 0)//header placeholder
            return;
        showFlowDetails((StatementItem) flowAdapter.getTag(position - 1));
    }

    /**
     * Binds the data before starting the slide-in, so the panel animates with its final content.
     * Setting detailsVisible makes Back close the panel first.
     */
    private void showFlowDetails(StatementItem flow) {
        bindFlowDetails(flow);

        Animation anim = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_top);
        final View slideComponent =
                detailsLayout.findViewById(R.id.scrollView);
        slideComponent.startAnimation(anim);

        detailsLayout.setVisibility(View.VISIBLE);
        detailsVisible = true;
    }

    /**
     * Fills the details panel from one statement item. The same fields feed a FlowDetails object
     * that is sent as JSON to any app handling the "openBudgetManagerV2" action.
     */
    private void bindFlowDetails(final StatementItem flow) {
        String title = OpcodeRegistry.getInstance().getDescription(flow.getKind());

        // An empty or null description from OpcodeRegistry hides the title view instead of showing
        // blank text.
        if (!TextUtils.isEmpty(title)) {
            detailTitle.setVisibility(View.VISIBLE);
            detailTitle.setText(title);
        } else {
            detailTitle.setVisibility(View.GONE);
        }

        // The amount text is formatThousands of getDate(), the value the list rows also show as
        // the amount.
        detailAmount.setText(FormatUtils.formatThousands(flow.getDate()));
        // Title "C" selects green with a plus icon. Any other value selects red with a minus icon.
        boolean isIncome = flow.getTitle().equalsIgnoreCase("C");
        detailAmount.setTextColor(isIncome ? ResourcesCompat.getColor(getResources(), R.color.dark_green, null) : ResourcesCompat.getColor(getResources(), R.color.dark_red, null));
        detailAmount.setCompoundDrawablesWithIntrinsicBounds(isIncome ? R.drawable.plus : R.drawable.minus, 0, 0, 0);

        // The text passed to formatDateTime is getPayee() and getAccount() joined together, as in
        // the list rows.
        dateView.setText(FormatUtils.formatDateTime(flow.getPayee() + flow.getAccount(), false));

        if (TextUtils.isEmpty(flow.getNote())) {
            descriptionView.setVisibility(View.GONE);
        } else {
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setText(flow.getNote());
        }

        sendLayout.setOnClickListener(FlowEntryClickForwarder.create(this, flow));

        // The intent carries the caller tag and the serialized FlowDetails. It is built again each
        // time a row is shown.
        Intent intent = new Intent("openBudgetManagerV2");
        intent.putExtra("caller", "tmb");
        FlowDetails flowDetails = new FlowDetails(title, flow.getDate(),
                isIncome, flow.getPayee(), flow.getAccount(), flow.getNote());
        intent.putExtra("flow", new Gson().toJson(flowDetails));
        // When no installed activity resolves the action, the save-in-other-apps button is hidden.
        if (isIntentHandled(intent)) {
            findViewById(R.id.btnSaveInOtherApps).setOnClickListener(FlowIntentClickForwarder.create(this, intent));
        } else findViewById(R.id.btnSaveInOtherApps).setVisibility(View.GONE);
    }

    /**
     * Passes the item's getDetailsText to the share sheet, under the transaction-details title and
     * with the app link added.
     */
    void copyTransactionDetails(StatementItem flow, View v) {
        ShareSheet.getInstance(this).withAppLink().share(getString(R.string.transaction_details), flow.getDetailsText());
    }

    /**
     * Logs the analytics event first, then opens a chooser so the user picks the receiving app
     * even when only one matches.
     */
    void shareReceipt(Intent intent, View v) {
        sendToAnalyticsEvent("flowReceipt", "importApp", "flow", 0L);

        startActivity(Intent.createChooser(intent, getString(R.string.use_in_other_apps)));
    }

    /**
     * True while the details panel is shown. onBackPressed reads it to decide between closing the
     * panel and leaving.
     */
    private boolean detailsVisible = false;

    /**
     * Hides the panel without animation and does nothing when it is already hidden.
     */
    private void hideDetails() {
        if (detailsVisible) {
            detailsVisible = false;
            detailsLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Account flows are reloaded from BankAccountManager, and card data from SourceManager by card
     * number. A missing card leaves the list as it was.
     */
    void showSourceFlows(int position) {
        // The CandoAccountTag row has no statement, so it gets the charge layout. Every other tag
        // is treated as a Contact below.
        if (sourceAdapter.getSelectedTag() instanceof CandoAccountTag) {
            showCanDoCharge();
        } else {
            flowList.setVisibility(View.VISIBLE);
            findViewById(R.id.flow_lytUpdateTimeChild).setVisibility(View.VISIBLE);
            findViewById(R.id.canDoChargeLayout).setVisibility(View.INVISIBLE);
            updateTimeText.setVisibility(View.VISIBLE);

            Contact contact = (Contact) sourceAdapter.getSelectedTag();
            if (contact.getType() == 1) {
                int accountId = contact.getAccount().getId();
                // Reads the statement stored for this account id. Nothing is fetched from the
                // network here.
                Statement flow = BankAccountManager.getInstance().getAccountDetails(accountId, 0, 9);
                bindAccountFlows(flow, contact.getAccount().getBalanceType());
            } else {
                String name = contact.getSource().getNumber();
                PersonInfo person = SourceManager.getInstance().getSourceByName(name);
                bindCardFlows(person);
            }
            // Stops the spinning refresh icon, since the screen now shows stored data.
            setRefreshAnimation(false);
        }
    }

    /**
     * When isSMSFinal is true, no rotation is ever started. Both stop paths call
     * updateSpinnerSourceStatus(0).
     */
    void setRefreshAnimation(boolean started) {
        if (!isSMSFinal()) {
            if (started) {
                // Rotates the icon a full turn about its centre every 2 seconds, at constant speed
                // because of the linear interpolator. It repeats until clearAnimation is called.
                RotateAnimation rotate = new RotateAnimation(0, 360,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setDuration(2000);
                rotate.setRepeatCount(Animation.INFINITE);
                rotate.setRepeatMode(Animation.RESTART);
                rotate.setInterpolator(new LinearInterpolator());
                refreshButton.startAnimation(rotate);
            } else {
                refreshButton.clearAnimation();
                updateSpinnerSourceStatus(0);
            }
        } else
            updateSpinnerSourceStatus(0);
    }


    /**
     * A null statement leaves every view unchanged but still clears selectedFlow. The second
     * parameter is not read.
     */
    private void bindAccountFlows(Statement flow, int contactId) {
        selectedFlow = flow;
        if (flow != null) {

            updateTimeText.setText(FormatUtils.formatDateTime(flow.getUpdateTime(), false));

            // The account is looked up by the statement's type, which toAccountFlow sets to the
            // account id.
            BankCard account = BankAccountManager.getInstance().getAccountAt(selectedFlow.getType());
            // -1 shows nothing and 0 shows "0". Otherwise balance type 1 gets a "+" prefix and any
            // other type gets "-".
            if (account.getBalance() == -1)
                balanceText.setText("");
            else if (account.getBalance() == 0) //No Charge
                balanceText.setText("0");
            else if (account.getBalanceType() == 1)
                balanceText.setText("+" + FormatUtils.formatThousands(account.getBalance()));
            else balanceText.setText("-" + FormatUtils.formatThousands(account.getBalance()));
            flowAdapter.clear();

            Resources r = getResources();
            int greenColor = r.getColor(R.color.dark_green);
            int redColor = r.getColor(R.color.dark_red);
            int textColor = r.getColor(R.color.text_dark);
            String currency = getString(R.string.currency);

            for (StatementItem item : flow.getItems()) {
                // "C" marks an incoming amount
                boolean isIncome = item.getTitle().equalsIgnoreCase("C");
                // Drops the first two characters of the formatted date and time. With compactDates
                // off, the text is also cut at the first space, so "ABCD EF" becomes "CD EF" and
                // then "CD".
                String source = FormatUtils.formatDateTime(item.getPayee() + item.getAccount(), false).substring(2);

                if (!compactDates)
                    source = source.substring(0, source.indexOf(" "));
                String amount = FormatUtils.formatThousands(item.getDate());

                String description = OpcodeRegistry.getInstance().getDescription(item.getKind());
                // Only the amount column takes green or red; the others use text_dark. The item
                // itself is the row tag that onFlowItemClick reads back.
                flowAdapter.add(
                        new Object[]{
                                source, amount, isIncome ? R.drawable.plus : R.drawable.minus,
                                description != null ? description : "", currency
                        },
                        new Integer[]{
                                textColor, isIncome ? greenColor : redColor, textColor, textColor, textColor
                        }, item);
            }
            account.getBalanceType();
            String balance;
            // Same rules as the balance header, except that type 1 gets no "+". So balance 2500 of
            // type 1 shows "+" plus formatThousands(2500) above but no sign in the spinner.
            if (account.getBalance() == -1)
                balance = "";
            else if (account.getBalance() == 0)
                balance = "0";
            else if (account.getBalanceType() == 1)
                balance = FormatUtils.formatThousands(account.getBalance());
            else balance = "-" + FormatUtils.formatThousands(account.getBalance());
            // Updates every spinner row whose contact text equals the account number as a plain
            // string. An empty balance also empties that row's currency.
            String[] descriptions = sourceAdapter.getValues(R.id.spnAccRow_contact);
            for (int i = 0; i < descriptions.length; i++) {
                if (("" + account.getAccountNumber()).equalsIgnoreCase(descriptions[i])) {
                    sourceAdapter.setValue(i, R.id.spnAccRow_amount, balance);
                    sourceAdapter.setValue(i, R.id.spnAccRow_currency, balance.equals("") ? "" : currency);
                }
            }
        }
    }

    /**
     * Cards show only balance and update time, because the flow list is cleared and nothing is
     * added. Here the -1 and 0 cases are tested before balance type 1.
     */
    private void bindCardFlows(PersonInfo person) {
        // No statement exists for a card, so the account statement from an earlier selection is
        // dropped.
        selectedFlow = null;
        if (person != null) {

            if (person.getBalance() == -1)
                balanceText.setText("");
            else if (person.getBalance() == 0)
                balanceText.setText("0");
            else if (person.getBalanceType() == 1)
                balanceText.setText("+" + FormatUtils.formatThousands(person.getBalance()));
            else
                balanceText.setText("-" + FormatUtils.formatThousands(person.getBalance()));

            String dateAndTime = FormatUtils.formatDateTime(person.getUpdateTime(), false);
            updateTimeText.setText(dateAndTime);

            flowAdapter.clear();
            // Follows the balance rules above, except that type 1 gets no "+" sign.
            String accBal = person.getBalance() == -1 ? "" : person.getBalance() == 0 ? "0" : person.getBalanceType() == 1 ? FormatUtils.formatThousands(person.getBalance()) : "-" + FormatUtils.formatThousands(person.getBalance());
            String currency = getString(R.string.currency);

            String[] descriptions = sourceAdapter.getValues(R.id.spnAccRow_contact);
            for (int i = 0; i < descriptions.length; i++) {
                // The card number is formatted with dashes before comparing, to match the text in
                // the spinner's contact column.
                if (FormatUtils.formatWithDashes(person.getNumber()).equalsIgnoreCase(descriptions[i])) {
                    sourceAdapter.setValue(i, R.id.spnAccRow_amount, accBal);
                    sourceAdapter.setValue(i, R.id.spnAccRow_currency, currency);
                }
            }
        }
    }

    /**
     * Shows the charge layout instead of the list and the update time. requestBalance checks that
     * layout's visibility to choose its branch.
     */
    private void showCanDoCharge() {
        if (balanceValue == 0)
            balanceText.setText(FormatUtils.formatAmount(""));
        else balanceText.setText(FormatUtils.formatAmount("" + balanceValue));

        updateTimeText.setVisibility(View.INVISIBLE);
        flowList.setVisibility(View.INVISIBLE);
        findViewById(R.id.canDoChargeLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.flow_lytUpdateTimeChild).setVisibility(View.INVISIBLE);
    }

    /**
     * Triggered as a refresh. On the charge layout it opens the charge link; otherwise it starts a
     * balance request for the selected Contact.
     */
    final void requestBalance() {
        if (findViewById(R.id.canDoChargeLayout).getVisibility() == View.VISIBLE) {
            // When no app handles the custom scheme, the intent's data is replaced by a web
            // address so a browser can open it.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("cando://buycharge"));
            if (!isIntentHandled(intent))
                intent.setData(Uri.parse("http://charge.example/"));
            startActivity(intent);
        } else {
            // The key is the card number for cards and the account number as a decimal string for
            // accounts. The same key is used to store and look up saved passwords.
            String uniqueId = "";
            Contact contact = (Contact) sourceAdapter.getSelectedTag();
            int contactType;
            // A null tag or an empty key sends nothing and shows no dialog.
            if (contact != null) {
                contactType = contact.getType();
                if (contactType == 2)
                    uniqueId = contact.getSource().getNumber();
                else uniqueId += contact.getAccount().getAccountNumber();

                if (uniqueId.length() > 0) {
                    // A saved password is reused only when saving is enabled and CacheManager
                    // still holds an active reminder for this key. Otherwise the user is asked
                    // through a PasswordDialog.
                    if (AppPreferences.getInstance().isAccCardPassSave() &&
                            CacheManager.getInstance().isReminderActive("security", uniqueId)) {
                        secondPassword = CacheManager.getInstance().getReminderValue("security", uniqueId);
                        sendFlowBalanceRequest();
                    } else {
                        PasswordDialog dlg = new PasswordDialog(this, uniqueId, new FlowPinSecurityCallback(this), false, contactType);

                        // For cards the dialog message is replaced with the second-password
                        // prompt.
                        if (contactType == 2)
                            ((TextView) dlg.findView(R.id.getPass_txtMsg)).setText(R.string.enter_second_pass);

                        dlg.show();
                    }
                }
            }
        }
    }

    /**
     * Builds and sends the balance request for the selected Contact using secondPassword. The tag
     * must be a Contact, not a CandoAccountTag.
     */
    final void sendFlowBalanceRequest() {
        final Contact con = (Contact) sourceAdapter.getSelectedTag();

        if (con.getType() == 2) {// 1: account - 2: card
            PersonInfo person = con.getSource();

            // Each request takes the next transaction sequence number and the device id.
            Packet17 newPacket17 = MessageFactory.getInstance().newIntRecord(SequenceManager.getInstance().nextTransactionSequence());

            newPacket17.getPrimaryBlock().setValue(DeviceIdGenerator.getInstance().getDeviceId(this));

            // 16-digit cards with this prefix are sent padded to 19 digits
            String accnt =
                    person.getNumber().startsWith("627353") && person.getNumber().length() == 16 ?
                            person.getNumber() + "000" :
                            person.getNumber();

            newPacket17.getFirst().setValue(accnt);
            newPacket17.getThird().setValue(person.getCvv2());
            newPacket17.getFourth().setValue(person.getExpiryYear());
            newPacket17.getFifth().setValue(person.getExpiryMonth());
            newPacket17.getSecond().setValue(secondPassword);

            notificationId = MessageSender.getInstance().sendRequest(newPacket17, 3);
            // Attaching the listener to the returned id routes the reply and status changes for
            // this request to Notify_MessageReceive and Notify_StatusChanged.
            MessageManager.getInstance().attachListener(notificationId, this);
            flowState = 0;

            setRefreshAnimation(true);
        } else {
            BankCard account = con.getAccount();

            DataBlockC newRecord = MessageFactory.getInstance().newPlainRecord(SequenceManager.getInstance().getNextTransactionSequenceString());
            newRecord.getPrimaryBlock().setValue(DeviceIdGenerator.getInstance().getDeviceId(this));
            newRecord.getPrimary().setValue("" + account.getAccountNumber());
            // The value in this field depends on whether isSMSFinal is true.
            if (!isSMSFinal())
                newRecord.getSenary().setValue("10");
            else newRecord.getSenary().setValue("5");
            newRecord.getSecondary().setValue("");
            newRecord.getQuaternary().setValue("");
            newRecord.getTertiary().setValue("");
            newRecord.getQuinary().setValue("");
            newRecord.getOctonary().setValue("1");
            newRecord.getNonary().setValue(secondPassword);

            notificationId = MessageSender.getInstance().sendRequest(newRecord, 3);
            MessageManager.getInstance().attachListener(notificationId, this);
            flowState = 0;

            setRefreshAnimation(true);
        }
    }

    /**
     * MATCH_DEFAULT_ONLY limits the query to activities in CATEGORY_DEFAULT, the ones
     * startActivity can launch for an implicit intent.
     */
    private boolean isIntentHandled(Intent intent) {
        List<ResolveInfo> apps = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return apps != null && apps.size() > 0;
    }

    @Override
    public boolean Notify_MessageReceive(long id, ProtocolMessage msg) {
        boolean listenerAssigned = true;
        PendingMessage message = MessageManager.getInstance().fetchMessage(id, false);
        if (msg != null && msg.getCommands() != null && msg.getCommands().size() > 0) {
            if (message != null && (message.getStatus() == 3 || message.getStatus() == 56))
                handleCommandResponse(id, msg);
            else {
                super.Notify_MessageReceive(id, msg);
                listenerAssigned = false;
            }
        } else if (message != null && (message.getStatus() == 3 || message.getStatus() == 56))
            handleSendError(message.getId(), -1);
        return listenerAssigned;
    }

    @Override
    public void Notify_StatusChanged(long requestId, int oldState, int newState) {
        PendingMessage message = MessageManager.getInstance().fetchMessage(requestId, false);
        if (message != null && (message.getStatus() == 3 || message.getStatus() == 56)) {
            if (newState == 2 || newState == 6)
                handleSendError(message.getId(), newState);
            else if (newState == 5) {
                final LayoutDialog tempDlg = new LayoutDialog(this, R.layout.error_temporary_down_dlg, null);
                tempDlg.findView(R.id.btnReturn).setOnClickListener(new FlowDialogConfirmListener(this, tempDlg));
                tempDlg.show();
            } else if (newState == 1 && isSMSFinal()) {
                ToastMessage toast = new ToastMessage(getString(R.string.request_sent_wait));
                toast.showFor(Toast.LENGTH_LONG);
            }
        }

        // Other messages go to the base class. A message MessageManager no longer holds is
        // forwarded nowhere.
        if (message != null && message.getStatus() != 3 && message.getStatus() != 56)
            super.Notify_StatusChanged(requestId, oldState, newState);
    }

    /**
     * Assumes the first command is a DateRecord and lets the base checkUpdate see it first. Its
     * result code chooses password error, business error or success; any other action does nothing
     * and returns false.
     */
    private boolean handleCommandResponse(long id, ProtocolMessage msg) {
        DateRecord info = (DateRecord) msg.getCommands().get(0);

        checkUpdate(info);

        if (MessageCodes.getInstance().getAction(info.getLengthA()) == ActionResult.ACTION_ERROR_PASSWORD)
            handlePasswordError(info, id);
        else if (MessageCodes.getInstance().getAction(info.getLengthA()) == ActionResult.ACTION_ERROR_BUSINESS)
            handleBusinessError(info, id);
        else if (MessageCodes.getInstance().getAction(info.getLengthA()) == ActionResult.ACTION_SUCCESS) {
            // On success the outbox reminder and the pending message are removed before the data
            // is stored.
            OutboxManager.getInstance().deleteReminderAt(id);
            MessageManager.getInstance().removeMessage(id);

            if (info instanceof StatusBlock) {
                Statement receivedFlow = toAccountFlow((StatusBlock) info);
                setRefreshAnimation(false);

                // The stored statement is shown only if the selected row is still an account whose
                // id equals the statement's type. A reply for another source is stored but not
                // displayed.
                if (receivedFlow != null && sourceAdapter.getSelectedTag() instanceof Contact && ((Contact) sourceAdapter.getSelectedTag()).getType() == 1) {
                    if (((Contact) sourceAdapter.getSelectedTag()).getAccount().getId() == receivedFlow.getType()) {
                        bindAccountFlows(receivedFlow, 1);
                    }
                }
            } else if (info instanceof Packet18) {
                PersonInfo flows = updateCardFlow((Packet18) info);
                setRefreshAnimation(false);

                // Cards rebind only when the selected card number equals, ignoring case, the
                // number of the stored record.
                if (flows != null && sourceAdapter.getSelectedTag() instanceof Contact && ((Contact) sourceAdapter.getSelectedTag()).getType() == 2) {
                    if (((Contact) sourceAdapter.getSelectedTag()).getSource().getNumber().equalsIgnoreCase(flows.getNumber()))
                        bindCardFlows(flows);
                }
            }
            return true;
        }

        return false;
    }

    /**
     * Turns a statement reply into a Statement, saves it through BankAccountManager and returns
     * it. The account is looked up by the end stamp.
     */
    private Statement toAccountFlow(StatusBlock statement) {
        flowState = 4;

        // Marks the saved password for this account as done so CacheManager can track it.
        if (AppPreferences.getInstance().isAccCardPassSave())
            CacheManager.getInstance().markReminderDone("security", "" + statement.getEndStamp());

        Statement flow = new Statement();
        BankCard account = BankAccountManager.getInstance().getAccountById(statement.getEndStamp());

        flow.setType(account.getId());
        flow.setResultCode("" + statement.getLengthA());
        flow.setBeginStamp(statement.getBeginStamp());
        // Dates are the year followed by a two-digit month and day, so month 3 and day 7 become
        // "03" and "07" after the year. A zero year gives an empty string.
        flow.setStartDate((statement.getSectorYear() == 0) ? "" :
                "" + statement.getSectorYear() + String.format("%02d", statement.getSectorMonth()) + String.format("%02d", statement.getSectorDay()));
        flow.setEndDate((statement.getSector2Year() == 0) ? "" :
                "" + statement.getSector2Year() + String.format("%02d", statement.getSector2Month()) + String.format("%02d", statement.getSector2Day()));
        // Update time adds a two-digit hour and minute after the date digits.
        flow.setUpdateTime("" + statement.getYear() + String.format("%02d", statement.getMonth()) + String.format("%02d", statement.getDay()) +
                String.format("%02d", statement.getHour()) + String.format("%02d", statement.getMinute()));
        flow.setRawLow((int) statement.getRawLow());
        flow.setRawHigh((int) statement.getRawHigh());
        flow.setCountA(statement.getCountA());

        int index = 0;
        Enumeration item = statement.getDetail().enumerate();
        while (item.hasMoreElements()) {
            PackedRecord packed = (PackedRecord) item.nextElement();

            StatementItem flowItem = new StatementItem();
            flowItem.setAccountId(account.getId());
            flowItem.setTransactionId(packed.getTransactionId());
            flowItem.setDateString("" + packed.getYear() + String.format("%02d", packed.getMonth()) + String.format("%02d", packed.getDay()));
            flowItem.setAmount(packed.getAmount());
            flowItem.setTimeString(String.format("%02d", packed.getHour()) + String.format("%02d", packed.getMinute()));
            flowItem.setCode(packed.getCode());
            flowItem.setNote(packed.getNote());

            flowItem.setRawLow(flow.getRawLow());
            flowItem.setRawHigh(flow.getRawHigh());
            flowItem.setUpdateTime(flow.getUpdateTime());
            // Global index is the position in this page plus (pageNumber - 1) * 10. For example,
            // the third item on page 2 gets 2 + 10 = 12.
            flowItem.setIndex(index + (flow.getPageNumber() - 1) * 10);
            flowItem.setPageSize(flow.getPageCount() * 10);

            flow.getItems().add(flowItem);
            index++;
        }

        // Persists the new balance and the statement, so showSourceFlows later reads the same data
        // from BankAccountManager.
        BankAccountManager.getInstance().updateBalance(account.getOwnerId(), statement.getBeginStamp(), flow.getUpdateTime(), statement.getFlag());
        BankAccountManager.getInstance().saveAccountDetails(account.getId(), flow, statement.getExtra());

        return flow;
    }

    /**
     * Stores a card balance reply in SourceManager and returns the record re-read under the
     * resolved name, or null if none is found.
     */
    private PersonInfo updateCardFlow(Packet18 info) {
        flowState = 4;

        String name = info.getFirst().getValue();

        // fall back to the 16-digit number when the padded one is unknown
        PersonInfo person = SourceManager.getInstance().getSourceByName(name);
        if (person == null && name.length() == 19 && name.startsWith("627353"))
            name = name.substring(0, 16);

        // Uses the possibly shortened number, the same key requestBalance used to save the
        // password.
        if (AppPreferences.getInstance().isAccCardPassSave())
            CacheManager.getInstance().markReminderDone("security", name);

        long balance = info.getSize().getValue();
        int balanceType = (int) info.getCount().getValue();
        String date = info.formatDate();

        SourceManager.getInstance().insertSource(name, balance, balanceType, date);

        return SourceManager.getInstance().getSourceByName(name);
    }

    /**
     * Reads the outbox reminder before deleting it, because the resend below and the error
     * dialog's callback both need it.
     */
    private void handleSendError(long id, int code) {
        ScheduleWindow reminder = OutboxManager.getInstance().getReminder(id);
        OutboxManager.getInstance().deleteReminderAt(id);
        MessageManager.getInstance().removeMessage(id);

        setRefreshAnimation(false);
        flowState = 1;

        // resend over SMS when the preferred data channel failed
        if (code == 6 && AppPreferences.getInstance().getCommunicationMethod() == CommunicationMode.CM_PREFER_GPRS) {
            ProtocolMessage msg = new ProtocolMessage(reminder.getTitle(), true);

            Object ccc = msg.getCommands().get(0);
            if (ccc instanceof DataBlockC) {
                DataBlockC newRecord = (DataBlockC) msg.getCommands().get(0);

                newRecord.setTimeCode(SequenceManager.getInstance().nextTransactionSequence());
                // Resent DataBlockC records also get the device id again; Packet17 records keep
                // the value they had.
                newRecord.getPrimaryBlock().setValue(DeviceIdGenerator.getInstance().getDeviceId(this));

                notificationId = MessageSender.getInstance().sendRequest(newRecord, 3, CommunicationMode.CM_SMS);
                MessageManager.getInstance().attachListener(notificationId, this);
                flowState = 0;

                // The refresh icon restarts only if the resent request is for the source currently
                // selected.
                Contact con = sourceAdapter.getSelectedTag() instanceof Contact ? (Contact) sourceAdapter.getSelectedTag() : null;
                if (con != null && con.getType() == 1) {
                    if (con.getAccount().getAccountNumber() == Long.parseLong(newRecord.getPrimary().getValue()))
                        setRefreshAnimation(true);
                }
            } else if (ccc instanceof Packet17) {
                Packet17 newPacket17 = (Packet17) ccc;

                newPacket17.setTimeCode(SequenceManager.getInstance().nextTransactionSequence());

                notificationId = MessageSender.getInstance().sendRequest(newPacket17, 3, CommunicationMode.CM_SMS);
                MessageManager.getInstance().attachListener(notificationId, this);
                flowState = 0;

                Contact con = sourceAdapter.getSelectedTag() instanceof Contact ? (Contact) sourceAdapter.getSelectedTag() : null;
                if (con != null && con.getType() == 2) {
                    if (con.getSource().getNumber().equalsIgnoreCase(newPacket17.getFirst().getValue()))
                        setRefreshAnimation(true);
                }
            }
        } else {
            // For any other code or channel, the communication error dialog gets the reminder so
            // its callback can act on the failed request.
            commErrorDlg = new CommunicationErrorDialog(this, isSMSFinal(), new FlowNetworkErrorCallback(this, reminder), null);
            commErrorDlg.show(true);
        }
    }

    /**
     * Drops the saved password for the source that failed, so the next attempt does not reuse it.
     * It then asks for a new one, passing the reminder to the dialog callback.
     */
    private void handlePasswordError(DateRecord record, long requestNotificationId) {
        flowState = 3;
        ScheduleWindow reminder = OutboxManager.getInstance().getReminder(requestNotificationId);
        OutboxManager.getInstance().deleteReminderAt(requestNotificationId);
        MessageManager.getInstance().removeMessage(requestNotificationId);

        if (record instanceof StatusBlock) {
            StatusBlock rawData = (StatusBlock) record;

            setRefreshAnimation(false);
            CacheManager.getInstance().removeFirstReminder("security", "" + rawData.getEndStamp());
            PasswordDialog dlg = new PasswordDialog(this, "" + rawData.getEndStamp(), new FlowAccountSecurityCallback(this, reminder), true, 1);
            dlg.showDialog(true);
        } else if (record instanceof Packet18) {
            Packet18 info = (Packet18) record;

            setRefreshAnimation(false);
            String source = info.getFirst().getValue();
            // Strips the three padding zeros only from a 19-digit number with that prefix ending
            // in "000", giving back the 16-digit key used in CacheManager.
            if (source.startsWith("627353") && source.length() == 19 && source.endsWith("000"))
                source = source.substring(0, 16);
            CacheManager.getInstance().removeFirstReminder("security", source);
            // The last argument is 2 for cards and 1 for accounts, matching the contact type
            // requestBalance passes.
            PasswordDialog dlg = new PasswordDialog(this, source, new FlowSmsSecurityCallback(this, reminder), true, 2);
            ((TextView) dlg.findView(R.id.getPass_txtMsg)).setText(R.string.enter_second_pass);
            dlg.showDialog(true);
        }
    }

    /**
     * Business errors show the message MessageCodes gives for the result code. No password dialog
     * or resend follows.
     */
    private void handleBusinessError(DateRecord info, long requestId) {
        // Clears the outbox reminder and pending message as on success, so the failed request is
        // not kept.
        flowState = 2;
        OutboxManager.getInstance().deleteReminderAt(requestId);
        MessageManager.getInstance().removeMessage(requestId);

        setRefreshAnimation(false);

        final BusinessErrorDialog dialog = new BusinessErrorDialog(this, MessageCodes.getInstance().getDescription(info.getLengthA()));
        dialog.show();
    }

    /**
     * Starts CandoCreditTask and returns "" as the row's first amount. From API 11, execute runs
     * tasks one after another, so the thread pool executor keeps this task from waiting on others.
     */
    private String startBackgroundFetch() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            new CandoCreditTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{});
        else
            new CandoCreditTask(this).execute(new String[]{});
        return "";
    }

    @Override
    public void onBackPressed() {
        if (detailsVisible)
            this.hideDetails();
        else super.onBackPressed();
    }
}
