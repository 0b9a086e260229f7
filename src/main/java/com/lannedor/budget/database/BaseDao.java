/*
 * Base for data-access objects: all instances share one static DatabaseHelper, created by the
 * first constructor call, and open() fetches a writable database only when needed.
 */
package com.lannedor.budget.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class BaseDao {
	protected SQLiteDatabase database;
	protected static DatabaseHelper helper = null;

	public BaseDao(Context c) {
		if (helper == null)
			helper = new DatabaseHelper(c);
	}

	/**
	 * Fetches a new handle only when none exists or the current one was closed, so repeated calls
	 * reuse the connection.
	 */
	public void open() throws SQLException {
		if (database == null || !database.isOpen())
			database = helper.getWritableDatabase();
	}

	public void close() throws SQLException {

	}

}
