/*
 * Saves and reads random-number strings in RandodmTable.
 */
package com.lannedor.budget.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public class RandomDao extends BaseDao {

    public RandomDao(Context context) {
        super(context);
    }

    /**
     * insertOrThrow throws on failure instead of returning -1, so errors reach the caller rather
     * than producing false.
     */
    public boolean saveRandomNo(String randomNo) {
        boolean success;
        ContentValues values = new ContentValues();
        values.put("RandomNo", randomNo);
        long insertId = database.insertOrThrow("RandodmTable", null, values);
        success = insertId != -1;
        return success;
    }

    /**
     * With no ORDER BY, the row returned is not specified. An empty table or a failing query
     * yields "".
     */
    public String loadRandomNo() {
        try {
            Cursor cursor = database.query("RandodmTable", new String[]
                    {"RandomNo"}, null, null, null, null, null);
            if (cursor != null) {

                String res = "";
                if (cursor.moveToFirst())
                    res = cursor.getString(0);
                cursor.close();
                return res;
            }
        } catch (Exception ignored) {
        }
        return "";
    }

}
