/*
 * Creates and opens the budget.db SQLite file at schema version 1 with three tables: Category,
 * Account, and Transes, whose rows point at both. Foreign keys are switched on at every writable
 * open so the cascading deletes declared on Transes take effect. A version change drops all three
 * tables and recreates them.
 */
package com.lannedor.budget.database2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lannedor.budget.util.AppLog;

public class BudgetDbHelper extends SQLiteOpenHelper
{	
	public BudgetDbHelper(Context context)
	{
		super(context, "budget.db", null, 1);
	}

	@Override
	public void onOpen(SQLiteDatabase db)
	{
		super.onOpen(db);
		
		if (!db.isReadOnly())
		{
			db.execSQL("PRAGMA foreign_keys=ON;");
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		AppLog.debug(getClass(), "onCreate");
		db.execSQL("CREATE TABLE IF NOT EXISTS Category ( Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, Type INTEGER NOT NULL, Name TEXT NOT NULL, SyncId TEXT NOT NULL, SyncStatus INTEGER NOT NULL );");
		db.execSQL("CREATE TABLE IF NOT EXISTS Account ( Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, Name TEXT NOT NULL, Balance INTEGER NOT NULL, Type INTEGER NOT NULL, Establish TEXT, InitBalance INTEGER );");
		// ON DELETE CASCADE removes a transaction when its category or account row is deleted.
		db.execSQL("CREATE TABLE IF NOT EXISTS Transes ( Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, Type INTEGER NOT NULL, DateTime TEXT NOT NULL, Amount INTEGER NOT NULL, "
		        + "CategoryId INTEGER NOT NULL, AccountId INTEGER NOT NULL, Desc TEXT, SyncId TEXT NOT NULL, SyncStatus INTEGER NOT NULL, CatSyncId TEXT NOT NULL, FOREIGN KEY (CategoryId) REFERENCES Category (Id) ON DELETE CASCADE, FOREIGN KEY (AccountId) REFERENCES Account (Id) ON DELETE CASCADE );");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// There is no migration: all three tables are dropped and rebuilt empty, so stored data is
		// lost on a version change.
		AppLog.debug(getClass(), "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
		db.execSQL("DROP TABLE IF EXISTS Category");
		db.execSQL("DROP TABLE IF EXISTS Account");
		db.execSQL("DROP TABLE IF EXISTS Transes");
		onCreate(db);
	}
}
