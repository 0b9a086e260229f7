/*
 * Handles a tap on an app in the list: it records the chosen item's id on the list, logs an
 * analytics event, and opens the item with the SIM number kept in preferences. When no number is
 * stored but a default account exists, it shows a wait dialog, sends a request carrying the device
 * id and account number over GPRS, and registers the list as the listener for that request id. It
 * also schedules a timeout that opens the item without a number if none has arrived within eight
 * seconds. With no number and no default account, the item opens with null.
 */
package com.lannedor.budget.applications;

import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;

import com.lannedor.budget.R;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.budget.communication.MessageManager;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.manager.BankAccountManager;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.utilacts.PackageSelectCallback;
import com.lannedor.budget.utilacts.WaitDialog;
import com.lannedor.budget.util.DeviceIdGenerator;
import com.lannedor.net.model.CounterBlock;
import com.lannedor.net.model.MessageFactory;

class AppItemClickHandler implements PackageSelectCallback {
	
	final ApplicationsList list;
	
	AppItemClickHandler(ApplicationsList _list){
		list = _list;
	}

	@Override
	public void onPackageSelected(AppItem app, View view) {
		
		// Set before any branch, so it is on the list whichever of the three paths runs.
		list.candoId = app.getId();
		// The event value is -1 for items flagged new and -2 otherwise.
		list.sendToAnalyticsEvent("AppList","pageFirst_view", app.getNamespace(), app.isNew()?-1:-2);
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(list);
		String simNo = prefs.getString("masterAccSimNo", "");
		// A missing key reads as the empty default, so an absent number and an empty one are
		// treated alike.
		if (simNo.equalsIgnoreCase("")) {
			if (BankAccountManager.getInstance().getDefaultAccount() != null) {
				list.progressDialog = new WaitDialog(list, list.getString(R.string.wait), new WaitCancelCallback(this));
				list.progressDialog.show();
				long accountId = BankAccountManager.getInstance().getDefaultAccount().getAccountNumber();
				CounterBlock counter = MessageFactory.getInstance().newTinyRecord(
						SequenceManager.getInstance().nextTransactionSequence());
				counter.setIndex(1);
				counter.getPrimaryBlock().setValue(DeviceIdGenerator.getInstance().getDeviceId(list));
				counter.setCounter(accountId);
				long id = MessageSender.getInstance().sendRequest(counter, 21, CommunicationMode.CM_GPRS);
				MessageManager.getInstance().attachListener(id, list);
				// give up waiting for the SIM number after 8 seconds
				new Handler().postDelayed(new PendingAppClickTimeout(this, prefs, id), 8000);
			} else {
				list.openCando(null);
			}
		} else {
			list.openCando(simNo);
		}
    } 
}
