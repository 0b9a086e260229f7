/*
 * Mutable statement header with type, name, owner, creation time, address, memo, size, limit,
 * priority and a list of StatementItem rows. A second set of setters and getters writes the same
 * fields under the statement screen's names, so a value written under one name is read back under
 * its pair.
 */
package com.lannedor.budget.model;

import java.util.ArrayList;
import java.util.List;

public class Statement {

    private int type;
    private String name;
    private String owner;
    private long createdAt;
    private String address;
    private String memo;
    private int size;
    private int limit;
    private int priority;
    /**
     * Starts as an empty ArrayList, so getItems is not null until setItems replaces the list.
     */
    private List<StatementItem> items = new ArrayList<>();

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * memo and size have no plain getters; their values are read back through getUpdateTime and
     * through getRawLow or getPageNumber.
     */
    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public List<StatementItem> getItems() {
        return items;
    }

    public void setItems(List<StatementItem> items) {
        this.items = items;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    // The statement screen uses these names for the same fields: name holds the result code,
    // owner and address the start and end dates, createdAt the begin stamp, memo the update time,
    // size and limit the raw page number and page count, and priority countA.

    public void setResultCode(String resultCode) {
        // Overwrites name, which getName then returns.
        this.name = resultCode;
    }

    public void setStartDate(String startDate) {
        this.owner = startDate;
    }

    /**
     * Writes createdAt, read back by getCreatedAt.
     */
    public void setBeginStamp(long beginStamp) {
        this.createdAt = beginStamp;
    }

    public void setEndDate(String endDate) {
        this.address = endDate;
    }

    public String getUpdateTime() {
        return memo;
    }

    public void setUpdateTime(String updateTime) {
        this.memo = updateTime;
    }

    /**
     * getRawLow and getPageNumber both return size, and getRawHigh and getPageCount both return
     * limit.
     */
    public int getRawLow() {
        return size;
    }

    public void setRawLow(int rawLow) {
        this.size = rawLow;
    }

    public int getRawHigh() {
        return limit;
    }

    public void setRawHigh(int rawHigh) {
        this.limit = rawHigh;
    }

    /**
     * Writes priority, read back by getPriority.
     */
    public void setCountA(int countA) {
        this.priority = countA;
    }

    public int getPageNumber() {
        return size;
    }

    public int getPageCount() {
        return limit;
    }
}
