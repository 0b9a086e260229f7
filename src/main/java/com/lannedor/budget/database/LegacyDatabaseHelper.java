/*
 * Defines, creates and migrates the SQLite schema of the single database file "mbanking.db",
 * currently at version 7. Android calls onCreate when the file does not yet exist, onUpgrade when
 * the stored version is lower than DATABASE_VERSION, and onOpen after either on every connection.
 * onCreate builds all 22 tables and then seeds the Sequence table. onUpgrade either wipes and
 * rebuilds everything for stored versions up to 3, or rebuilds only the Application table for
 * versions 4 to 6.
 */
package com.lannedor.budget.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.manager.DatabaseInitializer;

public class LegacyDatabaseHelper extends SQLiteOpenHelper
{

    /**
     * Raising this value makes existing installs run onUpgrade with their stored version as
     * oldVersion, so every bump needs a matching branch there.
     */
    private static final int DATABASE_VERSION = 7;

    public LegacyDatabaseHelper(Context context)
    {
        // The file name is fixed, so every instance of this helper opens the same database file;
        // the null factory gives default cursors.
        super(context, "mbanking.db", null, DATABASE_VERSION);
    }

    @Override
    public void onOpen(SQLiteDatabase db)
    {
        super.onOpen(db);
        // SQLite leaves foreign key enforcement off by default and the setting is per connection,
        // so it must be set on each open; without it the ON DELETE CASCADE clauses below do
        // nothing.
        if (!db.isReadOnly())
        {
            // Enable foreign key constraints
            db.execSQL("PRAGMA foreign_keys=ON;");
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database)
    {
        Log.i("mbank", "Creating Database...");
        // Owner.Id is the parent key for Account and Card, so, with enforcement on, deleting an
        // owner removes its accounts and cards and, through Account, their Flow and DefaultAccount
        // rows.
        database.execSQL("CREATE TABLE IF NOT EXISTS Owner ( Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,Name TEXT NOT NULL,Type INTEGER NOT NULL,MobileNum NUMERIC );");
        database.execSQL("CREATE TABLE IF NOT EXISTS Account ( AccountNumber NUMERIC NOT NULL, OwnerId INTEGER NOT NULL,Balance INTEGER NOT NULL,BalanceTime TEXT,Label TEXT,debit INTEGER,ResponseType INTEGER, PRIMARY KEY (AccountNumber )  FOREIGN KEY (OwnerId )  REFERENCES Owner ( Id ) ON DELETE CASCADE );");
        // DefaultAccount rows point at Account numbers and are removed together with the
        // referenced account.
        database.execSQL("CREATE TABLE IF NOT EXISTS DefaultAccount ( AccountNumber NUMERIC NOT NULL DEFAULT 0 REFERENCES Account(AccountNumber) ON DELETE CASCADE );");
        database.execSQL("CREATE TABLE IF NOT EXISTS Card ( Bank TEXT,CardNumber NUMERIC PRIMARY KEY NOT NULL,Cvv2 TEXT,ExpireMonth TEXT,ExpireYear TEXT,label TEXT,OwnerId INTEGER NOT NULL,Balance INTEGER,BalanceTime TEXT,FOREIGN KEY ( OwnerId )  REFERENCES Owner ( Id ) ON DELETE CASCADE );");
        database.execSQL("CREATE TABLE IF NOT EXISTS Flow ( Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,Amount INTEGER NOT NULL,DebitCredit text,TransOpCode INTEGER,FlowDate text,FlowTime text,FromDate text,ToDate text,ResponseDT text,AccountNumber integer NOT NULL,RowNo integer,RowCount integer, FOREIGN KEY ( AccountNumber ) REFERENCES Account (AccountNumber) ON DELETE CASCADE );");
        database.execSQL("CREATE TABLE IF NOT EXISTS MobileOperator ( Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,Name TEXT NOT NULL,Sign TEXT NOT NULL,ChargeCodeFormat TEXT NOT NULL );");
        database.execSQL("CREATE TABLE IF NOT EXISTS SimCardCharge ( Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,Operator TEXT,ChargeAmount INTEGER NOT NULL,ChargeCode TEXT NOT NULL,ChargeTime TEXT,ChargeUsed INTEGER,ChargeSerial TEXT);");
        database.execSQL("CREATE TABLE IF NOT EXISTS Application ( Id TEXT PRIMARY KEY NOT NULL,AppPrice TEXT,AppName TEXT,AppPersianName TEXT,AppRateAverage TEXT,AppVersionName TEXT,AppVersionCode TEXT,AppNameSpace TEXT,AppIconURL TEXT,AppType INTEGER,AppIsNew INTEGER,AppIndexInList INTEGER);");
        database.execSQL("CREATE TABLE IF NOT EXISTS Bill ( Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,BillId TEXT NOT NULL,Organization TEXT,Company TEXT,LastPaymentId TEXT,LastPaymentAmount TEXT,LastPaymentTime TEXT,PayId TEXT);");
        database.execSQL("CREATE TABLE IF NOT EXISTS Currency ( Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,Name TEXT NOT NULL,Symbol TEXT,Country TEXT,Abbreviation TEXT);");
        // Source and Destination reference Currency with no ON DELETE action, so, with enforcement
        // on, deleting a Currency row still used here fails instead of cascading.
        database.execSQL(" CREATE TABLE IF NOT EXISTS CurrencyEquivalency ( Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,Source INTEGER NOT NULL,Destination INTEGER NOT NULL,Symbol TEXT,Rate REAL NOT NULL,FOREIGN KEY ( Source ) REFERENCES Currency ( Id ),FOREIGN KEY ( Destination ) REFERENCES Currency ( Id ));");
        database.execSQL("CREATE TABLE IF NOT EXISTS Cheque ( Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,Source TEXT,Amount TEXT,Reciever TEXT,Date_sodur LONG NOT NULL,Date_sarResid LONG NOT NULL,serial TEXT,bank_Id INTEGER,status Text);");
        database.execSQL("CREATE TABLE IF NOT EXISTS ChequeAccount ( Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,Source TEXT,bankId INTEGER,title TEXT);");
        database.execSQL("CREATE TABLE IF NOT EXISTS BanksInfo ( Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,name TEXT);");
        database.execSQL("CREATE TABLE IF NOT EXISTS Sequence ( Tag TEXT PRIMARY KEY NOT NULL,Value INTEGER NOT NULL );");
        database.execSQL("CREATE TABLE IF NOT EXISTS tblNotify ( Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, Message TEXT, DestClassID INTEGER, ShowOnStartup INTEGER, Invisible INTEGER, Status INTEGER   ); ");
        database.execSQL("CREATE TABLE IF NOT EXISTS tblCache ( Category TEXT, Key TEXT, Value TEXT, Time INTEGER NOT NULL );");
        database.execSQL("CREATE TABLE IF NOT EXISTS ChargeAmount ( Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,amount INTEGER );");
        database.execSQL("CREATE TABLE IF NOT EXISTS OutboxMessages( Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, TransId INTEGER NOT NULL, NotificationID INTEGER NOT NULL, Message TEXT NOT NULL, SentTime INTEGER NOT NULL );");
        // The table name is spelled RandodmTable here, in the upgrade drop list and in RandomDao,
        // and all three must match exactly.
        database.execSQL("CREATE TABLE IF NOT EXISTS RandodmTable( Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, RandomNo INTEGER NOT NULL );");
        database.execSQL("CREATE TABLE IF NOT EXISTS Sheba ( id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,ShebaNumber TEXT NOT NULL,ShebaLable TEXT NOT NULL);");
        database.execSQL("CREATE TABLE IF NOT EXISTS ActivationCode ( id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,status INTEGER NOT NULL );");
        // Seeding runs last, once the tables exist, and it runs on a fresh install and again after
        // the wipe in onUpgrade because that branch calls onCreate.
        DatabaseInitializer.insertSequenceRow(database);

    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
    {

        // The same message is logged on every upgrade path, including the branch below that keeps
        // all tables except Application.
        Log.i("mbank", "Upgrading database from version " + oldVersion + " to " + newVersion
                + ", which will destroy all old data...");

        // Stored version 2 goes through this branch (full wipe, first-run flag, rebuild), while 5
        // takes the else branch and loses only Application data. newVersion is not consulted,
        // since the target is always DATABASE_VERSION.
        if (oldVersion <= 3)
        {
            // The first-run flag lives in preferences, not in this database, so it is set
            // separately from the table drops that follow.
            AppPreferences.getInstance().setFirstRun(true);
            // Each of the 22 tables created in onCreate is dropped here. A table added to onCreate
            // must also be added to this list, or IF NOT EXISTS will keep it with its old rows
            // after the rebuild.
            database.execSQL("DROP TABLE IF EXISTS CurrencyEquivalency");
            database.execSQL("DROP TABLE IF EXISTS Currency");
            database.execSQL("DROP TABLE IF EXISTS Bill");
            database.execSQL("DROP TABLE IF EXISTS SimCardCharge");
            database.execSQL("DROP TABLE IF EXISTS Application");
            database.execSQL("DROP TABLE IF EXISTS MobileOperator");
            database.execSQL("DROP TABLE IF EXISTS Flow");
            database.execSQL("DROP TABLE IF EXISTS Card");
            database.execSQL("DROP TABLE IF EXISTS Account");
            database.execSQL("DROP TABLE IF EXISTS DefaultAccount");
            database.execSQL("DROP TABLE IF EXISTS Owner");
            database.execSQL("DROP TABLE IF EXISTS ChequeAccount");
            database.execSQL("DROP TABLE IF EXISTS BanksInfo");
            database.execSQL("DROP TABLE IF EXISTS Sequence");
            database.execSQL("DROP TABLE IF EXISTS tblNotify");
            database.execSQL("DROP TABLE IF EXISTS tblCache");
            database.execSQL("DROP TABLE IF EXISTS ChargeAmount");
            database.execSQL("DROP TABLE IF EXISTS OutboxMessages");
            database.execSQL("DROP TABLE IF EXISTS RandodmTable");
            database.execSQL("DROP TABLE IF EXISTS Sheba");
            database.execSQL("DROP TABLE IF EXISTS ActivationCode");
            database.execSQL("DROP TABLE IF EXISTS Cheque");
            // SQLiteOpenHelper runs onUpgrade inside a transaction, so a failing statement here
            // rolls the drops back as well.
            onCreate(database);
        } else
        {
            // Versions 4 through 6 keep all user data and discard only the Application table's
            // rows.
            if (oldVersion <= 6)
            {
                database.execSQL("DROP TABLE IF EXISTS Application");
                // This statement must stay identical to the Application definition in onCreate, so
                // upgraded and fresh installs end up with the same columns.
                database.execSQL("CREATE TABLE IF NOT EXISTS Application ( Id TEXT PRIMARY KEY NOT NULL,AppPrice TEXT,AppName TEXT,AppPersianName TEXT,AppRateAverage TEXT,AppVersionName TEXT,AppVersionCode TEXT,AppNameSpace TEXT,AppIconURL TEXT,AppType INTEGER,AppIsNew INTEGER,AppIndexInList INTEGER);");
            }
        }

    }
}
