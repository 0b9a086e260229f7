/*
 * Drives a two-step dialog that collects a username and, for mobile numbers, a second value, then
 * hands both to a listener. The Send button branches on the step field: in the first step an email
 * address finishes at once with a null second value, while a mobile number swaps the visible
 * fields and moves to the second step. show resets the fields and the step before each display.
 */
package com.lannedor.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lannedor.account.R;
import com.lannedor.account.util.MessageToast;
import com.lannedor.account.util.MiscUtil;

public class RetrievePasswordDialog {

	public interface RetrievePasswordActionListener {
		void onSendClicked(String username, String password);
	}

	/**
	 * step always holds one of these two values and show sets it back to STEP0.
	 */
	private static final int STEP0 = 0;
	private static final int STEP1 = 1;
	Dialog dlg;
	EditText edtUsername;
	EditText edtPassword;
	View txtUsername;
	View txtPassword;
	int step = STEP0;
	RetrievePasswordActionListener actionListener;
	Context mContext; 
	String defaultEmail;
	
	public RetrievePasswordDialog(Context context, String defaultEmail, RetrievePasswordActionListener listener) {
		mContext = context;
		this.actionListener = listener;
		this.defaultEmail = defaultEmail; 
		dlg = new Dialog(context, R.style.CandoDialogTheme);
		dlg.setContentView(R.layout.dlg_forget_password);
		edtUsername = (EditText) dlg.findViewById(R.id.edtUsername);
		edtPassword = (EditText) dlg.findViewById(R.id.edtPassword);
		txtUsername = dlg.findViewById(R.id.txtMessage1);
		txtPassword = dlg.findViewById(R.id.txtMessage2);
		dlg.findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty username does nothing and keeps the dialog open.
				if (step == STEP0) {
					String username = edtUsername.getText().toString();
					if (!TextUtils.isEmpty(username)) {
						if (MiscUtil.isValidEmailFormat(username)) {
							dlg.dismiss();
							// Email usernames skip the second step, so the listener receives null
							// as the password.
							if (actionListener != null) actionListener.onSendClicked(username, null);
						} else if (MiscUtil.isValidMobileNumberFormat(username)) {
							// The username field is hidden, not cleared, so its text is still read
							// in the second step.
							edtUsername.setVisibility(View.GONE);
							txtUsername.setVisibility(View.GONE);
							edtPassword.setVisibility(View.VISIBLE);
							txtPassword.setVisibility(View.VISIBLE);
							edtPassword.requestFocus();
							step = STEP1;
						} else {
							MessageToast.makeText(mContext, mContext.getString(R.string.invalid_username_format)).show(Toast.LENGTH_SHORT);
						}
					}
				} else if (step == STEP1) {
					String password = edtPassword.getText().toString();
					String username = edtUsername.getText().toString();
					// An empty second field leaves the dialog open and calls nothing.
					if (!TextUtils.isEmpty(password)) {
						dlg.dismiss();
						if (actionListener != null) actionListener.onSendClicked(username, password);
					}
				}
			}
		});
	}

	/**
	 * Does nothing while the dialog is already showing, so an open dialog keeps its step and text;
	 * otherwise it prefills the username with defaultEmail and puts the cursor at its end.
	 */
	public void show(String defaultEmail) {
		if (!dlg.isShowing()) {
			this.defaultEmail = defaultEmail;
			edtUsername.setVisibility(View.VISIBLE);
			txtUsername.setVisibility(View.VISIBLE);
			edtPassword.setVisibility(View.GONE);
			txtPassword.setVisibility(View.GONE);
			edtUsername.requestFocus();
			step = STEP0;
			edtUsername.setText(defaultEmail);
			edtUsername.setSelection(edtUsername.getText().length());
			dlg.show();
		}
	}

	public void dismiss() {
		if (dlg.isShowing()) {
			dlg.dismiss();
		}
	}
	
	public void setOnActionListener(RetrievePasswordActionListener listener) {
		this.actionListener = listener;
	}
}
