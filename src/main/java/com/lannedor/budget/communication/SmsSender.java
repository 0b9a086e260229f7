/*
 * Sends protocol messages as SMS text and asks for a broadcast when each send completes, which
 * SmsSentReceiver turns into a status update. The receiver is registered on the first send and
 * stays until unregisterSmsSentReceiver, after which the next send registers it again.
 */
package com.lannedor.budget.communication;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.ServerConfig;
import com.lannedor.c.a.message.ProtocolMessage;

import java.util.UUID;

public class SmsSender {
	private static SmsSender instance=new SmsSender();
	
	public static SmsSender getInstance()
	{
		return instance;
	}
	private SmsSender()
	{
		
	}
	private BroadcastReceiver receiver=null;
	private void registerSmsSentReceiver()
	{
		if (receiver==null)
		{
			receiver=new SmsSentReceiver(this);
			ServerConfig.getInstance().getContext().registerReceiver(
					receiver,
	                new IntentFilter("SMS_SENT"));
		}
	}
	public void unregisterSmsSentReceiver()
	{
		
		if (receiver!=null)
		{
			ServerConfig.getInstance().getContext().unregisterReceiver(
					receiver);
			receiver=null;
		}
	}
	public void sendSms(ProtocolMessage  message,long id,boolean encrypt)
	{
		registerSmsSentReceiver();		
		// A null message, or one without commands, is not sent, though the receiver is still
		// registered.
		if ((message!=null) 
			&& 
			(message.getCommands()!=null)	
			&&
			(message.getCommands().size()!=0)	
			)
		{
			// "$" marks an encrypted body, "#" a plain one
			String smsText=encrypt ? 
			"$"+message.encryptWithLength(AppPreferences.getInstance().getPublicKeys(),AppPreferences.getInstance().getPublicKeyVersion())
									: 							
			"#"+message.toText();
			// A random request code keeps each PendingIntent distinct; with equal intents,
			// FLAG_UPDATE_CURRENT would overwrite the earlier extra and report the wrong message
			// id.
			PendingIntent sentPI=PendingIntent.getBroadcast(ServerConfig.getInstance().getContext(),
					UUID.randomUUID().hashCode(), new Intent("SMS_SENT").putExtra("notificationID",id),
					PendingIntent.FLAG_UPDATE_CURRENT);
		    // Sent to the value of ServerConfig getPort, with no delivery report requested.
		    SmsManager.getDefault().sendTextMessage(ServerConfig.getInstance().getPort(), null, smsText, sentPI, null);
		}
	}
}
