/*
 * Keeps the process-wide list of pending messages, mirrored in a NotificationDao table, and routes
 * status changes and received content to listeners. The list is loaded from the store on first use
 * and then updated together with each insert, update and delete, with the store opened and closed
 * around every call. Each message has its own listeners, and one global listener gets content they
 * do not handle. A message is deleted once one of its own listeners reports it handled.
 */
package com.lannedor.budget.communication;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.R;
import com.lannedor.budget.ServerConfig;
import com.lannedor.budget.database.NotificationDao;
import com.lannedor.c.a.message.ProtocolMessage;
import com.lannedor.util.SoundPlayer;

import java.util.ArrayList;
import java.util.List;

public class MessageManager {
	private static MessageManager instance = new MessageManager();
	private List<PendingMessage> messages = new ArrayList<PendingMessage>();
	private NotificationDao store=null;
	/**
	 * Used by attachListener as its lookup slot instead of a local variable.
	 */
	int index;
	private MessageListener listener=null;

	public static MessageManager getInstance() {
		return instance;
	}

	private MessageManager() {
	}

	/**
	 * Runs only once: store is non-null afterwards, so later calls keep the cached list instead of
	 * rereading the table.
	 */
	private void ensureLoaded() {
		if (store == null) {
			store = new NotificationDao(ServerConfig.getInstance().getContext());
			messages.clear();
			store.open();
			messages=store.getAllMessages();
			store.close();
		}
	}
	public long createMessage(int initialStatus) {
		ensureLoaded();
		store.open();
		PendingMessage newMessage = new PendingMessage();
		newMessage.setStatus(initialStatus);
		newMessage.setErrorCode(0);
		long id = store.insertMessage(newMessage);
		// A non-positive id is still returned to the caller, but the message is then not cached.
		if (id>0)
		{
			newMessage.setId(id);
			this.messages.add(newMessage);
		}
		store.close();
		return id;
	}
	public long addMessage(PendingMessage message)
	{
		ensureLoaded();
		store.open();
		// Unlike createMessage, the message is cached whatever id the insert returns.
		long id = store.insertMessageWithId(message);
		this.messages.add(message);
		store.close();
		return id;
	}
	public boolean updateContent(long id,ProtocolMessage content)
	{
		boolean result=false;
		ensureLoaded();
		int index = indexOf(id);
		if (index != -1) {
			store.open();		
			store.updateMessage(id, content);
			store.close();
			this.messages.get(index).setMessage(content);
			PendingMessage msg = this.messages.get(index);
			boolean handled = false;
			// once a listener has handled the message, the remaining ones are not notified
			for (int i = 0; i < msg.getListeners().size(); i++)
			{
				// The sound plays for each listener entry, including those skipped by the
				// short-circuit, so three listeners give three plays.
				handled = handled || msg.getListeners().get(i)
						.Notify_MessageReceive(id, content);
				playNotificationSound();
			}
			// The global listener's return value is ignored, so content it receives stays stored.
			if (!handled && this.listener != null) {
				this.listener.Notify_MessageReceive(id, content);
				playNotificationSound();
			}
			if (handled) {
				this.removeMessage(id);
			}
			result = true;
		}
		return result;

	}
	public boolean updateStatus(long id,int status)
	{
		boolean result=false;
		ensureLoaded();
		int index=indexOf(id);
		if (index!=-1)
		{
			store.open();
			store.updateStatus(id, status);
			store.close();
			// The status is stored in the error code field, which countFinished and attachListener
			// read.
			this.messages.get(index).setErrorCode(status);
			PendingMessage msg=this.messages.get(index);
			for(int i=0;i<msg.getListeners().size();i++)
			{
				msg.getListeners().get(i).Notify_StatusChanged(id,-1, status);
			}
			if (this.listener != null)
				this.listener.Notify_StatusChanged(id,-1, status);
			result=true;

		}
		return result;
	}
	public boolean removeMessage(long id)
	{
		ensureLoaded();
		int index=indexOf(id);
		boolean result=false;
		if (index==-1)
			result=false;
		else
		{
			messages.remove(index);
			store.open();
			store.deleteMessage(id);
			store.close();
			result=true;
		}
		return result;
	}
	public boolean attachListener(long id, MessageListener listener) {
		boolean result = false;
		// Returns false for a null listener, a non-positive id or an unknown id; a listener that
		// is already attached returns true without new callbacks.
		if ((listener != null) && (id > 0)) {
			ensureLoaded();
			index = indexOf(id);
			if (index != -1) {

				if (messages.get(index).hasListener(listener)) {
					result = true;
				} else {
					messages.get(index).addListener(listener);
					// A newly attached listener is told the current status at once and, below,
					// receives any content that has already arrived.
					listener.Notify_StatusChanged(id,
							-1,
							this.messages.get(index).getErrorCode());
					// The status callback may remove the message, so the index is looked up again;
					// if the message is gone, the attach still counts as a success.
					index = indexOf(id);
					if (index == -1)
						result = true;
					else {

						if (messages.get(index).getMessage() != null) {
							boolean ok = listener.Notify_MessageReceive(id,
									messages.get(index).getMessage());
							playNotificationSound();
							if (ok)
								this.removeMessage(id);

						}
						result = true;
					}
				}
			}
		}
		return result;
	}

	public void setListener(MessageListener listener) {
		this.listener = listener;

	}
	
	/**
	 * Detaches the listener from every cached message; the global listener is cleared only through
	 * clearListener.
	 */
	public void removeListenerFromAll(MessageListener listener)
	{
		if (listener != null) {
			ensureLoaded();
			for (int i = 0; i < messages.size(); i++) {
				messages.get(i).removeListener(listener);
			}
		}
	}

	private int indexOf(long id) {
		ensureLoaded();
		int index = -1;
		for (int i = 0; i < messages.size(); i++)
			if (messages.get(i).getId() == id) {
				index = i;
				break;
			}
		return index;
	}

	public int countFinished() {
		ensureLoaded();
		int n = 0;
		for (int i = 0; i < messages.size(); i++) {
			int status = messages.get(i).getErrorCode();
			// Counts codes 6 and 4, which HttpSendTask sets for a blank and a non-blank reply, and
			// 2, which SmsSentReceiver sets for a failed send.
			if ((status == 6)
					|| (status == 2)
					|| (status == 4)) {
				n++;
			}
		}
		return n;
	}

	public List<PendingMessage> getMessages() {
		List<PendingMessage> result;
		ensureLoaded();
		store.open();
		// Reads the table again instead of returning the cached list.
		result=store.getAllMessages();
		store.close();
		return result;
	}

	public PendingMessage fetchMessage(long id, boolean remove) {
		ensureLoaded();
		int index = indexOf(id);
		PendingMessage m = null;
		if (index == -1)
			m = null;
		else if (remove) {
			ensureLoaded();
			// Removing takes the message out of both the cache and the table before returning it.
			m = messages.remove(index);
			store.open();
			store.deleteMessage(id);
			store.close();
		} else {
			m = messages.get(index);
		}
		return m;
	}

	public void removeListener(long id, MessageListener listener) {
		if ((listener != null) && (id > 0)) {
			ensureLoaded();
			int index = indexOf(id);
			if (index >= 0) {
				messages.get(index).removeListener(listener);
			}
		}
	}

	public void clearListener(MessageListener listener) {
		// Clears only when the same listener object is set, so a caller holding an older listener
		// cannot drop a newer one.
		if (this.listener == listener)
			this.listener = null;
	}

	private void playNotificationSound() {
		// Plays the notify sound only when the sound preference is on.
		if (AppPreferences.getInstance().isNotifyWithSound()) {
			SoundPlayer player = SoundPlayer.getInstance();
			player.play("notify", R.raw.notify, false);
		}
	}

}
