/*
 * Holds the SQLite handle shared by the archive DAOs. The DatabaseHelper is static and is built
 * once, from the first context passed in. Each subclass instance opens its own writable handle
 * through open() before querying and releases it with closeDatabase().
 */
package com.lannedor.budget.archive;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lannedor.budget.database.DatabaseHelper;

public class ArchiveDaoBase {
    protected static DatabaseHelper dbHelper = null;
    protected SQLiteDatabase database;
    protected SQLiteDatabase db;

    public ArchiveDaoBase(Context context) {
        if (dbHelper == null)
            dbHelper = new DatabaseHelper(context);
    }

    public void open() throws SQLException {
        if (database == null)
            database = dbHelper.getWritableDatabase();
        db = database;
    }

    public void closeDatabase() throws SQLException {
        if (database != null && database.isOpen())
            database.close();
        database = null;
        db = null;
    }

}
