package com.lannedor.budget.activities;

import android.text.Editable;
import android.widget.EditText;
import android.widget.Toast;

import com.lannedor.budget.R;
import com.lannedor.budget.util.MoneyTextWatcher;
import com.lannedor.budget.utilacts.ErrorToast;

class PayaSatnaAmountWatcher extends MoneyTextWatcher {

    final PayaSatnaTransferMoneyStep0 step;

    public PayaSatnaAmountWatcher(PayaSatnaTransferMoneyStep0 step, EditText editText) {
        super(editText);
        this.step = step;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        super.beforeTextChanged(s, start, count, after);
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        try {
            // Commas are stripped before parsing. For example, "150,000,001" gives 150000001 and
            // selects type 2, while exactly 150000000 stays type 1.
            long value = Long.parseLong(step.amountEdit.getText().toString().replace(",", ""));
            if (value > 150000000) {
                step.transferType = 2;
                step.descriptionText.setText(step.getString(R.string.satna_transfer_description));
            } else {
                step.transferType = 1;
                step.descriptionText.setText(step.getString(R.string.paya_transfer_description));
            }
        } catch (NumberFormatException e) {
            // The toast is created once and reused for later errors.
            if (step.errorPopup == null) step.errorPopup = new ErrorToast("");
            int[] location = new int[2];
            if (step.amountEdit.getText().toString().trim().length() == 0) {
                step.amountEdit.getLocationInWindow(location);
                step.amountEdit.requestFocus();
                step.errorPopup.setMessage(step.getString(R.string.validation_error_enter_amount_valid)).showAt(location[0], location[1], Toast.LENGTH_LONG);
            }
        }
    }
}
