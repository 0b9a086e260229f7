package com.lannedor.budget.activities;

import android.text.Editable;
import android.text.TextWatcher;

import com.lannedor.budget.archive.row.CharityRow;
import com.lannedor.budget.export.BudgetRepository;

/**
 * Stores the note typed under the charity receipt in the record's archive entry.
 */
final class CharityStep1NoteWatcher implements TextWatcher
{
    private final CharityStep1Act activity;

    private final CharityRow record;

    CharityStep1NoteWatcher(final CharityStep1Act activity, final CharityRow record)
    {
        this.activity = activity;
        this.record = record;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        BudgetRepository.getInstance().setFieldOfEntry(record, s.toString());
    }
}
