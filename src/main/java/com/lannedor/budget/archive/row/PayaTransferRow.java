/*
 * Archive row for a paya transfer, type 5. It holds the destination sheba, a note, tracking
 * number, destination name, channel, transaction status and a comment. describe puts the note
 * beside the destination, while toShortText shows the status and the comment. The alias methods at
 * the end map screen names onto these fields, and some of them overwrite the same field.
 */
package com.lannedor.budget.archive.row;

import android.content.Context;
import android.text.TextUtils;

import com.lannedor.budget.R;
import com.lannedor.budget.ServerConfig;
import com.lannedor.budget.util.FormatUtils;

public class PayaTransferRow extends ArchiveRow {

    private String sheba;
    /**
     * Has no default, unlike comment; describe tests it with isEmpty, which also covers null.
     */
    private String note;
    private String trackNo;
    private String destinationName;
    private ChannelType payer;
    private TransactionStatus payee;
    private String comment = "";

    public PayaTransferRow() {
        super();
        type = 5;
    }

    public String getSheba() {
        return sheba;
    }

    public void setSheba(String sheba) {
        this.sheba = sheba;
    }

    public void setPayee(TransactionStatus payee) {
        this.payee = payee;
    }

    public void setPayer(ChannelType payer) {
        this.payer = payer;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getTrackNo() {
        return trackNo;
    }

    public void setTrackNo(String trackNo) {
        this.trackNo = trackNo;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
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
        return context.getString(R.string.archive_row_header_paya) +
                lineBreak +
                sourceLabel + labelSeparator + getMemo() +
                lineBreak +
                amountLabel + space + FormatUtils.formatAmount(price) +
                space + rialLabel +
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
        return context.getString(R.string.transfer_paya_to_sheba) + " " + sheba +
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
        return context.getString(R.string.paya_transfer) + " " + context.getString(R.string.destination) + ": " + sheba +
                " " + context.getString(R.string.track_no) + " : " + trackNo + " " + context.getString(R.string.state) + " : " + payee.toString() + (TextUtils.isEmpty(comment) ? comment : " - " + comment);
    }

    // Names the paya screens use for the same fields.

    public ChannelType getChannel() {
        return payer;
    }

    public void setChannelType(ChannelType channelType) {
        // Writes the same payer field as setPayer.
        this.payer = channelType;
    }

    public void setStatus(TransactionStatus status) {
        // Overloads the inherited setStatus(int). This version stores the transaction status in
        // payee, while the int version still sets the row id.
        this.payee = status;
    }

    public String getTrackingCode() {
        return trackNo;
    }

    public void setTrackCode(String trackCode) {
        // Writes the same trackNo field as setTrackNo.
        this.trackNo = trackCode;
    }

    public String getDestination() {
        return sheba;
    }

    public void setDest(String dest) {
        // Writes sheba, the same field as setSheba, which every text builder prints as the
        // destination.
        this.sheba = dest;
    }

    public void setDocNo(String docNo) {
        // Writes destinationName, which none of this class's text builders print.
        this.destinationName = docNo;
    }
}
