/*
 * Two-method callback for a dialog's positive and negative choices.
 */
package com.lannedor.budget.utilacts;

public interface DialogCallback {

    void onPositive();

    void onNegative();
}
