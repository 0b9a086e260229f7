package com.lannedor.account.act;

import android.os.AsyncTask;
import android.os.Bundle;

import com.lannedor.account.auth.AccountServiceProxy;
import com.lannedor.account.model.EmailModel;

import java.util.List;

/**
 * Asks the server about the device's e-mail accounts offered as usernames. Their statuses are
 * updated from the reply and, from then on, the username field shows the status of the address
 * typed in.
 */
class VerifyLocalEmailsTask extends AsyncTask<Void, Void, Bundle> {
	AddAccountActivity activity;
	List<EmailModel> emails;

	public VerifyLocalEmailsTask(AddAccountActivity activity, List<EmailModel> emails) {
		super();
		this.activity = activity;
		this.emails = emails;
	}

	@Override
	protected Bundle doInBackground(Void... params) {
		if (activity.proxy == null)
			activity.proxy = new AccountServiceProxy();
		return activity.proxy.verifyEmails(emails);
	}

	@Override
	protected void onPostExecute(Bundle result) {
		super.onPostExecute(result);
		if (result.getInt(AccountServiceProxy.FIELD_CODE, AccountServiceProxy.CODE_ERROR_SERVER) != AccountServiceProxy.CODE_SUCCESS)
			return;
		List<EmailModel> verified = EmailModel.fromStringArray(result.getString(AccountServiceProxy.FIELD_EMAILS));
		for (EmailModel item : verified) {
			for (EmailModel local : emails) {
				if (local.email != null && local.email.equalsIgnoreCase(item.email))
					local.status = item.status;
			}
		}
		activity.edtUsername.addTextChangedListener(activity.usernameWatcher);
		activity.usernameWatcher.afterTextChanged(activity.edtUsername.getText());
	}
}
