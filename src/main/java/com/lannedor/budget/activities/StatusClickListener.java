package com.lannedor.budget.activities;

import android.view.View;

import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.archive.row.CharityRow;
import com.lannedor.budget.archive.row.PayBillRow;
import com.lannedor.budget.archive.row.PayInsuranceRow;
import com.lannedor.budget.archive.row.PayaTransferRow;
import com.lannedor.budget.archive.row.SatnaTransferRow;
import com.lannedor.budget.archive.row.TransactionStatus;
import com.lannedor.budget.archive.row.TransferItem;
import com.lannedor.budget.util.DeviceIdGenerator;
import com.lannedor.budget.utilacts.PasswordDialog;
import com.lannedor.net.model.MessageFactory;

/**
 * Follows up a pending or in-progress transaction.
 */
class StatusClickListener implements View.OnClickListener {
    /**
     * Follows up a row only when its status is pending or in progress. It must stay in step with
     * PaymentSecurityCallback, which repeats the same type codes and reminder names.
     */
    final ArchiveDetailsPresenter host;

    StatusClickListener(ArchiveDetailsPresenter host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // The status is read from the row's concrete class, chosen by type code. Types 5, 9, 2, 11
        // and 4 use getPayee() and type 1 uses getState(). Any other type leaves it null, and the
        // click does nothing.
        TransactionStatus status = null;
        if (host.row.getType() == 5) {
            PayaTransferRow r = (PayaTransferRow) host.row;
            status = r.getPayee();
        } else if (host.row.getType() == 9) {
            SatnaTransferRow r = (SatnaTransferRow) host.row;
            status = r.getPayee();
        } else if (host.row.getType() == 2) {
            PayBillRow payBillRow = (PayBillRow) host.row;
            status = payBillRow.getPayee();
        } else if (host.row.getType() == 11) {
            PayInsuranceRow payInsuranceRow = (PayInsuranceRow) host.row;
            status = payInsuranceRow.getPayee();
        } else if (host.row.getType() == 1) {
            TransferItem transferItem = (TransferItem) host.row;
            status = transferItem.getState();
        } else if (host.row.getType() == 4) {
            CharityRow charityRow = (CharityRow) host.row;
            status = charityRow.getPayee();
        }
        if (status != null && (status == TransactionStatus.IN_Progress || status == TransactionStatus.PENDING)) {
            // One sequence value serves as the record's timestamp and as the key of the follow-up
            // reminder added below.
            long timeStamp = SequenceManager.getInstance().nextTransactionSequence();
            String destAcc = host.row.getMemo();
            // getMemo() must not be null. The value set here is passed to the password dialog as
            // its type.
            int type;
            // card numbers are 16 or 19 digits long
            if (destAcc.length() == 16 || destAcc.length() == 19)
                type = 2;
            else
                type = 1;

            // Exactly one of the three static security items is built and the other two are set to
            // null. Later steps, here and in PaymentSecurityCallback, pick the item by the same
            // type code. Type 5 gets a summary record with getDestination() as reference, and type
            // 9 a timed record with getTrackNo().
            if (host.row.getType() == 5) {
                ArchiveActivity.securityLoanItem = MessageFactory.getInstance().newSummaryRecord(timeStamp);
                ArchiveActivity.securityLoanItem.getPrimaryBlock().setValue(DeviceIdGenerator.getInstance().getDeviceId(host.context));
                ArchiveActivity.securityLoanItem.getFirst().setValue(destAcc);
                PayaTransferRow r = (PayaTransferRow) host.row;
                ArchiveActivity.securityLoanItem.getThird().setValue(r.getDestination());
                ArchiveActivity.securityFundItem = null;
                ArchiveActivity.securityCardItem = null;
            } else if (host.row.getType() == 9) {
                ArchiveActivity.securityCardItem = MessageFactory.getInstance().newTimedRecord(timeStamp);
                ArchiveActivity.securityCardItem.getPrimaryBlock().setValue(DeviceIdGenerator.getInstance().getDeviceId(host.context));
                ArchiveActivity.securityCardItem.getFirst().setValue(destAcc);
                SatnaTransferRow r = (SatnaTransferRow) host.row;
                ArchiveActivity.securityCardItem.getThird().setValue(r.getTrackNo());
                ArchiveActivity.securityFundItem = null;
                ArchiveActivity.securityLoanItem = null;
            } else {
                ArchiveActivity.securityFundItem = MessageFactory.getInstance().newBaseRecord(timeStamp);
                ArchiveActivity.securityFundItem.getPrimaryBlock().setValue(DeviceIdGenerator.getInstance().getDeviceId(host.context));
                // Only types 1, 2, 11 and 4 reach this branch, because other types leave status
                // null. Each sets the memo as source and its track number as reference.
                if (host.row.getType() == 1) {
                    ArchiveActivity.securityFundItem.getHead().setValue(destAcc);
                    TransferItem item = (TransferItem) host.row;
                    ArchiveActivity.securityFundItem.getBody().setValue(item.getTrackNo());
                } else if (host.row.getType() == 2) {
                    ArchiveActivity.securityFundItem.getHead().setValue(destAcc);
                    PayBillRow r = (PayBillRow) host.row;
                    ArchiveActivity.securityFundItem.getBody().setValue(r.getTrackNo());
                } else if (host.row.getType() == 11) {
                    ArchiveActivity.securityFundItem.getHead().setValue(destAcc);
                    PayInsuranceRow r = (PayInsuranceRow) host.row;
                    ArchiveActivity.securityFundItem.getBody().setValue(r.getTrackNo());
                } else if (host.row.getType() == 4) {
                    ArchiveActivity.securityFundItem.getHead().setValue(destAcc);
                    CharityRow r = (CharityRow) host.row;
                    ArchiveActivity.securityFundItem.getBody().setValue(r.getTrackNo());
                }
                ArchiveActivity.securityLoanItem = null;
                ArchiveActivity.securityCardItem = null;
            }

            // With a stored password for this account, no dialog is shown. The password goes into
            // the built item, a follow-up reminder keyed by the timestamp stores the reference,
            // and the request is sent at once.
            if (CacheManager.getInstance().isReminderActive("security", destAcc)) {
                String pass = CacheManager.getInstance().getReminderValue("security", destAcc);
                if (host.row.getType() == 5) {
                    ArchiveActivity.securityLoanItem.getSecond().setValue(pass);
                    CacheManager.getInstance().addReminder("followUpPayaTransfer", timeStamp + "", ArchiveActivity.securityLoanItem.getThird().getValue());
                } else if (host.row.getType() == 9) {
                    ArchiveActivity.securityCardItem.getSecond().setValue(pass);
                    CacheManager.getInstance().addReminder("followUpSatnaTransfer", timeStamp + "", ArchiveActivity.securityCardItem.getThird().getValue());
                } else {
                    ArchiveActivity.securityFundItem.getTail().setValue(pass);
                    if (host.row.getType() == 1) {
                        CacheManager.getInstance().addReminder("followUptransfer", timeStamp + "", ArchiveActivity.securityFundItem.getBody().getValue());
                    } else if (host.row.getType() == 2) {
                        CacheManager.getInstance().addReminder("followUppaybill", timeStamp + "", ArchiveActivity.securityFundItem.getBody().getValue());
                    } else if (host.row.getType() == 11) {
                        CacheManager.getInstance().addReminder("followUpPayInsurance", timeStamp + "", ArchiveActivity.securityFundItem.getBody().getValue());
                    } else if (host.row.getType() == 4) {
                        CacheManager.getInstance().addReminder("followUpcharity", timeStamp + "", ArchiveActivity.securityFundItem.getBody().getValue());
                    }
                }
                host.sendRequest();
            } else {
                // Without a stored password, the same steps run in PaymentSecurityCallback once
                // the user enters one. Cancelling sends nothing.
                PasswordDialog passwordDialog = new PasswordDialog(host.context, destAcc, new PaymentSecurityCallback(this, timeStamp), false, type);
                passwordDialog.show();
            }
        }
    }
}
