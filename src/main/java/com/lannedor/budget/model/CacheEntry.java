package com.lannedor.budget.model;

/**
 * One row of tblCache: a value stored under a category and a key.
 */
public class CacheEntry {

    private String category;
    private String key;
    private String value;

    public CacheEntry(String category, String key, String value) {
        this.category = category;
        this.key = key;
        this.value = value;
    }

    public String getCategory() {
        return category;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
