/*
 * Watches the second card box: it moves focus to the third box when full and fills the title from
 * the first two boxes.
 */
package com.lannedor.budget.activities.accounts;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.lannedor.budget.model.ArchiveEntry;

class SecondCardGroupWatcher implements TextWatcher {

	final CardActionListener cal;
	final EditText edtCardNo2;
	final EditText edtCardNo3;
	final ArchiveEntry ae;
	final EditText edtTitle;
	final EditText edtCardNo1;
	
	SecondCardGroupWatcher(CardActionListener cal, EditText edtCardNo2, EditText edtCardNo3, ArchiveEntry ae, EditText edtTitle, EditText edtCardNo1)
	{
		this.cal = cal;
		this.edtCardNo2 = edtCardNo2;
		this.edtCardNo3 = edtCardNo3;
		this.ae = ae;
		this.edtTitle = edtTitle;
		this.edtCardNo1 = edtCardNo1;
	}
	
	@Override
	public void onTextChanged(CharSequence st, int start, int after, int count) {
	}
	
	@Override
	public void beforeTextChanged(CharSequence st, int start, int before,
			int c1) {
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		
		if (edtCardNo2.getText().length()==4) {
			edtCardNo3.requestFocus();
		}
		
		// This check is separate from the focus check. From two characters on, and while the saved
		// entry's title is empty, fillBankName runs on every change, so typing 12 and then 123
		// calls it twice.
		if (edtCardNo2.getText().length()>=2 && ae.getItem().getTitle().equalsIgnoreCase("")) {
			cal.ma.fillBankName(edtTitle, edtCardNo1, edtCardNo2);				
		}
		
	}
}
