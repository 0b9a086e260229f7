package com.lannedor.budget;

import android.content.Intent;
import android.telephony.SmsManager;

import com.lannedor.budget.activities.FlowAct;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.stubs.bank.BankServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.lannedor.budget.Bank.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J6: balance and recent transactions of the chosen account or card, from the bank, over both channels. */
@RunWith(RobolectricTestRunner.class)
public class BalanceTest {

    @Test
    public void homeSourceOpensFlowAndTheAccountBalanceComesOverSms() throws Exception {
        accountInApp(CommunicationMode.CM_SMS);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.vSpnrSourceMask).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ACCOUNT, next.getStringExtra("ActiveContact"));

        FlowAct flow = Robolectric.buildActivity(FlowAct.class, next).setup().get();
        flow.findViewById(R.id.flow_lytBalance).performClick();
        enterPin(ACCOUNT_PIN);
        waitFor(() -> text(flow, R.id.flow_txtBalance).length() > 0);

        // went encrypted to the bank's number
        assertEquals("100080", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertTrue(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText().startsWith("$"));
        assertEquals("+15,250,000", text(flow, R.id.flow_txtBalance));
        assertEquals(Arrays.asList("03/05/10 14:30", "5,000,000", "Rials", "Transfer"), line(flow, 2));
    }

    @Test
    public void cardBalanceComesOverTheInternet() throws Exception {
        accountInApp(CommunicationMode.CM_GPRS);
        cardInApp(BankServer.ledger().cards.get(CARD).cvv2);
        FlowAct flow = Robolectric.buildActivity(FlowAct.class, new Intent().putExtra("ActiveContact", CARD)).setup().get();
        assertEquals("6273-5311-2233-4455", text(flow, R.id.spnAccRow_contact));

        flow.findViewById(R.id.flow_lytBalance).performClick();
        enterPin(CARD_PIN);
        waitFor(() -> text(flow, R.id.flow_txtBalance).length() > 0);

        assertEquals("+15,250,000", text(flow, R.id.flow_txtBalance));
        assertEquals("15,250,000", text(flow, R.id.spnAccRow_amount));
    }
}
