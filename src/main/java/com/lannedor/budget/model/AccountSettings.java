/*
 * Account settings record of code, limit, version, title, active flag and note, filled by the full
 * constructor; only the active flag has a setter, so it is the one field that can change
 * afterward.
 */
package com.lannedor.budget.model;

public class AccountSettings {
    private int code;
    private int limit;
    private int version;
    private String title;
    private boolean active;
    private String note;

    public AccountSettings() {
        super();
    }

    /**
     * Arguments run code, limit, active, version, title, note, which differs from the field order,
     * so positional calls must follow this signature.
     */
    public AccountSettings(int code, int limit, boolean active, int version, String title, String note) {
        this.code = code;
        this.limit = limit;
        this.active = active;
        this.version = version;
        this.title = title;
        this.note = note;
    }

    public int getCode() {
        return code;
    }

    public int getLimit() {
        return limit;
    }

    public int getVersion() {
        return version;
    }

    public String getTitle() {
        return title;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * The shortcut's class id, kept as code.
     */
    public int getId() {
        return code;
    }
}
