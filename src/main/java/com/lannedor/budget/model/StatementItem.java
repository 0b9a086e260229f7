package com.lannedor.budget.model;

/**
 * One entry of a Statement. All fields start at null or 0 and are filled through setters.
 */
public class StatementItem {

    private int lineNo;
    private String account;
    private long date;
    private int attempts;
    private long balance;
    private String payee;
    private String reference;
    private String title;
    private String memo;
    private String category;
    private String note;
    private int priority;
    private int rank;
    private int kind;

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setLineNo(int lineNo) {
        this.lineNo = lineNo;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPayee() {
        return payee;
    }

    public void setPayee(String payee) {
        this.payee = payee;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getAttempts() {
        return attempts;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public long getBalance() {
        return balance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * kind, rank and priority are plain ints with no range check.
     */
    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    /**
     * Returns the same note field as getNote.
     */
    public String getNoteText() {
        return note;
    }

    public void setAttempts(int attempts) {
        this.attempts = attempts;
    }
}
