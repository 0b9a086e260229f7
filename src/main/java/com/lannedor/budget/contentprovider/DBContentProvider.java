/*
 * Serves query, update and delete requests for two SQLite stores: the Archive tables held by
 * DatabaseHelper and the Account, Category and Transes tables held by BudgetDbHelper. A static
 * UriMatcher maps each path under the fixed authority to an integer code. Each method switches on
 * that code to pick a table, an optional where term and which helper's database to use. Unknown
 * codes throw in query and update but return 0 in delete.
 */
package com.lannedor.budget.contentprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.lannedor.budget.database.DatabaseHelper;
import com.lannedor.budget.database2.BudgetDbHelper;

public class DBContentProvider extends ContentProvider {
    private String authority = "";

    public DBContentProvider() {
    }

    public DBContentProvider(String authority) {
        this.authority = authority;
    }


    /**
     * Both helpers are created in onCreate, so every request method depends on it having run.
     * archiveHelper backs the Archive tables and the allAccounts query; budgetHelper backs
     * Account, Category and Transes.
     */
    private DatabaseHelper archiveHelper;
    private BudgetDbHelper budgetHelper;

    private static UriMatcher uriMatcher;

    static {
        // Each collection path has a /# twin. The # wildcard matches only a numeric segment, so
        // by-id codes always carry digits in getLastPathSegment, which query and update paste into
        // an Id= term. For example, archivesCharge/42 yields code 4 and the term Id=42.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.lannedor.budget.contentprovider", "archivesTransfer", 1);
        uriMatcher.addURI("com.lannedor.budget.contentprovider", "archivesTransfer/#", 2);
        uriMatcher.addURI("com.lannedor.budget.contentprovider", "archivesPayaTransfer", 10);
        uriMatcher.addURI("com.lannedor.budget.contentprovider", "archivesPayaTransfer/#", 11);
        // Codes are not contiguous per table (Satna uses 32, 33 and 34), so the switches must be
        // read by code rather than by position.
        uriMatcher.addURI("com.lannedor.budget.contentprovider", "archivesSatnaTransfer", 32);
        uriMatcher.addURI("com.lannedor.budget.contentprovider", "archivesSatnaTransfer/#", 33);
        uriMatcher.addURI("com.lannedor.budget.contentprovider", "archivesPayment", 23);
        uriMatcher.addURI("com.lannedor.budget.contentprovider", "archivesPayment/#", 24);
        uriMatcher.addURI("com.lannedor.budget.contentprovider", "archivesDeposit", 25);
        uriMatcher.addURI("com.lannedor.budget.contentprovider", "archivesDeposit/#", 26);
        uriMatcher.addURI("com.lannedor.budget.contentprovider", "archivesWithdrawal", 27);
        uriMatcher.addURI("com.lannedor.budget.contentprovider", "archivesWithdrawal/#", 28);
        uriMatcher.addURI("com.lannedor.budget.contentprovider", "archivesCharge", 3);
        uriMatcher.addURI("com.lannedor.budget.contentprovider", "archivesCharge/#", 4);
        uriMatcher.addURI("com.lannedor.budget.contentprovider", "archivesPayBill", 5);
        uriMatcher.addURI("com.lannedor.budget.contentprovider", "archivesPayBill/#", 6);
        uriMatcher.addURI("com.lannedor.budget.contentprovider", "archivesPayInsurance", 35);
        uriMatcher.addURI("com.lannedor.budget.contentprovider", "archivesPayInsurance/#", 36);
        uriMatcher.addURI("com.lannedor.budget.contentprovider", "archivesCharity", 7);
        uriMatcher.addURI("com.lannedor.budget.contentprovider", "archivesCharity/#", 8);
        uriMatcher.addURI("com.lannedor.budget.contentprovider", "allAccounts", 9);

        // get first records
        uriMatcher.addURI("com.lannedor.budget.contentprovider", "first_Transfer", 12);
        uriMatcher.addURI("com.lannedor.budget.contentprovider", "first_Paya", 16);
        uriMatcher.addURI("com.lannedor.budget.contentprovider", "first_Satna", 34);
        uriMatcher.addURI("com.lannedor.budget.contentprovider", "first_Payment", 29);
        uriMatcher.addURI("com.lannedor.budget.contentprovider", "first_Deposit", 30);
        uriMatcher.addURI("com.lannedor.budget.contentprovider", "first_Withdrawal", 31);

        uriMatcher.addURI("com.lannedor.budget.contentprovider", "first_Charge", 13);
        uriMatcher.addURI("com.lannedor.budget.contentprovider", "first_PayBill", 14);
        uriMatcher.addURI("com.lannedor.budget.contentprovider", "first_PayInsurance", 37);
        uriMatcher.addURI("com.lannedor.budget.contentprovider", "first_Charity", 15);

        //Budget
        uriMatcher.addURI("com.lannedor.budget.contentprovider", "budgetCategory", 19);
        // Codes 17 to 22 are the ones query sends to budgetHelper; delete accepts only the three
        // collection codes among them.
        uriMatcher.addURI("com.lannedor.budget.contentprovider", "budgetCategory/#", 20);
        uriMatcher.addURI("com.lannedor.budget.contentprovider", "budgetAccount", 17);
        uriMatcher.addURI("com.lannedor.budget.contentprovider", "budgetAccount/#", 18);
        uriMatcher.addURI("com.lannedor.budget.contentprovider", "budgetTransaction", 21);
        uriMatcher.addURI("com.lannedor.budget.contentprovider", "budgetTransaction/#", 22);
    }

    /**
     * Deletes only from the three budget tables, passing the caller's selection and args straight
     * to SQLiteDatabase.delete and returning its count of removed rows; a null selection removes
     * every row. By-id budget paths and all archive paths fall to default and return 0 without
     * touching a database, so budgetAccount/5 deletes nothing.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        String tableName;
        switch (uriMatcher.match(uri)) {
            case 19: tableName = "Category"; break;
            case 17: tableName = "Account"; break;
            case 21: tableName = "Transes"; break;
            default: return 0;
        }
        return budgetHelper.getWritableDatabase().delete(tableName, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {

        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        return null;
    }

    /**
     * Returning true reports a successful load. The helpers are only constructed here; their
     * databases open lazily on the first getReadableDatabase or getWritableDatabase call in a
     * request.
     */
    @Override
    public boolean onCreate() {
        archiveHelper = new DatabaseHelper(getContext());
        budgetHelper = new BudgetDbHelper(getContext());
        return true;
    }

    /**
     * Maps the code to a table and at most one appended where term: collection paths add
     * UserFlag=0, /# paths add Id=<segment>, and first_ paths add nothing. For archive codes the
     * caller's selection and selectionArgs are dropped, so only these terms filter; budget codes
     * pass them through. Example: archivesDeposit gives code 25, table ArchiveDeposit and
     * UserFlag=0 on the archive database.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        // flag marks codes served outside the plain archive branch, and isBill further marks
        // allAccounts; the three-way branch after the switch uses them to pick the database.
        boolean flag = false;
        boolean isBill = false;
        switch (uriMatcher.match(uri)) {

            // Code 16 is first_Paya: like the other first_ codes it sets only the table, so every
            // row comes back in the caller's sortOrder.
            case 16: //Paya
                builder.setTables("ArchivePayaTransfer");
                break;
            case 35: //PayInsurance
                builder.setTables("ArchivePayInsurance");
                builder.appendWhere("UserFlag=0");
                break;
            case 36: //PayInsurance by id
                builder.setTables("ArchivePayInsurance");
                builder.appendWhere("Id=" + uri.getLastPathSegment());
                break;
            case 37: //PayInsurance first
                builder.setTables("ArchivePayInsurance");
                break;
            case 33://satna by id
                builder.setTables("ArchiveSatnaTransfer");
                builder.appendWhere("Id=" + uri.getLastPathSegment());
                break;
            case 34: //satna
                builder.setTables("ArchiveSatnaTransfer");
                break;
            case 32: //satna
                builder.setTables("ArchiveSatnaTransfer");
                builder.appendWhere("UserFlag=0");
                break;
            case 25: //deposit
                builder.setTables("ArchiveDeposit");
                builder.appendWhere("UserFlag=0");
                break;
            case 30: //deposit first
                builder.setTables("ArchiveDeposit");
                break;
            case 26://deposit by id
                builder.setTables("ArchiveDeposit");
                builder.appendWhere("Id=" + uri.getLastPathSegment());
                break;
            case 27: //withdrawal
                builder.setTables("ArchiveWithdrawal");
                builder.appendWhere("UserFlag=0");
                break;
            case 31: //withdrawal first
                builder.setTables("ArchiveWithdrawal");
                break;
            case 28://withdrawal by id
                builder.setTables("ArchiveWithdrawal");
                builder.appendWhere("Id=" + uri.getLastPathSegment());
                break;
            case 23: //payment
                builder.setTables("ArchivePayment");
                builder.appendWhere("UserFlag=0");
                break;
            case 29: //payment first
                builder.setTables("ArchivePayment");
                break;
            case 24://payment by id
                builder.setTables("ArchivePayment");
                builder.appendWhere("Id=" + uri.getLastPathSegment());
                break;
            case 5: //paybill
                builder.setTables("ArchivePayBill");
                builder.appendWhere("UserFlag=0");
                break;
            case 14: //paybill first
                builder.setTables("ArchivePayBill");
                break;
            case 6://paybill by id
                builder.setTables("ArchivePayBill");
                builder.appendWhere("Id=" + uri.getLastPathSegment());
                break;
            // allAccounts sets no table here; the isBill branch below sets Account and reads it
            // from archiveHelper's database rather than budgetHelper's, again ignoring selection.
            case 9:
                isBill = flag = true;
                break;
            case 1: //transfer
                builder.setTables("ArchiveTransfer");
                builder.appendWhere("UserFlag=0");
                break;
            case 12: //transfer first
                builder.setTables("ArchiveTransfer");
                break;
            case 10: //paya transfer
                builder.setTables("ArchivePayaTransfer");
                builder.appendWhere("UserFlag=0");
                break;
            case 11: //paya transfer by id
                builder.setTables("ArchivePayaTransfer");
                builder.appendWhere("Id=" + uri.getLastPathSegment());
                break;
            case 2: //transfer by id
                builder.setTables("ArchiveTransfer");
                builder.appendWhere("Id=" + uri.getLastPathSegment());
                break;
            case 3: //charge
                builder.setTables("ArchiveCharge");
                builder.appendWhere("UserFlag=0");
                break;
            case 13: //charge first
                builder.setTables("ArchiveCharge");
                break;
            case 4: //charge by id
                builder.setTables("ArchiveCharge");
                builder.appendWhere("Id=" + uri.getLastPathSegment());
                break;
            case 7: //charity
                builder.setTables("ArchiveCharity");
                builder.appendWhere("UserFlag=0");
                break;
            case 15: //charity first
                builder.setTables("ArchiveCharity");
                break;
            case 8://charity by id
                builder.setTables("ArchiveCharity");
                builder.appendWhere("Id=" + uri.getLastPathSegment());
                break;
            // Budget cases set flag so the final query runs on budgetHelper's readable database
            // with the caller's selection.
            case 17: //budgetAccount
                builder.setTables("Account");
                flag = true;
                break;
            case 18://budgetAccount by id
                builder.setTables("Account");
                builder.appendWhere("Id=" + uri.getLastPathSegment());
                flag = true;
                break;
            case 19: //budgetCategory
                builder.setTables("Category");
                flag = true;
                break;
            case 20://budgetCategory by id
                builder.setTables("Category");
                builder.appendWhere("Id=" + uri.getLastPathSegment());
                flag = true;
                break;
            case 21: //budgetTransaction
                builder.setTables("Transes");
                flag = true;
                break;
            case 22://budgetTransaction by id
                builder.setTables("Transes");
                builder.appendWhere("Id=" + uri.getLastPathSegment());
                flag = true;
                break;

            // Every code registered in the matcher has a case above, so this fires only for
            // unmatched URIs, which match returns as NO_MATCH (-1).
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        Cursor cursor  = null;
        if (!flag) {
            cursor = builder.query(archiveHelper.getWritableDatabase(), projection, null, null, null, null, sortOrder);
        }
        else if(isBill){
            SQLiteDatabase db = archiveHelper.getWritableDatabase();
            builder.setTables("Account");
            cursor = builder.query(db, projection, null, null, null, null, sortOrder);
        }
        else {
            // The only branch that honours the caller's selection and selectionArgs.
            cursor =  builder.query(budgetHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
        }
        return cursor;


    }

    /**
     * Updates one archive row by id. Only the ten /# archive codes are accepted, the where term is
     * built from the numeric last segment, and the caller's selection and args are ignored.
     * Returns the number of rows changed, which is 0 when no row has that Id. Budget by-id codes
     * 18, 20 and 22 and every collection path throw, unlike delete, which returns 0.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // The writable archive database is obtained before the code is checked, so an unknown URI
        // still opens it before the throw.
        SQLiteDatabase db = archiveHelper.getWritableDatabase();
        int count;
        switch (uriMatcher.match(uri)) {

            case 2: //transferById
                // For example, archivesTransfer/15 updates the ArchiveTransfer row whose Id is 15.
                count = db.update("ArchiveTransfer", values, "Id=" + uri.getLastPathSegment(), null);
                break;
            case 11: //transferById
                count = db.update("ArchivePayaTransfer", values, "Id=" + uri.getLastPathSegment(), null);
                break;
            case 33: //updatesatna
                count = db.update("ArchiveSatnaTransfer", values, "Id=" + uri.getLastPathSegment(), null);
                break;
            case 6: //updatePayBill
                count = db.update("ArchivePayBill", values, "Id=" + uri.getLastPathSegment(), null);
                break;
            case 36: //updatePayInsurance
                count = db.update("ArchivePayInsurance", values, "Id=" + uri.getLastPathSegment(), null);
                break;
            case 4:
                count = db.update("ArchiveCharge", values, "Id=" + uri.getLastPathSegment(), null);
                break;
            case 24:
                count = db.update("ArchivePayment", values, "Id=" + uri.getLastPathSegment(), null);
                break;
            case 26:
                count = db.update("ArchiveDeposit", values, "Id=" + uri.getLastPathSegment(), null);
                break;
            case 28:
                count = db.update("ArchiveWithdrawal", values, "Id=" + uri.getLastPathSegment(), null);
                break;
            case 8: //charityById
                count = db.update("ArchiveCharity", values, "Id=" + uri.getLastPathSegment(), null);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        return count;
    }
}
