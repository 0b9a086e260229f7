/*
 * Creates the installment items of a newly added loan and sets one deadline alarm for each. The
 * constructor picks the first due day, and doInBackground adds one item per month through
 * LoanManager and registers its alarm. If the system refuses an alarm, the task records how far it
 * got, reports the count to the user through a progress toast and stops. When the task finishes,
 * an event is posted on the default EventBus.
 */
package com.lannedor.budget.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.lannedor.budget.R;
import com.lannedor.budget.activities.LoanAct;
import com.lannedor.budget.manager.LoanManager;
import com.lannedor.budget.model.ScheduledPayment;
import com.lannedor.budget.util.DateUtils;
import com.lannedor.budget.utilacts.ToastMessage;
import com.lannedor.calendar.DateConverter;

import org.greenrobot.eventbus.EventBus;

public class LoanAlarmTask extends AsyncTask<Void, Integer, String> {

    private final Context context;
    private final FinancialCalendarAlarmSetter FCAS;
    /**
     * A Julian day number, not milliseconds; it is converted only when alarm times are computed.
     */
    long startTime;
    private AlarmManager alarmManager;
    private ScheduledPayment loan;
    /**
     * One Intent is shared by every item; LoanItemId is overwritten before each PendingIntent is
     * built.
     */
    Intent alarmIntent;

    public LoanAlarmTask(FinancialCalendarAlarmSetter FCAS, Context context, ScheduledPayment loan) {
        this.FCAS = FCAS;
        this.context = context;
        this.loan = loan;

        this.alarmIntent = new Intent(context, FinancialCalendarAlarmReceiver.class);
        alarmIntent.setAction("com.lannedor.budget.FINANCIAL_ALARM_RECEIVE.LOAN_DEADLINE");
        alarmIntent.putExtra("LoanId", loan.getId());
        alarmManager = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
        // If the loan's due day has already passed, the schedule starts a month later; for
        // example, a due day that is already past when the task is built moves to the same day
        // next month.
        startTime = loan.getDueDate();
        if (System.currentTimeMillis() > DateConverter.julianDayToMillis(startTime))
            startTime = DateUtils.addMonths(startTime, 1);
    }

    @Override
    protected String doInBackground(Void... voids) {
        return scheduleLoanItems(voids);
    }

    protected String scheduleLoanItems(Void... voids) {
        // getSourceId is used as the number of items to create.
        if (loan != null && loan.getSchedule() != null)
            for (int i = 0; i < loan.getSourceId(); i++) {
                // Items are numbered downward while their dates move forward: with getSourceId 3,
                // item 3 falls on the start month, item 2 a month later and item 1 two months
                // later. The returned id becomes the alarm's LoanItemId and part of its request
                // code.
                int id = LoanManager.getInstance().addLoanItem(loan, loan.getSourceId() - i, DateUtils.addMonths(startTime, i));
                alarmIntent.putExtra("LoanItemId", id);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(this.context, FCAS.combineIds(loan.getId(), id, 1), alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                alarmManager.cancel(pendingIntent);
                // This local startTime shadows the field, so the field is named explicitly. The
                // alarm fires 8 hours after the start of the item's day.
                long startTime = DateConverter.julianDayToMillis(DateUtils.addMonths(LoanAlarmTask.this.startTime, i)) + 28800000L;
                // Items whose time has already passed are still added, but they get no alarm.
                if (System.currentTimeMillis() < startTime)
                    try {
                        alarmManager.set(AlarmManager.RTC_WAKEUP, startTime, pendingIntent);
                    } catch (SecurityException e) {
                        // alarm limit reached: report how many items were added and stop
                        publishProgress(i);
                        // Item i has already been added but could not get an alarm; i items before
                        // it did get one.
                        LoanManager.getInstance().updateLoanSchedule(loan.getId(), id, i);
                        break;
                    }
            }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        showResultToast(values);
    }

    protected void showResultToast(Integer... values) {
        if (values != null) {
            // A count of 0 means no item got an alarm; otherwise the count is shown in the
            // message.
            if (values[0] == 0)
                new ToastMessage(context.getString(R.string.no_loan_added)).showFor(Toast.LENGTH_SHORT);
            else
                new ToastMessage(context.getString(R.string.loan_added_limit, values[0] + "")).showFor(Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onPostExecute(String s) {
        notifyLoanListUpdated(s);
    }

    protected void notifyLoanListUpdated(String s) {
        // The empty holder event lets subscribers on the default EventBus react to the changed
        // loan list.
        EventBus.getDefault().post(LoanAct.newEmptyHolder());
    }

}
