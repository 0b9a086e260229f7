package com.lannedor.push;

/**
 * Checks the push session now and then and connects again when it was lost.
 */
class CheckRunnable implements Runnable {
    final PushService service;

    CheckRunnable(PushService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (!service.running)
            return;
        if (service.session == null) {
            service.initRunnable.run();
        }
        if (!service.session.isConnected() || !service.session.isAuthenticated()) {
            PushLogger.getInstance().log("Session lost, reconnecting...");
            PushUtils.activeSession = null;
            service.connectRunnable.run();
        } else {
            service.delayHandler.postDelayed(this, ConnectRunnable.CHECK_INTERVAL);
        }
    }
}
