/*
 * Callback pair for ContinueMessageDialog: continue was pressed, or the dialog was cancelled.
 */
package com.lannedor.budget.utilacts;

public interface DialogActionCallback {
    void onContinue();
    void onDismiss();
}
