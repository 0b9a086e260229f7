package com.lannedor.budget.manager;

/**
 * Saves security values through CacheManager.
 */
public class SecureStorage {

    private static SecureStorage instance;

    public static synchronized SecureStorage getInstance() {
        if (instance == null)
            instance = new SecureStorage();
        return instance;
    }

    public void saveReminder(String category, String key, String value) {
        CacheManager.getInstance().saveReminder(category, key, value);
    }
}
