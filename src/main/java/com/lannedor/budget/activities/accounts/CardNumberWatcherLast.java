/*
 * Watches the last card-number part. When it reaches 4 characters, focus jumps to the account-name
 * field, which is the next input after the card number.
 */
package com.lannedor.budget.activities.accounts;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class CardNumberWatcherLast implements TextWatcher {
	final AddDestAccountClickListener host;
	final EditText current;
	final EditText accountName;
	
	
	CardNumberWatcherLast(AddDestAccountClickListener h, EditText c, EditText a) {
		host=h;
		current=c;
		accountName=a;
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
			accountName.requestFocus();
			// The cursor is placed after any existing name, so typing continues at the end instead
			// of replacing the text.
			accountName.setSelection(accountName
					.getText()
					.length());
		}		
	}	
}
