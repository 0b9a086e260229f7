package com.lannedor.budget.communication;

import com.lannedor.budget.manager.OutboxManager;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.c.a.message.ProtocolMessage;
import com.lannedor.net.model.BitfieldRecord;

/**
 * Hands a reply from the bank (an HTTP body or an SMS text) to MessageManager, marked as replied
 * (status 4). A reply carries the time code of its request; MessageSender stored each request in
 * the outbox under that time code (TransId) with its message id (NotificationID).
 */
public class MessageDispatcher {
	private static MessageDispatcher instance = new MessageDispatcher();

	public static MessageDispatcher getInstance() {
		return instance;
	}

	private MessageDispatcher() {
	}

	/**
	 * @return true when the text is a reply to a stored request and has been delivered.
	 */
	public boolean dispatchStringMessage(String text) {
		if (text == null || text.trim().length() == 0)
			return false;
		ProtocolMessage message = new ProtocolMessage(text.trim(), true);
		for (Object command : message.getCommands()) {
			if (command instanceof BitfieldRecord) {
				long id = findMessageId(((BitfieldRecord) command).getTimeCode());
				if (id > 0) {
					MessageManager.getInstance().updateStatus(id, 4);
					return MessageManager.getInstance().updateContent(id, message);
				}
			}
		}
		return false;
	}

	private long findMessageId(long timeCode) {
		ScheduleWindow request = OutboxManager.getInstance().getByTransId(timeCode);
		return request == null ? 0 : request.getEndTime();
	}
}
