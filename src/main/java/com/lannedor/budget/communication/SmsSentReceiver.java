/*
 * Turns the SMS_SENT broadcast into a status for the message whose id the intent carries: 1 on
 * RESULT_OK, 2 otherwise.
 */
package com.lannedor.budget.communication;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lannedor.budget.util.AppLog;

class SmsSentReceiver extends BroadcastReceiver {
    final SmsSender sender;
	SmsSentReceiver(SmsSender sender)
	{
		this.sender=sender;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		AppLog.info(getClass(), "SMS Sent");
		long messageId=intent.getLongExtra("notificationID", 0);
		// An intent without the id yields 0 and is ignored.
		if (messageId!=0)
		{
			
			if (getResultCode()==Activity.RESULT_OK)
				MessageManager.getInstance().updateStatus(messageId,1);
			else
				MessageManager.getInstance().updateStatus(messageId,2);				
		}
}
	
	
}
