/*
 * Shows a yes/no message dialog whose button texts and URL row depend on an integer type. The
 * Dialog is rebuilt from the are_you_sure layout on each show. The yes and no buttons go to
 * confirm and reject listeners that hold this object and its package-visible ActionListener.
 * dismiss, setYesText and setNoText need show to run first, because dialog is null until then.
 */
package com.lannedor.budget.utilacts;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lannedor.budget.R;
import com.lannedor.ui.PersianButton;

public class MessageDialog {

	ActionListener callback = null;
	private Context context = null;
	private Dialog dialog = null;
	private String message;
	private int type;

	public MessageDialog(Context context, String message, int type, ActionListener callback) {
		this.context = context;
		this.message = message;
		this.type = type;
		this.callback = callback;
	}

	public void show() {
		dialog = new Dialog(context, R.style.CustomDialogTheme);
		dialog.setContentView(R.layout.are_you_sure);
		((TextView) dialog.findViewById(R.id.txtMessage)).setText(message);
		// Types 2 to 6 relabel the buttons. Type 3 also sets the yes button's content description,
		// types 4 and 5 reveal the URL view, and type 6 hides the no button and the URL view,
		// leaving one close button. Any other type keeps the layout's own texts and visibility.
		if (type == 2) {
			setYesText(context.getString(R.string.business_error_btnclose));
			setNoText(context.getString(R.string.cancel));
		} else if (type == 3) {
			setYesText(context.getString(R.string.download_new_version));
			setNoText(context.getString(R.string.cancel));
			dialog.findViewById(R.id.btnYes).setContentDescription(context.getString(R.string.en_go_update));
		} else if (type == 4) {
			setYesText(context.getString(R.string.download_cando));
			setNoText(context.getString(R.string.cancel));
			dialog.findViewById(R.id.txtUrl).setVisibility(View.VISIBLE);
		} else if (type == 5) {
			setYesText(context.getString(R.string.download));
			setNoText(context.getString(R.string.cancel));
			dialog.findViewById(R.id.txtUrl).setVisibility(View.VISIBLE);
		} else if (type == 6) {
			setYesText(context.getString(R.string.business_error_btnclose));
			dialog.findViewById(R.id.btnNo).setVisibility(View.GONE);
			dialog.findViewById(R.id.txtUrl).setVisibility(View.GONE);
		}
		// Both listeners are attached after relabeling, so every type, including type 6 with its
		// hidden no button, gets the same handlers.
		dialog.findViewById(R.id.btnYes).setOnClickListener(new ActionConfirmListener(this));
		dialog.findViewById(R.id.btnNo).setOnClickListener(new ActionRejectListener(this));
		dialog.setCancelable(true);
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public void setYesText(String txt) {
		((PersianButton) dialog.findViewById(R.id.btnYes)).setText(txt);
	}

	public void setNoText(String txt) {
		((PersianButton) dialog.findViewById(R.id.btnNo)).setText(txt);
	}
}
