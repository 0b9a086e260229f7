/*
 * Serializable installment entry of number, due day, amount and status, set once in the
 * constructor and read through getters, some under second names.
 */
package com.lannedor.budget.model;

import java.io.Serializable;

public class Installment implements Serializable {
    int number;
    /**
     * ScheduledPayment compares dueDate with a Julian day number and converts it with
     * julianDayToMillis, so it holds a Julian day count.
     */
    long dueDate;
    long amount;
    /**
     * ScheduledPayment.getRemainingCount reads status as the count of installments left.
     */
    int status;

    public Installment(int number, long dueDate, long amount, int status) {
        this.number = number;
        this.dueDate = dueDate;
        this.amount = amount;
        this.status = status;
    }

    public long getDueDate() {
        return dueDate;
    }

    public int getStatus() {
        return status;
    }

    public long getAmount() {
        return amount;
    }

    public int getNumber() {
        return number;
    }

    // Names the loan screens use: amount holds the loan id and status the installment number.
    public long getDate() {
        return dueDate;
    }

    public int getLoanId() {
        // The long amount is cast to int, so values outside the int range lose their high bits.
        return (int) amount;
    }

    public int getCount() {
        return status;
    }
}
