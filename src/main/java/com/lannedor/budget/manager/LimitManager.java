package com.lannedor.budget.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.lannedor.budget.util.AppLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import com.lannedor.budget.ServerConfig;
import com.lannedor.budget.database.BaseDao;

public class LimitManager extends BaseDao {
    private static LimitManager instance;

    public static synchronized LimitManager getInstance() {
        if (instance == null) {
            instance = new LimitManager(ServerConfig.getInstance().getContext());
            instance.open();
        }
        return instance;
    }


    public LimitManager(Context context) {
        super(context);
    }

    /**
     * Adds one row and throws SQLException if the insert fails; nothing here checks whether the
     * tag or priority is already taken.
     */
    public long getLimitValue(int widgetTag, int priority) throws SQLException {
        ContentValues tagValues = new ContentValues();
        tagValues.put("Tag", widgetTag);
        tagValues.put("Priority", priority);
        long insertId = database.insertOrThrow("Widget", null, tagValues);
        AppLog.debug(getClass(), "Widget inserted with id: " + insertId);
        return insertId;
    }

    public int getLimitCount(int widgetTag, int priority) throws SQLException {
        ContentValues values = new ContentValues();
        values.put("Priority", priority);
        // The row is matched by tag, not by priority, so callers that change several priorities
        // stay correct whatever order the updates run in.
        int count = database.update("Widget", values, "Tag=?", new String[]{"" + widgetTag});
        AppLog.debug(getClass(), "Widget update affected numbers: " + count);
        return count;
    }

    public void setLimit(int position1, int position2) throws SQLException {
        // Swaps the widgets at two places of the stored order, counted from 0 as on the home
        // screen, and numbers the whole order again from 1, so gaps left by removed widgets do not
        // matter.
        List<Integer> tags = getIds();
        Collections.swap(tags, position1, position2);
        for (int i = 0; i < tags.size(); i++)
            getLimitCount(tags.get(i), i + 1);
    }

    public List<Integer> getIds() throws SQLException, NullPointerException {
        List<Integer> result = new ArrayList<>();
        // Rows come back in ascending priority order. An empty table gives an empty list, because
        // isAfterLast is already true.
        Cursor cursor = database.query("Widget", new String[]{
                        "Tag"},
                null, null, null, null, "Priority");

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            result.add(cursor.getInt(0));
            cursor.moveToNext();
        }
        AppLog.debug(getClass(), "All Tags Returned , count = " + result.size());
        cursor.close();
        return result;
    }

    public int findTagByPriority(int priority) throws SQLException, NullPointerException {
        int tag;
        Cursor cursor = database.query("Widget", new String[]{
                        "Tag"},
                "Priority=?", new String[]{"" + priority}, null, null, null);

        // Returns -1 when no row has this priority. If several rows share it, the first one
        // returned is used.
        if (cursor.moveToFirst()) {
            tag = cursor.getInt(0);
        } else {
            tag = -1;
        }
        cursor.close();
        return tag;
    }

    public int clearLimits() {
        return database.delete("Widget", null, null);
    }

    public int getLimitUsage(int tag) {
        return database.delete("Widget",
                "Tag=?",
                new String[]{"" + tag});
    }

    // Re-inserts all tags with consecutive priorities starting at 1
    public void resetPriorities() {
        // Tags are read in priority order before the delete, so gaps close without reordering. For
        // example, priorities 2, 5, 9 become 1, 2, 3.
        List<Integer> tags = getIds();
        database.delete("Widget", null, null);

        for (int i = 0; i < tags.size(); i++) {
            getLimitValue(tags.get(i), i + 1);
        }
    }
}
