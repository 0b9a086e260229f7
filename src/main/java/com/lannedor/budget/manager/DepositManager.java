package com.lannedor.budget.manager;

import android.content.ContentValues;
import android.content.Context;

import com.lannedor.budget.model.Bill;
import com.lannedor.budget.util.AppLog;
import com.lannedor.budget.ServerConfig;
import com.lannedor.budget.database.BaseDao;

public class DepositManager extends BaseDao {
    private static DepositManager instance;

    public static synchronized DepositManager getInstance() {
        if (instance == null) {
            instance = new DepositManager(ServerConfig.getInstance().getContext());
            instance.open();
        }
        return instance;
    }


    private String[] columns = new String[]{
            "Id",
            "BillId",
            "Organization",
            "Company",
            "LastPaymentId",
            "LastPaymentAmount",
            "LastPaymentTime",
            "PayId"
    };

    public DepositManager(Context context) {
        super(context);
    }

    public long addBill(Bill bill) {
        ContentValues values = new ContentValues();
        values.put("BillId", bill.getBillId());
        values.put("PayId", bill.getPayId());
        values.put("Organization", bill.getOrganization());
        values.put("Company", bill.getCompany());
        values.put("LastPaymentId", bill.getLastPaymentId());
        values.put("LastPaymentAmount", bill.getLastPaymentAmount());
        values.put("LastPaymentTime", bill.getLastPaymentTime());
        long insertId = database.insertOrThrow("Bill", null,
                values);
        AppLog.debug(this, "Bill inserted with id: " + insertId);
        return insertId;
    }

    /**
     * Returns -1 when the bill is null or its BillId is null or blank, and no query runs.
     * Otherwise returns the number of matching rows. BillId and PayId are never changed by this
     * update.
     */
    public int updateBill(Bill bill) {
        int count = -1;
        if (bill != null && bill.getBillId() != null && bill.getBillId().trim().length() > 0) {
            ContentValues values = new ContentValues();
            values.put("Organization", bill.getOrganization());
            values.put("Company", bill.getCompany());
            values.put("LastPaymentId", bill.getLastPaymentId());
            values.put("LastPaymentAmount", bill.getLastPaymentAmount());
            values.put("LastPaymentTime", bill.getLastPaymentTime());
            count = database.update("Bill", values, "BillId = ?", new String[]{
                    bill.getBillId()
            });
            AppLog.debug(this, " Bill updated  : " + bill.getBillId());
        } else {
            AppLog.debug(this, "id is not valid , no row updated ");
        }
        return count;
    }

    /**
     * Inserts only when the update matched zero rows. The result is either an update count or a
     * new row id. For example, it returns 1 when an existing bill is updated, or the new row id
     * after an insert. An invalid BillId returns -1 with no insert.
     */
    public long saveBill(Bill bill) {
        long id = updateBill(bill);
        if (id == 0) {
            id = addBill(bill);
        }
        return id;
    }
}
