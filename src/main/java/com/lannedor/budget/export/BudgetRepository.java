package com.lannedor.budget.export;

import android.content.Context;

import com.lannedor.budget.ServerConfig;
import com.lannedor.budget.archive.ArchiveChargeDao;
import com.lannedor.budget.archive.ArchiveCharityDao;
import com.lannedor.budget.archive.ArchiveDepositDao;
import com.lannedor.budget.archive.ArchiveInternetPackageDao;
import com.lannedor.budget.archive.ArchivePayBillDao;
import com.lannedor.budget.archive.InsuranceArchiveDao;
import com.lannedor.budget.archive.PayaTransferArchiveDao;
import com.lannedor.budget.archive.PaymentArchiveDao;
import com.lannedor.budget.archive.SatnaTransferArchiveDao;
import com.lannedor.budget.archive.TejaratPayDao;
import com.lannedor.budget.archive.TransferDao;
import com.lannedor.budget.archive.WithdrawalDao;
import com.lannedor.budget.archive.row.ArchiveRow;
import com.lannedor.budget.archive.row.ChargeRow;
import com.lannedor.budget.archive.row.CharityRow;
import com.lannedor.budget.archive.row.DepositRow;
import com.lannedor.budget.archive.row.InternetPackageRow;
import com.lannedor.budget.archive.row.PayBillRow;
import com.lannedor.budget.archive.row.PayInsuranceRow;
import com.lannedor.budget.archive.row.PayaTransferRow;
import com.lannedor.budget.archive.row.PaymentRow;
import com.lannedor.budget.archive.row.RowComparator;
import com.lannedor.budget.archive.row.SatnaTransferRow;
import com.lannedor.budget.archive.row.TejaratPayRow;
import com.lannedor.budget.archive.row.TransferItem;
import com.lannedor.budget.archive.row.WithdrawalItem;
import com.lannedor.budget.util.FormatUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;

/**
 * The archive of done transactions. Each row type lives in its own table and DAO; the type codes
 * are the ones the rows carry: 1 transfer, 2 bill, 3 charge, 4 charity, 5 paya transfer,
 * 6 deposit, 7 withdrawal, 8 payment, 9 satna transfer, 11 insurance, 12 TejaratPay and
 * 13 internet package.
 */
public class BudgetRepository {
    private static BudgetRepository instance;

    private final TransferDao transferDao;
    private final ArchivePayBillDao payBillDao;
    private final ArchiveChargeDao chargeDao;
    private final ArchiveCharityDao charityDao;
    private final PayaTransferArchiveDao payaTransferDao;
    private final ArchiveDepositDao depositDao;
    private final WithdrawalDao withdrawalDao;
    private final PaymentArchiveDao paymentDao;
    private final SatnaTransferArchiveDao satnaTransferDao;
    private final InsuranceArchiveDao insuranceDao;
    private final TejaratPayDao tejaratPayDao;
    private final ArchiveInternetPackageDao internetPackageDao;

    public static synchronized BudgetRepository getInstance() {
        if (instance == null)
            instance = new BudgetRepository(ServerConfig.getInstance().getContext());
        return instance;
    }

    private BudgetRepository(Context context) {
        transferDao = new TransferDao(context);
        payBillDao = new ArchivePayBillDao(context);
        chargeDao = new ArchiveChargeDao(context);
        charityDao = new ArchiveCharityDao(context);
        payaTransferDao = new PayaTransferArchiveDao(context);
        depositDao = new ArchiveDepositDao(context);
        withdrawalDao = new WithdrawalDao(context);
        paymentDao = new PaymentArchiveDao(context);
        satnaTransferDao = new SatnaTransferArchiveDao(context);
        insuranceDao = new InsuranceArchiveDao(context);
        tejaratPayDao = new TejaratPayDao(context);
        internetPackageDao = new ArchiveInternetPackageDao(context);
        transferDao.open();
        payBillDao.open();
        chargeDao.open();
        charityDao.open();
        payaTransferDao.open();
        depositDao.open();
        withdrawalDao.open();
        paymentDao.open();
        satnaTransferDao.open();
        insuranceDao.open();
        tejaratPayDao.open();
        internetPackageDao.open();
    }

    public long insert(TransferItem row) {
        return transferDao.insert(row);
    }

    public long insert(PayBillRow row) {
        return payBillDao.insert(row);
    }

    public long insert(ChargeRow row) {
        return chargeDao.insert(row);
    }

    public long insert(CharityRow row) {
        return charityDao.insert(row);
    }

    public long insert(PayaTransferRow row) {
        return payaTransferDao.insert(row);
    }

    public long insert(DepositRow row) {
        return depositDao.insert(row);
    }

    public long insert(WithdrawalItem row) {
        return withdrawalDao.insert(row);
    }

    public long insert(PaymentRow row) {
        return paymentDao.insert(row);
    }

    public long insert(SatnaTransferRow row) {
        return satnaTransferDao.insert(row);
    }

    public long insert(PayInsuranceRow row) {
        return insuranceDao.insert(row);
    }

    public long insert(TejaratPayRow row) {
        return tejaratPayDao.insert(row);
    }

    public long insert(InternetPackageRow row) {
        return internetPackageDao.insert(row);
    }

    /**
     * The row of this type with this id, or null for a type without a table.
     */
    public ArchiveRow loadById(long id, int type) {
        switch (type) {
            case 1:
                return transferDao.findById(id);
            case 2:
                return payBillDao.getById(id);
            case 3:
                return chargeDao.getById(id);
            case 4:
                return charityDao.getById(id);
            case 5:
                return payaTransferDao.getById(id);
            case 6:
                return depositDao.getById(id);
            case 7:
                return withdrawalDao.findById(id);
            case 8:
                return paymentDao.getById(id);
            case 9:
                return satnaTransferDao.getById(id);
            case 11:
                return insuranceDao.getById(id);
            case 12:
                return tejaratPayDao.findById(id);
            case 13:
                return internetPackageDao.getById(id);
            default:
                return null;
        }
    }

    private List<ArchiveRow> loadAll(int type) {
        switch (type) {
            case 1:
                return transferDao.getAll();
            case 2:
                return payBillDao.getAll();
            case 3:
                return chargeDao.getAll();
            case 4:
                return charityDao.getAll();
            case 5:
                return payaTransferDao.getAll();
            case 6:
                return depositDao.getAll();
            case 7:
                return withdrawalDao.getAll();
            case 8:
                return paymentDao.getAll();
            case 9:
                return satnaTransferDao.getAll();
            case 11:
                return insuranceDao.getAll();
            case 12:
                return tejaratPayDao.getAll();
            case 13:
                return internetPackageDao.getAll();
            default:
                return new ArrayList<ArchiveRow>();
        }
    }

    private List<ArchiveRow> loadRecent(int type) {
        switch (type) {
            case 1:
                return transferDao.getRecent();
            case 2:
                return payBillDao.getRecent();
            case 3:
                return chargeDao.getRecent();
            case 4:
                return charityDao.getRecent();
            case 5:
                return payaTransferDao.getRecent();
            case 6:
                return depositDao.getRecent();
            case 7:
                return withdrawalDao.getRecent();
            case 8:
                return paymentDao.getRecent();
            case 9:
                return satnaTransferDao.getRecent();
            case 11:
                return insuranceDao.getRecent();
            case 12:
                return tejaratPayDao.getRecent();
            case 13:
                return internetPackageDao.getRecent();
            default:
                return new ArrayList<ArchiveRow>();
        }
    }

    /**
     * All rows of these types, newest first.
     */
    @SuppressWarnings("unchecked")
    public List<ArchiveRow> loadByTypes(int[] types) {
        List<ArchiveRow> rows = new ArrayList<ArchiveRow>();
        for (int type : types)
            rows.addAll(loadAll(type));
        Collections.sort(rows, new RowComparator());
        return rows;
    }

    /**
     * The newest rows of each of these types, newest first; each table gives at most its last
     * three.
     */
    @SuppressWarnings("unchecked")
    public List<ArchiveRow> loadRecent(int[] types) {
        List<ArchiveRow> rows = new ArrayList<ArchiveRow>();
        for (int type : types)
            rows.addAll(loadRecent(type));
        Collections.sort(rows, new RowComparator());
        return rows;
    }

    public void deleteById(int type, int id) {
        switch (type) {
            case 1:
                transferDao.delete(id);
                break;
            case 2:
                payBillDao.deleteById(id);
                break;
            case 3:
                chargeDao.deleteById(id);
                break;
            case 4:
                charityDao.deleteById(id);
                break;
            case 5:
                payaTransferDao.deleteById(id);
                break;
            case 6:
                depositDao.deleteById(id);
                break;
            case 7:
                withdrawalDao.delete(id);
                break;
            case 8:
                paymentDao.deleteById(id);
                break;
            case 9:
                satnaTransferDao.deleteById(id);
                break;
            case 11:
                insuranceDao.deleteById(id);
                break;
            case 12:
                tejaratPayDao.delete(id);
                break;
            case 13:
                internetPackageDao.deleteById(id);
                break;
        }
    }

    /**
     * Deletes each of these rows from the table of its type.
     */
    public void deleteAll(List<ArchiveRow> rows) {
        for (ArchiveRow row : rows)
            deleteById(row.getType(), row.getId());
    }

    /**
     * Empties the tables of these types.
     */
    public void deleteByTypes(int[] types) {
        for (int type : types) {
            switch (type) {
                case 1:
                    transferDao.close();
                    break;
                case 2:
                    payBillDao.clearAll();
                    break;
                case 3:
                    chargeDao.clearAll();
                    break;
                case 4:
                    charityDao.clearAll();
                    break;
                case 5:
                    payaTransferDao.deleteAll();
                    break;
                case 6:
                    depositDao.clearAll();
                    break;
                case 7:
                    withdrawalDao.close();
                    break;
                case 8:
                    paymentDao.deleteAll();
                    break;
                case 9:
                    satnaTransferDao.deleteAll();
                    break;
                case 11:
                    insuranceDao.deleteAll();
                    break;
                case 12:
                    tejaratPayDao.close();
                    break;
                case 13:
                    internetPackageDao.clearAll();
                    break;
            }
        }
    }

    /**
     * The id of the row of this type whose document, tracking or reference number is name, or 0
     * when there is none.
     */
    public int findIdByName(String name, int type) {
        switch (type) {
            case 1:
                return transferDao.findIdByDocNo(name);
            case 2:
                return payBillDao.findIdByDocNo(name);
            case 4:
                return charityDao.findIdByDocNo(name);
            case 5:
                return payaTransferDao.findIdByDocNo(name);
            case 8:
                return paymentDao.findIdByDocNo(name);
            case 9:
                return satnaTransferDao.findIdByTrackCode(name);
            case 11:
                return insuranceDao.findIdByTrackingCode(name);
            case 12:
                return tejaratPayDao.findIdByDocNo(name);
            default:
                return 0;
        }
    }

    // Each kind of followed-up transfer keeps its status in the status column of its own table.

    public void setNote(int id, String status) {
        transferDao.updateStatus(id, status);
    }

    public void setMemo(int id, String status) {
        payBillDao.updateStatus(id, status);
    }

    public void setTitle(int id, String status) {
        insuranceDao.updateStatus(id, status);
    }

    public void setCode(int id, String status) {
        charityDao.updateStatus(id, status);
    }

    public void setLabel(int id, String status) {
        payaTransferDao.updateStatus(id, status);
    }

    public void setTag(int id, String status) {
        satnaTransferDao.updateStatus(id, status);
    }

    /**
     * Stores the note the user typed for this row in the optionalCode column of its table.
     * Charge and insurance rows have no such column.
     */
    public void setFieldOfEntry(ArchiveRow row, String note) {
        switch (row.getType()) {
            case 1:
                transferDao.updateOptionalCode(row.getId(), note);
                break;
            case 2:
                payBillDao.updateOptionalCode(row.getId(), note);
                break;
            case 4:
                charityDao.updateOptionalCode(row.getId(), note);
                break;
            case 5:
                payaTransferDao.updateOptionalCode(row.getId(), note);
                break;
            case 6:
                depositDao.updateOptionalCode(row.getId(), note);
                break;
            case 7:
                withdrawalDao.updateOptionalCode(row.getId(), note);
                break;
            case 8:
                paymentDao.updateOptionalCode(row.getId(), note);
                break;
            case 9:
                satnaTransferDao.updateOptionalCode(row.getId(), note);
                break;
            case 12:
                tejaratPayDao.updateOptionalCode(row.getId(), note);
                break;
            case 13:
                internetPackageDao.updateOptionalCode(row.getId(), note);
                break;
        }
    }

    /**
     * Stores the note of the charity row with this id.
     */
    public void saveNote(int id, String note) {
        charityDao.updateOptionalCode(id, note);
    }

    /**
     * Writes every archived row to the sheet, newest first, one row each: date and time, amount
     * and the row's text.
     */
    public void exportToSpreadsheet(WritableSheet sheet, Context context) throws WriteException {
        List<ArchiveRow> rows = loadByTypes(ArchiveRow.knownTypes());
        for (int i = 0; i < rows.size(); i++) {
            ArchiveRow row = rows.get(i);
            sheet.addCell(new Label(0, i, FormatUtils.formatDateTime(row.getDateTime(), false)));
            sheet.addCell(new Label(1, i, row.getAmount()));
            sheet.addCell(new Label(2, i, row.toString()));
        }
    }
}
