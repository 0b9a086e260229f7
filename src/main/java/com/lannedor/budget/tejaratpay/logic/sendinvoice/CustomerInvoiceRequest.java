package com.lannedor.budget.tejaratpay.logic.sendinvoice;

import com.google.gson.annotations.SerializedName;

/**
 * Body of TejaratPayApi.getSendInvoiceResponse (invoice/sendInvoice), written by Gson.
 */
public class CustomerInvoiceRequest {
    @SerializedName("amount")
    private Long amount;
    @SerializedName("payableAmount")
    private Long payableAmount;
    @SerializedName("customerId")
    private Long customerId;
    @SerializedName("merchantId")
    private Long merchantId;
    @SerializedName("customerAccountId")
    private Long customerAccountId;
    @SerializedName("merchantAccountId")
    private Long merchantAccountId;
    @SerializedName("clientReference")
    private String clientReference;
    @SerializedName("description")
    private String description;
    @SerializedName("mobileNumber")
    private String mobileNumber;
    @SerializedName("externalPaymentRef")
    private String externalPaymentRef;
    @SerializedName("deviceId")
    private String deviceId;

    public CustomerInvoiceRequest(Long amount, Long payableAmount, Long customerId, Long merchantId,
                                  Long customerAccountId, Long merchantAccountId, String clientReference,
                                  String description, String mobileNumber, String externalPaymentRef,
                                  String deviceId) {
        this.amount = amount;
        this.payableAmount = payableAmount;
        this.customerId = customerId;
        this.merchantId = merchantId;
        this.customerAccountId = customerAccountId;
        this.merchantAccountId = merchantAccountId;
        this.clientReference = clientReference;
        this.description = description;
        this.mobileNumber = mobileNumber;
        this.externalPaymentRef = externalPaymentRef;
        this.deviceId = deviceId;
    }
}
