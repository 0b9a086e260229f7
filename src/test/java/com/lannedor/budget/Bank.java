package com.lannedor.budget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.budget.manager.AccountManager2;
import com.lannedor.budget.manager.AccountManager3;
import com.lannedor.budget.manager.SourceManager;
import com.lannedor.budget.model.AccountType;
import com.lannedor.budget.model.ArchiveItem;
import com.lannedor.budget.model.BankCard;
import com.lannedor.budget.model.PersonInfo;
import com.lannedor.budget.model.TransferTarget;
import com.lannedor.budget.model.ValidationState;
import com.lannedor.stubs.bank.BankServer;
import com.lannedor.stubs.bank.Ledger;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the balance tests share: the bank's account and card as the app keeps them, PIN entry, waiting. */
final class Bank {
    static final String ACCOUNT = "1020304050", ACCOUNT_PIN = "1234", CARD = "6273531122334455", CARD_PIN = "54321";

    /** The bank's account, as activation leaves it in the app (balance not yet known). */
    static void accountInApp(CommunicationMode mode) {
        Ledger.Account account = BankServer.ledger().accounts.get(ACCOUNT);
        int owner = AccountManager3.getInstance().insertOwner(new ArchiveItem(0, account.owner.name, 1, TransferTarget.src));
        AccountManager2.getInstance().insert(new BankCard(1, Long.parseLong(ACCOUNT), owner, -1L, "", ValidationState.valid, AccountType.SIMACCOUNT.ordinal()));
        AppPreferences.getInstance().setCommunicationMethod(mode);
    }

    /** The bank's card with the CVV2 the user typed, as adding it leaves it in the app (card type 1: this bank's). */
    static void cardInApp(String cvv2) {
        Ledger.Card card = BankServer.ledger().cards.get(CARD);
        SourceManager.getInstance().addSource(new PersonInfo(CARD, cvv2, "" + card.expiryYear % 100, "" + card.expiryMonth,
                "My card", -1L, 0L, 1, ValidationState.valid, 2), new ArchiveItem(0, "My card", 2, TransferTarget.src));
    }

    /** Types the PIN into the password dialog on screen and confirms it. */
    static void enterPin(String pin) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.getPass_edtPassword)).setText(pin);
        dialog.findViewById(R.id.getPass_btnOK).performClick();
    }

    /** Runs the main looper while the request and its reply travel, until done (at most 10 s). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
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
