/*
 * Reacts to edits in cardNoPart4 of AddCardStep0 by moving focus to titleInput and resizing the
 * field's text. afterTextChanged reads cardNoPart4 directly rather than the Editable it is given,
 * so only that field's current length decides the outcome.
 */
package com.lannedor.budget.activities;

import android.text.Editable;
import android.text.TextWatcher;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.R;
import com.lannedor.budget.util.UiUtils;

class AddCardStep0FontWatcher implements TextWatcher {
    final AddCardStep0 step;

    AddCardStep0FontWatcher(AddCardStep0 step) {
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
        // Only lengths 4, 6 and 7 do anything; length 5 or an emptied field changes neither size
        // nor focus. At 4 or 7 the caret is placed after the last character of titleInput, so
        // typing continues at its end.
        if(this.step.cardNoPart4.getText().length() == 4) {
            this.step.titleInput.requestFocus();
            this.step.titleInput.setSelection(this.step.titleInput.getText().length());
        } else if(this.step.cardNoPart4.getText().length() == 7) {
            // The pixel dimension goes through getFontSizeByType and pxToDp, and
            // TextView.setTextSize(float) reads the result in scaled pixels. Length 6 uses
            // textsize1_title2 and length 7 uses textsize1_title3.
            this.step.cardNoPart4.setTextSize(UiUtils.pxToDp(BudgetBaseActivity.getFontSizeByType(this.step.getResources().getDimensionPixelSize(R.dimen.textsize1_title3))));
            this.step.titleInput.requestFocus();
            this.step.titleInput.setSelection(this.step.titleInput.getText().length());
        } else if(this.step.cardNoPart4.getText().length() == 6) {
            this.step.cardNoPart4.setTextSize(UiUtils.pxToDp(BudgetBaseActivity.getFontSizeByType(this.step.getResources().getDimensionPixelSize(R.dimen.textsize1_title2))));
        }

    }
}
