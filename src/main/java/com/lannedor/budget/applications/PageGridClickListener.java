/*
 * Handles a tap on an app tile in the pager's grid. The tapped view's tag must be an
 * ItemViewHolder, and its id and namespace are recorded and logged. With a stored SIM number, the
 * item opens with that number. With none but a default account, it sends a request carrying the
 * device id and account number, registers the pager for the reply and schedules a check eight
 * seconds later. With neither, the item opens with null. Unlike the list's tap handler, it shows
 * no wait dialog.
 */
package com.lannedor.budget.applications;

import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;

import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.budget.communication.MessageManager;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.manager.BankAccountManager;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.util.DeviceIdGenerator;
import com.lannedor.net.model.CounterBlock;
import com.lannedor.net.model.MessageFactory;

class PageGridClickListener implements View.OnClickListener {
	
	final AppListPager pager;
	
	PageGridClickListener(AppListPager _pager){
		pager = _pager;
	}

	@Override
	public void onClick(View v) {
		
		pager.candoId = ((ItemViewHolder)v.getTag()).id;
		// The analytics value is always 0 for grid taps.
		pager.sendToAnalyticsEvent("AppList","pageGrids_view", ((ItemViewHolder)v.getTag()).namespace, 0);
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(pager);
		String simNo = prefs.getString("masterAccSimNo", "");
		if (simNo.equalsIgnoreCase("")) {
			if (BankAccountManager.getInstance().getDefaultAccount() != null) {
				long accountId = BankAccountManager.getInstance().getDefaultAccount().getAccountNumber();
				CounterBlock counter = MessageFactory.getInstance()
						.newTinyRecord(SequenceManager.getInstance().nextTransactionSequence());
				counter.setIndex(1);
				counter.getPrimaryBlock().setValue(DeviceIdGenerator.getInstance().getDeviceId(pager));
				counter.setCounter(accountId);
				long id = MessageSender.getInstance().sendRequest(counter, 57, CommunicationMode.CM_GPRS);
				MessageManager.getInstance().attachListener(id, pager);
				// give up waiting for the SIM number after 8 seconds
				new Handler().postDelayed(new DelayedSimCheck(this, prefs, id), 8000);
			} else {
				pager.openCando(null);
			}
		} else {
			pager.openCando(simNo);
		}
    }      
}
