package com.lannedor.budget.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.lannedor.budget.R;
import com.lannedor.budget.model.ArchivedMessage;
import com.lannedor.budget.utilacts.MessageDialog;
import com.lannedor.budget.utilacts.ToastMessage;

/**
 * Handles overflow-menu picks for a message. Identifier 1 asks to delete it, and identifier 2
 * copies its text.
 */
class MessageMenuCallback implements com.lannedor.budget.utilacts.ContextMenuSelectCallback {

    final ArchiveActivity activity;

    MessageMenuCallback(ArchiveActivity arg) {
        activity = arg;
    }

    @Override
    public void onResult(int identifier, Object callerTag) {
        if (identifier == 1) {
            final MessageDialog messageDialog = new MessageDialog(activity,
                    activity.getString(R.string.are_you_sure_delete_message), 1, new DeleteMessageConfirm(this));
            messageDialog.show();
        } else if (identifier == 2) {
            // The ClipData clipboard API exists from Honeycomb. Older devices use
            // android.text.ClipboardManager's plain-text setter.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ClipboardManager clipboard = (ClipboardManager)
                        activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // callerTag is the ArchivedMessage handed to overflowMenu.show by
                // MessageLongClickListener.
                ClipData clip = ClipData.newPlainText("Transaction", ((ArchivedMessage) callerTag).getText());
                clipboard.setPrimaryClip(clip);
            } else {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager)
                        activity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(((ArchivedMessage) callerTag).getText());
            }
            // Other identifiers do nothing, including no toast.
            new ToastMessage(activity.getString(R.string.copied)).showFor(Toast.LENGTH_SHORT);
        }
    }
}
