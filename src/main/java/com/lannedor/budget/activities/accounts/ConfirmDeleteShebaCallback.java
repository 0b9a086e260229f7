/*
 * Runs when the user confirms deleting a sheba destination. It dismisses the confirmation dialog,
 * deletes the entry through ShebaManager by its number and type, and reloads the list for the item
 * selected in the type spinner. Rejecting does nothing.
 */
package com.lannedor.budget.activities.accounts;

import com.lannedor.budget.manager.ShebaManager;
import com.lannedor.budget.model.ArchiveEntry;
import com.lannedor.budget.utilacts.ActionListener;

class ConfirmDeleteShebaCallback implements ActionListener {
    final ShebaActionListener parent;
    final ArchiveEntry account;

    ConfirmDeleteShebaCallback(ShebaActionListener parent, ArchiveEntry account)
    {
        this.parent = parent;
        this.account = account;
    }

    @Override
    public void onAccept()
    {
        parent.activity.confirmDialog.dismiss();
        ShebaManager.getInstance().deleteShebaAccount(account.getInfo().getNumber(), account.getInfo().getType());
        parent.activity.loadByType(parent.activity.accountTypeSpinner.getSelectedItemPosition());
    }

    @Override
    public void onReject()
    {
    }
}
