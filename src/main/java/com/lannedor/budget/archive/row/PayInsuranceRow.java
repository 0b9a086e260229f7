/*
 * Archive row for an insurance payment, type 11. It holds the insurance number, a type code, an
 * insurance type, tracking number, issuer, channel and transaction status. describe looks up a
 * title for the type code through InsuranceRegistry, while the shorter forms show only the
 * insurance number with amount, date or tracking number. The alias methods at the end map screen
 * names onto these fields and onto the base amount and date.
 */
package com.lannedor.budget.archive.row;

import android.content.Context;

import com.lannedor.budget.R;
import com.lannedor.budget.ServerConfig;
import com.lannedor.budget.util.FormatUtils;
import com.lannedor.budget.util.InsuranceRegistry;

public class PayInsuranceRow extends ArchiveRow {

    private String insuranceNo;
    private String typeCode;
    private String insuranceType;
    private String trackNo;
    private String issuer;
    private ChannelType payer;
    private TransactionStatus payee;

    public PayInsuranceRow() {
        super();
        type = 11;
    }

    public String getInsuranceNo() {
        return insuranceNo;
    }

    public void setInsuranceNo(String insuranceNo) {
        this.insuranceNo = insuranceNo;
    }

    public void setPayee(TransactionStatus payee) {
        this.payee = payee;
    }

    public void setPayer(ChannelType payer) {
        this.payer = payer;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getInsuranceType() {
        return insuranceType;
    }

    public void setInsuranceType(String insuranceType) {
        this.insuranceType = insuranceType;
    }

    public String getTrackNo() {
        return trackNo;
    }

    public void setTrackNo(String trackNo) {
        this.trackNo = trackNo;
    }

    public String getIssuer() {
        return issuer;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public ChannelType getPayer() {
        return payer;
    }

    public TransactionStatus getPayee() {
        return payee;
    }

    @Override
    public String describe() {
        // The header is followed by the title InsuranceRegistry gives for typeCode, while
        // insuranceType is printed as stored on its own labelled line, so both fields feed the
        // receipt.
        return context.getString(R.string.archive_row_header_pay_insurance) + space +
                InsuranceRegistry.getInstance().getTitle(typeCode) +
                lineBreak +
                context.getString(R.string.pay_insurance_no) + labelSeparator + insuranceNo +
                lineBreak +
                context.getString(R.string.insurance_type) + labelSeparator + insuranceType +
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
        // Only insurance number, amount and date; the tracking number and types are left to
        // describe.
        return context.getString(R.string.pay_insurance_no) + " " + insuranceNo +
                " " + context.getString(R.string.price_of) +
                " " + FormatUtils.formatAmount(price) +
                " " + context.getString(R.string.rial) +
                "  " + context.getString(R.string.at_date) +
                " " + FormatUtils.formatDateTime(date, false);
    }

    @Override
    public String toShortText() {
        Context context = ServerConfig.getInstance().getContext();
        // Just the insurance number and the tracking number, each after its label.
        return context.getString(R.string.pay_insurance_no) + " " + insuranceNo
                + " " + context.getString(R.string.track_no) + " " + trackNo;
    }

    // Names the insurance screens use for the same fields.

    public String getInsuranceId() {
        return insuranceNo;
    }

    public ChannelType getChannel() {
        return payer;
    }

    public void setChannel(ChannelType channel) {
        // Writes the same payer field as setPayer.
        this.payer = channel;
    }

    public void setStatus(TransactionStatus status) {
        // Overloads the inherited setStatus(int). This version stores the transaction status in
        // payee, while the int version still sets the row id.
        this.payee = status;
    }

    public String getTrackingCode() {
        return trackNo;
    }

    public void setFlag(int flag) {
        // Writes the base rank field behind getUserFlag.
        setUserFlag(flag);
    }

    public void setSize(String size) {
        // Writes the base price field, so the size value becomes the amount that every text
        // builder formats.
        this.price = size;
    }

    public void setTransactionTime(String transactionTime) {
        // Writes the base date field that the text builders format.
        this.date = transactionTime;
    }
}
