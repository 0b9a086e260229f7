/*
 * Time and count pair that can only be read, through its two getters.
 */
package com.lannedor.budget.model;

public class UsageStat {
    private long time;
    private int count;

    public long getTime() {
        return time;
    }

    public int getCount() {
        return count;
    }
}
