/*
 * Communication-error callbacks for PayaTransferStep2. The Wi-Fi and mobile-data choices open
 * system settings, dismissing leaves the step and SMS retry does nothing. Retry rebuilds the
 * message from the transfer's title under a new transaction sequence and moves the cached holder
 * name to the new sequence key. It resends the first command, attaches the step to the new id,
 * then closes the error dialog and shows the wait dialog again.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.communication.MessageManager;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.utilacts.CommunicationErrorCallback;
import com.lannedor.c.a.message.ProtocolMessage;
import com.lannedor.net.model.ExtendedReport;

class Step2ErrorHandler implements CommunicationErrorCallback
{
    final PayaTransferStep2 step;
    final ScheduleWindow transfer;

    Step2ErrorHandler(PayaTransferStep2 activity, ScheduleWindow transfer)
    {
        this.step = activity;
        this.transfer = transfer;
    }

    @Override
    public void onWifi()
    {
        BudgetBaseActivity.openWifiSettings();
    }

    @Override
    public void onRetry()
    {
        ProtocolMessage m = new ProtocolMessage(transfer.getTitle(), true);
        long timestamp = SequenceManager.getInstance().nextTransactionSequence();
        String tag = "transferHolderName";
        String keyOld = "" + transfer.getStartTime();
        String keyNew = "" + timestamp;

        // The entry is moved, not copied: a holder name stored under start time 1000 ends up only
        // under the new sequence key, for example 1001.
        String account = CacheManager.getInstance().findReminder(tag, keyOld);
        CacheManager.getInstance().deleteReminder(tag, keyOld);
        CacheManager.getInstance().addReminder(tag, keyNew, account);

        ExtendedReport extendedReport = (ExtendedReport) m.getCommands().get(0);
        extendedReport.setTimeCode(timestamp);

        // The new id replaces notificationId, so the step's callbacks match replies to this
        // resend.
        step.notificationId = MessageSender.getInstance().sendRequest(extendedReport, 18);
        MessageManager.getInstance().attachListener(step.notificationId, step);

        step.commErrorDlg.dismiss();
        // state returns to 0 before the wait dialog shows again.
        step.state = 0;
        step.showProgress();
    }

    @Override
    public void onRetrySms()
    {
        // No SMS retry is offered here
    }

    @Override
    public void onMobileData()
    {
        BudgetBaseActivity.openMobileDataSettings();
    }

    @Override
    public void onDismissed()
    {
        step.goBack();
    }
}
