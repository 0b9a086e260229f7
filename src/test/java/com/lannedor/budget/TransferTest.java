package com.lannedor.budget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.lannedor.budget.activities.TransferMoneyStep0ActChanged;
import com.lannedor.budget.activities.TransferMoneyStep1Act;
import com.lannedor.budget.activities.TransferMoneyStep2Act;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.budget.export.BudgetRepository;
import com.lannedor.budget.manager.ShebaManager;
import com.lannedor.budget.utilacts.SaveAccountAct;
import com.lannedor.stubs.bank.BankServer;
import com.lannedor.stubs.bank.Ledger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.lannedor.budget.Bank.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J8: transfer within the bank, from an account or a card, to another customer's account or card. */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {
    static final String OTHER_ACCOUNT = "2030405060", OTHER_CARD = "6273539988776655";

    private static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** From the side menu: the form filled in and sent; the PIN dialog of the destination inquiry is open. */
    private static TransferMoneyStep0ActChanged form(int source, String destination, String amount) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btnMenu).performClick();
        shadowOf((ListView) home.findViewById(R.id.left_drawer)).performItemClick(0);
        TransferMoneyStep0ActChanged form = Robolectric.buildActivity(TransferMoneyStep0ActChanged.class,
                next(home, TransferMoneyStep0ActChanged.class)).setup().get();
        ((Spinner) form.findViewById(R.id.spnrSource)).setSelection(source);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) form.findViewById(R.id.transfer_money_edtAccountNo)).setText(destination);
        ((EditText) form.findViewById(R.id.transfer_money_edtAmount)).setText(amount);
        assertEquals(String.format("%,d", Long.parseLong(amount)), text(form, R.id.transfer_money_edtAmount));
        form.findViewById(R.id.transfer_money_btnOK).performClick();
        return form;
    }

    /** The confirmation screen once the inquiry's answer names the destination's holder. */
    private static TransferMoneyStep1Act confirmation(Activity form) throws Exception {
        TransferMoneyStep1Act confirm = Robolectric.buildActivity(TransferMoneyStep1Act.class,
                next(form, TransferMoneyStep1Act.class)).setup().get();
        waitFor(() -> confirm.findViewById(R.id.transfer_money_txtDestName) != null);
        assertEquals("Reza Karimi", text(confirm, R.id.transfer_money_txtDestName));
        return confirm;
    }

    /** The whole transfer with the PIN at the inquiry and at the confirmation; the receipt. */
    static ActivityController<TransferMoneyStep2Act> transfer(int source, String destination, String amount, String pin) throws Exception {
        Activity form = form(source, destination, amount);
        enterPin(pin);
        TransferMoneyStep1Act confirm = confirmation(form);
        confirm.findViewById(R.id.transfer_money_btnOK).performClick();
        enterPin(pin);

        ActivityController<TransferMoneyStep2Act> receipt = Robolectric.buildActivity(TransferMoneyStep2Act.class,
                next(confirm, TransferMoneyStep2Act.class)).setup();
        waitFor(() -> receipt.get().findViewById(R.id.txtDocNo) != null);
        return receipt;
    }

    @Test
    public void accountToAccountMovesTheMoneyAndSavesTheDestination() throws Exception {
        accountInApp(CommunicationMode.CM_GPRS);
        ActivityController<TransferMoneyStep2Act> step2 = transfer(0, OTHER_ACCOUNT, "2000000", ACCOUNT_PIN);
        TransferMoneyStep2Act receipt = step2.get();

        assertEquals("2,000,000", text(receipt, R.id.txtAmount));
        assertEquals("700001", text(receipt, R.id.txtDocNo));
        Ledger ledger = BankServer.ledger();
        assertEquals(13250000, ledger.accounts.get(ACCOUNT).balance);
        assertEquals(5000000, ledger.accounts.get(OTHER_ACCOUNT).balance);
        // another app reads the archived transfer by its id
        int id = BudgetRepository.getInstance().loadByTypes(new int[]{1}).get(0).getId();
        Cursor row = receipt.getContentResolver().query(Uri.parse("content://com.lannedor.budget.contentprovider/archivesTransfer/" + id), null, null, null, null);
        assertEquals(1, row.getCount());

        // offered to keep the destination under its holder's name
        ((CheckBox) receipt.findViewById(R.id.transfer_money_chkAccountLabel)).setChecked(true);
        assertEquals("Reza Karimi", text(receipt, R.id.transfer_money_edtAccountLabel));
        step2.pause();
        Robolectric.buildActivity(SaveAccountAct.class, next(receipt, SaveAccountAct.class)).setup();
        assertEquals("Reza Karimi", ShebaManager.getInstance().getShebaByName(OTHER_ACCOUNT).getLabel());
    }

    @Test
    public void cardToCardMovesTheMoney() throws Exception {
        accountInApp(CommunicationMode.CM_SMS);
        cardInApp(BankServer.ledger().cards.get(CARD).cvv2);
        TransferMoneyStep2Act receipt = transfer(1, OTHER_CARD, "500000", CARD_PIN).get();

        assertEquals("6273-5311-2233-4455", text(receipt, R.id.txtSource));
        assertEquals("6273-5399-8877-6655", text(receipt, R.id.txtDestNumber));
        assertEquals("500,000", text(receipt, R.id.txtAmount));
        assertEquals(14750000, BankServer.ledger().accounts.get(ACCOUNT).balance);
        assertEquals(3500000, BankServer.ledger().accounts.get(OTHER_ACCOUNT).balance);
    }

    /** A wrong PIN at the destination inquiry is asked for again; the right one gets the holder's name. */
    private static void wrongPinAskedAgain(int source, String destination, String wrong, String pin) throws Exception {
        Activity form = form(source, destination, "500000");
        enterPin(wrong);
        Dialog first = ShadowDialog.getLatestDialog();
        TransferMoneyStep1Act confirm = Robolectric.buildActivity(TransferMoneyStep1Act.class,
                next(form, TransferMoneyStep1Act.class)).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().findViewById(R.id.getPass_edtPassword) != null);
        enterPin(pin);
        waitFor(() -> confirm.findViewById(R.id.transfer_money_txtDestName) != null);
        assertEquals("Reza Karimi", text(confirm, R.id.transfer_money_txtDestName));
    }

    @Test
    public void wrongAccountOrCardPinAtTheInquiryIsAskedForAgain() throws Exception {
        accountInApp(CommunicationMode.CM_GPRS);
        cardInApp(BankServer.ledger().cards.get(CARD).cvv2);
        wrongPinAskedAgain(0, OTHER_ACCOUNT, "9999", ACCOUNT_PIN);
        wrongPinAskedAgain(1, OTHER_CARD, "99999", CARD_PIN);
    }
}
