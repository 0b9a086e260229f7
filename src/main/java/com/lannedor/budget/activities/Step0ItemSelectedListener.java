/*
 * Refills pinAmountAdapter from the operator that operatorAdapter reports as selected, once the
 * activity's amounts field is set; the position and id arguments are not used.
 */
package com.lannedor.budget.activities;

import android.view.View;
import android.widget.AdapterView;

import com.lannedor.budget.Operator;
import com.lannedor.budget.R;
import com.lannedor.budget.util.FormatUtils;

/**
 * Rebuilds the PIN amount list whenever an operator is chosen.
 */
class Step0ItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final PurchaseChargeStep0Act activity;

    Step0ItemSelectedListener(PurchaseChargeStep0Act activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // While amounts is null, the adapter is left untouched, not even cleared.
        if (this.activity.amounts != null) {
            this.activity.pinAmountAdapter.clear();
            Object selected = this.activity.operatorAdapter.getSelectedTag();
            // A tag that is not an Operator, null included, leaves the list empty after the clear.
            if (selected instanceof Operator) {
                for (int amount : ((Operator) selected).getAmounts()) {
                    // Each row's label is the formatThousands text, a space and the rial string,
                    // and the plain Integer amount is stored next to it as the row's value.
                    this.activity.pinAmountAdapter.add(new Object[]{FormatUtils.formatThousands(amount) + " " + this.activity.getString(R
                            .string.rial)}, Integer.valueOf(amount));
                }
            }
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
