/*
 * Asks for a password before a widget-started charge and shows the card number, operator, mobile
 * number and amount. The constructor builds the Dialog once and wires OK, edit and system cancel
 * to listener classes that call back into onOkClicked, onEditClicked and onCancelled. Only input
 * that passes validate reaches the PasswordCallback. Edit reopens ShakeAndWidgetChargeStep1 for
 * this widget and waits for a result, and cancel reports onCancelled.
 */
package com.lannedor.budget.utilacts;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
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

public class WidgetPasswordDialog {

	private View contentView = null;
	private EditText passwordField;
	private Activity activity = null;
	private String cardNumber = "";
	private Dialog dialog = null;
	private int result = 0;
	private int type = 0;
	private String password = "";

	private ErrorToast validator;

	public WidgetPasswordDialog(Activity activity, String cardNumber, PasswordCallback callback, boolean ShowError, int type, String Amount,
			String MobileNo, final int appWidgetId) {
		this.activity = activity;
		this.cardNumber = cardNumber;
		this.type = type;
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.get_pass_for_widget_charge_direct, null);
		contentView = BudgetBaseActivity.TuneFontSize(contentView);
		if (ShowError) {
			contentView.findViewById(R.id.getPass_txtError).setVisibility(View.VISIBLE);
		}
		((ImageView) contentView.findViewById(R.id.getPass_imgContact)).setImageResource(type == 2 ? (CardBankInfo.isShetabCard(cardNumber) ? R.drawable.icon_card
				: R.drawable.cart_shetab) : R.drawable.tejarat_logo);
		TextView operatorTextView = (TextView) contentView.findViewById(R.id.getPass_txtOperator);
		// The operator is derived from the mobile number alone, since this constructor takes no
		// operator key.
		Operator op = Operator.fromMobileNumber(MobileNo);
		String name = op.getName();
		operatorTextView.setText(name);
		operatorTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, op.getIconResource(), 0);
		((TextView) contentView.findViewById(R.id.getPass_txtMobileNo)).setText(MobileNo);
		((TextView) contentView.findViewById(R.id.getPass_txtAmount)).setText(FormatUtils.formatAmount(Amount) + " " + activity.getString(R.string.rial));
		((TextView) contentView.findViewById(R.id.getPass_txtNum)).setText(FormatUtils.formatByStyle(cardNumber, type));
		passwordField = (EditText) contentView.findViewById(R.id.getPass_edtPassword);
		contentView.findViewById(R.id.getPass_btnOK).setOnClickListener(WidgetOkClickListener.create(this, callback));
		// appWidgetId is captured in the listener at construction, and the edit click passes that
		// value, not a later one, to onEditClicked.
		contentView.findViewById(R.id.getPass_btnEdit).setOnClickListener(WidgetEditClickListener.create(this, activity, appWidgetId));
		passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
		// Type 2 pairs the card background with the five-character minimum in validate. Other
		// types use the account background.
		contentView.setBackgroundResource(type == 2 ? R.drawable.bg_get_pass_card : R.drawable.bg_get_pass_account);
		dialog = new Dialog(this.activity, R.style.CustomAlertDialogTheme);
		dialog.addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.setOnCancelListener(WidgetCancelListener.create(this, callback));
		// Shows the soft keyboard when the dialog window gains focus.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		dialog.setCancelable(true);
	}

	/**
	 * The callback receives the raw text before the dialog closes. If validate fails, the dialog
	 * stays open and only the error toast appears.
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
	 * Dismisses, then opens ShakeAndWidgetChargeStep1 with the widget ID, the EDIT_CONFIG_WIDGET
	 * extra and isShakeCharge set to false. The screen is started for a result with request code
	 * 1010, so the host activity's onActivityResult must match that code. The host activity is
	 * kept alive so it can receive the result.
	 */
	final void onEditClicked(Activity activity, int appWidgetId, View view) {
		dismiss();
		Intent myInt = new Intent(activity, ShakeAndWidgetChargeStep1.class);
		myInt.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		myInt.putExtra("EDIT_CONFIG_WIDGET", "EDIT_CONFIG_WIDGET");
		myInt.putExtra("isShakeCharge", false);
		myInt.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivityForResult(myInt, 1010);
	}

	/**
	 * Records RESULT_CANCELED, notifies a non-null callback with onCancelled, then dismisses. The
	 * cancel listener calls it as the dialog closes.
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
	 * Length is measured on the trimmed text: "   " gives 0 and the empty-password message. With
	 * type 2, "1234" gives 4 < 5 and the minimum-digit message, while "12345" passes, and other
	 * types accept any non-blank entry. On failure the field takes focus and the reused ErrorToast
	 * appears at the field's screen position.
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
