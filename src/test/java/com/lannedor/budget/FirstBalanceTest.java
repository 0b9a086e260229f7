package com.lannedor.budget;

import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.ListView;

import com.lannedor.budget.activities.AddCardStep0;
import com.lannedor.budget.activities.AddCardStep1;
import com.lannedor.budget.activities.FlowAct;
import com.lannedor.budget.activities.accounts.ManageAccounts;
import com.lannedor.budget.activities.wizard.StartupWizardAct;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.budget.manager.SourceManager;
import com.lannedor.budget.model.ValidationState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

import static com.lannedor.budget.Bank.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J1, J4 and J6 from the launcher on a fresh install: the wizard's account sync gets the bank's
 * account (by SMS from the SIM its customer registered), whose balance and lines then come over
 * the channel chosen; a card added after it is validated by the bank.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstBalanceTest {

    private static Intent next(Class<?> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Launcher, wizard (a password, the channel given, "I have an account"), and the account sync it ends in. */
    private static ManageAccounts synced(int channel) throws Exception {
        Robolectric.buildActivity(IntroAct.class).setup();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        StartupWizardAct wizard = Robolectric.buildActivity(StartupWizardAct.class, next(StartupWizardAct.class)).setup().get();
        wizard.findViewById(R.id.chkContinue).performClick();
        wizard.findViewById(R.id.rdKind2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((EditText) wizard.findViewById(R.id.edtNewPass)).setText("4321");
        ((EditText) wizard.findViewById(R.id.edtNewPass2)).setText("4321");
        wizard.findViewById(R.id.btnOK).performClick();
        wizard.findViewById(channel).performClick();
        wizard.findViewById(R.id.btnOK).performClick();
        wizard.findViewById(R.id.rdKind1).performClick();
        wizard.findViewById(R.id.btnOK).performClick();

        ManageAccounts accounts = Robolectric.buildActivity(ManageAccounts.class, next(ManageAccounts.class)).setup().get();
        waitFor(() -> accounts.accounts.size() > 0);
        // the sync went encrypted by SMS to the bank's number, whatever the channel chosen
        assertEquals("100080", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertTrue(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText().startsWith("$"));
        assertEquals(1, accounts.accounts.size());
        assertEquals(Arrays.asList(ACCOUNT, "IR080180000000001020304050"),
                AppStart.texts(accounts.findViewById(R.id.containerAcc)).subList(1, 3));
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        return accounts;
    }

    /** The side menu's balance screen, and the balance of its first source (the account) asked with its PIN. */
    private static FlowAct balanceFromMenu(ManageAccounts accounts) throws Exception {
        accounts.findViewById(R.id.btnMenu).performClick();
        shadowOf((ListView) accounts.findViewById(R.id.left_drawer)).performItemClick(2);
        FlowAct flow = Robolectric.buildActivity(FlowAct.class, next(FlowAct.class)).setup().get();
        assertEquals(ACCOUNT, text(flow, R.id.spnAccRow_contact));
        flow.findViewById(R.id.flow_lytBalance).performClick();
        enterPin(ACCOUNT_PIN);
        waitFor(() -> text(flow, R.id.flow_txtBalance).length() > 0);
        return flow;
    }

    @Test
    public void syncedAccountsBalanceComesOverSms() throws Exception {
        FlowAct flow = balanceFromMenu(synced(R.id.lytMethodSms));
        assertTrue(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText().startsWith("$"));
        assertEquals("+15,250,000", text(flow, R.id.flow_txtBalance));
        assertEquals(5, ((ListView) flow.findViewById(R.id.flow_lstFlows)).getCount()); // header and the ledger's 4 lines
        assertEquals(Arrays.asList("03/05/12 09:15", "1,000,000", "Rials", "Bill payment"), line(flow, 1));
    }

    @Test
    public void syncedAccountsBalanceComesOverTheInternet() throws Exception {
        FlowAct flow = balanceFromMenu(synced(R.id.lytMethodInternet));
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
        assertEquals("+15,250,000", text(flow, R.id.flow_txtBalance));
        assertEquals(Arrays.asList("03/05/01 10:00", "12,000,000", "Rials", "Salary"), line(flow, 4));
    }

    @Test
    public void cardAddedAfterTheSyncIsValidatedByTheBank() throws Exception {
        ManageAccounts accounts = synced(R.id.lytMethodInternet);
        accounts.findViewById(R.id.containerCard).findViewById(R.id.addBtn).performClick();
        AddCardStep1 validation = cardAdded(Robolectric.buildActivity(AddCardStep0.class, next(AddCardStep0.class)).setup().get(), CARD, "");
        assertEquals("6273-5311-2233-4455", text(validation, R.id.addCard1_txtCardNumber));
        assertEquals("Sara Ahmadi", text(validation, R.id.addCard1_txtHolder));
        assertEquals(ValidationState.valid.ordinal(), SourceManager.getInstance().getSourceByName(CARD).getStateCode());
    }

    @Test
    public void cardTheBankDoesNotKnowIsRefused() throws Exception {
        AppPreferences.getInstance().setCommunicationMethod(CommunicationMode.CM_SMS);
        AddCardStep1 validation = cardAdded(Robolectric.buildActivity(AddCardStep0.class).setup().get(), "6273531199999999", "");
        assertEquals("The bank does not know this account or card.", text(validation, R.id.errorProcess_txtError));
        assertEquals(ValidationState.invalid.ordinal(), SourceManager.getInstance().getSourceByName("6273531199999999").getStateCode());
    }
}
