/*
 * Click handler that sets the communication method to CM_SMS through
 * SettingsAct.setCommunicationMethod and does nothing else.
 */
package com.lannedor.budget.activities;

import android.view.View;

import com.lannedor.budget.communication.CommunicationMode;

class SmsSelectListener implements View.OnClickListener {
	final SettingsAct activity;

	SmsSelectListener(final SettingsAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setCommunicationMethod(CommunicationMode.CM_SMS);
	}
}
