package com.lannedor.budget.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lannedor.budget.database.LegacyDataMigrator;
import com.lannedor.budget.model.BankCard;

import java.util.List;

/**
 * Start-up work on the local database: seeding the Sequence table, moving the data of the old
 * database files over, and choosing a default account.
 */
public class DatabaseInitializer {

    /**
     * Adds the Sequence row SequenceManager.nextTransactionSequence counts on, unless it is there.
     */
    public static void insertSequenceRow(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("Tag", SequenceManager.TRANSACTION_TAG);
        values.put("Value", 0);
        db.insertWithOnConflict("Sequence", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * Moves the rows of the old mbanking.db and archive.db files into the current database when
     * the old main file is still on the device.
     */
    public static void initialize(Context context) {
        if (context.getDatabasePath("mbanking.db").exists())
            new LegacyDataMigrator(context).migrate();
    }

    /**
     * With no default account set, the first valid account becomes the default.
     */
    public static void seedDefaultAccount() {
        BankAccountManager accounts = BankAccountManager.getInstance();
        if (accounts.getDefaultAccountId() != 0)
            return;
        List<BankCard> valid = accounts.getSecondaryAccounts();
        if (!valid.isEmpty())
            accounts.insertDefaultAccount(valid.get(0).getSequence());
    }
}
