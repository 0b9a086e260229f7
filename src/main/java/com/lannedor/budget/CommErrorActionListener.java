/*
 * Handles the choices in the communication error dialog for one failed request: opening Wi-Fi or
 * mobile data settings, leaving the screen, or resending. Both resend paths rebuild the request
 * from the stored reminder's title and give its first GroupRecord a new transaction sequence. They
 * send it on the default channel or over SMS and put the activity back into waiting on the new
 * notification id.
 */
package com.lannedor.budget;

import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.budget.communication.MessageManager;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.utilacts.CommunicationErrorCallback;
import com.lannedor.net.model.GroupRecord;
import com.lannedor.c.a.message.ProtocolMessage;

class CommErrorActionListener implements CommunicationErrorCallback {
  final BaseResponseActivity activity;
  /**
   * The failed request's reminder; both retries resend its title.
   */
  final ScheduleWindow response;

  CommErrorActionListener(BaseResponseActivity activity, ScheduleWindow response) {
    this.activity = activity;
    this.response = response;
  }

  @Override
  public void onWifi() {
    BudgetBaseActivity.openWifiSettings();
  }

  @Override
  public void onRetry() {
    ProtocolMessage outbound = new ProtocolMessage(response.getTitle(), true);

    GroupRecord group = (GroupRecord) outbound.getCommands().get(0);
    group.setTimeCode(SequenceManager.getInstance().nextTransactionSequence());

    // The returned id overwrites the activity's so its Notify callbacks recognise responses to
    // this resend.
    activity.notificationID = MessageSender.getInstance().sendRequest(group, BudgetBaseActivity.openedClassId);
    MessageManager.getInstance().attachListener(activity.notificationID, activity);
    activity.commErrorDlg.dismiss();

    // Resets to the waiting state so saveData from the failed attempt is not read as a result.
    activity.curStatus = BaseResponseActivity.STATUS_WAIT;
    activity.saveData.clear();
    activity.showWaitDialog();
  }

  @Override
  public void onRetrySms() {
    ProtocolMessage outbound = new ProtocolMessage(response.getTitle(), true);

    GroupRecord group = (GroupRecord) outbound.getCommands().get(0);
    group.setTimeCode(SequenceManager.getInstance().nextTransactionSequence());

    // Same as onRetry except that the send is forced onto SMS.
    activity.notificationID = MessageSender.getInstance().sendRequest(group, BudgetBaseActivity.openedClassId, CommunicationMode.CM_SMS);
    MessageManager.getInstance().attachListener(activity.notificationID, activity);
    activity.commErrorDlg.dismiss();

    activity.curStatus = BaseResponseActivity.STATUS_WAIT;
    activity.saveData.clear();
    activity.showWaitDialog();
  }

  @Override
  public void onMobileData() {
    BudgetBaseActivity.openMobileDataSettings();
  }

  @Override
  public void onDismissed() {
    // Closing the dialog without a choice leaves the screen.
    activity.goBack();
  }
}
