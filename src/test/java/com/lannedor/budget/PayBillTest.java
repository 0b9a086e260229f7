package com.lannedor.budget;

import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.ListView;

import com.lannedor.budget.activities.PayBillStep0;
import com.lannedor.budget.activities.PayBillStep1Ch;
import com.lannedor.budget.activities.PayBillStep2;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.stubs.bank.BankServer;
import com.lannedor.stubs.bank.Ledger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.lannedor.budget.Bank.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J10: a utility bill paid from its bill and payment ids, the bank taking its amount from the source. */
@RunWith(RobolectricTestRunner.class)
public class PayBillTest {
    static final String BILL = "7748317800126", PAYMENT = "125030591";

    @Test
    public void sideMenuBillTypedInIsPaidFromTheAccountOverTheInternet() throws Exception {
        accountInApp(CommunicationMode.CM_GPRS);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btnMenu).performClick();
        shadowOf((ListView) home.findViewById(R.id.left_drawer)).performItemClick(3);
        PayBillStep0 step0 = Robolectric.buildActivity(PayBillStep0.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) step0.findViewById(R.id.payBill_edtBillID)).setText(BILL);
        ((EditText) step0.findViewById(R.id.payBill_edtPaymentID)).setText(PAYMENT);
        step0.findViewById(R.id.payBill_btnOK).performClick();

        PayBillStep1Ch step1 = Robolectric.buildActivity(PayBillStep1Ch.class, shadowOf(step0).getNextStartedActivity()).setup().get();
        assertEquals("Electricity", text(step1, R.id.payBill_txtOrgan));
        assertEquals("1,250,000", text(step1, R.id.payBill_txtAmount)); // the payment id's amount
        step1.findViewById(R.id.payBill_btnOK).performClick();
        enterPin(ACCOUNT_PIN);
        PayBillStep2 step2 = Robolectric.buildActivity(PayBillStep2.class, shadowOf(step1).getNextStartedActivity()).setup().get();
        waitFor(() -> step2.findViewById(R.id.txtDocNo) != null);

        Ledger.Account account = BankServer.ledger().accounts.get(ACCOUNT);
        assertEquals(15250000 - 1250000, account.balance);
        assertEquals(1250000, account.transactions.get(0).amount);
        assertTrue(BankServer.ledger().bills.get(0).paid);
        assertEquals("1020304050", text(step2, R.id.txtSource));
        assertEquals("1,250,000", text(step2, R.id.txtAmount));
        assertEquals(BILL, text(step2, R.id.txtBillId));
        assertEquals("700001", text(step2, R.id.txtDocNo)); // the bank's tracking number
    }

    @Test
    public void wrongCheckDigitStopsAtConfirmAndABillPaidBeforeIsRefusedByTheBank() throws Exception {
        accountInApp(CommunicationMode.CM_SMS);
        cardInApp(BankServer.ledger().cards.get(CARD).cvv2);
        Intent card = new Intent().putExtra("ContactType", 2).putExtra("ContactId", CARD).putExtra("PaymentId", PAYMENT);
        PayBillStep1Ch wrong = Robolectric.buildActivity(PayBillStep1Ch.class, new Intent(card).putExtra("BillId", "7748317800127")).setup().get();
        assertEquals("The bill ID or payment ID is not valid.", text(wrong, R.id.errorProcess_txtError));
        assertNull(wrong.findViewById(R.id.payBill_btnOK));
        PayBillStep1Ch zeros = Robolectric.buildActivity(PayBillStep1Ch.class, new Intent(card).putExtra("BillId", "0000000")).setup().get();
        assertEquals("The bill ID or payment ID is not valid.", text(zeros, R.id.errorProcess_txtError));

        BankServer.ledger().bills.get(0).paid = true;
        PayBillStep1Ch step1 = Robolectric.buildActivity(PayBillStep1Ch.class, new Intent(card).putExtra("BillId", BILL)).setup().get();
        step1.findViewById(R.id.payBill_btnOK).performClick();
        enterPin(CARD_PIN);
        PayBillStep2 step2 = Robolectric.buildActivity(PayBillStep2.class, shadowOf(step1).getNextStartedActivity()).setup().get();
        waitFor(() -> step2.findViewById(R.id.errorProcess_txtError) != null);
        assertEquals("The bank has no unpaid bill with this bill ID, payment ID and amount.", text(step2, R.id.errorProcess_txtError));
        assertEquals("100080", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals(15250000, BankServer.ledger().accounts.get(ACCOUNT).balance);
    }

    @Test
    public void wrongCardPinIsAskedAgainAndTheRetryShowsTheReceipt() throws Exception {
        accountInApp(CommunicationMode.CM_GPRS);
        cardInApp(BankServer.ledger().cards.get(CARD).cvv2);
        Intent card = new Intent().putExtra("ContactType", 2).putExtra("ContactId", CARD).putExtra("PaymentId", PAYMENT).putExtra("BillId", BILL);
        PayBillStep1Ch step1 = Robolectric.buildActivity(PayBillStep1Ch.class, card).setup().get();
        step1.findViewById(R.id.payBill_btnOK).performClick();
        enterPin("99999");
        PayBillStep2 step2 = Robolectric.buildActivity(PayBillStep2.class, shadowOf(step1).getNextStartedActivity()).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.getPass_edtPassword) != null && ShadowDialog.getLatestDialog().isShowing());
        enterPin(CARD_PIN);
        waitFor(() -> step2.findViewById(R.id.txtDocNo) != null);
        assertEquals(15250000 - 1250000, BankServer.ledger().accounts.get(ACCOUNT).balance);
        assertEquals("6273-5311-2233-4455", text(step2, R.id.txtSource));
    }
}
