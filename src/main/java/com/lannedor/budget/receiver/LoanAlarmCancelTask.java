/*
 * Cancels the deadline alarms of one loan's installments in the background. For each item id it
 * rebuilds the receiver intent with the same action and the request code from combineIds that was
 * used when the alarm was set. Extras are set to match the original intent, but they play no part
 * in matching.
 */
package com.lannedor.budget.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

public class LoanAlarmCancelTask extends AsyncTask<Void, Integer, String> {

    private final Context context;
    private final FinancialCalendarAlarmSetter FCAS;
    private final int loanId;
    private final int[] loanItemIds;

    public LoanAlarmCancelTask(FinancialCalendarAlarmSetter FCAS, Context context, int loanId, int[] loanItemIds) {
        this.FCAS = FCAS;
        this.context = context;
        this.loanId = loanId;
        this.loanItemIds = loanItemIds;
    }

    @Override
    protected String doInBackground(Void... voids) {
        return cancelLoanAlarms(voids);
    }

    protected String cancelLoanAlarms(Void... voids) {
        // An empty array cancels nothing.
        for (int id : loanItemIds) {
            Intent alarmIntent = new Intent(context, FinancialCalendarAlarmReceiver.class);
            alarmIntent.setAction("com.lannedor.budget.FINANCIAL_ALARM_RECEIVE.LOAN_DEADLINE");
            alarmIntent.putExtra("LoanId", loanId);
            alarmIntent.putExtra("LoanItemId", id);
            // combineIds is an instance method, which is why the setter receiver is passed in.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, FCAS.combineIds(loanId, id, 1), alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
        }
        // No result is produced and no post-execute step is defined.
        return null;
    }
}
