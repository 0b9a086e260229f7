/*
 * Handles the confirmation dialog: accepting closes the owner's areYouSureDlg and then calls
 * downloadNewVersion, while rejecting only closes the dialog.
 */
package com.lannedor.budget;

import com.lannedor.budget.utilacts.ActionListener;

class AreYouSureCallback implements ActionListener {
    final BudgetBaseActivity owner;

    AreYouSureCallback(BudgetBaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onAccept() {
                owner.areYouSureDlg.dismiss();
                owner.downloadNewVersion();
    }

    @Override public void onReject() {
                owner.areYouSureDlg.dismiss();
    }
}
