/*
 * Stores charity payment records in ArchiveCharity and rebuilds them as CharityRow objects, newest
 * DateTime first. insert saves the payer and payee enums by name, and fromCursor turns those
 * strings back with valueOf, so every stored type and status text must be a constant name of
 * ChannelType or TransactionStatus. updateStatus and updateOptionalCode change a single column of
 * an existing row by Id, and findIdByDocNo looks up an Id from the tracking number kept in DocNo.
 * Exceptions from reads are printed and swallowed, and ArchiveDaoBase.open() must run before any
 * call.
 */
package com.lannedor.budget.archive;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lannedor.budget.archive.row.ArchiveRow;
import com.lannedor.budget.archive.row.ChannelType;
import com.lannedor.budget.archive.row.CharityRow;
import com.lannedor.budget.archive.row.TransactionStatus;

import java.util.ArrayList;
import java.util.List;

public class ArchiveCharityDao extends ArchiveDaoBase {

    /**
     * fromCursor reads by these positions: type at 8 and status at 9 hold enum names, and
     * optionalCode at 10 holds the note.
     */
    public static final String[] columns = {"Id" , "source" , "Amount" , "DateTime" , "UserFlag" , "Dest" , "DestName" , "DocNo" , "type" , "status" , "optionalCode" };

    public ArchiveCharityDao(Context context) {
        super(context);
    }

    /**
     * getPayer() and getPayee() are dereferenced by name(), so both must be non-null before
     * insert; the new row id is returned, and insertOrThrow throws SQLException on failure.
     */
    public long insert(CharityRow charity) {
        ContentValues values = new ContentValues();
        values.put("source", charity.getSource());
        values.put("Amount", charity.getAmount());
        values.put("DateTime", charity.getDateTime());
        values.put("UserFlag", charity.getUserFlag());

        // Dest receives name and DestName receives altName, and fromCursor reads them back in the
        // same pairing.
        values.put("Dest", charity.getName());
        values.put("DestName", charity.getAltName());
        values.put("DocNo", charity.getTrackNo());
        values.put("type", charity.getPayer().name());
        values.put("status", charity.getPayee().name());
        values.put("optionalCode", charity.getNote());

        return database.insertOrThrow("ArchiveCharity", null, values);
    }

    public void clearAll() {
        // The where clause "1" matches every row, so all charity records are removed.
        database.delete("ArchiveCharity", "1", null);
    }

    public void deleteById(int id) {
        database.delete("ArchiveCharity", "Id=?", new String[]{"" + id});
    }

    public List<ArchiveRow> getAll() {
        List<ArchiveRow> charity = new ArrayList<ArchiveRow>();

        try {
            Cursor cursor = database.query("ArchiveCharity", columns, null, null, null, null, "DateTime DESC");
            if (cursor != null) {
                try {
                    // If valueOf throws on one row, the finally still closes the cursor and the
                    // outer catch prints the error, so the list keeps the rows read before it; for
                    // example, a bad third row returns two items.
                    while (cursor.moveToNext()) {
                        CharityRow bill = fromCursor(cursor);
                        charity.add(bill);
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return charity;
    }

    // Returns at most the three newest entries.
    public List<ArchiveRow> getRecent() {
        List<ArchiveRow> charity = new ArrayList<ArchiveRow>();
        try {
            Cursor cursor = database.query("ArchiveCharity", columns, null, null, null, null, "DateTime DESC");
            if (cursor != null) {
                int counter = 0;
                try {
                    // Stops after three rows because counter is checked before moveToNext; fewer
                    // rows simply give a shorter list.
                    while (counter < 3 && cursor.moveToNext()) {
                        CharityRow bill = fromCursor(cursor);
                        charity.add(bill);
                        counter++;
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return charity;
    }

    private CharityRow fromCursor(Cursor cursor) {
        CharityRow paybill = new CharityRow();

        paybill.setId(cursor.getInt(0));
        paybill.setSource(cursor.getString(1));
        paybill.setAmount(cursor.getString(2));
        paybill.setDateTime(cursor.getString(3));
        paybill.setUserFlag(cursor.getInt(4));

        paybill.setName(cursor.getString(5));
        paybill.setAltName(cursor.getString(6));
        paybill.setTrackNo(cursor.getString(7));
        // valueOf throws IllegalArgumentException for text that is not a constant name and
        // NullPointerException for a null column value.
        paybill.setPayer(ChannelType.valueOf(cursor.getString(8)));
        paybill.setPayee(TransactionStatus.valueOf(cursor.getString(9)));
        paybill.setNote(cursor.getString(10));
        // Rows from this table are tagged with archive type 4.
        paybill.setArchiveType(4);
        return paybill;
    }

    /**
     * newStatus is stored as raw text, so it must equal a TransactionStatus constant name, or
     * later reads of this row fail at valueOf on the status column.
     */
    public void updateStatus(int id, String newStatus) {
        ContentValues values = new ContentValues();
        values.put("status", newStatus);
        database.update("ArchiveCharity", values, "Id=?", new String[]{"" + id});
    }

    // Returns the id of the last matching row, or 0 if none matches.
    public int findIdByDocNo(String trackingCode) {
        Cursor cursor;
        int id = 0;
        try {
            // Concatenating with "" turns a null trackingCode into the text "null", so a null
            // argument matches only rows whose DocNo is that text.
            cursor = database.query("ArchiveCharity", columns, "DocNo=?", new String[]{"" + trackingCode}, null, null, "DateTime DESC");
            if (cursor != null) {
                // Each pass overwrites id, so the result comes from the last row in DateTime DESC
                // order, which is the oldest match; rows with ids 7 (newer) and 3 (older) give 3.
                while (cursor.moveToNext()) {
                    id = cursor.getInt(0);
                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    public ArchiveRow getById(long id) {
        // With no matching Id, this empty CharityRow is returned rather than null.
        CharityRow bill = new CharityRow();

        try {
            Cursor cursor = database.query("ArchiveCharity", columns, "Id=?", new String[]{"" + id}, null, null, "DateTime DESC");
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        bill = fromCursor(cursor);
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bill;
    }

    /**
     * insert fills optionalCode from note, so this replaces the value that getNote returns on the
     * next read.
     */
    public void updateOptionalCode(int id, String newCode) {
        ContentValues values = new ContentValues();
        values.put("optionalCode", newCode);
        database.update("ArchiveCharity", values, "Id=?", new String[]{"" + id});
    }
}
