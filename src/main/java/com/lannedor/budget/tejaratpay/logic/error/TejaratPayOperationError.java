/*
 * Holds an error reported by a payment operation: a code, a technical message and the text meant
 * for the user; only the user text has a getter.
 */
package com.lannedor.budget.tejaratpay.logic.error;

public class TejaratPayOperationError {
    public String errorCode;
    public String errorMessage;
    public String displayMessage;

    public TejaratPayOperationError(String errorCode, String errorMessage, String displayMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.displayMessage = displayMessage;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }
}
