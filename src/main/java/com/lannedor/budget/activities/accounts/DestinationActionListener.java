/*
 * Handles a context-menu choice for a saved destination account. The position object is the boxed
 * index into the activity's destinations list. Action 1 asks for confirmation before deleting.
 * Action 2 copies the number, formatted as an IBAN, to the clipboard. Action 3 opens an edit
 * dialog whose OK button saves through EditAccountListener. Any other action value is ignored.
 */
package com.lannedor.budget.activities.accounts;

import android.text.ClipboardManager;
import android.widget.EditText;
import android.widget.Toast;

import com.lannedor.budget.R;
import com.lannedor.budget.manager.BankAccountManager;
import com.lannedor.budget.model.ArchiveEntry;
import com.lannedor.budget.utilacts.ContextMenuSelectCallback;
import com.lannedor.budget.utilacts.LayoutDialog;
import com.lannedor.budget.utilacts.MessageDialog;
import com.lannedor.budget.utilacts.ToastMessage;

class DestinationActionListener implements ContextMenuSelectCallback {
    final ManageAccounts activity;

    DestinationActionListener(ManageAccounts activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(int action, Object position)
    {
        if(action == 1)
        {
            final ArchiveEntry acc = activity.destinations.get(((Integer)position).intValue());
            // The dialog is stored on the activity so that ConfirmDeleteAccountCallback can
            // dismiss it once the user accepts.
            activity.confirmDialog = new MessageDialog(activity, activity.getString(R.string.q_delete_destination_acc) + "\n" + acc.getInfo().getNumber(), 2, new ConfirmDeleteAccountCallback(this, acc));
            activity.confirmDialog.show();
        } else
        if(action == 2)
        {
            // The stored number is parsed with Long.valueOf before formatting, so it must be all
            // digits and fit in a long, or the parse throws.
            String s = BankAccountManager.getInstance().formatIban(Long.valueOf(activity.destinations.get(((Integer)position).intValue()).getInfo().getNumber()).longValue());
            ((ClipboardManager)activity.getSystemService("clipboard")).setText(s);
            (new ToastMessage(activity.getString(R.string.copied))).showFor(Toast.LENGTH_SHORT);
        } else
        if(action == 3)
        {
            ArchiveEntry entry = activity.destinations.get(((Integer)position).intValue());
            // The dialog is kept on the activity because EditAccountListener dismisses it through
            // this reference after a save.
            activity.editLabelDialog = new LayoutDialog(activity, R.layout.edit_destination, null);
            final EditText accNo = (EditText)activity.editLabelDialog.findView(R.id.edtAccNo);
            final EditText title = (EditText)activity.editLabelDialog.findView(R.id.edtTitle);
            accNo.setText(entry.getInfo().getNumber());
            title.setText(entry.getItem().getTitle());
            // The boxed position is passed on so the listener can compare against the entry that
            // is currently at that index.
            activity.editLabelDialog.findView(R.id.btnOK).setOnClickListener(new EditAccountListener(this, accNo, position, entry, title));
            activity.editLabelDialog.show();
        }
    }

}
