/*
 * Reports facts about the device and the app: a root check, version strings from the package
 * manager, and ids and build values from Settings, TelephonyManager and Build. One shared instance
 * serves all callers. getInstance overwrites its context on every call, so the context-based
 * methods use whichever context was passed last. getOsVersion is static and needs no context.
 */
package com.lannedor.budget.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public class DeviceInfo {

    private Context context;

    private static DeviceInfo instance = new DeviceInfo();

    public static DeviceInfo getInstance(Context context) {
        instance.context = context;
        return instance;
    }


    /**
     * Reports rooted when any of three checks passes. They run in order and stop at the first true
     * one: build tags, then known su file paths, then running which su.
     */
    public boolean isDeviceRooted() {
        return hasTestKeys() || hasSuBinary() || canRunSu();
    }

    private boolean hasTestKeys() {
        String buildTags = Build.TAGS;
        return buildTags != null && buildTags.contains("test-keys");
    }

    private boolean hasSuBinary() {
        String[] paths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/su"};
        for (String path : paths) {
            if (new File(path).exists()) return true;
        }
        return false;
    }

    /**
     * Runs which su and treats any first line of output as a found su binary. A failure to start
     * or read the process counts as not found, and a started process is destroyed in finally.
     */
    private boolean canRunSu() {
        Process p = null;
        BufferedReader in = null;
        boolean foundSu = false;
        try {
            p = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            in = new BufferedReader(new InputStreamReader(p.getInputStream()));
            foundSu = in.readLine() != null;
        } catch (Throwable t) {
            foundSu = false;
        } finally {
            if (p != null)
                p.destroy();
        }
        return foundSu;

    }

    /**
     * Returns versionName.versionCode, so name 2.1.0 with code 45 gives 2.1.0.45. If the package
     * lookup fails it returns 99999.
     */
    public String getVersionString() {
        String versionName = "99999";
        try {
            versionName = getVersionName() + "." + getVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    /**
     * Returns the version name alone, or 0 when the package lookup fails.
     */
    public String getSafeVersionName() {
        String versionName = "0";
        try {
            versionName = getVersionName();
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    private String getVersionName() throws PackageManager.NameNotFoundException {
        String pkgName = context.getPackageName();
        PackageManager manager = context.getPackageManager();
        PackageInfo info = manager.getPackageInfo(pkgName, 0);
        return info.versionName;
    }

    private int getVersionCode() throws PackageManager.NameNotFoundException {
        String pkgName = context.getPackageName();
        PackageManager manager = context.getPackageManager();
        PackageInfo info = manager.getPackageInfo(pkgName, 0);
        return info.versionCode;
    }

    public String getDeviceImei() {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getAndroidId() {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public String getSdkVersion() {
        return String.valueOf(android.os.Build.VERSION.SDK_INT);
    }

    /**
     * Keeps at most the first five characters of the release string and then removes colons and
     * dashes, so 4.4.2-r1 becomes 4.4.2. If an exception occurs, the value reached so far is
     * returned, starting from unknw.
     */
    public static String getOsVersion() {
        String deviceVersionRelease = "unknw";
        try {
            deviceVersionRelease = String.valueOf(Build.VERSION.RELEASE);

            if (deviceVersionRelease.length() > 5) {
                deviceVersionRelease = deviceVersionRelease.substring(0, 5);
            }

            deviceVersionRelease = deviceVersionRelease.replaceAll("[:-]", "");
        } catch (Exception e) {
        }
        return deviceVersionRelease;
    }

    public String getSerial() {
        return Build.SERIAL;
    }

}
