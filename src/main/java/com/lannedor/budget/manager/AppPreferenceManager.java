package com.lannedor.budget.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.lannedor.budget.model.Reminder;
import com.lannedor.budget.util.AppLog;

import java.util.ArrayList;
import java.util.List;
import com.lannedor.budget.ServerConfig;
import com.lannedor.budget.database.BaseDao;

/**
 * Keeps recently used email addresses in RecentEATable, using Reminder as the row holder: the
 * address is stored as its message and the row Id as its priority.
 */
public class AppPreferenceManager extends BaseDao {
    private static AppPreferenceManager instance;

    public static synchronized AppPreferenceManager getInstance() {
        if (instance == null) {
            instance = new AppPreferenceManager(ServerConfig.getInstance().getContext());
            instance.open();
        }
        return instance;
    }


    private String[] columns = {"Id" , "EmailAddress" , "Time" };

    public AppPreferenceManager(Context context) {
        super(context);
    }

    public boolean savePreference(Reminder em) throws SQLException {
        ContentValues values = new ContentValues();
        values.put("EmailAddress", em.getMessage());
        values.put("Time", em.getTime());
        // insertOrThrow throws SQLException on a failed insert, and that exception is passed on to
        // the caller.
        int insertId = (int) database.insertOrThrow("RecentEATable", null, values);
        AppLog.debug(getClass(), "RecentEmailAddress inserted with id: " + insertId);
        return insertId != -1;
    }

    public List<Reminder> getPreferences() {
        List<Reminder> emails = new ArrayList<Reminder>();

        // Newest first. Rows whose mapping throws come back as null and are skipped.
        Cursor cursor = database.query("RecentEATable", columns, null, null, null, null, "Time DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Reminder em = fromCursor(cursor);
                if (em != null)
                    emails.add(em);
            }
            cursor.close();
        }
        return emails;
    }

    public Reminder getByAddress(String address) {
        Reminder em = null;
        // If an address is stored more than once, only the first row returned is used. Returns
        // null when nothing matches.
        Cursor cursor = database.query("RecentEATable", columns, "EmailAddress=?", new String[]{address}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                em = fromCursor(cursor);
            }
            cursor.close();
        }
        return em;
    }

    public void deletePreference(String address) {
        database.delete("RecentEATable", "EmailAddress=?", new String[]{address});
    }

    /**
     * Indexes follow columns: 0 Id, 1 EmailAddress, 2 Time. Returns null if any read throws.
     */
    private Reminder fromCursor(Cursor cursor) {
        Reminder em = null;
        try {
            em = new Reminder();
            em.setPriority(cursor.getInt(0));
            em.setMessage(cursor.getString(1));
            em.setTime(cursor.getLong(2));
            
        } catch (Exception e) {
            e.printStackTrace();
            em = null;
        }
        return em;
    }

    public int updateTime(String emailAddress,long time){
    	ContentValues values = new ContentValues();
        values.put("Time", time); 
        // Returns the number of rows changed, so 0 means the address is not stored.
        return database.update("RecentEATable", values, "EmailAddress=?", new String[]{emailAddress});
    }
    
}
