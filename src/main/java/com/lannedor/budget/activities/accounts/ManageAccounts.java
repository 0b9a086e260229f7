/*
 * Lets the user view, reorder and manage source accounts and cards on one tab and saved transfer
 * destinations on the other, and merges account lists from request responses into local storage.
 * onCreate builds both tabs through setupTabs, then acts on whatever response or flag the
 * launching intent carries. Requests go out through MessageSender with their id kept in
 * pendingRequestId; Notify_MessageReceive and Notify_StatusChanged act only on that id, and
 * replies end in handleAccountsResponse or handleAccountListResponse, which insert unseen account
 * numbers, may pick a new default and refresh the galleries. The accounts, cards and destinations
 * fields hold the current lists: reloadData and the load methods reassign them, the menu actions
 * index them by position, and the move methods reorder them and write the new order back through
 * the managers.
 */
package com.lannedor.budget.activities.accounts;

import android.content.Intent;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.R;
import com.lannedor.budget.activities.AddAccount_InsertActivationCode;
import com.lannedor.budget.activities.AddAccount_InsertSimcardNumber;
import com.lannedor.budget.activities.AddCardStep0;
import com.lannedor.budget.activities.AdditionalServiceAct;
import com.lannedor.budget.activities.help.HelpPage;
import com.lannedor.budget.activities.help.HelpUseAct;
import com.lannedor.budget.activities.help.ViewListPagerAdapter;
import com.lannedor.budget.codes.MessageCodes;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.budget.communication.MessageManager;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.manager.BankAccountManager;
import com.lannedor.budget.manager.AccountOwnerManager;
import com.lannedor.budget.manager.EntryManager;
import com.lannedor.budget.manager.OutboxManager;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.manager.ShebaManager;
import com.lannedor.budget.manager.SourceManager;
import com.lannedor.budget.model.AccountType;
import com.lannedor.budget.model.ArchiveItem;
import com.lannedor.budget.model.BankCard;
import com.lannedor.budget.model.Contact;
import com.lannedor.budget.model.PersonInfo;
import com.lannedor.budget.model.RankedEntry;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.model.TransferTarget;
import com.lannedor.budget.model.ValidationState;
import com.lannedor.budget.model.ArchiveEntry;
import com.lannedor.budget.util.CardBankInfo;
import com.lannedor.budget.util.DeviceIdGenerator;
import com.lannedor.budget.util.FormatUtils;
import com.lannedor.budget.util.ScreenUtils;
import com.lannedor.budget.util.ShareSheet;
import com.lannedor.budget.util.UiUtils;
import com.lannedor.budget.utilacts.CommunicationErrorDialog;
import com.lannedor.budget.utilacts.ContextMenuDialog;
import com.lannedor.budget.utilacts.ErrorToast;
import com.lannedor.budget.utilacts.LayoutDialog;
import com.lannedor.budget.utilacts.MessageDialog;
import com.lannedor.budget.utilacts.ContinueMessageDialog;
import com.lannedor.budget.utilacts.ToastMessage;
import com.lannedor.budget.utilacts.WaitDialog;
import com.lannedor.budget.widget.PagerContainer;
import com.lannedor.c.a.message.ProtocolMessage;
import com.lannedor.c.a.message.TextField;
import com.lannedor.c.a.message.TypedList;
import com.lannedor.util.SpinnerManager;
import com.lannedor.net.model.DetailListBlock;
import com.lannedor.net.model.EntryListBlock;
import com.lannedor.net.model.ItemBlock;
import com.lannedor.net.model.MessageFactory;
import com.lannedor.net.model.RecordListBlock;
import com.lannedor.net.model.ShortBlock;
import com.lannedor.net.model.SummaryBlock;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Manages the source accounts and cards and the destination accounts, shown in two tabs.
 */
public class ManageAccounts extends BudgetBaseActivity {

    /**
     * Id of the one outstanding request, with 0 meaning none. Notify_MessageReceive and
     * Notify_StatusChanged ignore any other id, onDestroy detaches the listener only when it is
     * above 0, and both error paths reset it to 0 after dropping the message and its reminder.
     */
    private long pendingRequestId = 0;
    /**
     * Wait dialog of the current request, replaced by each send method. The status handler
     * null-checks it, but handleCommError dismisses it directly, so that path expects a send
     * method to have created it first.
     */
    private WaitDialog progressDialog = null;
    /**
     * Page views built in setupTabs: sourceView holds the account and card galleries and their add
     * buttons, and destinationView holds the type spinner, the destination list and its add
     * button.
     */
    private View sourceView;
    // Tab Pager
    private View destinationView;
    /**
     * Hosts the two pages; its current item (0 destination, 1 source) decides what
     * updateRecommVisibility shows.
     */
    ViewPager tabPager;
    /**
     * Kept parallel to tabTitles: index 0 is the destination page and index 1 the source page, in
     * the order setupTabs adds them.
     */
    private List<View> tabViews = new ArrayList<>();
    private ArrayList<String> tabTitles = new ArrayList<>();
    /**
     * Source Tab UI
     */
    PagerContainer cardsContainer;
    /**
     * Container around the account ViewPager; moveAccount invalidates it after reordering so the
     * pages are redrawn.
     */
    PagerContainer accountsContainer;
    /**
     * Taken from their containers in setupPagers; refreshGalleries moves accountsPager to its last
     * page.
     */
    ViewPager cardsPager, accountsPager;
    //Destination Tab UI
    Spinner accountTypeSpinner;
    /**
     * Wraps accountTypeSpinner; populateAccountTypes fills it with four entries whose positions 0
     * to 3 loadByType and selectAccountType map to list filters.
     */
    private SpinnerManager accountTypeAdapter;
    /**
     * Built once, by the first loadDestinations call, and then wrapped by the drag-and-drop
     * manager; later list changes are signalled through recyclerAdapter instead.
     */
    private AccountListAdapter destinationsAdapter;
    /**
     * reloadData reverses both lists, so index 0 holds the last entry the manager returned. The
     * last index is the page the galleries open on, and the move methods make that entry the
     * default.
     */
    public List<BankCard> accounts;
    public List<PersonInfo> cards;
    /**
     * The destination list for the current filter. Each load method replaces it, and
     * moveDestination reorders it in place.
     */
    public List<ArchiveEntry> destinations;
    /**
     * Scratch string reused by the share actions of both menus for the number being shared.
     */
    private String accountNumber;
    /**
     * Set from the intent only when the activity was not opened from the intro or wizard.
     * handleAccountListResponse reads it to store new accounts as SIMACCOUNT rather than
     * OTHERACCOUNT.
     */
    private boolean fromSimCard;
    public ContextMenuDialog accountMenu;
    public ContextMenuDialog cardMenu;
    /**
     * The drag-and-drop wrapper around destinationsAdapter. loadAccountNumbers, loadShebaCodes,
     * loadCards and every loadDestinations call after the first notify through it, so none of them
     * may run before setupDestinationList assigns it.
     */
    private RecyclerView.Adapter<?> recyclerAdapter;
    /**
     * Adapters for the account gallery (type 1) and the card gallery (type 2); each is created on
     * its first setup call and only notified afterwards.
     */
    private DestinationPagerAdapter accountsGalleryAdapter, cardsGalleryAdapter;
    public ContextMenuDialog destinationMenu;
    public ContextMenuDialog shebaCodeMenu;
    public ContextMenuDialog cardMMenu;
    /**
     * Account number of the selected account: the default one at the first gallery setup, and the
     * new last entry after moveAccount.
     */
    public long selectedAccountId;
    /**
     * Card number of the selected card: the default source at the first gallery setup, and the new
     * last entry after moveCard.
     */
    public String selectedCardNumber;
    MessageDialog confirmDialog;
    LayoutDialog editLabelDialog = null;
    ContinueMessageDialog addAnotherDialog;
    /**
     * Attached to the destination page's add button in setupTabs.
     */
    protected View.OnClickListener addDestClickListener = new AddDestAccountClickListener(this);
    ContinueMessageDialog messageDialog = null;

    /**
     * Sets up the base activity and both tabs, then handles whichever response or navigation flag
     * the starting intent carries.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, new Boolean[]{true, true, true}
                , getString(R.string.title_manage_accounts));

        // openedClassId is set to 8 here and again in onActivityResult when another activity
        // returns.
        openedClassId = 8;
        // Only a non-empty intent action is reported as an analytics event; a null or empty action
        // sends nothing.
        String action = getIntent().getAction();
        if (action != null && !action.equalsIgnoreCase(""))
            sendToAnalyticsEvent("HasAction", action, "manageAcc", 0L);
        setContentView(R.layout.manage_accounts_sd);
        // setupTabs has to run before any response is handled. Through setupPagers it calls
        // reloadData, which fills accounts and cards; handleAccountsResponse reads
        // accounts.size(), and refreshGalleries needs the pagers.
        setupTabs();
        // A response passed in by the launching screen is used only when its first command is an
        // EntryListBlock; any other command type, or an empty command list, is ignored.
        if (getIntent().hasExtra("ResponseCommand")) {
            ProtocolMessage msg = (ProtocolMessage) getIntent().getSerializableExtra("ResponseCommand");
            if (msg != null && msg.getCommands() != null && msg.getCommands().size() > 0) {
                Object command = msg.getCommands().get(0);
                if (command instanceof EntryListBlock) {
                    EntryListBlock accountsResp = (EntryListBlock) command;
                    handleAccountsResponse(accountsResp);
                }
            }
        }
        // From the intro or wizard the flags are tested in order, so ShowCustomerBasedHelpDlg wins
        // over SyncSent. With neither set, the SIM number screen opens and this activity finishes.
        if (getIntent().hasExtra("fromIntroOrWizard")) {
            if (getIntent().getBooleanExtra("ShowCustomerBasedHelpDlg", false)) {
                showNoAccountsDialog(getIntent().getBooleanExtra("isSimStateReady", false));
            } else if (getIntent().getBooleanExtra("SyncSent", false)) {
                requestAccountsSync();
            } else {
                openAddAccount(0, true);
            }
        } else {
            // Outside the wizard path, an activation-code response takes precedence over an
            // activation response when both extras are present.
            if (getIntent().hasExtra(AddAccount_InsertSimcardNumber.simContactKey)) {
                fromSimCard = getIntent().getBooleanExtra(AddAccount_InsertSimcardNumber.simContactKey, false);
            }
            if (getIntent().hasExtra("activationCodeResponseCommand")) {
                RecordListBlock activationCodeSent = (RecordListBlock) getIntent().getSerializableExtra("activationCodeResponseCommand");
                // Here the count is the list's own size(), not a header value. The extra must
                // hold this exact type, or the cast throws.
                handleAccountListResponse(activationCodeSent.getRecords().size(), activationCodeSent.getRecords(), true);
            } else if (getIntent().hasExtra("activationResponse")) {
                // As in the branch above, the count here is the size of the detail list, not the
                // detail entry header that handleActivationResponse parses when the same block
                // type arrives through Notify_MessageReceive.
                DetailListBlock activationAnswer = (DetailListBlock) getIntent().getSerializableExtra("activationResponse");
                handleAccountListResponse(activationAnswer.getDetailEntries().size(),
                        activationAnswer.getDetailEntries(), true);
            }
        }

    }

    // Config TAB
    private void setupTabs() {
        // Builds the two pages, wires the tab labels and buttons, and then sets up the galleries
        // and the destination list, which both need the page views built here.
        tabPager = (ViewPager) findViewById(R.id.pager);

        LayoutInflater inflater = LayoutInflater.from(this);

        //make source content
        sourceView = inflater.inflate(R.layout.manage_accounts_source, null);
        //make destination content
        destinationView = inflater.inflate(R.layout.manage_accounts_destination, null);
        // The destination page is added first, so it is page 0 and the source page is page 1; both
        // views pass through TuneFontSize before being added.
        tabViews.add(TuneFontSize(destinationView));
        tabTitles.add(getString(R.string.destination));
        tabViews.add(TuneFontSize(sourceView));
        tabTitles.add(getString(R.string.source));
        final TextView tvSource = (TextView) findViewById(R.id.txtTabSource);
        final TextView tvDestination = (TextView) findViewById(R.id.txtTabDest);

        ViewListPagerAdapter adapter = new ViewListPagerAdapter(tabViews, tabTitles);
        tabPager.setAdapter(adapter);
        // Starts on the source page, which matches the highlight put on tvSource just below.
        tabPager.setCurrentItem(1);
        tvSource.setBackgroundResource(R.drawable.tab);
        tvDestination.setBackgroundResource(0);
        tvSource.setOnClickListener(new SourceTabClickListener(this));
        tvDestination.setOnClickListener(new DestinationTabClickListener(this));

        destinationView.findViewById(R.id.addDestBtn).setOnClickListener(addDestClickListener);
        // Swipes are reported to TabPageChangeListener, which is given both tab labels.
        tabPager.addOnPageChangeListener(new TabPageChangeListener(this, tvSource, tvDestination));
        findViewById(R.id.recommHelpIbtn).setOnClickListener(new AddAccountClickListener(this));

        // updateRecommVisibility reads tabPager's current item, so it runs after setCurrentItem(1)
        // and after setupPagers has loaded the accounts.
        setupPagers();
        setupDestinationList();
        updateRecommVisibility();
        findViewById(R.id.recommTitleLeft).setOnClickListener(new ChangePasswordClickListener(this));
    }

    /**
     * Shows the change-password button and the help icon only on the source page (item 1), and
     * only while BankAccountManager reports accounts. On the destination page, and when there are
     * no accounts, both are GONE.
     */
    protected void updateRecommVisibility() {
        View btnChangePassword = findViewById(R.id.recommTitleLeft);
        View helpIcon = findViewById(R.id.recommImageRight);
        if (tabPager.getCurrentItem() == 0) {
            btnChangePassword.setVisibility(View.GONE);
            helpIcon.setVisibility(View.GONE);
        } else {
            if (BankAccountManager.getInstance().hasAccounts()) {
                btnChangePassword.setVisibility(View.VISIBLE);
                helpIcon.setVisibility(View.VISIBLE);
            } else {
                btnChangePassword.setVisibility(View.GONE);
                helpIcon.setVisibility(View.GONE);
            }
        }
    }

    protected void setupDestinationList() {
        accountTypeSpinner = (Spinner) destinationView.findViewById(R.id.spnrAccType);
        accountTypeAdapter = new SpinnerManager(accountTypeSpinner,
                R.layout.simple_spinner_row_rtl_dark, new int[]{R.id.simple_spinner_row_text});
        // Row text size is the font size for the textsize1_choice dimension, converted from pixels
        // to dp, minus 4.
        accountTypeAdapter.setTextSize(R.id.simple_spinner_row_text, (int)
                UiUtils.pxToDp(getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_choice)) - 4));
        // The four entries are added before the selection listener is attached.
        populateAccountTypes();
        accountTypeSpinner.setOnItemSelectedListener(new AccountSpinnerItemListener(this));

        LinearLayoutManager manager = new LinearLayoutManager(this);
        RecyclerView rv = (RecyclerView) destinationView.findViewById(R.id.rvDestinations);
        com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager wrapper = new com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager();
        NinePatchDrawable shadow = (NinePatchDrawable) getResources().getDrawable(R.drawable.material_shadow_z3);
        wrapper.setDraggingItemShadowDrawable(shadow);
        // Dragging a row starts on a long press only, not on move, and the lifted row draws the
        // shadow set just above.
        wrapper.setInitiateOnLongPress(true);
        wrapper.setInitiateOnMove(false);

        // The menus are created before the list so they exist once rows can be tapped.
        // loadDestinations has to run before wrapper.createWrappedAdapter(destinationsAdapter), because its first
        // call is what creates destinationsAdapter; recyclerAdapter is still null then and is only
        // touched on later calls.
        setupShebaCodeMenu();
        setupDestinationMenu();
        setupShetabCardMenu();
        loadDestinations();
        rv.setLayoutManager(manager);
        recyclerAdapter = wrapper.createWrappedAdapter(destinationsAdapter);
        rv.setAdapter(recyclerAdapter);
        rv.setItemAnimator(new com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator());
        rv.addItemDecoration(new com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator(getResources().getDrawable(R.drawable.list_divider), true));
        wrapper.attachRecyclerView(rv);
    }

    /**
     * Joins the four fields with no separators; for example "1234", "5678", "9012" and "3456" give
     * "1234567890123456". No length or digit check is done here.
     */
    String getCardNumFromEditTxt(EditText number1, EditText number2, EditText number3, EditText number4) {
        return number1.getText().toString() + number2.getText().toString() + number3.getText().toString() + number4.getText().toString();
    }

    /**
     * Returns the clipboard number to offer, or "" when there is none. suggestView is shown only
     * for a number that passes isValidAccountNumber for the checked radio and differs from the
     * number already suggested for that kind; otherwise it is hidden. An empty clipboard also
     * hides it.
     */
    final String pasteFromClipboard(View suggestView, RadioButton accountRadio, RadioButton shebaRadio, RadioButton cardRadio,
                                            String suggestedAccountNo, String suggestedCardNo) {
        ClipboardManager clipboard = (ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);
        String clipboardNumber = "";
        boolean appropriateNumber = false;
        if (clipboard.getText() != null && clipboard.getText().toString().length() != 0) {
            // Localized digits become ASCII digits first, so the digit checks in
            // isValidAccountNumber can pass.
            clipboardNumber = toEnglishDigits(clipboard.getText().toString().trim());
            // Dashes and spaces are stripped for IBAN and card numbers only. With the account
            // radio checked they stay, and the \\d+ check then rejects such text.
            if (!accountRadio.isChecked()) {
                clipboardNumber = clipboardNumber.replace("-", "").replace(" ", "");
            }

            String suggestedNumber = "";
            // A card number is compared with suggestedCardNo; IBAN and account numbers are both
            // compared with suggestedAccountNo.
            if (cardRadio.isChecked()) {
                suggestedNumber = suggestedCardNo;
            } else {
                suggestedNumber = suggestedAccountNo;
            }

            // For example, when the clipboard holds the very number already suggested, the view is
            // hidden and "" is returned.
            appropriateNumber = isValidAccountNumber(clipboardNumber, accountRadio, shebaRadio, cardRadio)
                    && !clipboardNumber.equalsIgnoreCase(suggestedNumber);
            suggestView.setVisibility(appropriateNumber ? View.VISIBLE : View.GONE);
            if (!appropriateNumber)
                clipboardNumber = "";
        } else {
            suggestView.setVisibility(View.GONE);
        }
        return clipboardNumber;
    }

    /**
     * Account: 4 to 20 digits. IBAN: 24 digits, or 26 characters whose first two are dropped
     * unchecked before the same test. Card: 16 or 19 digits. With no radio checked the result is
     * false.
     */
    private boolean isValidAccountNumber(String candidateNumber, RadioButton accountRadio, RadioButton shebaRadio, RadioButton cardRadio) {
        if (accountRadio.isChecked()) {
            return candidateNumber.length() >= 4 && candidateNumber.length() <= 20 && candidateNumber.matches("\\d+");
        } else if (shebaRadio.isChecked()) {
            // For example, two letters followed by 24 digits are cut to the 24 digits and pass; a
            // bare 24-digit string passes as it is.
            if (candidateNumber.length() == 26) {
                candidateNumber = candidateNumber.substring(2);
            }
            return candidateNumber.length() == 24 && candidateNumber.matches("\\d+");
        } else if (cardRadio.isChecked()) {
            return (candidateNumber.length() == 16 || candidateNumber.length() == 19) && candidateNumber.matches("\\d+");
        }
        return false;
    }

    /**
     * Replaces each of the ten strings fa_0 to fa_9 with the matching ASCII digit; every other
     * character passes through unchanged.
     */
    private String toEnglishDigits(String s_name) {
        return s_name
                .replace(getString(R.string.fa_0), "0")
                .replace(getString(R.string.fa_1), "1")
                .replace(getString(R.string.fa_2), "2")
                .replace(getString(R.string.fa_3), "3")
                .replace(getString(R.string.fa_4), "4")
                .replace(getString(R.string.fa_5), "5")
                .replace(getString(R.string.fa_6), "6")
                .replace(getString(R.string.fa_7), "7")
                .replace(getString(R.string.fa_8), "8")
                .replace(getString(R.string.fa_9), "9");
    }

    /**
     * Takes the first six digits of the first two card fields joined, for example "123456" from
     * "1234" and "5678", as the prefix for CardBankInfo. With fewer than six digits the name field
     * is left unchanged.
     */
    void fillBankName(EditText destinationName, EditText cardNoPart1, EditText cardNoPart2) {
        String digits = cardNoPart1.getText().toString() + cardNoPart2.getText().toString();
        if (digits.length() >= 6) {
            String prefix = digits.substring(0, 6);
            String bankName = CardBankInfo.getInstance().getBankName(prefix, this);
            destinationName.setText(bankName);
        }
    }

    // type: 1 = account number, 2 = card number, 5 = sheba number
    boolean validateByType(String numberString, int type, EditText txtInputNumber) {
        // Returns true only when the number passes. Each failure shows an ErrorToast at the
        // input's window position and returns false; a type other than 1, 2 or 5 returns false
        // with no toast.
        switch (type) {
            case 5:
                // A value of just the prefix "IR", in any case, is treated as nothing entered yet.
                if (numberString.equalsIgnoreCase("IR")) {
                    ErrorToast toast = new ErrorToast("");
                    int[] location = new int[2];
                    txtInputNumber.getLocationInWindow(location);
                    toast.setMessage(getString(R.string.validation_error_insert_sheba_num)).showAt(location[0], location[1], Toast.LENGTH_LONG);
                    return false;
                }
                // The length check comes before the mod-97 step, so the substring calls below
                // always have at least four characters.
                if (numberString.length() != 26) {
                    ErrorToast toast = new ErrorToast("");
                    int[] location = new int[2];
                    txtInputNumber.getLocationInWindow(location);
                    toast.setMessage(getString(R.string.validation_error_sheba_number)).showAt(location[0], location[1], Toast.LENGTH_LONG);
                    return false;
                }
                // IBAN check: move the first four characters to the end, replace letters by digits, mod 97 must be 1
                String CC = numberString.substring(4, numberString.length()) + numberString.substring(0, 4);
                CC = CC.replace("I", "18");
                CC = CC.replace("R", "27");
                BigInteger bigCC;
                try {
                    bigCC = new BigInteger(CC);
                } catch (NumberFormatException e) {
                    bigCC = BigInteger.ZERO;
                }
                BigInteger IBANNum = new BigInteger("97");
                BigInteger residue = bigCC.mod(IBANNum);
                // The residue is compared as the string "1"; any other residue, including 0 from a
                // failed parse, shows the IBAN error.
                if (!residue.toString().equals("1")) {
                    ErrorToast toast = new ErrorToast("");
                    int[] location = new int[2];
                    txtInputNumber.getLocationInWindow(location);
                    toast.setMessage(getString(R.string.validation_error_sheba_number)).showAt(location[0], location[1], Toast.LENGTH_LONG);
                    return false;
                }
                return true;
            case 2:
                // Card: an empty value asks for input; otherwise only the length must be 16 or 19.
                // There is no digit check in this path.
                if (numberString.equalsIgnoreCase("")) {
                    ErrorToast toast = new ErrorToast("");
                    int[] location = new int[2];
                    txtInputNumber.getLocationInWindow(location);
                    toast.setMessage(getString(R.string.validation_error_insert_card_num)).showAt(location[0], location[1], Toast.LENGTH_LONG);
                    return false;
                }
                if (!(numberString.length() == 16 || numberString.length() == 19)) {
                    ErrorToast toast = new ErrorToast("");
                    int[] location = new int[2];
                    txtInputNumber.getLocationInWindow(location);
                    toast.setMessage(getString(R.string.validation_error_card_number)).showAt(location[0], location[1], Toast.LENGTH_LONG);
                    return false;
                }
                return true;
            case 1:
                // Account: an empty value asks for input, and more than 18 characters is rejected.
                // There is no lower bound and no digit check.
                if (numberString.equalsIgnoreCase("")) {
                    ErrorToast toast = new ErrorToast("");
                    int[] location = new int[2];
                    txtInputNumber.getLocationInWindow(location);
                    toast.setMessage(getString(R.string.validation_error_insert_account_num)).showAt(location[0], location[1], Toast.LENGTH_LONG);
                    return false;
                }
                if (numberString.length() > 18) {
                    ErrorToast toast = new ErrorToast("");
                    int[] location = new int[2];
                    txtInputNumber.getLocationInWindow(location);
                    toast.setMessage(getString(R.string.validation_error_acc_number)).showAt(location[0], location[1], Toast.LENGTH_LONG);
                    return false;
                }
                return true;
        }

        return false;
    }

    /**
     * Maps a spinner position to a filter: 0 all destinations, 1 account numbers (type 1), 2 IBANs
     * (type 5), 3 cards (type 2). Any other position leaves the list unchanged.
     */
    void loadByType(int selectedItemPosition) {
        switch (selectedItemPosition) {
            case 0:
                loadDestinations();
                break;
            case 1:
                loadAccountNumbers();
                break;
            case 2:
                loadShebaCodes();
                break;
            case 3:
                loadCards();
                break;
            default:
                break;
        }
    }

    private void loadDestinations() {
        // Every destination with target dst, of any type; this is the list the adapter is first
        // built from.
        destinations = ShebaManager.getInstance().getTransactionsByType(TransferTarget.dst);
        // The adapter is built once, from the first list; later calls only reassign the
        // destinations field and call notifyDataSetChanged().
        if (destinationsAdapter == null) {
            destinationsAdapter = new AccountListAdapter(this, destinations);
        } else {
            recyclerAdapter.notifyDataSetChanged();
        }

    }

    final void loadAccountNumbers() {
        // The type codes passed here (1, 5 and 2) are the same codes the add*Destination methods
        // store in their ArchiveItem.
        destinations = ShebaManager.getInstance().getTransactionsByTypeAndId(1, TransferTarget.dst);
        recyclerAdapter.notifyDataSetChanged();
    }

    final void loadShebaCodes() {
        destinations = ShebaManager.getInstance().getTransactionsByTypeAndId(5, TransferTarget.dst);
        recyclerAdapter.notifyDataSetChanged();
    }

    final void loadCards() {
        destinations = ShebaManager.getInstance().getTransactionsByTypeAndId(2, TransferTarget.dst);
        recyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Item ids 1 to 3 are delete, copy and edit, the same layout in all three destination menus;
     * the listener passed in handles the chosen id.
     */
    private void setupShebaCodeMenu() {
        shebaCodeMenu = new ContextMenuDialog(this, new DestinationActionListener(this));
        shebaCodeMenu.addItem(1, R.drawable.icon_delete, getString(R.string.delete));
        shebaCodeMenu.addItem(2, R.drawable.sheba, getString(R.string.copy_sheba));
        shebaCodeMenu.addItem(3, R.drawable.tejarat_logo, getString(R.string.edit));
    }

    /**
     * Does what loadByType does, but first moves the spinner to the same position so the spinner
     * and the list stay in step.
     */
    void selectAccountType(int accountType) {
        accountTypeSpinner.setSelection(accountType);
        switch (accountType) {
            case 0:
                loadDestinations();
                break;
            case 1:
                loadAccountNumbers();
                break;
            case 2:
                loadShebaCodes();
                break;
            case 3:
                loadCards();
                break;
        }
    }

    private void setupDestinationMenu() {
        destinationMenu = new ContextMenuDialog(this, new ShebaActionListener(this));
        destinationMenu.addItem(1, R.drawable.icon_delete, getString(R.string.delete));
        destinationMenu.addItem(2, R.drawable.copy, getString(R.string.copy_in_temp_memory));
        destinationMenu.addItem(3, R.drawable.sheba, getString(R.string.edit));
    }

    private void setupShetabCardMenu() {
        cardMMenu = new ContextMenuDialog(this, new CardActionListener(this));
        cardMMenu.addItem(1, R.drawable.icon_delete, getString(R.string.delete));
        cardMMenu.addItem(2, R.drawable.copy, getString(R.string.copy_in_temp_memory));
        cardMMenu.addItem(3, R.drawable.cart_shetab, getString(R.string.edit));
    }

    /**
     * Returns false only when neither a stored account nor a saved destination matches the number.
     * An entry whose owner record has target charity, and any exception thrown during the lookups,
     * both count as known (true).
     */
    private boolean isKnownAccount(String sourceAccount) {
        boolean exists = true;
        try {
            BankCard localAccount = BankAccountManager.getInstance().getAccountByNumber(sourceAccount);
            RankedEntry entry = ShebaManager.getInstance().getShebaByName(sourceAccount);

            if (localAccount == null && entry == null) {
                exists = false;
            } else if (entry != null) {
                ArchiveItem archiveEntry = AccountOwnerManager.getInstance().getAccount(entry.getWeight());
                if (archiveEntry.getTarget() == TransferTarget.charity) {
                    throw new Exception();
                }
            }
        } catch (Exception e) {
            exists = true;
        }
        return exists;
    }

    /**
     * True when a destination with this number is stored; isDestinationSaved runs the same lookup.
     */
    boolean hasDestination(String destinationNumber) {
        return ShebaManager.getInstance().getShebaByName(destinationNumber) != null;
    }

    final boolean isDestinationSaved(String destinationNumber) {
        return ShebaManager.getInstance().getShebaByName(destinationNumber) != null;
    }

    /**
     * Stores an account-number destination with type code 1 and target dst. The rank passed is one
     * more than the current count, for example 4 when three are stored.
     */
    void addAccountDestination(String number, String alias) {
        ArchiveItem destinationEntry = new ArchiveItem(0, alias, 1, TransferTarget.dst);
        RankedEntry data = new RankedEntry(number, alias, 0, ShebaManager.getInstance().countShebas() + 1);
        ShebaManager.getInstance().addShebaAccount(data, destinationEntry);
    }

    /**
     * Same as addAccountDestination but with the card type code 2.
     */
    void addCardDestination(String number, String alias) {
        ArchiveItem destinationEntry = new ArchiveItem(0, alias, 2, TransferTarget.dst);
        RankedEntry data = new RankedEntry(number, alias, 0, ShebaManager.getInstance().countShebas() + 1);
        ShebaManager.getInstance().addShebaAccount(data, destinationEntry);
    }

    /**
     * Same as addAccountDestination but with the IBAN type code 5.
     */
    final void addShebaDestination(String iban, String alias) {
        ArchiveItem destinationEntry = new ArchiveItem(0, alias, 5, TransferTarget.dst);
        RankedEntry data = new RankedEntry(iban, alias, 0, ShebaManager.getInstance().countShebas() + 1);
        ShebaManager.getInstance().addShebaAccount(data, destinationEntry);
    }

    private void populateAccountTypes() {
        // The adapter is cleared first so repeated calls do not add duplicates. The order of the
        // four adds fixes the positions that loadByType and selectAccountType switch on.
        accountTypeAdapter.clear();
        accountTypeAdapter.add(new Object[]{getString(R.string.all)}, getString(R.string.all));
        accountTypeAdapter.add(new Object[]{getString(R.string.tejarat_accounts)}, getString(R.string.tejarat_accounts));
        accountTypeAdapter.add(new Object[]{getString(R.string.sheba_codes)}, getString(R.string.sheba_codes));
        accountTypeAdapter.add(new Object[]{getString(R.string.cards)}, getString(R.string.cards));
    }

    private void setupPagers() {
        // The two menus are created before the galleries from which they are opened.
        setupAccountMenu();
        setupCardMenu();
        cardsContainer = (PagerContainer) sourceView.findViewById(R.id.containerCard);
        accountsContainer = (PagerContainer) sourceView.findViewById(R.id.containerAcc);

        // The page margin is 6.25% of the screen width in dp, converted to pixels; for example, a
        // screen 360 dp wide gives 22.5 dp.
        Integer screenSize = ScreenUtils.getScreenSizeDp(this).x;
        float dpMargin = (float) (screenSize * 0.0625);
        int pixelMargin = (int) ScreenUtils.dpToPx(this, dpMargin);

        // reloadData has to run before the pagers are configured, because its first call creates
        // both gallery adapters used below.
        reloadData();
        // pager account
        accountsPager = accountsContainer.getViewPager();
        accountsPager.setAdapter(accountsGalleryAdapter);
        // Keeping every page alive (limit equals the page count) and turning off child clipping
        // lets neighbouring pages stay drawn beside the current one.
        accountsPager.setOffscreenPageLimit(accountsGalleryAdapter.getCount());
        accountsPager.setClipChildren(false);
        accountsPager.setPageMargin(pixelMargin);
        // Opens on the last page, which after the reversal in reloadData is the first entry the
        // manager returned.
        accountsPager.setCurrentItem(accountsGalleryAdapter.getCount() - 1);

        // pager card
        cardsPager = cardsContainer.getViewPager();
        cardsPager.setAdapter(cardsGalleryAdapter);
        cardsPager.setOffscreenPageLimit(cardsGalleryAdapter.getCount());
        cardsPager.setClipChildren(false);
        cardsPager.setPageMargin(pixelMargin);
        cardsPager.setCurrentItem(cardsGalleryAdapter.getCount() - 1);

        sourceView.findViewById(R.id.addAccBtn).setOnClickListener(new ToggleStateClickListener(this));
        sourceView.findViewById(R.id.addCardBtn).setOnClickListener(new SourceAddCardClickListener(this));

    }

    /**
     * Reassigns both lists from the managers, reverses them in place, then creates or notifies the
     * gallery adapters.
     */
    final void reloadData() {
        accounts = BankAccountManager.getInstance().getAccounts();
        cards = SourceManager.getInstance().getSourceList();
        Collections.reverse(accounts);
        Collections.reverse(cards);

        setupAccountGallery();
        setupCardGallery();
    }

    private List<BankCard> setupAccountGallery() {
        // The first call also reads the default account id into selectedAccountId; later calls
        // only notify the adapter.
        if (accountsGalleryAdapter == null) {
            selectedAccountId = BankAccountManager.getInstance().getDefaultAccountId();
            AccountPagerDragListener pagerListener = new AccountPagerDragListener(this, accountsContainer.getViewPager(), "account");
            accountsGalleryAdapter = new DestinationPagerAdapter(this, R.layout.item_gallery_view, 1, pagerListener);
        } else {
            accountsGalleryAdapter.notifyDataSetChanged();
        }

        // With exactly one page the add button is hidden but keeps its space (INVISIBLE). This
        // method never shows it again; refreshGalleries does that.
        if (accountsGalleryAdapter.getCount() == 1) {
            sourceView.findViewById(R.id.addAccBtn).setVisibility(View.INVISIBLE);
        }

        return accounts;
    }

    private List<PersonInfo> setupCardGallery() {
        if (cardsGalleryAdapter == null) {
            selectedCardNumber = SourceManager.getInstance().getDefaultSourceName();
            CardPagerDragListener pagerListener = new CardPagerDragListener(this, cardsContainer.getViewPager(), "card");
            cardsGalleryAdapter = new DestinationPagerAdapter(this, R.layout.item_gallery_view, 2, pagerListener);
        } else {
            cardsGalleryAdapter.notifyDataSetChanged();
        }

        if (cardsGalleryAdapter.getCount() == 1) {
            sourceView.findViewById(R.id.addCardBtn).setVisibility(View.INVISIBLE);
        }

        return cards;
    }

    /**
     * Only the account adapter is notified here; the callers in this class run reloadData first,
     * which has already notified both. Visibility is recomputed for both add buttons, so a button
     * hidden earlier returns once its gallery's count differs from 1.
     */
    private void refreshGalleries() {
        accountsGalleryAdapter.notifyDataSetChanged();
        accountsPager.setCurrentItem(accountsGalleryAdapter.getCount() - 1);

        sourceView.findViewById(R.id.addAccBtn).setVisibility(
                accountsGalleryAdapter.getCount() == 1 ? View.INVISIBLE : View.VISIBLE);
        sourceView.findViewById(R.id.addCardBtn).setVisibility(
                cardsGalleryAdapter.getCount() == 1 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * 0 opens SIM number entry with noSimReady set to showRecommendation; any other value opens
     * activation-code entry marked as code already sent. Either way this activity finishes.
     */
    protected void openAddAccount(int firstOrSecond, boolean showRecommendation) {
        if (firstOrSecond == 0) {
            Intent intent = new Intent(this, AddAccount_InsertSimcardNumber.class);
            intent.putExtra("noSimReady", showRecommendation);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, AddAccount_InsertActivationCode.class);
            intent.putExtra("isCodeSentBefore", true);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Help opens on the manage-account page with request code 1001, which onActivityResult checks
     * for.
     */
    protected void openHelp() {
        sendToAnalyticsEvent("BottomBar", "help", "manage_accounts", 0L);
        Intent helpUse = new Intent(this, HelpUseAct.class);
        helpUse.putExtra("FinishOnBack", true);
        helpUse.putExtra("ActivePage", HelpPage.MANAGE_ACCOUNT.ordinal());
        this.startActivityForResult(helpUse, 1001);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener registered by a send method is detached only while a request is pending.
        if (pendingRequestId > 0) {
            MessageManager.getInstance().removeListener(pendingRequestId, this);
        }
    }

    /**
     * ReloadCallback keeps isSimReady. The use-dialog flag is stored as soon as the dialog is
     * shown.
     */
    protected void showNoAccountsDialog(boolean isSimReady) {
        messageDialog = new ContinueMessageDialog(this, getString(R.string.no_tejarat_acc_or_any_card),
                new ReloadCallback(this, isSimReady));
        messageDialog.show();
        AppPreferences.getInstance().setMBUseDialogSeen(true);
    }

    /**
     * Handles only the reply to the pending request and then returns true, even when the message
     * has no commands. Any other id goes to the base class and returns false. Only the first
     * command is looked at, and pendingRequestId is left as it is.
     */
    @Override
    public boolean Notify_MessageReceive(long notifictionId, ProtocolMessage message) {
        Log.i("mbank", "Notify_MessageReceive with id:" + notifictionId + ", class notiId:" + pendingRequestId);
        if (pendingRequestId == notifictionId) {
            if (message != null && message.getCommands() != null && message.getCommands().size() > 0) {
                // The RecordListBlock test is separate from the DetailListBlock and EntryListBlock
                // chain below, so that chain is still evaluated after it.
                if (message.getCommands().get(0) instanceof RecordListBlock) {
                    RecordListBlock activationCodeSent = (RecordListBlock) message.getCommands().get(0);
                    handleActivationCodeSent(activationCodeSent);
                }
                if (message.getCommands().get(0) instanceof DetailListBlock) {
                    DetailListBlock activationAnswer = (DetailListBlock) message.getCommands().get(0);
                    handleActivationResponse(activationAnswer);
                } else if (message.getCommands().get(0) instanceof EntryListBlock) {
                    EntryListBlock accountsResp = (EntryListBlock) message.getCommands().get(0);
                    handleAccountsResponse(accountsResp);
                }
            }
            return true;
        }

        super.Notify_MessageReceive(notifictionId, message);
        return false;
    }

    /**
     * The base class sees every status first; only the pending id is handled here. Semaphores 2
     * and 6 take the error path, 1 changes the wait text, 4 dismisses the wait dialog, and any
     * other value changes nothing.
     */
    @Override
    public void Notify_StatusChanged(long messageId, int curStatus, int semaphore) {
        super.Notify_StatusChanged(messageId, curStatus, semaphore);
        Log.i("mbank", "Notify_StatusChanged with id:" + messageId + ", class notiId:" + pendingRequestId);
        if (messageId == pendingRequestId) {
            switch (semaphore) {
                case 2:
                case 6:
                    // If a communication error dialog is already showing, the request's reminder
                    // and message are dropped and the wait dialog is closed, rather than going
                    // through handleCommError again.
                    if (commErrorDlg != null && commErrorDlg.isShowing()) {
                        OutboxManager.getInstance().deleteReminderAt(pendingRequestId);
                        MessageManager.getInstance().removeMessage(pendingRequestId);
                        pendingRequestId = 0;
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    } else {
                        handleCommError(semaphore);
                    }
                    break;
                case 1:
                    if (progressDialog != null) {
                        progressDialog.setMessage(getString(R.string.wait_for_response));
                    }
                    break;
                case 4:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    break;
            }
        }
    }

    /**
     * Merges account numbers from a response list into storage. createdDetailsCount is how many
     * items of createdDetails to read; each must be a TextField holding a number, or the cast or
     * Long.parseLong throws. A count of 0 or less shows the no-accounts dialog instead.
     */
    protected void handleAccountListResponse(int createdDetailsCount, TypedList createdDetails, boolean syncCards) {
        List<Contact> sortedEntryList = EntryManager.getInstance().getSortedEntryList();
        if (createdDetailsCount > 0) {
            long defaultAccountId = BankAccountManager.getInstance().getDefaultAccountId();
            boolean isDefaultRemoved = true;
            long defaultId = 0;
            ArrayList<Long> existingIds = new ArrayList<>();
            ArrayList<Long> newIds = new ArrayList<>();
            // Only numbers among getSecondaryAccounts() count as already known; any other number
            // in the response is inserted.
            List<BankCard> secondaryAccounts = BankAccountManager.getInstance().getSecondaryAccounts();
            for (int i = 0; i < secondaryAccounts.size(); i++) {
                existingIds.add(secondaryAccounts.get(i).getAccountNumber());
            }
            for (int i = 0; i < createdDetailsCount; i++) {
                Long id = Long.parseLong(((TextField) createdDetails.getItem(i)).getText());
                // defaultId keeps the first id read; later ids replace it only while it is still
                // 0.
                defaultId = defaultId == 0 ? id : defaultId;
                if (!existingIds.contains(id))
                    newIds.add(id);
                // only checked while no default account is set
                if (defaultAccountId == 0) {
                    // With no default set (id 0) the flag clears only for an id equal to 0. For
                    // example, ids 111 and 222 leave it set, and 111 becomes the default. With a
                    // default of 555 set, the first id clears the flag and the default is kept.
                    if (id.equals(defaultAccountId)) {
                        isDefaultRemoved = false;
                    }
                } else {
                    isDefaultRemoved = false;
                }
            }
            for (int i = 0; i < newIds.size(); i++) {
                // The first BankCard argument is the entry-list size plus 1 plus the index; for
                // example, 4 entries and two new ids give 5 and 6. fromSimCard picks the account
                // type.
                if (fromSimCard)
                    BankAccountManager.getInstance().insertAccount(new BankCard(sortedEntryList.size() + 1 + i, newIds.get(i), 0, -1L, "", ValidationState.valid, AccountType.SIMACCOUNT.ordinal()), new ArchiveItem(0, "", 1, TransferTarget.src));
                else
                    BankAccountManager.getInstance().insertAccount(new BankCard(sortedEntryList.size() + 1 + i, newIds.get(i), 0, -1L, "", ValidationState.valid, AccountType.OTHERACCOUNT.ordinal()), new ArchiveItem(0, "", 1, TransferTarget.src));
            }
            // The stored account for defaultId is looked up so that its sequence, not its number,
            // is passed to setDefaultAccount.
            if (isDefaultRemoved && defaultId != 0) {
                BankCard accountById = BankAccountManager.getInstance().getAccountById(defaultId);
                int sequence = accountById.getSequence();
                BankAccountManager.getInstance().setDefaultAccount(sequence);
            }
            // reloadData always runs; the gallery page and add-button refresh runs only when
            // syncCards is true.
            reloadData();
            if (syncCards) {
                refreshGalleries();
            }

        } else {
            messageDialog = new ContinueMessageDialog(this, getString(R.string.no_accounts), new EmptyDialogCallback(this));
            messageDialog.show();
        }
        // Recomputed in both branches, because accounts may now exist where none did before.
        updateRecommVisibility();
    }

    /**
     * Result 2 from help passes 2 on to the caller and closes. RESULT_OK from help reloads the
     * galleries. Result 2 from any other request closes without setting a result, and anything
     * else does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        openedClassId = 8;
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == 2) {
            setResult(2);
            finish();
        } else if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {
                reloadData();
            }
        } else if (resultCode == 2) {
            finish();
        }
    }

    private void setupAccountMenu() {
        // Item ids 1 to 6 are the position values onAccountMenuAction tests.
        accountMenu = new ContextMenuDialog(this, SecondaryActionCallback.create(this));
        accountMenu.addItem(1, R.drawable.icon_account_title, getString(R.string.select_title));
        accountMenu.addItem(2, R.drawable.sheba, getString(R.string.copy_sheba));
        accountMenu.addItem(3, R.drawable.share_menu, getString(R.string.share));
        accountMenu.addItem(4, R.drawable.instant_sms, getString(R.string.instant_sms));
        accountMenu.addItem(5, R.drawable.icon_mm_block, getString(R.string.block));
        accountMenu.addItem(6, R.drawable.icon_delete, getString(R.string.delete));
    }

    void onAccountMenuAction(int position, Object data) {
        // data is the index into accounts, the reversed list; getAccountNumber() is used as the
        // account number. The numbers match the item ids in setupAccountMenu.
        if (position == 6) {
            // Delete asks first; CardDeleteCallback is given the selected BankCard.
            BankCard card = accounts.get((Integer) data);
            String message = getString(R.string.q_delete_source_acc) + "\n" + card.getAccountNumber();
            confirmDialog = new MessageDialog(this, message, 2, new CardDeleteCallback(this, card));
            confirmDialog.show();
        } else if (position == 2) {
            // Copies the account number in the form returned by formatIban.
            String strAccNumber = BankAccountManager.getInstance().formatIban(accounts.get((Integer) data).getAccountNumber());
            ClipboardManager clipboard = (ClipboardManager) ManageAccounts.this.getSystemService(CLIPBOARD_SERVICE);
            clipboard.setText(strAccNumber);
            new ToastMessage(getString(R.string.copied)).showFor(Toast.LENGTH_SHORT);
        } else if (position == 3) {
            // The number is kept as a string in accountNumber and parsed back to a Long for
            // formatIban, so the shared text shows both the account number and its IBAN.
            long acc2 = accounts.get((Integer) data).getAccountNumber();
            accountNumber = "" + acc2;
            String message = ManageAccounts.this.getString(R.string.tejarat_account_number) + ":\n" + accountNumber + "\n"
                    + ManageAccounts.this.getString(R.string.sheba) + ":\n"
                    + BankAccountManager.getInstance().formatIban(Long.valueOf(accountNumber));
            ShareSheet.getInstance(ManageAccounts.this)
                    .withAppLink()
                    .share(getString(R.string.tejarat_account_info), message);
        } else if (position == 1) {
            // Rename looks up the stored account with getAccountById using the account number, and
            // prefills the field with getHolder. RenameTitleClickListener receives the number and
            // the field.
            long acc = accounts.get(((Integer) data)).getAccountNumber();
            editLabelDialog = new LayoutDialog(this, R.layout.edit_label, null);
            TextView txtlbl = (TextView) editLabelDialog.findView(R.id.tvLabel);
            txtlbl.setText(this.getString(R.string.enter_account_title));
            EditText edtAccLabel = (EditText) editLabelDialog.findView(R.id.edtLabel);
            BankCard targetCard = BankAccountManager.getInstance().getAccountById(acc);
            edtAccLabel.setText(targetCard.getHolder());
            editLabelDialog.findView(R.id.btnOK).setOnClickListener(new RenameTitleClickListener(this, acc, edtAccLabel));

            editLabelDialog.show();
        } else if (position == 5) {
            // Block and instant SMS both open AdditionalServiceAct with an action string and the
            // number as contactNumber, then finish this activity.
            Intent intent = new Intent("action block", null, ManageAccounts.this, AdditionalServiceAct.class);
            intent.putExtra("contactNumber", "" + accounts.get(((Integer) data)).getAccountNumber());
            ManageAccounts.this.startActivity(intent);
            ManageAccounts.this.finish();
        } else if (position == 4) {
            Intent intent = new Intent("action instant sms", null, ManageAccounts.this, AdditionalServiceAct.class);
            intent.putExtra("contactNumber", "" + accounts.get(((Integer) data)).getAccountNumber());
            ManageAccounts.this.startActivity(intent);
            ManageAccounts.this.finish();
        }
    }

    private void setupCardMenu() {
        // Item ids 1 to 5. Unlike the account menu, 3 is instant SMS, 4 is block and 5 is delete.
        cardMenu = new ContextMenuDialog(this, PrimaryActionCallback.create(this));
        cardMenu.addItem(1, R.drawable.card_info, getString(R.string.edit_and_register));
        cardMenu.addItem(2, R.drawable.share_menu, getString(R.string.share));
        cardMenu.addItem(3, R.drawable.instant_sms, getString(R.string.instant_sms));
        cardMenu.addItem(4, R.drawable.icon_mm_block, getString(R.string.block));
        cardMenu.addItem(5, R.drawable.icon_delete, getString(R.string.delete));
    }

    /**
     * data is an index into cards, the reversed list, and getLastName() supplies the card number
     * throughout.
     */
    void onCardMenuAction(int position, Object data) {
        if (position == 5) {
            PersonInfo card = cards.get((Integer) data);
            String message = getString(R.string.q_delete_source_card) + "\n" +
                    FormatUtils.formatWithDashes(card.getLastName());
            confirmDialog = new MessageDialog(this, message, 2, new AccountDeleteCallback(this, card));
            confirmDialog.show();
        } else if (position == 2) {
            PersonInfo card = cards.get((Integer) data);
            accountNumber = card.getLastName();
            // A getCreatedAt() of 0 leaves the master-account line out of the shared text.
            String masterAcc = card.getCreatedAt() != 0 ? String.valueOf(card.getCreatedAt()) : "";
            // The bank name is looked up with the full card number here, whereas fillBankName
            // passes a six-digit prefix.
            String message = ManageAccounts.this.getString(R.string.card_number) + getString(R.string.space) + CardBankInfo.getInstance().getBankName(accountNumber, ManageAccounts.this) + ":\n" + FormatUtils.formatWithDashes(accountNumber);
            message = masterAcc.equalsIgnoreCase("") ? message : message + "\n" +
                    ManageAccounts.this.getString(R.string.card_number_masterAccount) + ":\n" + masterAcc;
            ShareSheet.getInstance(ManageAccounts.this)
                    .withAppLink()
                    .share(ManageAccounts.this.getString(R.string.card_info), message);
        } else if (position == 1) {
            // Edit reopens AddCardStep0 with the card number in editCard and finishes this
            // activity.
            String cardNum = cards.get((Integer) data).getLastName();
            Intent addcard = new Intent(this, AddCardStep0.class);
            addcard.putExtra("editCard", cardNum);
            startActivity(addcard);
            finish();
        } else if (position == 3) {
            Intent intent = new Intent("action instant sms", null, ManageAccounts.this, AdditionalServiceAct.class);
            intent.putExtra("contactNumber", "" + cards.get(((Integer) data)).getLastName());
            ManageAccounts.this.startActivity(intent);
            ManageAccounts.this.finish();
        } else if (position == 4) {
            Intent intent = new Intent("action block", null, ManageAccounts.this, AdditionalServiceAct.class);
            intent.putExtra("contactNumber", "" + cards.get(((Integer) data)).getLastName());
            ManageAccounts.this.startActivity(intent);
            ManageAccounts.this.finish();
        }
    }

    /**
     * Clears the failed request and then either resends it by SMS or offers the user options.
     */
    private void handleCommError(int semaphore) {
        progressDialog.dismiss();
        // The reminder is read before the next line deletes it, because both the retry and the
        // error dialog use it.
        ScheduleWindow reminder = OutboxManager.getInstance().findReminder(pendingRequestId);
        OutboxManager.getInstance().deleteReminderAt(pendingRequestId);
        MessageManager.getInstance().removeMessage(pendingRequestId);
        pendingRequestId = 0;
        // on this failure with GPRS preferred, the saved request is resent by SMS
        if (semaphore == 6 &&
                AppPreferences.getInstance().getCommunicationMethod() == CommunicationMode.CM_PREFER_GPRS) {
            // The request is rebuilt from the reminder's title and routed by its first command. A
            // command type not listed here gets neither a retry nor a dialog.
            ProtocolMessage message = new ProtocolMessage(reminder.getTitle(), true);
            if (message.getCommands().elementAt(0) instanceof ShortBlock) {
                // A ShortBlock is not resent; requestAccountsSync builds a fresh request with a
                // new sequence.
                requestAccountsSync();
            } else if (message.getCommands().elementAt(0) instanceof SummaryBlock) {
                sendSimNumberOrCode(3, message, CommunicationMode.CM_SMS);
            } else if (message.getCommands().elementAt(0) instanceof ItemBlock) {
                sendSimNumberOrCode(2, message, CommunicationMode.CM_SMS);
            }
        } else {
            // SyncOptionsCallback is given the reminder; commErrorDlg is kept so
            // Notify_StatusChanged can tell that a dialog is already showing.
            commErrorDlg = new CommunicationErrorDialog(ManageAccounts.this, isSMSFinal(),
                    new SyncOptionsCallback(this, reminder), null);
            commErrorDlg.show(true);
        }
    }

    // type: 2 = sim card number, 3 = activation code
    void sendSimNumberOrCode(int type, ProtocolMessage savedMessage, CommunicationMode communicationMode) {
        // Each type writes the device id into the saved message's primary block, sends it with 8
        // over the given mode, registers for the new pendingRequestId and shows a wait dialog. A
        // null message or any other type does nothing, and the first command must be the matching
        // block type or the cast throws.
        if (type == 2) {
            if (savedMessage != null) {
                ItemBlock activationMessage = (ItemBlock) savedMessage.getCommands().get(0);
                activationMessage.getPrimaryBlock().setValue(
                        DeviceIdGenerator.getInstance().getDeviceId(this));
                pendingRequestId = MessageSender.getInstance().sendRequest(activationMessage,
                        8, communicationMode);
                MessageManager.getInstance().attachListener(pendingRequestId, this);
                String message2 = getString(R.string.sending_simcard_num_wait);
                progressDialog = new WaitDialog(this, message2, new ManageAccountsSimNumberWaitOptions(this));
                progressDialog.show();
            }
        } else if (type == 3) {
            if (savedMessage != null) {
                SummaryBlock activationMessage = (SummaryBlock) savedMessage.getCommands().get(0);
                activationMessage.getPrimaryBlock().setValue(
                        DeviceIdGenerator.getInstance().getDeviceId(this));
                pendingRequestId = MessageSender.getInstance().sendRequest(activationMessage,
                        8, communicationMode);
                MessageManager.getInstance().attachListener(pendingRequestId, this);
                String message2 = getString(R.string.sending_activation_code);
                progressDialog = new WaitDialog(this, message2, new ManageAccountsActivationCodeWaitOptions(this));
                progressDialog.show();
            }
        }
    }

    /**
     * The wait dialog is shown before sending. The request carries the next transaction sequence
     * and the device id, and this method always sends it by SMS, whatever the preferred mode.
     */
    final void requestAccountsSync() {
        progressDialog = new WaitDialog(ManageAccounts.this, getString(R.string.sending_accounts_update),
                new ManageAccountsSyncWaitOptions(this));
        progressDialog.show();
        ShortBlock emptyRequest = MessageFactory.getInstance().newLongRecord(
                SequenceManager.getInstance().nextTransactionSequence());
        emptyRequest.getPrimaryBlock().setValue(DeviceIdGenerator.getInstance().getDeviceId(ManageAccounts.this));
        pendingRequestId = MessageSender.getInstance().sendRequest(emptyRequest,
                8, CommunicationMode.CM_SMS);
        MessageManager.getInstance().attachListener(pendingRequestId, this);
    }

    /**
     * Like handleAccountListResponse, but for an EntryListBlock: the count comes from the header
     * field, known ids are all ids from getAccountIds, new ones are always SIMACCOUNT, and
     * numbering starts from accounts.size() plus 1. A null response does nothing.
     */
    private void handleAccountsResponse(EntryListBlock accountsResp) {
        if (accountsResp != null) {
            long defaultAccountId = BankAccountManager.getInstance().getDefaultAccountId();
            boolean isDefaultRemoved = true;
            long defaultId = 0;
            ArrayList<Long> existingIds = new ArrayList<>();
            ArrayList<Long> newIds = new ArrayList<>();
            long[] accountIds = BankAccountManager.getInstance().getAccountIds();
            for (int j = 0; j < accountIds.length; j++) {
                existingIds.add(accountIds[j]);
            }
            TextField headerField = accountsResp.getEntry();
            // The header text gives the count, and the entry list must hold at least that many
            // TextField items.
            int deviceAccounts = Integer.parseInt(headerField.getText());
            for (int i = 0; i < deviceAccounts; i++) {
                Long id = Long.parseLong(((TextField) accountsResp.getEntries().getItem(i)).getText());
                defaultId = defaultId == 0 ? id : defaultId;

                if (!existingIds.contains(id))
                    newIds.add(id);
                // The default is kept if any returned id equals it; otherwise the first returned
                // id becomes the default. For example, a default of 555 and a response of 111 and
                // 222 make 111 the default.
                if (id.equals(defaultAccountId)) {
                    isDefaultRemoved = false;
                }
            }
            for (int i = 0; i < newIds.size(); i++) {
                BankAccountManager.getInstance().insertAccount(new BankCard(accounts.size() + 1 + i, newIds.get(i), 0, -1L, "", ValidationState.valid, AccountType.SIMACCOUNT.ordinal()), new ArchiveItem(0, "", 1, TransferTarget.src));
            }
            if (isDefaultRemoved && defaultId != 0) {
                BankCard accountById = BankAccountManager.getInstance().getAccountById(defaultId);
                BankAccountManager.getInstance().setDefaultAccount(accountById.getSequence());
            }
            reloadData();
            refreshGalleries();

            // After the refresh, if either accounts or cards is still empty, the user is prompted
            // to add another.
            if (accounts.size() < 1 || cards.size() < 1) {
                addAnotherDialog = new ContinueMessageDialog(ManageAccounts.this, getString(R.string.for_adding_another), new DeleteAccountDialogListener(this));
                addAnotherDialog.show();
            }
            AppPreferences.getInstance().setMBUseDialogSeen(true);
        }
    }

    private void handleActivationCodeSent(RecordListBlock activationCodeSentResponse) {
        // Only the value 1000 shows the enter-code dialog; any other value shows nothing.
        int i = activationCodeSentResponse.getLengthA();
        if (i == 1000) {
            messageDialog = new ContinueMessageDialog(this, getString(R.string.sent_acctivation_code_to_that_simcard_enter_code), new NoOpDialogListener(this));
            messageDialog.show();
        }
    }

    private void handleActivationResponse(DetailListBlock activationAnswer) {
        if (activationAnswer != null) {
            // 1050 shows the MessageCodes description for that value; any other value reads the
            // account count from the detail entry text.
            if (activationAnswer.getLengthA() == 1050) {
                messageDialog = new ContinueMessageDialog(this, MessageCodes.getInstance().getDescription(activationAnswer.getLengthA()), new ActivationResultNoOpDialogListener(this));
                messageDialog.show();

            } else {
                int numberOfAccounts = Integer.parseInt(activationAnswer.getDetailEntry().getText());
                handleAccountListResponse(numberOfAccounts, activationAnswer.getDetailEntries(), true);
            }
        }
    }

    /**
     * Moves a card from one gallery position to another and saves the new levels and default
     * source.
     */
    public void moveCard(int fromPosition, int toPosition, boolean moveAccount) {
        Log.i("mbank", "from: " + fromPosition + ", to: " + toPosition);
        // The card moves one step at a time by adjacent swaps that exchange levels as they go, so
        // levels stay in position order. For example, moving 0 to 2 on a:1, b:2, c:3 gives b:1,
        // a:2, c:3 and then b:1, c:2, a:3.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                PersonInfo itemFrom = cards.remove(i);
                int TempID = itemFrom.getLevel();
                itemFrom.setLevel(cards.get(i).getLevel());
                cards.get(i).setLevel(TempID);
                cards.add(i + 1, itemFrom);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                PersonInfo itemFrom = cards.remove(i);
                int TempID = itemFrom.getLevel();
                itemFrom.setLevel(cards.get(i - 1).getLevel());
                cards.get(i - 1).setLevel(TempID);
                cards.add(i - 1, itemFrom);
            }
        }
        boolean isFirst = false;
        // Every card's level is written, walking from the last index; the first card visited, the
        // last one, becomes the default source and selectedCardNumber.
        for (int i = cards.size() - 1; i >= 0; i--) {
            PersonInfo card = cards.get(i);
            SourceManager.getInstance().setSourceStatus(card.getLastName(), card.getLevel());
            if (!isFirst) {
                SourceManager.getInstance().setDefaultSource(card.getSequence());
                isFirst = true;
                selectedCardNumber = card.getLastName();
            }
        }
        BankCard DefaultAccount = BankAccountManager.getInstance().getDefaultAccount();
        PersonInfo DefaultCard = SourceManager.getInstance().getDefaultSource();
        // When moveAccount is true and the default card's level exceeds the default account's id,
        // the two values are swapped and both are saved; for example, card 3 and account 1 become
        // card 1 and account 3. DefaultCard is used without a null check.
        if (moveAccount && DefaultAccount != null && DefaultCard.getLevel() > DefaultAccount.getId()) {
            int tempSequence = DefaultAccount.getId();
            DefaultAccount.setId(DefaultCard.getLevel());
            DefaultCard.setLevel(tempSequence);
            BankAccountManager.getInstance().setAccountStatus(DefaultAccount.getAccountNumber(), DefaultAccount.getId());
            SourceManager.getInstance().setSourceStatus(DefaultCard.getLastName(), DefaultCard.getLevel());
        }
        // Only the card gallery is notified and redrawn here.
        cardsGalleryAdapter.notifyDataSetChanged();
        cardsContainer.invalidate();
    }

    /**
     * Mirrors moveCard for accounts, using getId as the order value; the last entry becomes the
     * default account and selectedAccountId.
     */
    public void moveAccount(int fromPosition, int toPosition, boolean moveCard) {
        Log.i("mbank", "from: " + fromPosition + ", to: " + toPosition);
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                BankCard itemFrom = accounts.remove(i);
                int TempID = itemFrom.getId();
                itemFrom.setId(accounts.get(i).getId());
                accounts.get(i).setId(TempID);


                accounts.add(i + 1, itemFrom);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                BankCard itemFrom = accounts.remove(i);
                int TempID = itemFrom.getId();
                itemFrom.setId(accounts.get(i - 1).getId());
                accounts.get(i - 1).setId(TempID);

                accounts.add(i - 1, itemFrom);
            }
        }
        boolean isFirst = false;
        for (int i = accounts.size() - 1; i >= 0; i--) {
            BankCard account = accounts.get(i);
            BankAccountManager.getInstance().setAccountStatus(account.getAccountNumber(), account.getId());
            if (!isFirst) {
                BankAccountManager.getInstance().setDefaultAccount(account.getSequence());
                isFirst = true;
                selectedAccountId = account.getAccountNumber();
            }
        }
        PersonInfo DefaultCard = SourceManager.getInstance().getDefaultSource();
        BankCard DefaultAccount = BankAccountManager.getInstance().getDefaultAccount();
        // Here the swap happens when the default account's id exceeds the default card's level;
        // DefaultAccount is used without a null check.
        if (moveCard && DefaultCard != null && DefaultAccount.getId() > DefaultCard.getLevel()) {
            int tempSequence = DefaultCard.getLevel();
            DefaultCard.setLevel(DefaultAccount.getId());
            DefaultAccount.setId(tempSequence);
            BankAccountManager.getInstance().setAccountStatus(DefaultAccount.getAccountNumber(), DefaultAccount.getId());
            SourceManager.getInstance().setSourceStatus(DefaultCard.getLastName(), DefaultCard.getLevel());
        }

        accountsGalleryAdapter.notifyDataSetChanged();
        accountsContainer.invalidate();
    }

    /**
     * Reorders destinations by the same adjacent swaps as moveCard, exchanging the score in
     * getInfo() instead of a level.
     */
    public void moveDestination(int fromPosition, int toPosition) {
        Log.i("mbank", "from: " + fromPosition + ", to: " + toPosition);
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                ArchiveEntry itemFrom = destinations.remove(i);
                int TempID = itemFrom.getInfo().getScore();
                itemFrom.getInfo().setScore(destinations.get(i).getInfo().getScore());
                destinations.get(i).getInfo().setScore(TempID);

                // After the removal, if i is now the last index the item is appended; otherwise it
                // is inserted just after i.
                if (i != destinations.size() - 1)
                    destinations.add(i + 1, itemFrom);
                else
                    destinations.add(itemFrom);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                ArchiveEntry itemFrom = destinations.remove(i);
                int TempID = itemFrom.getInfo().getScore();
                itemFrom.getInfo().setScore(destinations.get(i - 1).getInfo().getScore());
                destinations.get(i - 1).getInfo().setScore(TempID);
                destinations.add(i - 1, itemFrom);
            }
        }
        // Every destination's score is saved by key. No adapter is notified in this method.
        for (int i = 0; i < destinations.size(); i++) {
            ShebaManager.getInstance().setShebaStatus(destinations.get(i).getInfo().getKey(),
                    destinations.get(i).getInfo().getScore());
        }
    }
}
