/*
 * Drives a three-tab screen for buying an internet package, with TD-LTE, postpaid and prepaid tabs
 * above one shared source-account spinner. Each tab has a contact chooser for the SIM number, a
 * row that opens a package picker, and a purchase button. Pickers are launched with fixed request
 * codes, and onActivityResult sends each result back to the matching tab's views. The chosen
 * package is kept in fields shared by all tabs. A purchase runs that tab's validator, then
 * confirmRequest gets a password from the cache or a dialog, and sendRequest builds and sends a
 * Packet30, opens the step-1 screen and finishes this one.
 */
package com.lannedor.budget.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.Operator;
import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.R;
import com.lannedor.budget.activities.help.HelpPage;
import com.lannedor.budget.activities.help.HelpUseAct;
import com.lannedor.budget.activities.help.ViewListPagerAdapter;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.manager.EntryManager;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.manager.SettingManager;
import com.lannedor.budget.model.BankCard;
import com.lannedor.budget.model.Contact;
import com.lannedor.budget.model.Payee;
import com.lannedor.budget.model.PersonInfo;
import com.lannedor.budget.util.DeviceIdGenerator;
import com.lannedor.util.DisplayUtils;
import com.lannedor.budget.util.FormatUtils;
import com.lannedor.budget.util.BottomSheetHelper;
import com.lannedor.budget.utilacts.ErrorToast;
import com.lannedor.budget.utilacts.PasswordDialog;
import com.lannedor.budget.utilacts.SelectInternetPackageAct;
import com.lannedor.budget.utilacts.SelectRecentContactAct;
import com.lannedor.budget.widget.ContactChooser;
import com.lannedor.net.model.MessageFactory;
import com.lannedor.net.model.Packet30;
import com.lannedor.util.SpinnerManager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import io.github.sporklibrary.annotations.BindClick;
import io.github.sporklibrary.annotations.BindLayout;
import io.github.sporklibrary.annotations.BindView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages are added in the order TD-LTE, postpaid, prepaid, so pager index 0, 1, 2 does not match
 * the INTERNET_* constants 3, 2, 1. The constants only choose views and request extras and are
 * never used as page indexes.
 */
@BindLayout(R.layout.activity_purchase_internet_packages_step0)
public class PurchaseInternetPackagesStep0Act extends BudgetBaseActivity {

    /**
     * Created on the first validator call and reused by all three validators; only its message
     * text changes between calls.
     */
    private ErrorToast errorToast;
    private Spinner spnSource;

    /**
     * Inflated in initPages and never attached by id to the activity layout, so child views must
     * be looked up through these page views.
     */
    private View pageTdLte;
    private View pageInternetPackagesPostPaid;
    private View pageInternetPackagesPrePaid;

    private ContactChooser internetTdLtePageContactChooser;
    private ContactChooser internetPackagePostPageContactChooser;
    private ContactChooser internetPackagePrePageContactChooser;

    @BindView(R.id.view_pager_tab)
    SmartTabLayout tabLayout;
    /**
     * Filled in step, so index i in pages and in titles describes the same tab; both lists go to
     * ViewListPagerAdapter.
     */
    private List<View> pages = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    @BindView
    ViewPager pager;

    /**
     * Tab identifiers, used both as the ChargeType argument and as the "IPActivityID" extra for
     * SelectInternetPackageAct. The lookup switches return null for any other value.
     */
    private final static int INTERNET_TDLTE = 3;
    private final static int INTERNET_POST = 2;
    private final static int INTERNET_PRE = 1;

    @BindView
    View recommRelativeLyt;
    /**
     * Shared by all three tabs. Whichever package picker returned last sets these fields, whatever
     * tab it was opened from. They start as "", so sendRequest's emptiness checks stop a send
     * until some package has been picked.
     */
    private String selectedPackageProfileID = "";
    private String selectedPackageAmount = "";
    private String selectedPackageTitle = "";
    private String selectedPackageDesc = "";

    private TextView tdLteTitleTxt;
    private TextView tdLteAmountTxt;
    private TextView postTitleTxt;
    private TextView postAmountTxt;
    private TextView preTitleTxt;
    private TextView preAmountTxt;
    private SpinnerManager spnrSourceController;

    /**
     * Turns off ads for this screen.
     */
    @Override
    protected boolean showAds() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The Boolean array and title go to the base activity. The pager, tab layout and
        // recommRelativeLyt bound fields must be in place before initPages runs below.
        super.onCreate(savedInstanceState, new Boolean[]{true, true, true},
                getString(R.string.title_purchase_internet_package_step0));
        openedClassId = 75;
        String action = getIntent().getAction();
        // A non-null, non-empty intent action is reported to analytics before the pages are built.
        if (action != null && !action.equalsIgnoreCase("")) {
            sendToAnalyticsEvent("HasAction", action, "purchaseInternetPackages", 0);
        }
        initPages();
    }

    private void initPages() {

        // The inflated pages have a null parent, so the pager adapter supplies their container.
        LayoutInflater inflater = LayoutInflater.from(this);
        pageInternetPackagesPrePaid = inflater.inflate(R.layout.purchase_internet_packages_pre_step0, null);
        pageInternetPackagesPostPaid = inflater.inflate(R.layout.purchase_internet_packages_post_step0, null);
        pageTdLte = inflater.inflate(R.layout.purchase_internet_td_lte_step0, null);

        // TuneFontSize returns the view that is stored, so each page is added only after its font
        // adjustment.
        pages.add(TuneFontSize(pageTdLte));
        String tdLteTitle = getString(R.string.purchase_internet_tdlte_title);
        titles.add(tdLteTitle);

        pages.add(TuneFontSize(pageInternetPackagesPostPaid));
        String title2 = getString(R.string.purchase_internet_package_post_title);
        titles.add(title2);

        pages.add(TuneFontSize(pageInternetPackagesPrePaid));
        String title3 = getString(R.string.purchase_internet_package_pre_title);
        titles.add(title3);

        final ViewListPagerAdapter pageAdapter = new ViewListPagerAdapter(pages, titles);
        pager.setAdapter(pageAdapter);

        // viewpager indicator
        tabLayout.setViewPager(pager);

        // With three pages, getCount() - 1 = 2, so the screen opens on the prepaid tab, the last
        // one added.
        pager.setCurrentItem(pageAdapter.getCount() - 1);
        pager.addOnPageChangeListener(new PackagesStep0PageChangeListener(this));

        recommRelativeLyt.setOnClickListener(OnTdLteDescClickListener);

        // The page initializers look up views inside the already inflated pages.
        // initAccountSpinner comes last, and it alone sets spnrSourceController, which every
        // validator reads.
        initPageInternetPackagesPre();
        initPageInternetPackagesPost();
        initPageTdLte();
        initAccountSpinner();
    }

    /**
     * Opens the help screen on the internet-package page. FinishOnBack is passed so the help
     * activity can close on back. Request code 1001 is left to the base class in onActivityResult.
     */
    @BindClick(R.id.recommHelpIBtn)
    private void OnRecommHelpIBtnClick() {
        sendToAnalyticsEvent("BottomBar", "help", "purchaseInternetPackagesS0", 0);
        Intent intent = new Intent(this, HelpUseAct.class);
        intent.putExtra("FinishOnBack", true);
        intent.putExtra("ActivePage", HelpPage.INTERNET_PACKAGE.ordinal());
        startActivityForResult(intent, 1001);
    }

    /**
     * Created during construction, holding a reference to this activity, and attached to
     * recommRelativeLyt in initPages.
     */
    private View.OnClickListener OnTdLteDescClickListener = PackagesStep0ButtonClick.create(this);

    /**
     * Reuses the charity_about bottom-sheet layout, filling its title and body with the TD-LTE
     * strings.
     */
    void onDefaultClick(View view) {
        BottomSheetHelper ui = BottomSheetHelper.getInstance(PurchaseInternetPackagesStep0Act.this);
        View aboutLayout = ui.showViewSheet(R.layout.charity_about);
        TextView aboutTitle = aboutLayout.findViewById(R.id.txtAboutTitle);
        aboutTitle.setText(getString(R.string.td_lte_title));
        TextView aboutBody = aboutLayout.findViewById(R.id.txtAboutBody);
        aboutBody.setText(getString(R.string.td_lte_desc));
    }

    /**
     * All three pages use the same ids (contactChooser, internetPackageRL, amountTV, purchaseBtn),
     * so each lookup must go through its own page view and not through the activity.
     */
    private void initPageInternetPackagesPre() {
        internetPackagePrePageContactChooser =
                pageInternetPackagesPrePaid.findViewById(R.id.contactChooser);
        // Operator.DEFAULT with false is set on each tab's chooser. The operator it reports later
        // supplies the packet's third field and the recent-contact trust value.
        internetPackagePrePageContactChooser.setOperator(false, Operator.DEFAULT);
        internetPackagePrePageContactChooser.setOnChooseContactBtnListener(PackagesStep0PreContactClick.create(this));

        pageInternetPackagesPrePaid.findViewById(R.id.internetPackageRL).setOnClickListener(PackagesStep0PrePackageClick.create(this));

        preTitleTxt = pageInternetPackagesPrePaid.findViewById(R.id.internetPackageTitle);
        preAmountTxt = pageInternetPackagesPrePaid.findViewById(R.id.amountTV);

        pageInternetPackagesPrePaid.findViewById(R.id.purchaseBtn).setOnClickListener
                (PackagesStep0PrePurchaseClick.create(this));
    }

    /**
     * Contact pickers use request codes 1102, 1103 and 1104 and package pickers use 1202, 1203 and
     * 1204. onActivityResult matches on exactly these numbers, so any change must be made in both
     * places.
     */
    void onPreContactClick(View view) {
        startActivityForResult(
                new Intent(PurchaseInternetPackagesStep0Act.this, SelectRecentContactAct.class),
                1102);
    }

    /**
     * IPActivityID tells the picker which tab's packages to offer; here it is INTERNET_PRE = 1.
     */
    void onPrePackageClick(View view) {
        final Intent intent = new Intent(PurchaseInternetPackagesStep0Act.this,
                SelectInternetPackageAct.class);
        intent.putExtra("IPActivityID", INTERNET_PRE);
        startActivityForResult(intent, 1202);
    }

    /**
     * The validator shows its own error toast, so a failed check just returns without confirming.
     */
    void onPrePurchaseClick(View view) {
        if (checkValidationsInternetPackagePre()) {
            confirmRequest(INTERNET_PRE);
        }
    }

    private void initPageInternetPackagesPost() {
        internetPackagePostPageContactChooser = pageInternetPackagesPostPaid.findViewById(R.id.contactChooser);
        internetPackagePostPageContactChooser.setOperator(false, Operator.DEFAULT);
        internetPackagePostPageContactChooser.setOnChooseContactBtnListener(PackagesStep0PostContactClick.create(this));

        pageInternetPackagesPostPaid.findViewById(R.id.internetPackageRL).setOnClickListener(PackagesStep0PostPackageClick.create(this));

        postTitleTxt = pageInternetPackagesPostPaid.findViewById(R.id.internetPackageTitle);
        postAmountTxt = pageInternetPackagesPostPaid.findViewById(R.id.amountTV);

        pageInternetPackagesPostPaid.findViewById(R.id.purchaseBtn).setOnClickListener
                (PackagesStep0PostPurchaseClick.create(this));
    }

    void onPostContactClick(View view) {
        startActivityForResult(new Intent(PurchaseInternetPackagesStep0Act.this, SelectRecentContactAct.class), 1103);
    }

    void onPostPackageClick(View view) {
        final Intent intent = new Intent(PurchaseInternetPackagesStep0Act.this, SelectInternetPackageAct.class);
        intent.putExtra("IPActivityID", INTERNET_POST);
        startActivityForResult(intent, 1203);
    }

    void onPostPurchaseClick(View view) {
        if (checkValidationsInternetPackagePost()) {
            confirmRequest(INTERNET_POST);
        }
    }

    /**
     * The TD-LTE chooser starts with a preset five-character value. It fails the 11-character
     * check until the user completes or replaces it.
     */
    private void initPageTdLte() {
        internetTdLtePageContactChooser = pageTdLte.findViewById(R.id.contactChooser);
        internetTdLtePageContactChooser.setOperator(false, Operator.DEFAULT);
        internetTdLtePageContactChooser.setSimCardNumber("09411");
        internetTdLtePageContactChooser.setOnChooseContactBtnListener(PackagesStep0TdLteContactClick.create(this));

        pageTdLte.findViewById(R.id.internetTdLteRL).setOnClickListener(PackagesStep0TdLtePackageClick.create(this));

        tdLteTitleTxt = pageTdLte.findViewById(R.id.internetTdLteTitle);
        tdLteAmountTxt = pageTdLte.findViewById(R.id.amountTV);

        pageTdLte.findViewById(R.id.purchaseBtn).setOnClickListener(PackagesStep0TdLtePurchaseClick.create(this));
    }

    void onTdLteContactClick(View view) {
        startActivityForResult(new Intent(PurchaseInternetPackagesStep0Act.this, SelectRecentContactAct.class), 1104);
    }

    void onTdLtePackageClick(View view) {
        final Intent intent = new Intent(PurchaseInternetPackagesStep0Act.this, SelectInternetPackageAct.class);
        intent.putExtra("IPActivityID", INTERNET_TDLTE);
        startActivityForResult(intent, 1204);
    }

    void onTdLtePurchaseClick(View view) {
        if (checkValidationsInternetTdLte()) {
            confirmRequest(INTERNET_TDLTE);
        }
    }

    /**
     * Checks run in order and stop at the first failure: a source account is selected, the trimmed
     * SIM number is exactly 11 characters, and the tab's amount text is non-empty. A 10-character
     * number fails the second check. The toast is placed at the failing view's window coordinates,
     * and only a full pass returns true.
     */
    private boolean checkValidationsInternetPackagePre() {
        boolean valid = false;
        if (errorToast == null) {
            errorToast = new ErrorToast("");
        }
        final int xy[] = new int[2];

        if (spnrSourceController.getSelectedTag() == null) {
            spnSource.getLocationInWindow(xy);
            errorToast.setMessage(getString(R.string.validation_error_select_source_account_card))
                    .showAt(xy[0], xy[1], Toast.LENGTH_LONG);
        } else if (internetPackagePrePageContactChooser.getSimCardNumber().trim().length() != 11) {
            internetPackagePrePageContactChooser.getLocationInWindow(xy);
            errorToast.setMessage(getString(R.string.false_simcard_number)).showAt(xy[0], xy[1], Toast.LENGTH_LONG);
        } else if (preAmountTxt.getText().equals("")) {
            pageInternetPackagesPrePaid.findViewById(R.id.internetPackageRL).getLocationInWindow(xy);
            errorToast.setMessage(getString(R.string.no_internet_package_selected))
                    .showAt(xy[0], xy[1], Toast.LENGTH_LONG);
        } else {
            valid = true;
        }

        return valid;
    }

    /**
     * Same three checks as the prepaid validator, run against the postpaid page's chooser and
     * amount view.
     */
    private boolean checkValidationsInternetPackagePost() {
        boolean valid = false;
        if (errorToast == null) {
            errorToast = new ErrorToast("");
        }
        final int xy[] = new int[2];

        if (spnrSourceController.getSelectedTag() == null) {
            spnSource.getLocationInWindow(xy);
            errorToast.setMessage(getString(R.string.validation_error_select_source_account_card))
                    .showAt(xy[0], xy[1], Toast.LENGTH_LONG);
        } else if (internetPackagePostPageContactChooser.getSimCardNumber().trim().length() != 11) {
            internetPackagePostPageContactChooser.getLocationInWindow(xy);
            errorToast.setMessage(getString(R.string.false_simcard_number)).showAt(xy[0], xy[1], Toast.LENGTH_LONG);
        } else if (postAmountTxt.getText().equals("")) {
            pageInternetPackagesPostPaid.findViewById(R.id.internetPackageRL).getLocationInWindow(xy);
            errorToast.setMessage(getString(R.string.no_internet_package_selected))
                    .showAt(xy[0], xy[1], Toast.LENGTH_LONG);
        } else {
            valid = true;
        }

        return valid;
    }

    /**
     * Same checks for the TD-LTE page. The package row here has the id internetTdLteRL, not
     * internetPackageRL.
     */
    private boolean checkValidationsInternetTdLte() {
        boolean valid = false;
        if (errorToast == null) {
            errorToast = new ErrorToast("");
        }
        final int xy[] = new int[2];

        if (spnrSourceController.getSelectedTag() == null) {
            spnSource.getLocationInWindow(xy);
            errorToast.setMessage(getString(R.string.validation_error_select_source_account_card))
                    .showAt(xy[0], xy[1], Toast.LENGTH_LONG);
        } else if (internetTdLtePageContactChooser.getSimCardNumber().trim().length() != 11) {
            internetTdLtePageContactChooser.getLocationInWindow(xy);
            errorToast.setMessage(getString(R.string.false_simcard_number)).showAt(xy[0], xy[1], Toast.LENGTH_LONG);
        } else if (tdLteAmountTxt.getText().equals("")) {
            pageTdLte.findViewById(R.id.internetTdLteRL).getLocationInWindow(xy);
            errorToast.setMessage(getString(R.string.no_internet_package_selected))
                    .showAt(xy[0], xy[1], Toast.LENGTH_LONG);
        } else {
            valid = true;
        }

        return valid;
    }

    /**
     * Called only after a validator passed, so the spinner has a selected Contact to cast.
     */
    private void confirmRequest(int ChargeType) {
        Contact contact = (Contact) spnrSourceController.getSelectedTag();
        String lastPass = "";
        // The key identifying the stored reminder depends on the contact type. Type 1 uses the
        // account number as a string, and type 2 uses the person's last name. Any other type
        // leaves the key empty.
        if (contact.getContactType() == 1) {
            lastPass = "" + contact.getCard().getAccountNumber();
        } else if (contact.getContactType() == 2) {
            lastPass = contact.getPerson().getLastName();
        }

        // A stored password is used only when saving is allowed in preferences and a "security"
        // reminder is active for this key. Otherwise the dialog asks for it.
        if (AppPreferences.getInstance().isAccCardPassSave() &&
                CacheManager.getInstance().isReminderActive("security", lastPass)) {
            sendRequest(CacheManager.getInstance().getReminderValue("security", lastPass), ChargeType);
        } else {
            PasswordDialog pwd = new PasswordDialog(PurchaseInternetPackagesStep0Act.this, lastPass,
                    new PackagesStep0RequestCallback(
            PurchaseInternetPackagesStep0Act.this, ChargeType), false, contact.getContactType());
            // Type 2 contacts get a different prompt in the dialog's message view.
            if (contact.getContactType() == 2) {
                TextView extra = (TextView) pwd.findView(R.id.getPass_txtMsg);
                extra.setText(R.string.enter_second_pass);
            }
            pwd.show();
        }
    }

    /**
     * Builds and sends the purchase packet only when both the package profile ID and the amount
     * are non-empty. Otherwise it returns with no message and no navigation.
     */
    final void sendRequest(String secondPass_Password, int ChargeType) {

        if (!selectedPackageProfileID.equalsIgnoreCase("") && selectedPackageProfileID != null && !TextUtils.isEmpty(selectedPackageProfileID)) {
            if (!selectedPackageAmount.equalsIgnoreCase("") && selectedPackageAmount != null && !TextUtils.isEmpty(selectedPackageAmount)) {
                final ContactChooser contactChooser = getContactChooserByReqType(ChargeType);
                // The recent contact is saved before the packet is built, so it is stored even if
                // the ChargeType switch below returns early.
                updateRecentContacts(contactChooser);

                // Each packet takes the next transaction sequence string. It carries the device id
                // in the primary block and the password in the eighth field.
                Packet30 packet = MessageFactory.getInstance().newListRecord(
                        SequenceManager.getInstance().getNextTransactionSequenceString());
                packet.getPrimaryBlock().setValue(DeviceIdGenerator.getInstance().getDeviceId(PurchaseInternetPackagesStep0Act.this));
                packet.getEighth().setValue(secondPass_Password);

                Contact contact = (Contact) spnrSourceController.getSelectedTag();
                // Type 1 sends the account number with type code "1". Type 2 sends the last name
                // as the card number with code "2", plus phone, email and address. Other types
                // leave these fields unset.
                if (contact.getContactType() == 1) {
                    BankCard card = contact.getCard();
                    packet.getFirst().setValue("" + card.getAccountNumber());
                    packet.getSecond().setValue("1");
                } else if (contact.getContactType() == 2) {
                    PersonInfo info = contact.getPerson();
                    String cardNo = info.getLastName();
                    // A 16-character value with this prefix gets "000" appended, giving 19
                    // characters. Any other length or prefix is sent unchanged.
                    if (info.getLastName().startsWith("627353") &&
                            info.getLastName().length() == 16) {
                        cardNo += "000";
                    }
                    packet.getFirst().setValue(cardNo);
                    packet.getSecond().setValue("2");
                    packet.getFifth().setValue(info.getPhone());
                    packet.getSeventh().setValue(info.getEmail());
                    packet.getSixth().setValue(info.getAddress());
                }

                Intent intent;

                // The three branches set the same fields and differ only in which chooser supplies
                // the SIM number and operator code. Profile "42" gives the secondary block
                // "TP:42-TT:3". An unknown ChargeType returns before anything is sent.
                switch (ChargeType) {
                    case INTERNET_PRE:
                        packet.getSecondaryBlock().setValue("TP:" + selectedPackageProfileID + "-TT:3");
                        packet.getTenth().setValue(internetPackagePrePageContactChooser.getSimCardNumber().trim());
                        packet.getThird().setValue(internetPackagePrePageContactChooser.getOperator().getCode());
                        packet.getFourth().setValue(selectedPackageAmount);
                        packet.getNinth().setValue("1");
                        intent = new Intent(this, PurchaseInternetPackagesStep1Act.class);
                        break;
                    case INTERNET_POST:
                        packet.getSecondaryBlock().setValue("TP:" + selectedPackageProfileID + "-TT:3");
                        packet.getTenth().setValue(internetPackagePostPageContactChooser.getSimCardNumber().trim());
                        packet.getThird().setValue(internetPackagePostPageContactChooser.getOperator().getCode());
                        packet.getFourth().setValue(selectedPackageAmount);
                        packet.getNinth().setValue("1");
                        intent = new Intent(this, PurchaseInternetPackagesStep1Act.class);
                        break;
                    case INTERNET_TDLTE:
                        packet.getSecondaryBlock().setValue("TP:" + selectedPackageProfileID + "-TT:3");
                        packet.getTenth().setValue(internetTdLtePageContactChooser.getSimCardNumber().trim());
                        packet.getThird().setValue(internetTdLtePageContactChooser.getOperator().getCode());
                        packet.getFourth().setValue(selectedPackageAmount);
                        packet.getNinth().setValue("1");
                        intent = new Intent(this, PurchaseInternetPackagesStep1Act.class);
                        break;
                    default:
                        return;
                }

                // The value returned by sendMessage is passed on as NotificationID, along with the
                // package title and description. Finishing this activity takes it off the back
                // stack.
                intent.putExtra("NotificationID", MessageSender.getInstance().sendMessage(packet, 6));
                intent.putExtra("IPTitle", selectedPackageTitle);
                intent.putExtra("IPDesc", selectedPackageDesc);
                startActivity(intent);
                finish();

            }
        }

    }

    /**
     * Maps a tab constant to its contact chooser; any other value gives null.
     */
    private ContactChooser getContactChooserByReqType(int ChargeType) {
        ContactChooser contactChooser;
        switch (ChargeType) {
            case INTERNET_PRE:
                contactChooser = internetPackagePrePageContactChooser;
                break;
            case INTERNET_POST:
                contactChooser = internetPackagePostPageContactChooser;
                break;
            case INTERNET_TDLTE:
                contactChooser = internetTdLtePageContactChooser;
                break;
            default:
                contactChooser = null;
                break;
        }
        return contactChooser;
    }

    /**
     * Null choosers are ignored. The payee takes the display name ("" if null), the trimmed SIM
     * number as label, the operator as trust and the current time, and is then saved through
     * SettingManager.
     */
    protected void updateRecentContacts(ContactChooser contactChooser) {
        if (contactChooser != null) {
            Payee lastPayee = new Payee();
            lastPayee.setName(contactChooser.getDisplayName() != null ? contactChooser.getDisplayName() : "");
            lastPayee.setLabel(contactChooser.getSimCardNumber().trim());
            lastPayee.setTrust(contactChooser.getOperator());
            lastPayee.setLastUpdate(System.currentTimeMillis());

            SettingManager.getInstance().saveSetting(lastPayee);
        }
    }

    /**
     * The column ids are in the same order as each row's Object[]: contact, label, amount, icon,
     * currency.
     */
    private void initAccountSpinner() {
        spnSource = findViewById(R.id.spnrSource);
        spnrSourceController = new SpinnerManager(spnSource, R.layout.spinner_account_row, new int[]{

                R.id.spnAccRow_contact, R.id.spnAccRow_label, R.id.spnAccRow_amount,
                R.id.spnAccRow_imgIcon, R.id.spnAccRow_currency

        });

        // Each size is the dimension in pixels, adjusted by getFontSizeByType, converted to dp and
        // cut to int. The currency column uses a different base dimension.
        spnrSourceController.setTextSize(R.id.spnAccRow_contact, (int)
                DisplayUtils.pxToDp(getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_option))));
        spnrSourceController.setTextSize(R.id.spnAccRow_label, (int)
                DisplayUtils.pxToDp(getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_option))));
        spnrSourceController.setTextSize(R.id.spnAccRow_amount, (int)
                DisplayUtils.pxToDp(getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_option))));
        spnrSourceController.setTextSize(R.id.spnAccRow_currency, (int)
                DisplayUtils.pxToDp(getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_table3_value))));

        Contact[] contacts = EntryManager.getInstance().getSortedEntries();

        // A null result leaves the spinner as it was. Otherwise it is cleared and refilled from
        // the sorted entries.
        if (contacts != null) {
            spnrSourceController.clear();
            String currency = getString(R.string.currency);
            for (Contact contact : contacts) {
                if (contact.getContactType() == 1) {
                    // Type 1 rows show the formatted account number, holder and balance. A balance
                    // of -1 blanks both the amount and the currency columns.
                    spnrSourceController.add(new Object[]{
                            FormatUtils.formatByStyle("" + contact.getCard().getAccountNumber(), 1),
                            contact.getCard().getHolder(),
                            contact.getCard().getBalance() == -1 ? "" : FormatUtils
                                    .formatThousands(contact.getCard().getBalance()),
                            R.drawable.tejarat_logo,
                            contact.getCard().getBalance() == -1 ? "" : currency}, contact);
                } else if (contact.getContactType() == 2) {
                    // Type 2 rows use the person fields in the same columns. A birth date of -1
                    // blanks amount and currency, and rating 1 picks icon_card over cart_shetab.
                    // Contacts of any other type are not added.
                    spnrSourceController.add(new Object[]{
                            FormatUtils.formatByStyle(contact.getPerson().getLastName(), 2),
                            contact.getPerson().getFirstName(),
                            contact.getPerson().getBirthDate() == -1 ? "" : FormatUtils
                                    .formatThousands(contact.getPerson().getBirthDate()),
                            contact.getPerson().getRating() == 1 ? R.drawable.icon_card : R.drawable.cart_shetab,
                            contact.getPerson().getBirthDate() == -1 ? "" : currency}, contact);
                }
            }
            // Selects the first row, which becomes the source account the validators check.
            spnSource.setSelection(0);

        }
        // The balance guide and pull-to-refresh are set up only when the base class provides a
        // swipe layout.
        if (swipeRefreshLayout != null) {
            showUpdateBalanceGuide(spnrSourceController);
            swipeRefreshLayout.setOnRefreshListener(PackagesStep0AccountSpinnerRefresh.create(this));
        }

    }

    /**
     * Refreshes balances through the same spinner controller that the rows were added to.
     */
    void onAccountRefresh() {
        getBalance(spnrSourceController);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // openedClassId is set again before the base class handles the result.
        openedClassId = 75;
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are applied to the tabs. Result code 2 closes this screen
        // instead.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1102) { //From selectRecentContactAct!
                if (data.hasExtra("ContactNo")) {
                    // The returned ContactNo is trimmed before it goes into the chooser, which
                    // matches the trimmed length check in the validators.
                    internetPackagePrePageContactChooser.setSimCardNumber(data.getStringExtra("ContactNo").trim());
                }
            } else if (requestCode == 1202) { //From SelectInternetPackageAct!
                // The second argument is the tab constant. Keep these in step with the request
                // codes 1202, 1203 and 1204 used when the pickers were launched.
                handleSelectInternetPackage(data, INTERNET_PRE);
            } else if (requestCode == 1103) { //From selectRecentContactAct!
                if (data.hasExtra("ContactNo")) {
                    internetPackagePostPageContactChooser.setSimCardNumber(data.getStringExtra("ContactNo").trim());
                }
            } else if (requestCode == 1203) { //From SelectInternetPackageAct!
                handleSelectInternetPackage(data, INTERNET_POST);
            }
            if (requestCode == 1104) { //From selectRecentContactAct!
                if (data.hasExtra("ContactNo")) {
                    internetTdLtePageContactChooser.setSimCardNumber(data.getStringExtra("ContactNo").trim());
                }
            } else if (requestCode == 1204) { //From SelectInternetPackageAct!
                handleSelectInternetPackage(data, INTERNET_TDLTE);
            } else if (requestCode == 7789) {
                // Request code 7789 sends the user back through goBack.
                goBack();
            }
        } else if (resultCode == 2) {
            finish();
        }
    }

    /**
     * Copies the four picker extras into the shared selection fields, then shows the title and
     * amount on the tab named by ChargeType. The amount text is the FormatUtils.formatAmount
     * output, a space and the rial string. Any exception is caught and dropped, leaving whatever
     * was already assigned.
     */
    private void handleSelectInternetPackage(Intent data, int ChargeType) {
        try {
            selectedPackageProfileID = data.getStringExtra("IPProfileID");
            selectedPackageAmount = data.getStringExtra("IPAmount");
            selectedPackageTitle = data.getStringExtra("IPTitle");
            selectedPackageDesc = data.getStringExtra("IPDesc");
            if (!selectedPackageTitle.equalsIgnoreCase("") || selectedPackageTitle != null || !TextUtils.isEmpty(selectedPackageTitle)) {
                setPackageTitle(ChargeType, selectedPackageTitle);
            }
            if (!selectedPackageAmount.equalsIgnoreCase("") || selectedPackageAmount != null || !TextUtils.isEmpty(selectedPackageAmount)) {
                setFinalAmount(ChargeType, FormatUtils.formatAmount(selectedPackageAmount)
                        + " " + getString(R.string.rial));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * A null view from the lookup, for an unknown ChargeType, means no title is set.
     */
    private void setPackageTitle(int ChargeType, String title) {
        TextView textView = getTitleTextViewByReqType(ChargeType);
        if (textView != null) {
            textView.setText(title);
        }
    }

    /**
     * Maps a tab constant to its package title view, or null for any other value.
     */
    private TextView getTitleTextViewByReqType(int ChargeType) {
        TextView textView;
        switch (ChargeType) {
            case INTERNET_PRE:
                textView = preTitleTxt;
                break;
            case INTERNET_POST:
                textView = postTitleTxt;
                break;
            case INTERNET_TDLTE:
                textView = tdLteTitleTxt;
                break;
            default:
                textView = null;
                break;
        }
        return textView;
    }

    /**
     * Writes the display amount. This is the text the validators test for emptiness.
     */
    private void setFinalAmount(int ChargeType, String amount) {
        TextView textView = getAmountTextViewByReqType(ChargeType);
        if (textView != null) {
            textView.setText(amount);
        }
    }

    /**
     * Maps a tab constant to its amount view, or null for any other value.
     */
    private TextView getAmountTextViewByReqType(int ChargeType) {
        TextView textView;
        switch (ChargeType) {
            case INTERNET_PRE:
                textView = preAmountTxt;
                break;
            case INTERNET_POST:
                textView = postAmountTxt;
                break;
            case INTERNET_TDLTE:
                textView = tdLteAmountTxt;
                break;
            default:
                textView = null;
                break;
        }
        return textView;
    }
}
