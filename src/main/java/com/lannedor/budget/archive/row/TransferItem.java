/*
 * Represents one archived transfer row, holding the destination, tracking number, reference,
 * channel, state and note on top of the inherited row data. describe() builds a multi-line receipt
 * from the inherited labels and values, toShortText() builds a one-line status summary, and
 * toString() builds a one-line sentence. The last two read their strings through the context from
 * ServerConfig. A second set of accessors under other names reads and writes the same fields, so a
 * value written under either name is seen under both.
 */
package com.lannedor.budget.archive.row;

import android.content.Context;
import android.text.TextUtils;

import com.lannedor.budget.R;
import com.lannedor.budget.ServerConfig;
import com.lannedor.budget.util.FormatUtils;

public class TransferItem extends ArchiveRow {
    private String destination;
    private String destinationName;
    private String trackNo;
    private String reference;
    private ChannelType channel;
    private TransactionStatus state;
    /**
     * note starts as an empty string, so toShortText() adds no suffix for a row whose note was
     * never set.
     */
    private String note = "";


    public TransferItem() {
        // Type 1 is the value this row kind stores in the inherited type field; WithdrawalItem
        // stores 7.
        this.type = 1;
    }


    public String getDestination() {
        return destination;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public String getTrackNo() {
        return trackNo;
    }

    public String getReference() {
        return reference;
    }

    public ChannelType getChannel() {
        return channel;
    }

    public TransactionStatus getState() {
        return state;
    }

    public String getNote() {
        return note;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    public void setTrackNo(String trackNo) {
        this.trackNo = trackNo;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setChannel(ChannelType channel) {
        this.channel = channel;
    }

    public void setState(TransactionStatus state) {
        this.state = state;
    }

    public void setNote(String note) {
        this.note = note;
    }

    @Override
    public String describe() {

        // 16 and 19 character numbers use the second formatting style
        int kind;
        // The style is chosen from the length of the inherited memo and then applied to the
        // destination as well. A 16-character memo gives kind 2 for both, and a 12-character memo
        // gives kind 1. getMemo() must not be null here, because its length is read.
        switch (getMemo().length()) {
            case 16:
            case 19:
                kind = 2;
                break;

            default:
                kind = 1;
                break;
        }

        // The reference line appears only when reference is non-empty; every other line, including
        // the tracking number, is always present.
        return context.getString(R.string.archive_row_header_transfer) + lineBreak +
                sourceLabel + labelSeparator + FormatUtils.formatByStyle(getMemo(), kind) + lineBreak +
                amountLabel + space + FormatUtils.formatAmount(price) + space + rialLabel + lineBreak +
                destinationLabel + labelSeparator + FormatUtils.formatByStyle(destination, kind) + lineBreak +
                dateLabel + space + FormatUtils.formatDateTime(date, false) + lineBreak +
                trackNoLabel + space + trackNo + lineBreak +
                ((!TextUtils.isEmpty(reference)) ? (identifierLabel + space + reference + lineBreak) : "") +
                footer;
    }

    @Override
    public String toShortText() {
        // Reads strings through ServerConfig's context rather than the inherited context field
        // that describe() uses.
        Context context = ServerConfig.getInstance().getContext();
        // state must be set before this call, because its toString() supplies the localized state
        // label. The destination name and the " - note" suffix are added only when they are
        // non-empty.
        String s = context.getString(R.string.title_transfer_step0) + " " + context.getString(R.string.destination)
                + ": " + destination + " " + ((TextUtils.isEmpty(destinationName)) ? "" : destinationName) + " "
                + context.getString(R.string.track_no) + " : " + trackNo + " " + context.getString(R.string.state) + " : "
                + state.toString() + ((!TextUtils.isEmpty(note)) ? (" - " + note) : note);
        return s;
    }

    @Override
    public String toString() {
        Context context = ServerConfig.getInstance().getContext();
        // Shows the destination name when there is one and falls back to the destination number,
        // so an empty name prints the number instead.
        String s = context.getString(R.string.transfer_payment_to_dest) + " " + ((TextUtils.isEmpty(destinationName)) ? destination : destinationName) + " " +
                context.getString(R.string.price_of) + " " + FormatUtils.formatAmount(price) + " " +
                context.getString(R.string.rial) + " " + " " + context.getString(R.string.at_date) + " " +
                FormatUtils.formatDateTime(date, false);
        return s;
    }

    // Names the transfer screens and TransferDao use for the same fields.

    public String getDest() {
        return destination;
    }

    public void setDest(String dest) {
        this.destination = dest;
    }

    public String getDestinationNumber() {
        return destination;
    }

    public void setDestinationNumber(String destinationNumber) {
        this.destination = destinationNumber;
    }

    public String getDestName() {
        return destinationName;
    }

    public void setDestName(String destName) {
        this.destinationName = destName;
    }

    public String getDocNo() {
        return trackNo;
    }

    public void setDocNo(String docNo) {
        this.trackNo = docNo;
    }

    public String getDocumentNumber() {
        return trackNo;
    }

    public String getTrackingCode() {
        return trackNo;
    }

    public void setTrackingNumber(String trackingNumber) {
        this.trackNo = trackingNumber;
    }

    public String getPayCode() {
        return reference;
    }

    public void setPayCode(String payCode) {
        this.reference = payCode;
    }

    public void setIdentityNo(String identityNo) {
        this.reference = identityNo;
    }

    public String getOptionalCode() {
        return note;
    }

    public void setOptionalCode(String optionalCode) {
        this.note = optionalCode;
    }

    public void setDescription(String description) {
        this.note = description;
    }

    public ChannelType getChannelType() {
        return channel;
    }

    public void setChannelType(ChannelType channelType) {
        this.channel = channelType;
    }

    /**
     * Despite its name, setType changes the channel, not the type value that the constructor sets.
     */
    public void setType(ChannelType channelType) {
        this.channel = channelType;
    }

    public void setStatus(TransactionStatus status) {
        this.state = status;
    }

    /**
     * The saved state is stored in the inherited user flag, so this getter and getUserFlag()
     * always return the same value.
     */
    public int getSavedState() {
        return getUserFlag();
    }

    public void setSavedState(int savedState) {
        setUserFlag(savedState);
    }

    public String getSourceNumber() {
        return getSource();
    }

    public void setSourceNumber(String sourceNumber) {
        setSource(sourceNumber);
    }

    /**
     * Returns the same multi-line text as describe(), including the reference line when one is
     * set.
     */
    public String getReceiptText() {
        return describe();
    }
}
