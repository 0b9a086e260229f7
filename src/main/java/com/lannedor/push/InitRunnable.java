package com.lannedor.push;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;

/**
 * Prepares the XMPP session to the push server (serverHost:serverPort, domain appTag).
 */
class InitRunnable implements Runnable {
    final PushService service;

    InitRunnable(PushService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (service.session != null)
            return;
        PushLogger.getInstance().log("Initializing session to " + PushService.serverHost + ":" + PushService.serverPort);
        ConnectionConfiguration config = new ConnectionConfiguration(PushService.serverHost, PushService.serverPort,
                PushService.appTag);
        config.setReconnectionAllowed(true);
        service.session = new XMPPConnection(config);
    }
}
