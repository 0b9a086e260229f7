package com.lannedor.budget.manager;

import android.content.ContentValues;
import android.content.Context;

import com.lannedor.budget.model.BankInfo;
import com.lannedor.budget.ServerConfig;
import com.lannedor.budget.database.BaseDao;

public class MemoManager extends BaseDao {
    private static MemoManager instance;

    public static synchronized MemoManager getInstance() {
        if (instance == null) {
            instance = new MemoManager(ServerConfig.getInstance().getContext());
            instance.open();
        }
        return instance;
    }


    private String[] columns = new String[] {
            "Id",
            "name"
    };

    public MemoManager(Context context) {
        super(context);
    }

    /**
     * Stores only the bank name. A failed insert throws SQLException in place of returning -1.
     */
    public void addBank(BankInfo bankInfo){
        ContentValues values = new ContentValues();
        values.put("name", bankInfo.getName());
        database.insertOrThrow("BanksInfo", null, values);
    }
}
