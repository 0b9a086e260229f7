/*
 * Switches the note field's floating hint between two texts. It shows the note label while the
 * field has focus or holds text, and the placeholder title only when the field is empty and
 * unfocused.
 */
package com.lannedor.budget.activities;

import android.view.View;
import android.widget.EditText;

import com.lannedor.budget.R;
import com.lannedor.ui.PersianTextInputLayout;

class PayBillNoteFocusListener implements View.OnFocusChangeListener {
    final PayBillStep2 step;
    final EditText noteField;

    PayBillNoteFocusListener(PayBillStep2 step, EditText noteField) {
        this.step = step;
        this.noteField = noteField;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The length check keeps the label when focus leaves a field that already has text.
        if (hasFocus || noteField.getText().length() > 0)
            ((PersianTextInputLayout) step.findViewById(R.id.inputEdtNote)).setHint(step.getString(R.string.note));
        else
            ((PersianTextInputLayout) step.findViewById(R.id.inputEdtNote)).setHint(step.getString(R.string.note_holder_title));
    }
}
