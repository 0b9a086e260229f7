/*
 * Forwards each dismiss event of a Dialog to its LayoutDialog, which passes it to that dialog's
 * DismissedListener if one was supplied.
 */
package com.lannedor.budget.utilacts;

import android.content.DialogInterface;

final class DismissBridge implements DialogInterface.OnDismissListener {

    private final LayoutDialog dialog;

    private DismissBridge(LayoutDialog dialog) {
        this.dialog = dialog;
    }

    public static DialogInterface.OnDismissListener create(LayoutDialog dialog) {
        return new DismissBridge(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.dialog.notifyDismissed(dialog);
    }
}
