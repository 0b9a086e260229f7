package com.lannedor.budget.activities;

import android.view.View;
import android.widget.AdapterView;

import com.lannedor.budget.model.BankCard;

class ChequeAccountSpinnerListener implements AdapterView.OnItemSelectedListener {
	final ChequeActivity activity;
	ChequeAccountSpinnerListener(ChequeActivity act){
		this.activity = act;
	}
	@Override
	public void onItemSelected(AdapterView< ? > parent, View view,
			int position, long id) {

		// Reads the adapter's selection rather than the position argument. The card's account number is
		// used as accountId.
		BankCard cardAccount = (BankCard) activity.accountAdapter.getSelectedTag();
		activity.accountId = cardAccount.getAccountNumber();

	}

	@Override
	public void onNothingSelected(AdapterView< ? > parent) {

	}
}
