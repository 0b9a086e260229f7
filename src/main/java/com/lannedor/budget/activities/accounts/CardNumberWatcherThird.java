/*
 * Watches the third card-number part and moves focus to the fourth when it holds exactly 4
 * characters; this part does not look up any bank name.
 */
package com.lannedor.budget.activities.accounts;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class CardNumberWatcherThird implements TextWatcher {
	final AddDestAccountClickListener host;
	final EditText current, next;
	
	CardNumberWatcherThird(AddDestAccountClickListener h, EditText c, EditText n) {
		host=h;
		current=c;
		next=n;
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
	}


}
