package com.lannedor.budget.activities;

import android.os.Handler;
import android.view.View;

import com.lannedor.budget.R;
import com.lannedor.budget.callback.FingerprintAuthCallback;
import com.lannedor.budget.utilacts.FingerprintDialog;

/**
 * On a fingerprint match, opens the next screen shortly after and attaches a listener to the
 * dialog's cancel button. Cancelling drops the finish-login task and closes the dialog.
 */
class LoginBackupPrompt implements FingerprintAuthCallback {
    final LoginAct activity;

    LoginBackupPrompt(LoginAct activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(final FingerprintDialog fingerprintDialog) {
        // The Handler binds to the looper of the thread that reports the match.
        final Handler handler = new Handler();
        Runnable runnable = FinishLoginTask.create(this);
        handler.postDelayed(runnable, 500);
        View cancelButton = fingerprintDialog.findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(CancelClickListener.create(this, handler, runnable));
    }

    final void finishLogin() {
        activity.openNextScreen();
    }

    final void onCancelClicked(Handler handler, Runnable runnable, View clickedView) {
        try {
            // removeCallbacks does nothing when the runnable has already run.
            handler.removeCallbacks(runnable);
        } catch (Exception e) {
        }
        activity.fingerprintManager.cancelDelayedHide();
    }

    @Override
    public void onCompleted() {
        // Changes the password label to the backup-password text.
        activity.passwordLabel.setText(activity.getString(R.string.backup_pass));
    }
}
