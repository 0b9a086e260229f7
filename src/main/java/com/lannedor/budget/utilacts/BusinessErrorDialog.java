/*
 * Shows a non-cancelable themed dialog with one error message and a Close button. The close and
 * key listeners read the package-visible listener field when they fire, so setListener takes
 * effect whether it is called before or after show.
 */
package com.lannedor.budget.utilacts;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.R;

public class BusinessErrorDialog {

	private Context context = null;
	private Dialog dialog = null;
	private String message = "";
	BusinessErrorCallback listener = null;

	public BusinessErrorDialog(Context context, String message) {
		this.context = context;
		this.message = message;
	}

	public void show() {
		// Make custom dialog style
		dialog = new Dialog(context, R.style.CustomDialogTheme);
		// Set view from XML
		dialog.setContentView(R.layout.error_business_dlg);
		BudgetBaseActivity.TuneFontSize(dialog.findViewById(R.id.root));

		// Set the message
		((TextView) dialog.findViewById(R.id.txtMessage)).setText(message);
		((TextView) dialog.findViewById(R.id.txtMessage))
				.setLineSpacing(1, 1.5f);

		dialog.findViewById(R.id.btnClose).setOnClickListener(
                new BusinessErrorCloseListener(this));

		dialog.setOnKeyListener(new BusinessErrorKeyListener(this));

		// Back does not close the dialog; BusinessErrorKeyListener only forwards Back to the
		// callback.
		dialog.setCancelable(false);
		dialog.show();
	}

	public void dismiss() {
		// Requires a prior show, since dialog stays null until then.
		dialog.dismiss();
	}

	public void setListener(BusinessErrorCallback listener) {
		this.listener = listener;
	}

}
