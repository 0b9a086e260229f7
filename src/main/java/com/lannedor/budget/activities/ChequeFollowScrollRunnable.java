/*
 * Checks the state of the row at index. A state of -1 first jumps the list to that row with
 * setSelection. Any state other than 1 posts a ChequeFollowScrollRetryRunnable 100 ms later on a
 * Handler bound to the current thread's looper.
 */
package com.lannedor.budget.activities;

import android.annotation.SuppressLint;
import android.os.Handler;

class ChequeFollowScrollRunnable implements Runnable{
	final ChequeFollowActivity activity;
	
	final int index;
	final boolean smoothScroll;
	
	ChequeFollowScrollRunnable(ChequeFollowActivity actv, int i, boolean b) {
		this.activity = actv;
		this.index = i;
		this.smoothScroll = b;
	}
	
	@SuppressLint("NewApi")
	@Override
	public void run() {
		int state = activity.getRowState(index);
		if(state == -1)
			activity.chequeList.setSelection(index);
		if(state != 1)
			(new Handler()).postDelayed(new ChequeFollowScrollRetryRunnable(this), 100);

	}
}
