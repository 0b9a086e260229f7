package com.lannedor.budget.activities;

import android.os.Handler;
import android.view.View;

import com.lannedor.budget.R;
import com.lannedor.budget.callback.ExtendedCallback;
import com.lannedor.budget.utilacts.FingerprintDialog;

/**
 * Works like LoginBackupPrompt for the cancel button, and adds onRetry, which restarts fingerprint
 * setup through initFingerprint.
 */
class PayBackupPrompt implements ExtendedCallback {
    final LoginAct activity;

    PayBackupPrompt(LoginAct activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogShown(final FingerprintDialog fingerprintDialog) {
        final Handler handler = new Handler();
        Runnable runnable = PayFinishTask.create(this);
        View cancelButton = fingerprintDialog.findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(PayCancelClickListener.create(this, handler, runnable));
    }

    final void finishLogin() {
        activity.openNextScreen();
    }

    final void onCancelClicked(Handler handler, Runnable runnable, View clickedView) {
        try {
            // Runnables are matched by identity, so this has to be the same instance that
            // onDialogShown created.
            handler.removeCallbacks(runnable);
        } catch (Exception e) {
        }
        activity.fingerprintManager.cancel();
    }

    @Override
    public void onBackupPasswordRequested() {
        activity.passwordLabel.setText(activity.getString(R.string.backup_pass));
    }

    @Override
    public void onRetry() {
        activity.initFingerprint();
    }


}
