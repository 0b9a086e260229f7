package com.lannedor.budget;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.icu.util.Calendar;
import android.icu.util.ULocale;
import android.widget.EditText;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;

import com.lannedor.budget.activities.AddLoanAct;
import com.lannedor.budget.activities.LoanAct;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.budget.manager.LoanManager;
import com.lannedor.stubs.bank.BankServer;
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
import static org.robolectric.Shadows.shadowOf;

/** J21: loan instalments planned in the app from the card added in it, one alarm per instalment, the next one on Home's calendar. */
@RunWith(RobolectricTestRunner.class)
public class LoanTest {

    /** The day of the first instalment: three days from today, in the Persian calendar of the app's clock (not Robolectric's). */
    static Calendar firstInstalment() {
        Calendar persian = Calendar.getInstance(new ULocale("fa_IR@calendar=persian"));
        persian.setTimeInMillis(System.currentTimeMillis());
        persian.add(Calendar.DAY_OF_MONTH, 3);
        return persian;
    }

    /** From the side menu: a loan "Car loan" of 12 instalments of 3,000,000 from the card to Reza's card, first due on firstInstalment(); the loan list. */
    static LoanAct loanAdded() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btnMenu).performClick();
        shadowOf((ListView) home.findViewById(R.id.left_drawer)).performItemClick(9);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoanAct.class.getName(), next.getComponent().getClassName());
        LoanAct loans = Robolectric.buildActivity(LoanAct.class, next).setup().get();
        loans.findViewById(R.id.addLoan).performClick();
        Intent add = shadowOf(loans).getNextStartedActivity();

        AddLoanAct form = Robolectric.buildActivity(AddLoanAct.class, add).setup().get();
        ((Spinner) form.findViewById(R.id.spnrSource)).setSelection(1); // the card
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) form.findViewById(R.id.loan_behalf_edt)).setText("Car loan");
        ((EditText) form.findViewById(R.id.loan_edtAmount)).setText("3000000");
        ((EditText) form.findViewById(R.id.loan_edtDestination)).setText("6273539988776655");
        ((EditText) form.findViewById(R.id.loan_count)).setText("12");
        form.findViewById(R.id.addLoan).performClick(); // no day picked yet: refused
        assertEquals(false, form.isFinishing());
        form.findViewById(R.id.loan_edtdate).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // the first instalment: the next such day of a Persian month after today
        ((NumberPicker) picker.findViewById(R.id.npDay)).setCurrent(firstInstalment().get(Calendar.DAY_OF_MONTH));
        picker.findViewById(R.id.btnOK).performClick();
        form.findViewById(R.id.addLoan).performClick();
        shadowOf(loans).receiveResult(add, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        return loans;
    }

    @Test
    public void addedLoanIsListedWithItsNextInstalmentAndAnAlarmForEach() throws Exception {
        accountInApp(CommunicationMode.CM_GPRS);
        cardInApp(BankServer.ledger().cards.get(CARD).cvv2);
        LoanAct loans = loanAdded();
        Calendar persian = firstInstalment();

        ListView list = (ListView) loans.findViewById(R.id.lstLoans);
        waitFor(() -> list.getCount() > 0);
        String due = persian.get(Calendar.YEAR) + "/" + (persian.get(Calendar.MONTH) + 1) + "/" + persian.get(Calendar.DAY_OF_MONTH);
        assertEquals(Arrays.asList("Car loan", "Destination:", "6273-5399-8877-6655", "Source:", "6273-5311-2233-4455", "3,000,000", "Rials",
                "Next installment:", due, "Remaining:", "12"), AppStart.texts(list.getAdapter().getView(0, null, list)));
        AlarmManager alarms = (AlarmManager) loans.getSystemService(Context.ALARM_SERVICE);
        assertEquals(12, shadowOf(alarms).getScheduledAlarms().size());

        // Home's calendar shows it and opens its transfer from the card
        HomeActivity calendar = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewGroup rows = (ViewGroup) calendar.findViewById(R.id.lytFinancialCalendarContent);
        assertEquals(Arrays.asList("Loan instalment Car loan", "3,000,000"), AppStart.texts(rows.getChildAt(1)));
        rows.getChildAt(1).performClick();
        assertEquals(CARD, shadowOf(calendar).getNextStartedActivity().getStringExtra("SourceContactNum"));

        // edited and saved as it is: the old instalments' alarms go with them
        shadowOf(list).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        list.getChildAt(0).findViewById(R.id.editLoanIV).performClick();
        Intent edit = shadowOf(loans).getNextStartedActivity();
        AddLoanAct form = Robolectric.buildActivity(AddLoanAct.class, edit).setup().get();
        form.findViewById(R.id.addLoan).performClick();
        shadowOf(loans).receiveResult(edit, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        waitFor(() -> LoanManager.getInstance().getLoans().get(0).getSchedule().size() == 12 && shadowOf(alarms).getScheduledAlarms().size() == 12);
        Thread.sleep(200); // the alarm task's end reloads the list
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // deleted (two taps): so are its alarms
        shadowOf(list).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        list.getChildAt(0).findViewById(R.id.deleteLoanIV).performClick();
        list.getChildAt(0).findViewById(R.id.deleteLoanIV).performClick();
        waitFor(() -> shadowOf(alarms).getScheduledAlarms().isEmpty());
        assertEquals(0, list.getCount());
    }

    @Test
    public void clearedLoansTakeTheirAlarmsWithThem() throws Exception {
        accountInApp(CommunicationMode.CM_GPRS);
        cardInApp(BankServer.ledger().cards.get(CARD).cvv2);
        LoanAct loans = loanAdded();
        AlarmManager alarms = (AlarmManager) loans.getSystemService(Context.ALARM_SERVICE);
        waitFor(() -> shadowOf(alarms).getScheduledAlarms().size() == 12);
        loans.findViewById(R.id.btnClear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        waitFor(() -> shadowOf(alarms).getScheduledAlarms().isEmpty());
        assertEquals(0, LoanManager.getInstance().getLoans().size());
    }
}
