/*
 * Gson model of an invoice reply giving the invoice number and its payment reference.
 */
package com.lannedor.budget.tejaratpay.logic.sendinvoice;

import com.google.gson.annotations.SerializedName;

public class SendInvoiceResponse {
    @SerializedName("invoiceNumber")
    private String invoiceNumber;
    @SerializedName("paymentRef")
    private String paymentRef;

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public String getPaymentRef() {
        return paymentRef;
    }
}
