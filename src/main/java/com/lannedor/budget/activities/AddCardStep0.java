package com.lannedor.budget.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.R;
import com.lannedor.budget.activities.accounts.ManageAccounts;
import com.lannedor.budget.manager.SourceManager;
import com.lannedor.budget.model.PersonInfo;
import com.lannedor.budget.model.ValidationState;
import com.lannedor.budget.util.CardBankInfo;
import com.lannedor.budget.utilacts.ErrorToast;
import com.lannedor.ui.NumberPicker;
import com.lannedor.budget.util.DateUtils;

/**
 * Add a card, or edit the card whose number comes in "editCard". The number is typed in four
 * groups (the last one holds 4 or 7 digits); saving is done by CardSaveClickListener, which sends
 * the card for validation and opens AddCardStep1.
 */
public class AddCardStep0 extends BudgetBaseActivity {

	EditText cardNoPart1, cardNoPart2, cardNoPart3, cardNoPart4;
	EditText titleInput;
	EditText cvv2Input;
	TextView expireDateView;
	View pasteButton;
	Dialog datePickerDialog;

	String expireYear = "";
	String expireMonth = "";
	String savedCardNumber = "";

	/** The card being edited; null for a new card. */
	PersonInfo cardRecord;
	boolean isNewCard = true;

	/** The title last filled in from the card's bank, so a typed title is never overwritten. */
	private String autoTitle = "";
	private ErrorToast errorPopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, new Boolean[] { true, true, true },
				getString(R.string.title_add_card));
		this.openedClassId = 30;
		setContentView(R.layout.add_card_step0);

		cardNoPart1 = (EditText) findViewById(R.id.addCard_edtCardNo1);
		cardNoPart2 = (EditText) findViewById(R.id.addCard_edtCardNo2);
		cardNoPart3 = (EditText) findViewById(R.id.addCard_edtCardNo3);
		cardNoPart4 = (EditText) findViewById(R.id.addCard_edtCardNo4);
		titleInput = (EditText) findViewById(R.id.addCard_edtTitle);
		cvv2Input = (EditText) findViewById(R.id.addCard_edtCvv2);
		expireDateView = (TextView) findViewById(R.id.addCard_txtExpireDate);
		pasteButton = findViewById(R.id.addCard_btnPaste);

		cardNoPart1.addTextChangedListener(new AddCardCardNumberWatcher(this));
		cardNoPart2.addTextChangedListener(new AddCardStep0NumberWatcher(this));
		cardNoPart3.addTextChangedListener(new AddCardStep0ThirdPartWatcher(this));
		cardNoPart4.addTextChangedListener(new AddCardStep0FontWatcher(this));
		pasteButton.setOnClickListener(new PasteCardNumberListener(this));
		findViewById(R.id.addCard_btnSave).setOnClickListener(new CardSaveClickListener(this));
		findViewById(R.id.addCard_btnCancel).setOnClickListener(new AddCardCancelClickListener(this));

		// The picker holds the year minus 1300 and the month, as the card shows them.
		datePickerDialog = new Dialog(this);
		datePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		datePickerDialog.setContentView(R.layout.date_picker_card);
		((NumberPicker) datePickerDialog.findViewById(R.id.npYear)).setCurrent(DateUtils.getYear() - 1300);
		((NumberPicker) datePickerDialog.findViewById(R.id.npMonth)).setCurrent(DateUtils.getMonth());
		datePickerDialog.findViewById(R.id.btnOK).setOnClickListener(new AddCardDateListener(this));
		expireDateView.setOnClickListener(new AddCardStep0ShowDialogClickListener(this));

		String editCard = getIntent().getStringExtra("editCard");
		if (editCard != null) {
			cardRecord = SourceManager.getInstance().getSourceByName(editCard);
			isNewCard = cardRecord == null;
		}
		if (!isNewCard)
			fillFromCard();
	}

	/** Only cards not yet validated may change their number. */
	private void fillFromCard() {
		String number = cardRecord.getLastName();
		if (number != null && number.length() >= 16) {
			cardNoPart1.setText(number.substring(0, 4));
			cardNoPart2.setText(number.substring(4, 8));
			cardNoPart3.setText(number.substring(8, 12));
			cardNoPart4.setText(number.substring(12));
		}
		titleInput.setText(cardRecord.getFirstName());
		autoTitle = "";
		cvv2Input.setText(cardRecord.getPhone());
		expireYear = cardRecord.getEmail() == null ? "" : cardRecord.getEmail();
		expireMonth = cardRecord.getAddress() == null ? "" : cardRecord.getAddress();
		if (expireYear.length() > 0 || expireMonth.length() > 0)
			expireDateView.setText(expireYear + " / " + expireMonth);
		boolean numberEditable = cardRecord.getStateCode() == ValidationState.invalid.ordinal()
				|| cardRecord.getStateCode() == ValidationState.unknown.ordinal();
		cardNoPart1.setEnabled(numberEditable);
		cardNoPart2.setEnabled(numberEditable);
		cardNoPart3.setEnabled(numberEditable);
		cardNoPart4.setEnabled(numberEditable);
		if (!numberEditable)
			pasteButton.setVisibility(View.GONE);
	}

	/** Puts the bank name in the title while the title is empty or still the one filled in before. */
	final void fillTitleFromBin() {
		String bin = cardNoPart1.getText().toString() + cardNoPart2.getText().toString();
		if (bin.length() < 6)
			return;
		String title = titleInput.getText().toString();
		if (title.length() != 0 && !title.equals(autoTitle))
			return;
		String bankName = CardBankInfo.getInstance().getBankName(normalizeDigits(bin), this);
		if (bankName != null) {
			autoTitle = bankName;
			titleInput.setText(bankName);
		}
	}

	/** Persian and Arabic-Indic digits become 0-9; everything else is kept. */
	final String normalizeDigits(String text) {
		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c >= '\u06F0' && c <= '\u06F9')
				c = (char) ('0' + (c - '\u06F0'));
			else if (c >= '\u0660' && c <= '\u0669')
				c = (char) ('0' + (c - '\u0660'));
			out.append(c);
		}
		return out.toString();
	}

	final boolean isDigits(String text) {
		return text != null && text.matches("[0-9]+");
	}

	/** Number (16 or 19 digits), title, then CVV2 when given; the first failure is shown. */
	final boolean validateInputs() {
		if (errorPopup == null)
			errorPopup = new ErrorToast("");
		String number = normalizeDigits(cardNoPart1.getText().toString() + cardNoPart2.getText().toString()
				+ cardNoPart3.getText().toString() + cardNoPart4.getText().toString());
		String cvv2 = normalizeDigits(cvv2Input.getText().toString().trim());
		View failed = null;
		int message = 0;
		if (!isDigits(number) || (number.length() != 16 && number.length() != 19)) {
			failed = cardNoPart1;
			message = R.string.validation_error_card_number;
		} else if (titleInput.getText().toString().trim().length() == 0) {
			failed = titleInput;
			message = R.string.validation_error_card_title;
		} else if (cvv2.length() != 0 && (!isDigits(cvv2) || cvv2.length() < 3 || cvv2.length() > 4)) {
			failed = cvv2Input;
			message = R.string.validation_error_cvv2;
		}
		if (failed == null)
			return true;
		int[] loc = new int[2];
		failed.getLocationInWindow(loc);
		failed.requestFocus();
		errorPopup.setMessage(getString(message)).showAt(loc[0], loc[1], Toast.LENGTH_LONG);
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The paste button is offered only while the clipboard holds a 16 or 19 digit number.
		boolean show = false;
		if (isNewCard || cardNoPart1.isEnabled()) {
			ClipboardManager clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			if (clip != null && clip.getText() != null) {
				String number = normalizeDigits(clip.getText().toString().trim().replace("-", "").replace(" ", ""));
				show = isDigits(number) && (number.length() == 16 || number.length() == 19);
			}
		}
		pasteButton.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@Override
	public void goBack() {
		startActivity(new Intent(this, ManageAccounts.class));
		finish();
	}
}
