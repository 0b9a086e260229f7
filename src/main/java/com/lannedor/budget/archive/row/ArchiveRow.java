/*
 * Base record for one archived banking transaction. It holds the shared fields: id, source,
 * amount, date, flag and type. At construction it loads the labels and the footer that subclasses
 * splice into their receipt text. Subclasses set type in their constructors and override describe,
 * toString and toShortText; the base versions chain toShortText to describe to toString. Several
 * pairs of accessors read and write the same field under different names, so a value set through
 * one is seen through the other.
 */
package com.lannedor.budget.archive.row;

import android.content.Context;

import com.lannedor.budget.ServerConfig;
import com.lannedor.budget.R;

import java.io.Serializable;

public class ArchiveRow implements Serializable {

    /**
     * Public and written directly by subclass constructors, e.g. ChargeRow sets 3 and PaymentRow
     * sets 8; getType, getArchiveType and getRowType all return it.
     */
    public int type;
    /**
     * Also serves as the row id through getId and setId, so calling setStatus(int) changes the id.
     */
    private int status;
    private String memo;
    public String price;
    public String date;
    private int rank;
    Context context;
    String space;

    String lineBreak;
    String labelSeparator;

    String sourceLabel;
    String amountLabel;
    String rialLabel;
    String destinationLabel;
    String dateLabel;
    String trackNoLabel;
    String identifierLabel;
    String throughLabel;
    String bankName;
    String bankLink;
    String footer;

    /**
     * Every label is read once, here, from the shared ServerConfig context, so a row keeps the
     * strings that applied when it was built. ServerConfig must already hold a context before any
     * row is constructed.
     */
    public ArchiveRow() {
        context = ServerConfig.getInstance().getContext();
        space = context.getString(R.string.space);

        lineBreak = context.getString(R.string.enter);
        labelSeparator = context.getString(R.string.colon_enter);

        sourceLabel = context.getString(R.string.source);
        amountLabel = context.getString(R.string.amount);
        rialLabel = context.getString(R.string.rial);
        destinationLabel = context.getString(R.string.destination);
        dateLabel = context.getString(R.string.date);
        trackNoLabel = context.getString(R.string.track_no);
        identifierLabel = context.getString(R.string.identifier);
        throughLabel = context.getString(R.string.through);
        bankName = context.getString(R.string.tejarat_mobile_banking);
        bankLink = context.getString(R.string.tejarat_mobile_banking_link);
        // Built from labels loaded above, so it must come after them; each subclass describe that
        // builds a receipt ends with this text.
        footer = throughLabel + space + bankName + lineBreak + bankLink;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public String getMemo() {
        return memo;
    }

    public String getPrice() {
        return price;
    }

    public String getDate() {
        return date;
    }

    public int getRank() {
        return rank;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    // The archive DAOs use these names for the same fields: status holds the row id, memo the
    // source, price the amount, date the date and time, rank the user flag and type the archive
    // type.

    public int getId() {
        return getStatus();
    }

    public void setId(int id) {
        setStatus(id);
    }

    public String getSource() {
        return getMemo();
    }

    public void setSource(String source) {
        setMemo(source);
    }

    public String getAmount() {
        return price;
    }

    public void setAmount(String amount) {
        this.price = amount;
    }

    public String getDateTime() {
        return date;
    }

    public void setDateTime(String dateTime) {
        this.date = dateTime;
    }

    public int getUserFlag() {
        return getRank();
    }

    public void setUserFlag(int userFlag) {
        setRank(userFlag);
    }

    public int getArchiveType() {
        return type;
    }

    public void setArchiveType(int archiveType) {
        this.type = archiveType;
    }

    public int getRowType() {
        return type;
    }

    /**
     * Subclasses override this for the multi-line receipt. Here it falls back to toString, which
     * ArchiveRow itself does not override, so a bare row yields Object's default text.
     */
    public String describe() {
        return toString();
    }

    public String toShortText() {
        return describe();
    }

    /**
     * Builds a new array on every call, so a caller may change it without affecting later calls;
     * the values keep the listed order rather than numeric order.
     */
    public static int[] knownTypes() {
        return new int[]{1, 2, 11, 3, 4, 5, 9, 8, 12, 13};
    }
}
