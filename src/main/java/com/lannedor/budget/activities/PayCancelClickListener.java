package com.lannedor.budget.activities;

import android.os.Handler;
import android.view.View;

/**
 * Holds the Handler and Runnable from onResult so the cancel click removes that exact queued
 * instance.
 */
final class PayCancelClickListener implements View.OnClickListener {

    private final PayBackupPrompt owner;
    private final Handler handler;
    private final Runnable runnable;

    private PayCancelClickListener(PayBackupPrompt owner, Handler handler, Runnable runnable) {
        this.owner = owner;
        this.handler = handler;
        this.runnable = runnable;
    }

    public static View.OnClickListener create(PayBackupPrompt owner, Handler handler, Runnable runnable) {
        return new PayCancelClickListener(owner, handler, runnable);
    }

    @Override
    public void onClick(View v) {
        owner.onCancelClicked(handler, runnable, v);
    }
}
