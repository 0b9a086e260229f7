/*
 * Click handler that holds the account-label input, its checkbox and the note field, and passes
 * them together with the clicked view to PayaTransferStep2.hideAccountLabelInput.
 */
package com.lannedor.budget.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

final class Step2ButtonClickListener implements View.OnClickListener
{
    private final PayaTransferStep2 step;
    private final EditText textField;
    private final CheckBox checkBox;
    private final EditText noteField;

    /**
     * The constructor is private, so create is the only way to build one, and it hands back the
     * plain OnClickListener type.
     */
    private Step2ButtonClickListener(PayaTransferStep2 step,
                                     EditText textField, CheckBox checkBox, EditText noteField)
    {
        this.step = step;
        this.textField = textField;
        this.checkBox = checkBox;
        this.noteField = noteField;
    }

    public static View.OnClickListener create(PayaTransferStep2 step,
                                              EditText textField, CheckBox checkBox, EditText noteField)
    {
        return new Step2ButtonClickListener(step, textField, checkBox, noteField);
    }

    @Override
    public void onClick(View v)
    {
        step.hideAccountLabelInput(textField, checkBox, noteField, v);
    }
}
