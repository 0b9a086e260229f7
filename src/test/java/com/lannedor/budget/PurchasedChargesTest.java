package com.lannedor.budget;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.lannedor.budget.activities.PurchaseChargeStep0Act;
import com.lannedor.budget.activities.PurchasedChargesAct;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.stubs.bank.BankServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static com.lannedor.budget.Bank.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J15: the charge PINs the bank sold from a card, fetched into the purchased-charges list. */
@RunWith(RobolectricTestRunner.class)
public class PurchasedChargesTest {

    @Test
    public void chargesBoughtWithTheCardAreFetchedOnceAndOpenWithTheirOperator() throws Exception {
        accountInApp(CommunicationMode.CM_GPRS);
        cardInApp(BankServer.ledger().cards.get(CARD).cvv2);
        PurchaseChargeStep0Act step0 = Robolectric.buildActivity(PurchaseChargeStep0Act.class).setup().get();
        step0.findViewById(R.id.btnList).performClick();
        PurchasedChargesAct list = Robolectric.buildActivity(PurchasedChargesAct.class, shadowOf(step0).getNextStartedActivity()).setup().get();
        ListView charges = (ListView) list.findViewById(R.id.lstCharges);
        for (int fetch = 1; fetch <= 2; fetch++) {
            list.findViewById(R.id.btnRefresh).performClick();
            ListView sources = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                    .getContentView().findViewById(R.id.lstAccounts);
            assertEquals(Arrays.asList("6273-5311-2233-4455", "My card"), AppStart.texts(sources.getAdapter().getView(1, null, sources)));
            shadowOf(sources).performItemClick(1);
            waitFor(() -> charges.getCount() >= 2 && list.findViewById(R.id.lblStatus).getVisibility() != View.VISIBLE);
        }

        assertEquals(2, charges.getCount()); // the second fetch adds none again
        // newest first: PIN, amount, time of sale
        assertEquals(Arrays.asList("4412093357184", "50,000", "03/05/11 08:05"), AppStart.texts(charges.getAdapter().getView(0, null, charges)));
        assertEquals(Arrays.asList("1381200455612", "20,000", "03/05/08 19:40"), AppStart.texts(charges.getAdapter().getView(1, null, charges)));
        shadowOf(charges).performItemClick(1);
        assertEquals("1381200455612", text(list, R.id.pCharge_txtChargeCode));
        assertEquals("MCI", text(list, R.id.pCharge_txtOperator));
    }

    @Test
    public void wrongAccountPinIsAskedAgainAndThenTheAccountsChargesCome() throws Exception {
        accountInApp(CommunicationMode.CM_SMS);
        PurchasedChargesAct list = Robolectric.buildActivity(PurchasedChargesAct.class).setup().get();
        list.findViewById(R.id.btnRefresh).performClick(); // the only source: no choice to make
        enterPin("9999");
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.getPass_txtError) != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.getPass_txtError).getVisibility() == View.VISIBLE);
        enterPin(ACCOUNT_PIN);
        ListView charges = (ListView) list.findViewById(R.id.lstCharges);
        waitFor(() -> charges.getCount() == 1);
        assertEquals(Arrays.asList("5120948831706", "100,000", "03/05/14 21:10"), AppStart.texts(charges.getAdapter().getView(0, null, charges)));
    }
}
