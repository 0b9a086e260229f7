package com.lannedor.budget.communication;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.lannedor.budget.ServerConfig;

/**
 * Receives incoming SMS (android.provider.Telephony.SMS_RECEIVED) and hands the bank's replies
 * to MessageDispatcher. The bank sends from its short code (ServerConfig.getPort()) or under the
 * name "TejaratBank".
 */
public class SMSReceiver extends BroadcastReceiver {
	public static final String BANK_SENDER = "TejaratBank";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras == null)
			return;
		Object[] pdus = (Object[]) extras.get("pdus");
		if (pdus == null)
			return;
		String format = extras.getString("format");
		String sender = null;
		StringBuilder body = new StringBuilder();
		for (Object pdu : pdus) {
			SmsMessage sms = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M
					? SmsMessage.createFromPdu((byte[]) pdu, format)
					: SmsMessage.createFromPdu((byte[]) pdu);
			if (sms == null)
				continue;
			if (sender == null)
				sender = sms.getOriginatingAddress();
			body.append(sms.getMessageBody());
		}
		processMessage(context, body.toString(), sender);
	}

	/**
	 * @return true when the text came from the bank and was the reply to a stored request.
	 */
	public static boolean processMessage(Context context, String message, String sender) {
		if (ServerConfig.getInstance().getContext() == null)
			ServerConfig.getInstance().init(context.getApplicationContext());
		if (message == null || !isBankSender(sender))
			return false;
		String text = message.trim();
		// plain messages to the bank start with "#", a reply may carry the same mark
		if (text.startsWith("#"))
			text = text.substring(1);
		return MessageDispatcher.getInstance().dispatchStringMessage(text);
	}

	private static boolean isBankSender(String sender) {
		if (sender == null)
			return false;
		String port = ServerConfig.getInstance().getPort();
		return sender.equalsIgnoreCase(BANK_SENDER)
				|| (port != null && sender.endsWith(port));
	}
}
