package com.lannedor.budget.model;

/**
 * One row of the Message table: a message text, its date and time, and whether it was read.
 */
public class ArchivedMessage {

    private int id;
    private String content;
    private String dateTime;
    private boolean read;

    public ArchivedMessage(int id, String content, String dateTime, boolean read) {
        this.id = id;
        this.content = content;
        this.dateTime = dateTime;
        this.read = read;
    }

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getText() {
        return content;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getDate() {
        return dateTime;
    }

    public boolean isRead() {
        return read;
    }
}
