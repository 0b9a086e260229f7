/*
 * When the given checkbox becomes checked, it is hidden, the account label and account checkbox
 * are shown, and focus moves to the given text field. Unchecking does nothing.
 */
package com.lannedor.budget.activities;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.lannedor.budget.R;

class TransferStep2CheckedListener implements CompoundButton.OnCheckedChangeListener {
    final TransferMoneyStep2Act activity;
    final CheckBox checkBox;
    final EditText editText;

    TransferStep2CheckedListener(TransferMoneyStep2Act act, CheckBox box, EditText text) {
        this.activity = act;
        this.checkBox = box;
        this.editText = text;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if(isChecked) {
            // INVISIBLE keeps the box's space in the layout so neighbouring views do not shift,
            // but the user can no longer tap it.
            this.checkBox.setVisibility(View.INVISIBLE);
            this.activity.findViewById(R.id.transfer_money_inputEdtAccountLabel).setVisibility(View.VISIBLE);
            this.activity.findViewById(R.id.transfer_money_chkAccount).setVisibility(View.VISIBLE);
            // Clearing focus before requesting it makes the field gain focus anew even if it
            // already had it.
            this.editText.clearFocus();
            this.editText.requestFocus();
            this.editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        }

    }
}
