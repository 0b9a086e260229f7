/*
 * Gson model of a payment result: source number, amount, reference, transaction time, status byte
 * and invoice number, plus a display message and error code for failed payments.
 */
package com.lannedor.budget.tejaratpay.logic.payment;

import com.google.gson.annotations.SerializedName;

public class PaymentResponse {
    @SerializedName("sourceNumber")
    private String sourceNumber;
    @SerializedName("amount")
    private Long amount;
    @SerializedName("paymentReference")
    private String paymentReference;
    @SerializedName("transactionDate")
    private Long transactionDate;
    /**
     * Boxed Byte, so a reply without a status leaves it null rather than 0.
     */
    @SerializedName("status")
    private Byte status;
    @SerializedName("invoiceNumber")
    private String invoiceNumber;

    public String getSourceNumber() {
        return sourceNumber;
    }

    public Long getAmount() {
        return amount;
    }

    public String getPaymentReference() {
        return paymentReference;
    }

    public Long getTransactionDate() {
        return transactionDate;
    }

    public Byte getStatus() {
        return status;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    /**
     * Declared after the getters, but Gson maps these by annotation, so their position makes no
     * difference.
     */
    @SerializedName("displayMessage")
    private String displayMessage;
    @SerializedName("errorCode")
    private String errorCode;
}
