/*
 * Mutable invoice record of id, code, title, description, note and two long time values, filled by
 * the constructor or by setters; the last three getters read the same fields under other names.
 */
package com.lannedor.budget.model;

public class Invoice {

    private int id;
    private String code;
    private String title;
    private String note;
    private String description;
    private long issuedAt;
    private long dueAt;

    /**
     * Leaves every String field null and both long values 0.
     */
    public Invoice() {
        super();
    }

    /**
     * Arguments run id, code, title, description, issuedAt, dueAt and then note last, unlike the
     * field order.
     */
    public Invoice(int id, String code, String title, String description, long issuedAt, long dueAt, String note) {
        this.id = id;
        this.code = code;
        this.title = title;
        this.description = description;
        this.issuedAt = issuedAt;
        this.dueAt = dueAt;
        this.note = note;
    }

    public long getIssuedAt() {
        return issuedAt;
    }

    public void setIssuedAt(long issuedAt) {
        this.issuedAt = issuedAt;
    }

    public int getId() {
        return id;
    }

    public long getDueAt() {
        return dueAt;
    }

    public void setDueAt(long dueAt) {
        this.dueAt = dueAt;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    // Names the calendar screens use: code holds the package, issuedAt the amount and dueAt the
    // date.
    public long getDate() {
        // Returns dueAt, the same value as getDueAt, so setDueAt changes both.
        return dueAt;
    }

    public String getAppPackage() {
        return code;
    }

    /**
     * Returns issuedAt, so setIssuedAt is what changes the amount read here.
     */
    public long getAmount() {
        return issuedAt;
    }
}
