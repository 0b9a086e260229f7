/*
 * Validates the name typed in the add-name dialog. If the name is accepted, it stores it as the
 * activity's label and saves a new account or card according to contactType.
 */
package com.lannedor.budget.utilacts;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lannedor.budget.R;
import com.lannedor.budget.manager.AccountOwnerManager;
import com.lannedor.budget.model.ArchiveItem;

class AddNameOkListener implements View.OnClickListener {
    final AddNameClickListener owner;
    final EditText input;
    final LayoutDialog dialog;

    AddNameOkListener(AddNameClickListener addNameClickListener, EditText messageTxt, LayoutDialog layoutDialog) {
        this.owner = addNameClickListener;
        this.input = messageTxt;
        this.dialog = layoutDialog;
    }

    @Override
    public void onClick(View view) {
        //Reject a non empty name that is already taken (1: account, 2: card)
        String enteredName = this.input.getText().toString();
        // The lookup also runs for an empty name; only the check below decides whether the name is
        // rejected.
        ArchiveItem rankedItem = AccountOwnerManager.getInstance().findAccountByName(enteredName);
        // An empty name passes even when a match exists. A non-empty name that matches an existing
        // account shows a toast and leaves the dialog open for another try. For example, an
        // existing name with contactType 1 shows the accountNameExist text.
        if (!enteredName.equalsIgnoreCase("") && rankedItem != null) {
            if (owner.activity.contactType == 1)
                new ToastMessage(owner.activity.getString(R.string.accountNameExist)).showFor(Toast.LENGTH_LONG);
            else if (owner.activity.contactType == 2)
                new ToastMessage(owner.activity.getString(R.string.cardNameExist)).showFor(Toast.LENGTH_LONG);
            return;
        }
        this.dialog.dismiss();
        //Set input value as label and save
        owner.activity.label = enteredName;
        // contactType 1 saves an account and 2 saves a card. Any other value stores the label
        // without saving anything.
        if (owner.activity.contactType == 1) {
            this.dialog.dismiss();
            owner.activity.saveNewAccount();
        } else if (owner.activity.contactType == 2) {
            this.dialog.dismiss();
            owner.activity.saveNewCard();
        }
    }
}
