/*
 * Opens the calculator screen for a result, which comes back to the cheque activity's
 * onActivityResult under request code 1234.
 */
package com.lannedor.budget.activities;

import android.content.Intent;
import android.view.View;

import com.android.calculator2.CalculatorActivity;

class ChequeCalculatorClickListener implements View.OnClickListener {
	final ChequeActivity activity;
	ChequeCalculatorClickListener(ChequeActivity act){
		this.activity = act;
	}
	@Override
	public void onClick(View v) {
		
		Intent intent = new Intent(activity, CalculatorActivity.class);
        activity.startActivityForResult(intent, 1234);
		
	}
}
