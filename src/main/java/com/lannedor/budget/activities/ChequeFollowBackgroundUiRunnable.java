/*
 * Applies the two backgrounds stored in its ChequeFollowBackgroundRunnable, choosing the setter by
 * platform level.
 */
package com.lannedor.budget.activities;

import android.os.Build;

class ChequeFollowBackgroundUiRunnable implements Runnable {

	final ChequeFollowBackgroundRunnable task;
	
	ChequeFollowBackgroundUiRunnable(ChequeFollowBackgroundRunnable r) {
		this.task = r;
	}
	
	@Override
	public void run() {
		// View.setBackground exists only from API 16 (Jelly Bean), so older devices use
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			task.firstView.setBackgroundDrawable(task.firstBackground);
			task.secondView.setBackgroundDrawable(task.secondBackground);
		} else {
			task.firstView.setBackground(task.firstBackground);
			task.secondView.setBackground(task.secondBackground);
		}
	}
}
