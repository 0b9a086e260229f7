package com.lannedor.budget.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lannedor.budget.model.ArchivedMessage;

import java.util.ArrayList;
import java.util.List;
import com.lannedor.budget.ServerConfig;
import com.lannedor.budget.database.BaseDao;

/**
 * Data access for the Message table. IsRead is stored as 1 for read and 0 for unread.
 */
public  class CategoryManager extends BaseDao {
    private static CategoryManager instance;

    public static synchronized CategoryManager getInstance() {
        if (instance == null) {
            instance = new CategoryManager(ServerConfig.getInstance().getContext());
            instance.open();
        }
        return instance;
    }


    //region Constructor & Variables

    private String[] columns = new String[] {"ID" , "Content", "DateTime", "IsRead"};

    public CategoryManager(Context context) {
        super(context);
    }

    //endregion

    //region Public Methods

    private ArchivedMessage fromCursor(Cursor cursor){
        // Only the value 1 counts as read. Any other stored value maps to unread.
        return new ArchivedMessage(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3) == 1);
    }

    public List<ArchivedMessage> getCategories() {
        List<ArchivedMessage> messages = new ArrayList<ArchivedMessage>();
        // Newest first, ordered by the DateTime column.
        Cursor cursor = database.query("Message", columns, null, null, null, null , "DateTime DESC");
        if(cursor.moveToFirst()){
            do{
                ArchivedMessage m = fromCursor(cursor);
                messages.add(m);
            }while(cursor.moveToNext());
        }
        cursor.close();
        return messages;
    }

    public int countUnread() {
        String query = "SELECT count(*) FROM Message WHERE IsRead=?";
        // Counts only rows whose IsRead is exactly 0. The count stays 0 if the query returns no
        // row.
        Cursor cr = database.rawQuery(query, new String[] {"0" });
        int count = 0;
        if(cr != null) {
            if (cr.moveToFirst()) count = cr.getInt(0);
            cr.close();
        }
        return count;
    }

    public int insert(ArchivedMessage msg) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("Content", msg.getContent());
        contentValues.put("DateTime", msg.getDateTime());
        contentValues.put("IsRead", msg.isRead() ? 1 : 0);
        long id = database.insertOrThrow("Message", null, contentValues);
        // The row id is narrowed from long to int.
        return (int) id;
    }

    public int markAllRead() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("IsRead", 1);
        // With no where clause, every row is updated. The return value is the number of rows
        // changed.
        return database.update("Message", contentValues, null, null);
    }

    public void removeMessage(int id) {
        String whereClause = "ID=?";
        String[] whereArgs = new String[] { "" + id};
        database.delete("Message", whereClause, whereArgs);
    }

    /**
     * Deletes all records in Message Table
     */
    public void clearCategories() {
        database.delete("Message",null, null);
    }
    //endregion

}
