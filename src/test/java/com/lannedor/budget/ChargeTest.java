package com.lannedor.budget;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.lannedor.budget.activities.PurchaseChargeStep0Act;
import com.lannedor.budget.activities.PurchaseChargeStep1Act;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.budget.export.BudgetRepository;
import com.lannedor.stubs.bank.BankServer;
import com.lannedor.stubs.bank.Ledger;

import org.junit.Test;
import java.util.Arrays;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.lannedor.budget.Bank.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J14: a charge PIN or a mobile top-up bought from the account or card, the bank debiting it. */
@RunWith(RobolectricTestRunner.class)
public class ChargeTest {

    /** From the side menu: an MCI charge PIN of 20,000 bought from the account with its PIN; the receipt. */
    static PurchaseChargeStep1Act chargeBought() throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btnMenu).performClick();
        shadowOf((ListView) home.findViewById(R.id.left_drawer)).performItemClick(4);
        PurchaseChargeStep0Act step0 = Robolectric.buildActivity(PurchaseChargeStep0Act.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((Spinner) step0.findViewById(R.id.pCharge_spnrOperator)).setSelection(1); // MCI
        shadowOf(Looper.getMainLooper()).idle();
        Spinner amounts = (Spinner) step0.findViewById(R.id.pCharge_spnrAmount);
        assertEquals(5, amounts.getCount()); // the operator's amounts
        amounts.setSelection(1);
        step0.findViewById(R.id.pCharge_btnOK).performClick();
        enterPin(ACCOUNT_PIN);
        PurchaseChargeStep1Act step1 = Robolectric.buildActivity(PurchaseChargeStep1Act.class, shadowOf(step0).getNextStartedActivity()).setup().get();
        waitFor(() -> step1.findViewById(R.id.pCharge_txtChargeCode) != null);
        return step1;
    }

    @Test
    public void sideMenuChargePinIsBoughtFromTheAccountOverTheInternet() throws Exception {
        accountInApp(CommunicationMode.CM_GPRS);
        PurchaseChargeStep1Act step1 = chargeBought();
        Ledger.Charge sold = BankServer.ledger().charges.get(BankServer.ledger().charges.size() - 1);
        assertEquals(ACCOUNT, sold.source);
        assertEquals(1, sold.operator);
        assertEquals(20000, sold.amount);
        assertEquals(15250000 - 20000, BankServer.ledger().accounts.get(ACCOUNT).balance);
        assertEquals(sold.pin, text(step1, R.id.pCharge_txtChargeCode));
        assertEquals("MCI", text(step1, R.id.pCharge_txtOperator));
        assertEquals("20,000", text(step1, R.id.pCharge_txtAmount));
        assertTrue(!step1.findViewById(R.id.pCharge_btnAlignDoChargeOther).isShown()); // no app takes a charge PIN
        // the archive names the operator
        assertTrue(BudgetRepository.getInstance().loadByTypes(new int[]{3}).get(0).toString().startsWith("Phone charge MCI "));
    }

    @Test
    public void topUpBeyondTheBalanceIsRefusedByTheBank() throws Exception {
        accountInApp(CommunicationMode.CM_SMS);
        cardInApp(BankServer.ledger().cards.get(CARD).cvv2);
        BankServer.ledger().accounts.get(ACCOUNT).balance = 5000;
        PurchaseChargeStep0Act step0 = Robolectric.buildActivity(PurchaseChargeStep0Act.class).setup().get();
        Spinner sources = (Spinner) step0.findViewById(R.id.spnrSource);
        sources.setSelection(1);
        assertEquals(Arrays.asList("6273-5311-2233-4455", "My card"), AppStart.texts(sources.getAdapter().getView(1, null, sources)));
        View topUp = step0.findViewById(R.id.pChargeTopUp_btnOK);
        while (!(topUp.getParent() instanceof ViewPager))
            topUp = (View) topUp.getParent();
        ((EditText) topUp.findViewById(R.id.simCardNoTV)).setText("09351234567");
        shadowOf(Looper.getMainLooper()).idle();
        topUp.findViewById(R.id.pChargeTopUp_btnOK).performClick();
        enterPin(CARD_PIN);
        PurchaseChargeStep1Act step1 = Robolectric.buildActivity(PurchaseChargeStep1Act.class, shadowOf(step0).getNextStartedActivity()).setup().get();
        waitFor(() -> step1.findViewById(R.id.errorProcess_txtError) != null);

        assertEquals("The balance is not enough.", text(step1, R.id.errorProcess_txtError));
        assertEquals(5000, BankServer.ledger().accounts.get(ACCOUNT).balance);
    }
}
