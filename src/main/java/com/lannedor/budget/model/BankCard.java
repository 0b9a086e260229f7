package com.lannedor.budget.model;

/**
 * Card record. toString returns only the timestamp, and Contact and ScheduledPayment show that as
 * the card's title.
 */
public class BankCard {

    private String number;
    private int retryCount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    private int id;
    private String holder;
    private int ownerId;
    private long balance;
    private long timestamp;
    private int sequence;
    private ValidationState state;
    private int category;

    public ValidationState getState() {
        return state;
    }

    public long getTimestamp() {
        return timestamp;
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

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getHolder() {
        return holder;
    }

    /**
     * Leaves retryCount and sequence at 0, and sets holder to an empty string rather than null.
     */
    public BankCard(int id, long timestamp, int ownerId, long balance, String number, ValidationState state, int category) {
        this.id = id;
        this.timestamp = timestamp;
        this.ownerId = ownerId;
        this.balance = balance;
        this.number = number;
        this.holder = "";
        this.category = category;
        this.state = state;
    }

    /**
     * Leaves every field at its default, so number, holder and state are null.
     */
    public BankCard() {
        super();
    }

    /**
     * Same as the ten-argument form except that sequence stays 0.
     */
    public BankCard(int id, long timestamp, int ownerId, long balance, String number, String holder, int retryCount, ValidationState state, int category) {
        this.id = id;
        this.timestamp = timestamp;
        this.ownerId = ownerId;
        this.balance = balance;
        this.number = number;
        this.holder = holder;
        this.retryCount = retryCount;
        this.category = category;
        this.state = state;
    }

    public BankCard(int id, int sequence, long timestamp, int ownerId, long balance, String number, String holder, int retryCount, ValidationState state, int category) {
        this.id = id;
        this.sequence = sequence;
        this.timestamp = timestamp;
        this.ownerId = ownerId;
        this.balance = balance;
        this.number = number;
        this.holder = holder;
        this.retryCount = retryCount;
        this.category = category;
        this.state = state;
    }

    @Override
    public String toString() {
        return String.valueOf(getTimestamp());
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    // Names the screens use for the account fields: holder is the title, number the time of the
    // last balance, retryCount the balance type, timestamp the account number, sequence the row id
    // and category the account type.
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
        return number;
    }

    public int getBalanceType() {
        return retryCount;
    }

    public long getAccountNumber() {
        return timestamp;
    }

    public long getCount() {
        return timestamp;
    }

    public long getAccountBalance() {
        return balance;
    }

    public int getCode() {
        return sequence;
    }

    public int getKind() {
        return category;
    }

    public int getType() {
        return category;
    }
}
