package com.lannedor.budget.activities;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.manager.ReminderManager2;
import com.lannedor.budget.utilacts.PasswordCallback;

/**
 * Completes a follow-up after password entry. PaymentConfirmClickListener must already have built
 * the static security item for this row's type, or the calls below throw NullPointerException.
 */
class PaymentSecurityCallback implements PasswordCallback {
    final PaymentConfirmClickListener owner;
    final long timestamp;
    
    PaymentSecurityCallback(PaymentConfirmClickListener owner, long timestamp) {
        this.owner = owner;
        this.timestamp = timestamp;
    }
    
    @Override
    public void onConfirmed(String destination, String secondCode) {
        // The password is stored under "security" for this account only when the save preference
        // is on. The next follow-up then skips the dialog.
        if (AppPreferences.getInstance().isAccCardPassSave()) {
            ReminderManager2.getInstance().saveReminder("security", destination, secondCode);
        }
        // The type codes and reminder names here must match those in PaymentConfirmClickListener.
        if (owner.host.row.getType() == 5) {
            ArchiveActivity.securityLoanItem.getPassword().setValue(secondCode);
            ReminderManager2.getInstance().addReminder("followUpPayaTransfer", timestamp + "", ArchiveActivity.securityLoanItem.getReference().getValue());
        } else if (owner.host.row.getType() == 9) {
            ArchiveActivity.securityCardItem.getPassword().setValue(secondCode);
            ReminderManager2.getInstance().addReminder("followUpSatnaTransfer", timestamp + "", ArchiveActivity.securityCardItem.getReference().getValue());
        } else {
            ArchiveActivity.securityFundItem.getPassword().setValue(secondCode);
            if (owner.host.row.getType() == 1) {
                ReminderManager2.getInstance().addReminder("followUptransfer", timestamp + "", ArchiveActivity.securityFundItem.getReference().getValue());
            } else if (owner.host.row.getType() == 2) {
                ReminderManager2.getInstance().addReminder("followUppaybill", timestamp + "", ArchiveActivity.securityFundItem.getReference().getValue());
            } else if (owner.host.row.getType() == 11) {
                ReminderManager2.getInstance().addReminder("followUpPayInsurance", timestamp + "", ArchiveActivity.securityFundItem.getReference().getValue());
            } else if (owner.host.row.getType() == 4) {
                ReminderManager2.getInstance().addReminder("followUpcharity", timestamp + "", ArchiveActivity.securityFundItem.getReference().getValue());
            }
        }
        owner.host.sendRequest();
    }
    
    @Override
    public void onCancelled() {
    
    }
}
