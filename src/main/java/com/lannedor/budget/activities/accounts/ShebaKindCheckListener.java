/*
 * Reacts when the second kind radio button is checked. It unchecks the other two kinds, shows the
 * "IR" prefix and the sheba label, and swaps the card panel for the single number panel if the
 * card panel is showing. It then asks ManageAccounts to reconsider the clipboard paste for the
 * current field values.
 */
package com.lannedor.budget.activities.accounts;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lannedor.budget.R;

class ShebaKindCheckListener implements CompoundButton.OnCheckedChangeListener {
	final AddDestAccountClickListener host;
	final RadioButton kindOne;
	final RadioButton kindThree;
	final TextView label, hint;
	final View cardPanel, shebaPanel, panel;
	final RadioButton kindTwo;
	final EditText numberField;
	final EditText firstPart, part2, part3, part4;

	ShebaKindCheckListener(AddDestAccountClickListener h,
			RadioButton kindOne2, RadioButton kindThree2, TextView shebaCode, TextView accTitle,
			View lytCardNo, View lytAccNo, View btnPaste, RadioButton kindTwo2, EditText accNo,
			EditText cardNo1, EditText cardNo2, EditText cardNo3, EditText cardNo4) {
		host=h;
		kindOne=kindOne2;
		kindThree=kindThree2;
		label = shebaCode;
		hint = accTitle;
		cardPanel = lytCardNo;
		shebaPanel = lytAccNo;
		panel = btnPaste;
		kindTwo = kindTwo2;
		numberField = accNo;
		firstPart = cardNo1;
		part2 = cardNo2;
		part3 = cardNo3;
		part4 = cardNo4;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only a check acts. The unchecked buttons call their own listeners with false, and those
		// listeners do nothing.
		if (isChecked) {
			kindOne.setChecked(false);
			kindThree.setChecked(false);
			// This kind is the only one that sets the label to "IR"; the other two kinds clear it
			// to "".
			label.setText("IR");
			hint.setText(R.string.sheba_code);
			if (cardPanel.getVisibility() == View.VISIBLE) {
				shebaPanel.setVisibility(View.VISIBLE);
				cardPanel.setVisibility(View.GONE);
			}
			// The number field text and the joined card number are both passed, as in the other
			// kind listeners.
			host.accounts.pasteFromClipboard(panel, kindOne, kindTwo, kindThree,
					numberField.getText().toString(),
					host.accounts.getCardNumFromEditTxt(firstPart, part2, part3, part4));
		}
	}
}
