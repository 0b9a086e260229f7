/*
 * Switches the note field's hint between a placeholder title and the plain note label.
 */
package com.lannedor.budget.activities;

import android.view.View;
import android.widget.EditText;

import com.lannedor.budget.R;
import com.lannedor.ui.PersianTextInputLayout;

class SatnaNoteFocusListener implements View.OnFocusChangeListener {
    final SatnaTransferStep2 activity;
    final EditText editText;

    SatnaNoteFocusListener(SatnaTransferStep2 activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // The placeholder only appears when the field loses focus while empty. Gaining focus, or
        // leaving with text in the field, shows the note label.
        if (!hasFocus && editText.getText().length() <= 0) {
            ((PersianTextInputLayout) activity.findViewById(R.id.inputEdtNote)).setHint(activity.getString(R.string.note_holder_title));
        } else {
            ((PersianTextInputLayout) activity.findViewById(R.id.inputEdtNote)).setHint(activity.getString(R.string.note));
        }

    }
}
