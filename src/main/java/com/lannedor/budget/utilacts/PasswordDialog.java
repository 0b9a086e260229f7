/*
 * Prompts for a masked password for a given card number and reports it through a PasswordCallback.
 * The constructor inflates the layout, builds the Dialog once and wires the OK button and system
 * cancel to listener classes that call back into onOkClicked and onCancelled. OK goes through
 * validate, which shows a positioned error toast and leaves the dialog open on bad input.
 */
package com.lannedor.budget.utilacts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.R;

public class PasswordDialog {
	private View contentView = null;
	private EditText passwordField;
	private Context context = null;
	private String cardNumber = "";
	private Dialog dialog = null;
	private int result = 0;
	private int type = 0;
	private String password = "";

	private ErrorToast validator;

	public PasswordDialog(Context context, String cardNumber, PasswordCallback callback, boolean ShowError,
			int type) {
		this.context = context;
		this.cardNumber = cardNumber;
		this.type = type;
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.get_password2, null);
		BudgetBaseActivity.TuneFontSize(contentView);
		// ShowError only reveals the layout's error text view. The message itself comes from the
		// layout.
		if (ShowError) {
			contentView.findViewById(R.id.getPass_txtError).setVisibility(View.VISIBLE);
		}
		passwordField = (EditText) contentView.findViewById(R.id.getPass_edtPassword);
		contentView.findViewById(R.id.getPass_btnOK).setOnClickListener(PasswordOkClickListener.create(this, callback));

		passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
		// Type 2 selects the card background and also turns on the five-character minimum in
		// validate. Any other type uses the account background and only rejects empty input.
		contentView.setBackgroundResource(type == 2 ? R.drawable.bg_get_pass_card : R.drawable.bg_get_pass_account);
		dialog = new Dialog(this.context, R.style.CustomAlertDialogTheme);
		dialog.addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.setOnCancelListener(PasswordCancelListener.create(this, callback));
		// Asks for the soft keyboard to appear when the dialog window gets focus, so the password
		// can be typed at once.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		dialog.setCancelable(true);
	}

	/**
	 * The callback receives the raw field text, not the trimmed text validate measured, and runs
	 * before dismiss. When validation fails nothing else happens and the dialog stays open for
	 * another try.
	 */
	void onOkClicked(PasswordCallback callback, View view) {
		if (validate()) {
			result = Activity.RESULT_OK;
			password = passwordField.getText().toString();
			if (callback != null)
				callback.onConfirmed(cardNumber, password);
			dismiss();
		}
	}

	/**
	 * Can run from the cancel listener while the dialog is already closing. Calling dismiss again
	 * on a closing Dialog is harmless under Android's Dialog rules.
	 */
	void onCancelled(PasswordCallback callback, DialogInterface dialog) {
		result = Activity.RESULT_CANCELED;
		if (callback != null)
			callback.onCancelled();
		dismiss();
	}

	public void show() {
		showDialog(false);
	}

	public View findView(int id) {
		return contentView != null ? contentView.findViewById(id) : null;
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	public void showDialog(boolean isSp) {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	/**
	 * Length is taken from the trimmed text, so spaces alone count as empty. For example, "   "
	 * gives 0 and the empty-password message. With type 2, "1234" gives 4 < 5 and the
	 * minimum-digit message, while "12345" passes. On failure the field takes focus and the toast
	 * appears at the field's screen position. The ErrorToast is created on first use and reused
	 * afterwards.
	 */
	boolean validate() {
		boolean rtn = false;
		if (validator == null)
			validator = new ErrorToast("");
		int len = passwordField.getText().toString().trim().length();
		int[] location = new int[2];
		if (len == 0) {
			passwordField.getLocationOnScreen(location);
			passwordField.requestFocus();
			validator.setMessage(context.getResources().getString(R.string.validation_error_enter_transaction_password))
					.showAt(location[0], location[1], Toast.LENGTH_LONG);
		} else if (type == 2 && len < 5) {
			passwordField.getLocationOnScreen(location);
			passwordField.requestFocus();
			validator.setMessage(context.getResources().getString(R.string.validation_error_second_pass_min_digit)).showAt(location[0], location[1],
					Toast.LENGTH_LONG);
		} else
			rtn = true;
		return rtn;
	}
}
