package com.lannedor.budget.activities;

import android.os.Handler;
import android.view.View;

import com.lannedor.budget.R;
import com.lannedor.budget.callback.ExtendedCallback;
import com.lannedor.budget.utilacts.FingerprintDialog;

/**
 * Works like LoginBackupPrompt for the Samsung Pass path, and adds onFailed (a finger was just
 * registered), which restarts fingerprint setup through initFingerprint.
 */
class PayBackupPrompt implements ExtendedCallback {
    final LoginAct activity;

    PayBackupPrompt(LoginAct activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(final FingerprintDialog fingerprintDialog) {
        final Handler handler = new Handler();
        Runnable runnable = PayFinishTask.create(this);
        handler.postDelayed(runnable, 500);
        View cancelButton = fingerprintDialog.findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(PayCancelClickListener.create(this, handler, runnable));
    }

    final void finishLogin() {
        activity.openNextScreen();
    }

    final void onCancelClicked(Handler handler, Runnable runnable, View clickedView) {
        try {
            // Runnables are matched by identity, so this has to be the same instance that
            // onResult created.
            handler.removeCallbacks(runnable);
        } catch (Exception e) {
        }
        activity.fingerprintManager.cancelDelayedHide();
    }

    @Override
    public void onCompleted() {
        activity.passwordLabel.setText(activity.getString(R.string.backup_pass));
    }

    @Override
    public void onFailed() {
        activity.initFingerprint();
    }


}
