package com.lannedor.budget.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.lannedor.calendar.DateConverter;
import com.lannedor.budget.model.Installment;
import com.lannedor.budget.model.ScheduledPayment;
import com.lannedor.budget.model.TransferType;
import com.lannedor.budget.util.AppLog;

import java.util.ArrayList;
import java.util.List;
import com.lannedor.budget.ServerConfig;
import com.lannedor.budget.database.BaseDao;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;


/**
 * Data access for loans in the Loan table and their installments in LoanItem. An installment is
 * linked to its loan by LoanItem.LoanId, which matches Loan.Id.
 */
public class LoanManager extends BaseDao {
    private static LoanManager instance;

    public static synchronized LoanManager getInstance() {
        if (instance == null) {
            instance = new LoanManager(ServerConfig.getInstance().getContext());
            instance.open();
        }
        return instance;
    }


    //region Constructor & Variables

    private String[] columns = new String[]{
            "Id", //0
            "Owner", //contact
            "Amount",
            "Destination",
            "FirstDeadline", //first deadline
            "Count",
            "Behalf",
            "TransferType"
    };

    /**
     * insertItem and updateItem write through indexes 1 to 3 of this array, so reordering it
     * changes which column each value goes to.
     */
    private String[] itemColumns = new String[]{
            "Id", //0
            "Deadline", //day
            "LoanId",
            "Number"
    };

    public LoanManager(Context context) {
        super(context);
    }

    //endregion

    //region Public Methods

    public long addLoan(ScheduledPayment loan) throws SQLException{
        ContentValues contentValues = new ContentValues();
        contentValues.put("Owner", loan.getContactId());
        contentValues.put("Amount", loan.getAmount());
        contentValues.put("Destination", loan.getDestination());
        contentValues.put("FirstDeadline", loan.getDueDate());
        contentValues.put("Count", loan.getSourceId());
        contentValues.put("Behalf", loan.getBehalf());
        contentValues.put("TransferType", loan.getType().name());
        // Only the Loan row is written here. Installments are added separately through insertItem.
        long id = database.insertOrThrow("Loan", null, contentValues);
        AppLog.debug(getClass(), "Loan inserted with id: " + id);
        return id;
    }

    public List<ScheduledPayment> getLoans() throws SQLException,
            NullPointerException {
        List<ScheduledPayment> list = new ArrayList<>();
        Cursor cursor = database.query("Loan", columns, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                ScheduledPayment loan = fromCursor(cursor);
                // A row that fails to map still adds a null entry to the list, and no installments
                // are loaded for it.
                if (loan != null) {
                    String whereClause = "LoanId=?";
                    String[] whereArgs = new String[]{"" + loan.getId()};
                    // This runs one extra query per loan. itemsFromCursor closes the inner cursor.
                    List<Installment> items = itemsFromCursor(
                            database.query("LoanItem", itemColumns, whereClause, whereArgs,
                                    null, null, null));
                    loan.setSchedule(items);
                }
                list.add(loan);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    public ScheduledPayment getLoan(long id){
        String whereClause = "Id=?";
        String[] whereArgs = new String[]{"" + id};
        Cursor cursor = database.query("Loan", columns, whereClause, whereArgs, null, null, null);
        ScheduledPayment loan = null;
        // Returns null when no row has this Id or when the row fails to map.
        if(cursor.moveToFirst()){
            loan = fromCursor(cursor);
            if (loan != null) {
                String _whereClause = "LoanId=?";
                String[] _whereArgs = new String[]{"" + id};
                List<Installment> items = itemsFromCursor(
                        database.query("LoanItem", itemColumns, _whereClause, _whereArgs,
                                null, null, null));
                loan.setSchedule(items);
            }
            cursor.close();
        } else {
            cursor.close();
        }
        return loan;
    }

    /**
     * Closes the cursor it is given, so callers must not use it afterwards. Returns an empty list
     * when there are no rows.
     */
    private List<Installment> itemsFromCursor(Cursor cursor) {
        ArrayList<Installment> list = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                list.add(itemFromCursor(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    private Installment itemFromCursor(Cursor cursor) {
        return new Installment(
                cursor.getInt(cursor.getColumnIndex("Id")),
                cursor.getLong(cursor.getColumnIndex("Deadline")),
                cursor.getInt(cursor.getColumnIndex("LoanId")),
                cursor.getInt(cursor.getColumnIndex("Number"))
        );
    }

    /**
     * Any exception while building the object is swallowed and null is returned. For example,
     * valueOf throws when the stored TransferType text is not an exact constant name, and such a
     * row becomes null.
     */
    private ScheduledPayment fromCursor(Cursor cursor) {
        ScheduledPayment loan = null;
        try {
            loan = new ScheduledPayment(
                    cursor.getInt(cursor.getColumnIndex("Id")),
                    cursor.getInt(cursor.getColumnIndex("Count")),
                    cursor.getInt(cursor.getColumnIndex("Owner")),
                    cursor.getString(cursor.getColumnIndex("Amount")),
                    cursor.getString(cursor.getColumnIndex("Destination")),
                    cursor.getLong(cursor.getColumnIndex("FirstDeadline")),
                    cursor.getString(cursor.getColumnIndex("Behalf")),
                    TransferType.valueOf(
                            cursor.getString(cursor.getColumnIndex("TransferType")))
            );
        } catch (Exception e) {
        }
        return loan;
    }

    /**
     * Returns the argument unchanged, not the number of rows deleted.
     */
    public int removeLoan(int loanId) {
        String whereClause = "Id=?";
        String[] whereArgs = new String[] {"" + loanId};
        database.delete("Loan", whereClause, whereArgs);
        return loanId;
    }

    public void deleteItemsFromDeadline(int loanId, long deadline) {
        // The given deadline is inclusive: installments on that day and later are deleted, and
        // earlier ones are kept.
        String whereClause = "LoanId=? and Deadline>=?";
        String[] whereArgs = new String[] { "" + loanId, "" + deadline };
        database.delete("LoanItem", whereClause, whereArgs);
    }

    public List<Installment> getLoanItems() throws SQLException,
            NullPointerException {
        // from one day ago to 7 days ahead
        long today = DateConverter.persianFieldsToJulianDay(DateConverter.nowPersian());
        String whereClause = "Deadline>=? and Deadline<=?";
        // This uses the same window as the financial calendar: today minus 1 through today plus 7,
        // both inclusive, with the latest deadline first.
        String[] whereArgs = new String[] { "" + (today-1), "" + (today+7) };
        Cursor cursor = database.query("LoanItem", itemColumns, whereClause, whereArgs, null, null, "Deadline DESC");
        return itemsFromCursor(cursor);
    }

    public long insertItem(Installment item) {
        ContentValues contentValues = new ContentValues();
        // Values are written by position: Deadline, then LoanId, then Number. Id is assigned by
        // the database.
        contentValues.put(itemColumns[1], item.getDueDate());
        contentValues.put(itemColumns[2], item.getAmount());
        contentValues.put(itemColumns[3], item.getStatus());
        long id = database.insertOrThrow("LoanItem", null, contentValues);
        AppLog.debug(getClass(), "Loan item inserted with id: " + id);
        return id;
    }

    public Installment getItem(long loanId, long itemId) {
        String whereClause = "LoanId=? and Id=?";
        String[] whereArgs = new String[] { "" + loanId, "" + itemId };
        Cursor cursor = database.query("LoanItem",
                itemColumns, whereClause, whereArgs, null, null, null);
        // Returns the first match. Returns null when the loan has no installment with this Id.
        if (cursor.moveToFirst()) {
            Installment item = itemFromCursor(cursor);
            cursor.close();
            return item;
        } else {
            cursor.close();
        }
        return null;
    }

    public List<Installment> getItemsByLoan(int loanId) {
        return itemsFromCursor(
                database.query("LoanItem",
                        itemColumns, "LoanId=? ", new String[]{"" + loanId}, null, null, null)
        );
    }

    public void updateItem(Installment item) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(itemColumns[1], item.getDueDate());
        contentValues.put(itemColumns[2], item.getAmount());
        contentValues.put(itemColumns[3], item.getStatus());
        // The row is chosen by Id equal to item.getNumber(), and that value is concatenated into
        // the SQL rather than bound.
        database.update("LoanItem", contentValues, "Id="+item.getNumber(), null);
    }

    public void updateLoan(ScheduledPayment loan) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(columns[1], loan.getContactId());
        contentValues.put(columns[2], loan.getAmount());
        contentValues.put(columns[3], loan.getDestination());
        contentValues.put(columns[4], loan.getDueDate());
        contentValues.put(columns[5], loan.getSourceId());
        contentValues.put(columns[6], loan.getBehalf());
        contentValues.put(columns[7], loan.getType().name());
        // All seven non-key columns are overwritten. The row is chosen by loan.getId().
        database.update("Loan", contentValues, "Id="+loan.getId(), null);
    }

    public List<ScheduledPayment> getByOwner(int contactId) {
        List<ScheduledPayment> list = new ArrayList<>();
        // Loading works as in getAll, filtered on Owner, and rows that fail to map still add null
        // entries.
        Cursor cursor = database.query("Loan", columns, "Owner="+contactId, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                ScheduledPayment loan = fromCursor(cursor);
                if (loan != null) {
                    String whereClause = "LoanId=?";
                    String[] whereArgs = new String[]{"" + loan.getId()};
                    List<Installment> items = itemsFromCursor(
                            database.query("LoanItem", itemColumns, whereClause, whereArgs,
                                    null, null, null));
                    loan.setSchedule(items);
                }
                list.add(loan);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }
    //endregion

    public void deleteLoansByOwner(int contactId) {
        for (ScheduledPayment loan : getByOwner(contactId)) {
            if (loan != null)
                removeLoan(loan.getId());
        }
    }

    public Installment getLoanItem(ScheduledPayment loan, int itemId) {
        return getItem(loan.getId(), itemId);
    }

    /**
     * Stores an installment of the loan due at deadline with the count of installments left from
     * it on; insertItem writes the loan id and that count through the item's amount and status.
     */
    public int addLoanItem(ScheduledPayment loan, int remaining, long deadline) {
        return (int) insertItem(new Installment(0, deadline, loan.getId(), remaining));
    }

    /**
     * Keeps only the first count installments: the loan's count becomes count and the items from
     * the given item's deadline on are removed.
     */
    public void updateLoanSchedule(int loanId, int itemId, int count) {
        Installment item = getItem(loanId, itemId);
        if (item != null)
            deleteItemsFromDeadline(loanId, item.getDueDate());
        ScheduledPayment loan = getLoan(loanId);
        if (loan != null) {
            loan.setSourceId(count);
            updateLoan(loan);
        }
    }

    /**
     * Writes every loan to the sheet, one row each with its description.
     */
    public void exportLoansToSheet(WritableSheet sheet, Context context) throws WriteException {
        List<ScheduledPayment> loans = getLoans();
        for (int i = 0; i < loans.size(); i++)
            sheet.addCell(new Label(0, i, loans.get(i).describe(context)));
    }
}
