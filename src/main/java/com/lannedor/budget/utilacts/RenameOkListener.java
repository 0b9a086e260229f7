package com.lannedor.budget.utilacts;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lannedor.budget.R;
import com.lannedor.budget.manager.AccountOwnerManager;
import com.lannedor.budget.model.ArchiveItem;

class RenameOkListener implements View.OnClickListener {
    final RenameClickListener owner;
    final EditText input;
    final LayoutDialog dialog;

    RenameOkListener(RenameClickListener renameClickListener, EditText messageTxt, LayoutDialog layoutDialog) {
        this.owner = renameClickListener;
        this.input = messageTxt;
        this.dialog = layoutDialog;
    }

    @Override
    public void onClick(View view) {
        //Reject a non empty name that is already taken (1: account, 2: card)
        String enteredName = input.getText().toString();
        // Same duplicate check as when adding: an empty name skips it, and contact types other
        // than 1 or 2 reject without a message.
        ArchiveItem rankedItem = AccountOwnerManager.getInstance().findAccountByName(enteredName);
        if (!enteredName.equalsIgnoreCase("") && rankedItem != null) {
            if (owner.activity.contactType == 1)
                new ToastMessage(owner.activity.getString(R.string.accountNameExist)).showFor(Toast.LENGTH_LONG);
            else if (owner.activity.contactType == 2)
                new ToastMessage(owner.activity.getString(R.string.cardNameExist)).showFor(Toast.LENGTH_LONG);
            return;
        }
        this.dialog.dismiss();
        // The account is picked by getId(); the update runs before RESULT_OK, so the change is
        // stored before the caller is told.
        AccountOwnerManager.getInstance().updateAccountName(owner.account.getId(), enteredName);
        owner.activity.setResult(Activity.RESULT_OK);
        owner.activity.finish();
    }
}
