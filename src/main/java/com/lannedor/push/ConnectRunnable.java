package com.lannedor.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;

import java.util.UUID;

/**
 * Connects and logs in to the push server on the connection thread, then starts listening for
 * messages and checking the connection. The installation's XMPP account (a random name and
 * password, kept in preferences) is created on the server the first time.
 */
class ConnectRunnable implements Runnable {
    static final String PREFS = "PayamadSession";
    static final long CHECK_INTERVAL = 60 * 1000;

    final PushService service;

    ConnectRunnable(PushService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (service.mainHandler == null || service.session == null) {
            // the connection thread or the session is not ready yet
            service.delayHandler.postDelayed(this, 1000);
            return;
        }
        service.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                connect();
            }
        });
    }

    void connect() {
        XMPPConnection session = service.session;
        try {
            if (!session.isConnected()) {
                PushLogger.getInstance().log("Connecting...");
                session.connect();
            }
            if (!session.isAuthenticated()) {
                SharedPreferences prefs = service.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
                String username = prefs.getString("Username", null);
                String password = prefs.getString("Password", null);
                if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                    username = UUID.randomUUID().toString().replace("-", "");
                    password = UUID.randomUUID().toString();
                    PushLogger.getInstance().log("Registering " + username);
                    session.getAccountManager().createAccount(username, password);
                    prefs.edit().putString("Username", username).putString("Password", password).commit();
                }
                PushLogger.getInstance().log("Logging in as " + username);
                session.login(username, password, service.getPackageName());
                session.addPacketListener(service.listener, new PacketTypeFilter(Message.class));
                PushUtils.activeSession = session;
            }
        } catch (XMPPException ex) {
            ex.printStackTrace();
            PushLogger.getInstance().log("Connection failed: " + ex.getMessage());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        service.delayHandler.removeCallbacks(service.checkRunnable);
        service.delayHandler.postDelayed(service.checkRunnable, CHECK_INTERVAL);
    }
}
