package com.lannedor.push;

/**
 * Asks the push server to stop sending messages to this installation.
 */
class UnregisterTask implements Runnable {
    final PayamadInstallation installation;

    UnregisterTask(PayamadInstallation installation) {
        this.installation = installation;
    }

    @Override
    public void run() {
        InstallationMessage.send("unregister", installation.phoneNumber != null ? installation.phoneNumber : "");
    }
}
