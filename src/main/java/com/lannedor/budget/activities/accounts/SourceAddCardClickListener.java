/*
 * Starts AddCardStep0 and finishes the accounts screen, so that screen is not left below the new
 * activity in the back stack.
 */
package com.lannedor.budget.activities.accounts;

import android.content.Intent;
import android.view.View;

import com.lannedor.budget.activities.AddCardStep0;

class SourceAddCardClickListener implements View.OnClickListener {

	final ManageAccounts ma;
	
	SourceAddCardClickListener(ManageAccounts ma)
	{
		this.ma = ma;
	}
	
	@Override
	public void onClick(View v) {
		ma.startActivity(new Intent(ma,AddCardStep0.class));
		ma.finish();
	}
}
