package com.lannedor.budget;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lannedor.budget.activities.AdditionalServiceAct;
import com.lannedor.budget.activities.InstantSmsAct;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.stubs.bank.BankServer;
import com.lannedor.stubs.bank.Ledger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.lannedor.budget.Bank.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J27: the account's instant-SMS service from the side menu: its state, renewal, a wrong password and deactivation. */
@RunWith(RobolectricTestRunner.class)
public class InstantSmsTest {

    /** The side menu's additional services, instant-SMS tab, asked for the account's service: the screen showing it. */
    private static InstantSmsAct serviceState() throws Exception {
        accountInApp(CommunicationMode.CM_GPRS);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btnMenu).performClick();
        shadowOf((ListView) home.findViewById(R.id.left_drawer)).performItemClick(12);
        AdditionalServiceAct services = Robolectric.buildActivity(AdditionalServiceAct.class, shadowOf(home).getNextStartedActivity()).setup().get();
        services.findViewById(R.id.btnInstantSmsInquiry).performClick();
        Intent next = shadowOf(services).getNextStartedActivity();
        assertEquals(InstantSmsAct.class.getName(), next.getComponent().getClassName());
        InstantSmsAct sms = Robolectric.buildActivity(InstantSmsAct.class, next).setup().get();
        waitFor(() -> sms.findViewById(R.id.root).getVisibility() == View.VISIBLE);
        return sms;
    }

    private static void waitForDone(InstantSmsAct sms) throws Exception {
        waitFor(() -> sms.findViewById(R.id.lytSuccess).getVisibility() == View.VISIBLE);
    }

    @Test
    public void paidServiceIsShownAndRenewedForAYear() throws Exception {
        InstantSmsAct sms = serviceState();
        List<String> texts = AppStart.texts(sms.findViewById(R.id.root));
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList(ACCOUNT, "Active", "Withdrawals and deposits",
                "09123456789", "Persian", BankServer.INSTANT_SMS_FEE)));
        sms.findViewById(R.id.btnInstantSmsRenew).performClick();
        enterPin(ACCOUNT_PIN);
        waitForDone(sms);
        assertEquals("14100115", BankServer.ledger().accounts.get(ACCOUNT).instantSmsEnd);
    }

    @Test
    public void wrongPasswordIsAskedAgainAndDeactivationNeedsOnlyConfirming() throws Exception {
        InstantSmsAct sms = serviceState();
        sms.findViewById(R.id.btnInstantSmsRenew).performClick();
        enterPin("9999");
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.getPass_txtError) != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.getPass_txtError).getVisibility() == View.VISIBLE);
        Ledger.Account account = BankServer.ledger().accounts.get(ACCOUNT);
        assertEquals("14090115", account.instantSmsEnd);

        InstantSmsAct again = serviceState();
        again.findViewById(R.id.btnInstantSmsDeactivate).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        waitForDone(again);
        assertEquals(2, account.instantSms);
    }
}
