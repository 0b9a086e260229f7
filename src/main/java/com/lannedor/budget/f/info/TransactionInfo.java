/*
 * Holds one transaction summary as plain mutable fields: title, amount, count, code, kind and
 * timestamp. Each field is filled through its setter, with no logic beyond storing and returning
 * values.
 */
package com.lannedor.budget.f.info;

public class TransactionInfo {
    private String title;
    /**
     * amount and timestamp are long, so they can hold values beyond the int range that limits
     * count and kind.
     */
    private long amount;
    private int count;
    private String code;
    private int kind;
    private long timestamp;


    public String getTitle() {
        return title;
    }

    public long getAmount() {
        return amount;
    }

    public int getCount() {
        return count;
    }

    public String getCode() {
        return code;
    }


    public long getTimestamp() {
        return timestamp;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
