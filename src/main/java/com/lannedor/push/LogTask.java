package com.lannedor.push;

import java.util.Date;

/**
 * Reports an event of this installation to the push server:
 * "occurrence time (ms),phone,event type,arguments".
 */
class LogTask implements Runnable {
    final PayamadInstallation installation;
    final Date occurrenceTime;
    final String phone;
    final Integer eventType;
    final String arguments;

    LogTask(PayamadInstallation installation, Date occurrenceTime, String phone, Integer eventType, String arguments) {
        this.installation = installation;
        this.occurrenceTime = occurrenceTime;
        this.phone = phone;
        this.eventType = eventType;
        this.arguments = arguments;
    }

    @Override
    public void run() {
        StringBuilder body = new StringBuilder();
        body.append(occurrenceTime != null ? occurrenceTime.getTime() : System.currentTimeMillis()).append(',');
        body.append(phone != null ? phone : "").append(',');
        body.append(eventType != null ? eventType : 0).append(',');
        body.append(arguments != null ? arguments : "");
        InstallationMessage.send("log", body.toString());
    }
}
