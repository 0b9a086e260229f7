/*
 * Seven payment outcomes whose toString returns a fixed display label for each constant instead of
 * the constant name.
 */
package com.lannedor.budget.model;

public enum PaymentResult {

    Fault, Passed, Notpassed, Canceled, Returned, Blocked, unknown;

    @Override
    public String toString() {
        // The starting value equals the label for unknown, so it would be returned for any
        // constant lacking a case; each current constant has its own case.
        String result = "نامشخص";
        switch (this) {
            case Fault:
                result = "خطا";
                break;
            case Passed:
                result = "پاس شده";
                break;
            case Notpassed:
                result = "پاس نشده";
                break;
            case Canceled:
                result = "کنسل شده";
                break;
            case Returned:
                result = "بازگشتی";
                break;
            case Blocked:
                result = "بلوکه شده";
                break;
            case unknown:
                result = "نامشخص";
                break;
        }
        return result;
    }
}
