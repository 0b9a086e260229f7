package com.lannedor.budget.manager;

/**
 * Saves security values through ReminderManager2.
 */
public class SecureStorage {

    private static SecureStorage instance;

    public static synchronized SecureStorage getInstance() {
        if (instance == null)
            instance = new SecureStorage();
        return instance;
    }

    public void saveReminder(String category, String key, String value) {
        ReminderManager2.getInstance().saveReminder(category, key, value);
    }
}
