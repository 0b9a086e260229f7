/*
 * Stores and reads Paya transfer archive rows in the ArchivePayaTransfer table via the inherited
 * db handle. insert maps a PayaTransferRow onto ContentValues, the readers query with COLUMNS
 * sorted by DateTime DESC and convert each cursor position with fromCursor, and two update methods
 * rewrite a single column by Id. fromCursor reads by position, so COLUMNS order and fromCursor
 * must stay in step. Read failures are printed and swallowed; insert failures propagate.
 */
package com.lannedor.budget.archive;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lannedor.budget.archive.row.ArchiveRow;
import com.lannedor.budget.archive.row.ChannelType;
import com.lannedor.budget.archive.row.PayaTransferRow;
import com.lannedor.budget.archive.row.TransactionStatus;

import java.util.ArrayList;
import java.util.List;

public class PayaTransferArchiveDao extends ArchiveDaoBase {

    /**
     * Positions matter: fromCursor expects Dest at 5, DocNo at 6, TrackCode at 7, type and status
     * at 8 and 9, DestName and optionalCode at 10 and 11.
     */
    public static final String[] COLUMNS = {
            "Id",
            "source",
            "Amount",
            "DateTime",
            "UserFlag",
            "Dest",
            "DocNo",
            "TrackCode",
            "type",
            "status",
            "DestName",
            "optionalCode"
    };

    public PayaTransferArchiveDao(Context context) {
        super(context);
    }

    public long insert(final PayaTransferRow r) {
        ContentValues cv = new ContentValues();
        cv.put("source", r.getMemo());
        cv.put("Amount", r.getPrice());
        cv.put("DateTime", r.getDate());
        cv.put("UserFlag", r.getRank());
        // Column names do not follow the row getters: sheba goes to Dest, destination name to
        // DocNo, note to DestName and comment to optionalCode; fromCursor reverses the same
        // mapping.
        cv.put("Dest", r.getSheba());
        cv.put("DocNo", r.getDestinationName());
        cv.put("TrackCode", r.getTrackNo());
        // A null payer or payee throws NullPointerException before the insert; the names written
        // here must match constants for valueOf on read.
        cv.put("type", r.getPayer().name());
        cv.put("status", r.getPayee().name());
        cv.put("DestName", r.getNote());
        cv.put("optionalCode", r.getComment());
        // Returns the new row Id; SQLException propagates to the caller.
        return db.insertOrThrow("ArchivePayaTransfer", null, cv);
    }

    public void deleteAll() {
        // "1" matches every row, so the table is emptied.
        db.delete("ArchivePayaTransfer", "1", null);
    }

    public void deleteById(int id) {
        db.delete("ArchivePayaTransfer", "Id=?", new String[]{id + ""});
    }

    public List<ArchiveRow> getAll() {
        List<ArchiveRow> result = new ArrayList<>();
        try {
            Cursor c = db.query("ArchivePayaTransfer", COLUMNS, null, null, null, null,
                    "DateTime DESC");
            if (c != null) {
                try {
                    while (c.moveToNext()) {
                        // An exception from fromCursor, e.g. an unknown enum name, closes the
                        // cursor in the finally and yields only the rows built before it.
                        result.add(fromCursor(c));
                    }
                } finally {
                    c.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // Returns at most the three newest rows.
    public List<ArchiveRow> getRecent() {
        List<ArchiveRow> result = new ArrayList<>();
        try {
            Cursor c = db.query("ArchivePayaTransfer", COLUMNS, null, null, null, null,
                    "DateTime DESC");
            if (c != null) {
                int i=0;
                try {
                    while (c.moveToNext()) {
                        result.add(fromCursor(c));
                        // With five rows: first add gives i=1, second i=2, third i=3 and then
                        // break, so rows four and five are never read.
                        if(++i>=3){
                            break;
                        }
                    }
                } finally {
                    c.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Any string is accepted, but one that is not a TransactionStatus name will make fromCursor
     * throw for this row.
     */
    public void updateStatus(int id,String status){
        ContentValues cv = new ContentValues();
        cv.put("status", status);
        db.update("ArchivePayaTransfer",cv,"Id=?",new String[]{id+""});
    }


    // Returns the Id of the oldest matching row, or 0 if there is none.
    public int findIdByDocNo(String soNum) {
        int id=0;
        try {
            Cursor c = db.query("ArchivePayaTransfer", COLUMNS, "DocNo=?", new String[]{soNum+""}, null, null,
                    "DateTime DESC");
            if (c != null) {
                // Each match overwrites id, so the last under DateTime DESC, the earliest, is
                // returned.
                while (c.moveToNext()) {
                    id =c.getInt(0);
                }
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return id;
    }

    public ArchiveRow getById(long mId){
        // Returned unchanged when there is no match or the query throws, so callers never get
        // null.
        PayaTransferRow res=new PayaTransferRow();
        try {
            Cursor c = db.query("ArchivePayaTransfer", COLUMNS, "Id=?", new String[]{mId+""}, null, null,
                    "DateTime DESC");
            if (c != null) {
                try {
                    if (c.moveToFirst()) {
                        res=fromCursor(c);
                    }
                } finally {
                    c.close();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }


    private PayaTransferRow fromCursor(Cursor c) {
        PayaTransferRow row = new PayaTransferRow();
        // The row Id goes to setStatus.
        row.setStatus(c.getInt(0));
        row.setMemo(c.getString(1));
        row.setPrice(c.getString(2));
        row.setDate(c.getString(3));
        row.setRank(c.getInt(4));
        row.setSheba(c.getString(5));
        row.setDestinationName(c.getString(6));
        row.setTrackNo(c.getString(7));
        // Fixed type tag for this DAO; the payment and Satna DAOs use 8 and 9.
        row.setType(5);
        row.setPayer(ChannelType.valueOf(c.getString(8)));
        row.setPayee(TransactionStatus.valueOf(c.getString(9)));
        row.setNote(c.getString(10));
        row.setComment(c.getString(11));
        return row;
    }
    /**
     * Touches only optionalCode, read back by fromCursor as the comment; other columns keep their
     * values.
     */
    public void updateOptionalCode(int id ,String code){
        ContentValues cv = new ContentValues();
        cv.put("optionalCode", code);
        db.update("ArchivePayaTransfer",cv,"Id=?",new String[]{id+""});
    }
}
