/*
 * Persists charge records in the ArchiveCharge SQLite table and reads them back as ChargeRow
 * objects, newest DateTime first. insert writes one row from a ChargeRow. getAll, getRecent and
 * getById query the same columns array and pass each cursor row to fromCursor, which rebuilds the
 * object by column position. Every method uses the database handle inherited from ArchiveDaoBase,
 * so open() must run before any call and closeDatabase() after. Read failures are caught and
 * printed, so callers get an empty list or blank row instead of an exception.
 */
package com.lannedor.budget.archive;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lannedor.budget.archive.row.ArchiveRow;
import com.lannedor.budget.archive.row.ChargeRow;

import java.util.ArrayList;
import java.util.List;

public class ArchiveChargeDao extends ArchiveDaoBase {

    /**
     * fromCursor reads values by index in this order, so Id must stay at 0 and directCharge at 9;
     * adding or moving a name means changing fromCursor to match.
     */
    public static final String[] columns = {"Id" , "source" , "Amount" , "DateTime" , "UserFlag" , "Operator" , "ChargeCode" , "ChargeSerial" , "mobileNo" , "directCharge" };

    public ArchiveChargeDao(Context context) {
        super(context);
    }

    /**
     * Id is left out so SQLite assigns it. The returned value is the new row id, and insertOrThrow
     * raises SQLException on failure instead of returning -1.
     */
    public long insert(ChargeRow charge) {
        ContentValues values = new ContentValues();
        values.put("source", charge.getSource());
        values.put("Amount", charge.getAmount());
        values.put("DateTime", charge.getDateTime());
        values.put("UserFlag", charge.getUserFlag());

        // The column names differ from the properties: Operator stores title, ChargeCode stores
        // pin and directCharge stores variant, and fromCursor reads them back in this same
        // pairing.
        values.put("Operator", charge.getTitle());
        values.put("ChargeCode", charge.getPin());
        values.put("ChargeSerial", charge.getSerial());
        values.put("mobileNo", charge.getMobileNo());
        values.put("directCharge", charge.getVariant());

        return database.insertOrThrow("ArchiveCharge", null, values);
    }

    public void clearAll() {
        // The where clause "1" is true for every row, so this empties the table.
        database.delete("ArchiveCharge", "1", null);
    }

    public void deleteById(int id) {
        database.delete("ArchiveCharge", "Id=?", new String[]{"" + id});
    }

    public List<ArchiveRow> getAll() {
        List<ArchiveRow> charges = new ArrayList<ArchiveRow>();
        try {
            Cursor cursor = database.query("ArchiveCharge", columns, null, null, null, null, "DateTime DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ChargeRow charge = fromCursor(cursor);
                    charges.add(charge);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return charges;
    }

    // Returns at most the three newest entries.
    public List<ArchiveRow> getRecent() {
        List<ArchiveRow> charges = new ArrayList<ArchiveRow>();
        try {
            Cursor cursor = database.query("ArchiveCharge", columns, null, null, null, null, "DateTime DESC");
            if (cursor != null) {
                int counter = 0;
                // counter is tested before moveToNext, so the cursor never advances past the third
                // row; a table of five rows yields three items, and an empty table yields an empty
                // list.
                while (counter < 3 && cursor.moveToNext()) {
                    ChargeRow charge = fromCursor(cursor);
                    charges.add(charge);
                    counter++;
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return charges;
    }

    private ChargeRow fromCursor(Cursor cursor) {
        ChargeRow charge = new ChargeRow();

        charge.setId(cursor.getInt(0));
        charge.setSource(cursor.getString(1));
        charge.setAmount(cursor.getString(2));
        charge.setDateTime(cursor.getString(3));
        charge.setUserFlag(cursor.getInt(4));

        charge.setTitle(cursor.getString(5));
        charge.setPin(cursor.getString(6));
        charge.setSerial(cursor.getString(7));
        charge.setMobileNo(cursor.getString(8));
        charge.setVariant(cursor.getInt(9));
        // Every row from this table is tagged with archive type 3; the other archive DAOs shown
        // use 2, 4, 6 and 13.
        charge.setArchiveType(3);
        return charge;
    }

    public ArchiveRow getById(long id) {
        // If no row has this Id, or the query throws, the caller gets this empty ChargeRow rather
        // than null.
        ChargeRow charge = new ChargeRow();
        try {
            Cursor cursor = database.query("ArchiveCharge", columns, "Id=?", new String[]{"" + id}, null, null, "DateTime DESC");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    charge = fromCursor(cursor);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return charge;
    }
}
