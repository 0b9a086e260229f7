/*
 * Opens a text-input dialog for naming a new account or card, prefilled with the activity's
 * recommendedLabel.
 */
package com.lannedor.budget.utilacts;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lannedor.budget.R;

class AddNameClickListener implements View.OnClickListener {
    final SaveAccountAct activity;

    AddNameClickListener(SaveAccountAct act) {
        this.activity = act;
    }

    @Override
    public void onClick(View view) {
        // Passing the cancel callback means dismissing the dialog finishes the activity as
        // cancelled.
        LayoutDialog dialog = new LayoutDialog(activity, com.lannedor.budget.R.layout.gettext,
                new AddNameCancelCallback(this));
        EditText messageTxt = (EditText) dialog.findView(com.lannedor.budget.R.id.getText_edtText);
        TextView title = (TextView) dialog.findView(com.lannedor.budget.R.id.getText_txtMsg);
        messageTxt.setText(activity.recommendedLabel);
        // The OK listener receives both the field and the dialog, so it can read the name and
        // close the dialog itself.
        View okButton = dialog.findView(com.lannedor.budget.R.id.getText_btnOK);
        //OK button click
        okButton.setOnClickListener(new AddNameOkListener(this, messageTxt, dialog));
        dialog.show();
    }
}
