package com.lannedor.budget;

import android.app.Activity;
import android.content.Intent;

import com.lannedor.budget.activities.Payment;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.stubs.bank.BankServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.lannedor.budget.Bank.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J13: another app's purchase from a merchant, paid over the internet with the merchant's details from the bank. */
@RunWith(RobolectricTestRunner.class)
public class MerchantPaymentTest {
    static Payment purchase(String merchantId) {
        Intent call = new Intent("com.lannedor.budget.PAYMENT").putExtra("merchantId", merchantId).putExtra("amount", 1500000)
                .putExtra("desc", "Chess Pro").putExtra("payRef", "PR-77").putExtra("itemCode", "chess.pro").putExtra("appCode", "42");
        return Robolectric.buildActivity(Payment.class, call).setup().get();
    }

    @Test
    public void purchaseIsPaidFromTheAccountToTheMerchantAndItsReferencesReturned() throws Exception {
        accountInApp(CommunicationMode.CM_SMS); // the purchase goes over the internet all the same
        Payment payment = purchase("501");
        waitFor(() -> payment.findViewById(R.id.purchaseApp_btnOK) != null);
        assertEquals("CanDo Market", text(payment, R.id.purchaseApp_merchantId_value));
        assertEquals("1,500,000", text(payment, R.id.purchaseApp_txtAmount_value));
        payment.findViewById(R.id.purchaseApp_btnOK).performClick();
        enterPin(ACCOUNT_PIN);
        waitFor(() -> payment.findViewById(R.id.return_to_ext_app_btnOK) != null);
        assertEquals("The purchase was successful. You will now return to the app.", text(payment, R.id.return_to_ext_app_Process_txt));
        assertEquals(15250000 - 1500000, BankServer.ledger().accounts.get(ACCOUNT).balance);
        assertEquals(1500000, BankServer.ledger().accounts.get("3040506070").balance);

        Exit.trapped(() -> payment.findViewById(R.id.return_to_ext_app_btnOK).performClick());
        assertEquals(Activity.RESULT_OK, shadowOf(payment).getResultCode());
        Intent result = shadowOf(payment).getResultIntent();
        assertEquals("700001", result.getStringExtra("txnRef"));
        assertEquals("PR-77", result.getStringExtra("payRef"));
        assertEquals("chess.pro", result.getStringExtra("itemCode"));
        assertEquals("42", result.getStringExtra("appCode"));
        assertEquals("1000", result.getStringExtra("responseCode"));
    }

    @Test
    public void merchantTheBankDoesNotKnowEndsThePurchaseWithCode1003() throws Exception {
        accountInApp(CommunicationMode.CM_GPRS);
        Payment payment = purchase("999");
        waitFor(() -> payment.findViewById(R.id.return_to_ext_app_btnOK) != null);
        assertEquals("The merchant information is not valid.\nYou will now return to the merchant.", text(payment, R.id.return_to_ext_app_Process_txt));
        Exit.trapped(() -> payment.findViewById(R.id.return_to_ext_app_btnOK).performClick());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(payment).getResultCode());
        assertEquals("1003", shadowOf(payment).getResultIntent().getStringExtra("responseCode"));
        assertEquals(15250000, BankServer.ledger().accounts.get(ACCOUNT).balance);
    }
}
