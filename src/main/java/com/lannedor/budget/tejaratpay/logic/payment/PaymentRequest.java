package com.lannedor.budget.tejaratpay.logic.payment;

import com.lannedor.budget.tejaratpay.crypto.RsaEncryptor;
import com.lannedor.budget.util.TejaratPayConfig;

/**
 * Keeps only the encrypted form of the sensitive data; the plain object is not stored here.
 */
public class PaymentRequest {
    private String deviceId;
    private String holderType;
    private Long amount;
    private String paymentReference;
    private Long payerAccountId;
    private Long recipientAccountId;
    private String sensitiveData;

    public PaymentRequest(String deviceId, String holderType, Long amount, String paymentReference, Long payerAccountId, Long recipientAccountId,
                          PaymentRequest$PaymentRequestSensitiveData sensitiveData) {
        this.deviceId = deviceId;
        this.holderType = holderType;
        this.amount = amount;
        this.paymentReference = paymentReference;
        this.payerAccountId = payerAccountId;
        this.recipientAccountId = recipientAccountId;
        // Encrypted once, with whatever key the config holds at construction time. A later key
        // change does not re-encrypt this value. If encryption fails, this field is null.
        this.sensitiveData = RsaEncryptor.encryptToJson(sensitiveData, TejaratPayConfig.getInstance().getPublicKey());
    }


    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getHolderType() {
        return holderType;
    }

    public void setHolderType(String holderType) {
        this.holderType = holderType;
    }

    public Long getAmount() {
        return amount;
    }

    public void setAmount(Long amount) {
        this.amount = amount;
    }

    public String getPaymentReference() {
        return paymentReference;
    }

    public void setPaymentReference(String paymentReference) {
        this.paymentReference = paymentReference;
    }

    public Long getPayerAccountId() {
        return payerAccountId;
    }

    public void setPayerAccountId(Long payerAccountId) {
        this.payerAccountId = payerAccountId;
    }

    public Long getRecipientAccountId() {
        return recipientAccountId;
    }

    public void setRecipientAccountId(Long recipientAccountId) {
        this.recipientAccountId = recipientAccountId;
    }

    public String getSensitiveData() {
        return sensitiveData;
    }

    /**
     * Expects an already encrypted string; nothing is encrypted here.
     */
    public void setSensitiveData(String sensitiveData) {
        this.sensitiveData = sensitiveData;
    }


}
