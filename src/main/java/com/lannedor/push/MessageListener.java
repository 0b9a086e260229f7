package com.lannedor.push;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

/**
 * Receives the messages the push server sends to this device and dispatches them.
 */
class MessageListener implements PacketListener {
    final PushService service;

    MessageListener(PushService service) {
        this.service = service;
    }

    @Override
    public void processPacket(Packet packet) {
        if (!(packet instanceof Message))
            return;
        Message message = (Message) packet;
        PushLogger.getInstance().log("Message received: " + message.getSubject());
        PushMessage pushMessage = PushMessage.parse(message.getSubject(), message.getBody());
        if (pushMessage != null)
            PushDispatcher.getInstance().dispatch(service, pushMessage, true);
    }
}
