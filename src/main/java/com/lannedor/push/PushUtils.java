package com.lannedor.push;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import org.jivesoftware.smack.XMPPConnection;

import java.util.List;

/**
 * Helpers shared by the push classes. Several installed apps may carry this library; only the
 * newest PushService among them runs, so these look at the copies other packages are running.
 */
public class PushUtils {

    /**
     * The session of the running service once it is logged in, null otherwise.
     */
    static XMPPConnection activeSession;

    /**
     * Version ("Version" meta-data) of the newest PushService that another package is running,
     * or 0 when none runs.
     */
    public static int getRunningVersion(Context context) {
        ServiceInfo info = findRunningService(context);
        return info == null ? 0 : getVersion(info);
    }

    /**
     * Package of the newest PushService that another package is running, or null when none runs.
     */
    public static String getRunningPackage(Context context) {
        ServiceInfo info = findRunningService(context);
        return info == null ? null : info.packageName;
    }

    static XMPPConnection getActiveSession() {
        XMPPConnection session = activeSession;
        return session != null && session.isConnected() && session.isAuthenticated() ? session : null;
    }

    private static ServiceInfo findRunningService(Context context) {
        ServiceInfo newest = null;
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
            if (services == null)
                return null;
            PackageManager packageManager = context.getPackageManager();
            for (ActivityManager.RunningServiceInfo service : services) {
                ComponentName name = service.service;
                if (name == null || !PushService.class.getName().equals(name.getClassName())
                        || context.getPackageName().equals(name.getPackageName()))
                    continue;
                try {
                    ServiceInfo info = packageManager.getServiceInfo(name, PackageManager.GET_META_DATA);
                    if (newest == null || getVersion(info) > getVersion(newest))
                        newest = info;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return newest;
    }

    private static int getVersion(ServiceInfo info) {
        // a copy without the meta-data has PushService's built-in version
        return info.metaData != null ? info.metaData.getInt("Version", 3) : 3;
    }
}
