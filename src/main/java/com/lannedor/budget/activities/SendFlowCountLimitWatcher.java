package com.lannedor.budget.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import java.math.BigInteger;

import com.lannedor.budget.R;
import com.lannedor.budget.utilacts.ToastMessage;

class SendFlowCountLimitWatcher implements TextWatcher {
	final SendFlowStep0 activity;

	SendFlowCountLimitWatcher(final SendFlowStep0 activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/**
	 * Caps the count at 300. Shorter digit-only input cannot exceed 300, so it is not parsed.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() >= 3) {
			final BigInteger amount = new BigInteger(s.toString());
			if (amount.compareTo(BigInteger.valueOf(300)) > 0) {
				// Rewriting the text re-enters this method with "300", which is not above the cap,
				// so it stops there. The cursor is placed after the third character.
				activity.countField.setText("300");
				activity.countField.setSelection(3);
				new ToastMessage(activity
						.getString(R.string.max_transaction_count_msg))
						.showFor(Toast.LENGTH_SHORT);
			}
		}
	}
}
