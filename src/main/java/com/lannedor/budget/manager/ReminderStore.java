package com.lannedor.budget.manager;

import com.lannedor.budget.model.ScheduleWindow;

/**
 * The saved values of ReminderManager2 and the outbox of ReminderManager3 behind one name.
 */
public class ReminderStore {

    private static ReminderStore instance;

    public static synchronized ReminderStore getInstance() {
        if (instance == null)
            instance = new ReminderStore();
        return instance;
    }

    public void saveReminder(String category, String key, String value) {
        ReminderManager2.getInstance().saveReminder(category, key, value);
    }

    public ScheduleWindow findReminder(long notificationId) {
        return ReminderManager3.getInstance().findReminder(notificationId);
    }

    public void deleteReminderAt(long notificationId) {
        ReminderManager3.getInstance().deleteReminderAt(notificationId);
    }
}
