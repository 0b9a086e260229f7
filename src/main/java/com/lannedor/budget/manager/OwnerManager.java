package com.lannedor.budget.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lannedor.calendar.DateConverter;
import com.lannedor.budget.model.Invoice;
import com.lannedor.budget.util.AppLog;

import java.util.ArrayList;
import java.util.List;
import com.lannedor.budget.ServerConfig;
import com.lannedor.budget.database.BaseDao;

/**
 * Data access for the FinancialCalendar table. A row is identified by the pair CommonId and
 * PackName; findByKey, deleteByKey and insert all match on that pair.
 */
public class OwnerManager extends BaseDao {
    private static OwnerManager instance;

    public static synchronized OwnerManager getInstance() {
        if (instance == null) {
            instance = new OwnerManager(ServerConfig.getInstance().getContext());
            instance.open();
        }
        return instance;
    }


    //region Constructor & Variables

    private  String[] columns = new String[] {"ID", "PackName", "CommonId" , "Title" , "Amount" , "DueDateJdn" , "Target"};

    public OwnerManager(Context context) {
        super(context);
    }

    //endregion

    //region Public Methods

    public Invoice findOwner(String title, String packageName) {
        Invoice invoice = null;
        String whereClause = "CommonId=? and PackName=?";
        String[] whereArgs = new String[] { title , packageName};
        Cursor cursor = database.query("FinancialCalendar", columns, whereClause, whereArgs, null, null, null);
        if(cursor != null){
            // Only the first matching row is used. The method returns null when no row has this
            // key.
            if(cursor.moveToFirst()){
                invoice = fromCursor(cursor);
            }
            cursor.close();
        }
        return invoice;
    }

    public List<Invoice> getOwners(){
        List<Invoice> items = new ArrayList<Invoice>();
        String whereClause = null;
        Cursor cursor = database.query("FinancialCalendar", columns, whereClause, null, null, null, null);
        if(cursor != null){
            if(cursor.moveToFirst()){
                do {
                    Invoice invoice = fromCursor(cursor);
                    items.add(invoice);
                }while(cursor.moveToNext());
            }
            cursor.close();
        }
        return items;
    }

    public List<Invoice> getActiveOwners() {
        // read items from one day before to one week future
        long today = DateConverter.persianFieldsToJulianDay(DateConverter.nowPersian());
        List<Invoice> items = new ArrayList<Invoice>();
        String whereClause = "DueDateJdn>=? and DueDateJdn<=?";
        // Both bounds are inclusive. If today's Julian day is 2460000, rows due from 2459999
        // through 2460007 are returned, nine days in all.
        String[] whereArgs = new String[] { "" + (today - 1), "" + (today + 7) };
        // Latest due date comes first.
        Cursor cursor = database.query("FinancialCalendar", columns, whereClause, whereArgs, null, null, "DueDateJdn DESC");
        if(cursor != null){
            if(cursor.moveToFirst()){
                do {
                    Invoice invoice = fromCursor(cursor);
                    items.add(invoice);
                }while(cursor.moveToNext());
            }
            cursor.close();
        }
        AppLog.debug(getClass(), "All Operators Returned");

        return  items;
    }

    public void clearOwners(){
        // delete items older than a month from now
        long today = DateConverter.persianFieldsToJulianDay(DateConverter.nowPersian());
        String whereClause = "DueDateJdn<?";
        // The comparison is strict. If today is 2460000, rows due on 2459969 or earlier are
        // deleted, and a row due exactly on 2459970 is kept.
        String[] whereArgs = new String[] { "" + (today - 30)};
        database.delete("FinancialCalendar", whereClause, whereArgs);
    }

    public void deleteOwner(String packageName) {
        String whereClause = "PackName=? ";
        String[] whereArgs = new String[] { packageName };
        database.delete("FinancialCalendar", whereClause, whereArgs);
    }

    public void updateOwner(String title, String packageName) {
        String whereClause = "CommonId=? and PackName=?";
        String[] whereArgs = new String[] { title, packageName };
        database.delete("FinancialCalendar", whereClause, whereArgs);
    }

    public void addOwner(Invoice invoice) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("Title", invoice.getDescription());
        contentValues.put("Amount", invoice.getIssuedAt());
        contentValues.put("DueDateJdn", invoice.getDueAt());
        contentValues.put("Target", invoice.getNote());

        String whereClause = "CommonId=? and PackName=?";
        String[] whereArgs = new String[] { invoice.getTitle(), invoice.getCode() };
        // This is an upsert. update returns the number of rows changed, so 0 means no row has this
        // key yet and one is inserted instead.
        long id = database.update("FinancialCalendar", contentValues, whereClause, whereArgs);
        if(id <= 0){
            // The key columns are added only for the insert, so an update never rewrites CommonId
            // or PackName.
            contentValues.put("PackName", invoice.getCode());
            contentValues.put("CommonId", invoice.getTitle());
            // insertOrThrow throws SQLException on failure instead of returning -1.
            id = database.insertOrThrow("FinancialCalendar", null, contentValues);
            AppLog.debug(getClass(), "inserted financialItem with id:" + id);
        }else{
            AppLog.debug(getClass(), "updated financialItem");
        }
    }
    //endregion

    //region Private Methods

    private Invoice fromCursor(Cursor cursor){
        return new Invoice(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getLong(4), cursor.getLong(5), cursor.getString(6));
    }

    //endregion

}
