package com.lannedor.budget;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannedor.budget.activities.AddAccount_InsertActivationCode;
import com.lannedor.budget.activities.AddAccount_InsertSimcardNumber;
import com.lannedor.budget.activities.AddCardStep0;
import com.lannedor.budget.activities.AdditionalServiceAct;
import com.lannedor.budget.activities.accounts.DragData;
import com.lannedor.budget.activities.accounts.ManageAccounts;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.budget.manager.BankAccountManager;
import com.lannedor.budget.manager.ShebaManager;
import com.lannedor.budget.manager.SourceManager;
import com.lannedor.stubs.bank.BankServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.util.ReflectionHelpers;

import static com.lannedor.budget.Bank.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.view.DragEvent.*;

/** J4: the own account and card in ManageAccounts' galleries and their menus, and the destinations tab. */
@RunWith(RobolectricTestRunner.class)
public class ManageAccountsTest {

    private static ManageAccounts screen() throws Exception {
        accountInApp(CommunicationMode.CM_SMS);
        cardInApp("123");
        return Robolectric.buildActivity(ManageAccounts.class).setup().get();
    }

    /** The gallery page showing the given text (the view the user taps to open its menu). */
    private static View page(View root, String shown) {
        View view = find(root, shown);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        return view;
    }

    private static View find(View view, String shown) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(shown)) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), shown);
                if (found != null) return found;
            }
        return null;
    }

    /** Long-press drag of gallery page `from` out of its right side and dropped, the events the system gives the page. */
    private static void dragRight(View page, int from) {
        View.OnDragListener listener = ReflectionHelpers.getField(ReflectionHelpers.getField(page, "mListenerInfo"), "mOnDragListener");
        DragData drag = new DragData(from, "account");
        for (int action : new int[]{ACTION_DRAG_STARTED, ACTION_DRAG_EXITED, ACTION_DROP, ACTION_DRAG_ENDED})
            listener.onDrag(page, DragEventBuilder.newBuilder().setAction(action).setX(page.getWidth() + 1).setLocalState(drag).build());
    }

    private static void choose(int position) {
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lstMenus)).performItemClick(position);
    }

    /** The destinations tab's add dialog with the kind picked and the number typed, confirmed. */
    static Dialog addDestination(ManageAccounts screen, int kind, String number, String name) {
        screen.findViewById(R.id.addDestBtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(kind).performClick();
        ((EditText) dialog.findViewById(R.id.edtAccNo)).setText(number);
        ((EditText) dialog.findViewById(R.id.edtAccName)).setText(name);
        dialog.findViewById(R.id.btnOK).performClick();
        return dialog;
    }

    /** Reza's account added from the accounts tab by activating his number (another SIM): the code the bank sent him typed in. */
    private static ManageAccounts withOtherSimsAccount(ManageAccounts screen) throws Exception {
        screen.findViewById(R.id.addAccBtn).performClick();
        AddAccount_InsertSimcardNumber sim = Robolectric.buildActivity(AddAccount_InsertSimcardNumber.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        sim.findViewById(R.id.rdOtherSimcard).performClick();
        ((EditText) sim.findViewById(R.id.edtSimCardNo)).setText("09351234567");
        sim.findViewById(R.id.btnOK).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        AddAccount_InsertActivationCode code = Robolectric.buildActivity(AddAccount_InsertActivationCode.class,
                shadowOf(sim).getNextStartedActivity()).setup().get();
        waitFor(() -> !BankServer.ledger().sentSms.isEmpty());
        String sent = BankServer.ledger().sentSms.get(0).text;
        ((EditText) code.findViewById(R.id.edtActivationCode)).setText(sent.substring(sent.lastIndexOf(' ') + 1));
        code.findViewById(R.id.btnOK).performClick();
        waitFor(() -> shadowOf(code).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(ManageAccounts.class, shadowOf(code).getNextStartedActivity()).setup().get();
    }

    @Test
    public void defaultDeleteRenameAndAddDestination() throws Exception {
        ManageAccounts screen = withOtherSimsAccount(screen());
        assertEquals(2, screen.accounts.size());
        // the first page dragged onto the last becomes the default account
        long first = screen.accounts.get(0).getAccountNumber();
        dragRight(page(screen.findViewById(R.id.containerAcc), "" + first), 1);
        assertEquals(first, BankAccountManager.getInstance().getDefaultAccount().getAccountNumber());
        assertEquals(first, screen.accounts.get(1).getAccountNumber());
        // deleting the default account makes the other one the default
        page(screen.findViewById(R.id.containerAcc), "" + first).performClick();
        choose(5);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        assertNull(BankAccountManager.getInstance().getAccountByNumber("" + first));
        assertEquals(Long.parseLong(ACCOUNT), BankAccountManager.getInstance().getDefaultAccount().getAccountNumber());

        // the account's menu: its first item renames it
        page(screen.findViewById(R.id.containerAcc), ACCOUNT).performClick();
        choose(0);
        Dialog label = ShadowDialog.getLatestDialog();
        ((EditText) label.findViewById(R.id.edtLabel)).setText("Salary account");
        label.findViewById(R.id.btnOK).performClick();
        assertEquals("Salary account", BankAccountManager.getInstance().getAccountByNumber(ACCOUNT).getHolder());
        assertNotNull(find(screen.findViewById(R.id.containerAcc), "Salary account"));

        // the card's menu: its last item deletes it after the question
        page(screen.findViewById(R.id.containerCard), "My card").performClick();
        choose(4);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        assertNull(SourceManager.getInstance().getSourceByName(CARD));
        assertTrue(screen.cards.isEmpty());

        Dialog dialog = addDestination(screen, R.id.rdKind2, "080180000000001020304050", "Ali");
        assertTrue(!dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tvShebaCodeIR).getVisibility()); // "IR" before the number
        assertEquals("IR", ((TextView) dialog.findViewById(R.id.tvShebaCodeIR)).getText().toString());
        assertEquals("Ali", ShebaManager.getInstance().getShebaByName("IR080180000000001020304050").getLabel());
        assertEquals(1, screen.destinations.size());
    }

    @Test
    public void accountSharedAndBlockedFromItsMenu() throws Exception {
        // the device's SMS app, which the share sheet offers
        ComponentName sms = new ComponentName("com.example.sms", "com.example.sms.Compose");
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(sms.getPackageName());
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(packages).addActivityIfNotPresent(sms);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND, "text/plain");
        send.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(packages).addIntentFilterForActivity(sms, send);
        ManageAccounts screen = screen();

        page(screen.findViewById(R.id.containerAcc), ACCOUNT).performClick();
        choose(2);
        GridView apps = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridView);
        apps.getAdapter().getView(0, null, apps).performClick();
        Intent shared = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(sms, shared.getComponent());
        String text = shared.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(ACCOUNT) && text.contains("IR080180000000001020304050"));

        page(screen.findViewById(R.id.containerAcc), ACCOUNT).performClick();
        choose(4);
        Intent block = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AdditionalServiceAct.class.getName(), block.getComponent().getClassName());
        assertEquals("action block", block.getAction());
        assertEquals(ACCOUNT, block.getStringExtra("contactNumber"));
    }

    @Test
    public void editedCardKeepsItsNewTitleAndCvv2() throws Exception {
        ManageAccounts screen = screen();
        String holder = BankAccountManager.getInstance().getAccountByNumber(ACCOUNT).getHolder();
        page(screen.findViewById(R.id.containerCard), "My card").performClick();
        choose(0);
        AddCardStep0 edit = Robolectric.buildActivity(AddCardStep0.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.addCard_edtTitle)).setText("Travel card");
        ((EditText) edit.findViewById(R.id.addCard_edtCvv2)).setText("124");
        edit.findViewById(R.id.addCard_btnSave).performClick();
        ManageAccounts back = Robolectric.buildActivity(ManageAccounts.class, shadowOf(edit).getNextStartedActivity()).setup().get();
        assertNotNull(find(back.findViewById(R.id.containerCard), "Travel card"));
        assertEquals("124", SourceManager.getInstance().getSourceByName(CARD).getCvv2());
        assertEquals(holder, BankAccountManager.getInstance().getAccountByNumber(ACCOUNT).getHolder()); // not the card's title
    }

    /** A later start with no account yet: the launcher's no-account dialog resends the account sync by SMS. */
    @Test
    public void noAccountDialogSyncsTheAccounts() throws Exception {
        AppPreferences.getInstance().setFirstRun(false);
        Robolectric.buildActivity(IntroAct.class).setup();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ManageAccounts.class.getName(), next.getComponent().getClassName());
        ManageAccounts screen = Robolectric.buildActivity(ManageAccounts.class, next).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnres_continue).performClick();
        waitFor(() -> screen.accounts.size() > 0);
        assertEquals("100080", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals(Long.parseLong(ACCOUNT), screen.accounts.get(0).getAccountNumber());
        assertEquals(Long.parseLong(ACCOUNT), BankAccountManager.getInstance().getDefaultAccount().getAccountNumber());
    }

    @Test
    public void wrongIbanOrShortCardNumberIsRefused() throws Exception {
        ManageAccounts screen = screen();
        Dialog dialog = addDestination(screen, R.id.rdKind2, "090180000000001020304050", "Ali");
        assertTrue(dialog.isShowing());
        assertEquals(screen.getString(R.string.sheba), ((TextView) dialog.findViewById(R.id.rdKind2)).getText().toString());
        assertEquals(screen.getString(R.string.h6_card), ((TextView) dialog.findViewById(R.id.rdKind3)).getText().toString());
        assertNull(ShebaManager.getInstance().getShebaByName("IR090180000000001020304050"));

        // a card of 15 digits; then the same card whole is saved as a card destination
        dialog.findViewById(R.id.rdKind3).performClick();
        int[] parts = {R.id.edtCardNo1, R.id.edtCardNo2, R.id.edtCardNo3, R.id.edtCardNo4};
        for (int i = 0; i < 4; i++) ((EditText) dialog.findViewById(parts[i])).setText("6037991234567890".substring(4 * i, 4 * i + 4));
        ((EditText) dialog.findViewById(R.id.edtCardNo4)).setText("789");
        dialog.findViewById(R.id.btnOK).performClick();
        assertTrue(dialog.isShowing());
        assertNull(ShebaManager.getInstance().getShebaByName("603799123456789"));
        ((EditText) dialog.findViewById(R.id.edtCardNo4)).setText("7890");
        ((EditText) dialog.findViewById(R.id.edtAccName)).setText("Reza");
        dialog.findViewById(R.id.btnOK).performClick();
        assertTrue(!dialog.isShowing());
        assertEquals("Reza", ShebaManager.getInstance().getShebaByName("6037991234567890").getLabel());
        assertEquals(1, screen.destinations.size());
    }
}
