package com.lannedor.budget.activities;

import android.os.Handler;
import android.view.View;

/**
 * Keeps the exact Handler and Runnable that onResult created. removeCallbacks matches by
 * instance, so a new runnable would not cancel the queued one.
 */
final class CancelClickListener implements View.OnClickListener {

    private final LoginBackupPrompt owner;
    private final Handler handler;
    private final Runnable runnable;

    private CancelClickListener(LoginBackupPrompt owner, Handler handler, Runnable runnable) {
        this.owner = owner;
        this.handler = handler;
        this.runnable = runnable;
    }

    public static View.OnClickListener create(LoginBackupPrompt owner, Handler handler, Runnable runnable) {
        return new CancelClickListener(owner, handler, runnable);
    }

    @Override
    public void onClick(View v) {
        owner.onCancelClicked(handler, runnable, v);
    }
}
