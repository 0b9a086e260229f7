package com.lannedor.budget.activities;

import android.text.Editable;
import android.text.TextWatcher;

import com.lannedor.budget.archive.row.ArchiveRow;
import com.lannedor.budget.export.BudgetRepository;

/**
 * Stores the note typed under an archive receipt in the row's archive entry.
 */
class NoteTextWatcher implements TextWatcher
{
    final ArchiveRow row;

    NoteTextWatcher(ArchiveDetailsPresenter host)
    {
        this.row = host.row;
    }

    NoteTextWatcher(Object screen, ArchiveRow row)
    {
        this.row = row;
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
        BudgetRepository.getInstance().setFieldOfEntry(row, s.toString());
    }
}
