/*
 * Watches the first card-number part. When it reaches 4 characters, focus moves to the second part
 * and fillBankName is called with the account-name field and the first two parts.
 */
package com.lannedor.budget.activities.accounts;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class CardNumberWatcherFirst implements TextWatcher {
	final AddDestAccountClickListener host;
	final EditText first, second, third;
	
	CardNumberWatcherFirst(AddDestAccountClickListener h, EditText f, EditText s, EditText t) {
		host=h;
		first=f;
		second=s;
		third=t;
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
		// Length must be exactly 4, so a pasted longer text does not move focus.
		if (first.getText().length() == 4) {
			second.requestFocus();
			host.accounts.fillBankName(third, first, second);
		}		
	}
}
