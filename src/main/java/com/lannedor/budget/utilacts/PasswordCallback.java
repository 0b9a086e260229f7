/*
 * Receives the card number and password on confirm, or a cancel notice.
 */
package com.lannedor.budget.utilacts;

public interface PasswordCallback {

    void onConfirmed(String cardNumber, String password);

    void onCancelled();
}
