/*
 * Routes both dialog buttons to FingerprintHelper.cancelAuthentication, so confirming or
 * dismissing the fingerprint dialog cancels the running authentication.
 */
package com.lannedor.budget.callback;

import com.lannedor.budget.utilacts.DialogCallback;

class AuthenticationDialogCallback implements DialogCallback {
	final FingerprintHelper owner;

	AuthenticationDialogCallback(FingerprintHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onPositive() {
		this.owner.cancelAuthentication();
	}

	@Override
	public void onNegative() {
		this.owner.cancelAuthentication();
	}
}
