/*
 * Saves the edit dialog for a sheba destination. The input holds the code without its prefix, so
 * "IR" is added back before the code is validated as type 5. An unchanged code only renames the
 * entry. A new code that hasDestination does not already find replaces the old entry by deleting
 * it and adding a new one. An existing code shows an error toast at the input.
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

class EditShebaListener implements android.view.View.OnClickListener {
    final ShebaActionListener parent;
    final ArchiveEntry acc;
    final Object position;
    final EditText shebaCode;
    final EditText title;

    EditShebaListener(ShebaActionListener parent, EditText shebaCode, Object position, ArchiveEntry acc, EditText title)
    {
        this.parent = parent;
        this.shebaCode = shebaCode;
        this.position = position;
        this.acc = acc;
        this.title = title;
    }

    @Override
    public void onClick(View view)
    {
        // The prefix is put back before validating and comparing. For example, a typed "1234"
        // becomes "IR1234", which matches the form in which ShebaActionListener stored and
        // displayed the code.
        String code = "IR" + shebaCode.getText();
        if(parent.activity.validateByType(code, 5, shebaCode))
        {
            // The comparison ignores case and is made against the entry at this position in the
            // activity's destinations list.
            if(code.equalsIgnoreCase(parent.activity.destinations.get(((Integer)position).intValue()).getInfo().getNumber()))
            {
                AccountOwnerManager.getInstance().updateAccountName(acc.getItem().getId(), title.getText().toString());
                parent.activity.loadByType(parent.activity.accountTypeSpinner.getSelectedItemPosition());
                parent.activity.editLabelDialog.dismiss();
            } else
            if(!parent.activity.hasDestination(code))
            {
                // The old entry is deleted first. The title is read before the dialog is
                // dismissed, and the new code is then added and the list refreshed for the current
                // spinner item.
                ShebaManager.getInstance().deleteShebaAccount(parent.activity.destinations.get(((Integer)position).intValue()).getInfo().getNumber(), acc.getItem().getId());
                String s = title.getText().toString();
                parent.activity.editLabelDialog.dismiss();
                parent.activity.addShebaDestination(code, s);
                parent.activity.selectAccountType(parent.activity.accountTypeSpinner.getSelectedItemPosition());
            } else
            {
                ErrorToast errorToast = new ErrorToast("");
                // The toast is placed at the input's window coordinates, which getLocationInWindow
                // fills in.
                int location[] = new int[2];
                shebaCode.getLocationInWindow(location);
                errorToast.setMessage(parent.activity.getString(R.string.validation_error_last_saved_acc)).showAt(location[0], location[1], Toast.LENGTH_LONG);
            }
        }
    }
}
