/*
 * Gson model of a merchant QR reply that pairs a token and the customer's ids with a nested
 * MerchantQRInfo, which stays null when the JSON lacks the merchantQRInfo key.
 */
package com.lannedor.budget.tejaratpay.logic.merchantqrinfo;

import com.google.gson.annotations.SerializedName;

public class MerchantQRInfoResponse {
    @SerializedName("token")
    private String token;
    @SerializedName("customerId")
    private Long customerId;
    @SerializedName("customerAccountId")
    private Long customerAccountId;
    @SerializedName("merchantQRInfo")
    private MerchantQRInfo merchantQRInfo;

    public String getToken() {
        return token;
    }

    public Long getCustomerId() {
        return customerId;
    }

    public Long getCustomerAccountId() {
        return customerAccountId;
    }

    public MerchantQRInfo getMerchantQRInfo() {
        return merchantQRInfo;
    }

}
