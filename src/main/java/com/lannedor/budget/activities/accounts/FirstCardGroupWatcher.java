/*
 * Watches the first four-digit card box and moves focus to the next box once it is full.
 */
package com.lannedor.budget.activities.accounts;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.lannedor.budget.model.ArchiveEntry;

class FirstCardGroupWatcher implements TextWatcher {

	final CardActionListener cal;
	final EditText edtCardNo1;
	final EditText edtCardNo2;
	final ArchiveEntry ae;
	final EditText edtTitle;
	
	FirstCardGroupWatcher(CardActionListener cal, EditText edtCardNo1, EditText edtCardNo2, ArchiveEntry ae, EditText edtTitle)
	{
		this.cal = cal;
		this.edtCardNo1 = edtCardNo1;
		this.edtCardNo2 = edtCardNo2;
		this.ae = ae;
		this.edtTitle = edtTitle;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// Only an exact length of 4 triggers this. The entry's saved title, not the text now in
		// edtTitle, decides whether fillBankName fills the title from the first two boxes. While
		// that saved title is empty, the fill runs again each time the box returns to four
		// characters.
		if (edtCardNo1.getText().length()==4) {
			edtCardNo2.requestFocus();
			if (ae.getItem().getTitle().equalsIgnoreCase("")) {
				cal.ma.fillBankName(edtTitle, edtCardNo1, edtCardNo2);				
			}
		}
	}
}
