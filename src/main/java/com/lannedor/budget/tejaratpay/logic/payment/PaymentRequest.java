/*
 * Builds a payment request whose card or account secrets travel only as encrypted text. The caller
 * fills a PaymentRequestSensitiveData with either card details or an account number and password.
 * The constructor serializes that object to JSON and encrypts it with the public key held by
 * TejaratPayConfig. The plain fields sit beside that ciphertext in the request.
 */
package com.lannedor.budget.tejaratpay.logic.payment;

import com.lannedor.budget.tejaratpay.crypto.RsaEncryptor;
import com.lannedor.budget.util.TejaratPayConfig;

public class PaymentRequest {
    private String deviceId;
    private String holderType;
    private Long amount;
    private String paymentReference;
    private Long payerAccountId;
    private Long recipientAccountId;
    /**
     * Base64 RSA ciphertext of the serialized PaymentRequestSensitiveData, or null when encryption
     * failed.
     */
    private String sensitiveData;

    /**
     * The plain amount and account ids given here are stored apart from the copies inside
     * sensitiveData, and nothing checks that the two sets match.
     */
    public PaymentRequest(String deviceId, String holderType, Long amount, String paymentReference, Long payerAccountId, Long recipientAccountId,
                          PaymentRequestSensitiveData sensitiveData) {
        this.deviceId = deviceId;
        this.holderType = holderType;
        this.amount = amount;
        this.paymentReference = paymentReference;
        this.payerAccountId = payerAccountId;
        this.recipientAccountId = recipientAccountId;
        // Encryption runs once, here, with whatever key TejaratPayConfig holds at that moment.
        // Later setter calls on this request or on the sensitive object never change the encrypted
        // copy.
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
     * Takes text that is already encrypted; nothing here encrypts it.
     */
    public void setSensitiveData(String sensitiveData) {
        this.sensitiveData = sensitiveData;
    }

    /**
     * Gson writes this object under its field names (pan, pin2, expMM and so on), not its getter
     * names. srcType marks which constructor filled it: 0 for card fields, 1 for account fields.
     */
    public static class PaymentRequestSensitiveData {

        //type 0 pan
        private String pan;
        private String pin2;
        private String cvv2;
        private String expMM;
        private String expYY;
        /**
         * Primitive longs default to 0 and are always written to JSON, even when zero.
         */
        private long amount;
        private long payerAccountId;
        private long recipientAccountId;
        private String paymentRef;
        private byte srcType;

        private String srcAccountNumber;
        private String srcAccountPassword;

        /**
         * The boxed Long arguments are unboxed into primitive fields, so a null amount or account
         * id throws NullPointerException here.
         */
        public PaymentRequestSensitiveData(String pan, String pin2, String cvv2, String expMM, String expYY,
                                                          Long amount, String paymentRef,
                                                          Long payerAccountId, Long recipientAccountId) {
            srcType =0;
            this.pan = pan;
            this.pin2 = pin2;
            this.cvv2 = cvv2;
            this.expMM = expMM;
            this.expYY = expYY;
            this.amount = amount;
            this.paymentRef = paymentRef;
            this.payerAccountId = payerAccountId;
            this.recipientAccountId = recipientAccountId;
        }

        /**
         * The card fields stay null, and Gson leaves null fields out of the JSON by default, so
         * only the account fields and the shared ones are sent.
         */
        public PaymentRequestSensitiveData(String srcAccountNumber, String srcAccountPassword,
                                                          long amount, String paymentRef, long payerAccountId, long recipientAccountId) {
            srcType =1;
            this.srcAccountNumber = srcAccountNumber;
            this.srcAccountPassword = srcAccountPassword;
            this.amount = amount;
            this.paymentRef = paymentRef;
            this.payerAccountId = payerAccountId;
            this.recipientAccountId = recipientAccountId;
        }

        /**
         * Maps to the pan field, so on an object built from an account number it returns null.
         */
        public String getSourceNumber() {
            return pan;
        }

        public void setSourceNumber(String pan) {
            this.pan = pan;
        }

        public String getPass() {
            return pin2;
        }

        public void setPass(String pin2) {
            this.pin2 = pin2;
        }

        public String getCvv2() {
            return cvv2;
        }

        public void setCvv2(String cvv2) {
            this.cvv2 = cvv2;
        }

        public String getExpireDateMonth() {
            return expMM;
        }

        public void setExpireDateMonth(String expMM) {
            this.expMM = expMM;
        }

        public String getExpireDateYear() {
            return expYY;
        }

        public void setExpireDateYear(String expYY) {
            this.expYY = expYY;
        }

        public Long getAmount() {
            return amount;
        }

        /**
         * The value is unboxed into a primitive, so passing null throws NullPointerException; the
         * payer and recipient setters below behave the same.
         */
        public void setAmount(Long amount) {
            this.amount = amount;
        }

        public String getPaymentReference() {
            return paymentRef;
        }

        public void setPaymentReference(String paymentReference) {
            this.paymentRef = paymentReference;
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

    }
}
