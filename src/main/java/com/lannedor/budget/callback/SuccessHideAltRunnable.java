/*
 * Delayed task that IdentifyCallback posts for status 100; running it calls dismissDialog, which
 * calls setDismissible(false) on the helper's dialog.
 */
package com.lannedor.budget.callback;

final class SuccessHideAltRunnable implements Runnable {
	private final IdentifyCallback owner;

	private SuccessHideAltRunnable(IdentifyCallback owner) {
		this.owner = owner;
	}

	public static Runnable create(IdentifyCallback owner) {
		return new SuccessHideAltRunnable(owner);
	}

	@Override
	public void run() {
		this.owner.dismissDialog();
	}
}
