/*
 * Validates the bill and payment ids handed over in the launching intent, shows the bill's details
 * or an error screen, and sends the payment request. onCreate copies the intent extras into the
 * four fields, and every later step reads from these fields. If the "callingactivity" flag is set,
 * the same intent is rerouted to ExternalPayBillStep1Ch. Otherwise validateBillIds decides between
 * the details layout and the error layout. checkSecurityAndPay either reuses a cached password or
 * asks for one, and submitPayment builds the request from the fields, sends it and hands the
 * returned notification id to PayBillStep2.
 */
package com.lannedor.budget.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannedor.admob.AdView;
import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.R;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.manager.SourceManager;
import com.lannedor.budget.model.PersonInfo;
import com.lannedor.budget.util.BillHelper;
import com.lannedor.budget.util.DeviceIdGenerator;
import com.lannedor.budget.util.FormatUtils;
import com.lannedor.budget.utilacts.PasswordDialog;
import com.lannedor.net.model.MessageFactory;
import com.lannedor.net.model.PanelBlock;

public class PayBillStep1Ch extends BudgetBaseActivity {

	private String billId;
	private String paymentId;
	private String contactId;
	private int contactType;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, new Boolean[]{true, true, true}, getString(R.string.title_paybill_step1));
		openedClassId = 37;

		// A missing extra leaves -1. Only 1 and 2 select the source-specific branches in
		// submitPayment and the prompt text in checkSecurityAndPay.
		contactType = getIntent().getIntExtra("ContactType", -1);
		contactId = getIntent().getStringExtra("ContactId");
		Log.i("contact", String.valueOf(contactId));

		billId = getIntent().getStringExtra("BillId");
		paymentId = getIntent().getStringExtra("PaymentId");
		
		// For a request from another app, the same intent, with all its extras, is relaunched as
		// ExternalPayBillStep1Ch, and this activity finishes.
		if(getIntent().getBooleanExtra("callingactivity", false)){
			Intent callchbillpay = getIntent();
			callchbillpay.setClass(this, ExternalPayBillStep1Ch.class);
			// The result set there goes to the app that asked.
			callchbillpay.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
			startActivity(callchbillpay);
			finish();
		}

		final boolean isValid = validateBillIds(billId, paymentId);
		if (isValid)
			showPaymentDetails();
		else
			showErrorView();
	}

	/**
	 * Returns true only when both ids pass every check. Any null id, or an id shorter than 5
	 * characters, returns false at once.
	 */
	public static boolean validateBillIds(final String bill, final String payment) {
		boolean isValid = false;
		// The 5-character minimum keeps the substring that reads the type code in range. The type
		// code is the three characters just before the last two, so a bill ending in "09012" has
		// type "090".
		if (bill != null && payment != null && bill.length() >= 5 && payment.length() >= 5) {
			// Bills with these type codes carry no check digits and only need a length of 13
			if (bill.substring(bill.length() - 5, bill.length() - 2).equals("090") ||
				bill.substring(bill.length() - 5, bill.length() - 2).equals("091") ||
				bill.substring(bill.length() - 5, bill.length() - 2).equals("093") ||
				bill.substring(bill.length() - 5, bill.length() - 2).equals("094") ||
				bill.substring(bill.length() - 5, bill.length() - 2).equals("095")) {
				if (bill.length() != 13) return isValid;
			} else {
				// Leading zeros are stripped before the check digits are located, so "000123456"
				// is checked as "123456".
				String tempS = bill.trim();
				while (tempS.length() > 0 && tempS.charAt(0) == '0') {
					tempS = tempS.substring(1);
				}

				String tempP = payment.trim();
				while (tempP.length() > 0 && tempP.charAt(0) == '0') {
					tempP = tempP.substring(1);
				}

				if (tempS.length() < 6) return isValid;
				int cd1 = Character.digit(tempS.charAt(tempS.length() - 1), 10);
				String number1 = tempS.substring(0, tempS.length() - 1);
				// The bill's last digit must equal the check digit of all the digits before it. A
				// non-digit last character gives -1 and fails.
				if (cd1 < 0 || computeCheckDigit(number1) != cd1) return isValid;

				if (tempP.length() < 6) return isValid;
				// The payment id carries two check digits. The second-to-last digit covers the
				// payment digits before it. The last digit covers the stripped bill followed by
				// the payment id without its last digit.
				int cd2 = Character.digit(tempP.charAt(tempP.length() - 2), 10);
				String number2 = tempP.substring(0, tempP.length() - 2);
				if (cd2 < 0 || computeCheckDigit(number2) != cd2) return isValid;

				int cd3 = Character.digit(tempP.charAt(tempP.length() - 1), 10);
				String number3 = tempS + tempP.substring(0, tempP.length() - 1);
				if (cd3 < 0 || computeCheckDigit(number3) != cd3) return isValid;
			}
			isValid = true;
		}
		return isValid;
	}

	// Mod-11 check digit with weights 2..7 from the rightmost digit; -1 on non-digit input
	private static int computeCheckDigit(final String number) {
		// Stays -1 when a character fails to parse. Because the expected digit was already checked
		// to be 0 or more, such input can never match.
		int result = -1;
		try {
			int sum = 0;
			int weight = 2;
			int digit;
			// Weights run 2,3,4,5,6,7 from the rightmost digit and then wrap to 2. For "12345" the
			// sum is 5*2+4*3+3*4+2*5+1*6=50.
			for (int i = number.length() - 1; i >= 0; i--) {
				digit = Integer.parseInt(String.valueOf(number.charAt(i)));
				sum += digit * weight;
				weight++;
				if (weight > 7) weight = 2;
			}

			// For the sum of 50, 50 % 11 is 6, so the check digit is 11-6=5. Remainders of 0 and 1
			// both map to 0, which keeps the result a single digit.
			int remaining = sum % 11;
			if (remaining == 0 || remaining == 1) result = 0;
			else result = 11 - remaining;
		} catch (Exception ex) {
		}

		return result;
	}

	private void showPaymentDetails() {
		setContentView(R.layout.paybill_step1);

		TextView txtContactTitle = (TextView) findViewById(R.id.payBill_txtSource);
		// When the ContactId extra is absent, concatenating with "" passes the text "null" rather
		// than a null reference.
		final String contactName = FormatUtils.formatByStyle(contactId + "", contactType);
		txtContactTitle.setText(contactName);

		((TextView) findViewById(R.id.payBill_txtBillID)).setText(billId + "");
		((TextView) findViewById(R.id.payBill_txtPaymentID)).setText(paymentId + "");
		((TextView) findViewById(R.id.payBill_txtAmount)).setText(FormatUtils.formatThousands(parseAmount(paymentId)));
		((TextView) findViewById(R.id.payBill_txtOrgan)).setText(BillHelper.getBillName(this, billId));
		((ImageView)findViewById(R.id.billOrganIcon)).setImageResource(BillHelper.getBillIcon(billId));

		findViewById(R.id.payBill_btnOK).setOnClickListener(new PayBillStep1ConfirmListener(this));
	}

	private void showErrorView() {
		setContentView(R.layout.paybill_step1_error);
		setTitle(getString(R.string.title_paybill_step1_error));
		((TextView) findViewById(R.id.errorProcess_txtError)).setText(getString(R.string.message_invalid_bill_info));
	}

	/**
	 * Step 0 reads differently named keys ("ContactNum", "BillID", "PayID"), so these names must
	 * match what that screen expects.
	 */
	private void openStep0() {
		final Intent i = new Intent(this, PayBillStep0.class);
		i.putExtra("ContactNum", contactId + "");
		i.putExtra("BillID", billId);
		i.putExtra("PayID", paymentId);
		startActivity(i);
		finish();
	}

	@Override
	public void onBackPressed() {
		// When a full-screen ad was removed, the press is consumed and the screen stays as it is.
		if (AdView.removeFullScreenAd(this)) return;

		if (mDrawerLayout.isDrawerOpen(Gravity.END))
			mDrawerLayout.closeDrawer(Gravity.END);
		else {
			openStep0();
		}
	}

	/**
	 * Drops the last five characters of the payment id and multiplies the rest by 1000. For
	 * "1250012345" that gives 12500 * 1000 = 12500000. An id of exactly five characters gives 0,
	 * and a shorter one makes substring throw.
	 */
	private long parseAmount(final String paymentId) {
		String tempAmount = paymentId.substring(0, paymentId.length() - 5);
		if (tempAmount.equals("")) tempAmount = "0";
		return Long.parseLong(tempAmount) * 1000;
	}

	/**
	 * The cached password is used only when saving is enabled and a "security" reminder is active
	 * for this contact. Otherwise a PasswordDialog is shown, and contactType 2 changes its prompt
	 * text.
	 */
	final void checkSecurityAndPay() {
		if (AppPreferences.getInstance().isAccCardPassSave() &&
			CacheManager.getInstance().isReminderActive("security", contactId + ""))
			submitPayment(CacheManager.getInstance().getReminderValue("security", contactId + ""));
		else {
			PasswordDialog dlg = new PasswordDialog(this, contactId + "", new PayBillStep1SecurityCallback(this), false, contactType);
			if (contactType == 2)
				((TextView) dlg.findView(R.id.getPass_txtMsg)).setText(R.string.enter_second_pass);
			dlg.show();
		}
	}

	final void submitPayment(final String pass) {
		// Each request gets a fresh transaction sequence from SequenceManager.
		PanelBlock cmd = MessageFactory.getInstance().newSmallRecord(SequenceManager.getInstance().nextTransactionSequence());
		cmd.getPanelD().setValue(pass);
		cmd.getPrimaryBlock().setValue(DeviceIdGenerator.getInstance().getDeviceId(this));
		cmd.setShortCode(contactType);

		String tempContactId = contactId;
		// A 16-character contact starting with that prefix is padded to 19 characters.
		// PayBillStep2 cuts such 19-character labels back to 16 when it looks the contact up
		// again.
		if (tempContactId.startsWith("627353") && tempContactId.length() == 16)
			tempContactId += "000";

		cmd.getLabel().setValue(tempContactId);
		cmd.setStampA(Long.parseLong(billId));
		cmd.setStampB(Long.parseLong(paymentId));
		cmd.setStampC(parseAmount(paymentId));

		//add to source
		if (contactType == 1) {
			// The "paybillSourceType" reminder, keyed by the unpadded contact id, lets
			// PayBillStep2 recover the source type when the response arrives.
			CacheManager.getInstance().addReminder("paybillSourceType", contactId + "", "1");
		} else if (contactType == 2) {
			// For source type 2, the saved person's phone, email and address are added to the
			// request.
			PersonInfo person = SourceManager.getInstance().getSourceByName(contactId + "");
			cmd.getPanelA().setValue(person.getPhone());
			cmd.getPanelB().setValue(person.getEmail());
			cmd.getPanelC().setValue(person.getAddress());
			CacheManager.getInstance().addReminder("paybillSourceType", contactId + "", "2");
		}

		// The returned id is the key PayBillStep2 attaches its listener to. This activity finishes
		// so that back navigation skips it.
		final long notificationId = MessageSender.getInstance().sendRequest(cmd, 5);

		final Intent i = new Intent(this, PayBillStep2.class);
		i.putExtra("NotificationID", notificationId);
		startActivity(i);
		finish();
	}

}
