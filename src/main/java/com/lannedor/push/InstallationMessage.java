package com.lannedor.push;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;

/**
 * Sends an installation request to the push server over the running service's session, in the
 * form of the delivery reports: subject = request, body = comma separated values.
 */
class InstallationMessage {

    static boolean send(String subject, String body) {
        XMPPConnection session = PushUtils.getActiveSession();
        if (session == null) {
            PushLogger.getInstance().log("No push session for " + subject);
            return false;
        }
        Message message = new Message();
        message.setTo("payamad@" + PushService.appTag);
        message.setFrom(session.getUser());
        message.setSubject(subject);
        message.setType(Message.Type.normal);
        message.setBody(body);
        session.sendPacket(message);
        return true;
    }
}
