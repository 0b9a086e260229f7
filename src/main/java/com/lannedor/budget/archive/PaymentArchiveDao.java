/*
 * Stores and reads payment archive rows in the ArchivePayment table via the inherited db handle.
 * insert writes a PaymentRow's fields into ContentValues; getAll, getRecent, getById and
 * findIdByDocNo query with COLUMNS sorted by DateTime DESC. Unlike the other archive DAOs here,
 * fromCursor looks each column up by name, so COLUMNS order can change but every name fromCursor
 * reads must stay in COLUMNS. This table has no type or status enum columns.
 */
package com.lannedor.budget.archive;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lannedor.budget.archive.row.ArchiveRow;
import com.lannedor.budget.archive.row.PaymentRow;

import java.util.ArrayList;
import java.util.List;

public class PaymentArchiveDao extends ArchiveDaoBase {

    /**
     * Every name listed must exist in ArchivePayment or the query throws, which the readers catch
     * and turn into an empty result.
     */
    public static final String[] COLUMNS = {
            "Id",
            "source",
            "Amount",
            "DateTime",
            "UserFlag",
            "Dest",
            "DocNo",
            "PaymentRef",
            "PaymentThrough",
            "optionalCode",
            "MerchantId"
    };

    public PaymentArchiveDao(Context context) {
        super(context);
    }

    public long insert(final PaymentRow r) {
        ContentValues cv = new ContentValues();
        cv.put("source", r.getMemo());
        cv.put("Amount", r.getPrice());
        cv.put("DateTime", r.getDate());
        cv.put("UserFlag", r.getRank());
        // Mapping: payee name to Dest, track number to DocNo, bill code to PaymentRef, through
        // name to PaymentThrough, note to optionalCode and kind to MerchantId.
        cv.put("Dest", r.getPayeeName());
        cv.put("DocNo", r.getTrackNo());
        cv.put("PaymentRef", r.getBillCode());
        cv.put("PaymentThrough", r.getThroughName());
        cv.put("optionalCode", r.getNote());
        cv.put("MerchantId", r.getKind());
        // Returns the new Id; SQLException is not caught here.
        return db.insertOrThrow("ArchivePayment", null, cv);
    }

    public void deleteAll() {
        // The always-true clause "1" deletes every row.
        db.delete("ArchivePayment", "1", null);
    }

    public void deleteById(int id) {
        db.delete("ArchivePayment", "Id=?", new String[]{id + ""});
    }

    public List<ArchiveRow> getAll() {
        List<ArchiveRow> result = new ArrayList<>();
        try {
            Cursor c = db.query("ArchivePayment", COLUMNS, null, null, null, null,
                    "DateTime DESC");
            if (c != null) {
                while (c.moveToNext()) {
                    // Rows come out newest first by the DateTime text.
                    result.add(fromCursor(c));
                }
                c.close();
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
            Cursor c = db.query("ArchivePayment", COLUMNS, null, null, null, null,
                    "DateTime DESC");
            if (c != null) {
                int i=0;
                while (c.moveToNext()) {
                    result.add(fromCursor(c));
                    // Checked after adding, so the list holds at most three; with one row the loop
                    // ends after a single pass.
                    if(++i>=3){
                        break;
                    }
                }
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    private PaymentRow fromCursor(Cursor c) {
        PaymentRow row =new PaymentRow();
        // getColumnIndex resolves each name against the projection, so this works whatever order
        // COLUMNS uses; the Id goes into setStatus.
        row.setStatus(c.getInt(c.getColumnIndex("Id")));
        row.setMemo(c.getString(c.getColumnIndex("source")));
        row.setPrice(c.getString(c.getColumnIndex("Amount")));
        row.setDate(c.getString(c.getColumnIndex("DateTime")));
        row.setRank(c.getInt(c.getColumnIndex("UserFlag")));
        row.setPayeeName(c.getString(c.getColumnIndex("Dest")));
        row.setTrackNo(c.getString(c.getColumnIndex("DocNo")));
        row.setBillCode(c.getString(c.getColumnIndex("PaymentRef")));
        row.setThroughName(c.getString(c.getColumnIndex("PaymentThrough")));
        row.setNote(c.getString(c.getColumnIndex("optionalCode")));
        // MerchantId is read as an int into setKind, matching the getKind value written by insert.
        row.setKind(c.getInt(c.getColumnIndex("MerchantId")));
        // Fixed type tag for payment rows.
        row.setType(8);
        return row;
    }

    // Returns the Id of the oldest matching row, or 0 if there is none.
    public int findIdByDocNo(String docNo) {
        int id=0;
        try {
            Cursor c = db.query("ArchivePayment", COLUMNS, "DocNo=?", new String[]{docNo+""}, null, null,
                    "DateTime DESC");
            if (c != null) {
                // Later matches overwrite earlier ones, so the row with the earliest DateTime is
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

    public ArchiveRow getById(long mId) {
        // An empty PaymentRow is returned when nothing matches or the query fails.
        PaymentRow res=new PaymentRow();
        try {
            Cursor c = db.query("ArchivePayment", COLUMNS, "Id=?", new String[]{mId+""}, null, null,
                    "DateTime DESC");
            if (c != null) {
                if (c.moveToFirst()) {
                    res=fromCursor(c);
                }
                c.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }
    /**
     * Rewrites only optionalCode, which fromCursor reads back into setNote.
     */
    public void updateOptionalCode(int id ,String code){
        ContentValues cv = new ContentValues();
        cv.put("optionalCode", code);
        db.update("ArchivePayment",cv,"Id=?",new String[]{id+""});
    }
}
