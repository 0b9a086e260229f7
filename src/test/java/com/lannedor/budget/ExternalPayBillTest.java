package com.lannedor.budget;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import com.lannedor.budget.activities.ExternalPayBillStep1Ch;
import com.lannedor.budget.activities.PayBillStep1Ch;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.stubs.bank.BankServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.lannedor.budget.Bank.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11: another app has a bill paid through PayBillStep1Ch and gets the bank's answer back. */
@RunWith(RobolectricTestRunner.class)
public class ExternalPayBillTest {
    static final String BILL = "7748317800126", PAYMENT = "125030591";

    @Test
    public void billOfAnotherAppIsPaidFromTheCardChosenAndItsReferenceReturned() throws Exception {
        accountInApp(CommunicationMode.CM_GPRS);
        cardInApp(BankServer.ledger().cards.get(CARD).cvv2);
        Intent call = new Intent("com.lannedor.budget.PAY_BILL").putExtra("callingactivity", true)
                .putExtra("BillId", BILL).putExtra("PaymentId", PAYMENT);
        PayBillStep1Ch forward = Robolectric.buildActivity(PayBillStep1Ch.class, call).setup().get();
        Intent next = shadowOf(forward).getNextStartedActivity();
        assertEquals(ExternalPayBillStep1Ch.class.getName(), next.getComponent().getClassName());
        // its result goes to the app that asked
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        ExternalPayBillStep1Ch step1 = Robolectric.buildActivity(ExternalPayBillStep1Ch.class, next).setup().get();
        assertEquals("Electricity", text(step1, R.id.payBill_txtOrgan));
        assertEquals("1,250,000", text(step1, R.id.payBill_txtAmount));
        Spinner sources = (Spinner) step1.findViewById(R.id.spnrSource);
        assertTrue(sources.isShown());
        sources.setSelection(1);
        step1.findViewById(R.id.payBill_btnOK).performClick();
        enterPin(CARD_PIN);
        waitFor(() -> step1.findViewById(R.id.return_to_ext_app_btnOK) != null);
        assertEquals("Payment was successful.\nYou will now return to the app.", text(step1, R.id.return_to_ext_app_Process_txt));
        assertEquals(15250000 - 1250000, BankServer.ledger().accounts.get(ACCOUNT).balance);

        Exit.trapped(() -> step1.findViewById(R.id.return_to_ext_app_btnOK).performClick());
        assertEquals(Activity.RESULT_OK, shadowOf(step1).getResultCode());
        Intent result = shadowOf(step1).getResultIntent();
        assertEquals("700001", result.getStringExtra("txnRef"));
        assertEquals(BILL, result.getStringExtra("billId"));
        assertEquals(PAYMENT, result.getStringExtra("payId"));
        assertEquals(1250000L, result.getLongExtra("amount", 0));
        assertEquals("1000", result.getStringExtra("responseCode"));
        assertTrue(step1.isFinishing());
    }

    @Test
    public void billPaidBeforeIsRefusedAndTheCallerToldSo() throws Exception {
        accountInApp(CommunicationMode.CM_GPRS);
        BankServer.ledger().bills.get(0).paid = true;
        Intent call = new Intent("com.lannedor.budget.PAY_BILL").putExtra("BillId", BILL).putExtra("PaymentId", PAYMENT);
        ExternalPayBillStep1Ch step1 = Robolectric.buildActivity(ExternalPayBillStep1Ch.class, call).setup().get();
        step1.findViewById(R.id.payBill_btnOK).performClick();
        enterPin(ACCOUNT_PIN);
        waitFor(() -> step1.findViewById(R.id.return_to_ext_app_btnOK) != null);
        assertEquals("The bank has no unpaid bill with this bill ID, payment ID and amount.\nYou will now return to the app.",
                text(step1, R.id.return_to_ext_app_Process_txt));
        Exit.trapped(() -> step1.findViewById(R.id.return_to_ext_app_btnOK).performClick());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(step1).getResultCode());
        assertEquals("1003", shadowOf(step1).getResultIntent().getStringExtra("responseCode"));
        assertEquals(15250000, BankServer.ledger().accounts.get(ACCOUNT).balance);
    }
}
