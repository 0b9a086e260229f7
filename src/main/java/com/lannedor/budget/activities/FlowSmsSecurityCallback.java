/*
 * Works like the account callback but for Packet17 commands. After the passwords are entered, it
 * rebuilds the message from the request title, writes pass2 and a new transaction sequence into
 * the first command, sends the whole message, registers the activity for the reply id and resets
 * flowState to 0.
 */
package com.lannedor.budget.activities;

class FlowSmsSecurityCallback implements com.lannedor.budget.utilacts.PasswordCallback {
    final FlowAct activity;
    final com.lannedor.budget.model.ScheduleWindow request;

    FlowSmsSecurityCallback(FlowAct activity, com.lannedor.budget.model.ScheduleWindow request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onConfirmed(String pass1, String pass2) {
        // The password pair is saved only when the preference allows it.
        if (com.lannedor.budget.AppPreferences.getInstance().isAccCardPassSave()) {
            com.lannedor.budget.manager.ReminderStore.getInstance().saveReminder("security", pass1, pass2);
        }
        com.lannedor.c.a.message.ProtocolMessage msg = new com.lannedor.c.a.message.ProtocolMessage(this.request.getTitle(), true);
        // The cast requires the first command to be a Packet17. Any other type throws
        // ClassCastException.
        com.lannedor.net.model.Packet17 balanceRequest = (com.lannedor.net.model.Packet17) msg.getCommands().get(0);
        balanceRequest.setTimeCode(com.lannedor.budget.manager.SequenceManager.getInstance().nextTransactionSequence());
        balanceRequest.getSecond().setValue(pass2);
        FlowAct flowAct = this.activity;
        long sendMessage = com.lannedor.budget.communication.MessageSender.getInstance().sendMessage(msg, 3);
        flowAct.notificationId = sendMessage;
        com.lannedor.budget.communication.MessageManager.getInstance().attachListener(this.activity.notificationId, this.activity);
        this.activity.flowState = 0;
        com.lannedor.budget.model.Contact c2 = this.activity.sourceAdapter.getSelectedTag() instanceof com.lannedor.budget.model.Contact ? (com.lannedor.budget.model.Contact) this.activity.sourceAdapter.getSelectedTag() : null;
        // The comparison uses equals, so the phone number must match the command's first value
        // exactly, including case, for a type-2 contact to start the animation.
        if (c2 != null && c2.getContactType() == 2 && c2.getPerson().getPhoneNumber().equals(balanceRequest.getFirst().getValue())) {
            this.activity.setRefreshAnimation(true);
        }
    }
}
