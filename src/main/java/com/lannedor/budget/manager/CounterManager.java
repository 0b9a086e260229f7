package com.lannedor.budget.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.lannedor.budget.util.AppLog;

import java.util.ArrayList;
import java.util.List;
import com.lannedor.budget.ServerConfig;
import com.lannedor.budget.database.BaseDao;

/**
 * Stores class ids in the Shortcut table. Duplicates are not checked here.
 */
public class CounterManager extends BaseDao {
    private static CounterManager instance;

    public static synchronized CounterManager getInstance() {
        if (instance == null) {
            instance = new CounterManager(ServerConfig.getInstance().getContext());
            instance.open();
        }
        return instance;
    }


    public CounterManager(Context context) {
        super(context);
    }

    public long getValueById(int classId) throws SQLException {
        ContentValues cv = new ContentValues();
        cv.put("ClassId", classId);
        long id = database.insertOrThrow("Shortcut", null, cv);
        AppLog.debug(getClass(), "Shortcut inserted with id: " + id);

        return id;
    }

    /**
     * No ORDER BY is given, so the order of the returned ids is not guaranteed.
     */
    public List<Integer> getIds() throws SQLException, NullPointerException {
        List<Integer> list = new ArrayList<Integer>();
        Cursor cursor = database.query("Shortcut", new String[]{"ClassId"}, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            list.add(cursor.getInt(0));
            cursor.moveToNext();
        }
        AppLog.debug(getClass(), "All Shortcut Returned , count = " + list.size());


        cursor.close();
        return list;
    }

    /**
     * Removes every row with this class id and returns how many were removed.
     */
    public int getCountById(int classId) {
        return database.delete("Shortcut", "ClassId=?", new String[]{"" + classId});
    }

}
