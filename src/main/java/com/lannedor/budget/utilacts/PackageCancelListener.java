/*
 * Routes cancellation of a dialog to SelectInternetPackageAct.onCommErrorDismissed, passing the
 * cancelled dialog. The private constructor leaves create as the only way to build one.
 */
package com.lannedor.budget.utilacts;

import android.content.DialogInterface;

final class PackageCancelListener implements DialogInterface.OnCancelListener {

    private final SelectInternetPackageAct activity;

    private PackageCancelListener(SelectInternetPackageAct activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnCancelListener create(SelectInternetPackageAct activity) {
        return new PackageCancelListener(activity);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.onCommErrorDismissed(dialog);
    }
}
