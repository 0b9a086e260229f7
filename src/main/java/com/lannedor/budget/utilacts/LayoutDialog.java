/*
 * Wraps a Dialog built from a caller-supplied layout resource and tunes the font size of its view
 * with id root when that view exists. Every dismissal is relayed through DismissBridge to an
 * optional DismissedListener.
 */
package com.lannedor.budget.utilacts;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.R;

public class LayoutDialog {


    private Dialog dialog = null;
    private DismissedListener _listener;


    public LayoutDialog(Context context, int layout, DismissedListener listener) {
        _listener = listener;
        dialog = new Dialog(context, R.style.CustomDialogTheme);
        dialog.setContentView(layout);

        // The layout may have no view with id root. Font tuning is then skipped rather than
        // failing.
        View root = dialog.findViewById(R.id.root);

        if (root != null) {
            BudgetBaseActivity.TuneFontSize(root);
        }

        dialog.setOnDismissListener(DismissBridge.create(this));

        dialog.setCancelable(true);
    }

    /**
     * DismissBridge calls this on every dismissal, whether from dismiss() or a cancel. A null
     * listener means the event is dropped.
     */
    void notifyDismissed(DialogInterface dialogInterface) {
        if (_listener != null)
            _listener.onDismissed(dialogInterface);
    }

    public View findView(int viewId) {
        return dialog != null ? dialog.findViewById(viewId) : null;
    }

    public void show() {
        if (dialog != null)
            dialog.show();
    }

    public void dismiss() {
        if (dialog != null)
            dialog.dismiss();
    }
}
