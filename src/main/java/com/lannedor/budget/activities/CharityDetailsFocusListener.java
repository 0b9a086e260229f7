/*
 * Forwards focus changes to CharityDetailsAct.updateNoteHint together with the EditText captured
 * at creation, so one activity method can adjust the hint for whichever field this listener
 * serves. The captured field and the view whose focus changed are passed separately.
 */
package com.lannedor.budget.activities;

import android.view.View;
import android.widget.EditText;

final class CharityDetailsFocusListener implements View.OnFocusChangeListener
{
    private final CharityDetailsAct activity;

    private final EditText editText;

    private CharityDetailsFocusListener(
            final CharityDetailsAct activity, final EditText editText)
    {
        this.activity = activity;
        this.editText = editText;
    }

    public static View.OnFocusChangeListener create(
            final CharityDetailsAct activity, final EditText editText)
    {
        return new CharityDetailsFocusListener(activity, editText);
    }

    @Override
    public void onFocusChange(final View view, final boolean focused)
    {
        this.activity.updateNoteHint(this.editText, view, focused);
    }
}
