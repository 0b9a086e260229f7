package com.lannedor.budget.manager;

import android.content.Context;
import android.database.Cursor;

import com.lannedor.budget.util.AppLog;
import com.lannedor.budget.ServerConfig;
import com.lannedor.budget.database.BaseDao;

public class SequenceManager extends BaseDao {
    private static SequenceManager instance;

    public static synchronized SequenceManager getInstance() {
        if (instance == null) {
            instance = new SequenceManager(ServerConfig.getInstance().getContext());
            instance.open();
        }
        return instance;
    }


    /**
     * Tag of the Sequence row DatabaseInitializer.insertSequenceRow seeds.
     */
    public static final String TRANSACTION_TAG = "Transaction";

    private String[] columns = {"Tag", "Value"};

    public SequenceManager(Context context) {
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
                cursor.close();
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

    public long nextTransactionSequence() {
        return nextSequence(TRANSACTION_TAG);
    }

    public String getNextTransactionSequenceString() {
        return "" + nextTransactionSequence();
    }

}
