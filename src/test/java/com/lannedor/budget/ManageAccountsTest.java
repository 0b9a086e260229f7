package com.lannedor.budget;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lannedor.budget.activities.accounts.ManageAccounts;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.budget.manager.AccountManager2;
import com.lannedor.budget.manager.ShebaManager;
import com.lannedor.budget.manager.SourceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.lannedor.budget.Bank.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J4: the own account and card in ManageAccounts' galleries and their menus, and the destinations tab. */
@RunWith(RobolectricTestRunner.class)
public class ManageAccountsTest {

    private static ManageAccounts screen() {
        accountInApp(CommunicationMode.CM_SMS);
        cardInApp("123");
        return Robolectric.buildActivity(ManageAccounts.class).setup().get();
    }

    /** The gallery page showing the given text, tapped as the user does to open its menu. */
    private static void tapPage(View root, String shown) {
        View view = find(root, shown);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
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

    private static void choose(int position) {
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lstMenus)).performItemClick(position);
    }

    /** The destinations tab's add dialog with the kind picked and the number typed, confirmed. */
    private static Dialog addDestination(ManageAccounts screen, int kind, String number, String name) {
        screen.findViewById(R.id.addDestBtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(kind).performClick();
        ((EditText) dialog.findViewById(R.id.edtAccNo)).setText(number);
        ((EditText) dialog.findViewById(R.id.edtAccName)).setText(name);
        dialog.findViewById(R.id.btnOK).performClick();
        return dialog;
    }

    @Test
    public void renameDeleteAndAddDestination() {
        ManageAccounts screen = screen();
        // the account's menu: its first item renames it
        tapPage(screen.findViewById(R.id.containerAcc), ACCOUNT);
        choose(0);
        Dialog label = ShadowDialog.getLatestDialog();
        ((EditText) label.findViewById(R.id.edtLabel)).setText("Salary account");
        label.findViewById(R.id.btnOK).performClick();
        assertEquals("Salary account", AccountManager2.getInstance().getAccountByNumber(ACCOUNT).getHolder());
        assertNotNull(find(screen.findViewById(R.id.containerAcc), "Salary account"));

        // the card's menu: its last item deletes it after the question
        tapPage(screen.findViewById(R.id.containerCard), "My card");
        choose(4);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        assertNull(SourceManager.getInstance().getSourceByName(CARD));
        assertTrue(screen.cards.isEmpty());

        Dialog dialog = addDestination(screen, R.id.rdKind2, "080180000000001020304050", "Ali");
        assertTrue(!dialog.isShowing());
        assertEquals("Ali", ShebaManager.getInstance().getShebaByName("IR080180000000001020304050").getLabel());
        assertEquals(1, screen.destinations.size());
    }

    @Test
    public void ibanWithWrongCheckDigitsIsRefused() {
        ManageAccounts screen = screen();
        Dialog dialog = addDestination(screen, R.id.rdKind2, "090180000000001020304050", "Ali");
        assertTrue(dialog.isShowing());
        assertNull(ShebaManager.getInstance().getShebaByName("IR090180000000001020304050"));
    }
}
