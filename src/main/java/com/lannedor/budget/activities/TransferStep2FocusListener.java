/*
 * Switches the hint of inputEdtNote. When the given field loses focus while empty, the hint is
 * note_holder_title; in every other case it is note.
 */
package com.lannedor.budget.activities;

import android.view.View;
import android.widget.EditText;

import com.lannedor.budget.R;
import com.lannedor.ui.PersianTextInputLayout;

class TransferStep2FocusListener implements View.OnFocusChangeListener {
    final TransferMoneyStep2Act activity;
    final EditText editText;

    TransferStep2FocusListener(TransferMoneyStep2Act act, EditText text) {
        this.activity = act;
        this.editText = text;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Gaining focus always selects the note hint, even for an empty field. The layout is
        // looked up by id and cast on every focus change.
        if(!hasFocus && this.editText.getText().length() <= 0) {
            ((PersianTextInputLayout)this.activity.findViewById(R.id.inputEdtNote)).setHint(this.activity.getString(R.string.note_holder_title));
        } else {
            ((PersianTextInputLayout)this.activity.findViewById(R.id.inputEdtNote)).setHint(this.activity.getString(R.string.note));
        }

    }
}
