package com.lannedor.budget;

class RegistrationDialogCallback implements com.lannedor.budget.utilacts.WaitDialogListener {
    final RegistrationTask task;
    final HomeActivity activity;

    RegistrationDialogCallback(final RegistrationTask task, final HomeActivity activity) {
        this.task = task;
        this.activity = activity;
    }

    /** Back on the wait dialog gives the registration up. */
    @Override
    public void onBack() {
        task.cancel(true);
    }
}
