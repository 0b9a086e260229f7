/*
 * Static wrappers over android.util.Log: Class overloads tag with the fully qualified class name,
 * Object overloads tag with toString(), and info(String) uses the shared TAG.
 */
package com.lannedor.budget.util;

import android.util.Log;

/**
 * A utility class to Log
 */
public class AppLog {

    /**
     * This is public and mutable, so reassigning it changes the tag of every later info(String)
     * call.
     */
    public static String TAG = "mbank";

    public static void info(Class clazz, String msg) {
        Log.i(clazz.getName(), msg);
    }

    public static void debug(Class clazz, String msg) {
        Log.d(clazz.getName(), msg);
    }

    public static void debug(Object obj, String msg) {
        Log.d(obj.toString(), msg);
    }

    public static void error(Class clazz, String msg, Throwable e) {
        Log.e(clazz.getName(), msg, e);
    }

    public static void error(Object obj, String msg) {
        Log.e(obj.toString(), msg);
    }

    public static void error(Class clazz, String msg) {
        Log.e(clazz.getName(), msg);
    }

    public static void info(Object object, String msg) {
        Log.i(object.toString(), msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }
}
