/*
 * The flow is a chain of callbacks around the single requestId field: onCreate replays a reply or
 * send error from the intent or schedules a search, a location reading leads to a sent request
 * with an attached listener, and status and message notifications for that id then drive the
 * views. The reply, business error, parse failure and send error paths each remove the stored
 * reminder and queued message and reset requestId to 0, so later notifications for the old id fall
 * through to the base class.
 */
package com.lannedor.budget.activities.map;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.R;
import com.lannedor.budget.codes.ActionResult;
import com.lannedor.budget.codes.MessageCodes;
import com.lannedor.budget.communication.MessageManager;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.location.LocationCallback;
import com.lannedor.budget.location.LocationProvider;
import com.lannedor.budget.manager.ReminderStore;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.util.DeviceIdGenerator;
import com.lannedor.budget.utilacts.CommunicationErrorCallback;
import com.lannedor.budget.utilacts.CommunicationErrorDialog;
import com.lannedor.budget.utilacts.DismissedListener;
import com.lannedor.budget.utilacts.LayoutDialog;
import com.lannedor.c.a.message.ProtocolMessage;
import com.lannedor.net.model.MessageFactory;
import com.lannedor.net.model.Packet20;
import com.lannedor.net.model.Packet35;

/**
 * Finds the nearest agent by getting one location fix, sending it in a Packet35 and
 * showing the reply. It can also be opened with a reply or a send error already carried in the
 * intent extras.
 */
public class FindNearestAgentV1SMSAct extends BudgetBaseActivity implements LocationCallback {

	private Button button;
	private TextView address;
	/**
	 * Id of the request in flight, 0 when none; it gates listener removal in onDestroy and the
	 * filtering of status and message notifications.
	 */
	long requestId = 0;
	LayoutDialog _dialog = null;
	/**
	 * Set just before Retry dismisses the location dialog, so the dismissal listener can tell a
	 * retry from the user closing it.
	 */
	boolean retryPressed = false;
	private Handler _handler = null;

	@Override
	protected boolean showAds() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, new Boolean[]{true, true, true}, getString(R.string.title_findagent));
		openedClassId = 12;

		String actiont = getIntent().getAction();
		if (actiont != null && !actiont.equalsIgnoreCase(""))
			sendToAnalyticsEvent("HasAction", actiont, "findNearestAgentSMS", 0);

		_handler = new Handler();

		// Three launch modes: a reply carried in the intent is handled at once, a carried send
		// error opens the error dialog, and otherwise a new search starts. Both carried cases read
		// the request id from ResponseNotificationID, defaulting to 0.
		if (getIntent().hasExtra("ResponseCommand")) {
			requestId = getIntent().getLongExtra("ResponseNotificationID", 0);
			ProtocolMessage message = (ProtocolMessage) getIntent().getSerializableExtra("ResponseCommand");
			handleResponse(requestId, message);
		} else if (getIntent().hasExtra("ResponseSendError")) {
			requestId = getIntent().getLongExtra("ResponseNotificationID", 0);
			handleSendError();
		} else {
			startSearchDelayed();
		}
	}

	@Override
	protected void onDestroy() {
		if (requestId > 0)
			MessageManager.getInstance().removeListener(requestId, this);

		// Drops a pending delayed search so it cannot start a request for this activity.
		_handler.removeCallbacksAndMessages(null);

		LocationProvider.getInstance().stop();
		super.onDestroy();
	}

	final void showSearchView() {
		setContentView(R.layout.find_nearest_agent_search);
		button = (Button) findViewById(R.id.btnCancel);
		address = (TextView) findViewById(R.id.txtAddress);

		address.setText(getString(R.string.finding_location));

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
	}

	private void showWaitView() {
		setContentView(R.layout.wait_process);
		findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
		View v1 = findViewById(R.id.lytWait);
		if (v1 != null)
			v1.setVisibility(View.INVISIBLE);
		v1 = findViewById(R.id.lytSuccess);
		if (v1 != null)
			v1.setVisibility(View.VISIBLE);
		TuneFontSize(v1);
		v1 = findViewById(R.id.btnReturn);
		if (v1 != null)
			v1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goBack();
				}
			});
	}


	/**
	 * Waits 2000 ms before asking for a location, then runs the request through runOnUiThread; the
	 * location dialog's Retry also comes here. The search view is shown only when requestLocation
	 * returns true, otherwise the screen is left as it was.
	 */
	final void startSearchDelayed() {
		_handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {

						LocationProvider.getInstance().setMode(4);

						if (LocationProvider.getInstance().requestLocation(FindNearestAgentV1SMSAct.this)) {
							showSearchView();
						}
					}
				});
			}
		}, 2000);
	}

	@Override
	public void onLocationReceived(Location location) {

		LocationProvider.getInstance().stop();

		// Relies on showSearchView having bound address, which happens only when requestLocation
		// returned true.
		address.setText(getString(R.string.recieving_nearest_agent));

		Packet35 pac = MessageFactory.getInstance().newItemRecord(SequenceManager.getInstance().getNextTransactionSequenceString());

		pac.getPrimaryBlock().setValue(DeviceIdGenerator.getInstance().getDeviceId(this));
		// Coordinates go as decimal strings, so 35.7 and 51.4 become "35.7" and "51.4"; the third
		// text is always "1".
		pac.setFirstText("" + location.getLatitude());
		pac.setSecondText("" + location.getLongitude());
		pac.setThirdText("1");

		// The returned id keys the listener and is what both Notify methods compare incoming ids
		// against.
		requestId = MessageSender.getInstance().sendMessage(pac, 12);
		MessageManager.getInstance().attachListener(requestId, this);
	}

	@Override
	public void onLocationFailed() {
		if (_dialog == null) {
			_dialog = new LayoutDialog(this, R.layout.error_location_dlg,
					new DismissedListener() {
						@Override
						public void onDismissed(DialogInterface dialog) {
							if (!retryPressed)
								goBack();
						}
					});

			_dialog.findView(R.id.btnRetry).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Set before dismiss so the dismissal listener sees a retry and does not call
					// goBack.
					retryPressed = true;
					_dialog.dismiss();

					startSearchDelayed();
				}
			});
			_dialog.findView(R.id.btnLocationService).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivity(settingsIntent);
				}
			});
		}
		// Reset on every show, so a flag left by an earlier retry cannot keep this dismissal from
		// going back.
		retryPressed=false;
		_dialog.show();
	}

	@Override
	public boolean Notify_MessageReceive(long identity, ProtocolMessage responseMessage) {
		// Returns true only for a reply to the current request; any other id goes to the base
		// activity.
		if (requestId == identity) {
			handleResponse(identity, responseMessage);
		} else {
			return super.Notify_MessageReceive(identity, responseMessage);
		}
		return true;
	}

	@Override
	public void Notify_StatusChanged(long id, int sequence, int status) {
		// Acts only on the current positive id. Statuses 2 and 6 open the send-error dialog unless
		// one is already showing; 5 shows error_temporary_down_dlg, whose dismissal or Return goes
		// back; 1 switches to the wait view.
		if (requestId == id && requestId > 0) {
			if (status == 2 || status == 6) {
				if (commErrorDlg == null || !commErrorDlg.isShowing()) {
					handleSendError();
				}

				// Returning here matters because handleSendError set requestId to 0, and without
				// it the check below would pass this status to the base class.
				return;
			} else if (status == 5) {
				final LayoutDialog errorNetworkDialog = new LayoutDialog(this,
						R.layout.error_temporary_down_dlg, new DismissedListener() {
					@Override
					public void onDismissed(DialogInterface dialog) {
						goBack();
					}
				});
				errorNetworkDialog.findView(R.id.btnReturn).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						errorNetworkDialog.dismiss();
						goBack();
					}
				});
				errorNetworkDialog.show();
			} else if (status == 1) {
				showWaitView();
			}
		}
		// Other ids go to the base activity; when id equals requestId, including 0, nothing more
		// happens.
		if (id != requestId)
			super.Notify_StatusChanged(id, sequence, status);
	}

	private void handleResponse(long id, ProtocolMessage responseMessage) {

		Packet20 res = null;
		// Any failure to read the first command as a Packet20, such as another type, an empty list
		// or a null message, lands in the catch and shows the description for code 2006.
		try {
			res = (Packet20) responseMessage.getCommands().get(0);
		} catch (Exception e) {
			ReminderStore.getInstance().deleteReminderAt(requestId);

			MessageManager.getInstance().removeMessage(requestId);
			requestId = 0;

			setContentView(R.layout.error_process);
			((TextView) findViewById(R.id.errorProcess_txtError)).setText(MessageCodes.getInstance().getDescription(2006));
			return;
		}

		// The reply code from getLengthA is mapped to an action; any result other than business
		// error or success leaves the screen and requestId unchanged.
		if (MessageCodes.getInstance().getAction(res.getLengthA()) == ActionResult.ACTION_ERROR_BUSINESS) {
			showBusinessError(res);
		} else if (MessageCodes.getInstance().getAction(res.getLengthA()) == ActionResult.ACTION_SUCCESS) {
			showAgentAddress(res);
		}
	}

	private void handleSendError() {
		// The reminder is read before it is deleted because the retry callback rebuilds the
		// request from its title.
		final ScheduleWindow tran = ReminderStore.getInstance().findReminder(requestId);

		ReminderStore.getInstance().deleteReminderAt(requestId);

		MessageManager.getInstance().removeMessage(requestId);
		requestId = 0;

		showSearchView();

		commErrorDlg = new CommunicationErrorDialog(this, isSMSFinal(), new CommunicationErrorCallback() {
			@Override
			public void onWifi() {
				openWifiSettings();
			}

			@Override
			public void onRetry() {
				// The message is rebuilt from the stored title and its first command taken as the
				// Packet35; only the device id and a new sequence change before resending under a
				// new request id.
				ProtocolMessage message = new ProtocolMessage(tran.getTitle(), true);
				Packet35 pac = (Packet35) message.getCommands().get(0);
				pac.getPrimaryBlock().setValue(DeviceIdGenerator.getInstance().getDeviceId(FindNearestAgentV1SMSAct.this));
				pac.setTimeCode(SequenceManager.getInstance().nextTransactionSequence());

				requestId = MessageSender.getInstance().sendMessage(pac, 12);
				MessageManager.getInstance().attachListener(requestId, FindNearestAgentV1SMSAct.this);
			}

			@Override
			public void onRetrySms() {

			}

			@Override
			public void onMobileData() {
				openMobileDataSettings();
			}

			@Override
			public void onDismissed() {
				goBack();
			}
		}, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				goBack();
			}
		});
		commErrorDlg.show(false);
	}

	private void showAgentAddress(Packet20 responseMessage) {

		ReminderStore.getInstance().deleteReminderAt(requestId);
		MessageManager.getInstance().removeMessage(requestId);
		requestId = 0;

		setContentView(R.layout.find_nearest_agent_address);

		TextView txtBranchCode = (TextView) findViewById(R.id.txtBranchCode);
		TextView txtTel = (TextView) findViewById(R.id.txtTel);
		TextView txtAddress = (TextView) findViewById(R.id.txtAddress);

		// Packet20 fields map as second to branch code, first to telephone and third to address.
		txtBranchCode.setText(responseMessage.getSecond().getValue());
		txtTel.setText(responseMessage.getFirst().getValue());
		txtAddress.setText(responseMessage.getThird().getValue());
	}

	private void showBusinessError(Packet20 responseMessage) {

		ReminderStore.getInstance().deleteReminderAt(requestId);
		MessageManager.getInstance().removeMessage(requestId);
		requestId = 0;

		// showSearchView must run first because it rebinds button and address to the new layout.
		showSearchView();


		button.setText(getString(R.string.res_return));

		findViewById(R.id.progressBar).setVisibility(View.GONE);
		address.setText(MessageCodes.getInstance().getDescription(responseMessage.getLengthA()));
	}
}
