package com.lannedor.budget.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.br;
import android.support.v4.app.bs;

import com.lannedor.budget.R;
import com.lannedor.persian.PersianText;

import java.util.List;

/**
 * A helper utility class to provide some needed functionality to show notification message
 */
public class NotificationHelper {

    public static Notification buildNotification(Context context, String title, String msg, int icon,
                                                 boolean btn, PendingIntent intent) {

        final Notification notification = new bs(context)
                .a(getIcon(icon))
                .a((CharSequence) title)
                .b(PersianText.shape(msg))
                .a(intent)
                .a(true)
                .b(Notification.PRIORITY_DEFAULT)
                .a("msg")
                .a(new br().a(msg))
                .a();
        if (btn)
            notification.defaults = Notification.DEFAULT_ALL;

        return notification;
    }

    public static Notification buildNotificationWithActions(Context context, String title, String msg,
                                                 String bigMsg, int icon, boolean btn, PendingIntent intent, List<NotificationAction> actions) {

        bs builder = new bs(context);
        builder.a(getIcon(icon))
                .a((CharSequence) title)
                .b(PersianText.shape(msg))
                .a(intent)
                .a(true)
                .b(Notification.PRIORITY_DEFAULT)
                .a("msg")
                .a(new br().a(bigMsg));

        for (NotificationAction action : actions) {
            builder.a(action.getIcon(), action.getTitle(), action.getIntent());
        }

        final Notification notification = builder.a();
        if (btn)
            notification.defaults = Notification.DEFAULT_ALL;

        return notification;
    }

    private static int getIcon(int icon) {
        boolean icons = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        return icons ? R.drawable.ic_launcher_silhouette : icon;
    }
}
