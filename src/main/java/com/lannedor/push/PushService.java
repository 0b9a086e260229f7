/*
 * Hosts the push connection and lets only the newest installed copy run. On creation it reads its
 * manifest meta-data, compares its version with the running one, stops an older copy, starts a
 * ConnectionThread, and posts initRunnable and connectRunnable. A copy that loses the comparison
 * stops itself on its first start command. scheduleNextCheck arms a wake-up alarm that brings
 * PayamadBroadcastReceiver back with command 1001, and onStartCommand turns delivery and click
 * commands into acks sent over the XMPP session.
 */
package com.lannedor.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;

import java.util.Calendar;
import java.util.Locale;

public class PushService extends Service {

    /**
     * These statics are filled by loadMetaData and keep their defaults (0 for the icons, null for
     * the receiver) when the keys are absent.
     */
    static int smallIconRes;
    static int largeIconRes;
    static BroadcastReceiver customReceiver;
    /**
     * This default version is replaced by the Version meta-data entry if one is present, and it
     * decides whether this copy takes over.
     */
    private int localVersion = 3;

    public static void startService(Context context) {
        PushLogger.getInstance().log("start service!");
        Intent serviceIntent = new Intent(context, PushService.class);
        context.startService(serviceIntent);
    }

    /**
     * Schedule next check alarm.
     */
    static void scheduleNextCheck(Context context) {
        // Example: called at 23:50 on the last day of a month, the alarm lands at 00:10 on the
        // first day of the next month. MONTH is zero-based, hence the + 1 in the log.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        cal.add(Calendar.MINUTE, 20);
        PushLogger.getInstance().log(String.format(Locale.US, "Scheduling next check for %04d-%02d-%02d %02d:%02d",
                cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH),
                cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE)));

        Intent alarmIntent = new Intent(context.getApplicationContext(), PayamadBroadcastReceiver.class);
        alarmIntent.putExtra("command", 1001);
        // A fixed request code of 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent every
        // time, so set replaces the earlier alarm instead of adding another.
        PendingIntent appIntent = PendingIntent.getBroadcast(context.getApplicationContext(),
                0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Service.ALARM_SERVICE);
        alarmMgr.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), appIntent);
    }

    static String appTag = "notification";
    static String serverHost = "push-server.example";
    static int serverPort = 5222;

    Handler mainHandler;
    Handler delayHandler;
    PushBinder binder;
    ConnectionThread connectionThread;
    XMPPConnection session;
    boolean running = false;

    public PushService() {
        binder = new PushBinder(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PushLogger.getInstance().log("Push service creating...");

        // read meta-data from the manifest file
        loadMetaData();


        int runningVersion = PushUtils.getRunningVersion(this);
        PushLogger.getInstance().log("Running ver: " + runningVersion + " this ver: " + localVersion);

        // take over only if this version is newer than the running one
        if (localVersion > runningVersion) {
            running = true;

            // A running version of zero or less means there is no other copy to stop. Otherwise
            // the older service is addressed by its action name within the package that hosts it.
            if (runningVersion > 0) {
                // stop the older running service
                PushLogger.getInstance().log("Stoping running service");
                Intent oldService = new Intent(PushService.class.getCanonicalName());
                oldService.setPackage(PushUtils.getRunningPackage(this));
                stopService(oldService);
            }
            if (connectionThread == null || !connectionThread.isAlive()) {//not running yet
                connectionThread = new ConnectionThread(this);
                connectionThread.start();
            }
            if (delayHandler == null)
                delayHandler = new Handler();
            // Init is posted 10 s after creation and connect at 11 s on the same handler, so init
            // runs one second before the connect attempt.
            delayHandler.postDelayed(initRunnable, 10000);

            delayHandler.postDelayed(connectRunnable, 11000);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // running is true only when onCreate won the version comparison, so a losing copy stops on
        // its first start request and is not restarted.
        if (!running) {// an older or equal version is not allowed to run
            stopSelf();
            return START_NOT_STICKY;
        }

        // A null intent, as when the system restarts the sticky service, gives command 0 and sends
        // no ack.
        int command = intent != null ? intent.getIntExtra("Command", 0) : 0;

        switch (command) {
            case 1:
                long messageId = intent.getLongExtra("MessageId", 0);
                if (messageId > 0) {
                    sendAck(messageId, 1);
                }
                break;
            case 2:
                messageId = intent.getLongExtra("MessageId", 0);
                if (messageId > 0) {
                    sendAck(messageId, 2);
                }
                break;
        }

        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PushLogger.getInstance().log("Push service destroying...");
        running = false;
        if (delayHandler != null)
            delayHandler.removeCallbacksAndMessages(null);
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            // Quitting the looper ends the loop of the thread that owns mainHandler, after its
            // pending callbacks have been removed.
            mainHandler.getLooper().quit();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        super.onUnbind(intent);
        PushLogger.getInstance().log("Unbinding...");
        return true;
    }

    //send ack to server. type 1 is delivery, type 2 is click.
    private void sendAck(long messageId, int type) {
        if (type != 1 &&
                type != 2)
            return;

        try {
            Message ack = new Message();
            ack.setTo("payamad@" + appTag);
            ack.setFrom(session.getUser());
            ack.setSubject("ack");
            ack.setType(Message.Type.normal);
            StringBuilder data = new StringBuilder();
            if (type == 1) {
                data.append("deliver,");
            } else {
                data.append("click,");
            }
            // Example: a click on message 57 sends the body click,57, with subject ack, to
            // payamad@notification.
            data.append(Long.toString(messageId));
            ack.setBody(data.toString());

            Log.i("Payamad2", "Ack: " + data.toString());
            // Any exception here is printed and the ack is dropped; nothing retries it.
            session.sendPacket(ack);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    Runnable checkRunnable = new CheckRunnable(this);
    Runnable connectRunnable = new ConnectRunnable(this);
    Runnable initRunnable = new InitRunnable(this);

    org.jivesoftware.smack.PacketListener listener = new MessageListener(this);


    private void loadMetaData() {
        try {
            ComponentName serviceName = new ComponentName(getApplicationContext(), PushService.class);
            PackageManager packageManager = getPackageManager();
            ServiceInfo serviceInfo = packageManager.getServiceInfo(serviceName,
                    PackageManager.GET_META_DATA | PackageManager.GET_SERVICES);
            Bundle metaData = serviceInfo.metaData;
            // Each key is optional. A thrown exception, including one from a service entry with no
            // meta-data, skips the remaining keys and leaves earlier values set.
            if (metaData.containsKey("Version")) {
                localVersion = metaData.getInt("Version");
                PushLogger.getInstance().log("Payamad service version: " + localVersion);
            }
            if (metaData.containsKey("CustomPushReceiver")) {
                String className = metaData.getString("CustomPushReceiver");
                PushLogger.getInstance().log("CustomPushReceiver: " + className);
                // The named class is loaded by reflection and must be a BroadcastReceiver with a
                // public no-argument constructor.
                customReceiver = (BroadcastReceiver) Class.forName(className).newInstance();
            }
            if (metaData.containsKey("SmallIcon")) {
                String smallIcon = metaData.getString("SmallIcon");
                // With a null type argument, getIdentifier needs the full resource name, such as
                // drawable/name, and returns 0 when nothing matches.
                smallIconRes = getResources().getIdentifier(smallIcon, null, getPackageName());
            }
            if (metaData.containsKey("LargeIcon")) {
                String largeIcon = metaData.getString("LargeIcon");
                largeIconRes = getResources().getIdentifier(largeIcon, null, getPackageName());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
