package com.lannedor.budget.util;

import android.app.PendingIntent;

/**
 * A button of a notification built by NotificationHelper.buildNotificationWithActions.
 */
public class NotificationAction {

    private final int icon;
    private final CharSequence title;
    private final PendingIntent intent;

    public NotificationAction(int icon, CharSequence title, PendingIntent intent) {
        this.icon = icon;
        this.title = title;
        this.intent = intent;
    }

    public int getIcon() {
        return icon;
    }

    public CharSequence getTitle() {
        return title;
    }

    public PendingIntent getIntent() {
        return intent;
    }
}
