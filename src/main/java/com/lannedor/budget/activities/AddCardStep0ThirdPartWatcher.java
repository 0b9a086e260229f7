/*
 * Moves focus from cardNoPart3 to cardNoPart4 once the third field holds exactly four characters.
 */
package com.lannedor.budget.activities;

import android.text.Editable;
import android.text.TextWatcher;

class AddCardStep0ThirdPartWatcher implements TextWatcher {
    final AddCardStep0 step;

    AddCardStep0ThirdPartWatcher(AddCardStep0 step) {
        this.step = step;
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Reads the field rather than the Editable argument; deleting below four characters, or
        // reaching more than four, moves no focus.
        if(this.step.cardNoPart3.getText().length() == 4) {
            this.step.cardNoPart4.requestFocus();
        }

    }
}
