/*
 * Card reference sent as the account field of a payment request; the number is fixed at
 * construction, and the password is added through withPassword.
 */
package com.lannedor.budget.network.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CardAccount {

    @SerializedName("number")
    @Expose
    private String number;

    @SerializedName("password")
    @Expose
    private String password;

    public CardAccount(String number) {
        this.number = number;
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public CardAccount withPassword(String password) {
        this.password = password;
        return this;
    }

    public String getNumber() {
        return number;
    }
}
