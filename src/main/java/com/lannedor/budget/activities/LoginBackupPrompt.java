package com.lannedor.budget.activities;

import android.os.Handler;
import android.view.View;

import com.lannedor.budget.R;
import com.lannedor.budget.callback.FingerprintDialogCallback;
import com.lannedor.budget.utilacts.FingerprintDialog;

/**
 * Attaches a listener to the fingerprint dialog's cancel button. Cancelling drops the finish-login
 * task and stops fingerprint listening.
 */
class LoginBackupPrompt implements FingerprintDialogCallback {
    final LoginAct activity;

    LoginBackupPrompt(LoginAct activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogShown(final FingerprintDialog fingerprintDialog) {
        // The Handler binds to the looper of the thread that calls onDialogShown.
        final Handler handler = new Handler();
        Runnable runnable = FinishLoginTask.create(this);
        View cancelButton = fingerprintDialog.findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(CancelClickListener.create(this, handler, runnable));
    }

    final void finishLogin() {
        activity.openNextScreen();
    }

    final void onCancelClicked(Handler handler, Runnable runnable, View clickedView) {
        try {
            // removeCallbacks does nothing when the runnable is not queued, so cancel works
            // whether or not the task was posted.
            handler.removeCallbacks(runnable);
        } catch (Exception e) {
        }
        activity.fingerprintManager.cancel();
    }

    @Override
    public void onBackupPasswordRequested() {
        // Changes the password label to the backup-password text.
        activity.passwordLabel.setText(activity.getString(R.string.backup_pass));
    }
}
