package com.lannedor.budget.model;

import com.lannedor.budget.util.FormatUtils;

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

    // The statement screen fills an item under the names of the Flow columns: the amount is kept
    // in date, the debit/credit marker in title, the date and time in payee and account, the page
    // values in category and memo, the update time in reference, the account in attempts, the row
    // number in priority and the row count in rank.

    public void setAccountId(int accountId) {
        this.attempts = accountId;
    }

    public void setTransactionId(String transactionId) {
        this.title = transactionId;
    }

    public void setDateString(String date) {
        this.payee = date;
    }

    public void setAmount(long amount) {
        this.date = amount;
    }

    public void setTimeString(String time) {
        this.account = time;
    }

    public void setCode(int code) {
        this.kind = code;
    }

    public void setRawLow(int rawLow) {
        this.category = "" + rawLow;
    }

    public void setRawHigh(int rawHigh) {
        this.memo = "" + rawHigh;
    }

    public void setUpdateTime(String updateTime) {
        this.reference = updateTime;
    }

    public void setIndex(int index) {
        this.priority = index;
    }

    public void setPageSize(int pageSize) {
        this.rank = pageSize;
    }

    /**
     * The text shared for this item: the signed amount, the date and time, and the note when there
     * is one.
     */
    public String getDetailsText() {
        String text = ("C".equalsIgnoreCase(title) ? "+" : "-") + FormatUtils.formatThousands(date)
                + "\n" + FormatUtils.formatDateTime(payee + account, false);
        if (note != null && note.length() > 0)
            text += "\n" + note;
        return text;
    }
}
