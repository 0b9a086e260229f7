package com.lannedor.budget.manager;

import com.lannedor.budget.model.ScheduleWindow;

/**
 * The saved values of CacheManager and the outbox of OutboxManager behind one name.
 */
public class ReminderStore {

    private static ReminderStore instance;

    public static synchronized ReminderStore getInstance() {
        if (instance == null)
            instance = new ReminderStore();
        return instance;
    }

    public void saveReminder(String category, String key, String value) {
        CacheManager.getInstance().saveReminder(category, key, value);
    }

    public ScheduleWindow findReminder(long notificationId) {
        return OutboxManager.getInstance().findReminder(notificationId);
    }

    public void deleteReminderAt(long notificationId) {
        OutboxManager.getInstance().deleteReminderAt(notificationId);
    }
}
