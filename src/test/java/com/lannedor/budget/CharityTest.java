package com.lannedor.budget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.lannedor.budget.activities.CharityAct;
import com.lannedor.budget.activities.CharityDetailsAct;
import com.lannedor.budget.activities.CharityStep1Act;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.budget.manager.CharityManager;
import com.lannedor.budget.network.charity.CharityInfo;
import com.lannedor.stubs.bank.BankServer;
import com.lannedor.stubs.bank.Ledger;
import com.lannedor.stubs.donation.DonationServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.lannedor.budget.Bank.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** J19: charity from the side menu: the donation server's projects, donations online from a card and an account, and offline as a bank message. */
@RunWith(RobolectricTestRunner.class)
public class CharityTest {
    static final String LIBRARY = "6f0d7a52-1b8e-4c1e-9a57-2c5e3d4f5a61", MAHAK = "5a1f0c11-2d3e-4f50-8a61-7b8c9d0e1f21";

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The side menu's charity screen once its list is shown. */
    private static CharityAct fromMenu(int list, String shown) throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btnMenu).performClick();
        shadowOf((ListView) home.findViewById(R.id.left_drawer)).performItemClick(7);
        CharityAct charity = next(home, CharityAct.class);
        waitFor(() -> AppStart.texts(charity.findViewById(list)).contains(shown), CONNECTING);
        return charity;
    }

    /** Taps the row of the list that shows the given text. */
    private static void tapRow(RecyclerView list, String shown) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            list.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row != null && AppStart.texts(row.itemView).contains(shown)) {
                row.itemView.findViewById(R.id.charity_root).performClick();
                return;
            }
        }
        fail(shown);
    }

    private static void select(Spinner spinner, String shown) {
        for (int i = 0; i < spinner.getCount(); i++)
            if (AppStart.texts(spinner.getAdapter().getView(i, null, spinner)).contains(shown)) {
                spinner.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        fail(shown);
    }

    /** The amount chosen on the details form, confirmed, and the PIN given on the confirmation. */
    private static void donate(CharityDetailsAct details, int amount, String pin) {
        details.findViewById(amount).performClick();
        details.findViewById(R.id.btnOK).performClick();
        details.findViewById(R.id.btnOK).performClick();
        enterPin(pin);
    }

    @Test
    public void projectsAreListedAndDonationsFromACardAndAnAccountAreTaken() throws Exception {
        accountInApp(CommunicationMode.CM_GPRS);
        cardInApp(BankServer.ledger().cards.get(CARD).cvv2);
        Ledger.Account account = BankServer.ledger().accounts.get(ACCOUNT);
        CharityAct charity = fromMenu(R.id.recyclerView, "A library for the village school");

        tapRow((RecyclerView) charity.findViewById(R.id.recyclerView), "A library for the village school");
        CharityDetailsAct library = next(charity, CharityDetailsAct.class);
        // no amount typed: refused by the form
        library.findViewById(R.id.rdAmount_arbitrary).performClick();
        library.findViewById(R.id.btnOK).performClick();
        assertNull(library.findViewById(R.id.txtDestName));
        select((Spinner) library.findViewById(R.id.spnrSource), "6273-5311-2233-4455");
        // a wrong PIN: refused, and Continue offers to keep the card's PIN
        donate(library, R.id.rdAmount_5hundred, "99999");
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btnres_continue) != null);
        assertEquals("The password is wrong.", AppStart.texts(ShadowDialog.getLatestDialog().findViewById(R.id.txtMessage)).get(0));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnres_continue).performClick();
        ShadowDialog.getLatestDialog().cancel();
        library.findViewById(R.id.btnOK).performClick();
        enterPin(CARD_PIN);
        waitFor(() -> library.findViewById(R.id.txtDocNo) != null);
        assertEquals("50,000", text(library, R.id.txtAmount));
        assertEquals(15250000 - 50000, account.balance);
        assertEquals(12500000 + 50000, DonationServer.project(LIBRARY).currentAmount);

        // the charity project: one of its charities, from the account
        waitFor(() -> CharityManager.getInstance().getCharityItems().size() == 7);
        tapRow((RecyclerView) charity.findViewById(R.id.recyclerView), "Give to a charity");
        CharityDetailsAct give = next(charity, CharityDetailsAct.class);
        select((Spinner) give.findViewById(R.id.spnrInsts), "Mahak");
        donate(give, R.id.rdAmount_10hundred, ACCOUNT_PIN);
        waitFor(() -> give.findViewById(R.id.txtDocNo) != null);
        assertEquals(15250000 - 50000 - 100000, account.balance);
        assertEquals(100000, DonationServer.project(MAHAK).currentAmount);
    }

    @Test
    public void aProjectsCardReusedFromTheCharityEntryShowsItsDescription() throws Exception {
        accountInApp(CommunicationMode.CM_GPRS);
        RecyclerView list = fromMenu(R.id.recyclerView, "A library for the village school").findViewById(R.id.recyclerView);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder card = adapter.createViewHolder(list, adapter.getItemViewType(0));
        int charityEntry = -1, library = -1;
        for (int i = 0; i < adapter.getItemCount(); i++)
            if (adapter.getItemViewType(i) == adapter.getItemViewType(0)) {
                adapter.bindViewHolder(card, i);
                if (AppStart.texts(card.itemView).contains("Give to a charity")) charityEntry = i;
                if (AppStart.texts(card.itemView).contains("A library for the village school")) library = i;
            }
        adapter.bindViewHolder(card, charityEntry); // its card has no project description
        adapter.bindViewHolder(card, library); // the list hands that card on to a project
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, card.itemView.findViewById(R.id.charity_txtProjDesc).getLayoutParams().height);
    }

    @Test
    public void offlineTheLinkOpensItsCharityAndADonationGoesAsABankMessageRetriedBySms() throws Exception {
        accountInApp(CommunicationMode.CM_GPRS);
        fromMenu(R.id.recyclerView, "A library for the village school");
        waitFor(() -> CharityManager.getInstance().getCharityItems().size() == 7); // the charities kept for offline use
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        CharityAct link = Robolectric.buildActivity(CharityAct.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://donation.example/donate?id=" + MAHAK))).setup().get();
        Intent opened = shadowOf(link).getNextStartedActivity();
        assertEquals("Mahak", ((CharityInfo) opened.getSerializableExtra("CharityObj")).getName());

        BankServer.stop();
        tapRow((RecyclerView) link.findViewById(R.id.recyclerViewLocal), "Mahak");
        CharityDetailsAct mahak = next(link, CharityDetailsAct.class);
        donate(mahak, R.id.rdAmount_2hundred, ACCOUNT_PIN);
        CharityStep1Act result = next(mahak, CharityStep1Act.class);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btnRetryThroughSMS) != null);
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, error.findViewById(R.id.btnRetryThroughSMS).getVisibility());
        error.findViewById(R.id.btnRetryThroughSMS).performClick();
        waitFor(() -> result.findViewById(R.id.txtDocNo) != null);
        assertEquals(15250000 - 20000, BankServer.ledger().accounts.get(ACCOUNT).balance);
        assertEquals(20000, BankServer.ledger().accounts.get("72826000").balance);
    }
}
