/*
 * Stores bill payment records in ArchivePayBill and rebuilds them as PayBillRow objects, newest
 * DateTime first. insert saves the payer and payee enums by name, and fromCursor converts those
 * strings back with valueOf, so every stored type and status must be a constant name of
 * ChannelType or TransactionStatus. updateStatus and updateOptionalCode edit a single column of an
 * existing row by Id, and findIdByDocNo resolves an Id from the tracking number kept in DocNo.
 * Read errors are printed and swallowed, and ArchiveDaoBase.open() must run first.
 */
package com.lannedor.budget.archive;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lannedor.budget.archive.row.ArchiveRow;
import com.lannedor.budget.archive.row.ChannelType;
import com.lannedor.budget.archive.row.PayBillRow;
import com.lannedor.budget.archive.row.TransactionStatus;

import java.util.ArrayList;
import java.util.List;

public class ArchivePayBillDao extends ArchiveDaoBase {

    /**
     * fromCursor reads by these positions: DocNo at 7 holds the tracking number, and type at 8 and
     * status at 9 hold enum names.
     */
    public static final String[] columns = {"Id" , "source" , "Amount" , "DateTime" , "UserFlag" , "BillId" , "PayId" , "DocNo" , "type" , "status" , "optionalCode" };

    public ArchivePayBillDao(Context context) {
        super(context);
    }

    /**
     * getPayer() and getPayee() are dereferenced by name(), so both must be non-null; the new row
     * id is returned, and insertOrThrow throws SQLException on failure.
     */
    public long insert(PayBillRow bill) {
        ContentValues values = new ContentValues();
        values.put("source", bill.getSource());
        values.put("Amount", bill.getAmount());
        values.put("DateTime", bill.getDateTime());
        values.put("UserFlag", bill.getUserFlag());

        values.put("BillId", bill.getBillId());
        values.put("PayId", bill.getPayId());
        // trackNo goes into DocNo, which is the column findIdByDocNo searches.
        values.put("DocNo", bill.getTrackNo());
        values.put("type", bill.getPayer().name());
        values.put("status", bill.getPayee().name());
        values.put("optionalCode", bill.getNote());

        return database.insertOrThrow("ArchivePayBill", null, values);
    }

    public void clearAll() {
        // The where clause "1" matches every row, so all bill records are deleted.
        database.delete("ArchivePayBill", "1", null);
    }

    public void deleteById(int id) {
        database.delete("ArchivePayBill", "Id=?", new String[]{"" + id});
    }

    public List<ArchiveRow> getAll() {
        List<ArchiveRow> paybill = new ArrayList<ArchiveRow>();
        try {
            Cursor cursor = database.query("ArchivePayBill", columns, null, null, null, null, "DateTime DESC");
            if (cursor != null) {
                try {
                    // If valueOf throws on one row, the finally closes the cursor and the outer
                    // catch prints the error, so the rows added before it are still returned; for
                    // example, a bad second row leaves one item.
                    while (cursor.moveToNext()) {
                        PayBillRow bill = fromCursor(cursor);
                        paybill.add(bill);
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paybill;
    }

    // Returns at most the three newest entries.
    public List<ArchiveRow> getRecent() {
        List<ArchiveRow> paybill = new ArrayList<ArchiveRow>();
        try {
            Cursor cursor = database.query("ArchivePayBill", columns, null, null, null, null, "DateTime DESC");
            if (cursor != null) {
                int counter = 0;
                try {
                    // Limited to three rows because counter is tested before moveToNext.
                    while (counter < 3 && cursor.moveToNext()) {
                        PayBillRow bill = fromCursor(cursor);
                        paybill.add(bill);
                        counter++;
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paybill;
    }

    private PayBillRow fromCursor(Cursor cursor) {
        PayBillRow paybill = new PayBillRow();
        paybill.setId(cursor.getInt(0));
        paybill.setSource(cursor.getString(1));
        paybill.setAmount(cursor.getString(2));
        paybill.setDateTime(cursor.getString(3));
        paybill.setUserFlag(cursor.getInt(4));

        paybill.setBillId(cursor.getString(5));
        paybill.setPayId(cursor.getString(6));
        paybill.setTrackNo(cursor.getString(7));
        // valueOf throws IllegalArgumentException for text that is not a constant name and
        // NullPointerException for a null column.
        paybill.setPayer(ChannelType.valueOf(cursor.getString(8)));
        paybill.setPayee(TransactionStatus.valueOf(cursor.getString(9)));
        paybill.setNote(cursor.getString(10));
        // Rows from this table are tagged with archive type 2.
        paybill.setArchiveType(2);
        return paybill;
    }

    /**
     * newStatus is written as raw text, so it must match a TransactionStatus constant name, or
     * reading this row back fails at valueOf.
     */
    public void updateStatus(int id, String newStatus) {
        ContentValues values = new ContentValues();
        values.put("status", newStatus);
        database.update("ArchivePayBill", values, "Id=?", new String[]{"" + id});
    }

    // Returns the id of the last matching row, or 0 if none matches.
    public int findIdByDocNo(String trackingCode) {
        Cursor cursor;
        int id = 0;
        try {
            // Concatenating with "" turns a null trackingCode into the text "null", so only rows
            // whose DocNo is that text would match.
            cursor = database.query("ArchivePayBill", columns, "DocNo=?", new String[]{"" + trackingCode}, null, null, "DateTime DESC");
            if (cursor != null) {
                // Each pass overwrites id, so the value kept is from the last row in DateTime DESC
                // order, the oldest match; ids 9 (newer) and 4 (older) give 4.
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
        // With no matching Id, this empty PayBillRow is returned rather than null.
        PayBillRow bill = new PayBillRow();
        try {
            Cursor cursor = database.query("ArchivePayBill", columns, "Id=?", new String[]{"" + id}, null, null, "DateTime DESC");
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
     * insert fills optionalCode from note, so this replaces the note that fromCursor returns on
     * later reads.
     */
    public void updateOptionalCode(int id, String newCode) {
        ContentValues values = new ContentValues();
        values.put("optionalCode", newCode);
        database.update("ArchivePayBill", values, "Id=?", new String[]{"" + id});
    }
}
