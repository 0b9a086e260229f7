package com.lannedor.budget.communication;

import com.lannedor.c.a.message.ProtocolMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * A message kept by MessageManager (table tblNotify): status is the registry id it was created
 * with, errorCode the send status (1 sent, 2 send failed, 4 reply, 5 server down, 6 empty reply)
 * and message the reply once it arrives. Listeners are kept in memory only.
 */
public class PendingMessage {
	private long id;
	private ProtocolMessage message;
	private int status;
	private int errorCode;
	private boolean sent;
	private boolean notified;
	private List<MessageListener> listeners = new ArrayList<MessageListener>();

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public ProtocolMessage getMessage() {
		return message;
	}

	public void setMessage(ProtocolMessage message) {
		this.message = message;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public boolean isSent() {
		return sent;
	}

	public void setSent(boolean sent) {
		this.sent = sent;
	}

	public boolean isNotified() {
		return notified;
	}

	public void setNotified(boolean notified) {
		this.notified = notified;
	}

	public List<MessageListener> getListeners() {
		return listeners;
	}

	public void addListener(MessageListener listener) {
		listeners.add(listener);
	}

	public void removeListener(MessageListener listener) {
		listeners.remove(listener);
	}

	public boolean hasListener(MessageListener listener) {
		return listeners.contains(listener);
	}
}
