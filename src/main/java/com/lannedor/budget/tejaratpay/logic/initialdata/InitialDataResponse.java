/*
 * Gson model of the initial-data reply carrying a device id, a public key and that key's version,
 * filled by JSON name and exposed only through getters.
 */
package com.lannedor.budget.tejaratpay.logic.initialdata;

import com.google.gson.annotations.SerializedName;

public class InitialDataResponse {
    @SerializedName("deviceId")
    private String deviceId;
    @SerializedName("publicKey")
    private String publicKey;
    @SerializedName("publicKeyVersion")
    private String publicKeyVersion;

    public String getDeviceId() {
        return deviceId;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public String getPublicKeyVersion() {
        return publicKeyVersion;
    }
}
