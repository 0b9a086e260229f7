/*
 * Handles one-shot commands sent by startService: each command reads a value from, or sends a
 * request to, the AsrUser singleton and replies through the Messenger carried in the intent. The
 * reply is a Message whose what equals the command code, with the payload under EXTRA_DATA in its
 * Bundle. A shared counter of pending commands, together with the most recent start ID, decides
 * when the service stops itself. Login and set-nickname reply later from their listeners, and
 * those commands count as pending until then. Binding returns the Authenticator's binder instead
 * of taking commands.
 */
package com.lannedor.account.auth;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.concurrent.atomic.AtomicInteger;

import com.lannedor.account.AsrUser;
import com.lannedor.account.LoginResult;
import com.lannedor.account.OnLoginResultReceivedListener;
import com.lannedor.account.OnResultReceivedListener;

public class AuthenticationService extends Service {
	public static final int MSG_COMMAND_PEEK_TOKEN = 1001;
	public static final int MSG_COMMAND_LOGIN = 1002;
	public static final int MSG_COMMAND_GET_USERID = 1003;
	public static final int MSG_COMMAND_GET_NICKNAME = 1004;
	public static final int MSG_COMMAND_SET_NICKNAME = 1005;
	public static final int MSG_COMMAND_GET_SYS_USERID = 1006;

	public static final String EXTRA_MESSENGER = "Messenger";
	public static final String EXTRA_COMMAND = "Command";
	public static final String EXTRA_DATA = "Data";

	/**
	 * Created in onCreate, so onBind relies on onCreate having run first, which the service
	 * lifecycle guarantees.
	 */
	private Authenticator mAuthenticator;
	/**
	 * Counts commands started but not yet answered; it is shared between onStartCommand and the
	 * listener callbacks.
	 */
	private final AtomicInteger mPendingCommands = new AtomicInteger();
	/**
	 * Passed to stopSelf(int), which stops the service only if no newer start has arrived since
	 * this ID.
	 */
	private volatile int mLastStartId;

	@Override
	public void onCreate() {
		mAuthenticator = new Authenticator(this);
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mAuthenticator.getIBinder();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int cmd = intent.getIntExtra(EXTRA_COMMAND, 0);
		Messenger messenger = intent.getParcelableExtra(EXTRA_MESSENGER);
		String data = intent.getStringExtra(EXTRA_DATA);
		mLastStartId = startId;
		// The counter must rise before handleCommand, because synchronous commands reply and
		// decrement inside that call; incrementing afterwards would let the count reach zero too
		// early.
		mPendingCommands.incrementAndGet();
		handleCommand(cmd, data, messenger);
		return START_NOT_STICKY;
	}

	/**
	 * A failed send is only logged, and the command still counts as handled, so a missing reply
	 * never keeps the service alive.
	 */
	void onCommandHandled(Message msg, Messenger m) {
		try {
			m.send(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		if (mPendingCommands.decrementAndGet() == 0) {
			stopSelf(mLastStartId);
		}
	}

	void handleCommand(int command, String data, final Messenger messenger) {
		switch (command) {
		case MSG_COMMAND_PEEK_TOKEN: {
			String authToken = AsrUser.Instance.getAuthToken();

			Bundle b = new Bundle();
			b.putString(EXTRA_DATA, authToken);

			final Message msg = Message.obtain(null, MSG_COMMAND_PEEK_TOKEN);
			msg.setData(b);
			onCommandHandled(msg, messenger);
		}
			break;
		// The reply carries the LoginResult as a Serializable and is sent only when the listener
		// fires.
		case MSG_COMMAND_LOGIN: {
			AsrUser.Instance.login(new OnLoginResultReceivedListener() {

				@Override
				public void OnLoginResult(LoginResult result) {
					Bundle b = new Bundle();
					b.putSerializable(EXTRA_DATA, result);

					final Message msg = Message.obtain(null, MSG_COMMAND_LOGIN);
					msg.setData(b);
					onCommandHandled(msg, messenger);
				}
			});
		}
			break;
		case MSG_COMMAND_GET_USERID: {
			String userId = AsrUser.Instance.getUserId();

			Bundle b = new Bundle();
			b.putString(EXTRA_DATA, userId);

			final Message msg = Message.obtain(null, MSG_COMMAND_GET_USERID);
			msg.setData(b);
			onCommandHandled(msg, messenger);
		}
			break;
		case MSG_COMMAND_GET_NICKNAME:
			String nickname = AsrUser.Instance.getNickname();

			Bundle b = new Bundle();
			b.putString(EXTRA_DATA, nickname);

			final Message msg = Message.obtain(null, MSG_COMMAND_GET_NICKNAME);
			msg.setData(b);
			onCommandHandled(msg, messenger);
			break;
		case MSG_COMMAND_GET_SYS_USERID:
			String sysUserId = AsrUser.Instance.getSystemUserId();

			Bundle b2 = new Bundle();
			b2.putString(EXTRA_DATA, sysUserId);

			final Message msg2 = Message.obtain(null, MSG_COMMAND_GET_SYS_USERID);
			msg2.setData(b2);
			onCommandHandled(msg2, messenger);
			break;
		
		case MSG_COMMAND_SET_NICKNAME:
			// The intent's data string is the new nickname, and the reply carries the Boolean
			// result passed to the listener.
			AsrUser.Instance.setNickname(data, new OnResultReceivedListener<Boolean>() {
				@Override
				public void onResult(Boolean result) {
					Bundle b = new Bundle();
					b.putBoolean(EXTRA_DATA, result);

					final Message msg = Message.obtain(null, MSG_COMMAND_SET_NICKNAME);
					msg.setData(b);
					onCommandHandled(msg, messenger);
				}
			});
			break;
		}
	}

}
