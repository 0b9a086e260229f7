/*
 * Shows a cancelable dialog for a failed network request and gives each button its own listener
 * class, which calls back into the shared callback field. showDetails chooses between two
 * arrangements of the same layout. With details, the description text shows and the Wifi, mobile
 * data and SMS buttons are hidden. Without details it is the reverse, and the SMS button also
 * needs showSMS. Retry and SMS retry clear callbackOnDismiss before dismissing, so the dismiss
 * listener does not also report onDismissed.
 */
package com.lannedor.budget.utilacts;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.R;

public class CommunicationErrorDialog {

	private Context context = null;
	private Dialog dialog = null;
	/**
	 * Read by the dismiss listener; show never resets it, so once a retry clears it, it stays
	 * false for later shows of this instance.
	 */
	boolean callbackOnDismiss = true;
	private boolean showDetails = true;

	CommunicationErrorCallback callback;
	private String message;
	private DialogInterface.OnCancelListener cancelListener;

	public CommunicationErrorDialog(Context context, boolean showDetails,
			CommunicationErrorCallback callback, DialogInterface.OnCancelListener cancelListener) {
		this.context = context;

		this.callback = callback;
		this.showDetails = showDetails;
		this.cancelListener = cancelListener;
	}

	public CommunicationErrorDialog(Context context, boolean showDetails,
									String message, CommunicationErrorCallback callback,
									DialogInterface.OnCancelListener cancelListener) {
		this.context = context;

		this.callback = callback;
		this.showDetails = showDetails;
		this.cancelListener = cancelListener;
		this.message = message;
	}

	public void show(boolean showSMS) {
		// Make custom dialog style
		dialog = new Dialog(context, R.style.CustomDialogTheme);
		// Set view from XML
		dialog.setContentView(R.layout.error_communication_dlg);
		BudgetBaseActivity.TuneFontSize(dialog.findViewById(R.id.root));

		// Set the message
		if(message != null) {
			((TextView) dialog.findViewById(R.id.txtMessage)).setText(message);
		}

		// Set the description
		dialog.findViewById(R.id.txtMessageDetails).setVisibility(
                showDetails ? View.VISIBLE : View.GONE);

		// Set on Retry
		dialog.findViewById(R.id.btnRetry).setOnClickListener(
                new CommunicationErrorRetryListener(this));

		// Set on Wifi
		dialog.findViewById(R.id.btnWifi).setVisibility(
                !showDetails ? View.VISIBLE : View.GONE);
		dialog.findViewById(R.id.btnWifi).setOnClickListener(
                new CommunicationErrorWifiListener(this));

		// Set on MobileData
		dialog.findViewById(R.id.btnMobileData).setVisibility(
                !showDetails ? View.VISIBLE : View.GONE);
		dialog.findViewById(R.id.btnMobileData).setOnClickListener(
                new CommunicationErrorMobileDataListener(this));

		// Set on Retry through SMS
		dialog.findViewById(R.id.btnRetryThroughSMS).setVisibility(
                !showDetails && showSMS ? View.VISIBLE : View.GONE);
		dialog.findViewById(R.id.btnRetryThroughSMS).setOnClickListener(
                new CommunicationErrorRetrySmsListener(this));

		// Set listeners
        dialog.setOnDismissListener(new CommunicationErrorDismissListener(this));
		// Without a custom cancel listener, a cancel still ends in dismiss and so reaches
		// onDismissed.
		if(cancelListener != null)
			dialog.setOnCancelListener(cancelListener);


		dialog.setCancelable(true);
		// Any exception from show is printed and swallowed, leaving the dialog unshown.
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void dismiss() {
		// Requires a prior show; dialog is null until then.
		dialog.dismiss();
	}

	public boolean isShowing(){
		// Before the first show there is no dialog, so this reports not showing.
		if (dialog == null) {
			return false;
		} else {
			return dialog.isShowing();
		}
	}
}
