/*
 * Handles the first step of paying a bill: the user picks a source card or account from a spinner
 * and supplies a bill id and payment id. The ids are typed in, pulled from an inbox SMS, or read
 * from a 1D barcode. Every route ends in openPayBillStep1, which passes both ids plus the selected
 * contact's type and number to PayBillStep1Ch and closes this screen. The spinner is filled before
 * intent extras are applied so that a preselected contact can be found among its tags. The SMS and
 * barcode routes call validateInputs with false, so only the source selection is required for
 * them.
 */
package com.lannedor.budget.activities;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.R;
import com.lannedor.budget.manager.EntryManager;
import com.lannedor.budget.model.Contact;
import com.lannedor.budget.utilacts.ErrorToast;
import com.lannedor.budget.util.FormatUtils;
import com.lannedor.budget.util.UiUtils;
import com.lannedor.util.SpinnerManager;
import com.journeyapps.barcodescanner.CaptureActivity;

public class PayBillStep0 extends BudgetBaseActivity {

	/**
	 * These are the two selection arguments of the inbox query, one for each '?' placeholder, so a
	 * message from either sender form matches.
	 */
	public final static String[] smsSenders = new String[] { "990009", "+98990009" };
	private Spinner sourceSpinner;
	SpinnerManager accountAdapter;
	EditText billIdEdit;
	EditText paymentIdEdit;
	/**
	 * Created by whichever method first needs a popup and reused afterwards.
	 */
	private ErrorToast errorPopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, new Boolean[] { true, true, true }, getString(R.string.title_paybill_step0));
		openedClassId = 36;
		String action = getIntent().getAction();
		// Only a non-empty action is reported to analytics.
		if (action != null && !action.equalsIgnoreCase("")) {
			sendToAnalyticsEvent("HasAction", action, "payBillStep0", 0);
		}
		setContentView(R.layout.paybill_step0);
		bindViews();
	}

	private void bindViews() {
		billIdEdit = (EditText) findViewById(R.id.payBill_edtBillID);
		paymentIdEdit = (EditText) findViewById(R.id.payBill_edtPaymentID);
		Button submitBtn = (Button) findViewById(R.id.payBill_btnOK);
		// setupSpinner must run before prefillFromIntent, which reads the adapter's tags to
		// preselect a contact.
		setupSpinner();
		submitBtn.setOnClickListener(new PayBillSubmitListener(this));
		findViewById(R.id.btnSMS).setOnClickListener(new PayBySmsListener(this));
		findViewById(R.id.btnBarcode).setOnClickListener(new BarcodeScanListener(this));
		findViewById(R.id.recommTitleRight).setOnClickListener(new MoreMenuListener(this));
		findViewById(R.id.recommHelpIbtn).setOnClickListener(new HelpMenuListener(this));
		prefillFromIntent();
	}

	private void prefillFromIntent() {
		// ContactNum selects the first spinner row whose contact matches: type 1 compares the
		// card's account number as text, type 2 compares the person's number. For example, "1234"
		// matches a type-1 row with account number 1234. With no match, the selection made in
		// setupSpinner stays.
		if (getIntent().hasExtra("ContactNum")) {
			String id = getIntent().getStringExtra("ContactNum");
			Object[] tags = accountAdapter.getTags();
			if (tags != null) {
				for (int t = 0; t < tags.length; t++) {
					Contact c = (Contact) tags[t];
					if (c.getContactType() == 1) {
						if (id.equals(c.getCard().getAccountNumber() + "")) {
							sourceSpinner.setSelection(t);
							break;
						}
					} else if (c.getContactType() == 2) {
						if (id.equals(c.getPerson().getNumber())) {
							sourceSpinner.setSelection(t);
							break;
						}
					}
				}
			}
		}
		if (getIntent().hasExtra("BillID")) {
			String billId = getIntent().getStringExtra("BillID");
			billIdEdit.setText(billId);
		}
		if (getIntent().hasExtra("PayID")) {
			String payID = getIntent().getStringExtra("PayID");
			paymentIdEdit.setText(payID);
		}
	}

	private void setupSpinner() {
		sourceSpinner = (Spinner) findViewById(R.id.spnrSource);
		// Each row binds five values to these view ids in the same order: number, label, balance,
		// icon and currency.
		accountAdapter = new SpinnerManager(sourceSpinner, R.layout.spinner_account_row, new int[] { R.id.spnAccRow_contact, R.id.spnAccRow_label, R.id.spnAccRow_amount, R.id.spnAccRow_imgIcon, R.id.spnAccRow_currency });
		accountAdapter.setTextSize(R.id.spnAccRow_contact, (int) UiUtils.pxToDp(getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_option))));
		accountAdapter.setTextSize(R.id.spnAccRow_label, (int) UiUtils.pxToDp(getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_option))));
		accountAdapter.setTextSize(R.id.spnAccRow_amount, (int) UiUtils.pxToDp(getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_option))));
		accountAdapter.setTextSize(R.id.spnAccRow_currency, (int) UiUtils.pxToDp(getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_table3_value))));
		Contact[] contactList = EntryManager.getInstance().getSortedEntries();
		if (contactList != null) {
			accountAdapter.clear();
			String cr = getString(R.string.currency);
			for (int i = 0; i < contactList.length; i++) {
				// Only contact types 1 and 2 get a row, so tag indices line up with spinner
				// positions. Each row's tag is the Contact itself, which getSelectedTag returns
				// later.
				if (contactList[i].getContactType() == 1) {
					long bal = contactList[i].getCard().getBalance();
					// A balance of -1 leaves both the balance and the currency blank instead of
					// showing a number.
					accountAdapter.add(new Object[] { FormatUtils.formatByStyle(contactList[i].getCard().getAccountNumber() + "", 1), contactList[i].getCard().getLabel(), bal == -1 ? "" : FormatUtils.formatThousands(bal), R.drawable.tejarat_logo, bal == -1 ? "" : cr }, contactList[i]);
				} else if (contactList[i].getContactType() == 2) {
					long bal = contactList[i].getPerson().getBalance();
					accountAdapter.add(new Object[] { FormatUtils.formatByStyle(contactList[i].getPerson().getNumber(), 2), contactList[i].getPerson().getLabel(), bal == -1 ? "" : FormatUtils.formatThousands(bal), contactList[i].getPerson().getCardType() == 1 ? R.drawable.icon_card : R.drawable.cart_shetab, bal == -1 ? "" : cr }, contactList[i]);
				}
			}
			// Row 0 is selected only when a list was returned; with null the adapter is neither
			// cleared nor refilled.
			sourceSpinner.setSelection(0);
		}
		// Swipe-to-refresh is wired only when the base layout provides it.
		if (swipeRefreshLayout != null) {
			showUpdateBalanceGuide(accountAdapter);
			swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshListener(this));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// openedClassId is set back to this screen's value before the base handler sees the
		// result.
		openedClassId = 36;
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// 1002 is the request code startBarcodeScan uses, and the SCAN_RESULT extra holds the
			// decoded text.
			if (requestCode == 1002) {
				parseBarcode(data.getStringExtra("SCAN_RESULT"));
			}
		} else if (resultCode == 2) {
			finish();
		}
	}

	/**
	 * Expects a selected contact, which validateInputs checks. A contact of another type adds no
	 * contact extras. Finishing here keeps Back from returning to this step.
	 */
	final void openPayBillStep1(String billId, String paymentId) {
		Intent i = new Intent(this, PayBillStep1Ch.class);
		i.putExtra("BillId", billId);
		i.putExtra("PaymentId", paymentId);
		Contact o = (Contact) accountAdapter.getSelectedTag();
		if (o.getContactType() == 1) {
			i.putExtra("ContactType", 1);
			i.putExtra("ContactId", o.getCard().getAccountNumber() + "");
		} else if (o.getContactType() == 2) {
			i.putExtra("ContactType", 2);
			i.putExtra("ContactId", o.getPerson().getNumber());
		}
		startActivity(i);
		finish();
	}

	/**
	 * Checks the source selection, then the bill id, then the payment id, and stops at the first
	 * failure. That failure is shown in a popup at the view's window position. With validIds false
	 * only the source is checked.
	 */
	boolean validateInputs(boolean validIds) {
		boolean valid = false;
		if (errorPopup == null) {
			errorPopup = new ErrorToast("");
		}
		int[] loc = new int[2];
		if (accountAdapter.getSelectedTag() == null) {
			sourceSpinner.getLocationInWindow(loc);
			errorPopup.setMessage(getString(R.string.validation_error_select_source_account_card)).showAt(loc[0], loc[1], Toast.LENGTH_LONG);
		} else if (validIds && billIdEdit.getText().toString().trim().length() == 0) {
			billIdEdit.getLocationInWindow(loc);
			billIdEdit.requestFocus();
			errorPopup.setMessage(getString(R.string.validation_error_enter_bill_id)).showAt(loc[0], loc[1], Toast.LENGTH_LONG);
		} else if (validIds && paymentIdEdit.getText().toString().trim().length() == 0) {
			paymentIdEdit.getLocationInWindow(loc);
			paymentIdEdit.requestFocus();
			errorPopup.setMessage(getString(R.string.validation_error_enter_pay_id)).showAt(loc[0], loc[1], Toast.LENGTH_LONG);
		} else {
			valid = true;
		}
		return valid;
	}

	@Override
	protected boolean showAds() {
		return false;
	}

	private void showBarcodeError() {
		if (errorPopup == null) {
			errorPopup = new ErrorToast("");
		}
		errorPopup.setMessage(getString(R.string.os_version_barcode_error_msg)).show(Toast.LENGTH_LONG);
	}

	final void readBillFromInbox() {
		if (validateInputs(false)) {
			Cursor c = null;
			try {
				Uri uri = Uri.parse("content://sms/inbox");
				c = getContentResolver().query(uri, null, "address=? or address=?", smsSenders, null);
				// Only the first row the query returns is read, from either sender.
				if (c != null && c.moveToFirst()) {
					StringBuilder b = new StringBuilder();
					String sms = c.getString(c.getColumnIndex("body"));
					// labels that precede the bill id and the payment id in the SMS body
					int idx1 = sms.indexOf(b.append('ش').append(' ').append('ق').append(':').toString());
					b.delete(0, b.length());
					int idx2 = sms.indexOf(b.append('ش').append(' ').append('پ').append(':').toString());
					// Each label is four characters, so an id starts four places past its label.
					// For a body '<label1>1234' newline '<label2>5678', idx1 is 0 and the bill id
					// is substring(4, 8) = '1234'. idx2 is 9, and with no later newline the
					// payment id runs to the end: substring(13, 17) = '5678'.
					if (idx1 >= 0 && idx2 >= 0) {
						// The bill id needs a newline after it; without one, indexOf returns -1
						// and substring throws into the same catch as a missing label.
						String billId = sms.substring(idx1 + 4, sms.indexOf("\n", idx1));
						int newlineIdx = sms.indexOf("\n", idx2);
						String paymentId = sms.substring(idx2 + 4, newlineIdx > idx2 ? newlineIdx : sms.length());
						billIdEdit.setText(billId);
						paymentIdEdit.setText(paymentId);
						openPayBillStep1(billId, paymentId);
					} else {
						// A missing cursor row or a missing label is raised as an exception, so
						// every failure shows the same no-bill message.
						throw new Exception();
					}
				} else {
					throw new Exception();
				}
			} catch (Exception e) {
				if (errorPopup == null) {
					errorPopup = new ErrorToast("");
				}
				errorPopup.setMessage(getString(R.string.message_theres_no_bill_in_inbox)).show(Toast.LENGTH_LONG);
			} finally {
				// The cursor is closed on every path, including after openPayBillStep1 has started
				// the next screen.
				if (c != null) {
					c.close();
				}
			}
		}
	}

	final void startBarcodeScan() {
		// Below API 9 the scanner is not launched and an OS-version error is shown instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			if (validateInputs(false)) {
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				int w = dm.widthPixels;
				int h = dm.heightPixels;
				Intent intent = new Intent(this, CaptureActivity.class);
				intent.setAction("com.google.zxing.client.android.SCAN");
				intent.putExtra("SCAN_MODE", "ONE_D_MODE");
				// Height comes from the screen width and width from the screen height, each at
				// three quarters: a 1080x1920 display gives SCAN_HEIGHT 810 and SCAN_WIDTH 1440.
				intent.putExtra("SCAN_HEIGHT", w * 3 / 4);
				intent.putExtra("SCAN_WIDTH", h * 3 / 4);
				startActivityForResult(intent, 1002);
			}
		} else {
			showBarcodeError();
		}
	}

	private void parseBarcode(String barcodeText) {
		// Logged for every returned scan, before any parsing.
		sendToAnalyticsEvent("Paybill", "Barcode", "readSomethings", 0);
		try {
			if (barcodeText != null && barcodeText.trim().length() > 0) {
				// The first 13 characters are the bill id and the next 13 the payment id. Parsing
				// to long drops leading zeros, so '0000000012345' becomes '12345'. Text shorter
				// than 26 characters or containing non-digits throws, and the catch leaves both
				// fields unchanged.
				long billId = Long.parseLong(barcodeText.substring(0, 13));
				long paymentId = Long.parseLong(barcodeText.substring(13, 26));
				billIdEdit.setText(billId + "");
				paymentIdEdit.setText(paymentId + "");
				openPayBillStep1(billId + "", paymentId + "");
			}
		} catch (Exception e) {
		}
	}

}
