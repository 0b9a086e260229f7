/*
 * Builds a single-field input dialog from a layout and wires its continue button, cancel button
 * and system cancel to listener classes. Those listeners share this object's package-visible
 * inputField, result and value fields. The Dialog is created once in the constructor, so show and
 * dismiss only toggle it. ShowCancel decides at construction whether the cancel button is visible.
 */
package com.lannedor.budget.utilacts;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.R;
import com.lannedor.budget.util.ScreenUtils;

public class InputDialog {

	private View contentView = null;
	EditText inputField;
	private Context context = null;
	private Dialog dialog = null;
	int result = 0;
	String value = "";

	public InputDialog(Context context, InputCallback callback, boolean ShowCancel) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.input_dlg, null);
		contentView = BudgetBaseActivity.TuneFontSize(contentView);
		inputField = (EditText) contentView.findViewById(R.id.getInput_edtTxt);
		// A hidden cancel button still gets a listener, but the user cannot reach it. Back or
		// outside-touch cancel remains possible through setCancelable.
		contentView.findViewById(R.id.getInput_btnCancel).setVisibility(ShowCancel ? View.VISIBLE : View.GONE);
		contentView.findViewById(R.id.getInput_btnContinue).setOnClickListener(createContinueListener(callback));
		contentView.findViewById(R.id.getInput_btnCancel).setOnClickListener(createCancelListener(callback));

		dialog = new Dialog(this.context, R.style.CustomAlertDialogTheme);
		// The width is the screen width minus a tenth of it, about 90 percent. For example, on a
		// 1080-pixel-wide screen the width is 1080 - 108 = 972 pixels. The height wraps the
		// content.
		dialog.addContentView(contentView, new ViewGroup.LayoutParams((ScreenUtils.getScreenSize(context).x - (ScreenUtils.getScreenSize(context).x / 10)),
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Because the dialog is cancelable, a back press reaches InputCancelListener, which
		// records RESULT_CANCELED and notifies the same callback as the buttons.
		dialog.setOnCancelListener(new InputCancelListener(this, callback));
		dialog.setCancelable(true);
	}

	private View.OnClickListener createContinueListener(InputCallback callback) {
		return new InputConfirmListener(this, callback);
	}

	private View.OnClickListener createCancelListener(InputCallback callback) {
		return new ActionClickListener(this, callback);
	}

	public void show() {
		showDialog(false);
	}

	public View findView(int id) {
		return contentView != null ? contentView.findViewById(id) : null;
	}

	public void showDialog(boolean isSp) {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
