package com.lannedor.budget.activities;

import android.text.Editable;
import android.text.TextWatcher;

import com.lannedor.budget.archive.row.InternetPackageRow;
import com.lannedor.budget.export.BudgetRepository;

/**
 * Stores the note typed under the package receipt in the purchase's archive entry.
 */
class PackagesStep1NoteWatcher implements TextWatcher
{
    final PurchaseInternetPackagesStep1Act activity;
    final InternetPackageRow item;

    PackagesStep1NoteWatcher(PurchaseInternetPackagesStep1Act activity, InternetPackageRow item)
    {
        this.activity = activity;
        this.item = item;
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
        BudgetRepository.getInstance().setFieldOfEntry(item, s.toString());
    }
}
