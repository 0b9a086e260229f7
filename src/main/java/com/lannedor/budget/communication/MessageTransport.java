package com.lannedor.budget.communication;

import com.lannedor.c.a.message.Message2;

/**
 * One channel (SMS or internet) that carries a message stored under id in MessageManager.
 */
public interface MessageTransport {
	void deliver(Message2 message, long id, boolean encrypt);
}
