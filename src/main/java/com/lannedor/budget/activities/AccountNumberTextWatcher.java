/*
 * Keeps the SIM number field of AddAccount_InsertSimcardNumber between the two-character prefix
 * and eleven characters, and stores the text as it was before each edit in the activity's
 * simPrefix.
 */
package com.lannedor.budget.activities;

import android.text.Editable;
import android.text.TextWatcher;

import com.lannedor.budget.R;

class AccountNumberTextWatcher implements TextWatcher
{
    final AddAccount_InsertSimcardNumber activity;

    AccountNumberTextWatcher(AddAccount_InsertSimcardNumber activity)
    {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Keep the number between the prefix length and eleven digits
        if (activity.simNumberField.getText().toString().length() < 2)
        {
            // setText re-enters onTextChanged, but the new text is already in range, so the nested
            // call changes nothing; the cursor goes after the prefix, assumed two characters long.
            activity.simNumberField.setText(activity.getString(R.string.mobile_num_prefix));
            activity.simNumberField.setSelection(2);
        }
        else if (activity.simNumberField.getText().toString().length() > 11)
        {
            // A paste giving 13 characters keeps the first 11, with the cursor at the end.
            activity.simNumberField.setText(activity.simNumberField.getText().toString().substring(0, 11));
            activity.simNumberField.setSelection(11);
        }
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // Ignore
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
    {
        activity.simPrefix = activity.simNumberField.getText().toString();
    }
}
