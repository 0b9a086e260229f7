/*
 * Saves the edit dialog for a destination account number. The number is first validated as type 1.
 * If it is unchanged, only the entry's title is updated. If it is new and not yet saved, the old
 * entry is deleted and a fresh destination is added. If it is already saved, an error toast
 * appears beside the input. When validation fails, nothing else happens here.
 */
package com.lannedor.budget.activities.accounts;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lannedor.budget.R;
import com.lannedor.budget.manager.AccountOwnerManager;
import com.lannedor.budget.manager.ShebaManager;
import com.lannedor.budget.model.ArchiveEntry;
import com.lannedor.budget.utilacts.ErrorToast;

class EditAccountListener implements android.view.View.OnClickListener {
    final DestinationActionListener parent;
    final EditText accNo;
    final Object position;
    final ArchiveEntry acc;
    final EditText title;

    EditAccountListener(DestinationActionListener parent, EditText accNo, Object position, ArchiveEntry acc, EditText title)
    {
        this.parent = parent;
        this.accNo = accNo;
        this.position = position;
        this.acc = acc;
        this.title = title;
    }

    @Override
    public void onClick(View view)
    {
        // Concatenating with an empty string turns the editable text into a String.
        String s = "" + accNo.getText();
        if(parent.activity.validateByType(s, 1, accNo))
        {
            // The comparison ignores case and uses the entry that is at this position in the
            // activity's destinations list now.
            if(s.equalsIgnoreCase(parent.activity.destinations.get(((Integer)position).intValue()).getInfo().getNumber()))
            {
                // With the number unchanged, only the owner name is updated under the entry's item
                // id, and the list is reloaded before the dialog closes.
                AccountOwnerManager.getInstance().updateAccountName(acc.getItem().getId(), title.getText().toString());
                parent.activity.loadByType(parent.activity.accountTypeSpinner.getSelectedItemPosition());
                parent.activity.editLabelDialog.dismiss();
            } else
            if(!parent.activity.isDestinationSaved(s))
            {
                // The old entry is removed before the new number is added, the dialog is
                // dismissed, and selectAccountType then refreshes the view for the current spinner
                // item.
                ShebaManager.getInstance().deleteShebaAccount(parent.activity.destinations.get(((Integer)position).intValue()).getInfo().getNumber(), acc.getItem().getId());
                String s1 = title.getText().toString();
                parent.activity.editLabelDialog.dismiss();
                parent.activity.addAccountDestination(s, s1);
                parent.activity.selectAccountType(parent.activity.accountTypeSpinner.getSelectedItemPosition());
            } else
            {
                ErrorToast errorToast = new ErrorToast("");
                // getLocationInWindow fills this array with the input's x and y, and the toast is
                // shown at that point.
                int location[] = new int[2];
                accNo.getLocationInWindow(location);
                errorToast.setMessage(parent.activity.getString(R.string.validation_error_last_saved_acc)).showAt(location[0], location[1], Toast.LENGTH_LONG);
            }
        }
    }
}
