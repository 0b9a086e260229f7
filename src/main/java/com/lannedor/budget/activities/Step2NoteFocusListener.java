/*
 * Switches the hint of the note input layout: losing focus while the note field is empty shows
 * note_holder_title, and every other case, such as gaining focus or leaving with text typed, shows
 * the plain note hint.
 */
package com.lannedor.budget.activities;

import android.view.View;
import android.widget.EditText;

import com.lannedor.budget.R;
import com.lannedor.ui.PersianTextInputLayout;

class Step2NoteFocusListener implements View.OnFocusChangeListener
{
    final PayaTransferStep2 step;
    final EditText textField;

    Step2NoteFocusListener(PayaTransferStep2 step, EditText textField)
    {
        this.step = step;
        this.textField = textField;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        if (!hasFocus && textField.getText().length() <= 0)
        {
            ((PersianTextInputLayout) step.findViewById(R.id.inputEdtNote))
                    .setHint(step.getString(R.string.note_holder_title));
        }
        else
        {
            ((PersianTextInputLayout) step.findViewById(R.id.inputEdtNote))
                    .setHint(step.getString(R.string.note));
        }
    }
}
