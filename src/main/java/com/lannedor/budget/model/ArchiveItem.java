/*
 * Holder for an archive entry's id, title, contact type and a TransferTarget, with several
 * accessors that are aliases for these same four fields.
 */
package com.lannedor.budget.model;

/**
 * Plain holder for one archive entry. The no-argument constructor leaves id and contactType at 0
 * and title and usage null until the setters run.
 */
public class ArchiveItem {
    private int id;
    private String title;
    private int contactType;
    private TransferTarget usage;

    public ArchiveItem() {

    }

    public ArchiveItem(int id, String title, int contactType, TransferTarget usage) {

        this.id = id;
        this.title = title;
        this.contactType = contactType;
        this.usage = usage;
    }

    public String getTitle() {
        return title;
    }

    public TransferTarget getDetail() {
        return usage;
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public void setDetail(TransferTarget detail) {
        this.usage = detail;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Writes the same title field as setTitle, so the later call wins.
     */
    public void setName(String name) {
        this.title = name;
    }

    public void setContactType(int contactType) {
        this.contactType = contactType;
    }

    public void setUsage(TransferTarget usage) {
        // setDetail and setUsage both write the same usage field.
        this.usage = usage;
    }

    public int getId() {
        return id;
    }

    public int getSourceType() {
        // Returns contactType under another name.
        return contactType;
    }

    public TransferTarget getType() {
        // getDetail, getType and getTarget all return the same usage reference.
        return usage;
    }

    public TransferTarget getTarget() {
        return usage;
    }
}
