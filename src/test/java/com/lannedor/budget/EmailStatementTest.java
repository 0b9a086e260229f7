package com.lannedor.budget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.lannedor.budget.activities.FlowAct;
import com.lannedor.budget.codes.MessageCodes;
import com.lannedor.budget.activities.SendFlowStep0;
import com.lannedor.budget.activities.SendFlowStep1;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.budget.utilacts.SelectRecentEmailAct;
import com.lannedor.stubs.bank.BankServer;
import com.lannedor.ui.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import static com.lannedor.budget.Bank.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J7: e-mailing the account's statement from FlowAct, for a date range, the bank refusing a wrong password, and the address offered again. */
@RunWith(RobolectricTestRunner.class)
public class EmailStatementTest {

    /** FlowAct's "send to e-mail", with the address typed. */
    private static SendFlowStep0 sendScreen() throws InterruptedException {
        accountInApp(CommunicationMode.CM_GPRS);
        FlowAct flow = Robolectric.buildActivity(FlowAct.class).setup().get();
        flow.findViewById(R.id.recommTitleRight).performClick();
        Intent next = shadowOf(flow).getNextStartedActivity();
        assertEquals(SendFlowStep0.class.getName(), next.getComponent().getClassName());
        SendFlowStep0 send = Robolectric.buildActivity(SendFlowStep0.class, next).setup().get();
        assertEquals(ACCOUNT, text(send, R.id.spnAccRow_contact));
        ((EditText) send.findViewById(R.id.sendFlow_emailValueET)).setText("sara@example.com");
        return send;
    }

    private static void pickDate(Activity send, int field, int year, int month, int day) {
        send.findViewById(field).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.npYear)).setCurrent(year - 1300);
        ((NumberPicker) picker.findViewById(R.id.npMonth)).setCurrent(month);
        ((NumberPicker) picker.findViewById(R.id.npDay)).setCurrent(day);
        picker.findViewById(R.id.btnOK).performClick();
    }

    /** The result screen the send opens, once the bank's answer is on it. */
    private static SendFlowStep1 result(Activity send) throws Exception {
        Intent next = shadowOf(send).getNextStartedActivity();
        assertEquals(SendFlowStep1.class.getName(), next.getComponent().getClassName());
        SendFlowStep1 result = Robolectric.buildActivity(SendFlowStep1.class, next).setup().get();
        waitFor(() -> result.findViewById(R.id.txtResult) != null || result.findViewById(R.id.errorProcess_txtError) != null);
        return result;
    }

    @Test
    public void statementOfADateRangeIsEmailed() throws Exception {
        SendFlowStep0 send = sendScreen();
        send.findViewById(R.id.rdKind1).performClick();
        pickDate(send, R.id.sendFlow_fromDateValueTV, 1403, 5, 2);
        pickDate(send, R.id.sendFlow_toDateValueTV, 1403, 5, 11);
        send.findViewById(R.id.sendFlow_btnOK).performClick();
        enterPin(ACCOUNT_PIN);
        SendFlowStep1 result = result(send);
        assertEquals(send.getString(R.string.will_be_sent_to_email), text(result, R.id.txtResult));
        assertTrue(!AppStart.texts(result.findViewById(android.R.id.content)).contains("Block result"));
        assertEquals(Arrays.asList("sara@example.com 14030502-14030511: 2 lines"), BankServer.ledger().accounts.get(ACCOUNT).emailed);
    }

    @Test
    public void wrongPasswordEmailsNothing() throws Exception {
        SendFlowStep0 send = sendScreen();
        send.findViewById(R.id.rdKind2).performClick();
        ((EditText) send.findViewById(R.id.sendFlow_countValueET)).setText("3");
        send.findViewById(R.id.sendFlow_btnOK).performClick();
        enterPin("9999");
        SendFlowStep1 result = result(send);
        assertEquals(MessageCodes.getInstance().getDescription(BankServer.WRONG_PASSWORD), text(result, R.id.errorProcess_txtError));
        assertEquals(Collections.emptyList(), BankServer.ledger().accounts.get(ACCOUNT).emailed);

        // the address tried is offered as a recent one the next time
        SendFlowStep0 again = Robolectric.buildActivity(SendFlowStep0.class).setup().get();
        again.findViewById(R.id.sendFlow_autoCompRecentBtn).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(again).getNextStartedActivityForResult();
        SelectRecentEmailAct recent = Robolectric.buildActivity(SelectRecentEmailAct.class, pick.intent).setup().get();
        shadowOf((ListView) recent.findViewById(R.id.select_account_lstAccounts)).performItemClick(0);
        shadowOf(again).receiveResult(pick.intent, shadowOf(recent).getResultCode(), shadowOf(recent).getResultIntent());
        assertEquals("sara@example.com", text(again, R.id.sendFlow_emailValueET));
    }
}
