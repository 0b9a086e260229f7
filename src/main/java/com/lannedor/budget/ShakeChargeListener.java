/*
 * Sends the shake-a-charge confirmation once the user confirms a PIN for an archive item.
 * Confirming passes the preferences, the item's source type, the id and the PIN to the activity.
 * Cancelling does nothing.
 */
package com.lannedor.budget;

import android.content.SharedPreferences;

import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.model.ArchiveItem;
import com.lannedor.budget.utilacts.PasswordCallback;

class ShakeChargeListener implements PasswordCallback {

	final BudgetBaseActivity activity;
	final SharedPreferences preferences;
	final ArchiveItem source;
	
	ShakeChargeListener(BudgetBaseActivity activity, SharedPreferences preferences, 
								ArchiveItem source) {
		this.activity = activity;
		this.preferences = preferences;
		this.source = source;
	}
	
	@Override
	public void onConfirmed(String id, String pin1) {

		// The PIN is cached under the "security" key with this id only when the preference is on,
		// and before the send.
		if(AppPreferences.getInstance().isAccCardPassSave()){
			CacheManager.getInstance().saveReminder("security", id, pin1);
		}
		// source.getSourceType() is read at confirm time, so any change to the item since construction
		// is picked up.
		activity.sendShakeAChargeConfirmation(preferences, source.getSourceType(), id, pin1);
		
	}

	@Override
	public void onCancelled() {}	
}
