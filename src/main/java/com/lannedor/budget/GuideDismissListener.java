package com.lannedor.budget;

import android.view.View;
import android.view.ViewGroup;

import com.lannedor.budget.util.ViewUtils;

/**
 * Dismisses the balance guide and counts it as seen.
 */
class GuideDismissListener implements View.OnClickListener {
	final BudgetBaseActivity activity;
	
	GuideDismissListener(BudgetBaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {

		// Clicks are ignored until the gif view is visible, so the guide cannot be closed or
		// counted before it has been positioned.
		if(activity.viewGuide.findViewById(R.id.img1).getVisibility()==View.VISIBLE){
			activity.guideView.stop();
			ViewGroup parent = (ViewGroup)activity.lytLoading.getRootView();
			ViewUtils.release(activity.viewGuide);
			parent.removeView(activity.viewGuide);
			// Nulled so later code treats the guide as gone.
			activity.viewGuide = null;
			
			AppPreferences.getInstance().incrementSeenUpdateBalanceGuide();
		}		
	}
}
