/*
 * Click handler that opens the calculator activity for a result with request code 1234. Android
 * delivers that result back to the step activity with the same request code.
 */
package com.lannedor.budget.activities;

import android.content.Intent;
import android.view.View;

import com.android.calculator2.CalculatorActivity;

class CalculatorClickListener implements android.view.View.OnClickListener {

    final PayaSatnaTransferMoneyStep0 step;

    CalculatorClickListener(PayaSatnaTransferMoneyStep0 step) {
        this.step = step;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(step, CalculatorActivity.class);
        step.startActivityForResult(intent, 1234);
    }
}
