package com.lannedor.budget.model;

/**
 * One row of the Bill table: a bill and its last payment.
 */
public class Bill {

    private int id;
    private String billId;
    private String organization;
    private String company;
    private String lastPaymentId;
    private String lastPaymentAmount;
    private String lastPaymentTime;
    private String payId;

    public Bill(int id, String billId, String organization, String company, String lastPaymentId,
                String lastPaymentAmount, String lastPaymentTime, String payId) {
        this.id = id;
        this.billId = billId;
        this.organization = organization;
        this.company = company;
        this.lastPaymentId = lastPaymentId;
        this.lastPaymentAmount = lastPaymentAmount;
        this.lastPaymentTime = lastPaymentTime;
        this.payId = payId;
    }

    public int getId() {
        return id;
    }

    public String getBillId() {
        return billId;
    }

    public String getOrganization() {
        return organization;
    }

    public String getCompany() {
        return company;
    }

    public String getLastPaymentId() {
        return lastPaymentId;
    }

    public String getLastPaymentAmount() {
        return lastPaymentAmount;
    }

    public String getLastPaymentTime() {
        return lastPaymentTime;
    }

    public String getPayId() {
        return payId;
    }
}
