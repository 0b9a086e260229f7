/*
 * When the checkbox becomes checked it hides itself, reveals the account-label input and the
 * chkAccount view, moves focus to the label field and sets the keyboard action to Next; unchecking
 * does nothing.
 */
package com.lannedor.budget.activities;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.lannedor.budget.R;

class Step2CheckedChangeListener implements CompoundButton.OnCheckedChangeListener
{
    final PayaTransferStep2 step;
    final CheckBox checkBox;
    final EditText textField;

    Step2CheckedChangeListener(PayaTransferStep2 step, CheckBox checkBox, EditText textField)
    {
        this.step = step;
        this.checkBox = checkBox;
        this.textField = textField;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if (isChecked)
        {
            checkBox.setVisibility(View.INVISIBLE);
            step.findViewById(R.id.transfer_money_inputEdtAccountLabel).setVisibility(View.VISIBLE);
            step.findViewById(R.id.transfer_money_chkAccount).setVisibility(View.VISIBLE);
            // Clearing focus first makes requestFocus a real focus change even if the field
            // already held focus.
            textField.clearFocus();
            textField.requestFocus();
            textField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        }
    }
}
