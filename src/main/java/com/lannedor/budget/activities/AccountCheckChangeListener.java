/*
 * Reacts to the account check box on the second transfer step. Once the box is checked, it hides
 * itself, and the account label and a check view found by id become visible. Focus then moves to
 * the account field, whose keyboard action becomes Next. Unchecking the box takes no action.
 */
package com.lannedor.budget.activities;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.lannedor.budget.R;

class AccountCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final SatnaTransferStep2 activity;
    final CheckBox checkBox;
    final EditText editText;

    AccountCheckChangeListener(SatnaTransferStep2 activity, CheckBox checkBox, EditText editText) {
        this.activity = activity;
        this.checkBox = checkBox;
        this.editText = editText;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (isChecked) {
            checkBox.setVisibility(View.INVISIBLE);

            activity.findViewById(R.id.transfer_money_inputEdtAccountLabel).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.transfer_money_chkAccount).setVisibility(View.VISIBLE);

            // Clearing focus before requesting it makes the field take focus afresh, even if it
            // already had focus.
            editText.clearFocus();
            editText.requestFocus();
            editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        }
    }
}
