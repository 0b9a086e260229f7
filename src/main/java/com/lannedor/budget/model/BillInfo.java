package com.lannedor.budget.model;

/**
 * A Bill row read from the legacy database, in the column order Id, BillId, Organization,
 * Company, LastPaymentId, LastPaymentAmount, LastPaymentTime, PayId.
 */
public class BillInfo extends Bill {

    public BillInfo(int id, String billId, String organization, String company, String lastPaymentId,
                    String lastPaymentAmount, String lastPaymentTime, String payId) {
        super(id, billId, organization, company, lastPaymentId, lastPaymentAmount, lastPaymentTime, payId);
    }
}
