/*
 * Saves deposit records to ArchiveDeposit and reads them back as DepositRow objects, newest
 * DateTime first. insert, getAll, getRecent and getById share the columns array, and fromCursor
 * maps each cursor row back by position. Unlike the other archive DAOs shown, getById here returns
 * null when no row has the given Id. Every method relies on a prior open() from ArchiveDaoBase for
 * its database handle.
 */
package com.lannedor.budget.archive;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lannedor.budget.archive.row.ArchiveRow;
import com.lannedor.budget.archive.row.DepositRow;

import java.util.ArrayList;
import java.util.List;

public class ArchiveDepositDao extends ArchiveDaoBase {

    /**
     * fromCursor reads by index in this order, so Through must stay at 5 and optionalCode at 6.
     */
    public static final String[] columns = {"Id" , "source" , "Amount" , "DateTime" , "UserFlag" , "Through" , "optionalCode" };

    public ArchiveDepositDao(Context context) {
        super(context);
    }

    public long insert(DepositRow deposit) {
        ContentValues values = new ContentValues();
        values.put("source", deposit.getSource());
        values.put("Amount", deposit.getAmount());
        values.put("DateTime", deposit.getDateTime());
        values.put("UserFlag", deposit.getUserFlag());

        // depositNo is stored in Through and holder in optionalCode, and fromCursor reverses
        // exactly this pairing.
        values.put("Through", deposit.getDepositNo());
        values.put("optionalCode", deposit.getHolder());

        // The new row id is returned, and insertOrThrow raises SQLException instead of returning
        // -1.
        return database.insertOrThrow("ArchiveDeposit", null, values);
    }

    public DepositRow getById(long id) {
        // Stays null when the Id is missing or the query throws, so callers must check for null.
        DepositRow deposit = null;
        try {
            Cursor cursor = database.query("ArchiveDeposit", columns, "Id=?", new String[]{"" + id}, null, null, "DateTime DESC");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    deposit = fromCursor(cursor);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deposit;
    }

    public void clearAll() {
        // The where clause "1" matches every row, so all deposits are deleted.
        database.delete("ArchiveDeposit", "1", null);
    }

    public void deleteById(int id) {
        database.delete("ArchiveDeposit", "Id=?", new String[]{"" + id});
    }

    public List<ArchiveRow> getAll() {
        List<ArchiveRow> deposits = new ArrayList<ArchiveRow>();
        try {
            Cursor cursor = database.query("ArchiveDeposit", columns, null, null, null, null, "DateTime DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    DepositRow deposit = fromCursor(cursor);
                    deposits.add(deposit);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deposits;
    }

    // Returns at most the three newest entries.
    public List<ArchiveRow> getRecent() {
        List<ArchiveRow> deposits = new ArrayList<ArchiveRow>();
        try {
            Cursor cursor = database.query("ArchiveDeposit", columns, null, null, null, null, "DateTime DESC");
            if (cursor != null) {
                int counter = 0;
                // counter is tested before moveToNext, so at most three rows are read; with two
                // rows the list has two items.
                while (counter < 3 && cursor.moveToNext()) {
                    DepositRow deposit = fromCursor(cursor);
                    deposits.add(deposit);
                    counter++;
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deposits;
    }

    private DepositRow fromCursor(Cursor cursor) {
        DepositRow deposit = new DepositRow();
        deposit.setId(cursor.getInt(0));
        deposit.setSource(cursor.getString(1));
        deposit.setAmount(cursor.getString(2));
        deposit.setDateTime(cursor.getString(3));
        deposit.setUserFlag(cursor.getInt(4));

        deposit.setDepositNo(cursor.getString(5));
        deposit.setHolder(cursor.getString(6));
        // Rows from this table are tagged with archive type 6.
        deposit.setArchiveType(6);
        return deposit;
    }

    /**
     * Because optionalCode holds the holder value written by insert, this overwrites what
     * getHolder returns on the next read.
     */
    public void updateOptionalCode(int id, String newCode) {
        ContentValues values = new ContentValues();
        values.put("optionalCode", newCode);
        database.update("ArchiveDeposit", values, "Id=?", new String[]{"" + id});
    }
}
