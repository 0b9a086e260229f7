package com.lannedor.budget.model;

/**
 * Plain holder for one archive entry. The no-argument constructor leaves kind and count at 0 and
 * title and detail null until the setters run.
 */
public class ArchiveItem {
    private int kind;
    private String title;
    private int count;
    private TransferTarget detail;

    public ArchiveItem() {

    }

    public ArchiveItem(int kind, String title, int count, TransferTarget detail) {

        this.kind = kind;
        this.title = title;
        this.count = count;
        this.detail = detail;
    }

    public int getKind() {
        return kind;
    }

    public String getTitle() {
        return title;
    }

    public TransferTarget getDetail() {
        return detail;
    }

    public int getCount() {
        return count;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDetail(TransferTarget detail) {
        this.detail = detail;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setId(int id) {
        this.kind = id;
    }

    public void setName(String name) {
        this.title = name;
    }

    public void setContactType(int contactType) {
        this.count = contactType;
    }

    public void setUsage(TransferTarget usage) {
        this.detail = usage;
    }

    // Names the screens use: kind is the owner id, count the contact type and detail the usage.
    public int getId() {
        return kind;
    }

    public int getSourceType() {
        return count;
    }

    public TransferTarget getType() {
        return detail;
    }

    public TransferTarget getTarget() {
        return detail;
    }
}
