/*
 * Builds and migrates the app's local SQLite database through Android's SQLiteOpenHelper, which
 * calls onCreate for a fresh install, onUpgrade when the stored schema version is lower than the
 * one passed to the constructor, and onOpen on every open. onCreate writes the full current schema
 * in one pass, while onUpgrade replays numbered steps so an older file reaches the same shape.
 * Most steps read a table's current columns through getTableColumns and issue ALTER TABLE only for
 * missing columns, which lets overlapping steps run without a duplicate-column error. A few steps
 * also rewrite data in place: encrypting card numbers, copying account balances onto flows,
 * tagging payments with a merchant id, adding a default widget row and emptying the outbox.
 */
package com.lannedor.budget.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lannedor.budget.BudgetApplication;
import com.lannedor.budget.R;
import com.lannedor.budget.ServerConfig;
import com.lannedor.budget.manager.DatabaseInitializer;
import com.lannedor.budget.model.ValidationState;
import com.lannedor.budget.util.AppLog;
import com.lannedor.budget.util.XxteaCipher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Any table or column added here has to appear both in onCreate, for new installs, and in a new
 * onUpgrade step, for existing installs, because each path builds the schema on its own.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Uses the default cursor factory (null). SQLiteOpenHelper compares the version in the file
     * with the value given here when the database is first opened for use.
     */
    public DatabaseHelper(Context context) {
        // Raising the 10 makes SQLiteOpenHelper call onUpgrade with the stored version as
        // oldVersion; a new block keyed on the previous number must be added, or upgraded users
        // miss the change.
        super(context, "tmBnking.db", null, 10);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        if (!db.isReadOnly()) {
            // SQLite leaves foreign key enforcement off for each new connection, so without this
            // line the ON DELETE CASCADE clauses below would not remove dependent accounts, cards,
            // flows, cheques, destinations or loan items when their parent row is deleted.
            db.execSQL("PRAGMA foreign_keys=ON;");
        }
    }

    /**
     * SQLiteOpenHelper runs this only when the database file has no schema version yet, inside a
     * transaction, so an exception here rolls back the whole schema and leaves the version unset.
     */
    @Override
    public void onCreate(final SQLiteDatabase db) {
        // Logs under the plain "mbank" tag through android.util.Log, unlike the AppLog calls used
        // in the helper methods.
        Log.i("mbank", "Creating Database...");

        // Owner is the parent table: Account, Card, Flow, Cheque and Destination all reference its
        // Id and are deleted with it once foreign keys are on.
        db.execSQL("CREATE TABLE IF NOT EXISTS Owner ( Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                        "Name TEXT NOT NULL," +
                        "contactType INTEGER NOT NULL," +
                        "UsageAs INTEGER NOT NULL );"
        );

        // Priority is NOT NULL with no default here, so inserts must supply it; onUpgrade adds the
        // same column with DEFAULT 0 for rows that existed before it.
        db.execSQL("CREATE TABLE IF NOT EXISTS Account ( ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                        " AccountNumber NUMERIC NOT NULL, " +
                        "OwnerId INTEGER NOT NULL," +
                        "Balance INTEGER NOT NULL," +
                        "BalanceTime TEXT," +
                        "debit INTEGER," +
                        "ResponseType INTEGER," +
                        "validityType INTEGER," +
                        "Priority INTEGER NOT NULL," +
                        " FOREIGN KEY (OwnerId ) " +
                        " REFERENCES Owner ( Id ) ON DELETE CASCADE );"
        );

        // AccId points at Account.ID, so deleting an account also deletes its DefaultAccount row
        // when foreign keys are on.
        db.execSQL("CREATE TABLE IF NOT EXISTS DefaultAccount ( ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                        " AccId NUMERIC NOT NULL, " +
                        " FOREIGN KEY (AccId ) " +
                        " REFERENCES Account ( ID ) ON DELETE CASCADE );"
        );

        // DefaultCard names Card before Card exists; SQLite accepts this because foreign key
        // targets are only resolved when rows are written, not when the table is created.
        db.execSQL("CREATE TABLE IF NOT EXISTS DefaultCard ( ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                        " CardId NUMERIC NOT NULL, " +
                        " FOREIGN KEY (CardId ) " +
                        " REFERENCES Card ( ID ) ON DELETE CASCADE );"
        );

        // CardNumber is declared NUMERIC, but the version 8 upgrade step writes the hex string
        // returned by XxteaCipher.encryptHex into it, so readers have to handle text values in
        // this column.
        db.execSQL("CREATE TABLE IF NOT EXISTS Card ( ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                        "CardNumber NUMERIC NOT NULL," +
                        "Cvv2 TEXT," +
                        "ExpireMonth TEXT," +
                        "ExpireYear TEXT," +
                        "OwnerId INTEGER NOT NULL," +
                        "Balance INTEGER," +
                        "DebitCredit INTEGER," +
                        "BalanceTime TEXT," +
                        "masterAccountNo INTEGER," +
                        "cardType INTEGER," +
                        "validityType INTEGER," +
                        "Priority INTEGER NOT NULL," +
                        "FOREIGN KEY ( OwnerId ) " +
                        " REFERENCES Owner ( Id ) ON DELETE CASCADE );"
        );

        // The balance column defaults to -1, the same default migrateFlowBalance uses, so a flow
        // with no recorded account balance reads -1 rather than 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS Flow ( Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                        "Amount INTEGER NOT NULL," +
                        "DebitCredit text," +
                        "TransOpCode INTEGER," +
                        "FlowDate text," +
                        "FlowTime text," +
                        "FromDate text,"+
                        "ToDate text,"+
                        "ResponseDT text," +
                        "OwnerId integer NOT NULL," +
                        "RowNo integer," +
                        "RowCount integer," +
                        "balance integer NOT NUll DEFAULT -1,"+
                        "description TEXT , " +
                        "FOREIGN KEY ( OwnerId ) REFERENCES Owner (Id) ON DELETE CASCADE );"
        );

        // mobileNo and directCharge are also added to older copies of this table by the oldVersion
        // == 1 upgrade step.
        db.execSQL("CREATE TABLE IF NOT EXISTS SimCardCharge ( Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                        "Operator TEXT," +
                        "ChargeAmount INTEGER NOT NULL," +
                        "ChargeCode TEXT NOT NULL," +
                        "ChargeTime TEXT," +
                        "ChargeUsed INTEGER," +
                        "ChargeSerial TEXT," +
                        "mobileNo TEXT," +
                        "directCharge INTEGER);"
        );

        // The version 7 upgrade step drops and recreates this table with this same column list, so
        // upgraded installs lose any rows it held.
        db.execSQL("CREATE TABLE IF NOT EXISTS Application ( Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                        "AppId TEXT," +
                        "AppPrice TEXT," +
                        "AppName TEXT," +
                        "AppPersianName TEXT," +
                        "AppRateAverage TEXT," +
                        "AppVersionName TEXT," +
                        "AppVersionCode TEXT," +
                        "AppNameSpace TEXT," +
                        "AppIconURL TEXT," +
                        "AppType INTEGER," +
                        "AppIsNew INTEGER," +
                        "AppIndexInList INTEGER);"

        );

        // TabID is a text primary key, so inserting a tab with an existing TabID fails unless the
        // insert is done as an insert-or-replace.
        db.execSQL("CREATE TABLE IF NOT EXISTS ApplicationTab ( TabID TEXT PRIMARY KEY NOT NULL," +
                        "TabTitle TEXT," +
                        "AppsLink TEXT);"
        );

        db.execSQL("CREATE TABLE IF NOT EXISTS Bill ( Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                        "BillId TEXT NOT NULL," +
                        "Organization TEXT," +
                        "Company TEXT," +
                        "LastPaymentId TEXT," +
                        "LastPaymentAmount TEXT," +
                        "LastPaymentTime TEXT," +
                        "PayId TEXT);"
        );

        // Date_sodur and Date_sarResid are declared LONG; SQLite gives that declared type NUMERIC
        // affinity, so whole-number timestamps are stored as integers.
        db.execSQL("CREATE TABLE IF NOT EXISTS Cheque ( Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                        "Owner INTEGER NOT NULL," +
                        "Amount TEXT," +
                        "Reciever TEXT," +
                        "Date_sodur LONG NOT NULL," +
                        "Date_sarResid LONG NOT NULL," +
                        "serial TEXT," +
                        "bank_Id INTEGER," +
                        "status Text, " +
                        "FOREIGN KEY ( Owner ) REFERENCES Owner (Id) ON DELETE CASCADE );"
        );

        db.execSQL("CREATE TABLE IF NOT EXISTS BanksInfo ( Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                        "name TEXT);"
        );

        // Sequence is keyed by Tag text and is the table handed to
        // DatabaseInitializer.insertSequenceRow at the end of onCreate.
        db.execSQL("CREATE TABLE IF NOT EXISTS Sequence ( Tag TEXT PRIMARY KEY NOT NULL," +
                        "Value INTEGER NOT NULL );"
        );

        // tblNotify columns have no NOT NULL constraints apart from the Id key, so every other
        // field may be missing in a stored row.
        db.execSQL("CREATE TABLE IF NOT EXISTS tblNotify ( " +
                        "Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "Message TEXT, " +
                        "DestClassID INTEGER, " +
                        "ShowOnStartup INTEGER, " +
                        "Invisible INTEGER, " +
                        "Status INTEGER " +
                        "  ); "
        );

        // tblCache has no primary key or unique constraint, so the same Category and Key pair can
        // be stored more than once; only Time must be present.
        db.execSQL("CREATE TABLE IF NOT EXISTS tblCache ( " +
                        "Category TEXT, " +
                        "Key TEXT, " +
                        "Value TEXT, " +
                        "Time INTEGER NOT NULL " +
                        ");"
        );

        // This definition already includes Operator with an empty-string default, so
        // addRecentChCOperatorColumn finds it present on databases created here.
        db.execSQL("CREATE TABLE IF NOT EXISTS RecentChCTable ( " +
                        "Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "MobileNo TEXT, " +
                        "DispName TEXT, " +
                        "Time INTEGER NOT NULL " +
                        ",Operator TEXT DEFAULT ''" +
                        ");"
        );

        db.execSQL("CREATE TABLE IF NOT EXISTS RecentEATable ( " +
                        "Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "EmailAddress TEXT, " +
                        "Time INTEGER NOT NULL " +
                        ");");

        db.execSQL("CREATE TABLE IF NOT EXISTS ChargeAmount ( " +
                "Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                "amount INTEGER );");

        // OutboxMessages rows are deleted in full by clearOutboxMessages during the version 9
        // upgrade step.
        db.execSQL("CREATE TABLE IF NOT EXISTS OutboxMessages( " +
                "Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "TransId INTEGER NOT NULL, " +
                "NotificationID INTEGER NOT NULL, " +
                "Message TEXT NOT NULL, " +
                "SentTime INTEGER NOT NULL );");

        // RandodmTable keeps that spelling; any query against it must use the same name.
        db.execSQL("CREATE TABLE IF NOT EXISTS RandodmTable( Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, RandomNo INTEGER NOT NULL );");
        db.execSQL("CREATE TABLE IF NOT EXISTS Shortcut( Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ClassId INTEGER NOT NULL );");
        // Destination keys its owner link with lowercase ownerId; SQLite column names are
        // case-insensitive, so either spelling works in queries.
        db.execSQL("CREATE TABLE IF NOT EXISTS Destination ( id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                        "Number TEXT NOT NULL," +
                        "ownerId INTEGER NOT NULL," +
                        " Priority INTEGER NOT NULL, " +
                        " FOREIGN KEY (ownerId ) " +
                        " REFERENCES Owner ( Id ) ON DELETE CASCADE );"
        );
        db.execSQL("CREATE TABLE IF NOT EXISTS ActivationCode ( id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                        "status INTEGER NOT NULL );"
        );
        // CardAccounts rows go away with their Card when foreign keys are on, since cardId
        // cascades on delete.
        db.execSQL("CREATE TABLE IF NOT EXISTS CardAccounts ( ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                        "cardId INTEGER NOT NULL," +
                        "accNo INTEGER NOT NULL," +
                        " FOREIGN KEY (cardId ) " +
                        " REFERENCES Card ( ID ) ON DELETE CASCADE );"
        );
        // Tag 6 is the value initSocialMediaWidget inserts on upgrade; fresh installs get no
        // widget rows from this method.
        db.execSQL("CREATE TABLE IF NOT EXISTS Widget( Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, Tag INTEGER NOT NULL, Priority INTEGER NOT NULL);");

        // UUID, Name, Description and ExternalUrl are NOT NULL here, while addCharityColumns adds
        // its missing columns on upgrade as nullable text with an '' default.
        db.execSQL("CREATE TABLE IF NOT EXISTS Charity ( Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                "UUID TEXT NOT NULL," +
                "Name TEXT NOT NULL," +
                "Description TEXT NOT NULL," +
                "Category TEXT," +
                "Owner TEXT," +
                "PlatformName TEXT," +
                "PlatformLogo TEXT," +
                "ExternalUrl TEXT NOT NULL," +
                "RaisedByUs INTEGER," +
                "AccountNo INTEGER, " +
                "MerchantCode TEXT " +
                ");"
        );
        // IsRead defaults to 1, so a message inserted without that field is stored as already
        // read.
        db.execSQL("CREATE TABLE IF NOT EXISTS Message ( ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                "Content TEXT," +
                "DateTime TEXT," +
                "IsRead INTEGER DEFAULT 1 " +
                ");"
        );

        db.execSQL("CREATE TABLE IF NOT EXISTS InternetPackagesBookMark ( ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                        "PackageType INTEGER," +
                        "PackageOperator TEXT," +
                        "PackageTitle TEXT," +
                        "PackageDesc TEXT," +
                        "PackageAmount TEXT," +
                        "PackageSize TEXT," +
                        "PackageProfileID TEXT," +
                        "PackageSizeTag TEXT," +
                        "PackagePriceTag TEXT" +
                        ");"
        );

        // Amount and DueDateJdn are the only nullable fields; the three text keys and Target must
        // be supplied.
        db.execSQL("CREATE TABLE IF NOT EXISTS FinancialCalendar ( ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                        "PackName TEXT NOT NULL," +
                        "CommonId TEXT NOT NULL," +
                        "Title TEXT NOT NULL," +
                        "DueDateJdn INTEGER," +
                        "Amount INTEGER," +
                        "Target TEXT NOT NULL " +
                        ");"
        );

        // PackName is the primary key, so this table stores one ConfidenceMode value per PackName.
        db.execSQL("CREATE TABLE IF NOT EXISTS AppConfidence ( PackName VARCHAR PRIMARY KEY NOT NULL," +
                        "ConfidenceMode INTEGER NOT NULL " +
                        ");"
        );
        // Loan's Owner column has no foreign key, so deleting an Owner row leaves its loans in
        // place; only LoanItem cascades, from Loan.
        db.execSQL("CREATE TABLE IF NOT EXISTS Loan ( Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                        "Owner INTEGER NOT NULL," +
                        "Amount TEXT," +
                        "Destination TEXT," +
                        "FirstDeadline LONG NOT NULL," +
                        "Count INTEGER," +
                        "Behalf TEXT," +
                        "TransferType TEXT" +
                        ");"
        );
        // LoanItem rows are removed with their Loan through the cascade on LoanId when foreign
        // keys are on.
        db.execSQL("CREATE TABLE IF NOT EXISTS LoanItem ( Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                        "Deadline LONG NOT NULL," +
                        "LoanId INTEGER NOT NULL," +
                        "Number INTEGER, " +
                        "FOREIGN KEY ( LoanId ) REFERENCES Loan (Id) ON DELETE CASCADE );"
        );

        // The Archive tables share source, Amount, DateTime and UserFlag as leading columns;
        // source is TEXT here but INTEGER in the other Archive tables.
        db.execSQL("CREATE TABLE IF NOT EXISTS ArchiveTransfer ( Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "source TEXT NOT NULL, " +
                        "Amount TEXT NOT NULL, " +
                        "DateTime TEXT NOT NULL, " +
                        "UserFlag INTEGER, " +
                        "Dest TEXT NOT NULL, " +
                        "DestName TEXT, " +
                        "DocNo TEXT NOT NULL, " +
                        "PayCode TEXT, " +
                        "type TEXT, " +
                        "status TEXT, " +
                        "optionalCode TEXT " +
                        "); ");
        db.execSQL("CREATE TABLE IF NOT EXISTS ArchivePayBill ( Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "source INTEGER NOT NULL, " +
                        "Amount TEXT NOT NULL, " +
                        "DateTime TEXT NOT NULL, " +
                        "UserFlag INTEGER, " +
                        "BillId TEXT NOT NULL, " +
                        "PayId TEXT NOT NULL, " +
                        "DocNo TEXT NOT NULL, " +
                        "type TEXT, " +
                        "status TEXT, " +
                        "optionalCode TEXT " +
                        "); ");
        db.execSQL("CREATE TABLE IF NOT EXISTS ArchivePayInsurance ( Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "source INTEGER NOT NULL, " +
                "Amount TEXT NOT NULL, " +
                "DateTime TEXT NOT NULL, " +
                "UserFlag INTEGER, " +
                "insuranceControlCode TEXT NOT NULL, " +
                "insuranceCode TEXT NOT NULL, " +
                "insuranceType TEXT NOT NULL, " +
                "trackingCode TEXT NOT NULL, " +
                "description TEXT NOT NULL, " +
                "type TEXT, " +
                "status TEXT " +
                "); ");
        db.execSQL("CREATE TABLE IF NOT EXISTS ArchiveCharge ( Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "source INTEGER NOT NULL, " +
                        "Amount TEXT NOT NULL, " +
                        "DateTime TEXT NOT NULL, " +
                        "UserFlag INTEGER, " +
                        "Operator TEXT NOT NULL, " +
                        "ChargeCode TEXT NOT NULL, " +
                        "ChargeSerial TEXT, " +
                        "mobileNo TEXT, " +
                        "directCharge INTEGER " +
                        "); ");
        db.execSQL("CREATE TABLE IF NOT EXISTS ArchiveInternetPackage ( Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "source INTEGER NOT NULL, " +
                "Amount TEXT NOT NULL, " +
                "DateTime TEXT NOT NULL, " +
                "UserFlag INTEGER, " +
                "Operator TEXT NOT NULL, " +
                "PackageTitle TEXT NOT NULL, " +
                "PhoneNumber TEXT NOT NULL, " +
                "PackageDescription TEXT NOT NULL, " +
                "TrackingCode TEXT NOT NULL, " +
                "optionalCode TEXT " +
                "); ");
        db.execSQL("CREATE TABLE IF NOT EXISTS ArchiveCharity ( Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                " source INTEGER NOT NULL," +
                " Amount TEXT NOT NULL," +
                " DateTime TEXT NOT NULL," +
                " UserFlag INTEGER," +
                " Dest TEXT NOT NULL," +
                " DestName TEXT," +
                " DocNo TEXT NOT NULL," +
                " type TEXT," +
                " status TEXT," +
                " optionalCode TEXT " +
                "); ");
        db.execSQL("CREATE TABLE IF NOT EXISTS ArchivePayaTransfer ( Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                " source INTEGER NOT NULL," +
                " Amount TEXT NOT NULL," +
                " DateTime TEXT NOT NULL," +
                " UserFlag INTEGER," +
                " Dest TEXT NOT NULL," +
                " DocNo TEXT NOT NULL," +
                " TrackCode TEXT," +
                " type TEXT," +
                " status TEXT," +
                " DestName TEXT," +
                " optionalCode TEXT " +
                "); ");
        db.execSQL("CREATE TABLE IF NOT EXISTS ArchiveSatnaTransfer ( Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "source INTEGER NOT NULL, " +
                        "Amount TEXT NOT NULL, " +
                        "DateTime TEXT NOT NULL, " +
                        "UserFlag INTEGER, " +
                        "Dest TEXT NOT NULL, " +
                        "DocNo TEXT NOT NULL, " +
                        "TrackCode TEXT, " +
                        "type TEXT, " +
                        "status TEXT, " +
                        "DestName TEXT, " +
                        "optionalCode TEXT " +
                        "); ");
        db.execSQL("CREATE TABLE IF NOT EXISTS ArchiveDeposit ( Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "source INTEGER NOT NULL, " +
                        "Amount TEXT NOT NULL, " +
                        "DateTime TEXT NOT NULL, " +
                        "UserFlag INTEGER, " +
                        "Through TEXT NOT NULL, " +
                        "optionalCode TEXT " +
                        "); ");
        db.execSQL("CREATE TABLE IF NOT EXISTS ArchiveWithdrawal ( Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "source INTEGER NOT NULL, " +
                        "Amount TEXT NOT NULL, " +
                        "DateTime TEXT NOT NULL, " +
                        "UserFlag INTEGER, " +
                        "Through TEXT NOT NULL, " +
                        "optionalCode TEXT " +
                        "); ");
        // MerchantId is part of the fresh schema; on upgrade migrateArchivePaymentMerchantId adds
        // it and sets -1 for rows paid through the terminal.
        db.execSQL("CREATE TABLE IF NOT EXISTS ArchivePayment ( Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "source INTEGER NOT NULL, " +
                        "Amount TEXT NOT NULL, " +
                        "DateTime TEXT NOT NULL, " +
                        "UserFlag INTEGER, " +
                        "Dest TEXT NOT NULL, " +
                        "DocNo TEXT NOT NULL, " +
                        "PaymentRef TEXT, " +
                        "PaymentThrough TEXT, " +
                        "optionalCode TEXT , " +
                        "MerchantId INTEGER " +

                        "); ");

        db.execSQL("CREATE TABLE IF NOT EXISTS ArchiveTejaratPay ( Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                        " source INTEGER NOT NULL," +
                        " Amount TEXT NOT NULL," +
                        " DateTime TEXT NOT NULL," +
                        " UserFlag INTEGER," +
                        " paymentRef TEXT NOT NULL," +
                        " DocNo TEXT NOT NULL," +
                        " transactionSerial TEXT," +
                        " invoiceNumber TEXT NOT NULL," +
                        " status TEXT," +
                        " statusDesc TEXT," +
                        " storeName TEXT," +
                        " storeImageID TEXT," +
                        " optionalCode TEXT " +
                        "); ");

        // Runs after every table exists, so the call can write into Sequence or any other table
        // created above.
        DatabaseInitializer.insertSequenceRow(db);
    }

    /**
     * SQLiteOpenHelper runs this inside one transaction and records the new version only if it
     * returns normally, so an uncaught exception in any step below leaves the file at oldVersion
     * for the next open.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // this is called when database version is changed. previous value of DB version is "oldVersion" and new value is "newVersion"
        // skip this method on install
        Log.i("mbank", "Upgrading database from version " + oldVersion + " to " + newVersion );
        {
            // Uses == rather than <=, so this block runs only for version 1 files; the <= blocks
            // after it run for every version at or below their number. Example: oldVersion 7 runs
            // the blocks for 7, 8 and 9, and oldVersion 1 runs all of them.
            if (oldVersion == 1) {
                // getTableColumns is called again before each check; rereading the same table is
                // harmless because each check looks for a different column name.
                List<String> cols;
                // add new column mobileNo to ArchiveCharge and SimCardCharge
                cols = getTableColumns(db, "ArchiveCharge");
                // A null list counts as "column missing", so the ALTER is still tried if no cursor
                // came back.
                if (cols == null || !cols.contains("mobileNo"))
                    db.execSQL("ALTER TABLE ArchiveCharge ADD COLUMN mobileNo TEXT;");

                cols = getTableColumns(db, "ArchiveCharge");
                if (cols == null || !cols.contains("directCharge"))
                    db.execSQL("ALTER TABLE ArchiveCharge ADD COLUMN directCharge INTEGER;");

                cols = getTableColumns(db, "SimCardCharge");
                if (cols == null || !cols.contains("mobileNo"))
                    db.execSQL("ALTER TABLE SimCardCharge ADD COLUMN mobileNo TEXT;");

                cols = getTableColumns(db, "SimCardCharge");
                if (cols == null || !cols.contains("directCharge"))
                    db.execSQL("ALTER TABLE SimCardCharge ADD COLUMN directCharge INTEGER;");

                //add new table ArchiveSatnaTransfer
                db.execSQL("CREATE TABLE IF NOT EXISTS ArchiveSatnaTransfer ( Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "source INTEGER NOT NULL, " +
                        "Amount TEXT NOT NULL, " +
                        "DateTime TEXT NOT NULL, " +
                        "UserFlag INTEGER, " +
                        "Dest TEXT NOT NULL, " +
                        "DocNo TEXT NOT NULL, " +
                        "TrackCode TEXT, " +
                        "type TEXT, " +
                        "status TEXT, " +
                        "DestName TEXT, " +
                        "optionalCode TEXT " +
                        "); ");

                //add new table RecentChCTable
                db.execSQL("CREATE TABLE IF NOT EXISTS RecentChCTable ( " +
                        "Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "MobileNo TEXT, " +
                        "DispName TEXT, " +
                        "Time INTEGER NOT NULL " +
                        ",Operator TEXT DEFAULT ''" +
                        ");"
                );
            }
            // Shortcut and Widget are created by name only if absent; a Widget table that already
            // exists without Priority is handled by the version 4 step.
            if (oldVersion <= 2) {
                db.execSQL("CREATE TABLE IF NOT EXISTS Shortcut( Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ClassId INTEGER NOT NULL );");
                db.execSQL("CREATE TABLE IF NOT EXISTS Widget( Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, Tag INTEGER NOT NULL, Priority INTEGER NOT NULL);");
            }
            // Creates Charity, Message, FinancialCalendar and AppConfidence in their current full
            // form, so later column checks on these tables find nothing to add for files that were
            // at version 3 or lower.
            if (oldVersion <= 3) {
                db.execSQL("CREATE TABLE IF NOT EXISTS Charity ( Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                        "UUID TEXT NOT NULL," +
                        "Name TEXT NOT NULL," +
                        "Description TEXT NOT NULL," +
                        "Category TEXT," +
                        "Owner TEXT," +
                        "PlatformName TEXT," +
                        "PlatformLogo TEXT," +
                        "ExternalUrl TEXT NOT NULL," +
                        "RaisedByUs INTEGER," +
                        "AccountNo INTEGER, " +
                        "MerchantCode TEXT " +
                        ");"
                );
                db.execSQL("CREATE TABLE IF NOT EXISTS Message ( ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                        "Content TEXT," +
                        "DateTime TEXT," +
                        "IsRead INTEGER DEFAULT 1 " +
                        ");"
                );
                db.execSQL("CREATE TABLE IF NOT EXISTS FinancialCalendar ( ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                        "PackName TEXT NOT NULL," +
                        "CommonId TEXT NOT NULL," +
                        "Title TEXT NOT NULL," +
                        "DueDateJdn INTEGER," +
                        "Amount INTEGER," +
                        "Target TEXT NOT NULL " +
                        ");"
                );
                db.execSQL("CREATE TABLE IF NOT EXISTS AppConfidence ( PackName VARCHAR PRIMARY KEY NOT NULL," +
                        "ConfidenceMode INTEGER NOT NULL " +
                        ");"
                );
            }
            // SQLite rejects adding a NOT NULL column without a non-null default, so DEFAULT 0 is
            // what lets this ALTER run on a table that already has rows.
            if (oldVersion <= 4) {
                List<String> cols;
                cols = getTableColumns(db, "Widget");
                if (cols == null || !cols.contains("Priority"))
                    db.execSQL("ALTER TABLE Widget ADD COLUMN Priority INTEGER NOT NULL DEFAULT 0;");
            }
            // Gives existing accounts, cards and destinations a Priority of 0, matching the NOT
            // NULL Priority that onCreate declares without a default.
            if (oldVersion <= 5) {
                List<String> cols;

                cols = getTableColumns(db, "Account");
                if (cols == null || !cols.contains("Priority"))
                    db.execSQL("ALTER TABLE Account ADD COLUMN Priority INTEGER NOT NULL DEFAULT 0;");

                cols = getTableColumns(db, "Card");
                if (cols == null || !cols.contains("Priority"))
                    db.execSQL("ALTER TABLE Card ADD COLUMN Priority INTEGER NOT NULL DEFAULT 0;");

                cols = getTableColumns(db, "Destination");
                if (cols == null || !cols.contains("Priority"))
                    db.execSQL("ALTER TABLE Destination ADD COLUMN Priority INTEGER NOT NULL DEFAULT 0;");
            }
            // Both Archive transfer tables get a nullable DestName; existing rows read NULL for
            // it.
            if (oldVersion <= 6) {
                List<String> cols;
                { // migrate to include DestName column
                    cols = getTableColumns(db, "ArchivePayaTransfer");
                    if (cols == null || !cols.contains("DestName"))
                        db.execSQL("ALTER TABLE ArchivePayaTransfer ADD COLUMN DestName TEXT;");
                }
                { // migrate to include DestName column
                    cols = getTableColumns(db, "ArchiveSatnaTransfer");
                    if (cols == null || !cols.contains("DestName"))
                        db.execSQL("ALTER TABLE ArchiveSatnaTransfer ADD COLUMN DestName TEXT;");
                }
            }
            // This step adds columns, resets the Application table, appends one widget row and
            // creates the insurance archive table.
            if (oldVersion <= 7) {
                List<String> cols;
                {
                    cols = getTableColumns(db, "Account");
                    // Existing accounts get the ordinal of ValidationState.valid as their default,
                    // so changing the order of that enum's constants would change which state
                    // these stored numbers mean.
                    if (cols == null || !cols.contains("validityType"))
                        db.execSQL("ALTER TABLE Account ADD COLUMN validityType INTEGER DEFAULT " + ValidationState.valid.ordinal() + ";");
                }
                {
                    cols = getTableColumns(db, "Message");
                    if (cols == null || !cols.contains("IsRead"))
                        db.execSQL("ALTER TABLE Message ADD COLUMN IsRead INTEGER DEFAULT 1;");
                }
                {
                    cols = getTableColumns(db, "ArchivePayment");
                    if (cols == null || !cols.contains("PaymentThrough"))
                        db.execSQL("ALTER TABLE ArchivePayment ADD COLUMN PaymentThrough TEXT DEFAULT '';");
                }
                // A failed drop is logged and the upgrade continues; the CREATE TABLE IF NOT
                // EXISTS below then keeps whatever table is still there.
                try {
                    db.execSQL("DROP TABLE IF EXISTS 'Application'");
                } catch (Exception ex) {
                    // getMessage() can be null, so a fixed fallback text keeps the log line
                    // readable.
                    AppLog.error(this, "onDropping Application" + (ex.getMessage() == null ? "Cannot drop" : ex.getMessage()));
                }

                // Runs after the Widget table has been created by the version 2 step, so upgrades
                // from any earlier version reach this call with the table in place.
                try {
                    initSocialMediaWidget(db, "Widget");
                } catch (Exception ex) {
                    AppLog.error(this, "onInitializing social media widget as default checked " + (ex.getMessage() == null ? "an error occurred " : ex.getMessage()));
                }
                // Recreates Application empty with the same columns onCreate uses.
                db.execSQL("CREATE TABLE IF NOT EXISTS Application ( Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                        "AppId TEXT," +
                        "AppPrice TEXT," +
                        "AppName TEXT," +
                        "AppPersianName TEXT," +
                        "AppRateAverage TEXT," +
                        "AppVersionName TEXT," +
                        "AppVersionCode TEXT," +
                        "AppNameSpace TEXT," +
                        "AppIconURL TEXT," +
                        "AppType INTEGER," +
                        "AppIsNew INTEGER," +
                        "AppIndexInList INTEGER);"

                );
                db.execSQL("CREATE TABLE IF NOT EXISTS ApplicationTab ( TabID TEXT PRIMARY KEY NOT NULL," +
                        "TabTitle TEXT," +
                        "AppsLink TEXT);"
                );
                db.execSQL("CREATE TABLE IF NOT EXISTS ArchivePayInsurance ( Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "source INTEGER NOT NULL, " +
                        "Amount TEXT NOT NULL, " +
                        "DateTime TEXT NOT NULL, " +
                        "UserFlag INTEGER, " +
                        "insuranceControlCode TEXT NOT NULL, " +
                        "insuranceCode TEXT NOT NULL, " +
                        "insuranceType TEXT NOT NULL, " +
                        "trackingCode TEXT NOT NULL, " +
                        "description TEXT NOT NULL, " +
                        "type TEXT, " +
                        "status TEXT " +
                        "); ");
            }

            // Everything from here to the end of the block runs for files at version 8 or lower,
            // including the card encryption and the flow balance copy, which rewrite existing
            // rows.
            if (oldVersion <= 8) {
                db.execSQL("CREATE TABLE IF NOT EXISTS RecentEATable ( " +
                        "Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "EmailAddress TEXT, " +
                        "Time INTEGER NOT NULL " +
                        ");"
                );
                db.execSQL("CREATE TABLE IF NOT EXISTS Loan ( Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                        "Owner INTEGER NOT NULL," +
                        "Amount TEXT," +
                        "Destination TEXT," +
                        "FirstDeadline LONG NOT NULL," +
                        "Count INTEGER," +
                        "Behalf TEXT," +
                        "TransferType TEXT" +
                        ");"
                );
                db.execSQL("CREATE TABLE IF NOT EXISTS LoanItem ( Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                        "Deadline LONG NOT NULL," +
                        "LoanId INTEGER NOT NULL," +
                        "Number INTEGER, " +
                        "FOREIGN KEY ( LoanId ) REFERENCES Loan (Id) ON DELETE CASCADE );"
                );

                db.execSQL("CREATE TABLE IF NOT EXISTS ArchiveTejaratPay ( Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                        " source INTEGER NOT NULL," +
                        " Amount TEXT NOT NULL," +
                        " DateTime TEXT NOT NULL," +
                        " UserFlag INTEGER," +
                        " paymentRef TEXT NOT NULL," +
                        " DocNo TEXT NOT NULL," +
                        " transactionSerial TEXT," +
                        " invoiceNumber TEXT NOT NULL," +
                        " status TEXT," +
                        " statusDesc TEXT," +
                        " storeName TEXT," +
                        " storeImageID TEXT," +
                        " optionalCode TEXT " +
                        "); ");

                // Adds an empty-string optionalCode to each Archive table that lacks it; tables
                // created earlier in this same upgrade already have it and are skipped.
                addOptionalCodeColumns(db);

                // Card numbers are rewritten in place, so this step must run only once per
                // database; the version number stored after this upgrade is what keeps it from
                // running again.
                encryptCardNumbers(db);

                // Migrate balance value of accounts to flows which are related to them
                migrateFlowBalance(db);
                // This step adds MerchantId before it reads the table, so it depends on the
                // version 7 step having already added PaymentThrough.
                migrateArchivePaymentMerchantId(db);
            }
            
            // Files at version 9 or lower get the package bookmark and package archive tables,
            // then column additions for RecentChCTable, Flow and Charity, then an emptied outbox.
            if(oldVersion <= 9) {
                db.execSQL("CREATE TABLE IF NOT EXISTS InternetPackagesBookMark ( ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                                "PackageType INTEGER," +
                                "PackageOperator TEXT," +
                                "PackageTitle TEXT," +
                                "PackageDesc TEXT," +
                                "PackageAmount TEXT," +
                                "PackageSize TEXT," +
                                "PackageProfileID TEXT," +
                                "PackageSizeTag TEXT," +
                                "PackagePriceTag TEXT" +
                                ");"
                );

                db.execSQL("CREATE TABLE IF NOT EXISTS ArchiveInternetPackage ( Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "source INTEGER NOT NULL, " +
                        "Amount TEXT NOT NULL, " +
                        "DateTime TEXT NOT NULL, " +
                        "UserFlag INTEGER, " +
                        "Operator TEXT NOT NULL, " +
                        "PackageTitle TEXT NOT NULL, " +
                        "PhoneNumber TEXT NOT NULL, " +
                        "PackageDescription TEXT NOT NULL, " +
                        "TrackingCode TEXT NOT NULL, " +
                        "optionalCode TEXT " +
                        "); ");

                // A no-op when RecentChCTable was created by the version 1 step or by onCreate,
                // since both already include Operator.
                addRecentChCOperatorColumn(db);

                addFlowDescriptionColumn(db);

                addCharityColumns(db);

                // Deletes every outbox row, so messages waiting in OutboxMessages before the
                // upgrade are not kept.
                clearOutboxMessages(db);
            }
        }
    }

    /**
     * Runs a DELETE with no WHERE clause, removing every row while keeping the table and its
     * schema.
     */
    private void clearOutboxMessages(SQLiteDatabase db) {
        db.execSQL("delete from OutboxMessages");
    }

    /**
     * Adds MerchantId, then sets it to -1 on each ArchivePayment row whose PaymentThrough equals
     * the payment_terminal string, ignoring case; all other rows keep NULL.
     */
    private void migrateArchivePaymentMerchantId(SQLiteDatabase db) {
        // This ALTER has no column check ahead of it, unlike the optionalCode additions.
        db.execSQL("ALTER TABLE ArchivePayment ADD COLUMN MerchantId INTEGER");
        Cursor cursor;
        cursor = db.query("ArchivePayment", new String[]{"Id", "PaymentThrough"}, null, null

                , null, null, null);
        // Rows are visited with moveToFirst then moveToNext, so an empty table does nothing and
        // the cursor is still closed.
        if (cursor != null) {

            if (cursor.moveToFirst()) {
                // The terminal name is read once, outside the loop, from the app's string
                // resources for the configuration active when the upgrade runs.
                String terminalName = BudgetApplication.getInstance().getString(R.string.payment_terminal);
                do {
                    // equalsIgnoreCase returns false for a null argument, so rows whose
                    // PaymentThrough is NULL are left unchanged. Example: "Terminal" matches a
                    // resource value of "terminal".
                    if (terminalName.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("PaymentThrough")))) {
                        ContentValues values = new ContentValues();
                        values.put("MerchantId", -1);
                        // Each row is updated by its own Id while the query cursor is still open.
                        db.update("ArchivePayment", values, "Id=" + cursor.getInt(cursor.getColumnIndex("Id")), null);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    /**
     * Replaces every CardNumber with XxteaCipher.encryptHex applied to the stored value, keyed by
     * the app signature from XxteaCipher.getAppSignature.
     */
    private void encryptCardNumbers(SQLiteDatabase db) {
        Cursor cursor;
        cursor = db.query("Card", new String[]{"ID", "CardNumber" }, null, null

                , null, null, null);
        if (cursor != null) {

            // With no cards, moveToFirst returns false and nothing is written.
            if (cursor.moveToFirst()) {
                do {
                    // The signature is computed inside the loop, once per card, from the
                    // ServerConfig context rather than the one given to the constructor.
                    String appSignature = XxteaCipher.getAppSignature(ServerConfig.getInstance().getContext());
                    ContentValues values = new ContentValues();
                    // getString turns the NUMERIC value into its text form before it is encrypted.
                    values.put("CardNumber", XxteaCipher.encryptHex(appSignature, cursor.getString(cursor.getColumnIndex("CardNumber"))));
                    // Rows are matched by ID, so each card's own number is replaced with its
                    // encrypted form.
                    db.update("Card", values, "ID=" + cursor.getInt(cursor.getColumnIndex("ID")), null);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    /**
     * Runs the same check-then-add for eight Archive tables, so only tables missing optionalCode
     * are altered and the step can overlap the columns onCreate already defines.
     */
    private void addOptionalCodeColumns(SQLiteDatabase db) {
        List<String> cols = getTableColumns(db, "ArchiveTransfer");
        if (cols == null || !cols.contains("optionalCode"))
            db.execSQL(
                    buildAddTextColumnSql("ArchiveTransfer", "optionalCode"));

        cols = getTableColumns(db, "ArchivePayBill");
        if (cols == null || !cols.contains("optionalCode"))
            db.execSQL(buildAddTextColumnSql("ArchivePayBill", "optionalCode"));
        
        cols = getTableColumns(db, "ArchiveCharity");
        if (cols == null || !cols.contains("optionalCode"))
            db.execSQL(buildAddTextColumnSql("ArchiveCharity", "optionalCode"));
        
        cols = getTableColumns(db, "ArchivePayaTransfer");
        if (cols == null || !cols.contains("optionalCode"))
            db.execSQL(buildAddTextColumnSql("ArchivePayaTransfer", "optionalCode"));

        cols = getTableColumns(db, "ArchiveSatnaTransfer");
        if (cols == null || !cols.contains("optionalCode"))
            db.execSQL(buildAddTextColumnSql("ArchiveSatnaTransfer", "optionalCode"));

        cols = getTableColumns(db, "ArchiveDeposit");
        if (cols == null || !cols.contains("optionalCode"))
            db.execSQL(buildAddTextColumnSql("ArchiveDeposit", "optionalCode"));

        cols = getTableColumns(db, "ArchiveWithdrawal");
        if (cols == null || !cols.contains("optionalCode"))
            db.execSQL(buildAddTextColumnSql("ArchiveWithdrawal", "optionalCode"));

        cols = getTableColumns(db, "ArchivePayment");
        if (cols == null || !cols.contains("optionalCode"))
            db.execSQL(buildAddTextColumnSql("ArchivePayment", "optionalCode"));
    }

    /**
     * Example: ("ArchiveDeposit", "optionalCode") gives "ALTER TABLE ArchiveDeposit ADD COLUMN
     * optionalCode TEXT DEFAULT '';". Names are joined in without quoting, so only fixed
     * identifiers are passed in.
     */
    protected String buildAddTextColumnSql(String table, String column) {
        return "ALTER TABLE " + table + " ADD COLUMN " + column + " TEXT DEFAULT '';";
    }

    /**
     * Example: ("Charity", "RaisedByUs") gives "ALTER TABLE Charity ADD COLUMN RaisedByUs INTEGER
     * DEFAULT 0;", so existing rows read 0.
     */
    protected String buildAddIntegerColumnSql(String table, String column) {
        return "ALTER TABLE " + table + " ADD COLUMN " + column + " INTEGER DEFAULT 0;";
    }

    /**
     * Reads column names from an open query rather than table metadata; SQLite cursors report
     * column names even when no row comes back, so an empty table still yields its full column
     * list.
     */
    public List<String> getTableColumns(SQLiteDatabase db, String tableName)
    {
        // Stays null only when rawQuery returns no cursor; callers treat null as "column missing"
        // and run their ALTER.
        List<String> columns = null;
        // The table name is joined straight into the SQL, and a table that does not exist makes
        // rawQuery throw instead of returning null.
        Cursor cursor = db.rawQuery("select * from " + tableName + " limit 0,1", null);
        if (cursor != null) {
            // The names are copied into an ArrayList so the result can be changed and still be
            // read after the cursor is closed.
            columns = new ArrayList<String>(Arrays.asList(cursor.getColumnNames()));
            cursor.close();
        }
        return columns;
    }

    /**
     * Appends one row with Tag 6 after the existing widgets by taking the current row count plus
     * one as its Priority. Example: 4 rows already present gives Tag 6 with Priority 5.
     */
    private void initSocialMediaWidget(SQLiteDatabase db, String table) {
        AppLog.info(DatabaseHelper.class, "Initialize social media widget...");
        // The query only provides getCount(); no row data is read from it.
        Cursor cursor = db.rawQuery("SELECT * FROM " + table, null);
        if (cursor != null) {
            // tag 6 is the social media widget; it is appended after the existing widgets
            db.execSQL("INSERT INTO " + table + " (Tag, Priority) VALUES (" + String.valueOf(6) + ", " + String.valueOf(cursor.getCount() + 1) + ")");
            // The cursor is closed after the insert, so the count was taken before the new row was
            // added.
            cursor.close();
        }
        // This line is only reached when no exception was thrown, since the caller catches and
        // logs any failure.
        AppLog.info(DatabaseHelper.class, "Social media widget initialized successfully");
    }
    /**
     * Add a field to flow to record current balance of account.
     * DEFAULT flow records to -1; We must exclude not valuable flows from migration attempt
     */
    private void migrateFlowBalance(SQLiteDatabase db){
        // Every existing flow starts at -1, and only owners found in the loop below get a real
        // value.
        db.execSQL("ALTER TABLE Flow ADD COLUMN balance INTEGER NOT NULL DEFAULT -1 ;");
        Cursor cursor;
        // Accounts with a zero Balance are skipped, so flows of their owners keep -1.
        cursor = db.query("Account", new String[]{"OwnerId", "Balance"}, "Balance!=0"

                , null, null, null, null);
        Cursor flowCursor;
        if (cursor != null) {

            if (cursor.moveToFirst()) {
                do {
                    // Flows are matched to accounts only by OwnerId, so every flow of that owner
                    // receives this account's balance.
                    flowCursor = db.query("Flow", new String[]{"Id", "OwnerId", "balance"}, "OwnerId=?",
                            new String[]{cursor.getString(cursor.getColumnIndex("OwnerId"))}, null, null, null);
                    if (flowCursor != null) {

                        if (flowCursor.moveToFirst()) {
                            do {
                                ContentValues values = new ContentValues();
                                // If one owner has several accounts with a nonzero balance, each
                                // account's pass overwrites the same flows, and the account the
                                // cursor visits last decides the value. Example: owner 3 with
                                // balances 500 then 800 leaves all of owner 3's flows at 800.
                                values.put("balance", cursor.getLong(cursor.getColumnIndex("Balance")));
                                db.update("Flow", values, "Id=" + flowCursor.getInt(flowCursor.getColumnIndex("Id")), null);
                            } while (flowCursor.moveToNext());
                        }
                        // The inner cursor is closed on every pass of the outer loop, so only one
                        // flow cursor is open at a time.
                        flowCursor.close();
                    }


                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        
    }

    /**
     * Adds Operator with an '' default only when absent, so rows saved before it read an empty
     * operator instead of NULL.
     */
    private void addRecentChCOperatorColumn(SQLiteDatabase db) {
        List<String> cols = getTableColumns(db, "RecentChCTable");
        if (cols == null || !cols.contains("Operator"))
            db.execSQL("ALTER TABLE RecentChCTable ADD COLUMN Operator Text DEFAULT ''");
    }

    private void addFlowDescriptionColumn(SQLiteDatabase db) {
        // This ALTER has no column check ahead of it; existing flows read '' for description.
        db.execSQL("ALTER TABLE Flow ADD COLUMN description Text DEFAULT ''");
    }

    private void addCharityColumns(SQLiteDatabase db) {
        // Each is added only when the getTableColumns check used in the other steps finds it
        // missing. Existing rows get '' in each text column and 0 in RaisedByUs.
        List<String> cols = getTableColumns(db, "Charity");
        if (cols == null || !cols.contains("UUID"))
            db.execSQL(buildAddTextColumnSql("Charity", "UUID"));
        if (cols == null || !cols.contains("Description"))
            db.execSQL(buildAddTextColumnSql("Charity", "Description"));
        if (cols == null || !cols.contains("Category"))
            db.execSQL(buildAddTextColumnSql("Charity", "Category"));
        if (cols == null || !cols.contains("Owner"))
            db.execSQL(buildAddTextColumnSql("Charity", "Owner"));
        if (cols == null || !cols.contains("PlatformName"))
            db.execSQL(buildAddTextColumnSql("Charity", "PlatformName"));
        if (cols == null || !cols.contains("PlatformLogo"))
            db.execSQL(buildAddTextColumnSql("Charity", "PlatformLogo"));
        if (cols == null || !cols.contains("ExternalUrl"))
            db.execSQL(buildAddTextColumnSql("Charity", "ExternalUrl"));
        if (cols == null || !cols.contains("RaisedByUs"))
            db.execSQL(buildAddIntegerColumnSql("Charity", "RaisedByUs"));
        
    }
}
