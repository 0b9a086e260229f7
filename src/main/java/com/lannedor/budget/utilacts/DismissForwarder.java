/*
 * Adapts a dismiss event for FingerprintDialog. The factory binds an owner and a DialogCallback,
 * and each dismissal calls owner.onDismissed with that callback and the dismissed dialog
 * interface.
 */
package com.lannedor.budget.utilacts;

import android.content.DialogInterface;

final class DismissForwarder implements DialogInterface.OnDismissListener {

    private final FingerprintDialog owner;
    private final DialogCallback callback;

    private DismissForwarder(FingerprintDialog owner, DialogCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    public static DialogInterface.OnDismissListener create(FingerprintDialog owner, DialogCallback callback) {
        return new DismissForwarder(owner, callback);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.onDismissed(callback, dialog);
    }
}
