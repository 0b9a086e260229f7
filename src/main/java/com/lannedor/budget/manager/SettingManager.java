package com.lannedor.budget.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.lannedor.budget.Operator;
import com.lannedor.budget.model.Payee;
import com.lannedor.budget.util.AppLog;

import java.util.ArrayList;
import java.util.List;
import com.lannedor.budget.ServerConfig;
import com.lannedor.budget.database.BaseDao;

/**
 * Stores recent top-up contacts in RecentChCTable. MobileNo holds the Payee label, DispName the
 * name, Operator the trust code, and Id comes back as rank.
 */
public class SettingManager extends BaseDao
{
    private static SettingManager instance;

    public static synchronized SettingManager getInstance()
    {
        if (instance == null)
        {
            instance = new SettingManager(ServerConfig.getInstance().getContext());
            instance.open();
        }
        return instance;
    }

    private String[] columns = new String[]
            {
                    "Id", "MobileNo", "DispName", "Time", "Operator"
            };

    public SettingManager(Context context)
    {
        super(context);
    }

    public boolean saveSetting(Payee recentCharge) throws SQLException
    {
        ContentValues values = new ContentValues();

        values.put("MobileNo", recentCharge.getLabel());
        values.put("DispName", recentCharge.getName());
        values.put("Time", recentCharge.getLastUpdate());
        values.put("Operator", recentCharge.getTrust().getCode());

        // Constraint failures throw rather than returning -1.
        int insertId = (int) database.insertOrThrow("RecentChCTable", null, values);
        AppLog.debug(getClass(), "RecentChargeContact inserted with id: " + insertId);
        return insertId != -1;
    }

    public List<Payee> getSettings()
    {
        List<Payee> all = new ArrayList<>();
        // Newest first by Time. The first moveToNext lands on row 0, and rows that fail to map are
        // skipped instead of ending the loop.
        Cursor cursor = database.query("RecentChCTable", columns, null, null, null, null, "Time DESC");
        if (cursor != null)
        {
            while (cursor.moveToNext())
            {
                Payee payee = fromCursor(cursor);
                if (payee != null)
                    all.add(payee);
            }
            cursor.close();
        }
        return all;
    }

    /**
     * Returns the first match, or null when no row has this mobile.
     */
    public Payee getSetting(String mobile)
    {
        Payee recharge = null;
        Cursor cursor = database.query("RecentChCTable", columns, "MobileNo=?", new String[]
                { mobile }, null, null, null);
        if (cursor != null)
        {
            if (cursor.moveToFirst())
                recharge = fromCursor(cursor);
            cursor.close();
        }
        return recharge;
    }

    public void deleteSetting(String mobile)
    {
        database.delete("RecentChCTable", "MobileNo=?", new String[]
                { mobile });
    }

    private Payee fromCursor(Cursor cursor)
    {
        Payee payee = null;
        try
        {
            payee = new Payee();
            payee.setRank(cursor.getInt(cursor.getColumnIndex("Id")));
            payee.setLabel(cursor.getString(cursor.getColumnIndex("MobileNo")));
            payee.setName(cursor.getString(cursor.getColumnIndex("DispName")));
            payee.setLastUpdate(cursor.getLong(cursor.getColumnIndex("Time")));
            // The operator is stored as its code string and mapped back with fromCode.
            payee.setTrust(Operator.fromCode(cursor.getString(cursor.getColumnIndex("Operator"))));
        } catch (Exception e)
        {
            e.printStackTrace();
            payee = null;
        }
        return payee;
    }

    /**
     * Returns the number of rows changed. 0 means no row exists for this mobile.
     */
    public int updateRecentCharge(String mobile, String name, long time, Operator trust)
    {
        ContentValues values = new ContentValues();
        values.put("DispName", name);
        values.put("Time", time);
        values.put("Operator", trust.getCode());
        return database.update("RecentChCTable", values, "MobileNo=?", new String[]
                { mobile });
    }
}
