package com.lannedor.budget.database;

import android.content.ContentValues;
import android.content.Context;

import com.lannedor.budget.entity.BankInfo;

public class BanksInfoDao extends BaseDao {

    private String[] columns = new String[] {
            "Id",
            "name"
    };

    public BanksInfoDao(Context context) {
        super(context);
    }

    /**
     * Stores only the bank name. A failed insert throws SQLException in place of returning -1.
     */
    public void insertBank(BankInfo bankInfo){
        ContentValues values = new ContentValues();
        values.put("name", bankInfo.getName());
        database.insertOrThrow("BanksInfo", null, values);
    }
}
