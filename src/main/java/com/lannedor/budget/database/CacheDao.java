package com.lannedor.budget.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lannedor.budget.model.CacheEntry;

import java.util.ArrayList;
import java.util.List;

public class CacheDao extends BaseDao {

    public CacheDao(Context context) {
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
    public void insertEntryAt(String category, String key, String value, long time) {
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
        // The product is computed in int, so it is exact only up to 596 hours. For example, 24
        // hours gives 86,400,000 ms.
        long criteria = System.currentTimeMillis() - hours * 60 * 60 * 1000;
        database.delete(
                "tblCache",
                "Time < ?",
                new String[]{"" + criteria});
    }

    /**
     * Removes every entry stored under this category and key.
     */
    public void deleteByCategoryAndKey(String category, String key) {
        database.delete(
                "tblCache",
                "Category=? AND Key=?",
                new String[]{category, key});
    }

}
