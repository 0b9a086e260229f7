/*
 * Turns alarm broadcasts into user notifications for three kinds of due items: loan instalments,
 * calendar entries registered by other apps, and cheques. A loan-deadline action is first handled
 * by notifyLoanDeadline, and the same intent then still flows through the calendar and cheque
 * path. That path runs only while the "ShowFCNotif" preference is on. Calendar entries are looked
 * up by the "CommmonId" and "PackageName" extras; when none is found, the "Serial" extra selects a
 * cheque alarm instead. Dates are compared as Julian day numbers from DateConverter, and every
 * branch builds its notification through NotificationHelper.
 */
package com.lannedor.budget.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import com.lannedor.budget.R;
import com.lannedor.budget.ServerConfig;
import com.lannedor.budget.activities.ChequeFollowActivity;
import com.lannedor.budget.activities.PayaSatnaTransferMoneyStep0;
import com.lannedor.budget.activities.TransferMoneyStep0ActChanged;
import com.lannedor.budget.manager.BankAccountManager;
import com.lannedor.budget.manager.ChequeManager;
import com.lannedor.budget.manager.LoanManager;
import com.lannedor.budget.manager.OwnerManager;
import com.lannedor.budget.manager.SourceManager;
import com.lannedor.budget.model.BankCard;
import com.lannedor.budget.model.Invoice;
import com.lannedor.budget.model.PaymentRecord;
import com.lannedor.budget.model.PaymentResult;
import com.lannedor.budget.model.ScheduledPayment;
import com.lannedor.budget.model.TransferType;
import com.lannedor.budget.util.NotificationHelper;
import com.lannedor.calendar.DateConverter;

import java.util.List;
import java.util.UUID;

public class FinancialCalendarAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(getClass().getName(), intent.toString());
        // ServerConfig is initialised with this context only when it has none yet, and this
        // happens before any manager call below.
        if (ServerConfig.getInstance().getContext() == null)
            ServerConfig.getInstance().init(context);

        // This is not an else: after the loan notification the intent continues into the checks
        // below.
        if (intent.getAction().equalsIgnoreCase("com.lannedor.budget.FINANCIAL_ALARM_RECEIVE.LOAN_DEADLINE"))
            notifyLoanDeadline(context, intent);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing preference counts as enabled; turning it off silences calendar and cheque
        // notifications but not loan ones.
        if (prefs.getBoolean("ShowFCNotif", true)) {
            String commmonId = intent.getStringExtra("CommmonId");
            String packageName = intent.getStringExtra("PackageName");
            Invoice owner = null;
            if (commmonId != null && packageName != null)
                owner = OwnerManager.getInstance().findOwner(commmonId, packageName);
            int message = 0;
            // Today is taken as a Julian day number, so "two days later" is plain addition.
            long today = DateConverter.persianFieldsToJulianDay(DateConverter.nowPersian());
            if (owner != null) {
                // Example: with today T, a due day of T gives the today text and T+2 gives the
                // two-days text; T+1 or any other value leaves message 0 and shows nothing.
                if (owner.getDueAt() == today)
                    message = R.string.today;
                else if (owner.getDueAt() == today + 2)
                    message = R.string.tow_days_later;

                if (message != 0) {
                    NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // The entry's note is parsed as a URI and opened inside the sending app
                    // through setPackage, with the id passed back as an extra.
                    Intent openIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(owner.getNote()));
                    openIntent.putExtra("CommmonId", commmonId);
                    openIntent.setPackage(packageName);
                    // The notification is skipped when no activity resolves the intent, so a tap
                    // always has a target.
                    if (canHandleIntent(context, openIntent)) {
                        // A random request code makes each PendingIntent distinct, so
                        // FLAG_UPDATE_CURRENT cannot overwrite the extras of another pending
                        // notification.
                        final Notification notification = NotificationHelper.buildNotification(context, owner.getDescription(), context.getString(message), R.drawable.financial_calendar, true,
                                PendingIntent.getActivity(context, UUID.randomUUID().hashCode(), openIntent, PendingIntent.FLAG_UPDATE_CURRENT));
                        // The id is the entry id plus a fixed offset, so a later alarm for the
                        // same entry replaces its earlier notification.
                        mNotificationManager.notify(owner.getId() + 7878, notification);
                    }
                }
            } else {
                String chequeSerie = intent.getStringExtra("Serial");
                // The cheque path runs only when no calendar entry matched and a Serial extra is
                // present.
                if (chequeSerie != null) {
                    PaymentRecord record = ChequeManager.getInstance().getAlarmByName(chequeSerie);
                    // Reminders go only to cheques that have a date and whose result is unknown,
                    // Fault or Notpassed.
                    if (record != null && record.getDate() != 0 && (record.getResult() == PaymentResult.unknown || record.getResult() == PaymentResult.Fault || record.getResult() == PaymentResult.Notpassed)) {
                        if (record.getDate() == today)
                            message = R.string.today;
                        else if (record.getDate() == today + 2)
                            message = R.string.tow_days_later;

                        if (message != 0) {
                            String title = context.getString(R.string.cheque_pay) + (record.getPayer() != null ? " " + record.getPayer() : "");
                            Intent openIntent = new Intent(context, ChequeFollowActivity.class);
                            // The account number is added only when getAccountAt finds an account
                            // for the record's code.
                            BankCard account = BankAccountManager.getInstance().getAccountAt(record.getCode());
                            if (account != null)
                                openIntent.putExtra("AccountNum", "" + account.getAccountNumber());
                            openIntent.putExtra("Serial", record.getDescription());
                            openIntent.putExtra("Focus", 1);

                            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                            final Notification notification = NotificationHelper.buildNotification(context, title, context.getString(message), R.drawable.financial_calendar, true,
                                    PendingIntent.getActivity(context, UUID.randomUUID().hashCode(), openIntent, PendingIntent.FLAG_UPDATE_CURRENT));
                            // Same replace-per-record pattern as above, with a different offset.
                            mNotificationManager.notify(record.getId() + 66, notification);
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows a reminder only when the item named by "LoanItemId" in the loan named by "LoanId" is
     * due today; items due on other days produce nothing.
     */
    private void notifyLoanDeadline(Context context, Intent intent) {
        long today = DateConverter.persianFieldsToJulianDay(DateConverter.nowPersian());
        // Missing id extras default to 0.
        ScheduledPayment loan = LoanManager.getInstance().getLoan((long) intent.getIntExtra("LoanId", 0));
        if (loan != null) {
            if (LoanManager.getInstance().getLoanItem(loan, intent.getIntExtra("LoanItemId", 0)).getDueDate() == today) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                String number = null;
                // The source number comes from a bank account linked to the loan's contact id,
                // otherwise from the card SourceManager holds for that id.
                BankCard bc = BankAccountManager.getInstance().getAccountAt(loan.getContactId());
                if (bc != null)
                    number = "" + bc.getAccountNumber();
                else {
                    number = SourceManager.getInstance().getCardByOwnerId(loan.getContactId()).getNumber();
                }
                Intent openIntent;
                // payaOrSatna loans open PayaSatnaTransferMoneyStep0 and all others open
                // TransferMoneyStep0ActChanged, both prefilled with the same source, amount,
                // destination and description extras.
                if (loan.getType().equals(TransferType.payaOrSatna)) {
                    openIntent = new Intent(context, PayaSatnaTransferMoneyStep0.class);
                    openIntent.putExtra("SourceContactNum", number);
                    openIntent.putExtra("Amount", loan.getAmount());
                    openIntent.putExtra("DestContactNum", loan.getDestination());
                    openIntent.putExtra("Description", loan.getBehalf());
                } else {
                    openIntent = new Intent(context, TransferMoneyStep0ActChanged.class);
                    openIntent.putExtra("SourceContactNum", number);
                    openIntent.putExtra("Amount", loan.getAmount());
                    openIntent.putExtra("DestContactNum", loan.getDestination());
                    openIntent.putExtra("Description", loan.getBehalf());
                }
                final Notification notification = NotificationHelper.buildNotification(context, context.getString(R.string.loan_pay) + (loan.getBehalf() != null ? " " + loan.getBehalf() : ""), context.getString(R.string.today), R.drawable.financial_calendar, true,
                        PendingIntent.getActivity(context, UUID.randomUUID().hashCode(), openIntent, PendingIntent.FLAG_UPDATE_CURRENT));
                // A random id makes each loan alarm add a new notification rather than replace an
                // older one.
                notificationManager.notify(UUID.randomUUID().hashCode(), notification);
            }
        }
    }

    /**
     * Returns true when at least one activity matches; MATCH_DEFAULT_ONLY limits the query to
     * activities in the default category, which are the ones startActivity resolves implicit
     * intents to.
     */
    private boolean canHandleIntent(Context context, Intent intent) {
        List<ResolveInfo> matches = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (matches != null && matches.size() > 0)
            return true;
        return false;
    }
}
