package com.lannedor.budget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;

import com.lannedor.budget.ui.FocusView;

/**
 * Inflates the balance-update help overlay and registers a GuidePositioner on the spinner. The
 * overlay is only placed once layout has given the spinner a screen position. Exceptions are
 * printed and swallowed, so a failure here leaves the overlay unadded.
 */
class GuideInflater implements Runnable {

	final BudgetBaseActivity activity;
	
	GuideInflater(BudgetBaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
        try {
			// A null parent means the inflated view has no layout params yet; GuidePositioner sets
			// them.
			activity.viewGuide = LayoutInflater.from(activity).inflate(R.layout.help_update_balance, null);
			activity.viewGuide.setOnClickListener(activity.onGuideClicked);
			View spinner = activity.findViewById(R.id.lytSpinner);
			FocusView focusView1 = (FocusView) activity.viewGuide.findViewById(R.id.focus1);
			// The focus view is pointed at the spinner, the control the guide highlights.
			focusView1.setFocusView(spinner);
			ViewTreeObserver vto = spinner.getViewTreeObserver();
			vto.addOnGlobalLayoutListener(new GuidePositioner(this, spinner));
        } catch (Exception e) {
			e.printStackTrace();
        }		
	}
}
