package com.lannedor.push;

import android.os.Handler;
import android.os.Looper;

/**
 * The thread the XMPP connection is made on: a looper whose handler becomes the service's
 * mainHandler, so network work never runs on the UI thread.
 */
class ConnectionThread extends Thread {
    final PushService service;

    ConnectionThread(PushService service) {
        super("PayamadConnection");
        this.service = service;
    }

    @Override
    public void run() {
        Looper.prepare();
        service.mainHandler = new Handler();
        Looper.loop();
    }
}
