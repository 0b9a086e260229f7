package com.lannedor.budget;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lannedor.budget.activities.ChangePassStep0;
import com.lannedor.budget.activities.ChangePassStep1;
import com.lannedor.budget.activities.FlowAct;
import com.lannedor.budget.activities.accounts.ManageAccounts;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.stubs.bank.BankServer;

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

/** J5: the account's mobile-bank password changed from ManageAccounts; the bank keeps the new one. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    /** ManageAccounts' change-password button, the form filled in and sent; the result screen once the bank answers. */
    private static ChangePassStep1 change(String oldPin, String newPin) throws Exception {
        accountInApp(CommunicationMode.CM_GPRS);
        ManageAccounts accounts = Robolectric.buildActivity(ManageAccounts.class).setup().get();
        accounts.findViewById(R.id.recommTitleLeft).performClick();
        Intent next = shadowOf(accounts).getNextStartedActivity();
        assertEquals(ChangePassStep0.class.getName(), next.getComponent().getClassName());

        ChangePassStep0 form = Robolectric.buildActivity(ChangePassStep0.class, next).setup().get();
        assertEquals(ACCOUNT, text(form, R.id.spnAccRow_contact));
        ((EditText) form.findViewById(R.id.edtOldPass)).setText(oldPin);
        ((EditText) form.findViewById(R.id.edtNewPass)).setText(newPin);
        ((EditText) form.findViewById(R.id.edtNewPass2)).setText(newPin);
        form.findViewById(R.id.btnOK).performClick();
        next = shadowOf(form).getNextStartedActivity();
        assertEquals(ChangePassStep1.class.getName(), next.getComponent().getClassName());
        ChangePassStep1 result = Robolectric.buildActivity(ChangePassStep1.class, next).setup().get();
        waitFor(() -> result.findViewById(R.id.errorProcess_txtError) != null || screen(result).contains("The password was changed."));
        return result;
    }

    private static List<String> screen(Activity activity) {
        return AppStart.texts(activity.findViewById(android.R.id.content));
    }

    @Test
    public void newPasswordIsKeptAndTheOldOneIsRefusedAfterIt() throws Exception {
        Activity result = change(ACCOUNT_PIN, "5678");
        assertTrue(screen(result).contains("The password was changed."));
        assertEquals("5678", BankServer.ledger().accounts.get(ACCOUNT).password);

        // the balance asked with the old password is refused, with the new one it comes
        FlowAct flow = Robolectric.buildActivity(FlowAct.class).setup().get();
        flow.findViewById(R.id.flow_lytBalance).performClick();
        enterPin(ACCOUNT_PIN);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.getPass_txtError) != null
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", text(flow, R.id.flow_txtBalance));
        enterPin("5678");
        waitFor(() -> text(flow, R.id.flow_txtBalance).length() > 0);
        assertEquals("+15,250,000", text(flow, R.id.flow_txtBalance));
    }

    @Test
    public void wrongOldPasswordIsRefusedAndNothingChanges() throws Exception {
        Activity result = change("9999", "5678");
        assertEquals("The password is wrong.", text(result, R.id.errorProcess_txtError));
        assertEquals(ACCOUNT_PIN, BankServer.ledger().accounts.get(ACCOUNT).password);
    }
}
