package com.lannedor.budget.activities.map;

import android.content.SharedPreferences;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.manager.SecureStorage;
import com.lannedor.budget.model.ArchiveItem;
import com.lannedor.budget.utilacts.PasswordCallback;

/**
 * Both passwords are saved to SecureStorage only while isAccCardPassSave is on. The shake charge
 * is sent either way, with the profile's count as source type. Cancelling takes no action.
 */
class SecurityCallback implements PasswordCallback {
    final FindNearestAgentV1GPRSAct activity;
    final SharedPreferences preferences;
    final ArchiveItem profile;

    SecurityCallback(FindNearestAgentV1GPRSAct activity, SharedPreferences preferences, ArchiveItem profile) {
        this.activity = activity;
        this.preferences = preferences;
        this.profile = profile;
    }

    @Override
    public void onConfirmed(String newPassword, String secondPass) {
        if (AppPreferences.getInstance().isAccCardPassSave()) {
            SecureStorage.getInstance().saveReminder("security", newPassword, secondPass);
        }
        activity.sendShakeCharge(preferences, profile.getSourceType(), newPassword, secondPass);
    }

    @Override
    public void onCancelled() {
        // Do nothing.
    }
}
