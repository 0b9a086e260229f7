package com.lannedor.budget.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lannedor.budget.model.CacheEntry;

import java.util.ArrayList;
import java.util.List;
import com.lannedor.budget.ServerConfig;
import com.lannedor.budget.database.BaseDao;

public class CacheManager extends BaseDao {
    private static CacheManager instance;

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager(ServerConfig.getInstance().getContext());
            instance.open();
        }
        return instance;
    }


    public CacheManager(Context context) {
        super(context);
    }

    /**
     * Time is stamped in epoch milliseconds, which deleteOlderThanHours compares against.
     */
    public void insertEntry(CacheEntry entry) {
        ContentValues values = new ContentValues();
        values.put("Category", entry.getCategory());
        values.put("Key", entry.getKey());
        values.put("Value", entry.getValue());
        values.put("Time", System.currentTimeMillis());
        database.insertOrThrow("tblCache", null, values);
    }

    /**
     * time must be epoch milliseconds, or deleteOlderThanHours will misjudge the entry's age.
     */
    public void put(String category, String key, String value, long time) {
        ContentValues values = new ContentValues();
        values.put("Category", category);
        values.put("Key", key);
        values.put("Value", value);
        values.put("Time", time);
        database.insertOrThrow("tblCache", null, values);
    }

    /**
     * Inserts never replace rows, so one category and key can hold several values, and all of them
     * are returned.
     */
    public List<String> getValues(String category, String key) {
        List<String> values = new ArrayList<>();
        Cursor cursor = database.query(
                "tblCache",
                new String[]{"Value"},
                "Category=? AND Key=?",
                new String[]{category, key},
                null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    values.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return values;
    }

    public void deleteOlderThanHours(int hours) {
        // The product is computed in long, so it is exact for any number of hours. For example, 24
        // hours gives 86,400,000 ms.
        long criteria = System.currentTimeMillis() - hours * 60L * 60 * 1000;
        database.delete(
                "tblCache",
                "Time < ?",
                new String[]{"" + criteria});
    }

    /**
     * Removes every entry stored under this category and key.
     */
    public void deleteReminder(String category, String key) {
        database.delete(
                "tblCache",
                "Category=? AND Key=?",
                new String[]{category, key});
    }

    /**
     * Adds one more value under this category and key, stamped with the current time.
     */
    public void addReminder(String category, String key, String value) {
        put(category, key, value, System.currentTimeMillis());
    }

    public void putValue(String category, String key, String value) {
        addReminder(category, key, value);
    }

    /**
     * Replaces the values under this category and key by this one. Its time stays 0 until
     * markReminderDone confirms it, and only a confirmed value counts in isReminderActive.
     */
    public void saveReminder(String category, String key, String value) {
        deleteReminder(category, key);
        put(category, key, value, 0);
    }

    /**
     * The first value stored under this category and key, or null when there is none.
     */
    public String findReminder(String category, String key) {
        List<String> values = getValues(category, key);
        return values.isEmpty() ? null : values.get(0);
    }

    public String getReminderValue(String category, String key) {
        return findReminder(category, key);
    }

    public String getValue(String category, String key) {
        return findReminder(category, key);
    }

    /**
     * Confirms the values saved under this category and key by stamping them with the current
     * time.
     */
    public void markReminderDone(String category, String key) {
        ContentValues values = new ContentValues();
        values.put("Time", System.currentTimeMillis());
        database.update(
                "tblCache",
                values,
                "Category=? AND Key=? AND Time=0",
                new String[]{category, key});
    }

    public void confirmValue(String category, String key) {
        markReminderDone(category, key);
    }

    /**
     * True when a confirmed value is stored under this category and key.
     */
    public boolean isReminderActive(String category, String key) {
        Cursor cursor = database.query(
                "tblCache",
                new String[]{"Value"},
                "Category=? AND Key=? AND Time>0",
                new String[]{category, key},
                null, null, null);
        boolean active = false;
        if (cursor != null) {
            active = cursor.moveToFirst();
            cursor.close();
        }
        return active;
    }

    public boolean hasValue(String category, String key) {
        return isReminderActive(category, key);
    }

    /**
     * Removes only the oldest row stored under this category and key.
     */
    public void removeFirstReminder(String category, String key) {
        database.delete(
                "tblCache",
                "rowid=(SELECT rowid FROM tblCache WHERE Category=? AND Key=? LIMIT 1)",
                new String[]{category, key});
    }

    public void removeValue(String category, String key) {
        removeFirstReminder(category, key);
    }

    public void resetReminder(String category, String key) {
        deleteReminder(category, key);
    }

}
