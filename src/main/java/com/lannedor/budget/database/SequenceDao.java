package com.lannedor.budget.database;

import android.content.Context;
import android.database.Cursor;

import com.lannedor.budget.util.AppLog;

public class SequenceDao extends BaseDao {

    private String[] columns = {"Tag", "Value"};

    public SequenceDao(Context context) {
        super(context);
    }

    /**
     * Increments first and then reads, so a stored value of 5 returns 6. Returns 0 when the tag
     * has no row.
     */
    public long nextSequence(String tag) {
        String query = "update sequence set value=value+1 where tag=?";
        database.execSQL(query, new Object[]{tag});

        String selection = "tag=?";
        Cursor cursor = database.query("Sequence", columns, selection, new String[]{tag}, null, null, null);
        cursor.moveToFirst();


        long result = 0;
        if (!cursor.isAfterLast()) {
            result = cursor.getLong(1);
            cursor.moveToNext();
            // wrap the sequence back to 1 once it reaches the int range limit
            if (result >= Integer.MAX_VALUE) {
                query = "update sequence set value=1 where tag=?";
                database.execSQL(query, new Object[]{tag});

                // Re-reads after the reset, so the value returned in this case is 1.
                cursor = database.query("Sequence", columns, selection, new String[]{tag}, null, null, null);
                cursor.moveToFirst();
                result = cursor.getLong(1);

            }

            AppLog.debug(getClass(), "Seq Returned  " + result);
        } else {
            AppLog.debug(getClass(), "No SEQ with TAG  " + tag);
        }
        cursor.close();
        return result;
    }

}
