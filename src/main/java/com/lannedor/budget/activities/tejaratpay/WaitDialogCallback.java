/*
 * Options for the payment activity's wait dialog; create wraps the activity, and the class
 * declares no overrides of its own.
 */
package com.lannedor.budget.activities.tejaratpay;

import com.lannedor.budget.utilacts.WaitDialogOptions;

final class WaitDialogCallback implements WaitDialogOptions {
	private final TejaratPayPaymentStep0Act activity;

	private WaitDialogCallback(TejaratPayPaymentStep0Act activity) {
		this.activity = activity;
	}

	public static WaitDialogOptions create(TejaratPayPaymentStep0Act activity) {
		return new WaitDialogCallback(activity);
	}

}
