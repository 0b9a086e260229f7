/*
 * Handles the choices in the flow screen's communication-error dialog. Two choices open system
 * network settings. The two retry choices rebuild the request from its title and resend it, either
 * by the default route or by SMS. Each resend gives the first command a new transaction sequence,
 * stores the send id on the activity, attaches the activity as listener, closes the error dialog
 * and resets flowState to 0. The refresh animation restarts only when the selected source matches
 * the target of the resent command.
 */
package com.lannedor.budget.activities;

class FlowNetworkErrorCallback implements com.lannedor.budget.utilacts.CommunicationErrorCallback {
    final FlowAct activity;
    final com.lannedor.budget.model.ScheduleWindow request;

    FlowNetworkErrorCallback(FlowAct activity, com.lannedor.budget.model.ScheduleWindow request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onDismissed() {
    }

    @Override
    public void onWifi() {
        // Only opens the Wi-Fi settings screen. Nothing is resent unless a retry choice is made.
        com.lannedor.budget.BudgetBaseActivity.openWifiSettings();
    }

    @Override
    public void onRetry() {
        // A new message is built from the request title every time a retry is chosen.
        com.lannedor.c.a.message.ProtocolMessage msg = new com.lannedor.c.a.message.ProtocolMessage(this.request.getTitle(), true);
        Object cmd = msg.getCommands().get(0);
        // Only two command types are handled. For any other first command nothing is sent, and the
        // error dialog stays open.
        if (cmd instanceof com.lannedor.net.model.DataBlockC) {
            com.lannedor.net.model.DataBlockC echoRequest = (com.lannedor.net.model.DataBlockC) cmd;
            echoRequest.setTimeCode(com.lannedor.budget.manager.SequenceManager.getInstance().nextTransactionSequence());
            // The primary block is filled with this device's id before sending.
            echoRequest.getPrimaryBlock().setValue(com.lannedor.budget.util.DeviceIdGenerator.getInstance().getDeviceId(this.activity));
            FlowAct flowAct = this.activity;
            // Retries send only the first command through sendRequest, while the password
            // callbacks send the whole message.
            long sendRequest = com.lannedor.budget.communication.MessageSender.getInstance().sendRequest(echoRequest, 3);
            // The id must be on the activity before attachListener runs, because attachListener
            // reads it from there.
            flowAct.notificationId = sendRequest;
            com.lannedor.budget.communication.MessageManager.getInstance().attachListener(this.activity.notificationId, this.activity);
            this.activity.commErrorDlg.dismiss();
            this.activity.flowState = 0;
            com.lannedor.budget.model.Contact c4 = this.activity.sourceAdapter.getSelectedTag() instanceof com.lannedor.budget.model.Contact ? (com.lannedor.budget.model.Contact) this.activity.sourceAdapter.getSelectedTag() : null;
            // Here the animation runs only for a selected contact of type 1 whose account number
            // equals the command's primary value, parsed as a long.
            if (c4 != null && c4.getContactType() == 1 && c4.getAccount().getAccountNumber() == Long.parseLong(echoRequest.getPrimary().getValue())) {
                this.activity.setRefreshAnimation(true);
            }
        } else if (cmd instanceof com.lannedor.net.model.Packet17) {
            com.lannedor.net.model.Packet17 smsBlcR = (com.lannedor.net.model.Packet17) cmd;
            smsBlcR.setTimeCode(com.lannedor.budget.manager.SequenceManager.getInstance().nextTransactionSequence());
            this.activity.notificationId = com.lannedor.budget.communication.MessageSender.getInstance().sendRequest(smsBlcR, 3);
            com.lannedor.budget.communication.MessageManager.getInstance().attachListener(this.activity.notificationId, this.activity);
            this.activity.commErrorDlg.dismiss();
            this.activity.flowState = 0;
            com.lannedor.budget.model.Contact c4 = this.activity.sourceAdapter.getSelectedTag() instanceof com.lannedor.budget.model.Contact ? (com.lannedor.budget.model.Contact) this.activity.sourceAdapter.getSelectedTag() : null;
            // For this command type, the match is a type-2 contact whose phone number equals the
            // command's first value, ignoring case.
            if (c4 != null && c4.getContactType() == 2 && c4.getPerson().getPhoneNumber().equalsIgnoreCase(smsBlcR.getFirst().getValue())) {
                this.activity.setRefreshAnimation(true);
            }
        }
    }

    @Override
    public void onRetrySms() {
        com.lannedor.c.a.message.ProtocolMessage msg = new com.lannedor.c.a.message.ProtocolMessage(this.request.getTitle(), true);
        Object cmd = msg.getCommands().get(0);
        if (cmd instanceof com.lannedor.net.model.DataBlockC) {
            // Reads the first command from the list again, which returns the same object already
            // checked as cmd.
            com.lannedor.net.model.DataBlockC balanceRequest = (com.lannedor.net.model.DataBlockC) msg.getCommands().get(0);
            balanceRequest.setTimeCode(com.lannedor.budget.manager.SequenceManager.getInstance().nextTransactionSequence());
            balanceRequest.getPrimaryBlock().setValue(com.lannedor.budget.util.DeviceIdGenerator.getInstance().getDeviceId(this.activity));
            FlowAct flowAct = this.activity;
            long sendRequest = com.lannedor.budget.communication.MessageSender.getInstance().sendRequest(balanceRequest, 3, com.lannedor.budget.communication.CommunicationMode.CM_SMS);
            flowAct.notificationId = sendRequest;
            com.lannedor.budget.communication.MessageManager.getInstance().attachListener(this.activity.notificationId, this.activity);
            this.activity.commErrorDlg.dismiss();
            this.activity.flowState = 0;
            com.lannedor.budget.model.Contact c3 = this.activity.sourceAdapter.getSelectedTag() instanceof com.lannedor.budget.model.Contact ? (com.lannedor.budget.model.Contact) this.activity.sourceAdapter.getSelectedTag() : null;
            if (c3 != null && c3.getContactType() == 1 && c3.getAccount().getAccountNumber() == Long.parseLong(balanceRequest.getPrimary().getValue())) {
                this.activity.setRefreshAnimation(true);
            }
        } else if (cmd instanceof com.lannedor.net.model.Packet17) {
            // Like the DataBlockC branch, this sets only the sequence before sending by SMS.
            com.lannedor.net.model.Packet17 smsBlcR2 = (com.lannedor.net.model.Packet17) cmd;
            smsBlcR2.setTimeCode(com.lannedor.budget.manager.SequenceManager.getInstance().nextTransactionSequence());
            this.activity.notificationId = com.lannedor.budget.communication.MessageSender.getInstance().sendRequest(smsBlcR2, 3, com.lannedor.budget.communication.CommunicationMode.CM_SMS);
            com.lannedor.budget.communication.MessageManager.getInstance().attachListener(this.activity.notificationId, this.activity);
            this.activity.commErrorDlg.dismiss();
            this.activity.flowState = 0;
            com.lannedor.budget.model.Contact c3 = this.activity.sourceAdapter.getSelectedTag() instanceof com.lannedor.budget.model.Contact ? (com.lannedor.budget.model.Contact) this.activity.sourceAdapter.getSelectedTag() : null;
            if (c3 != null && c3.getContactType() == 2 && c3.getPerson().getPhoneNumber().equalsIgnoreCase(smsBlcR2.getFirst().getValue())) {
                this.activity.setRefreshAnimation(true);
            }
        }
    }

    /**
     * Opens the mobile-data settings screen, and nothing is resent.
     */
    @Override
    public void onMobileData() {
        com.lannedor.budget.BudgetBaseActivity.openMobileDataSettings();
    }
}
