package com.lannedor.budget.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lannedor.budget.model.StatementItem;

import java.util.ArrayList;
import java.util.List;
import com.lannedor.budget.ServerConfig;
import com.lannedor.budget.database.BaseDao;

/**
 * Data access for the Flow table. Statement lines belong to an owner through OwnerId and are
 * positioned within that owner by RowNo.
 */
public class TransactionManager extends BaseDao {
    private static TransactionManager instance;

    public static synchronized TransactionManager getInstance() {
        if (instance == null) {
            instance = new TransactionManager(ServerConfig.getInstance().getContext());
            instance.open();
        }
        return instance;
    }


    //region Constructor & Variables

    private String[] columns = new String[] {
            "Id" ,  //0
            "Amount" ,
            "DebitCredit" ,
            "TransOpCode" ,
            "FlowDate" ,
            "FlowTime" ,
            "FromDate" ,
            "ToDate" ,
            "ResponseDT" ,
            "OwnerId" ,
            "RowNo" ,
            "RowCount" ,
            "balance" , //12
            "description"
    };

    public TransactionManager(Context context) {
        super(context);
    }

    //endregion

    //region Public Methods

    public List<StatementItem> getByOwnerAndRowRange(int id, int from, int to){
        String query = "SELECT Id";
        // Starts at index 1 because Id is already in the select list. The resulting query selects
        // the same columns as getByOwner.
        for (int i = 1; i < columns.length; i++) {
            query += "," + columns[i];
        }
        // The RowNo range is inclusive on both ends: from 1 to 20 returns up to 20 rows, in
        // ascending RowNo. If from is greater than to, the list is empty.
        query += " FROM Flow WHERE OwnerId=? AND RowNo>=? AND RowNo<=? ORDER BY RowNo";
        Cursor cursor = database.rawQuery(query, new String[]{ "" + id, "" + from, "" + to });
        List<StatementItem> list = new ArrayList<>();
        if(cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    StatementItem item = new StatementItem();
                    // Each setter here pairs with the getter that insert writes to the same
                    // column. A mapping change has to be made here, in getByOwner and in insert
                    // together.
                    item.setLineNo(cursor.getInt(cursor.getColumnIndex("Id")));
                    item.setDate(cursor.getLong(cursor.getColumnIndex("Amount")));
                    item.setTitle(cursor.getString(cursor.getColumnIndex("DebitCredit")));
                    item.setKind(cursor.getInt(cursor.getColumnIndex("TransOpCode")));
                    item.setPayee(cursor.getString(cursor.getColumnIndex("FlowDate")));
                    item.setAccount(cursor.getString(cursor.getColumnIndex("FlowTime")));
                    item.setCategory(cursor.getString(cursor.getColumnIndex("FromDate")));
                    item.setMemo(cursor.getString(cursor.getColumnIndex("ToDate")));
                    item.setReference(cursor.getString(cursor.getColumnIndex("ResponseDT")));
                    item.setAttempts(cursor.getInt(cursor.getColumnIndex("OwnerId")));
                    item.setPriority(cursor.getInt(cursor.getColumnIndex("RowNo")));
                    item.setRank(cursor.getInt(cursor.getColumnIndex("RowCount")));
                    item.setBalance(cursor.getLong(cursor.getColumnIndex("balance")));
                    item.setNote(cursor.getString(cursor.getColumnIndex("description")));
                    list.add(item);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return list;
    }

    public List<StatementItem> getByOwner(int id){
        String whereClause = "OwnerId=?";
        String[] whereArgs = new String[] { "" + id};
        // No ORDER BY is given, so rows are not sorted by RowNo here.
        Cursor cursor = database.query("Flow", columns, whereClause, whereArgs , null, null, null);
        List<StatementItem> list = new ArrayList<>();
        if(cursor.moveToFirst()){
            do{
                StatementItem item = new StatementItem();
                item.setLineNo(cursor.getInt(cursor.getColumnIndex("Id")));
                item.setDate(cursor.getLong(cursor.getColumnIndex("Amount")));
                item.setTitle(cursor.getString(cursor.getColumnIndex("DebitCredit")));
                item.setKind(cursor.getInt(cursor.getColumnIndex("TransOpCode")));
                item.setPayee(cursor.getString(cursor.getColumnIndex("FlowDate")));
                item.setAccount(cursor.getString(cursor.getColumnIndex("FlowTime")));
                item.setCategory(cursor.getString(cursor.getColumnIndex("FromDate")));
                item.setMemo(cursor.getString(cursor.getColumnIndex("ToDate")));
                item.setReference(cursor.getString(cursor.getColumnIndex("ResponseDT")));
                item.setAttempts(cursor.getInt(cursor.getColumnIndex("OwnerId")));
                item.setPriority(cursor.getInt(cursor.getColumnIndex("RowNo")));
                item.setRank(cursor.getInt(cursor.getColumnIndex("RowCount")));
                item.setBalance(cursor.getLong(cursor.getColumnIndex("balance")));
                item.setNote(cursor.getString(cursor.getColumnIndex("description")));
                list.add(item);
            }while(cursor.moveToNext());
        }
        if(cursor != null) cursor.close();
        return list;
    }

    public void deleteByOwner(int id){
        String whereClause = "OwnerId=?";
        String[] whereArgs = new String[] { "" + id};
        database.delete("Flow", whereClause, whereArgs);
    }

    /**
     * Id is left out, so the database assigns it. OwnerId comes from getAttempts and RowNo from
     * getPriority, the same pair that replace matches on.
     */
    public void addStatementItem(StatementItem item){
        ContentValues contentValues = new ContentValues();
        contentValues.put("Amount", item.getDate());
        contentValues.put("DebitCredit", item.getTitle());
        contentValues.put("TransOpCode", item.getKind());
        contentValues.put("FlowDate", item.getPayee());
        contentValues.put("FlowTime", item.getAccount());
        contentValues.put("FromDate", item.getCategory());
        contentValues.put("ToDate", item.getMemo());
        contentValues.put("ResponseDT", item.getReference());
        contentValues.put("OwnerId", item.getAttempts());
        contentValues.put("RowNo", item.getPriority());
        contentValues.put("RowCount", item.getRank());
        contentValues.put("balance", item.getBalance());
        contentValues.put("description", item.getNote());
        database.insertOrThrow("Flow", null, contentValues);
    }

    /**
     * The old row is deleted first and then a new row is inserted, so the replacement gets a new
     * Id. The two steps are not in a transaction, so if insertOrThrow throws, the old row is
     * already gone.
     */
    public void replace(StatementItem item) {
        String whereClause = "OwnerId=? AND RowNo=?";
        String[] whereArgs = new String[] { "" + item.getAttempts(), "" + item.getPriority()};
        database.delete("Flow", whereClause, whereArgs);
        addStatementItem(item);
    }
    //endregion
}
