/*
 * Runs after the 100 ms delay and retries the row action with the stored index: onRowClicked when
 * smoothScroll is set, otherwise onRowSelected.
 */
package com.lannedor.budget.activities;

class ChequeFollowScrollRetryRunnable implements Runnable{
	final ChequeFollowScrollRunnable parent;
	
	ChequeFollowScrollRetryRunnable(ChequeFollowScrollRunnable r) {
		parent = r;
	}
	
	@Override
	public void run() {
		if(parent.smoothScroll)
			parent.activity.onRowClicked(parent.index);
		else
			parent.activity.onRowSelected(parent.index);

	}
}
