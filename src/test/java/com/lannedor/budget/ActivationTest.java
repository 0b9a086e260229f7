package com.lannedor.budget;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lannedor.budget.activities.AddAccount_InsertActivationCode;
import com.lannedor.budget.activities.AddAccount_InsertSimcardNumber;
import com.lannedor.budget.activities.accounts.ManageAccounts;
import com.lannedor.budget.activities.wizard.StartupWizardAct;
import com.lannedor.budget.codes.MessageCodes;
import com.lannedor.budget.communication.MessageManager;
import com.lannedor.stubs.bank.BankServer;
import com.lannedor.stubs.bank.Ledger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.lannedor.budget.Bank.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J3 on a device whose SIM is not ready: the wizard leads to the mobile number, the bank sends an
 * activation code to it by SMS, and the code typed brings the customer's accounts.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivationTest {

    private static Intent next(Class<?> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Launcher and wizard (no password, the internet, "I have an account") with no SIM, the number typed and confirmed: the code screen. */
    private static AddAccount_InsertActivationCode codeScreen(String mobile) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        Robolectric.buildActivity(IntroAct.class).setup();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        StartupWizardAct wizard = Robolectric.buildActivity(StartupWizardAct.class, next(StartupWizardAct.class)).setup().get();
        wizard.findViewById(R.id.chkContinue).performClick();
        wizard.findViewById(R.id.btnOK).performClick();
        wizard.findViewById(R.id.lytMethodInternet).performClick();
        wizard.findViewById(R.id.btnOK).performClick();
        wizard.findViewById(R.id.rdKind1).performClick();
        wizard.findViewById(R.id.btnOK).performClick();

        Robolectric.buildActivity(ManageAccounts.class, next(ManageAccounts.class)).setup();
        AddAccount_InsertSimcardNumber sim = Robolectric.buildActivity(AddAccount_InsertSimcardNumber.class,
                next(AddAccount_InsertSimcardNumber.class)).setup().get();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals(sim.getString(R.string.nom_sim_ready_msg), ((TextView) notice.findViewById(R.id.txtMessage)).getText().toString());
        notice.findViewById(R.id.btnres_continue).performClick();
        ((EditText) sim.findViewById(R.id.edtSimCardNo)).setText(mobile);
        sim.findViewById(R.id.btnOK).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        // a quick bank: the answer is in before the code screen is up; the finishing number screen hands it on
        waitFor(() -> MessageManager.getInstance().getMessages().stream().anyMatch(m -> m.getMessage() != null));

        AddAccount_InsertActivationCode code = Robolectric.buildActivity(AddAccount_InsertActivationCode.class,
                next(AddAccount_InsertActivationCode.class)).setup().get();
        waitFor(() -> code.findViewById(R.id.lytWait).getVisibility() == View.GONE);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        return code;
    }

    private static void enterCode(AddAccount_InsertActivationCode screen, String code) {
        ((EditText) screen.findViewById(R.id.edtActivationCode)).setText(code);
        screen.findViewById(R.id.btnOK).performClick();
    }

    @Test
    public void codeSentToTheNumberActivatesItsAccounts() throws Exception {
        AddAccount_InsertActivationCode screen = codeScreen("09123456789");
        Ledger.Sms sms = BankServer.ledger().sentSms.get(0);
        assertEquals("09123456789", sms.to);
        enterCode(screen, sms.text.substring(sms.text.lastIndexOf(' ') + 1));
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = next(ManageAccounts.class);
        assertTrue(next.hasExtra("activationResponse"));
        ManageAccounts accounts = Robolectric.buildActivity(ManageAccounts.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, accounts.accounts.size());
        assertEquals(ACCOUNT, AppStart.texts(accounts.findViewById(R.id.containerAcc)).get(1));
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        AddAccount_InsertActivationCode screen = codeScreen("09123456789");
        enterCode(screen, "wrong");
        waitFor(() -> ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtMessage)) != null
                && MessageCodes.getInstance().getDescription(BankServer.WRONG_ACTIVATION_CODE)
                .equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtMessage)).getText().toString()));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }
}
