package com.lannedor.budget.communication;

import com.lannedor.c.a.message.ProtocolMessage;

/**
 * One channel (SMS or internet) that carries a message stored under id in MessageManager.
 */
public interface MessageTransport {
	void deliver(ProtocolMessage message, long id, boolean encrypt);
}
