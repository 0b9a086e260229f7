/*
 * Observes a ShareSheet's bottom sheet: once the sheet reaches the hidden state it tells the
 * ShareSheet to dismiss. Slide offsets and every other state are ignored.
 */
package com.lannedor.budget.util;

import android.support.design.widget.BottomSheetBehavior;
import android.view.View;

class DialogHideCallback extends BottomSheetBehavior.BottomSheetCallback {

    final ShareSheet sheet;

    DialogHideCallback(ShareSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        switch (newState) {
            case BottomSheetBehavior.STATE_HIDDEN:
                sheet.dismiss();
                break;
            default:
                break;
        }
    }

}
