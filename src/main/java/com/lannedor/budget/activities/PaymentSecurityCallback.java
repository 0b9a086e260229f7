/*
 * Runs after the user confirms the password for a follow-up on an archive row. It may cache the
 * entered code and then writes the code into the static security item that matches the row type.
 * For some types it records a follow-up reminder. It then calls sendRequest on the host.
 * Cancelling does nothing.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.utilacts.PasswordCallback;

/**
 * Completes a follow-up after password entry. StatusClickListener must already have built
 * the static security item for this row's type, or the calls below throw NullPointerException.
 */
class PaymentSecurityCallback implements PasswordCallback {
    final StatusClickListener owner;
    final long timestamp;
    
    PaymentSecurityCallback(StatusClickListener owner, long timestamp) {
        this.owner = owner;
        this.timestamp = timestamp;
    }
    
    @Override
    public void onConfirmed(String destination, String secondCode) {
        if (AppPreferences.getInstance().isAccCardPassSave()) {
            CacheManager.getInstance().saveReminder("security", destination, secondCode);
        }
        // The type codes and reminder names here must match those in StatusClickListener.
        if (owner.host.row.getType() == 5) {
            ArchiveActivity.securityLoanItem.getSecond().setValue(secondCode);
            // timestamp + "" turns the long into its decimal text, so 1234 becomes "1234". The
            // item's third value is the last argument.
            CacheManager.getInstance().addReminder("followUpPayaTransfer", timestamp + "", ArchiveActivity.securityLoanItem.getThird().getValue());
        } else if (owner.host.row.getType() == 9) {
            ArchiveActivity.securityCardItem.getSecond().setValue(secondCode);
            CacheManager.getInstance().addReminder("followUpSatnaTransfer", timestamp + "", ArchiveActivity.securityCardItem.getThird().getValue());
        } else {
            ArchiveActivity.securityFundItem.getTail().setValue(secondCode);
            if (owner.host.row.getType() == 1) {
                CacheManager.getInstance().addReminder("followUptransfer", timestamp + "", ArchiveActivity.securityFundItem.getBody().getValue());
            } else if (owner.host.row.getType() == 2) {
                CacheManager.getInstance().addReminder("followUppaybill", timestamp + "", ArchiveActivity.securityFundItem.getBody().getValue());
            } else if (owner.host.row.getType() == 11) {
                CacheManager.getInstance().addReminder("followUpPayInsurance", timestamp + "", ArchiveActivity.securityFundItem.getBody().getValue());
            } else if (owner.host.row.getType() == 4) {
                CacheManager.getInstance().addReminder("followUpcharity", timestamp + "", ArchiveActivity.securityFundItem.getBody().getValue());
            }
        }
        // sendRequest runs for every type, after the code has been stored in the item.
        owner.host.sendRequest();
    }
    
    /**
     * Cancelling stores nothing, adds no reminder and sends nothing.
     */
    @Override
    public void onCancelled() {
    
    }
}
