package com.lannedor.budget.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lannedor.budget.model.TransferRecord;

import java.util.ArrayList;
import java.util.List;
import com.lannedor.budget.ServerConfig;
import com.lannedor.budget.database.BaseDao;

public class ReminderManager extends BaseDao {
    private static ReminderManager instance;

    public static synchronized ReminderManager getInstance() {
        if (instance == null) {
            instance = new ReminderManager(ServerConfig.getInstance().getContext());
            instance.open();
        }
        return instance;
    }

    /**
     * fromCursor reads these columns by index, so keep this order.
     */
    private String[] columns = {"Id", "Operator", "ChargeAmount", "ChargeCode", "ChargeTime", "ChargeUsed", "ChargeSerial", "mobileNo", "directCharge"};

    public ReminderManager(Context context) {
        super(context);
    }

    /**
     * Columns are filled from TransferRecord getters. directCharge comes from getStatus, and
     * getUnsentCharges treats 0 as unsent.
     */
    public boolean insertReminder(TransferRecord record) {
        ContentValues cv = new ContentValues();
        cv.put("Operator", record.getTitle());
        cv.put("ChargeAmount", record.getPriority());
        cv.put("ChargeCode", record.getDescription());
        cv.put("ChargeTime", record.getNote());
        cv.put("ChargeUsed", record.getCode());
        cv.put("ChargeSerial", record.getOwner());
        cv.put("mobileNo", record.getReference());
        cv.put("directCharge", record.getStatus());
        return database.insertOrThrow("SimCardCharge", null, cv) != -1;
    }

    public List<TransferRecord> getReminders() {
        List<TransferRecord> list = new ArrayList<TransferRecord>();

        //select unsent Simcards
        String selection = "directCharge" + "=?";

        // Orders by ChargeTime, which is read as text, so rows sort in text order.
        Cursor cursor = database.query("SimCardCharge", columns, selection, new String[]{"0"},
                null, null, "ChargeTime");

        if (cursor != null) {
            // moveToNext on a fresh cursor lands on the first row, so moveToFirst is not needed.
            while (cursor.moveToNext()) {

                TransferRecord rec = fromCursor(cursor);
                // Rows that fail to map are skipped instead of aborting the whole list.
                if (rec != null)
                    list.add(rec);
            }
            cursor.close();
        }

        return list;
    }

    public TransferRecord getReminder(String chargeCode) {
        TransferRecord rec = null;


        Cursor cursor = database.query("SimCardCharge", columns, "ChargeCode=?", new String[]{chargeCode}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {

                rec = fromCursor(cursor);

            }

            cursor.close();
        }

        return rec;
    }


    public void clearReminders() {
        database.delete("SimCardCharge", "1=1", null);
    }

    public void deleteReminder(String chargeCode) {
        database.delete("SimCardCharge", "ChargeCode=?", new String[]{chargeCode});
    }

    /**
     * Any read error yields null. getUnsentCharges skips it, and getReminder returns it as
     * not found.
     */
    private TransferRecord fromCursor(Cursor cursor) {
        TransferRecord rec = null;
        try {
            rec = new TransferRecord();

            rec.setId(cursor.getInt(0));
            rec.setTitle(cursor.getString(1));
            rec.setPriority(cursor.getInt(2));
            rec.setDescription(cursor.getString(3));
            rec.setNote(cursor.getString(4));
            rec.setCode(cursor.getInt(5));
            rec.setOwner(cursor.getString(6));
            rec.setReference(cursor.getString(7));
            rec.setStatus(cursor.getInt(8));

        } catch (Exception exc) {
            exc.printStackTrace();
            rec = null;
        }
        return rec;
    }

    /**
     * Updates every row with this charge code and returns the count, 0 if the code is unknown.
     */
    public int updateReminder(String chargeCode, int newValue) {

        ContentValues cv = new ContentValues();
        cv.put("ChargeUsed", newValue);

        return database.update("SimCardCharge", cv, "ChargeCode=?", new String[]{chargeCode});


    }

    public boolean addSimCardCharge(TransferRecord record) {
        return insertReminder(record);
    }
}
