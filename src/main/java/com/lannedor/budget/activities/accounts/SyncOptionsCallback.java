/*
 * Handles the choices of a communication-error dialog for a pending sync. The Wi-Fi and
 * mobile-data options open system settings. The retry options rebuild the message from
 * scheduleWindow's title and resend it.
 */
package com.lannedor.budget.activities.accounts;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.utilacts.CommunicationErrorCallback;
import com.lannedor.c.a.message.ProtocolMessage;
import com.lannedor.net.model.SummaryBlock;
import com.lannedor.net.model.ShortBlock;
import com.lannedor.net.model.ItemBlock;

class SyncOptionsCallback implements CommunicationErrorCallback {

	final ScheduleWindow scheduleWindow;
	final ManageAccounts ma;
	
	SyncOptionsCallback(ManageAccounts ma, ScheduleWindow scheduleWindow)
	{
		this.ma = ma;
		this.scheduleWindow = scheduleWindow;
	}
	
	@Override
	public void onDismissed() {
	}
	
	@Override
	public void onWifi() {
		BudgetBaseActivity.openWifiSettings();
	}
	
	@Override
	public void onRetry() {
		
		// The type of the first command picks the resend. ShortBlock repeats the account sync,
		// SummaryBlock sends with first argument 3, ItemBlock with 2, and any other type sends
		// nothing. elementAt(0) needs at least one command.
		ProtocolMessage enf = new ProtocolMessage(scheduleWindow.getTitle(), true);
		if (enf.getCommands().elementAt(0) instanceof ShortBlock) {
			ma.requestAccountsSync();
		}
		else
		if (enf.getCommands().elementAt(0) instanceof SummaryBlock) {
			ma.sendSimNumberOrCode(3, enf, AppPreferences.getInstance().getCommunicationMethod());
		}
		else
		if (enf.getCommands().elementAt(0) instanceof ItemBlock) {		
			ma.sendSimNumberOrCode(2, enf, AppPreferences.getInstance().getCommunicationMethod());
		}
		
	}
	
	@Override
	public void onRetrySms() {
		
		ProtocolMessage enf = new ProtocolMessage(scheduleWindow.getTitle(), true);
		if (enf.getCommands().elementAt(0) instanceof ShortBlock) {
			ma.requestAccountsSync();
		}
		else
		if (enf.getCommands().elementAt(0) instanceof SummaryBlock) {
			// Same routing as onRetry, but SummaryBlock and ItemBlock resends always go over SMS
			// instead of the method set in AppPreferences.
			ma.sendSimNumberOrCode(3, enf, CommunicationMode.CM_SMS);
		}
		else
		if (enf.getCommands().elementAt(0) instanceof ItemBlock) {		
			ma.sendSimNumberOrCode(2, enf, CommunicationMode.CM_SMS);
		}
		
	}
	
	@Override
	public void onMobileData() {
		BudgetBaseActivity.openMobileDataSettings();
	}
}
