/*
 * Gson model for one entry of a project's charity list, holding its id and identifier strings,
 * which are read-only after parsing.
 */
package com.lannedor.budget.network.charity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CharityItem {
    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("identifier")
    @Expose
    private String identifier;

    public String getId() {
        return id;
    }

    public String getIdentifier() {
        return identifier;
    }
}
