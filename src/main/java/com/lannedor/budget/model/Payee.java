/*
 * Mutable payee entry with name, rank, label, last-update time and a trust value of type Operator,
 * each written through its own setter.
 */
package com.lannedor.budget.model;

import com.lannedor.budget.Operator;

public class Payee {

    private String name;
    private int rank;
    private String label;
    private long lastUpdate;
    /**
     * Set at declaration, so getTrust returns Operator.UNKNOWN until setTrust gives another value.
     */
    private Operator trust = Operator.UNKNOWN;

    public void setName(String name) {
        this.name = name;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setTrust(Operator trust) {
        this.trust = trust;
    }

    public Operator getTrust() {
        return trust;
    }
}
