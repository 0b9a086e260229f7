/*
 * Runs after the user enters the passwords. It builds a protocol message from the request title,
 * puts pass2 and a new transaction sequence into the first command, sends the message, and
 * registers the activity as listener for the returned id. It then resets flowState and starts the
 * refresh animation if the selected source is the account the request names.
 */
package com.lannedor.budget.activities;

class FlowAccountSecurityCallback implements com.lannedor.budget.utilacts.PasswordCallback {
    final FlowAct activity;
    final com.lannedor.budget.model.ScheduleWindow request;

    FlowAccountSecurityCallback(FlowAct activity, com.lannedor.budget.model.ScheduleWindow request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onConfirmed(String pass1, String pass2) {
        // pass1 and pass2 are stored as a reminder only when the preference allows it.
        if (com.lannedor.budget.AppPreferences.getInstance().isAccCardPassSave()) {
            com.lannedor.budget.manager.ReminderStore.getInstance().saveReminder("security", pass1, pass2);
        }
        com.lannedor.c.a.message.ProtocolMessage msg = new com.lannedor.c.a.message.ProtocolMessage(this.request.getTitle(), true);
        // The cast requires the message's first command to be a DataBlockC. Any other type throws
        // ClassCastException.
        com.lannedor.net.model.DataBlockC balanceRequest = (com.lannedor.net.model.DataBlockC) msg.getCommands().get(0);
        balanceRequest.setTimeCode(com.lannedor.budget.manager.SequenceManager.getInstance().nextTransactionSequence());
        balanceRequest.getNonary().setValue(pass2);
        FlowAct flowAct = this.activity;
        long sendMessage = com.lannedor.budget.communication.MessageSender.getInstance().sendMessage(msg, 3);
        // The send id is stored on the activity first, because attachListener reads it from there.
        flowAct.notificationId = sendMessage;
        com.lannedor.budget.communication.MessageManager.getInstance().attachListener(this.activity.notificationId, this.activity);
        this.activity.flowState = 0;
        com.lannedor.budget.model.Contact c2 = this.activity.sourceAdapter.getSelectedTag() instanceof com.lannedor.budget.model.Contact ? (com.lannedor.budget.model.Contact) this.activity.sourceAdapter.getSelectedTag() : null;
        // Only a contact of type 1 whose account number equals the command's primary value, parsed
        // as a long, starts the animation.
        if (c2 != null && c2.getContactType() == 1 && c2.getAccount().getAccountNumber() == Long.parseLong(balanceRequest.getPrimary().getValue())) {
            this.activity.setRefreshAnimation(true);
        }
    }
}
