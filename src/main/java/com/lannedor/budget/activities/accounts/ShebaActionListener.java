package com.lannedor.budget.activities.accounts;

import android.text.ClipboardManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lannedor.budget.R;
import com.lannedor.budget.model.ArchiveEntry;
import com.lannedor.budget.utilacts.ContextMenuSelectCallback;
import com.lannedor.budget.utilacts.LayoutDialog;
import com.lannedor.budget.utilacts.MessageDialog;
import com.lannedor.budget.utilacts.ToastMessage;

/**
 * Context menu for saved sheba codes. Action 1 deletes after a confirmation, 2 copies the stored
 * code as is, and 3 opens the edit dialog. obj is the Integer index into activity.destinations.
 */
class ShebaActionListener implements ContextMenuSelectCallback {
    final ManageAccounts activity;

    ShebaActionListener(ManageAccounts manageaccounts)
    {
        activity = manageaccounts;
    }

    @Override
    public void onResult(int i, Object obj)
    {
        if(i == 1)
        {
            final ArchiveEntry acc = ((ManageAccounts) (activity)).destinations.get(((Integer)obj).intValue());
            activity.confirmDialog = new MessageDialog(activity, activity.getString(R.string.q_delete_sheba) + "\n" + acc.getInfo().getNumber(), 2, new ConfirmDeleteShebaCallback(this, acc));
            activity.confirmDialog.show();
        } else
        if(i == 2)
        {
            String s = ((ManageAccounts) (activity)).destinations.get(((Integer)obj).intValue()).getInfo().getNumber();
            ((ClipboardManager)activity.getSystemService("clipboard")).setText(s);
            (new ToastMessage(activity.getString(R.string.copied))).showFor(0);
        } else
        if(i == 3)
        {
            ArchiveEntry entry = ((ManageAccounts) (activity)).destinations.get(((Integer)obj).intValue());
            activity.editLabelDialog = new LayoutDialog(activity, R.layout.edit_destination, null);
            final EditText accNo = (EditText)activity.editLabelDialog.findView(R.id.edtAccNo);
            final EditText title = (EditText)activity.editLabelDialog.findView(R.id.edtTitle);
            ((TextView)activity.editLabelDialog.findView(R.id.tvShebaCodeIR)).setText("IR");
            // Stored codes carry the "IR" prefix, which the dialog shows as a separate label. Only
            // the rest is editable, so the stored value needs at least two characters.
            accNo.setText(entry.getInfo().getNumber().substring(2));
            title.setText(entry.getItem().getTitle());
            activity.editLabelDialog.findView(R.id.btnOK).setOnClickListener(new EditShebaListener(this, accNo, obj, entry, title));
            ((ManageAccounts) (activity)).editLabelDialog.show();
        }
    }

}
