package com.lannedor.budget.model;

/**
 * One row of the ChargeAmount table: an amount offered for charge purchase.
 */
public class ChargeAmount {

    private int id;
    private int amount;

    public ChargeAmount(int id, int amount) {
        this.id = id;
        this.amount = amount;
    }

    public int getId() {
        return id;
    }

    public int getAmount() {
        return amount;
    }
}
