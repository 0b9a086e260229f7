package com.lannedor.budget.activities;

class FlowPinSecurityCallback implements com.lannedor.budget.utilacts.PasswordCallback {
    final FlowAct activity;

    FlowPinSecurityCallback(FlowAct activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirmed(String pass1, String pass2) {
        if (com.lannedor.budget.AppPreferences.getInstance().isAccCardPassSave()) {
            com.lannedor.budget.manager.ReminderStore.getInstance().saveReminder("security", pass1, pass2);
        }
        // The second password is kept on the activity before sendFlowBalanceRequest runs.
        // Saving it as a reminder depends on the setting.
        this.activity.secondPassword = pass2;
        this.activity.sendFlowBalanceRequest();
    }

    @Override
    public void onCancelled() {
    }
}
