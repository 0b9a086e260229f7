package com.lannedor.budget;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.lannedor.budget.activities.PayaSatnaTransferMoneyStep0;
import com.lannedor.budget.activities.PayaTransferMoneyStep1Act;
import com.lannedor.budget.activities.PayaTransferStep2;
import com.lannedor.budget.activities.SatnaTransferMoneyStep1Act;
import com.lannedor.budget.activities.SatnaTransferStep2;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.stubs.bank.BankServer;
import com.lannedor.stubs.bank.Ledger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.lannedor.budget.Bank.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J9: Paya and Satna transfers from the account to another bank's IBAN. */
@RunWith(RobolectricTestRunner.class)
public class PayaSatnaTest {
    static final String IBAN = "IR630120000000001122334455";

    private static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** From the side menu over the channel: the form, then the IBAN owner's name to confirm. */
    private static Activity confirm(CommunicationMode mode, String amount, Class<? extends Activity> confirmStep) throws Exception {
        accountInApp(mode);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btnMenu).performClick();
        shadowOf((ListView) home.findViewById(R.id.left_drawer)).performItemClick(1);
        PayaSatnaTransferMoneyStep0 form = Robolectric.buildActivity(PayaSatnaTransferMoneyStep0.class,
                next(home, PayaSatnaTransferMoneyStep0.class)).setup().get();
        ((EditText) form.findViewById(R.id.transfer_money_edtAmount)).setText(amount);
        ((EditText) form.findViewById(R.id.transfer_money_edtAccountNo)).setText(IBAN);
        form.findViewById(R.id.transfer_money_btnOK).performClick();

        Activity confirm = Robolectric.buildActivity(confirmStep, next(form, confirmStep)).setup().get();
        waitFor(() -> confirm.findViewById(R.id.transfer_money_txtDestName) != null);
        assertEquals("Ali Rahimi", text(confirm, R.id.transfer_money_txtDestName));
        assertEquals("Mellat Bank", text(confirm, R.id.transfer_money_txtBankName));
        return confirm;
    }

    /** As confirm, then the PIN; the screen of the bank's answer. */
    private static Activity send(CommunicationMode mode, String amount, Class<? extends Activity> confirmStep, Class<? extends Activity> resultStep) throws Exception {
        Activity confirm = confirm(mode, amount, confirmStep);
        confirm.findViewById(R.id.transfer_money_btnOK).performClick();
        enterPin(ACCOUNT_PIN);

        Activity result = Robolectric.buildActivity(resultStep, next(confirm, resultStep)).setup().get();
        waitFor(() -> result.findViewById(R.id.txtDocNo) != null || result.findViewById(R.id.errorProcess_txtError) != null);
        return result;
    }

    @Test
    public void payaDebitsTheAccountAndHandsTheTransferOn() throws Exception {
        Activity receipt = send(CommunicationMode.CM_SMS, "3000000", PayaTransferMoneyStep1Act.class, PayaTransferStep2.class);

        assertEquals("3,000,000", text(receipt, R.id.txtAmount));
        assertEquals("700001", text(receipt, R.id.txtDocNo));
        Ledger ledger = BankServer.ledger();
        assertEquals(12250000, ledger.accounts.get(ACCOUNT).balance);
        assertEquals(1, ledger.outgoing.size());
        assertEquals("Paya", ledger.outgoing.get(0).kind);
        assertEquals(IBAN, ledger.outgoing.get(0).iban);
    }

    @Test
    public void backFromTheNameReopensTheFormWithItsIban() throws Exception {
        Activity confirm = confirm(CommunicationMode.CM_SMS, "3000000", PayaTransferMoneyStep1Act.class);
        confirm.onBackPressed();
        PayaSatnaTransferMoneyStep0 form = Robolectric.buildActivity(PayaSatnaTransferMoneyStep0.class,
                next(confirm, PayaSatnaTransferMoneyStep0.class)).setup().get();
        assertEquals(IBAN, text(form, R.id.transfer_money_edtAccountNo));
    }

    @Test
    public void satnaAboveTheBalanceIsRefused() throws Exception {
        Activity result = send(CommunicationMode.CM_GPRS, "200000000", SatnaTransferMoneyStep1Act.class, SatnaTransferStep2.class);

        assertEquals("The balance is not enough.", text(result, R.id.errorProcess_txtError));
        assertEquals(15250000, BankServer.ledger().accounts.get(ACCOUNT).balance);
        assertEquals(0, BankServer.ledger().outgoing.size());
    }
}
