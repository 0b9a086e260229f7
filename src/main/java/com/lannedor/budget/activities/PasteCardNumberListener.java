/*
 * Paste button of the add-card screen: when the card is new or its stored state code is invalid or
 * unknown, it reads the clipboard, drops dashes and spaces, and if 16 or 19 digits remain it
 * splits them over the four card-number fields and moves focus to the title. In every other case
 * the paste button is hidden.
 */
package com.lannedor.budget.activities;

import android.text.ClipboardManager;
import android.view.View;

import com.lannedor.budget.model.ValidationState;

class PasteCardNumberListener implements View.OnClickListener {
	final AddCardStep0 activity;

	PasteCardNumberListener(final AddCardStep0 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		boolean hasValidClipboardNumber = false;
		// Cards with any other ValidationState keep their number, and the paste button is hidden.
		if (activity.isNewCard
				|| activity.cardRecord.getStateCode() == ValidationState.invalid
						.ordinal()
				|| activity.cardRecord.getStateCode() == ValidationState.unknown
						.ordinal()) {
			final ClipboardManager clipboard = (ClipboardManager) activity
					.getSystemService("clipboard");
			if (clipboard.getText() != null
					&& clipboard.getText().toString().length() != 0) {
				String number = clipboard.getText().toString();
				number = number.trim();
				number = number.replace("-", "");
				number = number.replace(" ", "");
				// Example: "1234-5678 9012 3456" becomes "1234567890123456", 16 characters; with
				// 19 characters the fourth field takes the last seven.
				if (number.length() == 16 || number.length() == 19) {
					final String normalized = activity.normalizeDigits(number);
					if (activity.isDigits(normalized)) {
						hasValidClipboardNumber = true;
						activity.cardNoPart1.setText(normalized.substring(0, 4));
						activity.cardNoPart2.setText(normalized.substring(4, 8));
						activity.cardNoPart3.setText(normalized.substring(8, 12));
						activity.cardNoPart4.setText(normalized.substring(12,
								normalized.length()));
						activity.titleInput.requestFocus();
					}
				}
			}
		}

		// Hide the paste button when the clipboard holds no usable card number
		if (!hasValidClipboardNumber) {
			activity.pasteButton.setVisibility(View.GONE);
		}
	}
}
