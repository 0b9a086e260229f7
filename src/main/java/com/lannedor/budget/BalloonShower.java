/*
 * Runnable whose run() calls showBalloon() on the given activity.
 */
package com.lannedor.budget;

class BalloonShower implements Runnable {
	final BudgetBaseActivity activity;
	
	BalloonShower(BudgetBaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.showBalloon();
	}
}
