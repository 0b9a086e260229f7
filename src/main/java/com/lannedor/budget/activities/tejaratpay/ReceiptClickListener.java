/*
 * Click handler for a receipt's send button. create binds a payment activity to one saved receipt
 * row, and each click passes that row and the clicked view to shareReceipt.
 */
package com.lannedor.budget.activities.tejaratpay;

import android.view.View;

import com.lannedor.budget.archive.row.TejaratPayRow;

final class ReceiptClickListener implements View.OnClickListener {
	private final TejaratPayPaymentStep0Act activity;
	private final TejaratPayRow receipt;

	private ReceiptClickListener(TejaratPayPaymentStep0Act activity, TejaratPayRow receipt) {
		this.activity = activity;
		this.receipt = receipt;
	}

	public static View.OnClickListener create(final TejaratPayPaymentStep0Act activity, final TejaratPayRow receipt) {
		return new ReceiptClickListener(activity, receipt);
	}

	@Override
	public void onClick(View btnSend) {
		activity.shareReceipt(receipt, btnSend);
	}
}
