/*
 * Global layout listener that, after each layout pass, asks the owning activity to keep its
 * focused field visible; create() exposes it only as the listener interface.
 */
package com.lannedor.budget;

import android.view.ViewTreeObserver;

final class GlobalLayoutAdapter implements ViewTreeObserver.OnGlobalLayoutListener {
    private final BudgetBaseActivity owner;

    private GlobalLayoutAdapter(BudgetBaseActivity owner) {
        this.owner = owner;
    }

    public static ViewTreeObserver.OnGlobalLayoutListener create(BudgetBaseActivity owner) {
        return new GlobalLayoutAdapter(owner);
    }

    @Override public void onGlobalLayout() {
        owner.keepFocusedFieldVisible();
    }
}
