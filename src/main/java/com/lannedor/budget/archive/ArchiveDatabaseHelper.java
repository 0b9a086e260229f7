/*
 * Owns the SQLite file archive.db at schema version 6 and defines five archive tables, Transfer,
 * PayBill, Charge, Charity and PayaTransfer, each with an autoincrement Id plus Source, Amount,
 * DateTime and UserFlag columns and its own extra fields. Android calls onCreate for a new file,
 * onUpgrade when the stored version is lower than 6, and onOpen on every open, so foreign key
 * enforcement is switched on per connection.
 */
package com.lannedor.budget.archive;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class ArchiveDatabaseHelper extends SQLiteOpenHelper {
    public ArchiveDatabaseHelper(Context context) {
        // Raising the 6 here is what makes Android run onUpgrade on devices holding an older file;
        // the null factory means default cursors are used.
        super(context, "archive.db", null, 6);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        if (!db.isReadOnly()) {
            db.execSQL("PRAGMA foreign_keys=ON;");
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Logs the Transfer statement under the tag "db query" before running it; the other four
        // statements are not logged.
        Log.i("db query","CREATE TABLE IF NOT EXISTS Transfer ( Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, Source TEXT NOT NULL, Amount TEXT NOT NULL, DateTime TEXT NOT NULL, UserFlag INTEGER, Dest TEXT NOT NULL, DestName TEXT, DocNo TEXT NOT NULL, PayCode TEXT, type TEXT, status TEXT ); ");
        // Amount and DateTime are TEXT, so any ordering on DateTime is a string comparison.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS Transfer ( Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, Source TEXT NOT NULL, Amount TEXT NOT NULL, DateTime TEXT NOT NULL, UserFlag INTEGER, Dest TEXT NOT NULL, DestName TEXT, DocNo TEXT NOT NULL, PayCode TEXT, type TEXT, status TEXT ); ");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS PayBill ( Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, Source TEXT NOT NULL, Amount TEXT NOT NULL, DateTime TEXT NOT NULL, UserFlag INTEGER, BillId TEXT NOT NULL, PayId TEXT NOT NULL, DocNo TEXT NOT NULL, type TEXT, status TEXT ); ");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS Charge ( Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, Source TEXT NOT NULL, Amount TEXT NOT NULL, DateTime TEXT NOT NULL, UserFlag INTEGER, Operator TEXT NOT NULL, ChargeCode TEXT NOT NULL, ChargeSerial TEXT ); ");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS Charity ( Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, Source TEXT NOT NULL, Amount TEXT NOT NULL, DateTime TEXT NOT NULL, UserFlag INTEGER, Dest TEXT NOT NULL, DestName TEXT, DocNo TEXT NOT NULL, type TEXT, status TEXT ); ");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS PayaTransfer ( Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, Source TEXT NOT NULL, Amount TEXT NOT NULL, DateTime TEXT NOT NULL, UserFlag INTEGER, Dest TEXT NOT NULL, DocNo TEXT NOT NULL, TrackCode TEXT, type TEXT, status TEXT ); ");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any file at version 5 or below loses every archived row, because all five tables are
        // dropped and rebuilt empty; versions above 5 pass through untouched.
        if (oldVersion <= 5) {
            db.execSQL("DROP TABLE IF EXISTS Transfer");
            db.execSQL("DROP TABLE IF EXISTS PayBill");
            db.execSQL("DROP TABLE IF EXISTS Charge");
            db.execSQL("DROP TABLE IF EXISTS Charity");
            db.execSQL("DROP TABLE IF EXISTS PayaTransfer");
            // Reuses onCreate; its IF NOT EXISTS clauses still apply, but the drops above have
            // already removed the tables.
            onCreate(db);
        }
    }
}
