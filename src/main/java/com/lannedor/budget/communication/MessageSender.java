package com.lannedor.budget.communication;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.ServerConfig;
import com.lannedor.budget.manager.OutboxManager;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.c.a.message.CommandData;
import com.lannedor.c.a.message.ProtocolMessage;
import com.lannedor.net.model.BitfieldRecord;

/**
 * Sends bank messages over the user's channel. Each message is created in MessageManager with
 * the given status (the registry id of the screen that handles its reply), stored in the outbox
 * under its time code for retries and reply matching, and handed to the SMS or HTTP transport.
 * The returned id is the one listeners attach to in MessageManager.
 */
public class MessageSender {
	private static MessageSender instance = new MessageSender();
	private MessageTransport smsTransport = null;
	private MessageTransport httpTransport = null;

	public static MessageSender getInstance() {
		return instance;
	}

	private MessageSender() {
	}

	/**
	 * The channel chosen in the settings.
	 */
	public CommunicationMode getDefaultMode() {
		return AppPreferences.getInstance().getCommunicationMethod();
	}

	public boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public long sendMessage(ProtocolMessage message, int status) {
		return sendMessage(message, status, getDefaultMode());
	}

	public long sendMessage(CommandData command, int status) {
		return sendMessage(wrap(command), status, getDefaultMode());
	}

	public long sendMessage(CommandData command, int status, CommunicationMode mode) {
		return sendMessage(wrap(command), status, mode);
	}

	public long sendMessageVia(ProtocolMessage message, int status, CommunicationMode mode) {
		return sendMessage(message, status, mode);
	}

	public long sendMessageVia(CommandData command, int status, CommunicationMode mode) {
		return sendMessage(wrap(command), status, mode);
	}

	public long sendRequest(ProtocolMessage message, int status) {
		return sendMessage(message, status, getDefaultMode());
	}

	public long sendRequest(ProtocolMessage message, int status, CommunicationMode mode) {
		return sendMessage(message, status, mode);
	}

	public long sendRequest(CommandData command, int status) {
		return sendMessage(wrap(command), status, getDefaultMode());
	}

	public long sendRequest(CommandData command, int status, CommunicationMode mode) {
		return sendMessage(wrap(command), status, mode);
	}

	/**
	 * Sends under the given message id instead of a new one; a null mode means the default
	 * channel.
	 */
	public long sendRequest(CommandData command, int status, CommunicationMode mode, long id) {
		PendingMessage pending = new PendingMessage();
		pending.setId(id);
		pending.setStatus(status);
		MessageManager.getInstance().addMessage(pending);
		return deliver(wrap(command), id, mode == null ? getDefaultMode() : mode);
	}

	public long sendMessage(ProtocolMessage message, int status, CommunicationMode mode) {
		return deliver(message, MessageManager.getInstance().createMessage(status), mode);
	}

	/**
	 * CM_PREFER_GPRS goes over SMS when no network is connected. Messages are encrypted once
	 * the server's public key is known.
	 */
	private long deliver(ProtocolMessage message, long id, CommunicationMode mode) {
		Context context = ServerConfig.getInstance().getContext();
		saveOutbox(message, id);
		boolean encrypt = AppPreferences.getInstance().hasPublicKeys();
		if (mode == CommunicationMode.CM_SMS
				|| (mode == CommunicationMode.CM_PREFER_GPRS && !isNetworkAvailable(context)))
			getSmsTransport().deliver(message, id, encrypt);
		else
			getHttpTransport().deliver(message, id, encrypt);
		return id;
	}

	private ProtocolMessage wrap(CommandData command) {
		ProtocolMessage message = new ProtocolMessage();
		message.addCommand(command);
		return message;
	}

	/**
	 * Outbox row: TransId = time code of the first record, NotificationID = message id,
	 * Message = the message text, SentTime = now.
	 */
	private void saveOutbox(ProtocolMessage message, long id) {
		long timeCode = 0;
		if (message.getCommands().size() > 0 && message.getCommands().get(0) instanceof BitfieldRecord)
			timeCode = ((BitfieldRecord) message.getCommands().get(0)).getTimeCode();
		OutboxManager.getInstance().addOutboxMessage(
				new ScheduleWindow(0, timeCode, id, message.toText(), System.currentTimeMillis()));
	}

	private MessageTransport getSmsTransport() {
		if (smsTransport == null)
			smsTransport = new SmsCommandSender();
		return smsTransport;
	}

	private MessageTransport getHttpTransport() {
		if (httpTransport == null)
			httpTransport = new HttpCommandSender();
		return httpTransport;
	}
}
