/*
 * Runs a payment that another app requests through intent extras: it checks the extras, fetches
 * merchant details over HTTP, lets the user pick one of their accounts or cards, gets a PIN, sends
 * the request, and hands a result intent back to the caller. onCreate starts the merchant lookup;
 * once merchantInfo holds a '#'-separated string, onActivityResult with request 1010 builds the
 * purchase view. confirmPayment and sendPaymentRequest send the request and store its id in
 * pendingRequestId. Notify_MessageReceive and Notify_StatusChanged match incoming events against
 * that id and route them to the success, business-error, password-error or communication-error
 * screens. Each of those screens sets resultState and clears the pending id before returning.
 */
package com.lannedor.budget.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.R;
import com.lannedor.budget.codes.ActionResult;
import com.lannedor.budget.codes.MessageCodes;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.budget.communication.MessageManager;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.manager.EntryManager;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.manager.OutboxManager;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.manager.SourceManager;
import com.lannedor.budget.export.BudgetRepository;
import com.lannedor.budget.model.Contact;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.archive.row.PaymentRow;
import com.lannedor.budget.util.DeviceIdGenerator;
import com.lannedor.budget.util.FormatUtils;
import com.lannedor.budget.util.UiUtils;
import com.lannedor.budget.utilacts.CommunicationErrorDialog;
import com.lannedor.budget.utilacts.ErrorToast;
import com.lannedor.budget.utilacts.LayoutDialog;
import com.lannedor.budget.utilacts.ContinueMessageDialog;
import com.lannedor.budget.utilacts.PasswordDialog;
import com.lannedor.budget.utilacts.WaitDialog;
import com.lannedor.c.a.message.ProtocolMessage;
import com.lannedor.net.model.CountedRecord;
import com.lannedor.net.model.ListReport;
import com.lannedor.net.model.MessageFactory;
import com.lannedor.ui.PersianButton;
import com.lannedor.util.SpinnerManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * This activity shows list of user's valid accounts and
 * let the user pays amount of given payment string using one of the accounts.
 * It uses accounts module and communication method for its job.
 */
public class Payment extends BudgetBaseActivity
{
	/**
	 * Host and path are joined in onCreate with the merchantId extra to form the merchant lookup
	 * URL, so changing either changes where merchant details are fetched.
	 */
	private static String gatewayHost = "mobilebank.bank.example:8080";
	public static String merchantPath = "/mobileSyncWeb/payment?cmd=mrch2&mId=";
	Spinner sourceSpinner;
	SpinnerManager accountAdapter; 
	private PersianButton okButton;
	/**
	 * merchantCode and allowedTypes are filled only by hasPaymentExtras, from merchantInfo; until
	 * merchantInfo is set they hold empty strings.
	 */
	private String merchantCode, merchantId, description, payRef, itemCode, appCode, allowedTypes;
	ErrorToast progressDialog;
	private Contact[] accounts;
	private long startTime;
	/**
	 * Set to 1 for a communication error, 2 for a business error, 3 for a password error, 4 for
	 * success and 5 for temporary-down; 0 until one of these happens.
	 */
	int resultState = 0;
	int passwordStep = 1;
	private int amount;
	private String selectedCardNo;
	private Contact selectedAccount;
	private int pendingOp = -1;
	long launchTime;
	/**
	 * Expected as "payee#merchant#types"; for example "P1#M2#12" gives payeeCode P1, merchantCode
	 * M2 and allowedTypes "12", which lets both account types into the list.
	 */
	String merchantInfo = null;
	private String payeeCode = "";
	/**
	 * Static and public, so the value is shared by every instance; it is set to true just before
	 * each password dialog is shown.
	 */
	public static boolean allowPayment = true;
	
	// Identifier of the pending request
	long pendingRequestId = 0;
	
	/**
	 * Holds the dialog shown when the user has no valid accounts, so it stays referenced while it
	 * is on screen.
	 */
	private ContinueMessageDialog waitDialog = null;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState, new Boolean[]{true, true, true},
				getString(R.string.purchase));
		// The same value 17 is passed to MessageSender as the request type and is set again in
		// onActivityResult.
		openedClassId = 17;
		
		String action = getIntent().getAction();
		// An analytics event is sent only when the launching intent carries a non-empty action.
		if(action != null && !action.equalsIgnoreCase("")){
			sendToAnalyticsEvent("HasAction", action, "payment", 0L);
		}
		// The merchantId extra is appended as is; if it is missing, the string "null" ends up in
		// the URL.
		String merchantUrl = "http://" + gatewayHost + merchantPath; 
		merchantId = getIntent().getStringExtra("merchantId");
		merchantUrl = merchantUrl + merchantId;

		// Get my accounts and show a message if there are none
		accounts = EntryManager.getInstance().getValidEntries();
		// With no valid accounts, nothing can pay, so only a continue dialog is shown and no
		// merchant lookup starts.
		if(accounts == null)
		{
			String waitMsg = getString(R.string.manage_accounts_adding_or_account_opening);
			waitDialog = new ContinueMessageDialog(this, waitMsg, new PaymentNoAccountListener(this));
			waitDialog.show();
			findViewById(R.id.btnCommMethod).setVisibility(View.GONE);
			findViewById(R.id.btnNotification).setVisibility(View.GONE);
			findViewById(R.id.btnBackHome).setVisibility(View.GONE);
			findViewById(R.id.btnMenu).setVisibility(View.GONE);
		}
		else
		{
			// At this point merchantInfo is still null, so this call only checks the caller's
			// extras and leaves merchantCode, payeeCode and allowedTypes empty.
			if(hasPaymentExtras())
			{
				// Get the first time of launching an application
				launchTime = System.currentTimeMillis();
				Log.i("t1", String.valueOf(launchTime));
				
				// Get merchant info from the web here
				PaymentMerchantTask task = new PaymentMerchantTask(this);
				// On API 11 and above the task runs on the thread pool, so it does not queue
				// behind other AsyncTasks on the default serial executor.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			    	task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, merchantUrl);
				else
			    	task.execute(merchantUrl);
				
				// Show wait dialog
				WaitDialog.getInstance(this).setFullScreen(true)
						.setMessage(getString(R.string.wait_getting_marketer_info)).show();
				
				findViewById(R.id.btnCommMethod).setVisibility(View.GONE);
				findViewById(R.id.btnNotification).setVisibility(View.GONE);
				findViewById(R.id.btnBackHome).setVisibility(View.GONE);
				findViewById(R.id.btnMenu).setVisibility(View.GONE);
			}
			else
				returnWithError("1003");				
		}
	}

	/**
	 * Must run only after merchantInfo is set, because hasPaymentExtras parses it into
	 * allowedTypes, which fillAccountList filters on.
	 */
	final void initPurchaseView()
	{
		// Keep the side menu locked closed
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		// View must be initialized after the result of merchant information
		if(!hasPaymentExtras())
		{
			// Code 1002 is returned when the extras turn out invalid once the view is built or
			// when the user confirms; onCreate uses 1003 for the same check.
			returnWithError("1002");
		}
		else
		{
			setContentView(R.layout.purchase_app_from_cando);
			sourceSpinner = (Spinner) findViewById(R.id.spnrSource);
			
			// Make accounts list to let the user select a payment source
			accountAdapter = new SpinnerManager(sourceSpinner, R.layout.spinner_account_row, 
					new int[]{R.id.spnAccRow_contact, R.id.spnAccRow_label, R.id.spnAccRow_amount, R.id.spnAccRow_imgIcon, R.id.spnAccRow_currency});
			accountAdapter.setTextSize(R.id.spnAccRow_contact, 
					(int) UiUtils.pxToDp(getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_option))));
			accountAdapter.setTextSize(R.id.spnAccRow_label, 
					(int) UiUtils.pxToDp(getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_option))));
			accountAdapter.setTextSize(R.id.spnAccRow_amount, 
					(int) UiUtils.pxToDp(getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_option))));
			
			accountAdapter.setTextSize(R.id.spnAccRow_currency, 
					(int) UiUtils.pxToDp(getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_table3_value))));
			
			// hasPaymentExtras returned true only if this extra exists, so this block runs
			// whenever the view is built.
			if(getIntent().hasExtra("merchantId"))
			{
				// Show payment information to the user
				String amountStr = FormatUtils.formatAmount(amount + "");
				
				final TextView txtAmount = (TextView) findViewById(R.id.purchaseApp_txtAmount_value);
				txtAmount.setText(String.valueOf(amountStr));
				final TextView txtMerchantId = (TextView) findViewById(R.id.purchaseApp_merchantId_value);
				txtMerchantId.setText(merchantCode);
				final TextView txtDesc = (TextView) findViewById(R.id.purchaseApp_desc_value);
				txtDesc.setText(description);
			}
			// Fill possible accounts that user can pay with him
			fillAccountList();

			// The selection listener is set after the list is filled and its first item is
			// selected.
			sourceSpinner.setOnItemSelectedListener(new PaymentSpinnerListener(this));
			findViewById(R.id.btnCommMethod).setVisibility(View.GONE);
			findViewById(R.id.btnNotification).setVisibility(View.GONE);
			findViewById(R.id.btnBackHome).setVisibility(View.GONE);
			findViewById(R.id.btnMenu).setVisibility(View.GONE);
			
			// Get buttons
			okButton = (PersianButton) findViewById(R.id.purchaseApp_btnOK);

			// Set onClick listener on buttons
			okButton.setOnClickListener(new PaymentSourceClickListener(this));
		}

		// This runs even after returnWithError on the invalid path, and then passes a null adapter
		// if the view was never built.
		if(swipeRefreshLayout != null)
		{
			showUpdateBalanceGuide(accountAdapter);
			swipeRefreshLayout.setOnRefreshListener(new PaymentRefreshListener(this));
		}
	}

	
	/**
	 * Re-reads every extra and re-parses merchantInfo on each call, so the fields always reflect
	 * the latest merchantInfo. A missing amount defaults to 0, which fails the check. desc, payRef
	 * and itemCode must be non-empty. appCode is read but not checked.
	 */
	protected boolean hasPaymentExtras()
	{
		boolean hasValues = false;
		if(getIntent().hasExtra("merchantId"))
		{
			amount = getIntent().getIntExtra("amount", 0);
			if(merchantInfo != null)
			{
				String[] data = merchantInfo.split("#");
				payeeCode = data[0];
				merchantCode = data[1];
				allowedTypes = data[2];
			}
			else
			{
				merchantCode = "";
				payeeCode = "";
				allowedTypes = "";
			}
			description = getIntent().getStringExtra("desc");
			payRef = getIntent().getStringExtra("payRef");
			itemCode = getIntent().getStringExtra("itemCode");
			appCode = getIntent().getStringExtra("appCode");
			
			hasValues = description != null && !description.equals("") &&
					amount != 0 && payRef != null && !payRef.equals("") &&
					itemCode != null && !itemCode.equals("");
		}
		return hasValues;
	}

	/**
	 * Checks the extras again before paying. Type 1 contacts pay with their account number and
	 * type 2 contacts with their card number. A saved PIN is used only when the saving preference
	 * is on and the cache still holds an active entry for that number; otherwise a PIN dialog is
	 * shown. Contacts of any other type do nothing.
	 */
	protected void confirmPayment()
	{
		if(hasPaymentExtras())
		{
			selectedAccount = (Contact)accountAdapter.getSelectedTag();
			// If the spinner is empty or nothing is selected, the click is ignored.
			if(selectedAccount == null)
				return;
			// When the user click on button must can be select a source account and he must entered his card pin
			if(selectedAccount.getType() == 1)
			{
				selectedCardNo = "" + selectedAccount.getAccount().getAccountNumber();
				if(AppPreferences.getInstance().isAccCardPassSave() && CacheManager.getInstance().isReminderActive("security", selectedCardNo))
				{
					sendPaymentRequest(CacheManager.getInstance().getReminderValue("security", selectedCardNo), 1);
				}
				else
				{
					PasswordDialog passDlg = new PasswordDialog(this, selectedCardNo,
						new PaymentAccountPinCallback(this), false, 1);
					allowPayment = true;
					passDlg.show();
				}
			}
			else if(selectedAccount.getType() == 2)
			{
				selectedCardNo = selectedAccount.getSource().getNumber();
				if(AppPreferences.getInstance().isAccCardPassSave() && CacheManager.getInstance().isReminderActive("security", selectedCardNo))
				{
					// A cached PIN is always sent with mode 1, even for a type 2 card, so no CVV2
					// or expiry fields are added.
					sendPaymentRequest(CacheManager.getInstance().getReminderValue("security", selectedCardNo), 1);
				}
				else
				{
					PasswordDialog passDlg = new PasswordDialog(this, selectedCardNo,
							new PaymentCardPinCallback(this), false, 2);
					// Type 2 dialogs relabel their prompt to ask for the second password, matching
					// mode 2.
					TextView txtMsg = (TextView) passDlg.findView(R.id.getPass_txtMsg);
					txtMsg.setText(R.string.enter_second_pass);
					allowPayment = true;
					passDlg.show();
				}
			}
		}
		else
			returnWithError("1002");
	}

	/**
	 * Send transfer request to server using given pin.
	 * @param pin - pin of money source card
	 * @param messageType - payment mode, 1 or 2
	 */
	protected void sendPaymentRequest(String pin, int messageType)
	{
		// Each request takes a fresh transaction sequence number and embeds the device id in its
		// primary block.
		String seq = SequenceManager.getInstance().getNextTransactionSequenceString();
		ListReport request = MessageFactory.getInstance().newSessionRecord(seq);
		request.getPrimaryBlock().setValue(DeviceIdGenerator.getInstance().getDeviceId(this)); // Add device Id

		String myAmountStr = FormatUtils.formatAmount(amount + "");


		request.getCount().setValue(String.valueOf(myAmountStr));
		
		String sourceCardNo = selectedCardNo;
		// A 16-digit number with the 627353 prefix is padded with "000" to 19 digits. The response
		// handlers strip these three zeros again before using the number as a cache key.
		if(sourceCardNo.startsWith("627353") && sourceCardNo.length() == 16)
			sourceCardNo += "000";
		
		request.getSize().setValue(sourceCardNo);
		request.getPage().setValue(payeeCode);
		request.getTotal().setValue(String.valueOf(payRef));
		request.getKind().setValue(merchantId);
		// appCode and itemCode travel together as "appCode*itemCode".
		request.getCursor().setValue((appCode + "*" + itemCode));
		request.getOffset().setValue(pin);
		// Mode 2 also sends the card's CVV2 and expiry month and year; any mode other than 1 or 2
		// leaves the items field unset.
		if(messageType == 1)
			request.getItems().setValue("1");
		else if(messageType == 2)
		{
			request.getItems().setValue("2");
			request.getLimit().setValue(selectedAccount.getSource().getCvv2());
			request.getFilter().setValue(selectedAccount.getSource().getExpireMonth());
			request.getSort().setValue(selectedAccount.getSource().getExpireYear());
		}
		
		startTime = System.currentTimeMillis();
		Log.i("start", String.valueOf(startTime/1000));
		// The 500 ms status check is posted before sending, so it is queued even if sendRequest
		// fails.
		scheduleStatusCheck();
		
		// Start transaction and waiting for result
		long msgId = MessageSender.getInstance().sendRequest(request,
				17, CommunicationMode.CM_GPRS);
		
		// Save transaction in pending request to let status check task handle errors
		pendingRequestId = msgId;
		
		// Wait for result using message status and let schedule status check
		if(msgId > 0)
			MessageManager.getInstance().attachListener(msgId, this);
	}
	
	/**
	 * Only 1, 2 or 3 are stored; any other value leaves passwordStep unchanged.
	 */
	void setPasswordStep(int state)
	{
		// Step 1: First card pin
		// Step 2: Second card pin
		// Step 3: Second card2 pin
		if(state == 1)
		{
			passwordStep = 1;
		}
		else if(state == 2)
		{
			passwordStep = 2;
		}
		else if(state == 3)
		{
			passwordStep = 3;
		}
		
	}

	/**
	 * Type 1 entries appear only if allowedTypes contains "1", and type 2 entries only if it
	 * contains "2". A balance of -1 shows an empty balance and no currency label. A type 2 icon
	 * depends on whether its card type is 1. Each row is tagged with its Contact, which
	 * confirmPayment reads back.
	 */
	private void fillAccountList()
	{
		if(accounts != null)
		{
			accountAdapter.clear();
			String currency = getString(R.string.currency);
			for(int i = 0; i < accounts.length; i++)
			{
				if(accounts[i].getType() == 1 && allowedTypes.contains("1"))
				{
					accountAdapter.add(
						new Object[]{FormatUtils.formatByStyle(
						accounts[i].getAccount().getAccountNumber()+"", 1),
						accounts[i].getAccount().getLabel(), 
						accounts[i].getAccount().getBalance() == -1 ? "" : FormatUtils.formatThousands(accounts[i].getAccount().getBalance()),
						R.drawable.tejarat_logo,
						accounts[i].getAccount().getBalance() == -1 ? "" : currency}, 
						accounts[i]);
				}
				else if(accounts[i].getType() == 2 && allowedTypes.contains("2"))
				{
					accountAdapter.add(
							new Object[]{FormatUtils.formatByStyle(
							accounts[i].getSource().getNumber(), 2),
							accounts[i].getSource().getLabel(), 
							accounts[i].getSource().getBalance() == -1 ? "" : FormatUtils.formatThousands(accounts[i].getSource().getBalance()),
							accounts[i].getSource().getCardType() == 1 ? R.drawable.icon_card : R.drawable.cart_shetab,
							accounts[i].getSource().getBalance() == -1 ? "" : currency},
							accounts[i]);
				}
			}
			// Selects the first row after the list is rebuilt.
			sourceSpinner.setSelection(0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		openedClassId = 17;
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK)
		{ 
			// Only a successful result for request 1010 builds the view, and only when
			// merchantInfo is non-empty; other OK results are ignored.
			if(requestCode == 1010)
			{
				Log.i("on result", "before init");
				if(merchantInfo != null && !merchantInfo.equals(""))
					initPurchaseView();
				else
					showMarketerError(getString(R.string.false_merchant_info));
				Log.i("on result", "after init");
			}
		}
		else if(resultCode == RESULT_CANCELED)
		{
			// Any cancelled child activity ends the payment with code 1001.
			returnWithError("1001");
		}
	}
	
	@Override
	public void onBackPressed()
	{
		// An open end-side drawer is closed first; otherwise back cancels the payment with code
		// 1001.
		if (mDrawerLayout.isDrawerOpen(Gravity.END))
		{
		    mDrawerLayout.closeDrawer(Gravity.END);
		}
		else
		{
			goBack();
		}
	}
	
	@Override
	public void goBack()
	{
		returnWithError("1001");
	}
	
	private void handleResponse(long msgId, ProtocolMessage message)
	{
		CountedRecord response = null;
		
		try
		{
			// A response that is missing its first command, has the wrong type, or fails
			// checkUpdate ends in the generic 2006 error screen. The pending request and its
			// reminder are cleared first so later events for that id are not handled again.
			response = (CountedRecord) message.getCommands().get(0);
			checkUpdate(response);
		}
		catch(Exception ex)
		{
			OutboxManager.getInstance().deleteReminderAt(pendingRequestId);
			
			// Delete pending request because of incomplete response
			MessageManager.getInstance().removeMessage(pendingRequestId);
			pendingRequestId = 0;
			
			setContentView(R.layout.error_process);
			TextView txtError = (TextView) findViewById(R.id.errorProcess_txtError);
			txtError.setText(MessageCodes.getInstance().getDescription(2006));
			return;
		}

		// Common header is business error
		if(MessageCodes.getInstance().getAction(response.getLengthA()) == ActionResult.ACTION_ERROR_PASSWORD)
			handlePasswordError(response, null);
		else if(MessageCodes.getInstance().getAction(response.getLengthA()) == ActionResult.ACTION_ERROR_BUSINESS)
			handleBusinessError(response);
		else if(MessageCodes.getInstance().getAction(response.getLengthA()) == ActionResult.ACTION_SUCCESS)
			handleSuccess(response);
	}
	
	private void handleSuccess(CountedRecord message)
	{
		// Delete reminder if necessary
		OutboxManager.getInstance().deleteReminderAt(pendingRequestId);
		
		// Delete pending request
		MessageManager.getInstance().removeMessage(pendingRequestId);
		pendingRequestId = 0;

		// Transaction was successful
		resultState = 4;
		
		// Update the saved pin entry of the used card
		if(AppPreferences.getInstance().isAccCardPassSave())
		{
			String encryptedCard = message.getData().getValue();
			// Undoes the padding from sendPaymentRequest: a 19-character value with the 627353
			// prefix and "000" suffix is cut back to its first 16 characters, so the cache key
			// matches the one used when sending.
			if(encryptedCard.length() == 19 && encryptedCard.startsWith("627353") && encryptedCard.endsWith("000"))
				encryptedCard = encryptedCard.substring(0, 16);
			CacheManager.getInstance().markReminderDone("security", encryptedCard);
		}
		
		// The runnable fires after 4 seconds and the button below gets a listener built from the
		// same message, so the user can act before the delay ends.
		new Handler().postDelayed(new PaymentItemRunnable(this, message), 4000);
		
		setContentView(R.layout.return_to_ext_app_process);
		TextView txtMsg = (TextView) findViewById(R.id.return_to_ext_app_Process_txt);
		txtMsg.setText(getString(R.string.purchase_successful_return));
		View btnReturn = findViewById(R.id.return_to_ext_app_btnOK);
		btnReturn.setOnClickListener(new PaymentItemClickListener(this, message));
	}
	
	private void showCommError(ScheduleWindow schedule)
	{
		// The reminder is looked up before pendingRequestId is cleared below; done in the other
		// order, the lookup would use id 0.
		ScheduleWindow foundSchedule = schedule == null
				? OutboxManager.getInstance().findReminder(pendingRequestId) : schedule;
		if(schedule == null)
		{
			OutboxManager.getInstance().deleteReminderAt(pendingRequestId);
			
			// Delete pending request
			MessageManager.getInstance().removeMessage(pendingRequestId);
			pendingRequestId = 0;
		}
		
		resultState = 1;
		setContentView(R.layout.wait_process);
		View progrBar = findViewById(R.id.progressBar);
		progrBar.setVisibility(View.INVISIBLE);
		
		// The dialog receives the found schedule so its callback can work with the saved reminder
		// after the pending request is removed.
		commErrorDlg = new CommunicationErrorDialog(this, isSMSFinal(),
				new PaymentCommCallback(this, foundSchedule),
				new PaymentCancelListener(this));
		commErrorDlg.show(false);
	}
	
	private void handleBusinessError(CountedRecord message)
	{
		// Operation was unsuccessful
		OutboxManager.getInstance().deleteReminderAt(pendingRequestId);
		
		// Delete pending request
		MessageManager.getInstance().removeMessage(pendingRequestId);
		pendingRequestId = 0;
		
		resultState = 2;
		setContentView(R.layout.return_to_ext_app_process);
		TextView txtMsg = (TextView) findViewById(R.id.return_to_ext_app_Process_txt);
		// The message text is the description for the response code followed by the
		// return-to-merchant note; the screen then acts automatically after 4 seconds.
		txtMsg.setText(MessageCodes.getInstance().getDescription(message.getLengthA()) + "\n" + getString(R.string.return_to_marketer));
		new Handler().postDelayed(new PaymentStatusRunnable(this, message), 4000);
		View btnReturn = findViewById(R.id.return_to_ext_app_btnOK);
		btnReturn.setOnClickListener(new PaymentStatusClickListener(this, message));
	}
	
	/**
	 * When schedule is null, the pending request is looked up and cleared as in showCommError. The
	 * failed card's first cached PIN entry is then removed so the bad PIN is not reused. A new PIN
	 * dialog in retry mode uses the response count as its mode, and count 2 asks for the second
	 * password.
	 */
	private void handlePasswordError(CountedRecord message, ScheduleWindow schedule)
	{
		ScheduleWindow foundSchedule = schedule == null
				? OutboxManager.getInstance().findReminder(pendingRequestId) : schedule;
		if(schedule == null)
		{
			OutboxManager.getInstance().deleteReminderAt(pendingRequestId);
			
			// Delete pending request
			MessageManager.getInstance().removeMessage(pendingRequestId);
			pendingRequestId = 0;
		}
		
		resultState = 3;
		setContentView(R.layout.wait_process);
		View progrBar = findViewById(R.id.progressBar);
		progrBar.setVisibility(View.INVISIBLE);
		
		// Show appropriate password dialog as password error occurred
		String reminderCard = message.getData().getValue();
		// The same 19-to-16 character unpadding as in handleSuccess keeps the card key consistent
		// with the cache.
		if(reminderCard.length() == 19 && reminderCard.startsWith("627353") && reminderCard.endsWith("000"))
			reminderCard = reminderCard.substring(0, 16);
		CacheManager.getInstance().removeFirstReminder("security", reminderCard);
		PasswordDialog passDlg = new PasswordDialog(this, reminderCard,
				new PaymentSecurityListener(this, foundSchedule), true, message.getCount());
		if(message.getCount() == 2) // Second pass must be shown
		{
			TextView txtMsg = (TextView) passDlg.findView(R.id.getPass_txtMsg);
			txtMsg.setText(R.string.enter_second_pass);	
		}
		allowPayment = true;
		passDlg.showDialog(true);
	}
	
	/**
	 * Post the wait task after half a second.
	 */
	final void scheduleStatusCheck()
	{
		new Handler().postDelayed(new PaymentWaitRunnable(this), 500);
	}

	/**
	 * Returns true for a response to the pending request, whether it had commands or not; other
	 * ids go to the base handler. A response with no commands for the pending id shows the
	 * communication error.
	 */
	@Override
	public boolean Notify_MessageReceive(long msgId, ProtocolMessage response)
	{
		boolean handled = true;
		// This object because of inheriting from BaseActivity receives all notifications from messaging module
		if(response != null && response.getCommands() != null && response.getCommands().size() > 0)
		{
			if(pendingRequestId == msgId)
			{
				// When response is received for this operation and handled
				handleResponse(msgId, response);
			}
			else
			{
				// For another operation call default handler
				handled = super.Notify_MessageReceive(msgId, response);
			}
		}
		else if(msgId == pendingRequestId && pendingRequestId > 0)
		{
			// On incomplete response
			showCommError(null);
		}
		return handled;
	}

	@Override
	public void Notify_StatusChanged(long msgId, int prevStatus, int status)
	{
		// This object because of inheriting from BaseActivity receives all notifications from messaging module
		if(pendingRequestId == msgId && pendingRequestId > 0)
		{
			// Status 2 or 6 shows the communication error only if its dialog is not already
			// showing, so repeated statuses do not stack dialogs.
			if((status == 2 || status == 6) &&
					(commErrorDlg == null || !commErrorDlg.isShowing()))			
			{
				showCommError(null);
				return;
			}
			else if(status == 5)
			{
				showTemporaryDownError();
			}
			else if(status == 1)
			{
				status = 6;
			}
				
		}
		// Statuses for the pending request never reach the base handler; only other ids are passed
		// on.
		if(msgId != pendingRequestId)
		{
			super.Notify_StatusChanged(msgId, prevStatus, status);
		}
	}

	private void showTemporaryDownError()
	{
		resultState = 5;
		LayoutDialog dlg = new LayoutDialog(this, R.layout.error_temporary_down_dlg, new PaymentDialogListener(this));
		dlg.findView(R.id.btnReturn).setOnClickListener(new PaymentErrorClickListener(this, dlg));
		dlg.show();
	}
	
	/**
	 * The archive row is written before setResult and finish. If this is the last counted
	 * instance, System.exit ends the whole process right after finishing.
	 */
	void returnWithSuccess(CountedRecord record)
	{
		Intent i = new Intent();
		i.putExtra("txnRef", record.getMeta().getValue());
		i.putExtra("payRef", record.getTail().getValue());
		i.putExtra("itemCode", itemCode);
		i.putExtra("appCode", appCode);
		// Response code "1000" marks success; the error path uses "1001", "1002" or "1003".
		i.putExtra("responseCode", "1000");
		
		// Insert action into archive
		archivePayment(record);
		
		setResult(RESULT_OK, i);
		finish();

		if (InstanceCount <= 1)
			System.exit(0);
	}
	
	/**
	 * payRef, itemCode and appCode may be null here if the extras were missing; they are echoed
	 * back as read.
	 */
	void returnWithError(String code)
	{
		Intent i = new Intent();
		i.putExtra("payRef", payRef);
		i.putExtra("itemCode", itemCode);
		i.putExtra("appCode", appCode);
		i.putExtra("responseCode", code);
		setResult(RESULT_CANCELED, i);
		finish();

		if (InstanceCount <= 1)
			System.exit(0);
	}
	
	private void archivePayment(CountedRecord message)
	{
		PaymentRow paymentRow = new PaymentRow();
		// formatDate is split at character 8: the first 8 characters become the date and the rest
		// the time.
		paymentRow.setDate(message.formatDate().substring(0, 8));
		// Strip the padding of cards that are not among my sources
		String cardNo = message.getData().getValue();
		
		// The padded 19-digit form is kept when that exact number is a known source; otherwise it
		// is cut back to 16 digits.
		if(SourceManager.getInstance().getSourceByName(cardNo) == null && cardNo.length() == 19 && cardNo.startsWith("627353"))
			cardNo = cardNo.substring(0, 16);
		paymentRow.setCardNo(cardNo);
		paymentRow.setTime(message.formatDate().substring(8));
		paymentRow.setAmount(message.getStart() + "");
		paymentRow.setTxnRef(message.getMeta().getValue());
		paymentRow.setPayRef(message.getTail().getValue());
		// The description combines the merchant code, a localized "on behalf of" word and the
		// caller's description.
		paymentRow.setDescription(merchantCode + " " + getString(R.string.behalf) + " " + description);
		paymentRow.setType(0);
		BudgetRepository.getInstance().insert(paymentRow);
	}
	
	@Override
	protected boolean showAds()
	{
		return false;
	};
	
	@Override
	protected boolean canShowMainMenu()
	{
		return false;
	};
	
	@Override
	protected boolean isMenuButtonVisible()
	{
		return false;	// To hide "Menu" icon on toolbar
	}

	/**
	 * Only HTTP(S) URLs are accepted. A 200 response returns the open input stream; any other
	 * status disconnects and returns null, so callers must check for null. Any failure while
	 * connecting is logged and rethrown as a plain IOException.
	 */
	InputStream openStream(String url) throws IOException
	{
		InputStream ret = null;
	    URLConnection conn = new URL(url).openConnection();
	    if (!(conn instanceof HttpURLConnection))
	    	throw new IOException("Not an HTTP connection");

	    try
	    {
	    	HttpURLConnection httpConn = (HttpURLConnection) conn;
	    	httpConn.setAllowUserInteraction(false);
	    	httpConn.setInstanceFollowRedirects(true);
	    	httpConn.setRequestMethod("GET");
	    	httpConn.connect();
	        int code = httpConn.getResponseCode();
	        if (code == HttpURLConnection.HTTP_OK)
	        	ret = httpConn.getInputStream();
	        else
	        	httpConn.disconnect();
	    }
	    catch (Exception ex)
	    {
	    	((HttpURLConnection) conn).disconnect();
	    	Log.d("Networking",  String.valueOf(ex.getLocalizedMessage()));
	    	throw new IOException("Error connecting");
	    }
	    return ret;
	}
	
	/**
	 * Shows the error with a return-to-merchant note. PaymentRetryRunnable fires after 4 seconds
	 * unless the button's listener acts first.
	 */
	public void showMarketerError(String message)
	{
		setContentView(R.layout.return_to_ext_app_process);
		TextView txtMsg = (TextView) findViewById(R.id.return_to_ext_app_Process_txt);
		txtMsg.setText(message + "\n" + getString(R.string.return_to_marketer));
		
		// Handler waits for 4 sec then runs the return task
		new Handler().postDelayed(new PaymentRetryRunnable(this), 4000);
		View btnReturn = findViewById(R.id.return_to_ext_app_btnOK);
		btnReturn.setOnClickListener(new PaymentRetryClickListener(this));
	}
}
