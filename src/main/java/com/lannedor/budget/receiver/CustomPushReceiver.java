/*
 * Turns a custom push intent into a stored message, a notification and, optionally, a transaction.
 * The JSON in the CustomData extra supplies a body, which is inserted into the archive through
 * CategoryManager. The returned id is used as both the notification id and the PendingIntent
 * request code, so each message gets its own notification that opens ArchiveActivity with that id.
 * When push transactions are enabled in AppPreferences, the same body is passed to
 * SMSReceiver.processMessage under the sender name TejaratBank.
 */
package com.lannedor.budget.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.lannedor.budget.R;
import com.lannedor.budget.activities.ArchiveActivity;
import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.model.ArchivedMessage;
import com.lannedor.budget.communication.SMSReceiver;
import com.lannedor.budget.manager.CategoryManager;
import com.lannedor.budget.util.FormatUtils;
import com.lannedor.push.util.MessageFormatter;

import org.json.JSONObject;

/**
 * Receives custom push messages, stores and notifies them and, if enabled,
 * handles them as transaction messages.
 */
public class CustomPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("mbank", "tejarat. custom onReceive:" + intent.toString());
		Log.i("mbank", "tejarat. messageId:" + intent.getStringExtra("CustomMessageId"));
		Log.i("mbank", "tejarat. data:" + intent.getStringExtra("CustomData"));
		
		String data = intent.getStringExtra("CustomData");
		// Intents without CustomData are ignored. Any failure below, including malformed JSON, is
		// printed and swallowed, so onReceive returns normally.
		if (data != null){
			try {
				//create Push JSON object
				JSONObject object = new JSONObject(data);
				String msg = object.getString("body");
				
				String now = FormatUtils.toTimestamp(System.currentTimeMillis());
				if(msg == null)
					msg = "";
				// Archiving and notifying happen only when the formatted timestamp is exactly 12
				// characters long. Otherwise the message still goes on to transaction handling.
				if(now != null && now.length() == 12){

					ArchivedMessage tx = new ArchivedMessage(-1, msg, now, false);
					int msgId = CategoryManager.getInstance().insert(tx);
					
					//init notification that opens ArchiveActivity
					NotificationManager notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
					Intent curIntent = new Intent(context, ArchiveActivity.class);
					curIntent.putExtra("MsgId", msgId);
					// request code per message keeps each notification's MsgId extra
					PendingIntent pendingIntent = PendingIntent.getActivity(context, msgId, curIntent, 0);
					Notification notification = buildNotification(
								context, 
								context.getString(R.string.support_bank_tejarat),
								msg,
								R.drawable.ic_launcher,
								true,
								pendingIntent
							);
					notificationManager.notify(msgId, notification);
					
				}
				
				if(AppPreferences.getInstance().isPushTransactionEnabled()){
					//handle push message as a transaction message
					if( !SMSReceiver.processMessage(context, msg, "TejaratBank") ){
						// This exception only reaches the catch below. A failed transaction parse
						// is therefore just logged, and a notification already shown stays up.
						throw new Exception("can't handle push message as transaction body:" + msg);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private Notification buildNotification(Context context, String title, String msg, int icon,
			boolean defaultConfig, PendingIntent pendingIntent) {
		// The collapsed text is the body run through MessageFormatter, while the expanded
		// BigTextStyle shows the raw body. Auto-cancel removes the notification when it is tapped.
		Notification notification = new NotificationCompat.Builder(context)
				.setSmallIcon(icon)
				.setAutoCancel(true)
				.setContentTitle(title)
				.setContentText(MessageFormatter.instance.format(msg))
				.setContentIntent(pendingIntent)
				.setCategory("msg")
				.setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
				.build();
		// DEFAULT_ALL adds the system default sound, vibration and lights.
		if(defaultConfig)
			notification.defaults = Notification.DEFAULT_ALL;
		return notification;
	}

}
