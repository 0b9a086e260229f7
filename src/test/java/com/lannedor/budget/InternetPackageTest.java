package com.lannedor.budget;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lannedor.budget.activities.PurchaseInternetPackagesStep0Act;
import com.lannedor.budget.activities.PurchaseInternetPackagesStep1Act;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.budget.utilacts.SelectInternetPackageAct;
import com.lannedor.stubs.bank.BankServer;
import com.lannedor.stubs.bank.Ledger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.lannedor.budget.Bank.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J18: a TD-LTE internet package picked from the bank's list and bought from the account. */
@RunWith(RobolectricTestRunner.class)
public class InternetPackageTest {

    /** From the side menu to the TD-LTE tab's purchase for the number, with the bank's first package picked. */
    private static PurchaseInternetPackagesStep1Act buyTdLte(String mobile, CommunicationMode mode) throws Exception {
        accountInApp(mode);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btnMenu).performClick();
        shadowOf((ListView) home.findViewById(R.id.left_drawer)).performItemClick(5);
        PurchaseInternetPackagesStep0Act step0 = Robolectric.buildActivity(PurchaseInternetPackagesStep0Act.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((ViewPager) step0.findViewById(R.id.pager)).setCurrentItem(0);
        View page = step0.findViewById(R.id.internetTdLteRL);
        while (!(page.getParent() instanceof ViewPager))
            page = (View) page.getParent();
        ((EditText) page.findViewById(R.id.simCardNoTV)).setText(mobile);
        page.findViewById(R.id.purchaseBtn).performClick(); // no package picked yet
        assertEquals("Choose an internet package first.", AppStart.texts(ShadowToast.getLatestToast().getView()).get(0));
        assertNull(shadowOf(step0).getNextStartedActivity());
        page.findViewById(R.id.internetTdLteRL).performClick();

        Intent pick = shadowOf(step0).getNextStartedActivity();
        SelectInternetPackageAct select = Robolectric.buildActivity(SelectInternetPackageAct.class, pick).setup().get();
        waitFor(() -> ((ViewPager) select.findViewById(R.id.pager)).getAdapter() != null);
        RecyclerView list = (RecyclerView) select.findViewById(R.id.recyclerView);
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        assertEquals(1, list.getAdapter().getItemCount()); // the bank's TD-LTE packages
        list.getChildAt(0).findViewById(R.id.ip_txtPackageSelect).performClick();
        shadowOf(step0).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals("400,000 Rial", ((android.widget.TextView) page.findViewById(R.id.amountTV)).getText().toString());

        page.findViewById(R.id.purchaseBtn).performClick();
        enterPin(ACCOUNT_PIN);
        PurchaseInternetPackagesStep1Act step1 = Robolectric.buildActivity(PurchaseInternetPackagesStep1Act.class, shadowOf(step0).getNextStartedActivity()).setup().get();
        waitFor(() -> step1.findViewById(R.id.ip_txtPackageTrackNo) != null || step1.findViewById(R.id.errorProcess_txtError) != null);
        return step1;
    }

    @Test
    public void sideMenuTdLtePackageIsBoughtFromTheAccount() throws Exception {
        PurchaseInternetPackagesStep1Act step1 = buyTdLte("09411234567", CommunicationMode.CM_GPRS);

        Ledger.Account account = BankServer.ledger().accounts.get(ACCOUNT);
        assertEquals(15250000 - 400000, account.balance);
        assertEquals("Internet package TD-LTE 30 GB monthly 09411234567", account.transactions.get(0).note);
        assertEquals("TD-LTE 30 GB monthly", text(step1, R.id.ip_txtPackageTitle));
        assertEquals("400,000", text(step1, R.id.ip_txtAmount));
        assertEquals("09411234567", text(step1, R.id.ip_txtPhoneNo));
        assertEquals("" + (700000 + BankServer.ledger().references), text(step1, R.id.ip_txtPackageTrackNo));
    }

    @Test
    public void packageBeyondTheBalanceIsRefusedByTheBank() throws Exception {
        BankServer.ledger().accounts.get(ACCOUNT).balance = 300000;
        PurchaseInternetPackagesStep1Act step1 = buyTdLte("09411234567", CommunicationMode.CM_SMS);

        assertEquals("The balance is not enough.", text(step1, R.id.errorProcess_txtError));
        assertEquals(300000, BankServer.ledger().accounts.get(ACCOUNT).balance);
    }
}
