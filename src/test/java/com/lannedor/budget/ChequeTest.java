package com.lannedor.budget;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lannedor.budget.activities.ChequeActivity;
import com.lannedor.budget.activities.ChequeFollowActivity;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.budget.manager.ChequeManager;
import com.lannedor.budget.model.PaymentResult;
import com.lannedor.ui.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import static com.lannedor.budget.Bank.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J20: cheques kept in the app (ChequeActivity), their status asked of the bank from the cheque list. */
@RunWith(RobolectricTestRunner.class)
public class ChequeTest {

    /** From the side menu to the cheque list, adds a cheque of Reza's for 2,500,000 due on the Persian day given (year 0: no due date) and returns the list it lands on. */
    static ChequeFollowActivity addCheque(String serial, int year, int month, int day) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btnMenu).performClick();
        shadowOf((ListView) home.findViewById(R.id.left_drawer)).performItemClick(8);
        Intent next = shadowOf(home).getNextStartedActivity();
        ChequeFollowActivity follow = Robolectric.buildActivity(ChequeFollowActivity.class, next).setup().get();
        follow.findViewById(R.id.addCheque).performClick();
        ChequeActivity cheque = Robolectric.buildActivity(ChequeActivity.class, shadowOf(follow).getNextStartedActivity()).setup().get();
        ((EditText) cheque.findViewById(R.id.cheque_edtAmount)).setText("2500000");
        ((EditText) cheque.findViewById(R.id.cheque_edtHolder)).setText("Reza");
        ((EditText) cheque.findViewById(R.id.cheque_edtserial)).setText(serial);
        if (year > 0) { // else no due date
            cheque.findViewById(R.id.cheque_edtdate_sarresid).performClick();
            Dialog picker = ShadowDialog.getLatestDialog();
            ((NumberPicker) picker.findViewById(R.id.npYear)).setCurrent(year - 1300);
            ((NumberPicker) picker.findViewById(R.id.npMonth)).setCurrent(month);
            ((NumberPicker) picker.findViewById(R.id.npDay)).setCurrent(day);
            picker.findViewById(R.id.btnOK).performClick();
        }
        cheque.findViewById(R.id.addCheque).performClick(); // no issue date picked: none is kept
        next = shadowOf(cheque).getNextStartedActivity();
        assertEquals(ChequeFollowActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ChequeFollowActivity.class, next).setup().get();
    }

    /** Opens the cheque's row and taps its status button. */
    private static View askStatus(ChequeFollowActivity follow, String pin) {
        ListView list = (ListView) follow.findViewById(R.id.lstActions);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(list).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        View row = list.getChildAt(0);
        row.findViewById(R.id.statusImgBtn).performClick();
        enterPin(pin);
        return row;
    }

    @Test
    public void addedChequeIsListedAndTheBankGivesItsStatus() throws Exception {
        accountInApp(CommunicationMode.CM_GPRS);
        ChequeFollowActivity follow = addCheque("123456", 1403, 6, 20);
        ListView list = (ListView) follow.findViewById(R.id.lstActions);
        assertEquals(1, list.getCount());
        assertEquals(Arrays.asList("Serial:", "123456", "Account:", "1020304050", "2,500,000", "Rials", "Payee", "Reza", "Due date", "1403/6/20"),
                AppStart.texts(list.getAdapter().getView(0, null, list)));

        View row = askStatus(follow, ACCOUNT_PIN);
        waitFor(() -> AppStart.texts(row).contains("State: Passed"));
        assertEquals(PaymentResult.Passed, ChequeManager.getInstance().getAlarmByName("123456").getResult());
    }

    @Test
    public void wrongPinIsAskedAgainAndTheRequestGoesAgain() throws Exception {
        accountInApp(CommunicationMode.CM_GPRS);
        ChequeFollowActivity follow = addCheque("123457", 1403, 6, 20);
        View row = askStatus(follow, "9999");
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.getPass_txtError).getVisibility() == View.VISIBLE);

        enterPin(ACCOUNT_PIN);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && AppStart.texts(row).contains("State: Not passed"));
        assertEquals(PaymentResult.Notpassed, ChequeManager.getInstance().getAlarmByName("123457").getResult());
    }
}
