package com.lannedor.budget;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lannedor.budget.activities.FlowAct;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.stubs.bank.BankServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigInteger;
import java.security.SecureRandom;

import static com.lannedor.budget.Bank.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** How FlowAct shows the bank's refusals and the failures of the internet channel. */
@RunWith(RobolectricTestRunner.class)
public class BankErrorsTest {

    private FlowAct askAccountBalance(CommunicationMode mode, String pin) throws InterruptedException {
        accountInApp(mode);
        return balanceAsked(pin);
    }

    private FlowAct balanceAsked(String pin) {
        FlowAct flow = Robolectric.buildActivity(FlowAct.class).setup().get();
        flow.findViewById(R.id.flow_lytBalance).performClick();
        enterPin(pin);
        return flow;
    }

    private static Dialog dialogWith(int viewId) throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void wrongPinIsRefusedAndAskedAgain() throws Exception {
        FlowAct flow = askAccountBalance(CommunicationMode.CM_GPRS, "9999");
        Dialog again = dialogWith(R.id.getPass_txtError);
        assertEquals(View.VISIBLE, again.findViewById(R.id.getPass_txtError).getVisibility());
        assertEquals("", text(flow, R.id.flow_txtBalance));

        enterPin(ACCOUNT_PIN);
        waitFor(() -> text(flow, R.id.flow_txtBalance).length() > 0);
        assertEquals("+15,250,000", text(flow, R.id.flow_txtBalance));
    }

    /** A saved card PIN that the bank no longer takes is dropped, and the PIN typed again is saved in its place. */
    @Test
    public void savedCardPinRefusedGivesWayToThePinTypedAgain() throws Exception {
        accountInApp(CommunicationMode.CM_GPRS);
        cardInApp(BankServer.ledger().cards.get(CARD).cvv2);
        AppPreferences.getInstance().setAccCardPassSave(true);
        CacheManager.getInstance().saveReminder("security", CARD, "9999");
        CacheManager.getInstance().markReminderDone("security", CARD);
        FlowAct flow = Robolectric.buildActivity(FlowAct.class, new Intent().putExtra("ActiveContact", CARD)).setup().get();
        flow.findViewById(R.id.flow_lytBalance).performClick();
        dialogWith(R.id.getPass_txtError);
        enterPin(CARD_PIN);
        waitFor(() -> text(flow, R.id.flow_txtBalance).length() > 0);
        assertEquals("+15,250,000", text(flow, R.id.flow_txtBalance));
        assertEquals(CARD_PIN, CacheManager.getInstance().getReminderValue("security", CARD));
    }

    @Test
    public void wrongCardDetailsShowTheBanksMessage() throws Exception {
        accountInApp(CommunicationMode.CM_SMS);
        cardInApp("999");
        FlowAct flow = Robolectric.buildActivity(FlowAct.class, new Intent().putExtra("ActiveContact", CARD)).setup().get();
        flow.findViewById(R.id.flow_lytBalance).performClick();
        enterPin(CARD_PIN);
        Dialog refusal = dialogWith(R.id.btnClose);
        assertEquals("The card's CVV2 or expiry date is wrong.", ((TextView) refusal.findViewById(R.id.txtMessage)).getText().toString());
    }

    @Test
    public void serverStoppedOffersRetryBySmsWhichGetsTheBalance() throws Exception {
        BankServer.stop();
        FlowAct flow = askAccountBalance(CommunicationMode.CM_GPRS, ACCOUNT_PIN);
        Dialog error = dialogWith(R.id.btnRetryThroughSMS);
        assertEquals(View.VISIBLE, error.findViewById(R.id.btnRetryThroughSMS).getVisibility());

        error.findViewById(R.id.btnRetryThroughSMS).performClick();
        waitFor(() -> text(flow, R.id.flow_txtBalance).length() > 0);
        assertEquals("+15,250,000", text(flow, R.id.flow_txtBalance));
    }

    @Test
    public void serverDownForMaintenanceShowsTheTemporaryDownDialog() throws Exception {
        BankServer.setMaintenance(true);
        askAccountBalance(CommunicationMode.CM_GPRS, ACCOUNT_PIN);
        assertNotNull(dialogWith(R.id.btnReturn));
    }

    @Test
    public void requestTheBankCannotReadGetsAnEmptyReplyAndTheCommErrorDialog() throws Exception {
        accountInApp(CommunicationMode.CM_GPRS);
        // the app holds another public key than the bank's
        BigInteger otherModulus = BigInteger.probablePrime(156, new SecureRandom()).multiply(BigInteger.probablePrime(156, new SecureRandom()));
        AppPreferences.getInstance().setPublicKeys(otherModulus.toString(36), BankServer.publicExponent());
        FlowAct flow = balanceAsked(ACCOUNT_PIN);
        assertNotNull(dialogWith(R.id.btnRetryThroughSMS));
        assertEquals("", text(flow, R.id.flow_txtBalance));
    }
}
