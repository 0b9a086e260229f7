package com.lannedor.budget.communication;

import com.lannedor.c.a.message.ProtocolMessage;

/**
 * Receives the replies and the status changes of the messages it is attached to in
 * MessageManager.
 */
public interface MessageListener {
	/**
	 * @return true when the reply has been handled; MessageManager then drops the message.
	 */
	boolean Notify_MessageReceive(long id, ProtocolMessage message);

	void Notify_StatusChanged(long id, int type, int status);
}
