/*
 * Archive row for a bill payment, type 2. It holds bill id, payment id, tracking number, channel,
 * transaction status and an optional note. describe and toShortText name the bill through
 * BillHelper from the bill id; toString shows only the id, amount and date. The alias methods at
 * the end let bill screens fill these same fields under other names, and several of them overwrite
 * the same field.
 */
package com.lannedor.budget.archive.row;

import android.content.Context;
import android.text.TextUtils;

import com.lannedor.budget.R;
import com.lannedor.budget.ServerConfig;
import com.lannedor.budget.util.BillHelper;
import com.lannedor.budget.util.FormatUtils;

public class PayBillRow extends ArchiveRow {

    private String billId;
    private String payId;
    private String trackNo;
    private ChannelType payer;
    private TransactionStatus payee;
    /**
     * Defaults to empty so toShortText adds no trailing note part.
     */
    private String note = "";

    public PayBillRow() {
        super();
        type = 2;
    }

    public String getBillId() {
        return billId;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public String getPayId() {
        return payId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public String getTrackNo() {
        return trackNo;
    }

    public void setTrackNo(String trackNo) {
        this.trackNo = trackNo;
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
        // The header is followed by the bill name BillHelper derives from the bill id. Bill and
        // pay ids use the separator label, and amount and date go through FormatUtils.
        return context.getString(R.string.archive_row_header_paybill) +
                space + BillHelper.getBillName(context, billId) +
                lineBreak +
                context.getString(R.string.bill_id) + labelSeparator + billId +
                lineBreak +
                context.getString(R.string.pay_id) + labelSeparator + payId +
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
        // Shows only the bill id, amount and date; the pay id and tracking number are left to
        // describe and toShortText.
        return context.getString(R.string.pay_bill_no) + " " + billId +
                " " + context.getString(R.string.price_of) +
                " " + FormatUtils.formatAmount(price) +
                " " + context.getString(R.string.rial) +
                "  " + context.getString(R.string.at_date) +
                " " + FormatUtils.formatDateTime(date, false);
    }

    @Override
    public String toShortText() {
        Context context = ServerConfig.getInstance().getContext();
        // Fetches the bill name again from BillHelper and adds ' - ' with the note only when the
        // note has text.
        return context.getString(R.string.pay_bill_no) + " " + billId + " " + BillHelper.getBillName(context, billId) + " " + context.getString(R.string.pay_id) + " " + payId + " " + context.getString(R.string.track_no) + " " + trackNo +
                (TextUtils.isEmpty(note) ? note : " - " + note);
    }

    // Names the bill screens use for the same fields.

    public String getBillType() {
        // Returns the raw bill id, not the name BillHelper derives from it.
        return billId;
    }

    public ChannelType getChannel() {
        return payer;
    }

    public void setChannel(ChannelType channel) {
        // setChannel and setChannelType both write payer.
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

    public String getTrackingCode() {
        return trackNo;
    }

    public void setDocNo(String docNo) {
        // setDocNo, setRefId and setTxnRef all overwrite trackNo; the last one called is what the
        // receipt prints.
        this.trackNo = docNo;
    }

    public void setRefId(String refId) {
        this.trackNo = refId;
    }

    public void setPaymentId(String paymentId) {
        // Writes the same payId field as setPayId.
        this.payId = paymentId;
    }

    public int getRenewFlag() {
        // getRenewFlag and setSyncState both use the base rank field behind getUserFlag.
        return getUserFlag();
    }

    public void setSyncState(int syncState) {
        setUserFlag(syncState);
    }

    public void setSourceId(String sourceId) {
        // Stores the source in the base memo field.
        setSource(sourceId);
    }

    public String getReceiptText() {
        // Returns the full multi-line receipt from describe.
        return describe();
    }

    public void setTxnRef(String txnRef) {
        this.trackNo = txnRef;
    }
}
