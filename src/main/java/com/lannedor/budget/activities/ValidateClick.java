/*
 * Click adapter that hands the account field, its check box and the note field, together with the
 * clicked view, to the second transfer step's hideAccountInput.
 */
package com.lannedor.budget.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

final class ValidateClick implements View.OnClickListener
{
    private final SatnaTransferStep2 step;
    private final EditText accountText;
    private final CheckBox checkBox;
    private final EditText noteText;

    private ValidateClick(final SatnaTransferStep2 step,
                          final EditText accountText,
                          final CheckBox checkBox,
                          final EditText noteText)
    {
        this.step = step;
        this.accountText = accountText;
        this.checkBox = checkBox;
        this.noteText = noteText;
    }

    /**
     * This is the only way to build one, since the constructor is private. The three views are
     * captured once, so the listener must be rebuilt if the step replaces those views.
     */
    public static View.OnClickListener forFields(final SatnaTransferStep2 step,
                                                 final EditText accountText,
                                                 final CheckBox checkBox,
                                                 final EditText noteText)
    {
        return new ValidateClick(step, accountText, checkBox, noteText);
    }

    @Override
    public void onClick(View view)
    {
        step.hideAccountInput(accountText, checkBox, noteText, view);
    }
}
