/*
 * Receives the password entry for a Step0 request: when isAccCardPassSave is on, it stores the
 * name and code under the security key through CacheManager, then calls sendRequest with the code
 * and the position captured at construction. Cancelling does nothing.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.utilacts.PasswordCallback;

class PackagesStep0RequestCallback implements PasswordCallback {
    final PurchaseInternetPackagesStep0Act activity;
    final int position;

    PackagesStep0RequestCallback(PurchaseInternetPackagesStep0Act activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onConfirmed(String name, String code) {
        if (AppPreferences.getInstance().isAccCardPassSave())
            CacheManager.getInstance().saveReminder("security", name, code);

        this.activity.sendRequest(code, this.position);
    }

    @Override
    public void onCancelled() {

    }
}
