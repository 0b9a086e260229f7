/*
 * Keeps the push service alive and routes push commands sent to it as broadcasts. System actions
 * are checked first: boot and user-present both restart the service and re-arm its check alarm,
 * and boot also queues PendingMessagesTask. Removal of a package restarts the service when no
 * running version is found. All other broadcasts are dispatched on their integer command extra:
 * 1001 restarts the service, 1002 hands a message to PushDispatcher, and 1003 runs a DeliverTask
 * and opens the message's target.
 */
package com.lannedor.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import com.lannedor.push.task.TaskExecutor;

/**
 * Handles system broadcasts (boot completed, user present, package removed) and
 * push commands, e.g. from the alarm that periodically restarts the push service.
 */
public class PayamadBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A missing command extra gives 0, which matches no case, so boot and user-present
        // broadcasts pass through the switch without doing anything more.
        int command = intent.getIntExtra("command", 0);

        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            onBoot(context, intent);
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            onUserPresent(context, intent);
        }

        if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            int existVersion = PushUtils.getRunningVersion(context);
            // A running version of zero or less is treated as no service running, so after a
            // package removal this app starts its own copy.
            if (existVersion <= 0) {//not exists.
                startPushServices(context);
            }
        } else {
            switch (command) {
                case 1001:
                    onStartPushCommand(context, intent);
                    break;
                case 1002:
                    onPushMessage(context, intent);
                    break;
                case 1003:
                    onOpenTarget(context, intent);
                    break;
                default:
                    break;
            }
        }

    }

    private void onBoot(Context context, Intent intent) {
        try {
            Log.i("Payamad2", "Boot Completed. Push service is setting up...");
            startPushServices(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // This has its own try block so that a failure to start the service does not stop pending
        // messages from being scheduled.
        try {
            Log.i("Payamad2", "Boot Completed. Push service is scheduling pending push messages...");
            TaskExecutor.getInstance().execute(new PendingMessagesTask(context));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void onUserPresent(Context context, Intent intent) {
        try {
            Log.i("Payamad2", "User Present. Start push service if it's not working currently!");
            startPushServices(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void onStartPushCommand(Context context, Intent intent) {
        Log.i("Payamad2", "Starting push receiver triggered.");

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                "StartPushWakeLock");
        // The timed acquire releases itself after 5 seconds, keeping the CPU awake long enough to
        // hand off the service start.
        wakeLock.acquire(5000);

        PushService.startService(context);
        // Re-arming here turns the single alarm from scheduleNextCheck into a repeating chain,
        // because each firing sends command 1001 again.
        PushService.scheduleNextCheck(context);
    }

    private void onPushMessage(Context context, Intent intent) {

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                "");
        wakeLock.acquire(5000);

        Bundle bundle = intent.getParcelableExtra("PushMessage");
        // The message arrives nested: a Bundle under the PushMessage extra holds the PushMessage
        // parcelable under the same key.
        PushMessage pushMessage = (PushMessage) bundle.getParcelable("PushMessage");
        PushDispatcher.getInstance().dispatch(context, pushMessage, false);

    }

    private void onOpenTarget(Context context, Intent intent) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                "");
        wakeLock.acquire(5000);

        try {
            String target = intent.getStringExtra("Target");
            PushMessage notificationMessage = intent.getParcelableExtra("PushMessage");
            //deliver the message.
            TaskExecutor.getInstance().execute(new DeliverTask(this, context, notificationMessage));

            if (!TextUtils.isEmpty(target)) {
                Intent intentTarget = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
                // A receiver's context is not an activity, so NEW_TASK is required to start the
                // viewer for the target URI. An empty target only runs the DeliverTask.
                intentTarget.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentTarget);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static void startPushServices(Context context) {
        PushService.startService(context);
        PushService.scheduleNextCheck(context);
    }
}
