/*
 * Click handler that sets the settings screen's communication method to CM_GPRS through
 * SettingsAct.setCommunicationMethod.
 */
package com.lannedor.budget.activities;

import android.view.View;

import com.lannedor.budget.communication.CommunicationMode;

class GprsSelectListener implements View.OnClickListener {
	final SettingsAct activity;

	GprsSelectListener(final SettingsAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setCommunicationMethod(CommunicationMode.CM_GPRS);
	}
}
