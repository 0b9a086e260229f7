/*
 * Schedules the reminder alarms handled by FinancialCalendarAlarmReceiver. onReceive dispatches on
 * the intent action. Adding or removing a loan is handed to LoanAlarmTask or LoanAlarmCancelTask,
 * which run off the main thread. The plain setter action rebuilds owner and payment-record
 * reminders, and boot also rebuilds every loan installment alarm. Each alarm first cancels its
 * matching PendingIntent and is set again only if its trigger time is still ahead. Loan alarms are
 * matched by the request code from combineIds, so this class and both tasks must build it the same
 * way.
 */
package com.lannedor.budget.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import com.lannedor.budget.ServerConfig;
import com.lannedor.budget.manager.ChequeManager;
import com.lannedor.budget.manager.LoanManager;
import com.lannedor.budget.manager.OwnerManager;
import com.lannedor.budget.manager.TemplateManager;
import com.lannedor.budget.model.Installment;
import com.lannedor.budget.model.Invoice;
import com.lannedor.budget.model.PaymentRecord;
import com.lannedor.budget.model.PaymentResult;
import com.lannedor.budget.model.ScheduledPayment;
import com.lannedor.budget.model.TrustLevel;
import com.lannedor.calendar.DateConverter;

import java.util.List;

/**
 * Rebuilds the financial-calendar alarms on request or after boot. Every alarm fires
 * FinancialCalendarAlarmReceiver. The system ignores extras when matching PendingIntents, so
 * alarms are told apart only by action, data and request code.
 */
public class FinancialCalendarAlarmSetter extends BroadcastReceiver {
    public FinancialCalendarAlarmSetter() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(getClass().getName(), intent.toString());
        // Gives ServerConfig this receiver's context on first use, before any manager below is
        // queried.
        if (ServerConfig.getInstance().getContext() == null)
            ServerConfig.getInstance().init(context);
        // Actions are compared case-insensitively. A loan alarm is added only when a loanId extra
        // is present and LoanManager finds that loan; otherwise nothing happens.
        if (intent.getAction().equalsIgnoreCase("com.lannedor.budget.FINANCIAL_ALARM_SETTER.ADD_LOAN") && intent.hasExtra("loanId")) {
            ScheduledPayment loan = LoanManager.getInstance().getLoan(intent.getLongExtra("loanId", -1L));
            if (loan != null)
                net.hockeyapp.android.utils.AsyncTaskUtils.execute(new LoanAlarmTask(this, context, loan));
        } else if (intent.getAction().equalsIgnoreCase("com.lannedor.budget.FINANCIAL_ALARM_SETTER.REMOVE_LOAN") && intent.hasExtra("loanId") && intent.hasExtra("loanItemIds")) {
            // No loan lookup is done here; the loan id and item ids alone are enough to rebuild
            // the PendingIntents to cancel.
            net.hockeyapp.android.utils.AsyncTaskUtils.execute(new LoanAlarmCancelTask(this, context, intent.getIntExtra("loanId", -1), intent.getIntArrayExtra("loanItemIds")));
        } else if (intent.getAction().equalsIgnoreCase("com.lannedor.budget.FINANCIAL_ALARM_SETTER")) {
            scheduleAlarms(context);
        } else if (intent.getAction().equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED)) {
            // Boot is the only action that rebuilds installment alarms for every stored loan; the
            // plain setter action leaves them alone.
            scheduleAlarms(context);
            rescheduleLoanAlarms(context);
        }
    }

    /**
     * Walks every stored loan and each of its installments, skipping null entries, and
     * re-registers one deadline alarm per installment.
     */
    private void rescheduleLoanAlarms(Context context) {
        for (ScheduledPayment loan : LoanManager.getInstance().getLoans()) {
            if (loan != null)
                for (Installment installment : loan.getSchedule())
                    if (installment != null) {
                        Intent alarmIntent = new Intent(context, FinancialCalendarAlarmReceiver.class);
                        alarmIntent.setAction("com.lannedor.budget.FINANCIAL_ALARM_RECEIVE.LOAN_DEADLINE");
                        alarmIntent.putExtra("LoanId", loan.getId());
                        alarmIntent.putExtra("LoanItemId", installment.getNumber());
                        // The request code must equal the one LoanAlarmTask used for this loan and
                        // installment number, or the cancel below would miss the old alarm.
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, combineIds(loan.getId(), installment.getNumber(), 1), alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        AlarmManager alarmManager = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
                        // Cancelling before setting means an installment whose time has passed
                        // keeps no alarm at all.
                        alarmManager.cancel(pendingIntent);
                        // due day plus 8 hours
                        long startTime = DateConverter.julianDayToMillis(installment.getDueDate()) + 28800000L;
                        if (System.currentTimeMillis() < startTime)
                            alarmManager.set(AlarmManager.RTC_WAKEUP, startTime, pendingIntent);
                    }
        }
    }

    // Packs loan id, item id and alarm type into one request code.
    final int combineIds(int v1, int v2, int type) {
        // Shifts v1 and v2 up by 8 bits each and adds type. For v1=3, v2=5, type=1: (3<<8)+5 =
        // 773, 773<<8 = 197888, plus 1 gives 197889. Each part keeps its own 8 bits only while v2
        // and type stay within 0..255.
        return ((((v1 << 8) + v2) << 8) + type);
    }

    /**
     * Schedules financial calendar alarms system-wide.
     *
     * @param context a {@link Context} to create a {@link android.app.PendingIntent}
     */
    public static void scheduleAlarms(Context context) {
        // Reminders are on unless the ShowFCNotif preference has been set to false; when it is
        // off, nothing is cancelled or set.
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("ShowFCNotif", true)) {
            List<Invoice> owners = OwnerManager.getInstance().getOwners();
            List<String> trusts = TemplateManager.getInstance().getTemplateNames(TrustLevel.TRUST);
            for (Invoice owner : owners) {
                // Only owners whose code appears among the template names of trust level TRUST get
                // reminders.
                if (trusts.contains(owner.getCode())) {
                    Intent sendIntent = new Intent(context, FinancialCalendarAlarmReceiver.class);
                    sendIntent.setAction("com.lannedor.budget.FINANCIAL_ALARM_RECEIVE");
                    sendIntent.putExtra("CommmonId", owner.getTitle());
                    sendIntent.putExtra("PackageName", owner.getCode());
                    // The owner id is the request code for the first reminder.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, owner.getId(), sendIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    AlarmManager alarmManager = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
                    alarmManager.cancel(pendingIntent);
                    // The first reminder fires two days before the due day, 8 hours after the
                    // start of that day as julianDayToMillis reports it.
                    long startTime = DateConverter.julianDayToMillis(owner.getDueAt() - 2L) + 28800000L;
                    if (System.currentTimeMillis() < startTime)
                        alarmManager.set(AlarmManager.RTC_WAKEUP, startTime, pendingIntent);
                    // Second reminder, on the due day itself. The 9317 offset keeps its request
                    // code apart from the first. Record alarms carry their own data URI, so
                    // these codes do not clash with the record codes below.
                    PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context, owner.getId() + 9317, sendIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    AlarmManager alarmManager2 = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
                    alarmManager2.cancel(pendingIntent2);
                    long startTime2 = DateConverter.julianDayToMillis(owner.getDueAt()) + 28800000L;
                    if (System.currentTimeMillis() < startTime2)
                        alarmManager2.set(AlarmManager.RTC_WAKEUP, startTime2, pendingIntent2);
                }
            }
            // Payment records get the same pair of reminders, two days before and on their date.
            for (PaymentRecord alarm : ChequeManager.getInstance().getAlarms()) {
                // A record whose date is 0 has no reminder.
                if (alarm.getDate() != 0L) {
                    PaymentResult result = alarm.getResult();
                    // Only records whose result is unknown, Fault or Notpassed are reminded; any
                    // other result skips the record.
                    if (result == PaymentResult.unknown || result == PaymentResult.Fault || result == PaymentResult.Notpassed) {
                        Intent sendIntent = new Intent(context, FinancialCalendarAlarmReceiver.class);
                        sendIntent.setAction("com.lannedor.budget.FINANCIAL_ALARM_RECEIVE");
                        sendIntent.putExtra("Serial", alarm.getDescription());
                        // The record: data URI makes this intent differ from the owner intents,
                        // because PendingIntent matching compares data, so equal request codes
                        // cannot collide.
                        sendIntent.setData(Uri.parse("record:" + alarm.getId()));
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarm.getId(), sendIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        AlarmManager alarmManager = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
                        alarmManager.cancel(pendingIntent);
                        long startTime = DateConverter.julianDayToMillis(alarm.getDate() - 2L) + 28800000L;
                        if (System.currentTimeMillis() < startTime)
                            alarmManager.set(AlarmManager.RTC_WAKEUP, startTime, pendingIntent);
                        // The +936 request code makes this PendingIntent distinct from the first
                        // one, which is built from the same intent.
                        PendingIntent pendingIntent3 = PendingIntent.getBroadcast(context, alarm.getId() + 936, sendIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        AlarmManager alarmManager3 = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
                        alarmManager3.cancel(pendingIntent3);
                        long startTime3 = DateConverter.julianDayToMillis(alarm.getDate()) + 28800000L;
                        if (System.currentTimeMillis() < startTime3)
                            alarmManager3.set(AlarmManager.RTC_WAKEUP, startTime3, pendingIntent3);
                    }
                }
            }
        }
    }
}
