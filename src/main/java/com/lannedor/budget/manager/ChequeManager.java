package com.lannedor.budget.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.lannedor.budget.model.PaymentRecord;
import com.lannedor.budget.model.PaymentResult;
import com.lannedor.budget.util.AppLog;
import com.lannedor.calendar.DateConverter;

import java.util.ArrayList;
import java.util.List;
import com.lannedor.budget.ServerConfig;
import com.lannedor.budget.database.BaseDao;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;


public class ChequeManager extends BaseDao {
    private static ChequeManager instance;

    public static synchronized ChequeManager getInstance() {
        if (instance == null) {
            instance = new ChequeManager(ServerConfig.getInstance().getContext());
            instance.open();
        }
        return instance;
    }


    private String[] columns = {"Id", "Owner", "Amount", "Reciever", "Date_sodur",
            "Date_sarResid", "serial", "bank_Id", "status",};


    public ChequeManager(Context con) {
        super(con);
    }

    /**
     * Reference goes to Amount, amount to Date_sodur, date to Date_sarResid, payer to Reciever,
     * description to serial, code to Owner and attempts to bank_Id. The result is stored by enum
     * name, which cursorToCheque turns back with valueOf.
     */
    public void addCheque(PaymentRecord cheque) throws SQLException {
        ContentValues values = new ContentValues();
        values.put("Amount", cheque.getReference());
        values.put("Date_sodur", cheque.getAmount());
        values.put("Date_sarResid", cheque.getDate());
        values.put("Reciever", cheque.getPayer());
        values.put("serial", cheque.getDescription());
        values.put("Owner", cheque.getCode());
        values.put("bank_Id", cheque.getAttempts());
        values.put("status", cheque.getResult().name());

        long id = database.insertOrThrow("Cheque", null, values);
        AppLog.debug(getClass(), "Cheque inserted with id: " + id);

    }

    public List<PaymentRecord> getAllAlarms(

    ) throws SQLException, NullPointerException {
        List<PaymentRecord> payments = new ArrayList<PaymentRecord>();


        Cursor cursor = database.query("Cheque", columns, null, null, null, null, null);


        if (cursor.moveToFirst()) {
            do {
                PaymentRecord payment = cursorToCheque(cursor);

                    payments.add(payment);


            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        AppLog.debug(getClass(), "All Cheques Returned");

        return payments;

    }


    public List<PaymentRecord> getAlarms(

    ) throws SQLException, NullPointerException {
        // Date_sarResid holds Julian day numbers. With today at 2460000 the query takes days
        // 2459999 to 2460007 inclusive, nine days.
        long limit1 = DateConverter.persianFieldsToJulianDay(DateConverter.nowPersian());


        List<PaymentRecord> payments = new ArrayList<PaymentRecord>();


        // cheques due from the day before today up to seven days ahead
        Cursor cursor = database.query("Cheque", columns,
                "Date_sarResid>=? and "
                        + "Date_sarResid<=?", new String[]{""
                        + (limit1 - 1), "" + (limit1 + 7)}, null, null, "Date_sarResid DESC");



        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    PaymentRecord payment = cursorToCheque(cursor);
                    PaymentResult status = payment.getResult();
                    // Status filtering happens here rather than in SQL, so rows with other results
                    // are read and then dropped.
                    if (status == PaymentResult
                            .unknown || status == PaymentResult.Fault || status == PaymentResult.Notpassed)
                        payments.add(payment);


                } while (cursor.moveToNext());
            }
        cursor.close();
        }
        AppLog.debug(getClass(), "All Cheques Returned");

        return payments;

    }


    public List<PaymentRecord> getAlarmsOfType(
            int id_bank
    ) throws SQLException, NullPointerException {
        List<PaymentRecord> payments = new ArrayList<PaymentRecord>();

        Cursor cursor = database.query("Cheque", columns,
                "bank_Id=?", new String[]{String.valueOf(
                        id_bank)}, null, null, "Date_sarResid DESC");

        if (cursor.moveToFirst()) {
            do {
                PaymentRecord payment = cursorToCheque(cursor);
                payments.add(payment);


            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        AppLog.debug(getClass(), "All Cheques Returned");

        return payments;

    }

    public PaymentRecord getAlarmByName(String serial) {
        PaymentRecord pays = null;
        Cursor cursor = database.query("Cheque", columns,
                "serial=?",
                new String[]{serial}, null, null, null);

        if (cursor.moveToFirst()) {

            pays = cursorToCheque(cursor);

        }
        if (cursor != null) {
            cursor.close();
        }

        return pays;
    }

    /**
     * Arguments follow the columns array positions 0 to 8. Any failure, such as a status that is
     * not a PaymentResult name, yields null instead of an exception, and getAllCheques and
     * getChequesByBank add that null to their lists as is.
     */
    private PaymentRecord cursorToCheque(Cursor cursor) {
        PaymentRecord pay = null;
try {
 pay = new PaymentRecord(cursor.getInt(0), cursor.getInt(1), cursor.getString(
        2), cursor.getString(3), cursor.getLong(4), cursor
        .getLong(5), cursor.getString(6), cursor
        .getInt(7), PaymentResult.valueOf(cursor.getString
        (8)));
}catch (Exception ex){}
        return pay;
    }

    /**
     * status must be a PaymentResult constant name. Any other text makes cursorToCheque return
     * null for that row.
     */
    public void setAlarmValue(String serial, String status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        database.update("Cheque", values, "serial"
                + "=?", new String[]{"" + serial});

    }


    public void deleteAlarm(String serial) {

        // Every row with this serial is removed, while getChequeBySerial returns only the first
        // match.
        database.delete("Cheque", "serial=?",
                new String[]{"" + serial});
    }

    public void saveAlarm(PaymentRecord cheque) throws SQLException {
        addCheque(cheque);
    }

    /**
     * Writes every cheque to the sheet, one row each: serial, payer, amount and due date.
     */
    public void writeAlarmSheet(WritableSheet sheet, Context context) throws WriteException {
        List<PaymentRecord> cheques = getAllAlarms();
        for (int i = 0; i < cheques.size(); i++) {
            PaymentRecord cheque = cheques.get(i);
            sheet.addCell(new Label(0, i, cheque.getDescription()));
            sheet.addCell(new Label(1, i, cheque.getPayer()));
            sheet.addCell(new Label(2, i, cheque.getReference()));
            sheet.addCell(new Label(3, i, cheque.getDate() == 0 ? "" : DateConverter.julianDayToPersian(cheque.getDate()).toDisplayString()));
        }
    }
}
