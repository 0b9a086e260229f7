package com.lannedor.budget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lannedor.budget.activities.AddCardStep0;
import com.lannedor.budget.activities.AddCardStep1;
import com.lannedor.budget.activities.accounts.ManageAccounts;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.stubs.bank.BankServer;
import com.lannedor.stubs.bank.Ledger;
import com.lannedor.ui.NumberPicker;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the balance tests share: the bank's account and card as the app keeps them, PIN entry, waiting. */
final class Bank {
    static final String ACCOUNT = "1020304050", ACCOUNT_PIN = "1234", CARD = "6273531122334455", CARD_PIN = "54321";

    /** The bank's account, got by the app's own account sync (ManageAccounts, by SMS), which makes it the default; then the channel given. */
    static void accountInApp(CommunicationMode mode) throws InterruptedException {
        Intent sync = new Intent(RuntimeEnvironment.getApplication(), ManageAccounts.class)
                .putExtra("fromIntroOrWizard", true).putExtra("SyncSent", true);
        ActivityController<ManageAccounts> accounts = Robolectric.buildActivity(ManageAccounts.class, sync).setup();
        waitFor(() -> accounts.get().accounts.size() > 0);
        accounts.pause().stop().destroy();
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        AppPreferences.getInstance().setCommunicationMethod(mode);
    }

    /** The bank's card added through the app's add-card screen with the CVV2 given, and validated by the bank. */
    static AddCardStep1 cardInApp(String cvv2) throws InterruptedException {
        return cardAdded(Robolectric.buildActivity(AddCardStep0.class).setup().get(), CARD, cvv2);
    }

    /** Types the card's number, the title "My card", the CVV2 and the bank's card's expiry into the add-card screen, saves it and waits for the bank's answer. */
    static AddCardStep1 cardAdded(AddCardStep0 add, String number, String cvv2) throws InterruptedException {
        int[] parts = {R.id.addCard_edtCardNo1, R.id.addCard_edtCardNo2, R.id.addCard_edtCardNo3, R.id.addCard_edtCardNo4};
        for (int i = 0; i < 4; i++)
            ((EditText) add.findViewById(parts[i])).setText(number.substring(4 * i, i == 3 ? number.length() : 4 * i + 4));
        ((EditText) add.findViewById(R.id.addCard_edtTitle)).setText("My card");
        ((EditText) add.findViewById(R.id.addCard_edtCvv2)).setText(cvv2);
        add.findViewById(R.id.addCard_txtExpireDate).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        Ledger.Card card = BankServer.ledger().cards.get(CARD);
        ((NumberPicker) picker.findViewById(R.id.npYear)).setCurrent(card.expiryYear - 1300);
        ((NumberPicker) picker.findViewById(R.id.npMonth)).setCurrent(card.expiryMonth);
        picker.findViewById(R.id.btnOK).performClick();
        add.findViewById(R.id.addCard_btnSave).performClick();
        Intent next = shadowOf(add).getNextStartedActivity();
        assertEquals(AddCardStep1.class.getName(), next.getComponent().getClassName());
        AddCardStep1 validation = Robolectric.buildActivity(AddCardStep1.class, next).setup().get();
        waitFor(() -> validation.findViewById(R.id.addCard1_txtHolder) != null || validation.findViewById(R.id.errorProcess_txtError) != null);
        return validation;
    }

    /** Types the PIN into the password dialog on screen and confirms it. */
    static void enterPin(String pin) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.getPass_edtPassword)).setText(pin);
        dialog.findViewById(R.id.getPass_btnOK).performClick();
    }

    /** Seconds a wait on a server's new connection (TLS handshake, registration) may take on a busy machine. */
    static final int CONNECTING = 60;

    /** Runs the main looper while the request and its reply travel, until done (at most 10 s). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        waitFor(done, 10);
    }

    /** As waitFor(done), for at most the given seconds of real time. */
    static void waitFor(BooleanSupplier done, int seconds) throws InterruptedException {
        long end = System.nanoTime() + seconds * 1_000_000_000L;
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Texts of statement line n (1 = newest) of FlowAct's list. */
    static List<String> line(Activity flow, int n) {
        ListView list = (ListView) flow.findViewById(R.id.flow_lstFlows);
        View row = list.getAdapter().getView(n, null, list);
        return AppStart.texts(row);
    }
}
