/*
 * Moves focus from the third card box to the fourth once it holds exactly four characters. The
 * fourth box has no watcher, so the chain ends there.
 */
package com.lannedor.budget.activities.accounts;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class ThirdCardGroupWatcher implements TextWatcher {
	
	final CardActionListener cal;
	final EditText edtCardNo3;
	final EditText edtCardNo4;
	
	ThirdCardGroupWatcher(CardActionListener cal, EditText edtCardNo3, EditText edtCardNo4)
	{
		this.cal = cal;
		this.edtCardNo3 = edtCardNo3;
		this.edtCardNo4 = edtCardNo4;
	}
	
	@Override
	public void onTextChanged(CharSequence st, int start, int before, int count) {
	}
	
	@Override
	public void beforeTextChanged(CharSequence st, int start, int count,
			int after) {
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		if (edtCardNo3.getText().length()==4) {
			edtCardNo4.requestFocus();
		}
	}
}
