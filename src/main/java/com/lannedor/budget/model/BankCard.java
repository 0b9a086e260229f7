/*
 * Mutable account record holding id, account number, owner id, balance with its last-update text,
 * holder, sequence, validation state and category. Three constructors fill different subsets, and
 * any field one leaves out stays at its default. Several getters are second names over the same
 * fields, so a change made through one setter shows under every name that reads that field.
 * Contact ranks a type 1 contact by this record's id.
 */
package com.lannedor.budget.model;

/**
 * Card record. toString returns only the account number, and Contact and ScheduledPayment show
 * that as the card's title.
 */
public class BankCard {

    /**
     * balanceTime is the text that setLastUpdate writes and getLastUpdate returns.
     */
    private String balanceTime;
    /**
     * balanceType stays 0 unless one of the two longest constructors or setBalanceType sets it.
     */
    private int balanceType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * id is the value Contact.compareRank uses to order contacts of type 1.
     */
    private int id;
    private String holder;
    private int ownerId;
    private long balance;
    private long accountNumber;
    /**
     * sequence is filled only by the ten-argument constructor and is what getCode returns.
     */
    private int sequence;
    private ValidationState state;
    private int category;

    public ValidationState getState() {
        return state;
    }

    public int getSequence() {
        return sequence;
    }

    public int getCategory() {
        return category;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public long getBalance() {
        return balance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public void setLastUpdate(String balanceTime) {
        this.balanceTime = balanceTime;
    }

    public String getHolder() {
        return holder;
    }

    /**
     * Leaves balanceType and sequence at 0, and sets holder to an empty string rather than null.
     */
    public BankCard(int id, long accountNumber, int ownerId, long balance, String balanceTime, ValidationState state, int category) {
        this.id = id;
        this.accountNumber = accountNumber;
        this.ownerId = ownerId;
        this.balance = balance;
        this.balanceTime = balanceTime;
        this.holder = "";
        this.category = category;
        this.state = state;
    }

    /**
     * Leaves every field at its default, so balanceTime, holder and state are null.
     */
    public BankCard() {
        super();
    }

    /**
     * Nine-argument form sets holder and balanceType but leaves sequence at 0, so getCode returns
     * 0 for cards built this way.
     */
    public BankCard(int id, long accountNumber, int ownerId, long balance, String balanceTime, String holder, int balanceType, ValidationState state, int category) {
        this.id = id;
        this.accountNumber = accountNumber;
        this.ownerId = ownerId;
        this.balance = balance;
        this.balanceTime = balanceTime;
        this.holder = holder;
        this.balanceType = balanceType;
        this.category = category;
        this.state = state;
    }

    /**
     * Only this form fills sequence, which comes second, right after id.
     */
    public BankCard(int id, int sequence, long accountNumber, int ownerId, long balance, String balanceTime, String holder, int balanceType, ValidationState state, int category) {
        this.id = id;
        this.sequence = sequence;
        this.accountNumber = accountNumber;
        this.ownerId = ownerId;
        this.balance = balance;
        this.balanceTime = balanceTime;
        this.holder = holder;
        this.balanceType = balanceType;
        this.category = category;
        this.state = state;
    }

    @Override
    public String toString() {
        // String.valueOf on a long adds no separators or padding, so account number 12 becomes
        // "12".
        return String.valueOf(getAccountNumber());
    }

    public void setBalanceType(int balanceType) {
        this.balanceType = balanceType;
    }

    // Names the screens use for the account fields: holder is the title, sequence the row id and
    // category the account type.
    public String getLabel() {
        return holder;
    }

    public String getName() {
        return holder;
    }

    public String getAccountTitle() {
        return holder;
    }

    public String getLastUpdate() {
        return balanceTime;
    }

    public int getBalanceType() {
        return balanceType;
    }

    public long getAccountNumber() {
        return accountNumber;
    }

    /**
     * Returns the same balance field as getBalance, so setBalance changes both.
     */
    public long getAccountBalance() {
        return balance;
    }

    /**
     * Returns sequence, not id, so two cards with the same id can still differ here.
     */
    public int getCode() {
        return sequence;
    }

    /**
     * getKind and getType both return category, the value the constructors take as their last
     * argument.
     */
    public int getKind() {
        return category;
    }

    public int getType() {
        return category;
    }
}
