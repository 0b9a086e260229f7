/*
 * Moves focus from the first card-number field to the second once the first holds exactly four
 * characters, and asks the step to fill the card title from those digits.
 */
package com.lannedor.budget.activities;

import android.text.Editable;
import android.text.TextWatcher;

class AddCardCardNumberWatcher implements TextWatcher {

    final AddCardStep0 step;

    AddCardCardNumberWatcher(AddCardStep0 step) {
        this.step = step;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // This checks the first field's length, not the text passed in, so any edit that leaves
        // four characters there (for example replacing one digit) moves focus and refills the
        // title again.
        if (step.cardNoPart1.getText().length() == 4) {
            //move to card number part2
            step.cardNoPart2.requestFocus();
            step.fillTitleFromBin();
        }
    }
}
