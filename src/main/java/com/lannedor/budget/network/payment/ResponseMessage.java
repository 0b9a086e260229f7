/*
 * Gson model with a single message string, read from a JSON body's message field.
 */
package com.lannedor.budget.network.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseMessage {


    @SerializedName("message")
    @Expose
    private String message;

    public String getMessage() {
        return message;
    }

}
