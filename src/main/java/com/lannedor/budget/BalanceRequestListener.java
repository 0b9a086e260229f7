/*
 * Runs a balance request once the user confirms a PIN. A confirmation optionally caches the PIN
 * and then asks the activity to send the request for the spinner's selected item.
 */
package com.lannedor.budget;

import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.utilacts.PasswordCallback;
import com.lannedor.util.SpinnerManager;

class BalanceRequestListener implements PasswordCallback {
	final BudgetBaseActivity activity;
	final SpinnerManager spinnerManager;
	
	BalanceRequestListener(BudgetBaseActivity activity, SpinnerManager spinnerManager) {
		this.activity = activity;
		this.spinnerManager = spinnerManager;
	}
	
	@Override
	public void onConfirmed(String id, String pin1) {
		if(AppPreferences.getInstance().isAccCardPassSave()){
			CacheManager.getInstance().saveReminder("security", id, pin1);
		}
		
		activity.sendBalanceRequest(pin1, spinnerManager.getSelectedTag());		
	}

	@Override
	public void onCancelled() {
		// Cancelling sets the spinner source status back to 0, so the source is not left in the
		// state that confirmation would start.
		activity.updateSpinnerSourceStatus(0);
	}
}
