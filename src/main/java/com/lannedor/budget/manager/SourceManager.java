package com.lannedor.budget.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.lannedor.budget.ServerConfig;
import com.lannedor.budget.model.ArchiveItem;
import com.lannedor.budget.model.PersonInfo;
import com.lannedor.budget.model.TransferTarget;
import com.lannedor.budget.model.ValidationState;
import com.lannedor.budget.util.AppLog;
import com.lannedor.budget.util.XxteaCipher;

import java.util.ArrayList;
import java.util.List;
import com.lannedor.budget.database.BaseDao;

/**
 * Data access for the Card and DefaultCard tables. Four card columns hold hex text from
 * XxteaCipher, so every lookup or update keyed on card number encrypts the plain number first and
 * compares ciphertexts.
 */
public class SourceManager extends BaseDao {
    private static SourceManager instance;

    public static synchronized SourceManager getInstance() {
        if (instance == null) {
            instance = new SourceManager(ServerConfig.getInstance().getContext());
            instance.open();
        }
        return instance;
    }


    /**
     * getCardsByUsage selects these by index 0 to 12, so adding or reordering entries changes that
     * query too.
     */
    private String[] columns = {"ID",
            "CardNumber",
            "Cvv2",
            "ExpireYear",
            "ExpireMonth",
            "OwnerId",
            "Balance",
            "DebitCredit",
            "BalanceTime",
            "masterAccountNo",
            "cardType",
            "validityType",
            "Priority"
    };

    private String[] defaultCardColumns = {"ID",
            "CardId"
    };
    // key for the encrypted card columns
    private final String key;

    public SourceManager(Context con) {
        super(con);
        // The key comes from ServerConfig's context, not from con. Rows written under one key only
        // decrypt and match under that same key.
        key = XxteaCipher.getAppSignature(ServerConfig.getInstance().getContext());
    }

    /**
     * Last name, phone, email and address go encrypted into CardNumber, Cvv2, ExpireYear and
     * ExpireMonth. The other getters fill the plain columns. Null or empty text is stored as an
     * empty string instead of being encrypted. Returns the new row id and throws SQLException when
     * the insert fails.
     */
    public long insertCard(PersonInfo card) throws SQLException {
        ContentValues values = new ContentValues();
        String cardNumber ;
        String cvv2;
        String expYear;
        String expMonth;
        if (card.getLastName() == null || card.getLastName().length() == 0)
            cardNumber = "";
        else
            cardNumber = XxteaCipher.encryptHex(key,card.getLastName());

        if (card.getPhone() == null || card.getPhone().length() == 0)
            cvv2 = "";
        else
            cvv2 = XxteaCipher.encryptHex(key,card.getPhone());

        if (card.getEmail() == null || card.getEmail().length() == 0)
            expYear = "";
        else
            expYear = XxteaCipher.encryptHex(key,card.getEmail());

        if (card.getAddress() == null || card.getAddress().length() == 0)
            expMonth = "";
        else
            expMonth = XxteaCipher.encryptHex(key,card.getAddress());


        values.put("CardNumber", cardNumber);
        values.put("Cvv2", cvv2);
        values.put("ExpireYear", expYear);
        values.put("ExpireMonth", expMonth);
        values.put("OwnerId", card.getAge());
        values.put("Balance", card.getBirthDate());
        values.put("DebitCredit", card.getGender());
        values.put("BalanceTime", card.getNationalCode());
        values.put("masterAccountNo", card.getCreatedAt());
        values.put("cardType", card.getRating());
        values.put("validityType", card.getStateCode());
        values.put("Priority", card.getLevel());

        long id = database.insertOrThrow("Card", null, values);
        AppLog.debug(getClass(), "Card inserted with id: " + id);
        return id;
    }

    /**
     * Reads columns by name, so it serves both the column-list queries and the joined select in
     * getCardsByUsage. Empty encrypted columns come back as empty strings without decryption,
     * matching how insertCard stores them.
     */
    private PersonInfo cursorToCard(Cursor cursor) {
        int id = cursor.getInt(cursor.getColumnIndex("ID"));

        String cardNumber = cursor.getString(cursor.getColumnIndex("CardNumber"));
        String cvv2 = cursor.getString(cursor.getColumnIndex("Cvv2"));
        String expYear = cursor.getString(cursor.getColumnIndex("ExpireYear"));
        String expMonth = cursor.getString(cursor.getColumnIndex("ExpireMonth"));

        if (cardNumber == null || cardNumber.length() == 0)
            cardNumber = "";
        else
            cardNumber = XxteaCipher.decryptHex(key,cardNumber);

        if (cvv2 == null || cvv2.length() == 0)
            cvv2 = "";
        else
            cvv2 = XxteaCipher.decryptHex(key,cvv2);

        if (expYear == null || expYear.length() == 0)
            expYear = "";
        else
            expYear = XxteaCipher.decryptHex(key,expYear);

        if (expMonth == null || expMonth.length() == 0)
            expMonth = "";
        else
            expMonth = XxteaCipher.decryptHex(key,expMonth);

        int ownerId = cursor.getInt(cursor.getColumnIndex("OwnerId"));
        long cardBalance = cursor.getLong(cursor.getColumnIndex("Balance"));
        int debitCredit = cursor.getInt(cursor.getColumnIndex("DebitCredit"));
        String balanceTime = cursor.getString(cursor.getColumnIndex("BalanceTime"));
        long accountNo = cursor.getLong(cursor.getColumnIndex("masterAccountNo"));
        int cardType = cursor.getInt(cursor.getColumnIndex("cardType"));
        // validityType holds the enum ordinal. Reordering ValidationState constants changes the
        // meaning of stored rows, and a value outside the range throws
        // ArrayIndexOutOfBoundsException.
        ValidationState card_ve_ty = ValidationState.values()[cursor.getInt(cursor.getColumnIndex("validityType"))];
        int card_priority = cursor.getInt(cursor.getColumnIndex("Priority"));


        // Runs one extra Owner query per card, keyed on OwnerId, to get the owner name.
        Cursor cursor1 = database.query("Owner", new String[]{"Name"}, "Id=?", new String[]{"" + ownerId}, null, null, null);
        cursor1.moveToFirst();
        String ownerName = cursor1.getString(0);
        cursor1.close();
        return new PersonInfo(cardNumber, cvv2, expYear, expMonth, ownerId,
                ownerName, cardBalance, debitCredit, balanceTime, id, accountNo, cardType, card_ve_ty, card_priority);
    }

    /**
     * Joins Owner to filter on UsageAs, which is compared with the enum ordinal. Results are
     * ordered by Priority, lowest first. No match gives an empty list.
     */
    public List<PersonInfo> getCardsByUsage(TransferTarget tar) {
        List<PersonInfo> cards = new ArrayList<PersonInfo>();
        String query = " select Card." + columns[0] + "," +
                "Card." + columns[1] + "," +
                "Card." + columns[2] + "," +
                "Card." + columns[3] + "," +
                "Card." + columns[4] + "," +
                "Card." + columns[5] + "," +
                "Card." + columns[6] + "," +
                "Card." + columns[7] + "," +
                "Card." + columns[8] + "," +
                "Card." + columns[9] + "," +
                "Card." + columns[10] + "," +
                "Card." + columns[11] + "," +
                "Card." + columns[12] +
                " from Card,Owner" +
                " where Card.OwnerId=Owner.Id" +
                " and UsageAs=" + tar.ordinal() + " order by Priority ASC";
        Cursor cursor = null;
            cursor = database.rawQuery(query, null);


        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    PersonInfo card = cursorToCard(cursor);
                    cards.add(card);
                    cursor.moveToNext();
                }
            }
            AppLog.debug(getClass(), "All Card with owner type Returned");
            cursor.close();
        }
        return cards;
    }

    public int deleteCard(String id) {

        // Matches only when encryptHex of the plain number under the current key equals the stored
        // hex. Returns the number of rows deleted, 0 when none matched.
        return database.delete("Card", "CardNumber = ?",
                new String[]{XxteaCipher.encryptHex(key,id)});
    }

    /**
     * Returns null when no row matches. With several matches only the first is read.
     */
    public PersonInfo getSourceByName(String cardNo) {
        Cursor cursor = database.query("Card", columns, "CardNumber=?",
                new String[]{XxteaCipher.encryptHex(key,cardNo)}, null, null, null);
        PersonInfo card = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                card = cursorToCard(cursor);
            }

            if (card == null)
                AppLog.debug(getClass(), "No Card with given cardNo");
            else
                AppLog.debug(getClass(), "Card Loaded by cardNo");


            cursor.close();
        }
        return card;
    }

    public List<PersonInfo> getCardsByValidity(ValidationState validity) {
        List<PersonInfo> cards = new ArrayList<PersonInfo>();
        Cursor cursor = database.query("Card", columns, "validityType=?",
                new String[]{"" + validity.ordinal()}, null, null, "Priority");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    PersonInfo card = cursorToCard(cursor);
                    cards.add(card);
                    cursor.moveToNext();
                }
            }
            AppLog.debug(getClass(), "All Card with validityType " + validity + " Returned");
            cursor.close();
        }
        return cards;
    }

    /**
     * Returns the highest Priority in the table, or 0 when the table is empty. The whole first row
     * is mapped, owner lookup included, to read getLevel.
     */
    public int getLastCardPriority() {
        Cursor cursor = null;

        cursor = database.query("Card", columns, null,
                null, null, null, "Priority DESC");
        PersonInfo card = null;
        int priority = 0;

        if (cursor != null) {

            if (cursor.moveToFirst()) {
                card = cursorToCard(cursor);
                priority = card.getLevel();
            }
            AppLog.debug(getClass(), "last card priority returned");
            cursor.close();
        }
        return priority;
    }
    /**
     * Both filters must match. Results are ordered by Priority ascending.
     */
    public List<PersonInfo> getSourcesByStatus(ValidationState validity, int type) {
        List<PersonInfo> cards = new ArrayList<PersonInfo>();

            Cursor cursor = null;

                cursor = database.query("Card", columns, "validityType=? and " +
                                "cardType=?",
                        new String[]{"" + validity.ordinal(), "" + type},
                        null, null, "Priority");


            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        PersonInfo card = cursorToCard(cursor);
                        cards.add(card);
                        cursor.moveToNext();
                    }
                }
                AppLog.debug(getClass(), "All Card with validityType " + validity + " Returned");
                cursor.close();
            }

        return cards;
    }

    public PersonInfo getSource(int ID) {
        Cursor cursor = database.query("Card", columns, "ID=?",
                new String[]{"" + ID}, null, null, null);
        PersonInfo card = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                card = cursorToCard(cursor);
            }

            if (card == null)
                AppLog.debug(getClass(), "No Card  cardId : " + ID);
            else
                AppLog.debug(getClass(), "Card Loaded cardId : " + ID);


            cursor.close();
        }
        return card;
    }

    /**
     * Only the balance fields change. Returns the number of rows updated, 0 when no card has this
     * number.
     */
    public int updateBalance(String cardNumber, long balance,
                             int debitCredit, String balanceTime) {
        ContentValues values = new ContentValues();

        values.put("Balance", balance);
        values.put("DebitCredit", debitCredit);
        values.put("BalanceTime", balanceTime);


        int rowAffected = 0;
        rowAffected = database.update("Card", values, "CardNumber=?",
                new String[]{XxteaCipher.encryptHex(key,cardNumber)});


        return rowAffected;
    }

    /**
     * Stores validityType as the enum ordinal, the same encoding cursorToCard reads back.
     */
    public int updateValidityAndType(String cardnumber, ValidationState validation,
                      long accountNo, int cardType) {
        ContentValues values = new ContentValues();

        values.put("validityType", validation.ordinal());
        values.put("masterAccountNo", accountNo);
        values.put("cardType", cardType);

        int rowAffected = 0;
        rowAffected = database.update("Card", values, "CardNumber=?",
                new String[]{XxteaCipher.encryptHex(key,cardnumber)});

        return rowAffected;
    }


    public int updateValidity(String cardnumber, ValidationState validation) {
        ContentValues values = new ContentValues();

        values.put("validityType", validation.ordinal());

        int rowAffected = 0;
        rowAffected = database.update("Card", values, "CardNumber=?",
                new String[]{XxteaCipher.encryptHex(key,cardnumber)});

        return rowAffected;
    }

    /**
     * Matches by ID rather than card number, so the card number itself can be rewritten here.
     * OwnerId, cardType and Priority keep their values. Null or empty encrypted fields are written
     * as empty strings, as in insertCard.
     */
    public int updateSource(int id, PersonInfo card) {
        ContentValues values = new ContentValues();

        values.put("Balance", card.getBirthDate());
        values.put("DebitCredit", card.getGender());
        values.put("BalanceTime", card.getNationalCode());

        String cardNumber ;
        String cvv2;
        String expYear;
        String expMonth;
        if (card.getLastName() == null || card.getLastName().length() == 0)
            cardNumber = "";
        else
            cardNumber = XxteaCipher.encryptHex(key,card.getLastName());

        if (card.getPhone() == null || card.getPhone().length() == 0)
            cvv2 = "";
        else
            cvv2 = XxteaCipher.encryptHex(key,card.getPhone());

        if (card.getEmail() == null || card.getEmail().length() == 0)
            expYear = "";
        else
            expYear = XxteaCipher.encryptHex(key,card.getEmail());

        if (card.getAddress() == null || card.getAddress().length() == 0)
            expMonth = "";
        else
            expMonth = XxteaCipher.encryptHex(key,card.getAddress());


        values.put("CardNumber", cardNumber);
        values.put("Cvv2", cvv2);
        values.put("ExpireMonth", expMonth);
        values.put("ExpireYear", expYear);
        values.put("masterAccountNo", card.getCreatedAt());
        values.put("validityType", card.getStateCode());

        int rowAffected = 0;
            rowAffected = database.update("Card", values, "ID=?",
                    new String[]{"" + id});


        return rowAffected;
    }

    public void setSourceStatus(String cardNumber, int priority) {
        ContentValues values = new ContentValues();
        values.put("Priority", priority);

        database.update("Card", values, "CardNumber=?",
                new String[]{XxteaCipher.encryptHex(key,cardNumber)});
        AppLog.debug(getClass(), "Card priority updated");
    }

    public PersonInfo getCardByOwnerId(int ownerId) {
        Cursor cursor = database.query("Card", columns, "OwnerId=?", new String[]{"" + ownerId}, null, null, null);
        PersonInfo card = null;

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                card = cursorToCard(cursor);
            }
            cursor.close();
        }

        return card;
    }

    /**
     * An insert failure is caught, printed and reported as false instead of being thrown.
     */
    public boolean insertDefaultCard(int cardId) throws SQLException {
        boolean result;
        ContentValues values = new ContentValues();

        values.put("CardId", cardId);
        try {
            long id = database.insertOrThrow("DefaultCard", null, values);
            result = true;
            AppLog.debug(getClass(), "Default Card inserted with id: " + id);
        } catch (SQLException ex) {
            result = false;
            ex.printStackTrace();
        }
        return result;
    }

    public int updateDefaultCard(int cardId) throws SQLException {

        ContentValues values = new ContentValues();

        values.put("CardId", cardId);
        // There is no where clause, so every DefaultCard row gets this CardId. Returns 0 when the
        // table is empty, in which case insertDefaultCard has to add the row.
        int id = database.update("DefaultCard", values, null, null);
        AppLog.debug(getClass(), "Default Card updated with cardId: " + cardId);
        return id;
    }

    public void clearDefaultCard() {
        // "1=1" matches every row, emptying the table.
        database.delete("DefaultCard", "1=1", null);
    }

    /**
     * Reads only the first row, and index 1 is CardId per defaultCardColumns. 0 means no default
     * is set.
     */
    public int getDefaultCardId() {

        Cursor cursor = database.query("DefaultCard", defaultCardColumns, null, null, null,
                null, null);
        int cardId = 0;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                cardId = cursor.getInt(1);
            }
            if (cardId == 0)
                AppLog.debug(getClass(), "no DefaultCard Returned   " );
            else
                AppLog.debug(getClass(), "DefaultCard Returned with no " + cardId);

            cursor.close();
        }
        return cardId;
    }


    public PersonInfo getDefaultSource() {
        // When no default is set this looks up ID 0, so it returns null unless a Card row has that
        // ID.
        return getSource(getDefaultCardId());
    }

    public PersonInfo[] getSourceArray() {
        List<PersonInfo> cards = getCardsByValidity(ValidationState.valid);
        return cards.toArray(new PersonInfo[cards.size()]);
    }

    public List<PersonInfo> getSourceList() {
        return getCardsByUsage(TransferTarget.src);
    }

    public int getSourceCount() {
        return (int) DatabaseUtils.queryNumEntries(database, "Card");
    }

    /**
     * The number of the default card, or null when no default is set.
     */
    public String getDefaultSourceName() {
        PersonInfo card = getDefaultSource();
        return card == null ? null : card.getLastName();
    }

    /**
     * Stores the owner first and links the new card row to the owner's id.
     */
    public long addSource(PersonInfo card, ArchiveItem owner) throws SQLException {
        card.setAge(AccountOwnerManager.getInstance().insertOwner(owner));
        return insertCard(card);
    }

    /**
     * Makes the card with this row ID the default one. The DefaultCard row goes away with its
     * card, so it is added again when there is none to update.
     */
    public boolean setDefaultSource(int cardId) {
        if (updateDefaultCard(cardId) > 0)
            return true;
        return insertDefaultCard(cardId);
    }

    /**
     * Removes the card and its owner row.
     */
    public void removeSourceByName(String cardNumber, int ownerId) {
        deleteCard(cardNumber);
        AccountOwnerManager.getInstance().deleteOwner(ownerId);
    }

    /**
     * Stores a balance answer for the card with this number.
     */
    public int insertSource(String cardNumber, long balance, int balanceType, String balanceTime) {
        return updateBalance(cardNumber, balance, balanceType, balanceTime);
    }
}
