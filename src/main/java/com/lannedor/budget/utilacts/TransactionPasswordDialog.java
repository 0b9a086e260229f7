/*
 * Asks for a password before a charge and shows the card number, operator, mobile number and
 * amount the charge concerns. The constructor fills the layout, builds the Dialog once and wires
 * OK, edit and system cancel to listener classes that call back into onOkClicked, onEditClicked
 * and onCancelled. Only input that passes validate reaches the PasswordCallback. Edit abandons the
 * dialog and returns to ShakeAndWidgetChargeStep1, and cancel reports onCancelled. The dialog is
 * shown separately through show.
 */
package com.lannedor.budget.utilacts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.Operator;
import com.lannedor.budget.R;
import com.lannedor.budget.activities.ShakeAndWidgetChargeStep1;
import com.lannedor.budget.util.CardBankInfo;
import com.lannedor.budget.util.FormatUtils;

public class TransactionPasswordDialog {

	private View contentView = null;
	private EditText passwordField;
	private Activity activity = null;
	private String cardNumber = "";
	private Dialog dialog = null;
	private int result = 0;
	private int type = 0;
	private String password = "";

	private ErrorToast validator;

	public TransactionPasswordDialog(Activity activity, String cardNumber, PasswordCallback callback, boolean ShowError, int type, String Amount,
			String operatorKey, String MobileNo) {
		this.activity = activity;
		this.cardNumber = cardNumber;
		this.type = type;
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.get_pass_for_charge_direct, null);
		contentView = BudgetBaseActivity.TuneFontSize(contentView);
		if (ShowError) {
			contentView.findViewById(R.id.getPass_txtError).setVisibility(View.VISIBLE);
		}
		((ImageView) contentView.findViewById(R.id.getPass_imgContact)).setImageResource(type == 2 ? (CardBankInfo.isShetabCard(cardNumber) ? R.drawable.icon_card
				: R.drawable.cart_shetab) : R.drawable.tejarat_logo);
		TextView operatorTextView = (TextView) contentView.findViewById(R.id.getPass_txtOperator);
		// The operator comes from operatorKey first. Only when that lookup yields UNKNOWN is it
		// derived from the mobile number, so a known key wins even if the number suggests another
		// operator.
		Operator op = Operator.fromKey(operatorKey);
		if (op.is(Operator.UNKNOWN)) {
			op = Operator.fromMobileNumber(MobileNo);
		}
		String name = op.getName();
		operatorTextView.setText(name);
		// The operator icon is placed as the right-hand compound drawable, with no drawables on
		// the other sides.
		operatorTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, op.getIconResource(), 0);
		((TextView) contentView.findViewById(R.id.getPass_txtMobileNo)).setText(MobileNo);
		((TextView) contentView.findViewById(R.id.getPass_txtAmount)).setText(FormatUtils.formatAmount(Amount) + " " + activity.getString(R.string.rial));
		((TextView) contentView.findViewById(R.id.getPass_txtNum)).setText(FormatUtils.formatByStyle(cardNumber, type));
		passwordField = (EditText) contentView.findViewById(R.id.getPass_edtPassword);
		contentView.findViewById(R.id.getPass_btnOK).setOnClickListener(OkClickListener.create(this, callback));
		contentView.findViewById(R.id.getPass_btnEdit).setOnClickListener(EditClickListener.create(this, activity));

		passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
		// As in validate, type 2 pairs the card background with the five-character password
		// minimum. Other types get the account background.
		contentView.setBackgroundResource(type == 2 ? R.drawable.bg_get_pass_card : R.drawable.bg_get_pass_account);
		dialog = new Dialog(this.activity, R.style.CustomAlertDialogTheme);
		dialog.addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.setOnCancelListener(CancelListener.create(this, callback));
		// Shows the soft keyboard when the dialog window gains focus.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		dialog.setCancelable(true);
	}

	/**
	 * The raw, untrimmed text is sent to the callback before the dialog closes. Invalid input only
	 * triggers the toast from validate and keeps the dialog open.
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
	 * Closes the dialog before the activity finishes, so no dialog window outlives its activity.
	 * SINGLE_TOP with CLEAR_TOP reuses an existing ShakeAndWidgetChargeStep1 in the task and
	 * removes the activities above it. isShakeCharge is set to true, and the host activity is then
	 * finished, so Back does not return to it.
	 */
	void onEditClicked(Activity activity, View view) {
		dismiss();

		Intent myInt = new Intent(activity, ShakeAndWidgetChargeStep1.class);
		myInt.putExtra("isShakeCharge", true);
		myInt.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(myInt);
		activity.finish();
	}

	/**
	 * Records RESULT_CANCELED, notifies a non-null callback with onCancelled, then dismisses. The
	 * cancel listener calls it while the dialog is already closing.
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
	 * Length is measured on the trimmed text, so "   " counts as 0 and gets the empty-password
	 * message. With type 2, "1234" is 4 < 5 and gets the minimum-digit message, while "12345"
	 * passes. On failure the field takes focus and the toast is placed at the field's screen
	 * coordinates. The ErrorToast is built once and reused.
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
			validator.setMessage(activity.getResources().getString(R.string.validation_error_enter_transaction_password))
					.showAt(location[0], location[1], Toast.LENGTH_LONG);
		} else if (type == 2 && len < 5) {
			passwordField.getLocationOnScreen(location);
			passwordField.requestFocus();
			validator.setMessage(activity.getResources().getString(R.string.validation_error_second_pass_min_digit)).showAt(location[0], location[1],
					Toast.LENGTH_LONG);
		} else
			rtn = true;
		return rtn;
	}
}
