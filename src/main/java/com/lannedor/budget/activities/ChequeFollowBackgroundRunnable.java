/*
 * Holds two views and the backgrounds to give them. When run, it posts a
 * ChequeFollowBackgroundUiRunnable through runOnUiThread, so the backgrounds are applied on the UI
 * thread whichever thread runs this task.
 */
package com.lannedor.budget.activities;

import android.graphics.drawable.Drawable;
import android.view.View;

class ChequeFollowBackgroundRunnable implements Runnable {
	
	final ChequeFollowActivity activity;
	
	final View firstView;
	final Drawable firstBackground;
	final View secondView;
	final Drawable secondBackground;
	
	ChequeFollowBackgroundRunnable(ChequeFollowActivity act, View view, Drawable d, View view2, Drawable d2) {
		this.activity = act;
		this.firstView = view;
		this.firstBackground = d;
		this.secondView = view2;
		this.secondBackground = d2;
	}
	
	@Override
	public void run() {
		activity.runOnUiThread(new ChequeFollowBackgroundUiRunnable(this));
	}
}
