/*
 * Beneficiary record of id, name, IBAN, rank and a verified flag; after construction only the
 * verified flag can be changed.
 */
package com.lannedor.budget.model;

public class BeneficiaryInfo {

    private String name;
    private int id;
    private String iban;
    private int rank;
    private boolean verified;

    /**
     * Leaves name and iban null, id 0 and verified false until the full constructor or setVerified
     * is used.
     */
    public BeneficiaryInfo() {
        super();
    }

    public BeneficiaryInfo(int id, String name, boolean verified, int rank, String iban) {
        this.id = id;
        this.name = name;
        this.verified = verified;
        this.rank = rank;
        this.iban = iban;
    }

    public int getId() {
        return id;
    }

    public String getIban() {
        return iban;
    }

    public String getName() {
        return name;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }
}
