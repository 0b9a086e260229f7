/*
 * Writes the note text into the repository entry for its PayaTransferRow after every edit, so the
 * stored field follows the text field; the before and during hooks do nothing.
 */
package com.lannedor.budget.activities;

import android.text.Editable;
import android.text.TextWatcher;

import com.lannedor.budget.archive.row.PayaTransferRow;
import com.lannedor.budget.export.BudgetRepository;

class Step2NoteTextWatcher implements TextWatcher
{
    final PayaTransferStep2 step;
    final PayaTransferRow holderItem;

    Step2NoteTextWatcher(PayaTransferStep2 step, PayaTransferRow holderItem)
    {
        this.step = step;
        this.holderItem = holderItem;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        // Ignore
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Ignore
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // The whole current text is written each time, including an empty string once the field is
        // cleared.
        BudgetRepository.getInstance().setFieldOfEntry(holderItem, s.toString());
    }
}
