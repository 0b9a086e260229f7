/*
 * Wraps a fingerprint prompt dialog that is built fully in the constructor and reports the outcome
 * through DialogCallback. The cancel button calls onPositive and then closes the dialog with
 * cancelable cleared, so onDismissed sees false and skips onNegative. Any other dismissal while
 * cancelable is still true, such as Back, reports onNegative.
 */
package com.lannedor.budget.utilacts;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.R;
import com.lannedor.budget.callback.FingerprintHelper;

public class FingerprintDialog {

    private Dialog dialog = null;
    private DialogCallback callback;
    private boolean cancelable = true;

    public FingerprintDialog(Context context, DialogCallback callback) {

        this.callback = callback;

        this.dialog = new Dialog(context, R.style.CustomDialogTheme);
        this.dialog.setContentView(R.layout.fingerprint_authentication_dlg);

        View view = this.dialog.findViewById(R.id.root);
        if(view != null)
            BudgetBaseActivity.TuneFontSize(view);


        this.dialog.findViewById(R.id.btnCancel)
                .setOnClickListener(FingerprintCancelClickListener.create(this, callback));

        this.dialog.setOnDismissListener(DismissForwarder.create(this, callback));

        this.dialog.setCancelable(true);
        // Outside touches do not cancel on devices that FingerprintHelper reports as Samsung.
        this.dialog.setCanceledOnTouchOutside(FingerprintHelper.isSamsungDevice() ? false : true);
    }

    void onCancelClick(DialogCallback c, View view){
        if (this.callback != null)
            c.onPositive();
        this.setDismissible(false);
    }

    void onDismissed(DialogCallback c, DialogInterface dialogInterface){
        if (this.callback != null && this.cancelable)
            c.onNegative();
    }

    public View findViewById (int id) {
        return this.dialog != null ? this.dialog.findViewById(id) : null;
    }

    public void show() {
        if (this.dialog != null)
            this.dialog.show();
    }

    /**
     * Records whether the coming dismissal should count as a cancel, then dismisses if the dialog
     * is open.
     */
    public void setDismissible(boolean value) {
        this.cancelable = value;
        boolean shown = this.dialog != null && isShowing();
        if (shown)
            this.dialog.dismiss();
    }

    public Boolean isShowing() {
        return this.dialog != null && this.dialog.isShowing();
    }
}
