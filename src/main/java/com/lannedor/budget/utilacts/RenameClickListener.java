/*
 * Builds a text-input dialog for renaming the given ArchiveItem, prefilled with the activity's
 * recommendedLabel, and wires its OK button to RenameOkListener.
 */
package com.lannedor.budget.utilacts;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lannedor.budget.R;
import com.lannedor.budget.model.ArchiveItem;

class RenameClickListener implements View.OnClickListener {
    final SaveAccountAct activity;
    /**
     * The item whose name RenameOkListener later updates, looked up by its id.
     */
    final ArchiveItem account;

    RenameClickListener(SaveAccountAct act, ArchiveItem account) {
        this.activity = act;
        this.account = account;
    }

    @Override
    public void onClick(View view) {
        // The cancel callback finishes the activity as cancelled when the dialog is dismissed.
        LayoutDialog dialog = new LayoutDialog(activity, com.lannedor.budget.R.layout.gettext,
                new RenameCancelCallback(this));
        EditText messageTxt = (EditText) dialog.findView(com.lannedor.budget.R.id.getText_edtText);
        TextView title = (TextView) dialog.findView(com.lannedor.budget.R.id.getText_txtMsg);
        // The field is prefilled with recommendedLabel, not with the item's current name.
        messageTxt.setText(activity.recommendedLabel);
        View okButton = dialog.findView(com.lannedor.budget.R.id.getText_btnOK);
        //OK button click
        okButton.setOnClickListener(new RenameOkListener(this, messageTxt, dialog));
    }
}
