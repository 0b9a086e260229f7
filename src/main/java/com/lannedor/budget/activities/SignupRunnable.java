/*
 * Runnable, made only by create(), whose run() calls SignupAct.startFingerprintVerify on whatever
 * thread runs it.
 */
package com.lannedor.budget.activities;

final class SignupRunnable implements Runnable {
	private final SignupAct activity;

	public static Runnable create(final SignupAct activity) {
		return new SignupRunnable(activity);
	}

	private SignupRunnable(final SignupAct activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.startFingerprintVerify();
	}
}
