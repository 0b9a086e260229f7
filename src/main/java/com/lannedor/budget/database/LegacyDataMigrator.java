/*
 * Copies a user's data out of two older SQLite databases into the app's current stores, then
 * deletes the old database files. migrate opens one handle through each helper and runs the
 * main-database steps before the archive steps. Each step queries one table, turns each row into a
 * model object and hands it to a manager singleton; archive rows all go to BudgetRepository. The
 * account lookups in later main steps depend on the accounts that the first step inserted. The two
 * helpers are static and shared by every instance, and the database fields are set only inside
 * migrate, so every private step needs migrate to have opened them.
 */
package com.lannedor.budget.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lannedor.budget.applications.AppItem;
import com.lannedor.budget.communication.MessageManager;
import com.lannedor.budget.communication.PendingMessage;
import com.lannedor.budget.archive.ArchiveDatabaseHelper;
import com.lannedor.budget.manager.BankAccountManager;
import com.lannedor.budget.manager.ChequeManager;
import com.lannedor.budget.manager.ApplicationManager;
import com.lannedor.budget.manager.BalanceManager;
import com.lannedor.budget.model.BankInfo;
import com.lannedor.budget.manager.ChargeManager;
import com.lannedor.budget.manager.DepositManager;
import com.lannedor.budget.manager.MemoManager;
import com.lannedor.budget.manager.ReminderManager;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.manager.OutboxManager;
import com.lannedor.budget.manager.ShebaManager;
import com.lannedor.budget.manager.TransactionManager;
import com.lannedor.budget.export.BudgetRepository;
import com.lannedor.budget.model.ValidationState;
import com.lannedor.budget.model.ArchiveItem;
import com.lannedor.budget.model.BankCard;
import com.lannedor.budget.model.BillInfo;
import com.lannedor.budget.model.ChargeAmount;
import com.lannedor.budget.model.PaymentRecord;
import com.lannedor.budget.model.PaymentResult;
import com.lannedor.budget.model.RankedEntry;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.model.StatementItem;
import com.lannedor.budget.model.TransferRecord;
import com.lannedor.budget.model.TransferTarget;
import com.lannedor.budget.archive.row.ChannelType;
import com.lannedor.budget.archive.row.ChargeRow;
import com.lannedor.budget.archive.row.CharityRow;
import com.lannedor.budget.archive.row.PayBillRow;
import com.lannedor.budget.archive.row.PayaTransferRow;
import com.lannedor.budget.archive.row.TransactionStatus;
import com.lannedor.budget.archive.row.TransferItem;
import com.lannedor.budget.util.AppLog;
import com.lannedor.c.a.message.ProtocolMessage;

public class LegacyDataMigrator {
    /**
     * Static, so the first constructor call in a process builds it with that call's Context, and
     * later instances reuse it.
     */
    protected static LegacyDatabaseHelper mainHelper = null;
    protected static ArchiveDatabaseHelper archiveHelper = null;
    /**
     * Null until migrate runs; every main-table step reads through this handle.
     */
    protected SQLiteDatabase mainDb;
    /**
     * Null until migrate runs; only the archive steps read through this handle.
     */
    protected SQLiteDatabase archiveDb;
    private Context context;

    /**
     * Only creates the helpers if they are missing; no database is opened until migrate is called.
     */
    public LegacyDataMigrator(Context context) {
        this.context = context;
        if (mainHelper == null)
            mainHelper = new LegacyDatabaseHelper(context);
        if (archiveHelper == null)
            archiveHelper = new ArchiveDatabaseHelper(context);
    }

    /**
     * Any exception thrown by a step, such as an unknown enum name or a Type column out of range,
     * leaves this method before the close and delete calls, so the old files stay on disk and both
     * handles stay open.
     */
    public void migrate() {
        mainDb = mainHelper.getWritableDatabase();
        archiveDb = archiveHelper.getWritableDatabase();
        // Main steps run before archive steps, and within each group the called method fixes the
        // order.
        migrateMainDb();
        migrateArchiveDb();
        mainDb.close();
        archiveDb.close();

        // Runs only after both handles are closed; deleteDatabase removes each named database file
        // and its journal.
        context.deleteDatabase("mbanking.db");
        context.deleteDatabase("archive.db");
    }

    /**
     * Order matters: owners and accounts go first because migrateDefaultAccount, migrateFlows and
     * migrateCheques look accounts up through BankAccountManager. Those lookups find nothing for
     * accounts that have not been added yet.
     */
    private void migrateMainDb() {
        migrateOwnersAndAccounts();
        migrateDefaultAccount();
        migrateSheba();
        migrateBanks();
        migrateFlows();
        migrateBills();
        migrateApplications();
        migrateActivationCode();
        migrateCache();
        migrateChargeAmounts();
        migrateCheques();
        migrateNotifications();
        migrateOutbox();
        migrateRandomNumber();
        migrateSimCardCharges();
    }

    private void migrateArchiveDb() {
        migrateTransfers();
        migratePayaTransfers();
        migrateCharges();
        migrateCharities();
        migratePayBills();
    }

    /**
     * Owners are inner-joined to accounts, so an owner with no account row is never read, and an
     * owner with several accounts yields one row per account.
     */
    private void migrateOwnersAndAccounts() throws SQLException, NullPointerException {
        String query = "SELECT O.Id,O.Name,O.Type,O.MobileNum,A.AccountNumber,A.OwnerId," +
                "A.Balance,A.BalanceTime,A.Label,A.debit,A.ResponseType" +
                " FROM Owner O" +
                " INNER JOIN Account A" +
                " ON O.Id=A.OwnerId";

        // Saved destinations and bank cards are numbered separately, each from 1 in row order. For
        // rows account, destination, account, the cards get 1 and 2 and the destination gets 1.
        int indexDst = 1;
        int indexCard = 1;
        Cursor cursor = mainDb.rawQuery(query, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // The Owner Type is 1-based. A Type of 1 selects TransferTarget.values()[0], while
                // 0 or a value above the enum's size throws ArrayIndexOutOfBoundsException and
                // stops the whole migration.
                do {
                    // destination and charity owners become saved destinations, the rest bank accounts
                    if (TransferTarget.values()[cursor.getInt(2) - 1] == TransferTarget.dst ||
                            TransferTarget.values()[cursor.getInt(2) - 1] == TransferTarget.charity) {
                        // The account number is stored as the decimal text of the Account column's
                        // long. The OwnerId and the running rank come next, and the archive entry
                        // keeps the owner id, the label and the target type.
                        ShebaManager.getInstance().addShebaAccount(new RankedEntry("" + cursor.getLong(4),
                                cursor.getString(8),
                                cursor.getInt(5),
                                indexDst), new ArchiveItem(cursor.getInt(0),
                                cursor.getString(8),
                                1,
                                TransferTarget.values()[cursor.getInt(2) - 1]));
                        indexDst++;
                    } else {
                        // Every card starts with ValidationState.unknown. The other arguments come
                        // straight from the joined row: number, owner, balance, balance time,
                        // label, debit flag and response type.
                        BankAccountManager.getInstance().insertAccount(new BankCard(indexCard,
                                cursor.getLong(4),
                                cursor.getInt(5),
                                cursor.getLong(6),
                                cursor.getString(7),
                                cursor.getString(8),
                                cursor.getInt(9),
                                ValidationState.unknown,
                                cursor.getInt(10)),
                                new ArchiveItem(cursor.getInt(0),
                                        cursor.getString(8),
                                        1,
                                        TransferTarget.values()[cursor.getInt(2) - 1]));
                        indexCard++;
                    }

                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    /**
     * Reads only the first DefaultAccount row. An empty table does nothing, and a stored 0 or
     * NULL, which getLong returns as 0, is logged as having no default.
     */
    private void migrateDefaultAccount() {
        Cursor cursor = mainDb.query("DefaultAccount",
                new String[]{"AccountNumber"},
                null, null, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                long accountNo = 0;
                if (!cursor.isAfterLast()) {
                    accountNo = cursor.getLong(0);
                    cursor.moveToNext();
                }

                if (accountNo == 0) {
                    AppLog.debug(getClass(), "no DefaultAccount Returned while upgrading...");
                } else {
                    AppLog.debug(getClass(), "DefaultAccount Returned with no " + accountNo + " while upgrading");
                    // The lookup is by the old account number, so it finds a card only because
                    // migrateOwnersAndAccounts ran first. The default is then saved by the card's
                    // sequence, not by the number.
                    BankCard card = BankAccountManager.getInstance().getAccountById(accountNo);
                    if (card != null)
                        BankAccountManager.getInstance().setDefaultAccount(card.getSequence());
                }
            }
            cursor.close();
        }
    }

    /**
     * Sheba rows are added as saved destinations. Their rank starts again from 1 here and does not
     * carry on from the destination counter in migrateOwnersAndAccounts, so the two sets can share
     * rank values.
     */
    private void migrateSheba() {
        Cursor cursor = mainDb.query("Sheba",
                new String[]{"ShebaNumber", "id", "ShebaLable"},
                null, null, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int indexDest = 1;
                while (!cursor.isAfterLast()) {
                    String shebaNo = cursor.getString(0);
                    String name = cursor.getString(2);
                    // The owner field is 0 and the archive entry uses id 0 and kind 5 for every
                    // row, all marked as TransferTarget.dst.
                    ShebaManager.getInstance().addShebaAccount(new RankedEntry(shebaNo, name, 0, indexDest),
                            new ArchiveItem(0, name, 5, TransferTarget.dst));
                    cursor.moveToNext();
                    indexDest++;
                }

            }
            cursor.close();
        }
    }

    /**
     * Banks are read in name order, so addBank receives them alphabetically, each with its old Id.
     */
    private void migrateBanks() {
        Cursor cursor = mainDb.query("BanksInfo",
                new String[]{"Id", "name"},
                null, null, null, null, "name");

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    MemoManager.getInstance().addBank(new BankInfo(cursor.getString(1), cursor.getInt(0)));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    /**
     * Statement lines whose AccountNumber matches no migrated card are dropped without a log.
     */
    private void migrateFlows() {
        Cursor cursor = mainDb.query("Flow",
                new String[]{"Id", "Amount", "DebitCredit", "TransOpCode", "FlowDate",
                        "FlowTime", "FromDate", "ToDate", "ResponseDT", "AccountNumber", "RowNo", "RowCount"},
                null, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    BankCard card = BankAccountManager.getInstance().getAccountById(cursor.getLong(9));

                    if (card != null) {
                        // Columns are mapped by position onto setters whose names differ from the
                        // columns. DebitCredit becomes transactionId, FromDate the category,
                        // ToDate the memo, RowNo the index and RowCount the page size.
                        StatementItem item = new StatementItem();
                        item.setLineNo(cursor.getInt(0));
                        item.setAmount(cursor.getLong(1));
                        item.setTransactionId(cursor.getString(2));
                        item.setCode(cursor.getInt(3));
                        item.setDateString(cursor.getString(4));
                        item.setTimeString(cursor.getString(5));
                        item.setCategory(cursor.getString(6));
                        item.setMemo(cursor.getString(7));
                        item.setUpdateTime(cursor.getString(8));
                        // Stores the new card's id, not the old AccountNumber, so the item links
                        // to the migrated account.
                        item.setAccountId(card.getId());
                        item.setIndex(cursor.getInt(10));
                        item.setPageSize(cursor.getInt(11));

                        TransactionManager.getInstance().addStatementItem(item);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    /**
     * Each Bill row is passed across whole. All columns after the first are read as strings,
     * including the amount and time of the last payment.
     */
    private void migrateBills() {
        Cursor cursor = mainDb.query("Bill",
                new String[]{"Id", "BillId", "Organization", "Company", "LastPaymentId",
                        "LastPaymentAmount", "LastPaymentTime", "PayId"},
                null, null, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    DepositManager.getInstance().addBill(
                            new BillInfo(cursor.getInt(0)
                                    , cursor.getString(1)
                                    , cursor.getString(2)
                                    , cursor.getString(3)
                                    , cursor.getString(4)
                                    , cursor.getString(5)
                                    , cursor.getString(6)
                                    , cursor.getString(7)
                            )
                    );
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    /**
     * Read in ascending amount order, so addCharge receives the preset amounts from smallest to
     * largest.
     */
    private void migrateChargeAmounts() {
        Cursor cursor = mainDb.query("ChargeAmount",
                new String[]{"Id", "amount"},
                null, null, null, null, "amount");

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ChargeManager.getInstance().addCharge(new ChargeAmount(cursor.getInt(0), cursor.getInt(1)));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    /**
     * Read in ChargeTime order. The two trailing arguments, "" and 0, fill TransferRecord fields
     * that have no column in SimCardCharge.
     */
    private void migrateSimCardCharges() {
        Cursor cursor = mainDb.query("SimCardCharge",
                new String[]{"Id", "Operator", "ChargeAmount",
                        "ChargeCode", "ChargeTime", "ChargeUsed", "ChargeSerial"},
                null, null, null, null, "ChargeTime");

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ReminderManager.getInstance().addSimCardCharge(new TransferRecord(cursor.getInt(0),
                            cursor.getString(1),
                            cursor.getInt(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getInt(5),
                            cursor.getString(6), "", 0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    /**
     * Ordered by AppIndexInList, and that index is also passed to addApplication, so items arrive
     * in their old list order.
     */
    private void migrateApplications() {
        Cursor cursor = mainDb.query("Application",
                new String[]{"Id", "AppPrice", "AppName", "AppPersianName",
                        "AppRateAverage", "AppVersionName", "AppVersionCode",
                        "AppNameSpace", "AppIconURL", "AppType",
                        "AppIsNew", "AppIndexInList"}, null, null, null, null, "AppIndexInList");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    AppItem item = new AppItem();
                    item.setId(cursor.getString(0));
                    item.setPrice(cursor.getString(1));
                    item.setName(cursor.getString(2));
                    item.setPersianName(cursor.getString(3));
                    item.setRate(cursor.getString(4));
                    item.setVersionName(cursor.getString(5));
                    item.setVersionCode(cursor.getString(6));
                    item.setNamespace(cursor.getString(7));
                    item.setIconUrl(cursor.getString(8));
                    item.setGroup(cursor.getInt(9));
                    // Any nonzero AppIsNew counts as new, so 1 or 2 gives true and only 0 gives
                    // false.
                    item.setNew(cursor.getInt(10) != 0);
                    ApplicationManager.getInstance().addApplication(item, cursor.getInt(11));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    /**
     * The cheque's Source column is matched as a string through getAccountByNumber, unlike
     * migrateFlows, which looks cards up by a long. Cheques with no matching card are skipped.
     */
    private void migrateCheques() {
        Cursor cursor = mainDb.query("Cheque",
                new String[]{"Id", "Source", "Amount", "Reciever", "Date_sodur",
                        "Date_sarResid", "serial", "bank_Id", "status"}, null, null, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    BankCard card = BankAccountManager.getInstance().getAccountByNumber(cursor.getString(1));
                    if (card != null) {
                        // The status text must equal a PaymentResult constant name exactly.
                        // Anything else, or NULL, throws from valueOf and ends the migration.
                        ChequeManager.getInstance().addCheque(new PaymentRecord(cursor.getInt(0),
                                card.getId(),
                                cursor.getString(2),
                                cursor.getString(3),
                                cursor.getLong(4),
                                cursor.getLong(5),
                                cursor.getString(6),
                                cursor.getInt(7),
                                PaymentResult.valueOf(cursor.getString(8))));
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    /**
     * A message whose text ProtocolMessage cannot parse is still migrated, with a null message. The
     * DestClassID column fills the status field. Sent is true for any ShowOnStartup above 0, and
     * notified for an Invisible of 1 or more.
     */
    private void migrateNotifications() {
        Cursor cursor = mainDb.query("tblNotify",
                new String[]{"Id", "Message", "DestClassID",
                        "ShowOnStartup", "Invisible", "Status"}, null, null, null, null, "Id");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // Reset to null for every row, so a message that fails to parse never inherits
                    // the message parsed from the previous row.
                    ProtocolMessage m = null;
                    try {
                        m = new ProtocolMessage(cursor.getString(1), true);
                    } catch (Exception x) {
                        // a message that cannot be read is kept as null
                    }
                    PendingMessage message = new PendingMessage();
                    message.setId(cursor.getLong(0));
                    message.setMessage(m);
                    message.setStatus(cursor.getInt(2));
                    message.setSent(cursor.getInt(3) > 0);
                    message.setNotified(cursor.getInt(4) >= 1);
                    message.setErrorCode(cursor.getInt(5));
                    MessageManager.getInstance().addMessage(message);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    /**
     * Each cache entry is copied as category, key, value and its stored time, with no filtering or
     * expiry check.
     */
    private void migrateCache() {
        Cursor cursor = mainDb.query("tblCache",
                new String[]{"Category", "Key", "Value", "Time"},
                null, null, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    CacheManager.getInstance().put(cursor.getString(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getLong(3));

                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    /**
     * Outbox rows become ScheduleWindow objects, with the id, transaction id, notification id and
     * sent time read as longs and the message kept as text.
     */
    private void migrateOutbox() {
        Cursor cursor = mainDb.query("OutboxMessages",
                new String[]{"Id", "TransId", "NotificationID", "Message", "SentTime"},
                null, null, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    OutboxManager.getInstance().addOutboxMessage(new ScheduleWindow(cursor.getLong(0),
                            cursor.getLong(1),
                            cursor.getLong(2),
                            cursor.getString(3),
                            cursor.getLong(4)));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    /**
     * Only the first row is read. A NULL or empty RandomNo is not saved, so the store is left as
     * it was.
     */
    private void migrateRandomNumber() {
        Cursor cursor = mainDb.query("RandodmTable",
                new String[]{"RandomNo"},
                null,
                null,
                null,
                null,
                null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String randodmNumber = cursor.getString(0);
                if (randodmNumber != null && !randodmNumber.equalsIgnoreCase("")) {
                    // The DAO is opened and closed around the single save, so its connection is
                    // not held after this step.
                    RandomDao dao = new RandomDao(context);
                    dao.open();
                    dao.saveRandomNo(randodmNumber);
                    dao.close();
                }
            }
            cursor.close();
        }
    }

    /**
     * Only the first row's status is copied. The id column is selected but never read, and an
     * empty table leaves the activation status unchanged.
     */
    private void migrateActivationCode() {
        Cursor cursor = mainDb.query("ActivationCode",
                new String[]{"status", "id"}, null, null, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst() && !cursor.isAfterLast()) {
                BalanceManager.getInstance().setActivationStatus(cursor.getInt(0));
                cursor.moveToNext();
            }
            cursor.close();
        }
    }

    /**
     * Rows are read newest first, by DateTime descending, so BudgetRepository receives transfers
     * in that order.
     */
    private void migrateTransfers() {
        Cursor cursor = archiveDb.query("Transfer",
                new String[]{"Id", "Source", "Amount", "DateTime",
                        "UserFlag", "Dest", "DestName", "DocNo", "PayCode", "type", "status"}
                , null, null, null, null
                , "DateTime DESC");

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    TransferItem item = new TransferItem();

                    item.setId(cursor.getInt(0));
                    item.setSource(cursor.getString(1));
                    item.setAmount(cursor.getString(2));
                    item.setDateTime(cursor.getString(3));
                    item.setUserFlag(cursor.getInt(4));
                    item.setDest(cursor.getString(5));
                    item.setDestName(cursor.getString(6));
                    item.setDocNo(cursor.getString(7));
                    item.setPayCode(cursor.getString(8));
                    // Each archive step stamps a fixed type on its rows: Transfer 1, PayBill 2,
                    // Charge 3, Charity 4 and PayaTransfer 5.
                    item.setArchiveType(1);
                    // Both the type and status columns must hold exact ChannelType and
                    // TransactionStatus constant names. An unknown or NULL value throws and ends
                    // the migration.
                    item.setChannelType(ChannelType.valueOf(cursor.getString(9)));
                    item.setStatus(TransactionStatus.valueOf(cursor.getString(10)));
                    BudgetRepository.getInstance().insert(item);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    /**
     * Like Transfer, but with no DestName column and with a TrackCode in place of the PayCode.
     */
    private void migratePayaTransfers() {
        Cursor cursor = archiveDb.query("PayaTransfer",
                new String[]{"Id", "Source", "Amount", "DateTime",
                        "UserFlag", "Dest", "DocNo", "TrackCode", "type", "status"}
                , null, null, null, null
                , "DateTime DESC");

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    PayaTransferRow item = new PayaTransferRow();

                    item.setId(cursor.getInt(0));
                    item.setSource(cursor.getString(1));
                    item.setAmount(cursor.getString(2));
                    item.setDateTime(cursor.getString(3));
                    item.setUserFlag(cursor.getInt(4));
                    item.setDest(cursor.getString(5));
                    item.setDocNo(cursor.getString(6));
                    item.setTrackCode(cursor.getString(7));
                    item.setArchiveType(5);
                    item.setChannelType(ChannelType.valueOf(cursor.getString(8)));
                    item.setStatus(TransactionStatus.valueOf(cursor.getString(9)));
                    BudgetRepository.getInstance().insert(item);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    /**
     * The Charge table has no type or status columns, so these rows never get a channel type or
     * status set.
     */
    private void migrateCharges() {
        Cursor cursor = archiveDb.query("Charge",
                new String[]{"Id", "Source", "Amount", "DateTime",
                        "UserFlag", "Operator", "ChargeCode", "ChargeSerial"}
                , null, null, null, null
                , "DateTime DESC");

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ChargeRow item = new ChargeRow();

                    item.setId(cursor.getInt(0));
                    item.setSource(cursor.getString(1));
                    item.setAmount(cursor.getString(2));
                    item.setDateTime(cursor.getString(3));
                    item.setUserFlag(cursor.getInt(4));
                    item.setOperator(cursor.getString(5));
                    item.setChargeCode(cursor.getString(6));
                    item.setChargeSerial(cursor.getString(7));
                    item.setArchiveType(3);
                    BudgetRepository.getInstance().insert(item);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    /**
     * Charity rows carry the same columns as Transfer except PayCode, and are tagged with archive
     * type 4.
     */
    private void migrateCharities() {
        Cursor cursor = archiveDb.query("Charity",
                new String[]{"Id", "Source", "Amount", "DateTime",
                        "UserFlag", "Dest", "DestName", "DocNo", "type", "status"}
                , null, null, null, null
                , "DateTime DESC");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    CharityRow item = new CharityRow();

                    item.setId(cursor.getInt(0));
                    item.setSource(cursor.getString(1));
                    item.setAmount(cursor.getString(2));
                    item.setDateTime(cursor.getString(3));
                    item.setUserFlag(cursor.getInt(4));
                    item.setDest(cursor.getString(5));
                    item.setDestName(cursor.getString(6));
                    item.setDocNo(cursor.getString(7));
                    item.setChannelType(ChannelType.valueOf(cursor.getString(8)));
                    item.setStatus(TransactionStatus.valueOf(cursor.getString(9)));
                    item.setArchiveType(4);
                    BudgetRepository.getInstance().insert(item);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    /**
     * In PayBill rows, BillId and PayId sit where Transfer keeps the destination fields. The rows
     * are tagged with archive type 2.
     */
    private void migratePayBills() {
        Cursor cursor = archiveDb.query("PayBill",
                new String[]{"Id", "Source", "Amount", "DateTime",
                        "UserFlag", "BillId", "PayId", "DocNo", "type", "status"}
                , null, null, null, null
                , "DateTime DESC");

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    PayBillRow item = new PayBillRow();

                    item.setId(cursor.getInt(0));
                    item.setSource(cursor.getString(1));
                    item.setAmount(cursor.getString(2));
                    item.setDateTime(cursor.getString(3));
                    item.setUserFlag(cursor.getInt(4));
                    item.setBillId(cursor.getString(5));
                    item.setPayId(cursor.getString(6));
                    item.setDocNo(cursor.getString(7));
                    item.setChannelType(ChannelType.valueOf(cursor.getString(8)));
                    item.setStatus(TransactionStatus.valueOf(cursor.getString(9)));
                    item.setArchiveType(2);
                    BudgetRepository.getInstance().insert(item);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }
}
