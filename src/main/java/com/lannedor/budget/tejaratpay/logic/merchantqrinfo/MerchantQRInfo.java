/*
 * Gson model of the merchant details returned inside MerchantQRInfoResponse: merchant and account
 * ids, store name and image, whether the amount is fixed, the payable amount and an external
 * payment reference. It has only getters.
 */
package com.lannedor.budget.tejaratpay.logic.merchantqrinfo;

import com.google.gson.annotations.SerializedName;

public class MerchantQRInfo {
    @SerializedName("deviceId")
    private String deviceId;
    @SerializedName("merchantId")
    private Long merchantId;
    @SerializedName("merchantAccountId")
    private Long merchantAccountId;
    @SerializedName("storeName")
    private String storeName;
    @SerializedName("storeImageUrl")
    private String storeImageUrl;
    /**
     * Primitive, so a reply without this key leaves it false, while the Long fields stay null.
     */
    @SerializedName("fixedAmount")
    private boolean fixedAmount;
    @SerializedName("payableAmount")
    private Long payableAmount;
    @SerializedName("externalPaymentRef")
    private String externalPaymentRef;

    public Long getMerchantId() {
        return merchantId;
    }

    public Long getMerchantAccountId() {
        return merchantAccountId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStoreImageUrl() {
        return storeImageUrl;
    }

    public boolean isFixedAmount() {
        return fixedAmount;
    }

    public Long getPayableAmount() {
        return payableAmount;
    }

    public String getExternalPaymentRef() {
        return externalPaymentRef;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
