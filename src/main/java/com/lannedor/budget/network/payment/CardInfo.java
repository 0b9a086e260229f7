/*
 * Full card details serialized by Gson as the card field of a payment request, under JSON names
 * such as cvv2 and expiration_month.
 */
package com.lannedor.budget.network.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CardInfo {

    @SerializedName("number")
    @Expose
    private String number;

    @SerializedName("cvv2")
    @Expose
    private String cvv2;

    @SerializedName("password")
    @Expose
    private String password;

    @SerializedName("expiration_month")
    @Expose
    private String expirationMonth;

    @SerializedName("expiration_year")
    @Expose
    private String expirationYear;

    /**
     * Expiry month and year are kept as strings, so their format reaches the server unchanged; the
     * password stays null until it is set.
     */
    public CardInfo(String number, String cvv2, String expirationMonth, String expirationYear) {
        this.number = number;
        this.cvv2 = cvv2;
        this.expirationMonth = expirationMonth;
        this.expirationYear = expirationYear;
    }

    /**
     * Changes and returns the same instance for chaining; if it is never called, Gson omits the
     * null password.
     */
    public CardInfo withPassword(String password) {
        this.password = password;
        return this;
    }
}
