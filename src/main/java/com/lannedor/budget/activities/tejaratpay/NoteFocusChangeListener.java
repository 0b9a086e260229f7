/*
 * Focus listener that switches the hint on the inputEdtNote layout depending on focus and on
 * whether the note field is empty.
 */
package com.lannedor.budget.activities.tejaratpay;

import android.view.View;
import android.widget.EditText;

import com.lannedor.budget.R;
import com.lannedor.ui.PersianTextInputLayout;

class NoteFocusChangeListener implements View.OnFocusChangeListener {
    private final TejaratPayPaymentStep0Act activity;
    private final EditText noteEditText;

    NoteFocusChangeListener(TejaratPayPaymentStep0Act activity, EditText noteEditText) {
        this.activity = activity;
        this.noteEditText = noteEditText;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The placeholder hint is used only when focus is lost and the field is empty. For
        // example, leaving an empty field shows note_holder_title, while focusing the field or
        // leaving it with "x" typed shows the note string. The layout is looked up again on every
        // focus change.
        if (!hasFocus && noteEditText.getText().length() <= 0) {
            ((PersianTextInputLayout) activity.findViewById(R.id.inputEdtNote)).
                    setHint(activity.getString(R.string.note_holder_title));
        } else {
            ((PersianTextInputLayout) activity.findViewById(R.id.inputEdtNote)).
                    setHint(activity.getString(R.string.note));
        }

    }
}
