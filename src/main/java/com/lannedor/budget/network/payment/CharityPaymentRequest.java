/*
 * Builds the JSON body of a contribution post. The constructor fills the payment and contact
 * fields and derives os and extra from the running app and device. The card or account payment
 * source is attached later through setters, and amount can be replaced before sending.
 */
package com.lannedor.budget.network.payment;

import com.lannedor.budget.BudgetApplication;
import com.lannedor.budget.util.DeviceInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CharityPaymentRequest {

    @SerializedName("promoter")
    @Expose
    private String promoter;

    @SerializedName("project")
    @Expose
    private String project;

    @SerializedName("holder_type")
    @Expose
    private String holderType;

    @SerializedName("amount")
    @Expose
    private Integer amount;

    @SerializedName("device_id")
    @Expose
    private String deviceId;

    @SerializedName("os")
    @Expose
    private String os;

    @SerializedName("phone_number")
    @Expose
    private String phoneNumber;

    @SerializedName("card")
    @Expose
    private CardInfo card;

    @SerializedName("account")
    @Expose
    private CardAccount account;

    @SerializedName("extra")
    @Expose
    private String extra;


    public CharityPaymentRequest(String promoter, String project, String holderType, Integer amount, String phoneNumber, String deviceId) {
        this.promoter = promoter;
        this.project = project;
        this.holderType = holderType;
        this.amount = amount;
        this.phoneNumber = phoneNumber;
        this.deviceId = deviceId;
        // os becomes AND- followed by the app's version code, for example AND-42 for version code
        // 42; this needs the application singleton to exist already.
        this.os = "AND-" + BudgetApplication.getInstance().getVersionCode();
        // extra is the prefix os: followed by the device's OS version string.
        this.extra = "os:" + DeviceInfo.getOsVersion();
    }

    /**
     * A payment source left unset stays null and, under Gson's default, is left out of the JSON.
     */
    public void setCard(CardInfo card) {
        this.card = card;
    }

    public void setAccount(CardAccount account) {
        this.account = account;
    }

    public CardAccount getAccount() {
        return account;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }
}
