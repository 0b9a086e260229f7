/*
 * Continue-button handler for ContinueMessageDialog. It calls onContinue on the owner's callback
 * when one is set, then dismisses the dialog.
 */
package com.lannedor.budget.utilacts;

import android.view.View;

class ContinueClickListener implements View.OnClickListener{
    final ContinueMessageDialog owner;

    ContinueClickListener(ContinueMessageDialog messageDialog){
        this.owner = messageDialog;
    }

    /**
     * Captures continue button click
     * @param view clicked button
     */
    @Override
    public void onClick(View view) {
        // The callback is optional; the dismissal happens regardless.
        if (owner.callback != null)
            owner.callback.onContinue();
        owner.dismiss();
    }
}
