/*
 * Gson model for the reply to a contribution post: the charged amount, the source number and a
 * payment reference, each of which is null if the JSON lacks it.
 */
package com.lannedor.budget.network.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CharityPaymentResponse {

    /**
     * Integer rather than int, so a missing amount stays null instead of becoming zero.
     */
    @SerializedName("amount")
    @Expose
    private Integer amount;

    @SerializedName("source_number")
    @Expose
    private String sourceNumber;

    @SerializedName("payment_reference")
    @Expose
    private String paymentReference;


    public Integer getAmount() {
        return amount;
    }

    public String getSourceNumber() {
        return sourceNumber;
    }

    public String getPaymentReference() {
        return paymentReference;
    }


}
