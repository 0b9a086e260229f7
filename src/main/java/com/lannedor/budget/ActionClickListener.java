/*
 * Closes the given LayoutDialog when the view this listener is set on is clicked, whichever view
 * that is.
 */
package com.lannedor.budget;

import android.view.View;

import com.lannedor.budget.utilacts.LayoutDialog;

class ActionClickListener implements View.OnClickListener {
	final BudgetBaseActivity activity;
	final LayoutDialog clickAction;
	
	ActionClickListener(BudgetBaseActivity activity, LayoutDialog clickAction) {
		this.activity = activity;
		this.clickAction = clickAction;
	}
	
	@Override
	public void onClick(View v) {
		clickAction.dismiss();
	}

}
