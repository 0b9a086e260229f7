/*
 * Handles a context-menu choice for a saved sheba destination. The boxed position is used as an
 * index into the activity's destinations list. Action 1 asks for confirmation and then deletes
 * through ConfirmDeleteShebaCallback. Action 2 copies the stored code as it is. Action 3 opens the
 * edit dialog, whose OK button is handled by EditShebaListener. Other action values do nothing.
 */
package com.lannedor.budget.activities.accounts;

import android.text.ClipboardManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lannedor.budget.R;
import com.lannedor.budget.model.ArchiveEntry;
import com.lannedor.budget.utilacts.ContextMenuSelectCallback;
import com.lannedor.budget.utilacts.LayoutDialog;
import com.lannedor.budget.utilacts.MessageDialog;
import com.lannedor.budget.utilacts.ToastMessage;

class ShebaActionListener implements ContextMenuSelectCallback {
    final ManageAccounts activity;

    ShebaActionListener(ManageAccounts activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(int action, Object position)
    {
        if(action == 1)
        {
            final ArchiveEntry acc = activity.destinations.get(((Integer)position).intValue());
            // The dialog is kept on the activity so that ConfirmDeleteShebaCallback can dismiss it
            // when the user accepts.
            activity.confirmDialog = new MessageDialog(activity, activity.getString(R.string.q_delete_sheba) + "\n" + acc.getInfo().getNumber(), 2, new ConfirmDeleteShebaCallback(this, acc));
            activity.confirmDialog.show();
        } else
        if(action == 2)
        {
            // Unlike the account menu, the code is copied with no parsing or IBAN formatting.
            String s = activity.destinations.get(((Integer)position).intValue()).getInfo().getNumber();
            ((ClipboardManager)activity.getSystemService("clipboard")).setText(s);
            (new ToastMessage(activity.getString(R.string.copied))).showFor(Toast.LENGTH_SHORT);
        } else
        if(action == 3)
        {
            ArchiveEntry entry = activity.destinations.get(((Integer)position).intValue());
            activity.editLabelDialog = new LayoutDialog(activity, R.layout.edit_destination, null);
            final EditText accNo = (EditText)activity.editLabelDialog.findView(R.id.edtAccNo);
            final EditText title = (EditText)activity.editLabelDialog.findView(R.id.edtTitle);
            ((TextView)activity.editLabelDialog.findView(R.id.tvShebaCodeIR)).setText("IR");
            // The dialog shows "IR" as a fixed label, and the input gets the code without its
            // first two characters. For example, "IR1234" shows as "1234". EditShebaListener adds
            // the prefix back when saving.
            accNo.setText(entry.getInfo().getNumber().substring(2));
            title.setText(entry.getItem().getTitle());
            // The same edit_destination layout used for accounts is reused here, with a save
            // listener specific to sheba codes.
            activity.editLabelDialog.findView(R.id.btnOK).setOnClickListener(new EditShebaListener(this, accNo, position, entry, title));
            activity.editLabelDialog.show();
        }
    }

}
