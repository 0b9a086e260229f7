/*
 * Keeps the transfer destination hint current on every keystroke. For card contacts (contactType
 * 1) it also switches the destination text between plain digits and dashed form depending on
 * length.
 */
package com.lannedor.budget.activities;

import android.text.Editable;
import android.text.TextWatcher;

import com.lannedor.budget.util.FormatUtils;

class TransferStep0AmountWatcher implements TextWatcher {

    final TransferMoneyStep0ActChanged screen;

    TransferStep0AmountWatcher(TransferMoneyStep0ActChanged screen) {
        this.screen = screen;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // This runs for every change, whatever the contact type.
        screen.updateDestinationHint();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (screen.contactType == 1) {
            // Example: "1234-5678-9012" contains dashes and strips to 12 characters, which is 13
            // or fewer, so it becomes "123456789012". Spaces are stripped as well.
            if (editable.toString().contains("-") && editable.toString().replace("-", "").replace(" ", "").length() <= 13) {
                String contact = editable.toString().replace("-", "").replace(" ", "");
                // The stripped text has no dash and at most 13 characters, so it matches neither
                // branch if this edit fires the watcher again.
                screen.destinationField.setText(contact);
                // The cursor is put back at the end, because setText alone would move it.
                screen.destinationField.setSelection(contact.length());
            } else if (!editable.toString().contains("-") && editable.length() > 13) {
                String contact = FormatUtils.formatWithDashes(editable.toString());
                screen.destinationField.setText(contact);
                screen.destinationField.setSelection(screen.destinationField.getText().length());
            }
        }
    }
}
