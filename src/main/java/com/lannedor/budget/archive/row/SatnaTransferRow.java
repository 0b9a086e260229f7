/*
 * Archive row for a satna transfer, type 9. It holds the destination sheba, a bank name, a note,
 * tracking number, channel, transaction status and a comment. describe puts the note beside the
 * destination, while toShortText shows the status and the comment. The alias methods at the end
 * map screen names onto these fields and the base ones, and several of them overwrite the same
 * field.
 */
package com.lannedor.budget.archive.row;

import android.content.Context;
import android.text.TextUtils;

import com.lannedor.budget.R;
import com.lannedor.budget.ServerConfig;
import com.lannedor.budget.util.FormatUtils;

public class SatnaTransferRow extends ArchiveRow {

    private String sheba;
    /**
     * Kept apart from the base bankName used in the footer; getBankName and setBankName use this
     * field, not that one.
     */
    private String bankName2;
    private String note;
    private String trackNo;
    private ChannelType payer;
    private TransactionStatus payee;
    private String comment = "";

    public SatnaTransferRow() {
        super();
        type = 9;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPayee(TransactionStatus payee) {
        this.payee = payee;
    }

    public void setPayer(ChannelType payer) {
        this.payer = payer;
    }

    public String getSheba() {
        return sheba;
    }

    public void setSheba(String sheba) {
        this.sheba = sheba;
    }

    public String getTrackNo() {
        return trackNo;
    }

    public void setTrackNo(String trackNo) {
        this.trackNo = trackNo;
    }

    public String getBankName() {
        return bankName2;
    }

    public void setBankName(String bankName) {
        this.bankName2 = bankName;
    }

    public ChannelType getPayer() {
        return payer;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public TransactionStatus getPayee() {
        return payee;
    }

    public String getComment() {
        return comment;
    }

    @Override
    public String describe() {
        // The source comes from the base memo field. The destination line is the sheba value,
        // followed by a space and the note when the note has text.
        return context.getString(R.string.archive_row_header_satna) +
                lineBreak +
                sourceLabel + labelSeparator + getMemo() +
                lineBreak +
                amountLabel + space + FormatUtils.formatAmount(price) + space + rialLabel +
                lineBreak +
                destinationLabel + labelSeparator +
                sheba + (TextUtils.isEmpty(note) ? "" : (space + note)) +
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
        // Single-line form with sheba, amount and date only.
        return context.getString(R.string.transfer_satna_to_sheba) + " " + sheba +
                " " + context.getString(R.string.price_of) +
                " " + FormatUtils.formatAmount(price) +
                " " + context.getString(R.string.rial) +
                "  " + context.getString(R.string.at_date) +
                " " + FormatUtils.formatDateTime(date, false);
    }

    @Override
    public String toShortText() {
        Context context = ServerConfig.getInstance().getContext();
        // Calls toString on payee, so setPayee or setStatus must run before this or it throws. The
        // comment suffix is added only when the comment has text.
        return context.getString(R.string.satna_transfer) + " " + context.getString(R.string.destination) + ": " + sheba +
                " " + context.getString(R.string.track_no) + " : " + trackNo + " " + context.getString(R.string.state) + " : " + payee.toString() + (TextUtils.isEmpty(comment) ? comment : " - " + comment);
    }

    // Names the satna screens use for the same fields.

    public ChannelType getChannel() {
        return payer;
    }

    public void setStatus(TransactionStatus status) {
        // Overloads the inherited setStatus(int). This version stores the transaction status in
        // payee, while the int version still sets the row id.
        this.payee = status;
    }

    public String getTrackingCode() {
        return trackNo;
    }

    public String getSourceNumber() {
        // getSourceNumber and setSourceNumber go through the base memo field.
        return getSource();
    }

    public void setSourceNumber(String sourceNumber) {
        setSource(sourceNumber);
    }

    public void setDescription(String description) {
        // Writes note, so the description is printed after the sheba on describe's destination
        // line.
        this.note = description;
    }

    public int getRenewState() {
        // getRenewState and setStatusFlag both use the base rank field behind getUserFlag.
        return getUserFlag();
    }

    public void setStatusFlag(int statusFlag) {
        setUserFlag(statusFlag);
    }

    public String getReceiptText() {
        // Returns the full multi-line receipt from describe.
        return describe();
    }

    public void setDestinationName(String destinationName) {
        // Writes bankName2, the same field as setBankName, which none of this class's text
        // builders print.
        this.bankName2 = destinationName;
    }
}
