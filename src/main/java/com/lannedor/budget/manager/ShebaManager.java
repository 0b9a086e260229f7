package com.lannedor.budget.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.lannedor.budget.model.ArchiveEntry;
import com.lannedor.budget.model.ArchiveItem;
import com.lannedor.budget.model.RankedEntry;
import com.lannedor.budget.model.TransferTarget;
import com.lannedor.budget.util.AppLog;

import java.util.ArrayList;
import java.util.List;
import com.lannedor.budget.ServerConfig;
import com.lannedor.budget.database.BaseDao;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;

/**
 * Database Table 'Destination' is used to save destination accounts
 * and maintain accompanied data of the destination account
 *
 * Destination table columns are as follows:
 * 1.Number    : is the number of the destination
 * 2.id        : is the id of the destination
 * 3.ownerId   : is the id of the Owner of the destination
 * 4.Priority  : is the priority of usage of the destination
 */
public class ShebaManager extends BaseDao {
    private static ShebaManager instance;

    public static synchronized ShebaManager getInstance() {
        if (instance == null) {
            instance = new ShebaManager(ServerConfig.getInstance().getContext());
            instance.open();
        }
        return instance;
    }

    /**
     * readDestination reads by position, so this order must hold: 0 Number, 2 ownerId, 3 Priority.
     */
    private String[] columns = {"Number", "id", "ownerId", "Priority"};

    public ShebaManager(Context context) {
        super(context);
    }

    /**
     * Inserts a destination
     * @param entry           : is the destination to be inserted.
     * @return long           : This method Returns the id of the inserted row
     * @throws android.database.SQLException : This method Throws error if the row cannot be inserted
     */
    public long insertDestination(RankedEntry entry) throws SQLException {
        // Key goes to Number, weight to ownerId and score to Priority, the same mapping
        // readDestination reverses. insertOrThrow raises SQLException instead of returning -1.
        ContentValues initialValues = new ContentValues();
        initialValues.put("Number", entry.getKey());
        initialValues.put("ownerId", entry.getWeight());
        initialValues.put("Priority", entry.getScore());

        long rowId = database.insertOrThrow("Destination", null, initialValues);
        AppLog.debug(getClass(), "destination inserted with id: " + rowId);
        return rowId;
    }

    /**
     * Selects a destination with the supplied destinationNumber
     * @param destinationNumber    : is the destinationNumber of the destination to be returned.
     * @return RankedEntry         : This method Returns the first matching destination or null
     */
    public RankedEntry getShebaByName(String destinationNumber) throws SQLException, NullPointerException {
        RankedEntry rankedEntry = null;
        String selectQuery = "Number = ?";
        // "" + destinationNumber turns a null argument into the text "null", so a null number
        // matches only rows holding that literal text.
        Cursor cursor = database.query("Destination", columns, selectQuery,
                new String[]{"" + destinationNumber}, null, null, null);
        cursor.moveToFirst();

        if (!cursor.isAfterLast()) {
            rankedEntry = readDestination(cursor);
            cursor.moveToNext();
        }
        AppLog.debug(getClass(), "destination Returned with no " + destinationNumber);
        cursor.close();
        return rankedEntry;
    }

    /**
     * get the highest destination priority
     * @return int                      : highest priority, or 0 if there is no destination
     */
    public int countShebas() {
        int lastPriority = 0;
        // Sorted by Priority descending, so the first row holds the highest value; an empty table
        // returns 0.
        Cursor cursor = database.query("Destination", columns, null, null, null, null, "Priority DESC");

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                RankedEntry rankedEntry = readDestination(cursor);
                lastPriority = rankedEntry.getScore();
            }
            AppLog.debug(getClass(), "last destination priority returned");
            cursor.close();
        }
        return lastPriority;
    }

    public List<ArchiveEntry> getTransactionsByType(TransferTarget type) {
        // UsageAs holds the 0-based ordinal, read back with TransferTarget.values()[UsageAs]. Rows
        // come out lowest Priority first, and the owner name is copied into both the item and the
        // entry.
        String selectQuery = "SELECT O.Id,O.Name,O.contactType,O.UsageAs,A.id,A.Number," +
                "A.ownerId,A.Priority" +
                " FROM Owner O" +
                " INNER JOIN Destination A" +
                " ON O.Id=A.ownerId" +
                " WHERE O.UsageAs=" + type.ordinal() +
                " order by Priority ASC";

        List<ArchiveEntry> archives = new ArrayList<>();
        Cursor cursor = database.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                ArchiveItem archiveItem = new ArchiveItem();
                archiveItem.setId(cursor.getInt(0));
                archiveItem.setName(cursor.getString(1));
                archiveItem.setContactType(cursor.getInt(2));
                archiveItem.setUsage(TransferTarget.values()[cursor.getInt(3)]);

                RankedEntry rankedEntry = new RankedEntry();
                rankedEntry.setKey(cursor.getString(5));
                rankedEntry.setWeight(cursor.getInt(6));
                rankedEntry.setScore(cursor.getInt(7));
                rankedEntry.setName(cursor.getString(1));

                archives.add(new ArchiveEntry(archiveItem, rankedEntry));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return archives;
    }

    /**
     * Returns the same result shape as getByUsageType, also filtered by contactType, with both
     * values passed as bound string arguments.
     */
    public List<ArchiveEntry> getTransactionsByTypeAndId(int contacType, TransferTarget type) {
        List<ArchiveEntry> archives = new ArrayList<>();

        Cursor cursor = database.rawQuery("SELECT O.Id,O.Name,O.contactType,O.UsageAs,A.id,A.Number," +
                        "A.ownerId,A.Priority" +
                        " FROM Owner O" +
                        " INNER JOIN Destination A" +
                        " ON O.Id=A.ownerId" +
                        " WHERE O.contactType=?" +
                        " and UsageAs=?" +
                        " order by Priority ASC",
                new String[]{"" + contacType, "" + type.ordinal()});

        if (cursor.moveToFirst()) {
            do {
                ArchiveItem archiveItem = new ArchiveItem();
                archiveItem.setId(cursor.getInt(0));
                archiveItem.setName(cursor.getString(1));
                archiveItem.setContactType(cursor.getInt(2));
                archiveItem.setUsage(TransferTarget.values()[cursor.getInt(3)]);

                RankedEntry rankedEntry = new RankedEntry();
                rankedEntry.setKey(cursor.getString(5));
                rankedEntry.setWeight(cursor.getInt(6));
                rankedEntry.setScore(cursor.getInt(7));
                rankedEntry.setName(cursor.getString(1));

                archives.add(new ArchiveEntry(archiveItem, rankedEntry));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return archives;
    }


    /**
     * Selects a destination with the supplied ownerId
     * @param ownerId    : is the ownerId of the destination to be returned.
     * @return RankedEntry : This method Returns the first matching destination or null
     */
    public RankedEntry getByOwnerId(int ownerId) throws SQLException, NullPointerException {
        RankedEntry rankedEntry = null;
        // The owner id is compared as quoted text. Only the first matching row is returned, and
        // null when none matches.
        String selectQuery = "ownerId = '" + ownerId + "'";
        Cursor cursor = database.query("Destination", columns, selectQuery, null, null, null, null);
        cursor.moveToFirst();

        if (!cursor.isAfterLast()) {
            rankedEntry = readDestination(cursor);
            cursor.moveToNext();
        }
        AppLog.debug(getClass(), "destination Returned with ownerId " + ownerId);
        cursor.close();
        return rankedEntry;
    }

    /**
     * Reads the Destination columns of the cursor into a RankedEntry, with the name of its Owner
     * @param cursor : is the current row cursor while rows are read
     * @return RankedEntry : returns the destination of the current row
     */
    private RankedEntry readDestination(Cursor cursor) {
        // Runs one Owner query per destination. A missing owner gives an empty name rather than
        // null.
        RankedEntry rankedEntry;
        String number = cursor.getString(0);
        int ownerId = cursor.getInt(2);
        int priority = cursor.getInt(3);

        Cursor cursor2 = database.query("Owner", new String[]{"Name"},
                "Id=?",
                new String[]{"" + ownerId},
                null, null, null);
        String name = "";
        if (cursor2.moveToFirst()) {
            name = cursor2.getString(0);
        }
        cursor2.close();
        rankedEntry = new RankedEntry(number, name, ownerId, priority);

        return rankedEntry;
    }

    /**
     * Delete a Destination with the supplied destinationNumber
     * @param destinationNumber : the destination Number to remove.
     * @return int : the number of deleted rows
     */
    public int deleteByNumber(String destinationNumber) {
        // Removes every row with that number and returns 0 when none has it.
        return database.delete("Destination", "Number=?", new String[]{"" + destinationNumber});
    }

    /**
     * Updates Priority of the destination specified by destinationNumber
     * @param destinationNumber : is the number of the destinationNumber to be updated .
     */
    public void setShebaStatus(String destinationNumber, int priority) {
        // Every row with that number gets the new priority. Nothing changes when none matches.
        ContentValues values = new ContentValues();
        values.put("Priority", priority);
        database.update("Destination", values, "Number=?", new String[]{destinationNumber});
        AppLog.debug(getClass(), "destination priority updated with number " + destinationNumber);
    }

    /**
     * Stores the owner first; the destination row keeps the owner's id as its weight.
     */
    public long addShebaAccount(RankedEntry entry, ArchiveItem owner) throws SQLException {
        entry.setWeight(AccountOwnerManager.getInstance().insertOwner(owner));
        return insertDestination(entry);
    }

    /**
     * Removes the destination and its owner row.
     */
    public void deleteShebaAccount(String destinationNumber, int ownerId) {
        deleteByNumber(destinationNumber);
        AccountOwnerManager.getInstance().deleteOwner(ownerId);
    }

    /**
     * The saved destinations of this contact type (1 account, 2 card, 5 sheba), lowest Priority
     * first.
     */
    private List<RankedEntry> getDestinations(int contactType) {
        List<RankedEntry> entries = new ArrayList<>();
        for (ArchiveEntry entry : getTransactionsByTypeAndId(contactType, TransferTarget.dst))
            entries.add(entry.getInfo());
        return entries;
    }

    public List<RankedEntry> getTopShebaAccounts() {
        return getDestinations(5);
    }

    public List<RankedEntry> getPrimaryShebaAccounts() {
        return getDestinations(1);
    }

    public List<RankedEntry> getDestinationShebaAccounts() {
        return getDestinations(2);
    }

    /**
     * The numbers of the saved destination cards.
     */
    public String[] getDestinationShebaNames() {
        List<RankedEntry> entries = getDestinations(2);
        String[] names = new String[entries.size()];
        for (int i = 0; i < names.length; i++)
            names[i] = entries.get(i).getKey();
        return names;
    }

    /**
     * The numbers of all saved destinations whose owner has this usage.
     */
    public String[] getShebaNamesByType(TransferTarget type) {
        List<ArchiveEntry> entries = getTransactionsByType(type);
        String[] names = new String[entries.size()];
        for (int i = 0; i < names.length; i++)
            names[i] = entries.get(i).getInfo().getKey();
        return names;
    }

    /**
     * Writes the saved destinations to the sheet, one row each: name and number.
     */
    public void writeShebaSheet(WritableSheet sheet, Context context) throws WriteException {
        List<ArchiveEntry> entries = getTransactionsByType(TransferTarget.dst);
        for (int i = 0; i < entries.size(); i++) {
            sheet.addCell(new Label(0, i, entries.get(i).getItem().getTitle()));
            sheet.addCell(new Label(1, i, entries.get(i).getInfo().getKey()));
        }
    }
}
