/*
 * After a password is confirmed, saves it under the "security" key for the code when preferences
 * allow it. It then asks the activity to send the charge with the stored context, the preferences
 * and the item's source type. Cancelling dismisses the static password dialog and exits the
 * activity.
 */
package com.lannedor.budget.activities;

import android.content.Context;
import android.content.SharedPreferences;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.model.ArchiveItem;
import com.lannedor.budget.utilacts.PasswordCallback;

class EmptyDialogSecurityCallback implements PasswordCallback {
	final EmptyDialogActivity activity;
	final Context context;
	final SharedPreferences preferences;
	final ArchiveItem item;

	EmptyDialogSecurityCallback(EmptyDialogActivity act,
			final Context context, final SharedPreferences preferences,
			final ArchiveItem item) {

		this.activity = act;
		this.context = context;
		this.preferences = preferences;
		this.item = item;
	}

	@Override
	public void onConfirmed(String code, String password){
		if (AppPreferences.getInstance().isAccCardPassSave())
			CacheManager.getInstance().saveReminder("security", code,
					password);

		activity.sendCharge(context, preferences,
				item.getSourceType(), code, password);
	}

	@Override
	public void onCancelled() {
		EmptyDialogActivity.passwordDialog.dismiss();
		activity.exitActivity();
	}
	
}
