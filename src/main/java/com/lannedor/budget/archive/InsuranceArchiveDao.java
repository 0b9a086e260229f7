/*
 * Stores and reads pay-insurance archive rows in the ArchivePayInsurance table through the db
 * handle inherited from ArchiveDaoBase. insert flattens a PayInsuranceRow into ContentValues, and
 * every read method queries with COLUMNS ordered by DateTime DESC and rebuilds rows with
 * fromCursor, which reads columns by position, so COLUMNS order and fromCursor must change
 * together. Read methods catch and print any exception and return what they have built so far,
 * while insert lets failures propagate.
 */
package com.lannedor.budget.archive;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lannedor.budget.archive.row.ArchiveRow;
import com.lannedor.budget.archive.row.ChannelType;
import com.lannedor.budget.archive.row.PayInsuranceRow;
import com.lannedor.budget.archive.row.TransactionStatus;

import java.util.ArrayList;
import java.util.List;

public class InsuranceArchiveDao extends ArchiveDaoBase {

    /**
     * Projection used by every query; fromCursor indexes into it by position, e.g. index 8 is
     * trackingCode and index 10 is type.
     */
    public static final String[] COLUMNS = {
            "Id",
            "source",
            "Amount",
            "DateTime",
            "UserFlag",
            "insuranceControlCode",
            "insuranceCode",
            "insuranceType",
            "trackingCode",
            "description",
            "type",
            "status"
    };

    public InsuranceArchiveDao(Context context) {
        super(context);
    }

    public long insert(final PayInsuranceRow r) {
        ContentValues cv = new ContentValues();
        cv.put("source", r.getMemo());
        cv.put("Amount", r.getPrice());
        cv.put("DateTime", r.getDate());
        cv.put("UserFlag", r.getRank());
        cv.put("insuranceControlCode",r.getInsuranceNo());
        cv.put("insuranceCode",r.getTypeCode());
        cv.put("insuranceType",r.getInsuranceType());
        cv.put("trackingCode",r.getTrackNo());
        cv.put("description",r.getIssuer());
        // Payer and payee are stored as enum constant names and turned back with valueOf in
        // fromCursor, so renaming a constant makes older rows unreadable; a null payer or payee
        // throws NullPointerException here before anything is written.
        cv.put("type", r.getPayer().name());
        cv.put("status", r.getPayee().name());
        // insertOrThrow returns the new row Id and throws SQLException on a constraint or SQL
        // failure instead of returning -1.
        return db.insertOrThrow("ArchivePayInsurance", null, cv);
    }
    public void deleteAll() {
        // The where clause "1" is true for every row, so the whole table is cleared.
        db.delete("ArchivePayInsurance", "1", null);
    }

    public void deleteById(int id) {
        // The int is turned into a string because selection arguments are bound as text.
        db.delete("ArchivePayInsurance", "Id=?", new String[]{id + ""});
    }

    public List<ArchiveRow> getAll() {
        List<ArchiveRow> result = new ArrayList<>();
        try {
            Cursor c = db.query("ArchivePayInsurance", COLUMNS, null, null, null, null,
                    "DateTime DESC");
            if (c != null) {
                try {
                    while (c.moveToNext()) {
                        // If fromCursor throws, the finally closes the cursor and the outer catch
                        // returns the rows built before the bad one.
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
            Cursor c = db.query("ArchivePayInsurance", COLUMNS, null, null, null, null,
                    "DateTime DESC");
            if (c != null) {
                int i=0;
                try {
                    while (c.moveToNext()) {
                        result.add(fromCursor(c));
                        // The counter is bumped after each add, so with five rows i reaches 3
                        // after the third add and the loop stops; with two rows the loop just runs
                        // out.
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
     * status is written as given; fromCursor later passes it to TransactionStatus.valueOf, so it
     * must be a constant name or that row fails to load.
     */
    public void updateStatus(int id,String status){
        ContentValues cv = new ContentValues();
        cv.put("status", status);
        db.update("ArchivePayInsurance",cv,"Id=?",new String[]{id+""});
    }


    // Returns the Id of the oldest matching row, or 0 if there is none.
    public int findIdByTrackingCode(String trackingCode) {
        int id=0;
        try {
            // trackingCode+"" turns null into the text "null", which is then matched literally.
            Cursor c = db.query("ArchivePayInsurance", COLUMNS, "trackingCode=?", new String[]{trackingCode+""}, null, null,
                    "DateTime DESC");
            if (c != null) {
                // Every match overwrites id, so with DESC ordering the last one read, the one with
                // the earliest DateTime, wins.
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
        // When no row matches or the query fails, the caller gets this empty PayInsuranceRow
        // rather than null.
        PayInsuranceRow res=new PayInsuranceRow();
        try {
            Cursor c = db.query("ArchivePayInsurance", COLUMNS, "Id=?", new String[]{mId+""}, null, null,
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

    private PayInsuranceRow fromCursor(Cursor c) {
        PayInsuranceRow row = new PayInsuranceRow();
        // The Id at index 0 goes into setStatus, while the status text at index 11 goes through
        // setPayee.
        row.setStatus(c.getInt(0));
        row.setMemo(c.getString(1));
        row.setPrice(c.getString(2));
        row.setDate(c.getString(3));
        row.setRank(c.getInt(4));

        row.setInsuranceNo(c.getString(5));
        row.setTypeCode(c.getString(6));
        row.setInsuranceType(c.getString(7));
        row.setTrackNo(c.getString(8));
        row.setIssuer(c.getString(9));

        row.setPayer(ChannelType.valueOf(c.getString(10)));
        row.setPayee(TransactionStatus.valueOf(c.getString(11)));
        // Each archive DAO tags its rows with its own fixed setType value; this one uses 11.
        row.setType(11);
        return row;
    }
}
