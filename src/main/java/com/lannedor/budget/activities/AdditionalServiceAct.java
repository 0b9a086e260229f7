/*
 * Offers a two-tab screen, one tab holding a BlockStep0Fragment and the other an
 * InstantSmsFragment, above a shared source spinner of accounts and cards. onCreate reads an
 * optional contact number before setupViews, because setupViews builds the spinner and
 * loadAccountsAndCards uses that number to pick the initial row. The fragments rely on the
 * overridden callbacks: getContact returns the Contact tagged on the selected row, validateInput
 * checks that one is chosen, and submitRequest sends the report and moves on to InstantSmsAct.
 * Listener objects built with this activity are attached to the pager, the spinner, the refresh
 * layout and the help button.
 */
package com.lannedor.budget.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Spinner;
import android.widget.Toast;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.R;
import com.lannedor.budget.activities.help.FragmentTitleAdapter;
import com.lannedor.budget.activities.help.HelpPage;
import com.lannedor.budget.activities.help.HelpUseAct;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.fragments.BlockStep0Fragment;
import com.lannedor.budget.fragments.BlockStepCallbacks;
import com.lannedor.budget.fragments.instantsms.InstantSmsFragment;
import com.lannedor.budget.fragments.instantsms.InstantSmsListener;
import com.lannedor.budget.model.Contact;
import com.lannedor.budget.manager.EntryManager;
import com.lannedor.budget.util.FormatUtils;
import com.lannedor.budget.util.UiUtils;
import com.lannedor.budget.utilacts.ErrorToast;
import com.lannedor.net.model.FullReport;
import com.lannedor.util.SpinnerManager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class AdditionalServiceAct extends BudgetBaseActivity implements BlockStepCallbacks, InstantSmsListener {

    public Spinner sourceSpinner;
    // validator tooltip
    private ErrorToast errorTooltip;
    // adapters
    SpinnerManager accountAdapter;
    /**
     * Set from the contactNumber extra; it stays null when the extra is absent, and then
     * loadAccountsAndCards matches no row.
     */
    private String contactNumber;

    BlockStep0Fragment blockFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, new Boolean[]{true, true, true}, getString(R.string.menu_additional_services));
        openedClassId=31;

        // get the preselected contact number
        if (getIntent().hasExtra("contactNumber")) {
            contactNumber = getIntent().getStringExtra("contactNumber");
        }

        // setup views
        setupViews();
    }


    /**
     * Setup views and ui widgets
     */
    private void setupViews() {
        setContentView(R.layout.additional_service_act);

        //spinner
        sourceSpinner = (Spinner) findViewById(R.id.spnrSource);
        // setupSpinner also loads the entries, so sourceSpinner must already be found here.
        setupSpinner();

        ViewPager pager = (ViewPager) findViewById(R.id.pager);

        FragmentTitleAdapter adapter = new FragmentTitleAdapter(getFragmentManager());

        blockFragment = new BlockStep0Fragment();

        // Tab order fixes the page indices used below: 0 is the block tab and 1 the instant SMS
        // tab.
        adapter.addFragment(blockFragment, getString(R.string.block));
        adapter.addFragment(new InstantSmsFragment(), getString(R.string.instant_sms));
        pager.setAdapter(adapter);
        SmartTabLayout viewPagerTab = (SmartTabLayout) findViewById(R.id.view_pager_tab);
        viewPagerTab.setViewPager(pager);
        pager.addOnPageChangeListener(new AdditionalServicePageListener(this));

        // preselect
        pager.setCurrentItem(1);
        // The instant SMS tab is the default; only an intent whose action is exactly "action
        // block" opens on the block tab. TextUtils.equals accepts a null action without throwing.
        if (TextUtils.equals(getIntent().getAction(), "action block")) {
            pager.setCurrentItem(0);
        }

        // Attached only after setupSpinner has filled the rows and set the initial selection.
        sourceSpinner.setOnItemSelectedListener(new AdditionalServiceSelectListener(this));

        findViewById(R.id.recommHelpIbtn).setOnClickListener(AdditionalServiceClickListener.create(this));
    }

    void onHelpClicked(View view) {
        // analytics event
        sendToAnalyticsEvent("BottomBar", "help", "block", 0L);
        openHelp();
    }


    /**
     * Rebuilds the spinner for a kind of source: 0 lists accounts and cards, 1 lists accounts
     * only, and any other value leaves the rows unchanged.
     */
    void loadItemsByType(int type) {
        switch (type) {
            case 0: // source account/card
                loadAccountsAndCards();
                break;
            case 1: // source account
                loadAccounts();
                break;
        }
    }

    /**
     * Lists only type 1 entries from the source entries and does no preselection; a null array
     * leaves the spinner empty after the clear.
     */
    private void loadAccounts() {

        accountAdapter.clear();

        // load local entries
        Contact[] allEntries = EntryManager.getInstance().getSourceEntries();
        if (allEntries != null) {
            String currency = getString(R.string.currency);
            for (Contact entry : allEntries) {
                // only accounts
                if (entry.getContactType() != 1)
                    continue;
                // Each row array holds five values that match, in order, the five view ids given
                // in setupSpinner; a balance of -1 blanks both the amount and the currency column.
                accountAdapter.add(new Object[]{
                                FormatUtils.formatByStyle("" + entry.getCard().getAccountNumber(), 1),
                                entry.getCard().getHolder(),
                                (entry.getCard().getBalance()==-1)?"":FormatUtils.formatThousands(entry.getCard().getBalance()),
                                R.drawable.tejarat_logo,
                                (entry.getCard().getBalance()==-1)?"":currency},
                        entry);
            }
        }

    }

    /**
     * Type 1 entries are shown from their card and type 2 entries from their person record, and
     * other types are skipped; the row whose number matches contactNumber is then selected.
     */
    private void loadAccountsAndCards() {
        accountAdapter.clear();
        Contact[] allEntries = EntryManager.getInstance().getValidEntries();

        if (allEntries != null) {
            int selectedPos=-1;
            String currency = getString(R.string.currency);
            for (int i=0; i<allEntries.length; i++) {
                if (allEntries[i].getContactType() == 1) {
                    accountAdapter.add(new Object[]{
                                    FormatUtils.formatByStyle("" + allEntries[i].getCard().getAccountNumber(), 1),
                                    allEntries[i].getCard().getHolder(),
                                    (allEntries[i].getCard().getBalance()==-1)?"":FormatUtils.formatThousands(allEntries[i].getCard().getBalance()),
                                    R.drawable.tejarat_logo,
                                    (allEntries[i].getCard().getBalance()==-1)?"":currency},
                            allEntries[i]);
                    // The match is case-insensitive against the account number as text. The
                    // loop keeps going, so if several entries match, the last one wins.
                    if (contactNumber!=null && contactNumber.equalsIgnoreCase(""+allEntries[i].getCard().getAccountNumber())){
                        selectedPos=i;
                    }
                } else if (allEntries[i].getContactType() == 2) {
                    // Type 2 rows format the card number with style 2 and pick the icon by card
                    // type: 1 gives icon_card, any other value cart_shetab.
                    accountAdapter.add(new Object[]{
                                    FormatUtils.formatByStyle(allEntries[i].getPerson().getCardNumber(), 2),
                                    allEntries[i].getPerson().getLabel(),
                                    (allEntries[i].getPerson().getBalance()==-1)?"":FormatUtils.formatThousands(allEntries[i].getPerson().getBalance()),
                                    ((allEntries[i].getPerson().getCardType()) == 1) ? R.drawable.icon_card : R.drawable.cart_shetab,
                                    (allEntries[i].getPerson().getBalance()==-1)?"":currency},
                            allEntries[i]);
                    if (contactNumber!=null && contactNumber.equalsIgnoreCase(allEntries[i].getPerson().getCardNumber())){
                        selectedPos=i;
                    }
                }

            }
            // With no match, selectedPos stays -1 and the first row is selected; when the entry
            // array is null no selection is made at all.
            sourceSpinner.setSelection((selectedPos==-1)?0:selectedPos);
        }

    }

    private void setupSpinner(){

        // The five ids map in order to the row values: number, holder or label, amount, icon and
        // currency.
        accountAdapter = new SpinnerManager(sourceSpinner, R.layout.spinner_account_row,
                new int[]{R.id.spnAccRow_contact, R.id.spnAccRow_label, R.id.spnAccRow_amount, R.id.spnAccRow_imgIcon,R.id.spnAccRow_currency});

        // Each size is a pixel dimension passed through getFontSizeByType, converted to dp and
        // truncated to int; the currency column uses its own dimension.
        accountAdapter.setTextSize(R.id.spnAccRow_contact, (int)UiUtils.pxToDp
                (BudgetBaseActivity.getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_option))));
        accountAdapter.setTextSize(R.id.spnAccRow_label, (int)UiUtils.pxToDp
                (BudgetBaseActivity.getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_option))));
        accountAdapter.setTextSize(R.id.spnAccRow_amount, (int)UiUtils.pxToDp
                (BudgetBaseActivity.getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_option))));
        accountAdapter.setTextSize(R.id.spnAccRow_currency, (int)UiUtils.pxToDp
                (BudgetBaseActivity.getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_table3_value))));
        // swipeRefreshLayout comes from the base class and may be null, so the refresh listener is
        // wired only when it exists.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(AdditionalServiceRefreshListener.create(this));
        }

        // The first load always lists both accounts and cards.
        loadAccountsAndCards();
    }

    /**
     * Hands this adapter to the base class's getBalance.
     */
    final void refreshBalance() {
        getBalance(accountAdapter);
    }

    @Override
    public Contact getContact() {
        // Returns the Contact attached as the tag of the selected row, or null when no row is
        // selected, which is the case validateInput rejects.
        return (Contact) accountAdapter.getSelectedTag();
    }

    /**
     * Only the source selection is checked; on failure the tooltip appears at the spinner's window
     * coordinates for Toast.LENGTH_LONG and false is returned.
     */
    @Override
    public boolean validateInput() {

        // if error tooltip is not initialized yet
        if (errorTooltip == null)
            errorTooltip = new ErrorToast("");

        int[] xyPosition = new int[2];

        if (accountAdapter.getSelectedTag() == null) {
            sourceSpinner.getLocationInWindow(xyPosition);
            errorTooltip.setMessage(getString(R.string.validation_error_select_source_account_card)).showAt(
                    xyPosition[0], xyPosition[1], Toast.LENGTH_LONG);
            return false;
        }

        // return the result
        return true;
    }

    @Override
    protected boolean showAds() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Set again to the value used in onCreate before the base class handles the result.
        openedClassId=31;
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 2 from a started activity also closes this one.
        if (resultCode == 2) {
            finish();
        }
    }

    /**
     * Help opens on the additional service page with the FinishOnBack extra; request code 1001
     * sends its result back through onActivityResult.
     */
    protected void openHelp() {
        Intent intent = new Intent(AdditionalServiceAct.this, HelpUseAct.class);
        intent.putExtra("FinishOnBack", true);
        intent.putExtra("ActivePage", HelpPage.ADDITIONAL_SERVICE.ordinal());
        startActivityForResult(intent, 1001);
    }

    @Override
    public void submitRequest(FullReport fullReport) {
        // The returned notification id goes to InstantSmsAct under NotificationID, and this
        // activity finishes so back does not return to it.
        long notificationID = MessageSender.getInstance().sendRequest(fullReport, 80);
        // go to the second page
        Intent intent = new Intent(AdditionalServiceAct.this, InstantSmsAct.class);
        intent.putExtra("NotificationID", notificationID);
        startActivity(intent);
        finish();
    }
}
