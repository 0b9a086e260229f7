/*
 * Two transfer kinds; ScheduledPayment stores one as its type.
 */
package com.lannedor.budget.model;

public enum TransferType {
    payaOrSatna, transfer;
}
