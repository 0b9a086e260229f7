/*
 * Serializable window of id, start and end times, a title and an interval, all mutable through
 * setters; getContent and getPayload are further names for title.
 */
package com.lannedor.budget.model;

import java.io.Serializable;

public class ScheduleWindow implements Serializable {

    private long id;
    private long startTime;
    private long endTime;
    private String title;
    private long interval;

    /**
     * Leaves title null and every number 0.
     */
    public ScheduleWindow() {
        super();
    }

    /**
     * Values are stored as given; nothing checks that startTime precedes endTime or that interval
     * is positive.
     */
    public ScheduleWindow(long id, long startTime, long endTime, String title, long interval) {
        this.id = id;
        this.startTime = startTime;
        this.endTime = endTime;
        this.title = title;
        this.interval = interval;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getTitle() {
        return title;
    }

    public long getInterval() {
        return interval;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public long getId() {
        return id;
    }

    /**
     * The stored message text, the same as getTitle.
     */
    public String getContent() {
        return title;
    }

    /**
     * Same field as getTitle and getContent.
     */
    public String getPayload() {
        return title;
    }
}
