/*
 * First step of a Paya or Satna money transfer. The user picks a source account from a spinner,
 * enters an amount and a 26-character Sheba (IBAN) destination, then confirms. setupViews builds
 * the screen, fills the spinner, wires the listeners and then pre-fills fields from the launching
 * intent. onResume offers a paste button when the clipboard holds a valid Sheba. On OK,
 * validateInputs gates submitTransfer, which caches the source and amount under a fresh
 * transaction sequence, sends a packet carrying the device id and destination, and hands over to
 * the Paya or Satna step-1 activity chosen by transferType; isValidSheba is the shared checksum
 * test for clipboard text and typed input.
 */
package com.lannedor.budget.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.R;
import com.lannedor.budget.manager.BankAccountManager;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.manager.ShebaManager;
import com.lannedor.budget.model.BankCard;
import com.lannedor.budget.model.RankedEntry;
import com.lannedor.budget.util.DeviceIdGenerator;
import com.lannedor.budget.util.FormatUtils;
import com.lannedor.budget.util.UiUtils;
import com.lannedor.budget.utilacts.ErrorToast;
import com.lannedor.util.DisplayUtils;
import com.lannedor.util.SpinnerManager;
import com.lannedor.net.model.MessageFactory;
import com.lannedor.net.model.Packet75;

import java.math.BigInteger;
import java.util.List;

public class PayaSatnaTransferMoneyStep0 extends BudgetBaseActivity {

	private Spinner sourceSpinner;
	private TextView ownerText;
	private Button okButton;
	private View shebaPasteButton;
	private View accountsButton;
	
	// UI Control
	private final int requestCode = 1001;
	/**
	 * Each spinner row holds display values, and its tag is the row's BankCard, which
	 * fillFromIntent, validateInputs and submitTransfer read back.
	 */
	SpinnerManager accountAdapter;
	private BankCard selectedAccount;
	
	EditText amountEdit, destAccountEdit;
	TextView descriptionText;
	/**
	 * A value of 1 routes submitTransfer to the Paya step with message type 61; any other value
	 * routes to the Satna step with type 62.
	 */
	int transferType;

	ErrorToast errorPopup;
	/**
	 * Set by submitTransfer with the grouping commas removed; fillFromIntent applies it after the
	 * intent extras.
	 */
	private String savedAmount = "";
	/**
	 * Starts as IR, so with no DestContactNum extra the destination field opens showing IR for the
	 * user to complete.
	 */
	String savedDestIban = "IR";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, new Boolean[] { true, true, true },
				getString(R.string.title_paya_satna_transfer_step0));
		this.openedClassId = 26;
		// Analytics
		String action = getIntent().getAction();
		// An empty action is skipped as well as a null one, so only real actions are logged.
		if ((action != null) && !action.equalsIgnoreCase("")) {
			sendToAnalyticsEvent("HasAction", action, "paya_satna", 0);
		}
		setupViews();
	}

	private void setupViews() {
		
		this.setContentView(R.layout.paya_satna_transfer_money_step0);
		
		sourceSpinner = (Spinner) findViewById(R.id.spnrSource);
		amountEdit = (EditText) findViewById(R.id.transfer_money_edtAmount);
		amountEdit.addTextChangedListener(new PayaSatnaAmountWatcher(this, amountEdit));
		accountsButton = findViewById(R.id.transfer_money_btnAccounts);
		okButton = (Button) findViewById(R.id.transfer_money_btnOK);
		shebaPasteButton = findViewById(R.id.btn_sheba_paste);
		destAccountEdit = (EditText) findViewById(R.id.transfer_money_edtAccountNo);
		ownerText = (TextView) findViewById(R.id.txtOtherAccountOwner);
		descriptionText = (TextView) findViewById(R.id.descriptionTV);
		/*
		 * sourceSpinner
		 */
		accountAdapter = new SpinnerManager(sourceSpinner,
				R.layout.spinner_account_row, new int[] {
						R.id.spnAccRow_contact, R.id.spnAccRow_label,
						R.id.spnAccRow_amount, R.id.spnAccRow_imgIcon,
						R.id.spnAccRow_currency });
		// Each text size converts a dimension through getFontSizeByType and back to dp; the
		// currency column starts from a different dimension than the other three.
		accountAdapter.setTextSize(R.id.spnAccRow_contact, (int) (UiUtils
				.pxToDp(getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_option)))));
		accountAdapter.setTextSize(R.id.spnAccRow_label, (int) UiUtils
				.pxToDp(getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_option))));
		accountAdapter.setTextSize(R.id.spnAccRow_amount, (int) UiUtils
				.pxToDp(getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_option))));
		accountAdapter.setTextSize(R.id.spnAccRow_currency, (int) UiUtils
				.pxToDp(getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_table3_value))));
		/*
		 * Sheba paste
		 */
		shebaPasteButton.setOnClickListener(new ShebaPasteClickListener(this));
		/*
		 * btnAccounts
		 */
		loadSourceAccounts();
		accountsButton.setOnClickListener(new ShebaAccountsClickListener(this));
		/*
		 * edtDestAccount
		 */
		destAccountEdit.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void afterTextChanged(Editable s) {
				// Runs on every edit, so the owner line follows the text whether it was typed,
				// pasted or set by code.
				PayaSatnaTransferMoneyStep0.this.updateDestOwner();
			}

		});
		/*
		 * ok
		 */
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only the first failing check is reported, and submitTransfer runs only when
				// every check passes.
				if (PayaSatnaTransferMoneyStep0.this.validateInputs()) {
					PayaSatnaTransferMoneyStep0.this.submitTransfer();
				}
			}
		});
		/*
		 * Recommendation
		 */
		findViewById(R.id.recommTitleRight).setOnClickListener(
				new PayaSatnaMoreClickListener(this));
		/*
		 * Recommendation help
		 */
		findViewById(R.id.recommHelpIbtn).setOnClickListener(
				new PayaSatnaHelpClickListener(this));
		/*
		 * Sheba
		 */
		Intent shebaIntent = new Intent("computeSheba");
		shebaIntent.putExtra("caller", "tmb");
		// The Sheba calculator button is shown only when some installed activity answers the
		// computeSheba action; otherwise it is removed from the layout.
		if (canHandleIntent(shebaIntent)) {
			ImageView recommExtraBtn = (ImageView) findViewById(R.id.recommExtraIbtn);
			recommExtraBtn.setImageResource(R.drawable.sheba);
			recommExtraBtn.setOnClickListener(new ShebaCalculatorClickListener(this, shebaIntent));

		} else {
			findViewById(R.id.recommExtraIbtn).setVisibility(View.GONE);
		}
		/*
		 * Calculator
		 */
		findViewById(R.id.calculator).setOnClickListener(new CalculatorClickListener(this));
		// ----------------------------------------------------------------------------//
		fillFromIntent();
		// fillFromIntent, just above, depends on loadSourceAccounts having already filled the
		// spinner, because it searches the spinner's tags.
		updateAccountsButton();
		// --------swipRefresh listener-------
		if (swipeRefreshLayout != null) {
			showUpdateBalanceGuide(accountAdapter);
			swipeRefreshLayout.setOnRefreshListener(new BalanceRefreshListener(this));

		}
	}

	private boolean canHandleIntent(Intent intent) {
		PackageManager pm = getPackageManager();
		// MATCH_DEFAULT_ONLY restricts matches to activities that accept the default category,
		// which are the ones an implicit startActivity could launch.
		List<ResolveInfo> activities = pm.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		return activities != null && activities.size() > 0;
	}

	private void fillFromIntent() {
		if (getIntent().hasExtra("SourceContactNum")) {
			String sourceContactNum = getIntent().getStringExtra(
					"SourceContactNum");

			Object[] tags = accountAdapter.getTags();
			if (tags != null) {
				for (int i = 0; i < tags.length; i++) {
					BankCard card = (BankCard) tags[i];
					String accountNo = (card != null ? card.getAccountNumber() + "" : "");

					if (accountNo != null && accountNo.trim().length() > 0) {
						// The match uses the raw account number text, not the formatted spinner
						// label. The first matching row is selected, and empty account numbers are
						// skipped.
						if (sourceContactNum.equals(accountNo)) {
							sourceSpinner.setSelection(i);
							break;
						}
					}
				}
			}
		}
		if (getIntent().hasExtra("Amount")) {
			amountEdit.setText(getIntent().getStringExtra("Amount"));
		}
		if (getIntent().hasExtra("DestContactNum")) {
			String destContactNum = getIntent()
					.getStringExtra("DestContactNum");
			destAccountEdit.setText(destContactNum);
		}

		// Saved values are applied after the intent extras. A non-empty saved amount overrides them,
		// and the saved destination is used only when no destination was passed.
		if (!savedAmount.equals("")) {
			amountEdit.setText(savedAmount);
		}
		if (!savedDestIban.equals("") && !getIntent().hasExtra("DestContactNum")) {
			destAccountEdit.setText(savedDestIban);
		}
	}

	private void updateAccountsButton() {
		List<RankedEntry> shebaTopList = ShebaManager.getInstance()
				.getTopShebaAccounts();
		// A null or empty top list hides the button. Only the left padding changes, so the other
		// three sides keep their layout values.
		if ((shebaTopList == null) || (shebaTopList.size() == 0)) {
			accountsButton.setVisibility(View.GONE);
			destAccountEdit.setPadding(
					(int) DisplayUtils.dpToPx(
							PayaSatnaTransferMoneyStep0.this, 8),
					destAccountEdit.getPaddingTop(),
					destAccountEdit.getPaddingRight(),
					destAccountEdit.getPaddingBottom());
		} else {
			accountsButton.setVisibility(View.VISIBLE);
			destAccountEdit.setPadding(
					(int) DisplayUtils.dpToPx(
							PayaSatnaTransferMoneyStep0.this, 60),
					destAccountEdit.getPaddingTop(),
					destAccountEdit.getPaddingRight(),
					destAccountEdit.getPaddingBottom());
		}
	}

	private void loadSourceAccounts() {
		BankCard[] accountArray = BankAccountManager.getInstance()
				.getAccountArray();
		if (accountArray != null) {
			String rial = getString(R.string.currency);
			for (BankCard acc : accountArray) {
				// A balance of -1 leaves both the amount and the currency blank. The values follow
				// the id order given to SpinnerManager: number, label, balance, icon, currency.
				accountAdapter.add(new Object[] {
						FormatUtils.formatByStyle("" + acc.getAccountNumber(), 1),
						acc.getLabel(),
						String.valueOf(acc.getBalance()).equals("-1") ? ""
								: FormatUtils.formatThousands(acc.getBalance()),
						R.drawable.tejarat_logo,
						String.valueOf(acc.getBalance()).equals("-1") ? "" : rial },
						acc);
			}
		}
	}

	final void updateDestOwner() {
		try {
			// The whole field text is the lookup key. Any exception from the lookup is swallowed,
			// which leaves the owner line as it was.
			RankedEntry shebaEntry = ShebaManager.getInstance()
					.getShebaByName(
							destAccountEdit.getText().toString());
			if (shebaEntry != null) {
				ownerText.setVisibility(View.VISIBLE);
				ownerText.setText(shebaEntry.getOwnerName());
			} else {
				ownerText.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		this.openedClassId = 26;
		if ((resultCode == RESULT_OK) && (requestCode == this.requestCode)
				&& (data.hasExtra("Shebat_Number"))) {
			destAccountEdit
					.setText("" + data
							.getStringExtra("Shebat_Number"));
			// The owner is set after setText because setText fires the destination watcher, whose
			// lookup may have hidden the owner line.
			ownerText.setVisibility(View.VISIBLE);
			ownerText.setText("" + data
					.getStringExtra("Shebat_Label"));
		}
		if (requestCode == 821100) {
			ClipboardManager clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			if ((clip.getText() != null)
					&& !clip.getText().toString().equals("")) {
				String sheba = clip
						.getText()
						.toString()
						.trim()
						.replace("-", "")
						.replace(" ", "");
				// Hyphens and spaces are stripped first. A 26-character value loses its first two
				// characters before IR is added, so both 24 digits and IR plus 24 digits end up as
				// IR plus 24 digits.
				if ((sheba.length() == 24 || sheba.length() == 26)
						&& isValidSheba(sheba)) {
					String validSheba = sheba;
					if (sheba.length() == 26) {
						validSheba = sheba.substring(2);
					}
					destAccountEdit.setText("IR" + validSheba);
				}
			}
		}
		if (requestCode == 1234
				&& resultCode == RESULT_OK && data.hasExtra("calcResult")) {
			String calculatedVal = data.getStringExtra("calcResult");
			// The calculator result replaces the amount only when it is non-empty.
			if (!calculatedVal.equalsIgnoreCase("")) {
				amountEdit.setText(calculatedVal);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	final void submitTransfer() {
		// Grouping commas are removed, e.g. 1,250,000 becomes 1250000.
		savedAmount = amountEdit.getText().toString()
				.replace(",", "");
		savedDestIban = destAccountEdit.getText().toString();
		this.selectedAccount = ((BankCard) this.accountAdapter
				.getSelectedTag());
		// Both reminders are keyed by this sequence, which is also passed to newIdRecord.
		// PayaTransferMoneyStep1Act later re-files the same two keys under a newer sequence when
		// it resends.
		long nextSeq = SequenceManager.getInstance()
				.nextTransactionSequence();
		CacheManager.getInstance()
				.addReminder("transferSourceNumber", nextSeq + "",
						this.selectedAccount.getAccountNumber() + "");
		CacheManager.getInstance().addReminder("transferAmount",
				nextSeq + "", savedAmount);

		Packet75 p75 = MessageFactory.getInstance().newIdRecord(nextSeq);
		p75.getPrimaryBlock().setValue(DeviceIdGenerator.getInstance().getDeviceId(this));

		p75.getFirst().setValue(savedDestIban);
		// The returned id travels to the next step as NotificationID.
		long id = com.lannedor.budget.communication.MessageSender.getInstance().sendMessage(
				p75, transferType == 1 ? 61 : 62);

		Intent intent = new Intent(
				this,
				transferType == 1 ? PayaTransferMoneyStep1Act.class
						: SatnaTransferMoneyStep1Act.class);
		intent.putExtra("NotificationID", id);
		intent.putExtra("IBAN", savedDestIban);
		if(getIntent().hasExtra("Description")){
			intent.putExtra("Description", getIntent().getStringExtra("Description"));
		}
		startActivity(intent);
		// This screen finishes here; the step-1 activity's goBack relaunches it with extras that
		// restore the inputs.
		finish();
	}

	final boolean validateInputs() {
		// The popup is created once and reused for later failures.
		if (this.errorPopup == null) {
			this.errorPopup = new ErrorToast("");
		}
		int[] loc = new int[2];
		boolean result = true;
		if (this.accountAdapter.getSelectedTag() == null) {
			result = false;

			this.sourceSpinner.getLocationInWindow(loc);
			this.errorPopup
					.setMessage(
							getString(R.string.validation_error_select_source_account))
					.showAt(loc[0], loc[1], Toast.LENGTH_LONG);
		} else {
			// The destination must be exactly 26 characters, e.g. IR followed by 24 digits, before
			// the amount is even checked.
			if (destAccountEdit.getText().length() != 26) {
				result = false;

				destAccountEdit.getLocationInWindow(loc);
				this.errorPopup
						.setMessage(
								getString(R.string.validation_error_sheba_number))
						.showAt(loc[0], loc[1], Toast.LENGTH_LONG);
			} else if (this.amountEdit.getText().toString().trim()
					.length() == 0) {
				result = false;

				amountEdit.getLocationInWindow(loc);
				this.amountEdit.requestFocus();
				this.errorPopup
						.setMessage(
								getString(R.string.validation_error_enter_amount))
						.showAt(loc[0], loc[1], Toast.LENGTH_LONG);
			} else if (this.destAccountEdit.getText().toString().trim()
					.length() == 0) {
				result = false;

				this.destAccountEdit.getLocationInWindow(loc);
				this.destAccountEdit.requestFocus();
				this.errorPopup
						.setMessage(
								getString(R.string.validation_error_enter_dest_account))
						.showAt(loc[0], loc[1], Toast.LENGTH_LONG);
			} else if (!isValidSheba(this.destAccountEdit
					.getText().toString())) {
				// The checksum test runs last, only after the length and amount checks have
				// passed.
				result = false;

				this.destAccountEdit.getLocationInWindow(loc);
				this.destAccountEdit.requestFocus();
				this.errorPopup
						.setMessage(
								getString(R.string.destIban_invalid_error))
						.showAt(loc[0], loc[1], Toast.LENGTH_LONG);
			}
		}
		return result;
	}

	boolean isValidSheba(String sh) {
		boolean isSheba = false;
		if (sh.length() == 26) {
			sh = sh.substring(2);
		}
		if (sh.matches("\\d+")) {
			sh = "IR" + sh;
			String numericSheba = sh.substring(4, sh.length())
					+ sh.substring(0, 4);
			numericSheba = numericSheba.replace("I", "18");
			numericSheba = numericSheba.replace("R", "27");
			BigInteger bigNumber = new BigInteger(numericSheba);
			bigNumber = bigNumber.mod(new BigInteger("97"));
			if (!bigNumber.toString().equals("1")) {

				Log.i("mbank", "false sheba");
			} else {
				Log.i("mbank", "true sheba");
				isSheba = true;
			}

		}
		return isSheba;
	}

	@Override
	protected void onResume() {
		// The paste button appears only when the trimmed clipboard text, with hyphens and spaces
		// removed, has 24 or 26 characters and passes isValidSheba. In that case the label gets
		// 40dp of left padding; otherwise it gets 5dp and the destination_sheba text.
		boolean mustShow = false;
		// check sheba clipboard
		View amountAccountLL = findViewById(R.id.transfer_money_txtDest);
		if (amountAccountLL != null) {
			if (shebaPasteButton != null) {
				ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				if ((clip.getText() != null)
						&& !clip.getText().toString().equals("")) {
					String sheba = clip
							.getText()
							.toString()
							.trim()
							.replace("-", "")
							.replace(" ", "");
					if ((sheba.length() == 24 || sheba.length() == 26)
							&& isValidSheba(sheba)) {
						shebaPasteButton.setVisibility(View.VISIBLE);
						amountAccountLL.setPadding(
								(int) DisplayUtils.dpToPx(
										PayaSatnaTransferMoneyStep0.this, 40),
								amountAccountLL.getPaddingTop(),
								amountAccountLL.getPaddingRight(),
								amountAccountLL.getPaddingBottom());
						mustShow = true;
						((TextView) findViewById(R.id.transfer_money_txtDest))
								.setText(getString(R.string.destination));
					}
				}
			}
			if (!mustShow) {
				shebaPasteButton.setVisibility(View.GONE);
				amountAccountLL.setPadding(
						(int) DisplayUtils.dpToPx(
								PayaSatnaTransferMoneyStep0.this, 5),
						amountAccountLL.getPaddingTop(),
						amountAccountLL.getPaddingRight(),
						amountAccountLL.getPaddingBottom());
				((TextView) amountAccountLL)
						.setText(getString(R.string.destination_sheba));

			}

		}
		super.onResume();

	}
}
