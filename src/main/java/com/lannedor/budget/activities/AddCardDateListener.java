/*
 * Handles the OK button of the card expiry picker: it reads the year and month pickers in the
 * activity's datePickerDialog, stores them as two-digit strings in expireYear and expireMonth,
 * shows them in expireDateView and closes the dialog.
 */
package com.lannedor.budget.activities;

import android.view.View;

import com.lannedor.budget.R;
import com.lannedor.ui.NumberPicker;

class AddCardDateListener implements View.OnClickListener {
	final AddCardStep0 activity;

	AddCardDateListener(final AddCardStep0 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// %02d pads single digits, so a picker value of 5 becomes "05".
		activity.expireYear = String.format("%02d", ((NumberPicker) activity.datePickerDialog
                .findViewById(R.id.npYear)).getCurrent());
		activity.expireMonth = String.format("%02d", ((NumberPicker) activity.datePickerDialog
                .findViewById(R.id.npMonth)).getCurrent());
		// String.format follows the default locale, so both parts go through normalizeDigits
		// before they are shown.
		activity.expireYear = activity.normalizeDigits(activity.expireYear);
		activity.expireMonth = activity.normalizeDigits(activity.expireMonth);
		activity.expireDateView.setText(activity.expireYear + " / "
				+ activity.expireMonth);

		activity.datePickerDialog.dismiss();
	}
}
