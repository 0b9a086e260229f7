/*
 * Switches the floating hint of the note input as focus moves; the hint is set on the layout with
 * id inputEdtNote, looked up from the activity, not on the EditText passed in.
 */
package com.lannedor.budget.activities;

import android.view.View;
import android.widget.EditText;

import com.lannedor.budget.R;
import com.lannedor.ui.PersianTextInputLayout;

class CharityStep1NoteFocusListener implements View.OnFocusChangeListener
{
    final CharityStep1Act activity;

    final EditText editText;

    CharityStep1NoteFocusListener(final CharityStep1Act activity,
                                  final EditText edtNote)
    {
        this.activity = activity;
        this.editText = edtNote;
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus)
    {
        String str;
        // The placeholder title shows only when the field loses focus while empty: blurring an
        // empty field shows note_holder_title, while blurring "abc", or gaining focus, shows note.
        if (!hasFocus && this.editText.getText().length() <= 0)
        {
            str = this.activity.getString(R.string.note_holder_title);
        }
        else
        {
            str = this.activity.getString(R.string.note);
        }
        ((PersianTextInputLayout) this.activity.findViewById(R.id.inputEdtNote))
                .setHint(str);
    }
}
