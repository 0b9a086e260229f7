package com.lannedor.budget;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.lannedor.budget.activities.ArchiveActivity;
import com.lannedor.push.PayamadBroadcastReceiver;
import com.lannedor.push.PushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.List;

import static com.lannedor.budget.Bank.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J34: push messages from the back end (a real XMPP server) through the app's push service. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** The device's user-present broadcast, and the push service it starts, run as the system runs it until it has tried to connect. */
    private static ServiceController<PushService> started() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(PushService.class.getName(), start.getComponent().getClassName());
        ServiceController<PushService> service = Robolectric.buildService(PushService.class, start).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12)); // the session is made after 10 s, connected after 11 s
        return service;
    }

    /** Hands the commands the app sent its push service (the acks) to the running service, as the system does. */
    private static void commandsToService(ServiceController<PushService> service) {
        Intent command;
        while ((command = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
            service.withIntent(command).startCommand(0, 2);
    }

    @Test
    public void messagesAreNotifiedKeptInTheArchiveAndAckedAndTheirNotificationsOpen() throws Exception {
        ServiceController<PushService> service = started();
        waitFor(() -> !PushBackEnd.installations().isEmpty(), CONNECTING);
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // the bank's own message: stored in the archive, notified, and its notification opens it there
        PushBackEnd.send("custom", "{\"id\": 41, \"data\": \"{\\\"body\\\": \\\"Your new card is ready at the branch.\\\"}\"}");
        waitFor(() -> shadowOf(notifications).getAllNotifications().size() == 1);
        commandsToService(service);
        waitFor(() -> PushBackEnd.acks().contains("deliver,41"));
        Notification notice = shadowOf(notifications).getAllNotifications().get(0);
        ArchiveActivity archive = Robolectric.buildActivity(ArchiveActivity.class, shadowOf(notice.contentIntent).getSavedIntent()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(0, ((ViewPager) archive.findViewById(R.id.pager)).getCurrentItem());
        ListView messages = (ListView) archive.findViewById(R.id.lstMessages);
        assertEquals("Your new card is ready at the branch.", AppStart.texts(messages.getAdapter().getView(0, null, messages)).get(0));

        // a notification of the back end's: tapping it opens its target and reports the click
        PushBackEnd.send("notification", "{\"id\": 42, \"title\": \"Loans\", \"text\": \"Your instalment is due.\", \"target\": \"https://mobilebank.example/loans\"}");
        waitFor(() -> shadowOf(notifications).getAllNotifications().size() == 2);
        commandsToService(service);
        waitFor(() -> PushBackEnd.acks().contains("deliver,42"));
        Notification loan = shadowOf(notifications).getNotification("notification", 42);
        assertEquals("Loans", shadowOf(loan).getContentTitle().toString());
        loan.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://mobilebank.example/loans", shadowOf(app).getNextStartedActivity().getDataString());
        waitFor(() -> {
            commandsToService(service);
            return PushBackEnd.acks().contains("click,42");
        });
    }

    @Test
    public void withTheServerDownTheServiceRetriesOnItsAlarm() throws Exception {
        PushBackEnd.stop();
        started();
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        Intent retry = shadowOf(scheduled.get(0).operation).getSavedIntent();
        assertEquals(PayamadBroadcastReceiver.class.getName(), retry.getComponent().getClassName());
        assertEquals(1001, retry.getIntExtra("command", 0));
        assertTrue(scheduled.get(0).triggerAtTime > System.currentTimeMillis());
    }
}
