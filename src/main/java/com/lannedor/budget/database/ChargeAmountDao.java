package com.lannedor.budget.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lannedor.budget.model.ChargeAmount;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the preset charge amounts. Reads come back sorted by amount, smallest first.
 */
public class ChargeAmountDao extends BaseDao {
    private String[] columns = {"Id", "amount"};

    public ChargeAmountDao(Context con) {
        super(con);
    }

    public void insertChargeAmount(ChargeAmount chargeAmount) {
        ContentValues values = new ContentValues();
        values.put("amount", chargeAmount.getAmount());
        database.insertOrThrow("ChargeAmount", null, values);
    }

    public List<ChargeAmount> getAllChargeAmounts() {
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

    public void deleteAllChargeAmounts() {
        // "1=1" deletes every row.
        database.delete("ChargeAmount", "1=1", null);
    }
}
