/*
 * Watches cardNoPart2 of AddCardStep0: at four characters focus moves to cardNoPart3, and from two
 * characters on every edit asks the step to fill its title.
 */
package com.lannedor.budget.activities;

import android.text.Editable;
import android.text.TextWatcher;

class AddCardStep0NumberWatcher implements TextWatcher {
    final AddCardStep0 step;

    AddCardStep0NumberWatcher(AddCardStep0 step) {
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
        if(this.step.cardNoPart2.getText().length() == 4) {
            this.step.cardNoPart3.requestFocus();
        }

        // Both checks run on each edit, so at length 4 focus moves and fillTitleFromBin is still
        // called. The title fill repeats on every change while the length stays at 2 or more.
        if(this.step.cardNoPart2.getText().length() >= 2) {
            this.step.fillTitleFromBin();
        }

    }
}
