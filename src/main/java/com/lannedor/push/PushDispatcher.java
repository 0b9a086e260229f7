package com.lannedor.push;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.lannedor.push.util.MessageFormatter;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Hands a push message to the user or the app. A notification message with a show time still
 * ahead is kept as pending and shown by an alarm (command 1002) at that time; anything else is
 * reported to the server as delivered and shown now: a notification (tapping it sends command
 * 1003 with the target) or, for a custom message, the app's CustomPushReceiver.
 */
class PushDispatcher {

    static final String PENDING_PREFS = "PayamadPendingMessages";

    private static PushDispatcher instance = new PushDispatcher();

    static PushDispatcher getInstance() {
        return instance;
    }

    /**
     * @param fromServer true for a message that just arrived, which may still have to wait for its
     *                   show time; false for one whose time has come.
     */
    void dispatch(Context context, PushMessage message, boolean fromServer) {
        if (message == null)
            return;
        if (fromServer && !message.isCustom() && message.showTime > System.currentTimeMillis()) {
            savePending(context, message);
            schedule(context, message);
            return;
        }
        removePending(context, message.id);

        if (message.id > 0) {
            Intent ack = new Intent(context, PushService.class);
            ack.putExtra("Command", 1);
            ack.putExtra("MessageId", message.id);
            context.startService(ack);
        }

        if (message.isCustom())
            deliverCustom(context, message);
        else
            notify(context, message);
    }

    void schedule(Context context, PushMessage message) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("PushMessage", message);
        Intent intent = new Intent(context.getApplicationContext(), PayamadBroadcastReceiver.class);
        intent.setAction("com.lannedor.push.SHOW_MESSAGE");
        intent.putExtra("command", 1002);
        intent.putExtra("PushMessage", bundle);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(),
                (int) message.id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmMgr.set(AlarmManager.RTC_WAKEUP, message.showTime, pendingIntent);
    }

    List<PushMessage> getPending(Context context) {
        List<PushMessage> messages = new ArrayList<PushMessage>();
        Map<String, ?> all = context.getSharedPreferences(PENDING_PREFS, Context.MODE_PRIVATE).getAll();
        for (Object value : all.values()) {
            try {
                messages.add(PushMessage.fromJSON(new JSONObject((String) value)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return messages;
    }

    private void savePending(Context context, PushMessage message) {
        SharedPreferences prefs = context.getSharedPreferences(PENDING_PREFS, Context.MODE_PRIVATE);
        prefs.edit().putString(Long.toString(message.id), message.toJSON().toString()).commit();
    }

    private void removePending(Context context, long messageId) {
        SharedPreferences prefs = context.getSharedPreferences(PENDING_PREFS, Context.MODE_PRIVATE);
        prefs.edit().remove(Long.toString(messageId)).commit();
    }

    private void deliverCustom(Context context, PushMessage message) {
        if (PushService.customReceiver == null) {
            PushLogger.getInstance().log("No custom push receiver for message " + message.id);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("CustomMessageId", Long.toString(message.id));
        intent.putExtra("CustomData", message.data);
        PushService.customReceiver.onReceive(context, intent);
    }

    private void notify(Context context, PushMessage message) {
        Intent openIntent = new Intent(context.getApplicationContext(), PayamadBroadcastReceiver.class);
        openIntent.setAction("com.lannedor.push.OPEN_TARGET");
        openIntent.putExtra("command", 1003);
        openIntent.putExtra("Target", message.target);
        openIntent.putExtra("PushMessage", message);
        PendingIntent contentIntent = PendingIntent.getBroadcast(context.getApplicationContext(),
                (int) message.id, openIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        int smallIcon = PushService.smallIconRes != 0 ? PushService.smallIconRes : context.getApplicationInfo().icon;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(smallIcon)
                .setAutoCancel(true)
                .setContentTitle(message.title)
                .setContentText(MessageFormatter.instance.format(message.text))
                .setContentIntent(contentIntent)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message.text));
        if (PushService.largeIconRes != 0)
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), PushService.largeIconRes));
        Notification notification = builder.build();
        notification.defaults = Notification.DEFAULT_ALL;

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(PushService.appTag, (int) message.id, notification);
    }
}
