/*
 * Archive row for a charity payment, type 4. It records the destination as a name plus an optional
 * alternative name, along with a tracking number, a channel, a transaction status and a note. All
 * three text builders show altName when it has text and name otherwise. Most methods after the
 * marker comment are aliases that read or write these same fields or the base ones, so several
 * different setters can overwrite one value.
 */
package com.lannedor.budget.archive.row;

import android.content.Context;
import android.text.TextUtils;

import com.lannedor.budget.R;
import com.lannedor.budget.ServerConfig;
import com.lannedor.budget.util.FormatUtils;

public class CharityRow extends ArchiveRow {

    private String name;
    private String altName;
    private String trackNo;
    private ChannelType payer;
    private TransactionStatus payee;
    /**
     * Starts empty so toShortText adds no suffix until a note is set.
     */
    private String note = "";


    public CharityRow() {
        super();
        type = 4;
    }

    public String getName() {
        return name;
    }

    public String getAltName() {
        return altName;
    }

    public String getTrackNo() {
        return trackNo;
    }

    public ChannelType getPayer() {
        return payer;
    }

    public TransactionStatus getPayee() {
        return payee;
    }

    public String getNote() {
        return note;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAltName(String altName) {
        this.altName = altName;
    }

    public void setTrackNo(String trackNo) {
        this.trackNo = trackNo;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPayer(ChannelType payer) {
        this.payer = payer;
    }

    public void setPayee(TransactionStatus payee) {
        this.payee = payee;
    }

    @Override
    public String describe() {
        // Receipt order is header, destination, amount with the rial label, formatted date,
        // tracking number, then the shared footer. For example, name 'A' with an empty altName
        // shows 'A', while altName 'B' shows 'B'.
        return context.getString(R.string.archive_row_header_charity) +
                lineBreak +
                destinationLabel + labelSeparator + (TextUtils.isEmpty(altName) ? name : altName) +
                lineBreak +
                amountLabel + space + FormatUtils.formatAmount(price) + space + rialLabel +
                lineBreak +
                dateLabel + space + FormatUtils.formatDateTime(date, false) +
                lineBreak +
                trackNoLabel + space + trackNo +
                lineBreak +
                footer;
    }

    @Override
    public String toString() {
        Context context = ServerConfig.getInstance().getContext();
        // Single-line form with destination, amount and date; the tracking number and note are
        // left out.
        return context.getString(R.string.charity_in_dest) + " " + (TextUtils.isEmpty(altName) ? name : altName) +
                " " + context.getString(R.string.price_of) +
                " " + FormatUtils.formatAmount(price) +
                " " + context.getString(R.string.rial) +
                " " + context.getString(R.string.at_date) +
                " " + FormatUtils.formatDateTime(date, false);
    }

    @Override
    public String toShortText() {
        Context context = ServerConfig.getInstance().getContext();
        // Appends ' - ' and the note only when the note has text; otherwise it appends the empty
        // note itself, which adds nothing.
        return context.getString(R.string.charity_in_dest) + " " + (TextUtils.isEmpty(altName) ? name : altName)
                + (TextUtils.isEmpty(note) ? note : " - " + note);
    }

    // Names the charity screens use for the same fields.

    public ChannelType getChannel() {
        return payer;
    }

    public void setChannel(ChannelType channel) {
        // setChannel and setChannelType both write payer, the same field getPayer and getChannel
        // return.
        this.payer = channel;
    }

    public void setChannelType(ChannelType channelType) {
        this.payer = channelType;
    }

    public void setStatus(TransactionStatus status) {
        // Overloads the inherited setStatus(int). This version stores the transaction status in
        // payee, while the int version still sets the row id.
        this.payee = status;
    }

    public void setDest(String dest) {
        // setDest, setDestAccount and setCharityName all write name, which the text builders show
        // only while altName is empty.
        this.name = dest;
    }

    public void setDestAccount(String destAccount) {
        this.name = destAccount;
    }

    public void setCharityName(String charityName) {
        this.name = charityName;
    }

    public String getDestName() {
        return altName;
    }

    public void setDestName(String destName) {
        // setDestName and setDestOwner both fill altName, which takes precedence over name in
        // every text builder.
        this.altName = destName;
    }

    public void setDestOwner(String destOwner) {
        this.altName = destOwner;
    }

    public String getDocNo() {
        return trackNo;
    }

    public void setDocNo(String docNo) {
        // getDocNo, setDocNo, getTrackingCode and setTrackingCode all share the single trackNo
        // field.
        this.trackNo = docNo;
    }

    public String getTrackingCode() {
        return trackNo;
    }

    public void setTrackingCode(String trackingCode) {
        this.trackNo = trackingCode;
    }

    public int getRecordId() {
        // Reads the base status field, which holds the id.
        return getId();
    }

    public String getSourceNumber() {
        // The source getters and setters below all go through the base memo field.
        return getSource();
    }

    public void setSourceNumber(String sourceNumber) {
        setSource(sourceNumber);
    }

    public String getSourceAccount() {
        return getSource();
    }

    public void setSourceAccount(String sourceAccount) {
        setSource(sourceAccount);
    }

    public void setState(int state) {
        // setState and setExportState both write the base rank field behind getUserFlag and
        // getExportState.
        setUserFlag(state);
    }

    public int getExportState() {
        return getUserFlag();
    }

    public void setExportState(int exportState) {
        setUserFlag(exportState);
    }

    public String getTimestamp() {
        // Returns the base date field as stored, without formatting.
        return getDateTime();
    }

    public String getShareText() {
        // Both share-text getters return the full multi-line receipt from describe.
        return describe();
    }

    public String getReceipt() {
        return describe();
    }
}
