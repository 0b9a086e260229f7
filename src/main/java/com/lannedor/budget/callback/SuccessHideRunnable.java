/*
 * Delayed task that IdentifyCallback posts 500 ms after status 0; running it calls dismiss, which
 * calls setDismissible(false) on the dialog.
 */
package com.lannedor.budget.callback;

final class SuccessHideRunnable implements Runnable {
	private final IdentifyCallback owner;

	private SuccessHideRunnable(IdentifyCallback owner) {
		this.owner = owner;
	}

	public static Runnable create(IdentifyCallback owner) {
		return new SuccessHideRunnable(owner);
	}

	@Override
	public void run() {
		owner.dismiss();
	}
}
