package com.lannedor.budget.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.lannedor.budget.network.charity.CharityInfo;
import com.lannedor.budget.util.AppLog;

import java.util.ArrayList;
import java.util.List;
import com.lannedor.budget.ServerConfig;
import com.lannedor.budget.database.BaseDao;

public class CharityManager extends BaseDao {
    private static CharityManager instance;

    public static synchronized CharityManager getInstance() {
        if (instance == null) {
            instance = new CharityManager(ServerConfig.getInstance().getContext());
            instance.open();
        }
        return instance;
    }


    private String[] columns = {"Id",
            "UUID",
            "Name",
            "Description",
            "Category",
            "Owner",
            "PlatformName",
            "PlatformLogo",
            "ExternalUrl",
            "RaisedByUs",
            "AccountNo",
            "MerchantCode"
    };


    public CharityManager(Context con) {
        super(con);
    }

    /**
     * Returns the new row id and throws SQLException when the insert fails.
     */
    public long addCharityItem(CharityInfo charity) throws SQLException {

        ContentValues values = new ContentValues();
        values.put("UUID", charity.getUuid());
        values.put("Name", charity.getName());
        values.put("Description", charity.getDescription());
        values.put("Category", charity.getCategory());
        values.put("Owner", charity.getOwner());
        values.put("PlatformName", charity.getPlatformName());
        values.put("PlatformLogo", charity.getPlatformLogo());
        values.put("ExternalUrl", charity.getExternalUrl());
        values.put("RaisedByUs", charity.getRaisedByUs());
        values.put("AccountNo", charity.getAccountNo());
        values.put("MerchantCode", charity.getMerchantCode());

        long id = database.insertOrThrow("Charity", null, values);
        AppLog.debug(getClass(), "destination inserted with id: " + id);
        return id;
    }

    /**
     * Reads by position from 1 to 11, skipping Id, so it depends on the order of the columns
     * array. RaisedByUs is read as an int and AccountNo as a long.
     */
    private CharityInfo cursorToCharity(Cursor cursor) {
        CharityInfo charity = new CharityInfo(cursor.getString(1),
                cursor.getString(2), cursor.getString(3), cursor.getString(4),
                cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8),
                cursor.getInt(9), cursor.getLong(10), cursor.getString(11)
        );
        return charity;
    }

    public void resetCharity() {
        // A null where clause deletes every row.
        database.delete("Charity", null, null);
    }

    public List<CharityInfo> getCharityItems() {
        List<CharityInfo> charities = new ArrayList<CharityInfo>();


        Cursor cursor = database.query("Charity", columns, null, null, null, null, null);
        // On an empty table moveToFirst fails and isAfterLast is already true, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {

            CharityInfo charity = cursorToCharity(cursor);
            charities.add(charity);
            cursor.moveToNext();
        }
        AppLog.debug(getClass(), "All Charities Returned" + " , count = " + charities.size());
        cursor.close();
        return charities;

    }
}
