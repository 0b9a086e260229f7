/*
 * Text watcher on the destination IBAN field that records the text before each edit and refreshes
 * the shown owner on every change. It also refills the field with "IR" when it drops below two
 * characters and truncates it to 26 characters.
 */
package com.lannedor.budget.activities;

import android.text.Editable;
import android.text.TextWatcher;

class IbanTextWatcher implements TextWatcher {

    final PayaSatnaTransferMoneyStep0 step;

    IbanTextWatcher(PayaSatnaTransferMoneyStep0 step) {
        this.step = step;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        step.savedDestIban = step.destAccountEdit.getText().toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        step.updateDestOwner();
        final int len = step.destAccountEdit.getText().toString().length();
        // keep the "IR" prefix and cap the IBAN at 26 characters
        if (len < 2) {
            // Calling setText here re-enters this watcher, but the new text is exactly 2 or 26
            // long, so neither branch fires again and the recursion stops. For example, pasting 30
            // characters leaves the first 26, with the cursor at the end.
            step.destAccountEdit.setText("IR");
            step.destAccountEdit.setSelection(2);
        } else if (len > 26) {
            step.destAccountEdit.setText(step.destAccountEdit.getText().toString().substring(0, 26));
            step.destAccountEdit.setSelection(26);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
