package com.lannedor.budget.activities;

import android.text.Editable;
import android.text.TextWatcher;

import com.lannedor.budget.archive.row.TransferItem;
import com.lannedor.budget.export.BudgetRepository;

/**
 * Every edit of the note field is written to the archived transfer at once.
 */
class TransferStep2DescriptionWatcher implements TextWatcher {

    final TransferMoneyStep2Act screen;
    final TransferItem item;

    TransferStep2DescriptionWatcher(TransferMoneyStep2Act screen, TransferItem item) {
        this.screen = screen;
        this.item = item;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        BudgetRepository.getInstance().setFieldOfEntry(item, s.toString());
    }
}
