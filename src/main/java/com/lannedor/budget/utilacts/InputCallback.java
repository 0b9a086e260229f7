/*
 * Receives the input dialog's outcome: either the entered text or a press of the action button.
 */
package com.lannedor.budget.utilacts;

public interface InputCallback {
    void onInput(String value);
    void onAction();
}
