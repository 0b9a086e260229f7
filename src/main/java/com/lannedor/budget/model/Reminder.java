/*
 * Reminder record of message, time and priority, built empty and filled by setters; only message
 * and time can be read back.
 */
package com.lannedor.budget.model;

public class Reminder {
    private String message;
    private long time;
    private int priority;

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getMessage() {
        return message;
    }

    public long getTime() {
        return time;
    }
}
