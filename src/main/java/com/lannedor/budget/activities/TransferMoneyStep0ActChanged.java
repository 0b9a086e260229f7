package com.lannedor.budget.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.calculator2.CalculatorActivity;
import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.R;
import com.lannedor.budget.activities.help.HelpPage;
import com.lannedor.budget.activities.help.HelpUseAct;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.manager.EntryManager;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.manager.ShebaManager;
import com.lannedor.budget.model.ArchiveEntry;
import com.lannedor.budget.model.Contact;
import com.lannedor.budget.model.TransferTarget;
import com.lannedor.budget.util.FormatUtils;
import com.lannedor.budget.util.MoneyTextWatcher;
import com.lannedor.budget.util.UiUtils;
import com.lannedor.budget.utilacts.ErrorToast;
import com.lannedor.budget.utilacts.PasswordDialog;
import com.lannedor.budget.utilacts.SelectAccountAct;
import com.lannedor.budget.util.DeviceIdGenerator;
import com.lannedor.net.model.MessageFactory;
import com.lannedor.net.model.Packet34;
import com.lannedor.net.model.Packet61;
import com.lannedor.util.SpinnerManager;

import java.util.List;

/**
 * First step of a card or account transfer: source, destination, amount and, for accounts, an
 * optional identifier. After the PIN the destination inquiry goes out with status 1 and
 * TransferMoneyStep1Act waits for its reply.
 */
public class TransferMoneyStep0ActChanged extends BudgetBaseActivity {

	private static final int REQUEST_SELECT_ACCOUNT = 1001;
	private static final int REQUEST_CALCULATOR = 1234;

	Spinner sourceSpinner;
	SpinnerManager accountAdapter;
	EditText amountField;
	EditText destinationField;
	CheckBox identityCheckBox;
	EditText identityField;
	View pasteButton;
	View accountsButton;

	/** 1 account, 2 card; set by TransferStep0SpinnerListener. */
	int contactType = 1;
	int contactId = -1;

	private ErrorToast errorPopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, new Boolean[] { true, true, true },
				getString(R.string.title_transfer_step0));
		this.openedClassId = 41;
		String action = getIntent().getAction();
		if ((action != null) && !action.equalsIgnoreCase("")) {
			sendToAnalyticsEvent("HasAction", action, "transfer", 0);
		}
		setContentView(R.layout.transfer_money_step0);

		sourceSpinner = (Spinner) findViewById(R.id.spnrSource);
		amountField = (EditText) findViewById(R.id.transfer_money_edtAmount);
		destinationField = (EditText) findViewById(R.id.transfer_money_edtAccountNo);
		identityCheckBox = (CheckBox) findViewById(R.id.transfer_money_chkIdentity);
		identityField = (EditText) findViewById(R.id.transfer_money_edtIdentity);
		pasteButton = findViewById(R.id.transfer_money_btnPaste);
		accountsButton = findViewById(R.id.transfer_money_btnAccounts);

		accountAdapter = new SpinnerManager(sourceSpinner, R.layout.spinner_account_row,
				new int[] { R.id.spnAccRow_contact, R.id.spnAccRow_label, R.id.spnAccRow_amount,
						R.id.spnAccRow_imgIcon, R.id.spnAccRow_currency });
		accountAdapter.setTextSize(R.id.spnAccRow_contact, (int) UiUtils.pxToDp(getFontSizeByType(
				getResources().getDimensionPixelSize(R.dimen.textsize1_option))));
		accountAdapter.setTextSize(R.id.spnAccRow_label, (int) UiUtils.pxToDp(getFontSizeByType(
				getResources().getDimensionPixelSize(R.dimen.textsize1_option))));
		accountAdapter.setTextSize(R.id.spnAccRow_amount, (int) UiUtils.pxToDp(getFontSizeByType(
				getResources().getDimensionPixelSize(R.dimen.textsize1_option))));
		accountAdapter.setTextSize(R.id.spnAccRow_currency, (int) UiUtils.pxToDp(getFontSizeByType(
				getResources().getDimensionPixelSize(R.dimen.textsize1_table3_value))));
		loadSources();
		sourceSpinner.setOnItemSelectedListener(new TransferStep0SpinnerListener(this));

		amountField.addTextChangedListener(new MoneyTextWatcher(amountField));
		destinationField.addTextChangedListener(new TransferStep0AmountWatcher(this));
		identityCheckBox.setOnCheckedChangeListener(TransferStep0CheckedListener.create(this));
		pasteButton.setOnClickListener(TransferStep0CancelListener.create(this));
		accountsButton.setOnClickListener(TransferStep0SubmitListener.create(this));
		findViewById(R.id.transfer_money_btnOK).setOnClickListener(TransferStep0ClearListener.create(this));
		findViewById(R.id.calculator).setOnClickListener(TransferStep0ToggleClickListener.create(this));
		findViewById(R.id.recommHelpIbtn).setOnClickListener(TransferStep0ViewClickListener.create(this));

		fillFromIntent();
		updateAccountsVisibility();
		updateDestinationHint();
		if (swipeRefreshLayout != null) {
			showUpdateBalanceGuide(accountAdapter);
			swipeRefreshLayout.setOnRefreshListener(TransferStep0RefreshListener.create(this));
		}
	}

	/** Accounts (type 1) and validated cards (type 2) become rows, each tagged with its Contact. */
	private void loadSources() {
		Contact[] items = EntryManager.getInstance().getValidEntries();
		if (items == null)
			return;
		String currency = getString(R.string.currency);
		for (Contact item : items) {
			if (item.getContactType() == 1) {
				long balance = item.getCard().getBalance();
				accountAdapter.add(new Object[] {
						FormatUtils.formatWithDashes("" + item.getCard().getAccountNumber()),
						item.getCard().getHolder(),
						balance == -1 ? "" : FormatUtils.formatThousands(balance),
						R.drawable.tejarat_logo, balance == -1 ? "" : currency }, item);
			} else if (item.getContactType() == 2) {
				accountAdapter.add(new Object[] {
						FormatUtils.formatWithDashes(item.getPerson().getLastName()),
						item.getPerson().getFirstName(), "", R.drawable.icon_card, "" }, item);
			}
		}
	}

	/** Extras come from TransferMoneyStep1Act ("edit"), the home calendar and loan notices. */
	private void fillFromIntent() {
		Intent intent = getIntent();
		if (intent.hasExtra("SourceContactNum")) {
			String source = intent.getStringExtra("SourceContactNum");
			Object[] tags = accountAdapter.getTags();
			if (tags != null && source != null) {
				for (int i = 0; i < tags.length; i++) {
					if (source.equals(sourceNumberOf((Contact) tags[i]))) {
						sourceSpinner.setSelection(i);
						break;
					}
				}
			}
		}
		if (intent.hasExtra("Amount"))
			amountField.setText(intent.getStringExtra("Amount"));
		if (intent.hasExtra("DestContactNum"))
			destinationField.setText(intent.getStringExtra("DestContactNum"));
		if (intent.hasExtra("IdentityNo") && intent.getStringExtra("IdentityNo") != null
				&& intent.getStringExtra("IdentityNo").length() > 0) {
			identityCheckBox.setChecked(true);
			identityField.setText(intent.getStringExtra("IdentityNo"));
		}
	}

	private static String sourceNumberOf(Contact contact) {
		if (contact == null)
			return "";
		return contact.getContactType() == 1 ? "" + contact.getCard().getAccountNumber()
				: contact.getPerson().getLastName();
	}

	final void setContactType(int type) {
		contactType = type;
		updateDestinationHint();
	}

	/** The saved-destinations button shows only when destinations of the current type exist. */
	final void updateAccountsVisibility() {
		List<ArchiveEntry> saved = ShebaManager.getInstance().getTransactionsByTypeAndId(contactType,
				TransferTarget.dst);
		accountsButton.setVisibility(saved == null || saved.isEmpty() ? View.GONE : View.VISIBLE);
	}

	/** The destination hint names what is expected; the paste button follows the clipboard. */
	final void updateDestinationHint() {
		destinationField.setHint(contactType == 1 ? R.string.transfer_dest_hint_account
				: R.string.transfer_dest_hint_card);
		String clip = clipboardNumber();
		pasteButton.setVisibility(clip != null && destinationField.getText().length() == 0
				? View.VISIBLE : View.GONE);
	}

	/** Digits only, 10 to 19 of them, after dashes and spaces are removed; null otherwise. */
	private String clipboardNumber() {
		ClipboardManager clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		if (clip == null || clip.getText() == null)
			return null;
		String number = clip.getText().toString().trim().replace("-", "").replace(" ", "");
		if (number.matches("\\d{10,19}"))
			return number;
		return null;
	}

	final void pasteDestination(View view) {
		String number = clipboardNumber();
		if (number != null) {
			destinationField.setText(number);
			destinationField.setSelection(destinationField.getText().length());
		}
	}

	final void updateIdentityVisibility(CompoundButton button, boolean checked) {
		identityField.setVisibility(checked ? View.VISIBLE : View.GONE);
		if (checked)
			identityField.requestFocus();
	}

	final void openSelectAccount(View view) {
		Intent intent = new Intent(this, SelectAccountAct.class);
		intent.putExtra("ContactType", contactType);
		intent.putExtra("ContactID", contactId);
		startActivityForResult(intent, REQUEST_SELECT_ACCOUNT);
	}

	final void openCalculator(View view) {
		startActivityForResult(new Intent(this, CalculatorActivity.class), REQUEST_CALCULATOR);
	}

	final void openHelp(View view) {
		sendToAnalyticsEvent("BottomBar", "help", "transfer", 0);
		Intent intent = new Intent(this, HelpUseAct.class);
		intent.putExtra("FinishOnBack", true);
		intent.putExtra("ActivePage", HelpPage.TRANSFER.ordinal());
		startActivity(intent);
	}

	final void refreshBalance() {
		getBalance(accountAdapter);
	}

	/** Validates, then takes the saved PIN of the source or asks for it. */
	final void onConfirmClick(View view) {
		if (!validateInputs())
			return;
		String source = sourceNumberOf((Contact) accountAdapter.getSelectedTag());
		if (AppPreferences.getInstance().isAccCardPassSave()
				&& CacheManager.getInstance().isReminderActive("security", source)) {
			submitTransfer(source, CacheManager.getInstance().getReminderValue("security", source));
		} else {
			PasswordDialog dialog = new PasswordDialog(this, source,
					new TransferStep0SecureListener(this), false, contactType);
			if (contactType == 2)
				((TextView) dialog.findView(R.id.getPass_txtMsg)).setText(R.string.enter_second_pass);
			dialog.show();
		}
	}

	private boolean validateInputs() {
		if (errorPopup == null)
			errorPopup = new ErrorToast("");
		int[] loc = new int[2];
		View failed = null;
		int message = 0;
		if (accountAdapter.getSelectedTag() == null) {
			failed = sourceSpinner;
			message = R.string.validation_error_select_source_account;
		} else if (destinationField.getText().toString().replace("-", "").trim().length() == 0) {
			failed = destinationField;
			message = R.string.validation_error_enter_dest_account;
		} else if (amountField.getText().toString().replace(",", "").trim().length() == 0) {
			failed = amountField;
			message = R.string.validation_error_enter_amount;
		} else if (identityCheckBox.isChecked() && identityField.getText().toString().trim().length() == 0) {
			failed = identityField;
			message = R.string.validation_error_enter_identity;
		}
		if (failed == null)
			return true;
		failed.getLocationInWindow(loc);
		failed.requestFocus();
		errorPopup.setMessage(getString(message)).showAt(loc[0], loc[1], Toast.LENGTH_LONG);
		return false;
	}

	/**
	 * Sends the destination inquiry. The transfer details are stored under the request's sequence,
	 * where TransferMoneyStep1Act and its retry helpers look them up.
	 */
	final void submitTransfer(String source, String password) {
		String amount = amountField.getText().toString().replace(",", "").trim();
		String destination = destinationField.getText().toString().replace("-", "").replace(" ", "");
		String identity = identityCheckBox.isChecked() && contactType == 1
				? identityField.getText().toString().trim() : "";
		long seq = SequenceManager.getInstance().nextTransactionSequence();
		CacheManager.getInstance().addReminder("transferSourceNumber", seq + "", source);
		CacheManager.getInstance().addReminder("transferAmount", seq + "", amount);
		CacheManager.getInstance().addReminder("transferIdentityNo", seq + "", identity);
		CacheManager.getInstance().addReminder("transferHolderNumber", seq + "", destination);

		long id;
		// Card inquiries go as Packet61 (answered by Packet62), account inquiries as Packet34
		// (answered by Packet8); TransferMoneyStep1Act tells the replies apart by their type.
		if (contactType == 2) {
			Packet61 record = MessageFactory.getInstance().newRecordFromText(seq + "");
			record.getPrimaryBlock().setValue(DeviceIdGenerator.getInstance().getDeviceId(this));
			record.getFirst().setValue(source);
			record.getSecond().setValue(destination);
			record.getThird().setValue(password);
			record.getFourth().setValue(identity);
			id = MessageSender.getInstance().sendRequest(record, 1);
		} else {
			Packet34 record = MessageFactory.getInstance().newSessionFromText(seq + "");
			record.getPrimaryBlock().setValue(DeviceIdGenerator.getInstance().getDeviceId(this));
			record.getSecondaryBlock().setValue(source);
			record.getSecond().setValue(destination);
			record.getThird().setValue(password);
			id = MessageSender.getInstance().sendRequest(record, 1);
		}

		Intent intent = new Intent(this, TransferMoneyStep1Act.class);
		intent.putExtra("NotificationID", id);
		if (getIntent().hasExtra("Description"))
			intent.putExtra("Description", getIntent().getStringExtra("Description"));
		startActivity(intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		this.openedClassId = 41;
		if (resultCode == RESULT_OK && data != null) {
			if (requestCode == REQUEST_SELECT_ACCOUNT) {
				if (data.hasExtra("Destination_Number"))
					destinationField.setText(data.getStringExtra("Destination_Number"));
				else if (data.hasExtra("Card_Number"))
					destinationField.setText(data.getStringExtra("Card_Number"));
				else if (data.hasExtra("Account_Number"))
					destinationField.setText("" + data.getLongExtra("Account_Number", 0));
			} else if (requestCode == REQUEST_CALCULATOR && data.hasExtra("calcResult")) {
				String value = data.getStringExtra("calcResult");
				if (!value.equalsIgnoreCase(""))
					amountField.setText(value);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (destinationField != null)
			updateDestinationHint();
	}
}
