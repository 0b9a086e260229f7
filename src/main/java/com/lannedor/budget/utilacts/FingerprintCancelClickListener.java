/*
 * Cancel-button handler for FingerprintDialog; it keeps the callback given at creation and passes
 * it to onCancelClick, and is created only through the static factory.
 */
package com.lannedor.budget.utilacts;

import android.view.View;

final class FingerprintCancelClickListener implements View.OnClickListener{
    private final FingerprintDialog owner;
    private final DialogCallback callback;

    private FingerprintCancelClickListener(FingerprintDialog owner, DialogCallback callback){
        this.owner = owner;
        this.callback = callback;
    }

    public static View.OnClickListener create(FingerprintDialog owner, DialogCallback callback){
        return new FingerprintCancelClickListener(owner, callback);
    }

    @Override
    public void onClick(View view) {
        owner.onCancelClick(callback, view);
    }
}
