/*
 * Tells the shared menu adapter that its data changed, so the apps badge set by the response
 * callback is redrawn.
 */
package com.lannedor.budget.applications;

import com.lannedor.budget.BudgetBaseActivity;

class NotifyAdapterTask implements Runnable {
	final AppsResponseCallback parent;
	NotifyAdapterTask(AppsResponseCallback _parent){
		parent = _parent;
	}
	@Override
	public void run() {
		BudgetBaseActivity.adapter.notifyDataSetChanged();
	}

}
