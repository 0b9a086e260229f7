package com.lannedor.budget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.lannedor.budget.activities.AddCardStep0;
import com.lannedor.budget.activities.tejaratpay.TejaratPayAct;
import com.lannedor.budget.activities.tejaratpay.TejaratPayPaymentStep0Act;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.budget.export.BudgetRepository;
import com.lannedor.stubs.bank.BankServer;
import com.lannedor.stubs.tejaratpay.TejaratPayServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.lannedor.budget.Bank.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J28: Tejarat Pay from the side menu: a shop's QR scanned, or its link opened, and paid from a card or an account. */
@RunWith(RobolectricTestRunner.class)
public class TejaratPayTest {
    static final String BAKERY = "tejaratpay://merchant/7001", BOOKS = "tejaratpay://merchant/7002";

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The side menu's Tejarat Pay screen once the enabling document has been read. */
    private static TejaratPayAct fromMenu() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btnMenu).performClick();
        shadowOf((ListView) home.findViewById(R.id.left_drawer)).performItemClick(13);
        TejaratPayAct intro = next(home, TejaratPayAct.class);
        waitFor(() -> intro.findViewById(R.id.pager).isShown());
        return intro;
    }

    /** Purchase tapped and the scanner app returning the QR content, as zxing's result intent. */
    private static TejaratPayPaymentStep0Act scanned(TejaratPayAct intro, String qr) throws Exception {
        intro.findViewById(R.id.tp_purchase).performClick();
        Intent scan = shadowOf(intro).getNextStartedActivity();
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        shadowOf(intro).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", qr).putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));
        return opened(next(intro, TejaratPayPaymentStep0Act.class));
    }

    /** The payment screen once the server's answer about the shop has come. */
    private static TejaratPayPaymentStep0Act opened(TejaratPayPaymentStep0Act payment) throws Exception {
        waitFor(() -> payment.findViewById(R.id.tp_txtTitle) != null || (ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.btnres_continue) != null));
        return payment;
    }

    /** The source row, the amount and the PIN given; the receipt. */
    private static void pay(TejaratPayPaymentStep0Act payment, int source, String amount, String pin) throws Exception {
        ((Spinner) payment.findViewById(R.id.spnrSource)).setSelection(source);
        ((EditText) payment.findViewById(R.id.tp_edtAmount)).setText(amount);
        payment.findViewById(R.id.tp_btnOK).performClick();
        enterPin(pin);
        waitFor(() -> payment.findViewById(R.id.txtStoreName) != null);
    }

    @Test
    public void scannedShopIsPaidFromTheCardAndALinkedOneFromTheAccount() throws Exception {
        accountInApp(CommunicationMode.CM_GPRS);
        cardInApp(BankServer.ledger().cards.get(CARD).cvv2);
        TejaratPayPaymentStep0Act bakery = scanned(fromMenu(), BAKERY);
        assertEquals("Roya Bakery", text(bakery, R.id.tp_txtTitle));
        pay(bakery, 1, "250000", CARD_PIN);
        assertEquals("Roya Bakery", text(bakery, R.id.txtStoreName));
        assertEquals("250,000", text(bakery, R.id.txtAmount));
        assertEquals(15250000 - 250000, BankServer.ledger().accounts.get(ACCOUNT).balance);
        assertEquals(250000, BankServer.ledger().accounts.get("4050607080").balance);

        TejaratPayAct link = Robolectric.buildActivity(TejaratPayAct.class, new Intent(Intent.ACTION_VIEW, Uri.parse(BOOKS))).setup().get();
        TejaratPayPaymentStep0Act books = opened(next(link, TejaratPayPaymentStep0Act.class));
        assertEquals("Sepehr Books", text(books, R.id.tp_txtTitle));
        pay(books, 0, "130000", ACCOUNT_PIN);
        assertEquals("130,000", text(books, R.id.txtAmount));
        assertEquals(15250000 - 250000 - 130000, BankServer.ledger().accounts.get(ACCOUNT).balance);
        assertEquals(130000, BankServer.ledger().accounts.get("5060708090").balance);
        assertEquals(2, BudgetRepository.getInstance().loadByTypes(new int[]{12}).size());
    }

    @Test
    public void unknownQrIsRefusedAndWithoutASourceTheAddCardScreenOpens() throws Exception {
        TejaratPayPaymentStep0Act unknown = scanned(fromMenu(), "tejaratpay://merchant/9999");
        assertEquals("This QR code belongs to no shop of Tejarat Pay.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtMessage)).getText().toString());

        TejaratPayPaymentStep0Act bakery = scanned(fromMenu(), BAKERY); // nothing to pay from yet
        ShadowDialog.getLatestDialog().findViewById(R.id.btnres_continue).performClick();
        assertEquals(AddCardStep0.class.getName(), shadowOf(bakery).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void disabledServiceShowsTheIntroWithoutPurchase() throws Exception {
        TejaratPayServer.setEnabled(false);
        TejaratPayAct intro = fromMenu();
        assertTrue(!intro.findViewById(R.id.tp_purchase).isShown());
    }
}
