/*
 * Click handler that sets the communication method to CM_PREFER_GPRS through
 * SettingsAct.setCommunicationMethod, next to the GPRS and SMS handlers.
 */
package com.lannedor.budget.activities;

import android.view.View;

import com.lannedor.budget.communication.CommunicationMode;

class PreferGprsSelectListener implements View.OnClickListener {
	final SettingsAct activity;

	PreferGprsSelectListener(final SettingsAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setCommunicationMethod(CommunicationMode.CM_PREFER_GPRS);
	}
}
