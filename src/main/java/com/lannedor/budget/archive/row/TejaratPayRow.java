/*
 * Archive row for a store payment, type 12. It holds an invoice number, transaction number,
 * payment reference, transaction status, branch, merchant, bank code, comment and a channel
 * string. Each of the three text builders shows the merchant, or a fixed merchant label when the
 * merchant is empty, together with the invoice number and the payment reference. The alias methods
 * at the end map the DAO's column names onto these fields, and several of those names differ from
 * the field they touch.
 */
package com.lannedor.budget.archive.row;

import android.content.Context;
import android.text.TextUtils;

import com.lannedor.budget.R;
import com.lannedor.budget.ServerConfig;
import com.lannedor.budget.util.FormatUtils;

public class TejaratPayRow extends ArchiveRow {

    private String invoiceNo;
    private String transactionNo;
    private String paymentRef;
    private TransactionStatus payee;
    private String branch;
    private String merchant;
    private String bankCode;
    /**
     * Defaults to empty so toShortText adds no trailing comment part.
     */
    private String comment = "";
    /**
     * A plain String here, unlike the ChannelType channel of the sibling rows; it is read and
     * written through getStoreImageId and setStoreImageId as well.
     */
    private String channel;

    public TejaratPayRow() {
        super();
        type = 12;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public void setPayee(TransactionStatus payee) {
        this.payee = payee;
    }

    public String getPaymentRef() {
        return paymentRef;
    }

    public void setPaymentRef(String paymentRef) {
        this.paymentRef = paymentRef;
    }

    public String getTransactionNo() {
        return transactionNo;
    }

    public void setTransactionNo(String transactionNo) {
        this.transactionNo = transactionNo;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public TransactionStatus getPayee() {
        return payee;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getComment() {

        return comment;
    }

    public String getMerchant() {
        return merchant;
    }

    public String getChannel() {
        return channel;
    }

    @Override
    public String describe() {
        // The destination falls back to the fixed merchant label when merchant is empty. The
        // invoice number gets its own line, and the tracking label is followed by paymentRef,
        // since this row has no trackNo field.
        return context.getString(R.string.archive_row_header_tejarat_pay) +
                lineBreak +
                sourceLabel + labelSeparator + getMemo() +
                lineBreak +
                amountLabel + space + FormatUtils.formatAmount(price) + space + rialLabel +
                lineBreak +
                destinationLabel + labelSeparator + (TextUtils.isEmpty(merchant) ? context.getString(R.string.tp_merchant) : merchant) +
                lineBreak +
                dateLabel + space + FormatUtils.formatDateTime(date, false) +
                lineBreak +
                context.getString(R.string.tp_invoice_number) + space + invoiceNo +
                lineBreak +
                trackNoLabel + space + paymentRef +
                lineBreak +
                footer;
    }

    @Override
    public String toString() {
        Context context = ServerConfig.getInstance().getContext();
        // Shadows the inherited field with the same resource, fetched from the current
        // ServerConfig context.
        String space = context.getString(R.string.space);
        // Uses literal newlines rather than the cached line-break label, so this text spans three
        // lines: the merchant with amount and date, then the invoice number, then the payment
        // reference.
        return context.getString(R.string.tp_payment_trough) + space +
                (TextUtils.isEmpty(merchant) ? context.getString(R.string.tp_merchant) : merchant) +
                space + context.getString(R.string.price_of) +
                space + FormatUtils.formatAmount(price) +
                space + context.getString(R.string.rial) +
                space + context.getString(R.string.at_date) +
                space + FormatUtils.formatDateTime(date, false) + "\n" +
                context.getString(R.string.tp_invoice_number) + space + invoiceNo + "\n" +
                context.getString(R.string.tp_payment_ref) +
                space + paymentRef;
    }


    @Override
    public String toShortText() {
        Context context = ServerConfig.getInstance().getContext();
        // Joins its parts with ' - ' and breaks the line before the payment reference. The comment
        // is appended only when it has text.
        return context.getString(R.string.tp_payment_trough) + " - " + (TextUtils.isEmpty(merchant) ? context.getString(R.string.tp_merchant) : merchant) + " - " + context.getString(R.string.tp_invoice_number) + " - " + invoiceNo + "\n" +
                context.getString(R.string.tp_payment_ref) + " - " + paymentRef + (TextUtils.isEmpty(comment) ? comment : " - " + comment);
    }

    // Names TejaratPayDao uses for the same fields.

    public void setStatus(TransactionStatus status) {
        // Overloads the inherited setStatus(int). This version stores the transaction status in
        // payee, while the int version still sets the row id.
        this.payee = status;
    }

    public String getDocNo() {
        return branch;
    }

    public void setDocNo(String docNo) {
        // getDocNo and setDocNo read and write branch.
        this.branch = docNo;
    }

    public String getTransactionSerial() {
        return transactionNo;
    }

    public void setTransactionSerial(String transactionSerial) {
        // getTransactionSerial and setTransactionSerial share transactionNo.
        this.transactionNo = transactionSerial;
    }

    public String getStatusDesc() {
        return bankCode;
    }

    public void setStatusDesc(String statusDesc) {
        // getStatusDesc and setStatusDesc read and write bankCode.
        this.bankCode = statusDesc;
    }

    public String getStoreName() {
        return merchant;
    }

    public void setStoreName(String storeName) {
        // Fills merchant, so a non-empty store name replaces the fixed merchant label in every
        // text builder.
        this.merchant = storeName;
    }

    public String getStoreImageId() {
        return channel;
    }

    public void setStoreImageId(String storeImageId) {
        // getStoreImageId and setStoreImageId share the channel string.
        this.channel = storeImageId;
    }

    public String getInvoiceNumber() {
        return invoiceNo;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        // getInvoiceNumber and setInvoiceNumber share invoiceNo with getInvoiceNo and
        // setInvoiceNo.
        this.invoiceNo = invoiceNumber;
    }

    public String getOptionalCode() {
        return comment;
    }

    public void setOptionalCode(String optionalCode) {
        // Fills comment, which only toShortText prints.
        this.comment = optionalCode;
    }
}
