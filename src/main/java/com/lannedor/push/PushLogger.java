package com.lannedor.push;

import android.util.Log;

/**
 * Logger of the push library; all entries go to the "Payamad2" log tag.
 */
public class PushLogger {

    private static PushLogger instance = new PushLogger();

    public static PushLogger getInstance() {
        return instance;
    }

    PushLogger() {
    }

    public void log(String message) {
        Log.i("Payamad2", message);
    }
}
