package com.lannedor.budget.model;

/**
 * One statement line as it is handed to other apps, as JSON, from the statement screen.
 */
public class FlowDetails {

    private String title;
    private long amount;
    private boolean income;
    private String date;
    private String time;
    private String description;

    public FlowDetails(String title, long amount, boolean income, String date, String time, String description) {
        this.title = title;
        this.amount = amount;
        this.income = income;
        this.date = date;
        this.time = time;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public long getAmount() {
        return amount;
    }

    public boolean isIncome() {
        return income;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getDescription() {
        return description;
    }
}
