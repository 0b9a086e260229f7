package com.lannedor.budget.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.lannedor.budget.util.AppLog;
import com.lannedor.budget.ServerConfig;
import com.lannedor.budget.database.BaseDao;

public class BalanceManager extends BaseDao {
    private static BalanceManager instance;

    public static synchronized BalanceManager getInstance() {
        if (instance == null) {
            instance = new BalanceManager(ServerConfig.getInstance().getContext());
            instance.open();
        }
        return instance;
    }


    private String[] columns = new String[]{
            "status",
            "id"};

    public BalanceManager(Context context) {
        super(context);
    }

    public long setActivationStatus(int status) throws SQLException {
        ContentValues values = new ContentValues();
        values.put("status", status);
        long insertId = database.insertOrThrow("ActivationCode", null,
                values);
        AppLog.debug(getClass(), "activation request inserted with id: " + insertId);
        return insertId;
    }

    /**
     * Reads the status of the first row only, since status is the first entry in columns. Returns
     * -1 when the table is empty.
     */
    public int getBalanceCount() throws SQLException, NullPointerException {
        int status;
        Cursor cursor = database.query("ActivationCode",
                columns, null, null, null, null, null);
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            status = cursor.getInt(0);
            cursor.moveToNext();
        } else {
            status = -1;
        }
        AppLog.debug(getClass(), "sheba Returned with no " + status);
        cursor.close();
        return status;
    }

    public int getBalanceById(int status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        // With no where clause, every row gets this status. The return value is the number of rows
        // changed, which is 0 when the table is empty.
        return database.update("ActivationCode", values, null, null);
    }

    public long getBalance(int status) {
        return setActivationStatus(status);
    }
}
