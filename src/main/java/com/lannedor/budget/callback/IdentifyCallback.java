/*
 * Receives SpassFingerprint identify events for a FingerprintHelper and turns the finished status
 * into dialog updates and errorListener calls. Its two dismiss methods both call
 * setDismissible(false) on the helper's dialog and are reached only through the delayed success
 * runnables.
 */
package com.lannedor.budget.callback;

import android.os.Handler;

import com.samsung.android.sdk.pass.SpassFingerprint;

class IdentifyCallback implements SpassFingerprint.IdentifyListener {
	final FingerprintHelper owner;

	IdentifyCallback(FingerprintHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onReady() {
	}

	@Override
	public void onStarted() {
	}

	@Override
	public void onFinished(int eventStatus) {
		// Any unlisted status falls into default with 12 and retries via showError(true); 4 and 8
		// only call errorListener.onCompleted. 0 and 100 show success, store a 500 ms hide in
		// owner.handler and hideRunnable so cancelDelayedHide can cancel it, then pass the dialog
		// to onResult.
		switch (eventStatus) {
			default:
			case 12:
				owner.showError(true);
				break;
			case 4:
				if (owner.errorListener != null)
					owner.errorListener.onCompleted();
				break;
			case 8:
				if (owner.errorListener != null)
					owner.errorListener.onCompleted();
				break;
			case 0:
				owner.showSuccess();

				owner.handler = new Handler();
				owner.hideRunnable = SuccessHideRunnable.create(this);
				owner.handler.postDelayed(owner.hideRunnable, 500);

				if (owner.errorListener != null)
					owner.errorListener.onResult(owner.dialog);
				break;
			case 100:
				owner.showSuccess();

				owner.handler = new Handler();
				owner.hideRunnable = SuccessHideAltRunnable.create(this);
				owner.handler.postDelayed(owner.hideRunnable, 500);

				if (owner.errorListener != null)
					owner.errorListener.onResult(owner.dialog);
				break;
		}
	}

	@Override
	public void onCompleted() {
	}

	final void dismiss() {
		this.owner.dialog.setDismissible(false);
	}

	final void dismissDialog() {
		this.owner.dialog.setDismissible(false);
	}
}
