/*
 * Dialog subclass that runs the normal Back handling, which cancels when cancelable, and then
 * tells the owner's WaitDialogListener.
 */
package com.lannedor.budget.utilacts;

import android.app.Dialog;
import android.content.Context;

class WaitDialogImpl extends Dialog {

    final WaitDialog owner;

    WaitDialogImpl(WaitDialog owner, Context context, int themeResId) {
        super(context, themeResId);
        this.owner = owner;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (owner.listener != null)
            owner.listener.onBack();
    }

}
