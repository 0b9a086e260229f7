/*
 * Runs a bill payment started by another app. It reads a bill id, payment id and payer contact
 * from the launching intent, validates them, shows the bill, and derives the amount from the
 * payment id. It then uses a cached password or asks for one, and sends a payment request of type
 * 24. Responses and errors come back through onResponse and onError, which match them against the
 * single outstanding requestId and route to the success, business error, password re-entry, SMS
 * retry or service-unavailable screen. The state field records which of those screens is current,
 * so the delayed wait screen does not overwrite it.
 */
package com.lannedor.budget.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lannedor.budget.BaseActivity;
import com.lannedor.budget.BudgetApplication;
import com.lannedor.budget.R;
import com.lannedor.budget.Session;
import com.lannedor.budget.communication.CommunicationService;
import com.lannedor.budget.communication.ConnectionMode;
import com.lannedor.budget.communication.ResponseListenerRegistry;
import com.lannedor.budget.data.AccountRepository;
import com.lannedor.budget.data.AuthCache;
import com.lannedor.budget.data.PendingRequestStore;
import com.lannedor.budget.data.SourceRepository;
import com.lannedor.budget.data.UserSession;
import com.lannedor.budget.data.bill.BillPaymentRepository;
import com.lannedor.budget.errors.ErrorAction;
import com.lannedor.budget.errors.ErrorManager;
import com.lannedor.budget.model.AccountListItem;
import com.lannedor.budget.model.PendingRequest;
import com.lannedor.budget.model.bill.BillPaymentRecord;
import com.lannedor.budget.model.bill.PaymentChannel;
import com.lannedor.budget.model.bill.PaymentStatus;
import com.lannedor.budget.util.AmountFormatter;
import com.lannedor.budget.util.DensityUtil;
import com.lannedor.budget.util.DeviceInfo;
import com.lannedor.budget.utilacts.CancelCallback;
import com.lannedor.budget.utilacts.ConfirmationDialog;
import com.lannedor.budget.utilacts.LayoutDialog;
import com.lannedor.budget.utilacts.MessageDialog;
import com.lannedor.budget.utilacts.RetryCallback;
import com.lannedor.budget.utilacts.RetryDialog;
import com.lannedor.common.net.packet.MessagePacket;
import com.lannedor.protocol.message.BillPaymentRequest;
import com.lannedor.protocol.message.BillPaymentResponse;
import com.lannedor.protocol.message.RequestFactory;
import com.lannedor.widget.AccountSpinnerAdapter;

public class ExternPayBillStep1Ch extends BaseActivity{
	MessageDialog loadingDialog;
	AccountSpinnerAdapter accountAdapter;
	private Spinner accountSpinner;
	private AccountListItem[] accounts;
	/**
	 * True when the activity was started with an intent action. In that case the source is picked
	 * from a spinner of the user's accounts and cards, and the navigation menu and home button are
	 * hidden.
	 */
	private Boolean fromAction=false;
	private String billId, paymentId;
	/**
	 * Source type: 1 means an account and 2 a card, both here and in submitPayment. It starts from
	 * the ContactType extra and is replaced by the spinner choice.
	 */
	private int contactType = 1;
	private String contactId;
	private AccountListItem selectedAccount;
	/**
	 * Current screen: 0 waiting for a response, 1 retry, 2 business error, 3 password re-entry, 4
	 * success, 5 service unavailable. scheduleRefresh shows the wait view only while this is 0.
	 */
	int state=0;
	/**
	 * Id of the one payment request being waited for; 0 means none. Each outcome handler clears it
	 * and unregisters the listener, so later callbacks carrying the old id no longer match.
	 */
	long requestId =0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setupActivity(savedInstanceState, new Boolean[] { true, true, true },
				getString(R.string.title_paybill_step1));
		// Matches the request type passed to CommunicationService.send in submitPayment.
		this.requestType = 24;
		String action = getIntent().getAction();
		//add a report to let know about this action
		if(action!=null && !action.equalsIgnoreCase("")){
			BudgetApplication.getTracker()
			.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory("HasAction").setAction(action).setLabel("externPayBillStep1").setValue(0L).build());
		}
		contactType = getIntent().getIntExtra("ContactType", -1);
		// The contact arrives as a long extra and is kept as text; when the extra is absent it
		// becomes "-1".
		contactId = getIntent().getLongExtra("ContactId", -1) + "";
		Log.i("contactNumber", contactId);
		billId = getIntent().getStringExtra("BillId");
		paymentId = getIntent().getStringExtra("PaymentId");
		
		fromAction  = (action==null?false:true);
		// Missing or empty ids end the activity at once with response code 1001. Otherwise the
		// bill is either shown or reported invalid, and on the invalid path nothing is sent.
		if (billId == null || paymentId == null || billId.equals("")
				|| paymentId.equals(""))
			finishWithResponseCode("1001");
		else if(PayBillStep1Ch.isValidBillInfo(billId,paymentId)){
			showBillDetails();
		}
		else{
			showInvalidBill();
		}
		
	}

	/**
	 * Fills the bill view from the intent values plus the derived amount and organisation; the OK
	 * button leads to onSourceSelected.
	 */
	private void showBillDetails() {
		setContentView(R.layout.paybill_step1);
		((TextView) findViewById(R.id.payBill_txtSource)).setText(AmountFormatter
				.formatContact(contactId,contactType));
		((TextView) findViewById(R.id.payBill_txtBillID))
				.setText(billId + "");
		((TextView) findViewById(R.id.payBill_txtPaymentID))
				.setText(paymentId + "");
		((TextView) findViewById(R.id.payBill_txtAmount))
				.setText(AmountFormatter.formatAmount(getAmountFromPaymentId(paymentId)));
		((TextView) findViewById(R.id.payBill_txtOrgan))
		.setText(getOrganName(billId));
		((ImageView)findViewById(R.id.billOrganIcon)).setImageResource(getOrganIconRes(billId));
		findViewById(R.id.payBill_btnOK).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onSourceSelected();
					}
				});
		// The spinner is built only in this case. Without it, onSourceSelected keeps the contact
		// taken from the intent.
		if (fromAction) {
			// lock the drawer closed
			drawerLayout.setDrawerLockMode(1);
			findViewById(R.id.btnNotification).setVisibility(View.GONE);
			findViewById(R.id.btnBackHome).setVisibility(View.GONE);
			findViewById(R.id.btnMenu).setVisibility(View.GONE);
			findViewById(R.id.payBill_lytSource).setVisibility(View.GONE);
			findViewById(R.id.lytSpinner).setVisibility(View.VISIBLE);
			accounts = AccountRepository.getInstance().getAccounts();
			accountSpinner = (Spinner)findViewById(R.id.spnrSource);
			accountAdapter = new AccountSpinnerAdapter(accountSpinner, R.layout.spinner_account_row, 
					new int[] {
					R.id.spnAccRow_contact,
					R.id.spnAccRow_label,
					R.id.spnAccRow_amount,
					R.id.spnAccRow_imgIcon,
					R.id.spnAccRow_currency
			});
			// Each row text size comes from a dimension resource passed through adjustTextSize and
			// DensityUtil; the currency cell uses a separate dimension.
			accountAdapter.setTextSize(R.id.spnAccRow_contact, (int)DensityUtil
					.convertTextSize(adjustTextSize((float)getResources()
					.getDimensionPixelSize(R.dimen.textsize1_option))));
			accountAdapter.setTextSize(R.id.spnAccRow_label,(int)DensityUtil
					.convertTextSize(adjustTextSize((float)getResources()
							.getDimensionPixelSize(R.dimen.textsize1_option))));
			accountAdapter.setTextSize(R.id.spnAccRow_amount,(int)DensityUtil
					.convertTextSize(adjustTextSize((float)getResources()
							.getDimensionPixelSize(R.dimen.textsize1_option))));
			accountAdapter.setTextSize(R.id.spnAccRow_currency,(int)DensityUtil
					.convertTextSize(adjustTextSize((float)getResources()
							.getDimensionPixelSize(R.dimen.textsize1_table3_value))));
			loadAccounts();
		}
		if(swipeRefresh!=null){
			bindAdapter(accountAdapter);
			swipeRefresh.setOnRefreshListener(new AccountsRefreshListener(this));
		}
	}
	private void showInvalidBill(){
		setContentView(R.layout.return_to_cando_process);
		// lock the drawer closed
		drawerLayout.setDrawerLockMode(1);
		findViewById(R.id.btnNotification).setVisibility(View.GONE);
		findViewById(R.id.btnBackHome).setVisibility(View.GONE);
		findViewById(R.id.btnMenu).setVisibility(View.GONE);
		((TextView) findViewById(R.id.return_to_cando_Process_txt))
		.setText((getString(R.string.message_invalid_bill_info))
				+ "\n" + getString(R.string.return_to_app));
		// The message closes itself after 4 seconds through onCancel, giving response code 1002,
		// unless the user taps OK first, which leads to the same result.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				onCancel();
			}
		}, 4000);
		findViewById(R.id.return_to_cando_btnOK).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onCancel();
			
					}
				});
	}
	@Override
	public void onBackPressed() {
		// Back closes an open right drawer first; otherwise it cancels with code 1002.
		if(drawerLayout.isDrawerOpen(Gravity.RIGHT)){
			//if drawer is open
			drawerLayout.closeDrawer(Gravity.RIGHT);
		}else{
			onCancel();
		}
	}
	
	/**
	 * Drops the last five characters of the payment id and multiplies the rest by 1000. For
	 * "1234500123" the prefix "12345" gives 12345000. An id shorter than six characters, or one
	 * with a non-digit prefix, throws.
	 */
	private long getAmountFromPaymentId(String paymentId){
		return Long.parseLong(paymentId.substring(0, paymentId.length()-5)) * 1000;
	}
	private String getOrganName(String billId){
		String name;
		// The organisation is chosen by the second-to-last character of the bill id. For
		// "12345678929" that digit is 2, giving electricity. Codes 6 and 7 both map to municipal,
		// other digits give an empty name, and a non-digit there throws NumberFormatException.
		switch (Integer.parseInt(String.valueOf(billId.charAt(billId.length()-2)))) {
		case 1:
			name=getString(R.string.water);
			break;
		case 2:
			name=getString(R.string.electricity);
			break;
		case 3:
			name=getString(R.string.gas);
			break;
		case 4:
			name=getString(R.string.telephone);
			break;
		case 5:
			name=getString(R.string.mobile);
			break;
		case 6:
			name=getString(R.string.municipal);
			break;
		case 7:
			name=getString(R.string.municipal);
			break;

		default:
			name="";
			break;
		}
		return name;
	}
	private int getOrganIconRes(String billId){
		int res;
		// Uses the same digit as getOrganName, but only codes 1 to 4 have their own icon; every
		// other digit falls back to the generic bill icon.
		switch (Integer.parseInt(String.valueOf(billId.charAt(billId.length()-2)))) {
		case 1:
			res=R.drawable.bill_water;
			break;
		case 2:
			res=R.drawable.bill_electricity;
			break;
		case 3:
			res=R.drawable.bill_gas;
			break;
		case 4:
			res=R.drawable.bill_tel;
			break;

		default:
			res=R.drawable.icon_mm_bill;
			break;
		}
		return res;
	}
	@Override
	protected boolean hasNavigationMenu() {
		// Hidden when the activity was launched with an intent action.
		return !fromAction;
	}

	@Override
	protected boolean hasHomeButton() {
		return !fromAction;
	}
	
	private void loadAccounts() {
		if (accounts != null) {
			String currency = getString(R.string.currency);
			// Only type 1 (account) and type 2 (card) items become spinner rows, and each row
			// keeps its AccountListItem so onSourceSelected can read it back. A balance of -1
			// blanks both the amount and currency cells.
			for (int i = 0; i < accounts.length; i++) {
				if (accounts[i].getType() == 1) {
					accountAdapter.addItem(new Object[] {
							AmountFormatter.formatContact(
									accounts[i].getAccount().getNumber()
											+ "", 1),
							accounts[i].getAccount().getLabel(),
							accounts[i].getAccount().getBalance() == -1L ? "" : AmountFormatter
									.formatAmount(accounts[i].getAccount().getBalance()),
							R.drawable.tejarat_logo,
							accounts[i].getAccount().getBalance() == -1L ? "" : currency }, accounts[i]);
				} else if (accounts[i].getType() == 2) {
					accountAdapter.addItem(new Object[] {
							AmountFormatter
									.formatContact(accounts[i].getCard().getNumber(),2),
							accounts[i].getCard().getLabel(),
							accounts[i].getCard().getBalance() == -1L ? "" : AmountFormatter
									.formatAmount(accounts[i].getCard().getBalance()),
							accounts[i].getCard().getCardType() == 1 ? R.drawable.icon_card
									: R.drawable.cart_shetab,
							accounts[i].getCard().getBalance() == -1L ? "" : currency }, accounts[i]);
				}
			}
			accountSpinner.setSelection(0);
		} else {
			// With no account list available, a waiting dialog is shown; if it times out, the
			// activity ends with response code 1002.
			loadingDialog = new MessageDialog(this, getString(R.string.manage_accounts_adding_or_account_opening), new MessageDialog.TimeoutListener() {
				@Override
				public void onTimeOut() {
					finishWithResponseCode("1002");	
				}
			});
			loadingDialog.show();
		}
	}
	final void onSourceSelected() {
		// Only the spinner path overrides contactType and contactId. A card number is used as is,
		// while an account number is turned into text.
		if (accountAdapter != null) {
		selectedAccount = (AccountListItem) accountAdapter.getSelectedItem();
		contactType = selectedAccount
				.getType();
		if (contactType == 1) {
			contactId = selectedAccount.getAccount().getNumber()
					+ "";
		
		} else if (contactType == 2) {
			contactId = selectedAccount.getCard().getNumber();
		}
		}
		// When caching is on and a password for this contact is cached under "security", it is
		// used directly. Otherwise a ConfirmationDialog asks for it, with the second-password
		// prompt for cards.
		if (Session.getInstance().isPasswordCacheEnabled()
				&& AuthCache
						.getInstance().contains("security",
								contactId)) {
			String password = AuthCache.getInstance().get("security",
					contactId);
			submitPayment(password);
			
		} else {
			ConfirmationDialog confirmationDialog = new ConfirmationDialog(
					ExternPayBillStep1Ch.this, contactId,
					new ConfirmationDialog.PasswordListener() {
						@Override
						public void onPassword(String password) {
							submitPayment(password);
						}
					},false,contactType);
			if (contactType == 2) {
				((TextView) confirmationDialog
						.findView(R.id.getPass_txtMsg))
						.setText(R.string.enter_second_pass);
			}
			confirmationDialog.show();
		}
	}
	final void submitPayment(String password){
		BillPaymentRequest request = RequestFactory.getInstance().createBillPaymentRequest(
				UserSession.getInstance().getServerStamp());
		request.getDeviceInfoField().setValue(DeviceInfo.getInstance().getInfo(ExternPayBillStep1Ch.this));
		request.setSourceType(contactType);
		String source = contactId;
		// A 16-character source starting with 627353 is padded with three zeros to 19 characters.
		// onPaymentSucceeded and savePaymentRecord strip them back to 16 when SourceRepository
		// does not know the echoed source.
		if(contactId.startsWith("627353") && contactId.length()==16){
			source = contactId + "000";
		}
		request.getSourceField().setValue(source);
		// Bill and payment ids must parse as longs here. The amount is recomputed from the payment
		// id, not read from the screen.
		request.setBillId(Long.parseLong(billId));
		request.setPaymentId(Long.parseLong(paymentId));
		request.setAmount(getAmountFromPaymentId(paymentId));
		request.getPasswordField().setValue(password);
		// The chosen source type is remembered per contact under "paybillSourceType". Cards also
		// carry CVV2, expiry date and track 2 from the selected spinner item.
		if (contactType == 1) {
			AuthCache.getInstance().put(
					"paybillSourceType",
					contactId, "1");
		} else if (contactType == 2) {
			request.getCvv2Field().setValue(
					selectedAccount.getCard().getCvv2());
			request.getExpiryDateField().setValue(
					selectedAccount.getCard().getExpiryDate());
			request.getTrack2Field().setValue(
					selectedAccount.getCard().getTrack2());
			AuthCache.getInstance().put(
					"paybillSourceType",
					contactId, "2");
		}
		// Scheduled before send: the runnable fires 500 ms later on the main thread, by which time
		// requestId holds the id returned below.
		scheduleRefresh();
		requestId = CommunicationService
				.getInstance().send(
						request,
						24);
		// Only a positive id is registered to receive responses.
		if (requestId > 0) {
			ResponseListenerRegistry
					.getInstance()
					.register(requestId,
							ExternPayBillStep1Ch.this);
		}
	
	}
	final void scheduleRefresh() {
		new Handler().postDelayed(
				new Runnable() {

					@Override
					public void run() {
						// Shows the wait view only if no handler has since changed state or
						// cleared requestId, so a screen set by a fast response is not replaced.
						if (state == 0 && requestId != 0) {
							setContentView(R.layout.wait_process);
						}
					}
				}, 500);
	}
	private void onResponseReceived(long requestId,
			MessagePacket response) {
		BillPaymentResponse responseMsg;
		try {
			// Any failure here is caught: a cast error, an empty message list or an exception from
			// processResponse. The request is then dropped and the generic message 2006 is shown.
			responseMsg = (BillPaymentResponse) response
					.getMessages().get(0);
			super.processResponse(responseMsg);
		} catch (Exception e) {
			PendingRequestStore.getInstance().remove(
					this.requestId);
			ResponseListenerRegistry
					.getInstance()
					.unregister(this.requestId);
			this.requestId =0;
			setContentView(R.layout.error_process);
			((TextView) findViewById(R.id.errorProcess_txtError))
					.setText(ErrorManager.getInstance()
							.getMessage(2006));
			return;
		}
		// The ErrorManager action for the response code picks the outcome. Any action other than
		// these three leaves the screen unchanged.
		if (ErrorManager
				.getInstance()
				.getAction(responseMsg.getResponseCode()) == ErrorAction.ACTION_ERROR_PASSWORD) {
			requestPasswordForPayment(responseMsg,null);
		} else if (ErrorManager.getInstance()
				.getAction(responseMsg.getResponseCode()) == ErrorAction.ACTION_ERROR_BUSINESS) {
			showBusinessError(responseMsg);
		} else if (ErrorManager.getInstance()
				.getAction(responseMsg.getResponseCode()) == ErrorAction.ACTION_SUCCESS) {
			onPaymentSucceeded(responseMsg);
		}
	}
	private void retryWithSms(PendingRequest pendingRequest, int errorCode) {
		final PendingRequest request;
		// A null pendingRequest means a first call from onResponse or onError. The stored request
		// is read before being removed, then the listener is dropped. Calls from the RetryDialog
		// pass the saved request instead and skip this cleanup.
		if (pendingRequest == null) {
			request = PendingRequestStore.getInstance().get(this.requestId);
		} else {
			request = pendingRequest;
		}
		if (pendingRequest == null) {
			PendingRequestStore.getInstance().remove(
					this.requestId);
			ResponseListenerRegistry
					.getInstance()
					.unregister(this.requestId);
			this.requestId =0;
		}
		this.state = 1;
		setContentView(R.layout.wait_process);
		findViewById(R.id.progressBar).setVisibility(
				View.INVISIBLE);
		// Error 6 while GPRS is preferred resends at once over SMS. The stored packet bytes are
		// parsed again, the server stamp is refreshed and the new id is registered. State returns
		// to 0 so the wait view can appear.
		if (errorCode == 6
				&& Session.getInstance().getConnectionMode() == ConnectionMode.CM_PREFER_GPRS) {
			MessagePacket cache = new MessagePacket(
					request.getData(), true);
			long serverStamp = UserSession.getInstance().getServerStamp();
			BillPaymentRequest transferFundMsg = (BillPaymentRequest) cache
					.getMessages().get(0);
			transferFundMsg.setServerStamp(serverStamp);
			this.requestId = CommunicationService
					.getInstance().send(
							transferFundMsg,
							24,
							ConnectionMode.CM_SMS);
			ResponseListenerRegistry
					.getInstance()
					.register(this.requestId, this);
			state =0;
			scheduleRefresh();
		} else {
			// Otherwise the retry dialog passes its own error code back into this method with the
			// same request; cancelling the dialog ends with 1002.
			progressDialog = new RetryDialog(
					ExternPayBillStep1Ch.this,  getSupportDialogContext(),new RetryCallback() {

						@Override
						public void onRetry(int errorCode) {
							retryWithSms(request,
									errorCode);
						}
					}, new CancelCallback() {

						@Override
						public void onCancel() {
							finishWithResponseCode("1002");
						}
					});
			progressDialog.show(true);
		}
	}
	private void onPaymentSucceeded(final BillPaymentResponse response) {
		PendingRequestStore.getInstance()
				.remove(requestId);
		ResponseListenerRegistry.getInstance().unregister(requestId);
		requestId = 0;
		// The cached password is confirmed only after success, keyed by the source the server
		// echoes. A 19-character 627353 number unknown to SourceRepository loses its padding: 16
		// digits plus "000" returns to the original 16.
		if (Session.getInstance().isPasswordCacheEnabled()) {
			String srcCode = response
					.getSourceField().getValue();
			if (SourceRepository
					.getInstance()
					.find(srcCode) == null
					&& srcCode.length() == 19) {
				if (srcCode.startsWith("627353")) {
					srcCode = srcCode.substring(0, 16);
				}
			}
			AuthCache.getInstance().markValid("security", srcCode);
		}
		state=4;
		// The success message closes itself after 4 seconds or on OK; both paths go through
		// finishWithSuccess and so save the record.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				finishWithSuccess(response);

			}
		}, 4000);
		setContentView(R.layout.return_to_cando_process);
		((TextView) findViewById(R.id.return_to_cando_Process_txt))
				.setText(getString(R.string.paybill_successful)
						+ "\n" + getString(R.string.return_to_app));
		findViewById(R.id.return_to_cando_btnOK).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finishWithSuccess(response);
			
					}
				});
	}
/**
 * The record keeps the bill and payment ids from the intent and the reference code and txnRef from
 * the response, with sync status 0.
 */
private void savePaymentRecord(BillPaymentResponse response){
	BillPaymentRecord billRecord =new BillPaymentRecord();
	billRecord.setDateTime(response.getDateTime()+"");
		billRecord.setBillId(billId);
		billRecord.setPaymentId(paymentId);
		billRecord.setReferenceCode(response.getReferenceCode());
		billRecord.setTxnRef(response.getTxnRefField().getValue());
		billRecord.setSyncStatus(0);
		String srcCode =response.getSourceField().getValue();
		if(SourceRepository.getInstance().find(srcCode)==null && srcCode.length()==19 && srcCode.startsWith("627353"))
			srcCode=srcCode.substring(0, 16);
		
		billRecord.setSource(srcCode);
		// Response code 2000 is stored as an offline, pending payment; any other code reaching
		// here is stored as online and successful.
		if(response.getResponseCode()==2000){
			billRecord.setChannel(PaymentChannel.offline);
			billRecord.setStatus(PaymentStatus.PENDING);
		}else{
			billRecord.setChannel(PaymentChannel.online);
			billRecord.setStatus(PaymentStatus.SUCCESS);
		}
		BillPaymentRepository.getInstance().save(billRecord);
}
	/**
	 * Saves the record before building the result, so local history is written whichever way the
	 * success screen closes. The caller gets RESULT_OK with txnRef, billId, payId and responseCode
	 * 1000.
	 */
	private void finishWithSuccess(BillPaymentResponse transResponse) {
		savePaymentRecord(transResponse);
		Intent intent = new Intent();
		intent.putExtra("txnRef", transResponse
				.getTxnRefField().getValue());
		intent.putExtra("billId", billId);
		intent.putExtra("payId", paymentId);
		intent.putExtra("responseCode", "1000");
		setResult(RESULT_OK, intent);
		finish();
		System.exit(0);
		
	}
	
	/**
	 * Non-success exits come through here with RESULT_CANCELED and the given code: 1001 for
	 * missing ids, 1002 for cancel, timeout or unavailable service.
	 */
	final void finishWithResponseCode(String responseCode) {
		Intent intent = new Intent();
		intent.putExtra("billId", billId);
		intent.putExtra("payId", paymentId);
		intent.putExtra("responseCode", responseCode);
		setResult(RESULT_CANCELED, intent);
		finish();
		System.exit(0);
	}
	/**
	 * Shows ErrorManager's message for the response code, then cancels with 1002 after 4 seconds
	 * or on OK.
	 */
	private void showBusinessError(BillPaymentResponse response) {
		PendingRequestStore.getInstance()
				.remove(requestId);
		ResponseListenerRegistry.getInstance().unregister(
				requestId);
		requestId = 0;
		state=2;
		setContentView(R.layout.return_to_cando_process);
		((TextView) findViewById(R.id.return_to_cando_Process_txt))
				.setText(ErrorManager.getInstance()
						.getMessage(response.getResponseCode())
						+ "\n" + getString(R.string.return_to_app));
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				onCancel();
			}
		}, 4000);
		findViewById(R.id.return_to_cando_btnOK).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onCancel();
			
					}
				});
	}
	private void requestPasswordForPayment(
			BillPaymentResponse response, PendingRequest pendingRequest) {
		// Follows the same rule as retryWithSms: the stored request is looked up only when none
		// was passed, and then the outstanding id is released.
		final PendingRequest request = pendingRequest == null
				? PendingRequestStore.getInstance().get(requestId) : pendingRequest;
		if (pendingRequest == null) {
			PendingRequestStore.getInstance().remove(
					this.requestId);
			ResponseListenerRegistry
					.getInstance()
					.unregister(this.requestId);
			this.requestId =0;
		}
		state =3;
		setContentView(R.layout.wait_process);
		findViewById(R.id.progressBar).setVisibility(
				View.INVISIBLE);
		// The cached password for the echoed source is invalidated before asking again, so a
		// rejected value is not reused. Entering a new password resets state to 0 and resubmits.
		AuthCache.getInstance().invalidate(
				"security",
				response.getSourceField().getValue());
		ConfirmationDialog confirmationDialog = new ConfirmationDialog(ExternPayBillStep1Ch.this,
				response.getSourceField().getValue(), new ConfirmationDialog.PasswordListener() {
					@Override
					public void onPassword(String password) {
						state = 0;
						submitPayment(password);
					}
				}, true,contactType);
		if (contactType == 2) {
			((TextView) confirmationDialog.findView(
					R.id.getPass_txtMsg)).setText(R.string.enter_second_pass);
		}
		confirmationDialog.show(true);
	}
	@Override
	protected boolean isRootActivity() {
		return false;
	}
	
	@Override
	public void onCancel() {
		finishWithResponseCode("1002");
	}
	@Override
	public boolean onResponse(long requestId, MessagePacket response) {
		// Only a non-empty packet counts as a response. One for the current request goes to
		// onResponseReceived, and others go to the base class. An empty packet for the current
		// request starts the retry path with error code -1, which shows the retry dialog.
		if (response != null && response.getMessages() != null
				&& response.getMessages().size() > 0) {
			if (this.requestId == requestId) {
				onResponseReceived(requestId, response);
				return true;
			} else {
				return super.onResponse(requestId, response);
			}
		} else {
			if (requestId == this.requestId && this.requestId >0) {
				retryWithSms(null, -1);
			}
			return true;
		}
	}

	@Override
	public void onError(long requestId, int errorType, int errorCode){
		if ((this.requestId == requestId) && this.requestId >0) {
			// Codes 2 and 6 for the current request start a retry unless a retry dialog is already
			// showing, and code 5 shows the service-unavailable dialog. Errors for other requests
			// go to the base class.
			if (errorCode == 2 || errorCode == 6) {
				if (progressDialog == null || !progressDialog.isShowing()) {
					retryWithSms(null, errorCode);
					return;
				}
			}else if(errorCode==5)
			{
				showServiceUnavailable();
			}else if(errorCode==1)
				errorCode=6;
		}
		if (requestId != this.requestId)
			super.onError(requestId, errorType, errorCode);
	}

	/**
	 * Whether the dialog is closed by its button or cancelled, the activity ends with response
	 * code 1002.
	 */
	private void showServiceUnavailable() {
		state=5;
		final LayoutDialog errorDialog = new LayoutDialog(
				ExternPayBillStep1Ch.this,
				R.layout.error_temporary_down_dlg, new CancelCallback() {

					@Override
					public void onCancel() {
						finishWithResponseCode("1002");
					}
				});
		errorDialog.findView(R.id.btnReturn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						errorDialog.dismiss();
						finishWithResponseCode("1002");
					}
				});
		errorDialog.show();
	
	
	}
}
