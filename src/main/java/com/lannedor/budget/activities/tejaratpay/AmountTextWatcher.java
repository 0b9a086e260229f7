/*
 * Text watcher that copies every edit of a field into the shared BudgetRepository entry for the
 * TejaratPayRow given at construction. Only afterTextChanged does any work.
 */
package com.lannedor.budget.activities.tejaratpay;

import android.text.Editable;
import android.text.TextWatcher;

import com.lannedor.budget.archive.row.TejaratPayRow;
import com.lannedor.budget.export.BudgetRepository;

class AmountTextWatcher implements TextWatcher {
    private final TejaratPayPaymentStep0Act activity;
    private final TejaratPayRow item;

    AmountTextWatcher(TejaratPayPaymentStep0Act activity, TejaratPayRow item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * This runs after every change, so the repository always holds the field's full current text.
     * Clearing the field stores an empty string rather than leaving the old value.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // update repository data
        BudgetRepository.getInstance().setFieldOfEntry(item, s.toString());
    }
}
