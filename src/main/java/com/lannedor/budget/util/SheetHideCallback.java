package com.lannedor.budget.util;

import android.support.design.widget.BottomSheetBehavior;
import android.view.View;

/**
 * BottomSheetHelper attaches this observer in createSheet. When the sheet reaches the hidden state
 * it calls dismissSheet(), which dismisses the dialog and clears the helper's reference to it.
 * Other states and slide offsets are ignored.
 */
class SheetHideCallback extends BottomSheetBehavior.BottomSheetCallback {

    final BottomSheetHelper sheet;

    SheetHideCallback(BottomSheetHelper sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onSlide(View view, float v) {
    }

    @Override
    public void onStateChanged(View view, int newState) {
        switch (newState) {

            case BottomSheetBehavior.STATE_HIDDEN:
                sheet.dismissSheet();
                break;

            default:
                break;
        }
    }

}
