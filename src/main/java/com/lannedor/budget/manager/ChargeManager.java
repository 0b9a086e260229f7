package com.lannedor.budget.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lannedor.budget.model.ChargeAmount;

import java.util.ArrayList;
import java.util.List;
import com.lannedor.budget.ServerConfig;
import com.lannedor.budget.database.BaseDao;

/**
 * Stores the preset charge amounts. Reads come back sorted by amount, smallest first.
 */
public class ChargeManager extends BaseDao {
    private static ChargeManager instance;

    public static synchronized ChargeManager getInstance() {
        if (instance == null) {
            instance = new ChargeManager(ServerConfig.getInstance().getContext());
            instance.open();
        }
        return instance;
    }

    private String[] columns = {"Id", "amount"};

    public ChargeManager(Context con) {
        super(con);
    }

    public void addCharge(ChargeAmount chargeAmount) {
        ContentValues values = new ContentValues();
        values.put("amount", chargeAmount.getAmount());
        database.insertOrThrow("ChargeAmount", null, values);
    }

    public List<ChargeAmount> getCharges() {
        List<ChargeAmount> chargeAmounts = new ArrayList<ChargeAmount>();

        Cursor cursor = database.query("ChargeAmount", columns, null, null,
                null, null, "amount");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {

                    // Positions 0 and 1 follow the columns array: Id, then amount.
                    chargeAmounts.add(new ChargeAmount(cursor.getInt(0), cursor.getInt(1)));
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        return chargeAmounts;
    }

    public void clearCharges() {
        // "1=1" deletes every row.
        database.delete("ChargeAmount", "1=1", null);
    }
}
