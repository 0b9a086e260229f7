/*
 * A wait-dialog listener that finishes the activity when back is pressed. The constructor is
 * private, so create is the only way to obtain one.
 */
package com.lannedor.budget.activities;

final class InstantSmsCloseCallback implements com.lannedor.budget.utilacts.WaitDialogListener {
    private final InstantSmsAct activity;

    private InstantSmsCloseCallback(InstantSmsAct activity) {
        this.activity = activity;
    }

    public static com.lannedor.budget.utilacts.WaitDialogListener create(InstantSmsAct activity) {
        return new InstantSmsCloseCallback(activity);
    }

    @Override
    public void onBack() {
        activity.finish();
    }
}
