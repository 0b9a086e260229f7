package com.lannedor.budget.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.lannedor.c.a.message.TextField;
import com.lannedor.budget.model.ArchiveItem;
import com.lannedor.budget.model.BankCard;
import com.lannedor.budget.model.Statement;
import com.lannedor.budget.model.StatementItem;
import com.lannedor.budget.model.ValidationState;
import com.lannedor.budget.util.AppLog;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import com.lannedor.budget.ServerConfig;
import com.lannedor.budget.database.BaseDao;

/**
 * Covers the Account and DefaultAccount tables. Every method assumes open() has already run.
 */
public class BankAccountManager extends BaseDao {
    private static BankAccountManager instance;

    public static synchronized BankAccountManager getInstance() {
        if (instance == null) {
            instance = new BankAccountManager(ServerConfig.getInstance().getContext());
            instance.open();
        }
        return instance;
    }


    /**
     * fromCursor reads these columns by index 0 to 8, so reordering them breaks the mapping.
     */
    private String[] accountColumns = {"ID", "AccountNumber", "OwnerId", "Balance", "BalanceTime", "debit", "ResponseType", "Priority", "validityType"};
    /**
     * getDefaultAccountId reads index 1, the AccId column.
     */
    private String[] defaultAccountColumns = {"ID", "AccId"};

    public BankAccountManager(Context context) {
        super(context);
    }

    /**
     * Throws SQLException on failure instead of returning -1. validityType stores the enum
     * ordinal, so reordering ValidationState changes the meaning of stored rows.
     */
    public long insert(BankCard card) throws SQLException {
        ContentValues cv = new ContentValues();
        cv.put("AccountNumber", card.getAccountNumber());
        cv.put("OwnerId", card.getOwnerId());
        cv.put("Balance", card.getBalance());
        cv.put("BalanceTime", card.getLastUpdate());
        cv.put("debit", card.getBalanceType());
        cv.put("ResponseType", card.getCategory());
        cv.put("Priority", card.getId());
        cv.put("validityType", card.getState().ordinal());
        long id = database.insertOrThrow("Account", null, cv);
        AppLog.debug(getClass(), "Account inserted with id: " + id);
        return id;
    }

    public List<BankCard> getSecondaryAccounts() throws SQLException, NullPointerException {

        List<BankCard> list = new ArrayList<BankCard>();

        // Keeps only rows whose stored ordinal equals that of valid, ordered by ascending
        // Priority.
        Cursor cursor = database.query("Account", accountColumns, "validityType=?", new String[]{"" + ValidationState.valid.ordinal()}, null, null, "Priority");
        // On an empty result, moveToFirst leaves the cursor after the last row, so the loop body
        // never runs.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            list.add(fromCursor(cursor));

            cursor.moveToNext();

        }

        AppLog.debug(getClass(), "All Valid Accounts Returned , count = " + list.size());

        cursor.close();
        return list;
    }

    public List<BankCard> getAccounts() throws SQLException, NullPointerException {

        List<BankCard> list = new ArrayList<BankCard>();
        Cursor cursor = database.query("Account", accountColumns, null, null, null, null, "Priority");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            BankCard account = fromCursor(cursor);
            list.add(account);
            cursor.moveToNext();
        }

        AppLog.debug(getClass(), "All Accounts Returned , count = " + list.size());

        cursor.close();
        return list;
    }


    /**
     * Sorted descending, so the first row holds the highest Priority. Returns 0 when the table is
     * empty.
     */
    public int getLastPriority() {
        int lastPriority = 0;
        Cursor cursor = database.query("Account", accountColumns, null, null, null, null, "Priority DESC");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                BankCard card = fromCursor(cursor);
                lastPriority = card.getId();
            }
            AppLog.debug(getClass(), "last account priority returned");
            cursor.close();
        }
        return lastPriority;
    }


    /**
     * Fetches only the ID column. True as soon as one valid row exists.
     */
    public boolean hasAccounts() throws SQLException {

        Cursor cursor = database.query("Account", new String[]{"ID"}, "validityType=?", new String[]{"" + ValidationState.valid.ordinal()}, null, null, null);

        boolean has = cursor.moveToFirst();

        cursor.close();

        return has;

    }

    /**
     * Matches the number as its decimal string, for example 1234 becomes "1234".
     */
    public BankCard getAccountById(long accountNumber) throws SQLException {

        return getAccountByNumber("" + accountNumber);
    }

    public BankCard getAccountByNumber(String accountNumber) throws SQLException {

        BankCard card = null;

        String selection = "AccountNumber=?";
        Cursor cursor = database.query("Account", accountColumns, selection, new String[]{accountNumber}, null, null, null);
        cursor.moveToFirst();
        // Returns only the first matching row if several match, and null when none do.
        if (cursor.getCount() > 0) {

            card = fromCursor(cursor);
        }


        AppLog.debug(getClass(), "Accounts Returned with no " + accountNumber);

        cursor.close();
        return card;
    }

    public BankCard findByOwnerId(int ownerId) {

        BankCard card = null;


        Cursor cursor = database.query("Account", accountColumns, "OwnerId=?", new String[]{"" + ownerId}, null, null, null);

        cursor.moveToFirst();
        // Returns only the first row for this owner if several exist, and null when none do.
        if (cursor.getCount() > 0) {

            card = fromCursor(cursor);

        }

        cursor.close();

        return card;
    }

    public BankCard getAccountAt(int cardId) {

        BankCard card = null;


        Cursor cursor = database.query("Account", accountColumns, "ID=?", new String[]{"" + cardId}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {

                card = fromCursor(cursor);

            }

            cursor.close();
        }

        return card;

    }

    /**
     * Returns the number of rows removed, 0 if none matched.
     */
    public int deleteByAccountNumber(long accountNumber) {

        return database.delete("Account", "AccountNumber=?", new String[]{"" + accountNumber});

    }

    /**
     * Reads columns by position, so it depends on the order of accountColumns. It also runs a
     * second query per row to fetch the owner name.
     */
    private BankCard fromCursor(Cursor cursor) {

        int cardId = cursor.getInt(0);
        long accountNumber = cursor.getLong(1);
        int ownerId = cursor.getInt(2);
        long balance = cursor.getLong(3);
        String time = cursor.getString(4);
        int debit = cursor.getInt(5);
        int category = cursor.getInt(6);
        int priority = cursor.getInt(7);
        // The stored ordinal indexes ValidationState.values(). A value outside that range throws.
        ValidationState state = ValidationState.values()[cursor.getInt(8)];


        Cursor ownerCursor = database.query("Owner", new String[]{"Name"}, "Id=?", new String[]{"" + ownerId}, null, null, null);
        // Assumes a matching Owner row exists. With none, getString on the empty cursor throws.
        ownerCursor.moveToFirst();
        String ownerName = ownerCursor.getString(0);
        ownerCursor.close();

        return new BankCard(priority, cardId, accountNumber, ownerId, balance, time, ownerName, debit, state, category);

    }

    /**
     * Updates every Account row with this owner and returns how many changed.
     */
    public int updateBalance(final int ownerId, long newBalance, String newBalanceTime, int debit) {

        ContentValues cv = new ContentValues();
        cv.put("Balance", newBalance);
        cv.put("BalanceTime", newBalanceTime);
        cv.put("debit", debit);

        int result = database.update("Account", cv, "OwnerId=?", new String[]{"" + ownerId});

        AppLog.debug(getClass(), "UPDATED " + result + " Row with ownerId: " + ownerId + " balance: " + newBalance + " time: " + newBalanceTime);

        return result;
    }

    public void setAccountStatus(long cardNum, int priority) {
        ContentValues cv = new ContentValues();
        cv.put("Priority", priority);
        // The count of updated rows is discarded, so an unknown card number passes silently.
        database.update("Account", cv, "AccountNumber=?", new String[]{cardNum + ""});
        AppLog.debug(getClass(), "account priority updated with cardNum: " + cardNum);
    }

    /**
     * Insert errors are caught and reported as false rather than thrown.
     */
    public boolean insertDefaultAccount(int accId) throws SQLException {
        boolean result = true;
        ContentValues cv = new ContentValues();
        cv.put("AccId", accId);
        try {
            long id = database.insertOrThrow("DefaultAccount", null, cv);
            AppLog.debug(getClass(), "Default Account inserted with id: " + id);
        } catch (SQLException e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * With no where clause, every DefaultAccount row gets this AccId. The return value is the
     * count of updated rows, not an id, and is 0 when the table is empty.
     */
    public long updateDefaultAccount(int accId) throws SQLException {

        ContentValues cv = new ContentValues();
        cv.put("AccId", accId);
        long id = database.update("DefaultAccount", cv, null, null);
        AppLog.debug(getClass(), "Default Account updated with accountId: " + accId);
        return id;
    }

    public void deleteDefaultAccount() {

        // The condition 1=1 matches every row, so this clears the table.
        database.delete("DefaultAccount", "1=1", null);
    }

    /**
     * Reads only the first row. A result of 0 means no default is set.
     */
    public int getDefaultAccountId() {
        int defaultAccountId = 0;
        Cursor cursor = database.query("DefaultAccount", defaultAccountColumns, null, null, null, null, null);
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {

            defaultAccountId = cursor.getInt(1);
            cursor.moveToNext();

        }
        if (defaultAccountId == 0) {
            AppLog.debug(getClass(), "no DefaultAccount Returned   ");
        } else {
            AppLog.debug(getClass(), "DefaultAccount Returned with no " + defaultAccountId);
        }
        cursor.close();


        return defaultAccountId;
    }


    /**
     * With no default set, this looks up ID 0 and returns null unless such a row exists.
     */
    public BankCard getDefaultAccount() {
        return getAccountAt(getDefaultAccountId());

    }

    public BankCard[] getAccountArray() {
        List<BankCard> accounts = getAccounts();
        return accounts.toArray(new BankCard[accounts.size()]);
    }

    /**
     * The account numbers of all stored accounts, in the order getAccounts returns them.
     */
    public long[] getAccountIds() {
        List<BankCard> accounts = getAccounts();
        long[] ids = new long[accounts.size()];
        for (int i = 0; i < ids.length; i++)
            ids[i] = accounts.get(i).getAccountNumber();
        return ids;
    }

    public int countAccounts() {
        return (int) DatabaseUtils.queryNumEntries(database, "Account");
    }

    /**
     * Stores the owner first and links the new account row to the owner's id.
     */
    public long insertAccount(BankCard card, ArchiveItem owner) throws SQLException {
        card.setOwnerId(AccountOwnerManager.getInstance().insertOwner(owner));
        return insert(card);
    }

    /**
     * Makes the account with this row ID the default one. The DefaultAccount row goes away with
     * its account, so it is added again when there is none to update.
     */
    public boolean setDefaultAccount(int accId) {
        if (updateDefaultAccount(accId) > 0)
            return true;
        return insertDefaultAccount(accId);
    }

    /**
     * Removes the account and its owner row.
     */
    public void clearUnusedAccount(long accountNumber, int ownerId) {
        deleteByAccountNumber(accountNumber);
        AccountOwnerManager.getInstance().deleteOwner(ownerId);
    }

    /**
     * The IBAN (sheba) of an account of this bank: "IR", the two check digits, the bank code 018
     * and the account number padded with zeros to 19 digits.
     */
    public String formatIban(long accountNumber) {
        return formatIban("" + accountNumber);
    }

    public String formatIban(String accountNumber) {
        StringBuilder bban = new StringBuilder("018");
        for (int i = accountNumber.length(); i < 19; i++)
            bban.append('0');
        bban.append(accountNumber);
        // ISO 7064 mod 97-10: the country code moves behind the number with I = 18, R = 27 and
        // check digits 00, and the check digits are 98 minus the remainder.
        int check = 98 - new BigInteger(bban + "182700").mod(BigInteger.valueOf(97)).intValue();
        return "IR" + (check < 10 ? "0" : "") + check + bban;
    }

    /**
     * The stored statement lines RowNo from to RowNo to of this account, with the statement's
     * update time, which every line carries.
     */
    public Statement getAccountDetails(int accountId, int from, int to) {
        Statement flow = new Statement();
        flow.setType(accountId);
        flow.setItems(TransactionManager.getInstance().getByOwnerAndRowRange(accountId, from, to));
        if (!flow.getItems().isEmpty()) {
            flow.setUpdateTime(flow.getItems().get(0).getReference());
        }
        return flow;
    }

    /**
     * Stores the lines of a statement under the account, each replacing the line at its RowNo,
     * and keeps the raw response under the account in the cache.
     */
    public void saveAccountDetails(int accountId, Statement flow, TextField payload) {
        for (StatementItem item : flow.getItems()) {
            item.setAccountId(accountId);
            TransactionManager.getInstance().replace(item);
        }
        CacheManager.getInstance().saveReminder("accountFlow", "" + accountId, payload.getValue());
    }
}
