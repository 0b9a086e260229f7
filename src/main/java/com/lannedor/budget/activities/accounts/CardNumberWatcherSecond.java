/*
 * Watches the second card-number part. It moves focus to the third part at exactly 4 characters
 * and refreshes the bank name once at least 2 characters are present.
 */
package com.lannedor.budget.activities.accounts;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class CardNumberWatcherSecond implements TextWatcher {
	final AddDestAccountClickListener host;
	/**
	 * As wired by AddDestAccountClickListener, validateFirstTwoDigits holds the account-name field
	 * and validateFourDigits holds the first part.
	 */
	final EditText current, next, validateFirstTwoDigits, validateFourDigits;
	
	CardNumberWatcherSecond(AddDestAccountClickListener h, EditText first, EditText second,
			EditText third, EditText last) {
		host=h;
		current=first;
		next=second;
		validateFirstTwoDigits=third;
		validateFourDigits=last;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start,
			int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		if (current.getText().length() == 4) {
			next.requestFocus();
		}
		// Both checks run independently. Typing "12" calls fillBankName only; reaching "1234"
		// moves focus and calls it again.
		if (current.getText().length() >= 2) {
			host.accounts.fillBankName(validateFirstTwoDigits, validateFourDigits, current);
		}		
	}
	
	
	
	
}
