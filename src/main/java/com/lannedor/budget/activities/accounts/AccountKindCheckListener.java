/*
 * Reacts when the first kind radio button is checked. It unchecks the other two kinds and sets the
 * labels for an account number. If the card-number panel is showing, it swaps it for the single
 * number panel. It then asks ManageAccounts to reconsider the clipboard paste for the values now
 * in the fields.
 */
package com.lannedor.budget.activities.accounts;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lannedor.budget.R;

class AccountKindCheckListener implements CompoundButton.OnCheckedChangeListener {
	final AddDestAccountClickListener host;
	final RadioButton kindTwo, kindThree;
	final TextView label, hint;
	final View cardPanel, shebaPanel, panel;
	final RadioButton kindOne;
	final EditText numberField;
	final EditText firstPart, part2, part3, part4; 

	AccountKindCheckListener(AddDestAccountClickListener h,
			 RadioButton kindTwo2, RadioButton kindThree2, TextView shebaCode, TextView accTitle,
			 View lytCardNo, View lytAccNo, View btnPaste, RadioButton kindOne2, EditText accNo,
			EditText cardNo1, EditText cardNo2, EditText cardNo3, EditText cardNo4) {
		host=h;
		kindTwo = kindTwo2;
		kindThree = kindThree2;
		label = shebaCode;
		hint = accTitle;
		cardPanel = lytCardNo;
		shebaPanel = lytAccNo;
		panel = btnPaste;
		kindOne = kindOne2;
		numberField = accNo;
		firstPart = cardNo1;
		part2 = cardNo2;
		part3 = cardNo3;
		part4 = cardNo4;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking is ignored. The other kind listeners also do nothing on false, so the
		// setChecked(false) calls below cause no chain of events.
		if (isChecked) {
			kindTwo.setChecked(false);
			kindThree.setChecked(false);
			label.setText("");
			hint.setText(R.string.account_number);
			// The panels are swapped only when the card panel is visible, so switching between the
			// two single-field kinds keeps the current layout.
			if (cardPanel.getVisibility() == View.VISIBLE) {
				shebaPanel.setVisibility(View.VISIBLE);
				cardPanel.setVisibility(View.GONE);
			}
			// The number field text and the card number joined from the four parts are both
			// passed, so the paste button state can be judged against either form.
			host.accounts.pasteFromClipboard(panel, kindOne, kindTwo, kindThree,
					numberField.getText().toString(),
					host.accounts.getCardNumFromEditTxt(firstPart, part2, part3, part4));
		}
	}
}
