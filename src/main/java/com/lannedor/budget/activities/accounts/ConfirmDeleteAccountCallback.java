/*
 * Runs when the user confirms deleting a destination account. It dismisses the confirmation
 * dialog, deletes the entry through ShebaManager by its number and type, and reloads the list for
 * the item selected in the type spinner. Rejecting does nothing, which leaves the dialog to be
 * closed elsewhere.
 */
package com.lannedor.budget.activities.accounts;

import com.lannedor.budget.manager.ShebaManager;
import com.lannedor.budget.model.ArchiveEntry;
import com.lannedor.budget.utilacts.ActionListener;

class ConfirmDeleteAccountCallback implements ActionListener{
    final DestinationActionListener parent;
    final ArchiveEntry account;

    ConfirmDeleteAccountCallback(DestinationActionListener parent, ArchiveEntry account)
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
