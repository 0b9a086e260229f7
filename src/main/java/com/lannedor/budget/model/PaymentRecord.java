/*
 * Mutable payment record of id, code, reference, payer, amount, date, description, attempts and a
 * PaymentResult, set by the nine-argument constructor; every field but id also has a setter, so id
 * is fixed once constructed.
 */
package com.lannedor.budget.model;

public class PaymentRecord {

    private int id;
    private String reference;
    private long amount;
    private long date;
    private String payer;
    private int code;
    private String description;
    private int attempts;
    private PaymentResult result;

    /**
     * Leaves every String field and result null and the numbers 0, so getResult can return null
     * here.
     */
    public PaymentRecord() {
        super();
    }

    /**
     * Arguments run id, code, reference, payer, amount, date, description, attempts, result;
     * swapping the two int, the two long or two neighboring String arguments still compiles, so
     * the order must be kept by hand.
     */
    public PaymentRecord(int id, int code, String reference, String payer, long amount, long date, String description, int attempts, PaymentResult result) {
        this.id = id;
        this.reference = reference;
        this.code = code;
        this.amount = amount;
        this.date = date;
        this.payer = payer;
        this.description = description;
        this.attempts = attempts;
        this.result = result;
    }

    public int getId() {
        return id;
    }

    public String getReference() {
        return reference;
    }

    public long getAmount() {
        return amount;
    }

    public long getDate() {
        return date;
    }

    public String getPayer() {
        return payer;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public int getAttempts() {
        return attempts;
    }

    /**
     * The PaymentResult's toString gives its display label rather than the constant name.
     */
    public PaymentResult getResult() {
        return result;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setPayer(String payer) {
        this.payer = payer;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setDate(long date) { this.date = date; }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAttempts(int attempts) {
        this.attempts = attempts;
    }

    public void setResult(PaymentResult result) {
        this.result = result;
    }
}
