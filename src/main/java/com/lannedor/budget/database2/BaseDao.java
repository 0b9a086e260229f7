/*
 * Gives DAOs one shared BudgetDbHelper and a per-instance database handle that open fills and
 * close releases.
 */
package com.lannedor.budget.database2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class BaseDao
{
	protected SQLiteDatabase db;
	/**
	 * Static, so all instances share one helper built from the context of the first constructor
	 * call; later contexts are ignored.
	 */
	protected static BudgetDbHelper helper = null;

	public BaseDao(Context context)
	{		
		if (helper == null)
		{
			helper = new BudgetDbHelper(context);
		}		
	}

	/**
	 * Returns false instead of throwing when the database cannot be opened, leaving db as it was.
	 */
	public boolean open()
	{
		try
		{
			db = helper.getWritableDatabase();
			return true;
		}
		catch (Exception e)
		{

		}

		return false;
	}

	public void close()
	{
		if (db != null)
		{
			db.close();
		}
	}
}
