/*
 * Mutable transfer record of id, title, priority, code, status, reference, description, owner and
 * note, filled by the constructor or by setters. A second set of getters reads the same fields as
 * charge data, so setting one field changes what both names return.
 */
package com.lannedor.budget.model;

public class TransferRecord {

    private int id;
    private String title;
    private int priority;
    private int code;
    private int status;
    private String reference;
    private String description;
    private String owner;
    private String note;

    /**
     * Leaves every String field null and every int 0.
     */
    public TransferRecord() {
        super();
    }

    /**
     * Arguments run id, title, priority, description, note, code, owner, reference, status, unlike
     * the field order; neighboring String arguments can be swapped without a compile error, so the
     * order must be kept by hand.
     */
    public TransferRecord(int id, String title, int priority, String description, String note, int code, String owner, String reference, int status) {
        this.id = id;
        this.title = title;
        this.priority = priority;
        this.reference = reference;
        this.description = description;
        this.code = code;
        this.owner = owner;
        this.note = note;
        this.status = status;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPriority() {
        return priority;
    }

    public int getCode() {
        return code;
    }

    public String getReference() {
        return reference;
    }

    public int getStatus() {
        return status;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getDescription() {
        return description;
    }

    public String getNote() {
        return note;
    }

    public String getOwner() {
        return owner;
    }

    // Names the charge screens use for the SimCardCharge columns.
    public int getId() {
        return id;
    }

    /**
     * The charge code is read from description, set through setDescription.
     */
    public String getChargeCode() {
        return description;
    }

    /**
     * The serial is read from owner, set through setOwner.
     */
    public String getSerial() {
        return owner;
    }

    /**
     * The operator code is the String title, not an int.
     */
    public String getOperatorCode() {
        return title;
    }

    /**
     * The amount is the int priority field, so setPriority is what changes it.
     */
    public int getAmount() {
        return priority;
    }

    /**
     * The use flag is the code field, changed through setCode.
     */
    public int getUseFlag() {
        return code;
    }
}
