/*
 * Builds notifications through NotificationCompat with auto-cancel, default priority and the "msg"
 * category. The collapsed text is shaped by PersianText, while the expanded BigTextStyle gets the
 * unshaped string. Both builders pick the small icon through getIcon and set the platform defaults
 * when btn is true.
 */
package com.lannedor.budget.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.lannedor.budget.R;
import com.lannedor.persian.PersianText;

import java.util.List;

/**
 * A helper utility class to provide some needed functionality to show notification message
 */
public class NotificationHelper {

    public static Notification buildNotification(Context context, String title, String msg, int icon,
                                                 boolean btn, PendingIntent intent) {

        final Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(getIcon(icon))
                .setContentTitle(title)
                .setContentText(PersianText.instance.shape(msg))
                .setContentIntent(intent)
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setCategory("msg")
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                .build();
        // When btn is true, DEFAULT_ALL turns on the default sound, vibration and lights.
        if (btn)
            notification.defaults = Notification.DEFAULT_ALL;

        return notification;
    }

    /**
     * Same as buildNotification, but the expanded view shows bigMsg and each action is added as a
     * button.
     */
    public static Notification buildNotificationWithActions(Context context, String title, String msg,
                                                 String bigMsg, int icon, boolean btn, PendingIntent intent, List<NotificationAction> actions) {

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(getIcon(icon))
                .setContentTitle(title)
                .setContentText(PersianText.instance.shape(msg))
                .setContentIntent(intent)
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setCategory("msg")
                .setStyle(new NotificationCompat.BigTextStyle().bigText(bigMsg));

        // Actions are added in list order; the list must not be null, and an empty one adds no
        // buttons.
        for (NotificationAction action : actions) {
            builder.addAction(action.getIcon(), action.getTitle(), action.getIntent());
        }

        final Notification notification = builder.build();
        if (btn)
            notification.defaults = Notification.DEFAULT_ALL;

        return notification;
    }

    /**
     * From Lollipop on, the launcher silhouette replaces the caller's icon, so the icon argument
     * matters only on older releases.
     */
    private static int getIcon(int icon) {
        boolean icons = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        return icons ? R.drawable.ic_launcher_silhouette : icon;
    }
}
