package com.lannedor.budget;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import com.lannedor.budget.activities.ExternalPayInsuranceStep1Ch;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.stubs.bank.BankServer;
import com.lannedor.stubs.bank.Ledger;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.lannedor.budget.Bank.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J12: another app has an insurance instalment paid from a card and gets the tracking code back. */
@RunWith(RobolectricTestRunner.class)
public class ExternalPayInsuranceTest {
    static final String CONTROL = "12345678901234567";

    static ExternalPayInsuranceStep1Ch callWith(String amount) {
        Intent call = new Intent("com.lannedor.budget.PAY_INSURANCE").putExtra("controlCode", CONTROL).putExtra("amount", amount)
                .putExtra("insuranceCode", "3").putExtra("insuranceType", "Life").putExtra("infoId", "4711");
        return Robolectric.buildActivity(ExternalPayInsuranceStep1Ch.class, call).setup().get();
    }

    @Test
    public void instalmentIsPaidFromTheCardOverSmsAndTheTrackingCodeReturned() throws Exception {
        Bank.accountInApp(CommunicationMode.CM_SMS);
        cardInApp(BankServer.ledger().cards.get(CARD).cvv2);
        ExternalPayInsuranceStep1Ch step1 = callWith("350000");
        assertEquals("350,000", text(step1, R.id.payInsurance_txtAmount));
        assertEquals(CONTROL, text(step1, R.id.payInsurance_txtControlCode));
        Spinner sources = (Spinner) step1.findViewById(R.id.spnrSource);
        assertTrue(sources.isShown());
        sources.setSelection(1);
        assertEquals(Arrays.asList("6273-5311-2233-4455", "My card"), AppStart.texts(sources.getAdapter().getView(1, null, sources)));
        step1.findViewById(R.id.payInsurance_btnOK).performClick();
        enterPin(CARD_PIN);
        waitFor(() -> step1.findViewById(R.id.return_to_ext_app_btnOK) != null);
        assertEquals("Payment was successful.\nYou will now return to the app.", text(step1, R.id.return_to_ext_app_Process_txt));
        Ledger.Account account = BankServer.ledger().accounts.get(ACCOUNT);
        assertEquals(15250000 - 350000, account.balance);
        assertEquals(350000, account.transactions.get(0).amount);

        Exit.trapped(() -> step1.findViewById(R.id.return_to_ext_app_btnOK).performClick());
        assertEquals(Activity.RESULT_OK, shadowOf(step1).getResultCode());
        Intent result = shadowOf(step1).getResultIntent();
        assertEquals(CONTROL, result.getStringExtra("controlCode"));
        assertEquals("700001", result.getStringExtra("trackingCode"));
        assertEquals("1000", result.getStringExtra("responseCode"));
    }

    @Test
    public void instalmentAboveTheBalanceIsRefusedAndTheCallerToldSo() throws Exception {
        Bank.accountInApp(CommunicationMode.CM_GPRS);
        ExternalPayInsuranceStep1Ch step1 = callWith("99000000");
        step1.findViewById(R.id.payInsurance_btnOK).performClick();
        enterPin(ACCOUNT_PIN);
        waitFor(() -> step1.findViewById(R.id.return_to_ext_app_btnOK) != null);
        assertEquals("The balance is not enough.\nYou will now return to the app.", text(step1, R.id.return_to_ext_app_Process_txt));
        Exit.trapped(() -> step1.findViewById(R.id.return_to_ext_app_btnOK).performClick());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(step1).getResultCode());
        assertEquals("1003", shadowOf(step1).getResultIntent().getStringExtra("responseCode"));
        assertEquals(15250000, BankServer.ledger().accounts.get(ACCOUNT).balance);
    }
}
