/*
 * Reacts when the third kind radio button is checked. It unchecks the other two kinds, sets the
 * label for a card, shows the four-part card panel in place of the single number panel and focuses
 * the first part. It then asks ManageAccounts to reconsider the clipboard paste for the current
 * field values.
 */
package com.lannedor.budget.activities.accounts;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lannedor.budget.R;

class CardKindCheckListener implements CompoundButton.OnCheckedChangeListener {
	final AddDestAccountClickListener host;
	final RadioButton kindOne;
	final RadioButton kindTwo;
	final TextView label, hint;
	final View cardPanel, shebaPanel, panel;
	final RadioButton kindThree;
	final EditText firstPart;
	final EditText part1, part2, part3, part4;

	/**
	 * Parameter order differs from the other kind listeners: cardNo1 comes before btnPaste, and
	 * accNo is stored in part1, not in a card part.
	 */
	CardKindCheckListener(AddDestAccountClickListener h,
			RadioButton kindOne2, RadioButton kindTwo2, TextView shebaCode, TextView accTitle,
			View lytCardNo, View lytAccNo, EditText cardNo1, View btnPaste, RadioButton kindThree2,
			EditText accNo, EditText cardNo2, EditText cardNo3, EditText cardNo4) {
		host=h;
		kindOne = kindOne2;
		kindTwo = kindTwo2;
		label = shebaCode;
		hint = accTitle;
		cardPanel = lytCardNo;
		shebaPanel = lytAccNo;
		firstPart = cardNo1;
		panel = btnPaste;
		kindThree = kindThree2;
		part1 = accNo;
		part2 = cardNo2;
		part3 = cardNo3;
		part4 = cardNo4;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only a check acts here. Unchecking the other two buttons calls their listeners with
		// false, which they ignore.
		if (isChecked) {
			kindOne.setChecked(false);
			kindTwo.setChecked(false);
			label.setText("");
			hint.setText(R.string.card);
			// The panels are switched only when the card panel is gone, so checking this kind
			// again does not move focus back to the first part.
			if (cardPanel.getVisibility() == View.GONE) {
				shebaPanel.setVisibility(View.GONE);
				cardPanel.setVisibility(View.VISIBLE);
				firstPart.requestFocus();
			}
			// part1 holds the single number field, so the two text arguments are that field and
			// the card number joined from the four parts.
			host.accounts.pasteFromClipboard(panel, kindOne, kindTwo, kindThree,
					part1.getText().toString(),
					host.accounts.getCardNumFromEditTxt(firstPart, part2, part3, part4));
		}
	}

}
