/*
 * Saves a new destination entry, or renames an existing one, for the number and label passed in
 * the launching intent. It usually finishes at once with a result code rather than showing a
 * screen. onCreate reads the extras and looks up an entry stored under the number, then applySave
 * takes one of three paths: create a new account or card entry, rename the stored one, or show a
 * yes/no prompt when the label is already in use. The prompt's listeners finish the save or rename
 * later and read the same label, number and contactType fields as the activity.
 */
package com.lannedor.budget.utilacts;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.R;
import com.lannedor.budget.manager.AccountOwnerManager;
import com.lannedor.budget.manager.ShebaManager;
import com.lannedor.budget.model.ArchiveItem;
import com.lannedor.budget.model.RankedEntry;
import com.lannedor.budget.model.TransferTarget;

public class SaveAccountAct extends BudgetBaseActivity {

	/**
	 * Entry already stored under the incoming number, or null when the number is new; this decides
	 * between creating and renaming.
	 */
	private RankedEntry account = null;
	/**
	 * 1 saves through saveNewAccount and 2 through saveNewCard; it stays -1 when the extra is
	 * missing.
	 */
	int contactType = -1;
	String recommendedLabel = "";
	String label = "";
	private String number = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState, new Boolean[] { true, true, false },
				getString(R.string.title_save_account));
		openedClassId = 43;

		contactType = getIntent().getIntExtra("ContactType", -1);
		recommendedLabel = getIntent().getStringExtra("recommendedLabel");
		label = getIntent().getStringExtra("Label");
		number = getIntent().getStringExtra("Number");
		// The lookup must run before applySave, which branches on whether this is null.
		account = ShebaManager.getInstance().getShebaByName(number);

		applySave();

	}

	/**
	 * No layout is set unless the label conflicts, so without a conflict the activity finishes
	 * before anything is drawn.
	 */
	private void applySave() {
		if (account == null) {

			// A missing extra becomes "", which counts as no conflict, so the save goes ahead with
			// an empty label.
			if (label == null)
				label = "";
			ArchiveItem existing = AccountOwnerManager.getInstance()
					.findAccountByName(label);

			if (label.equalsIgnoreCase("") || existing == null) {
				// Any other contactType saves nothing and leaves the activity open with no layout.
				if (contactType == 1)
					saveNewAccount();
				else if (contactType == 2)
					saveNewCard();
			} else {
				// The label is already taken: ask the user before saving
				setContentView(R.layout.save_account);
				if (contactType == 1) {
					((TextView) findViewById(R.id.saveAccount_txtMsg))
							.setText(R.string.accountNameExist);
				} else if (contactType == 2) {
					((TextView) findViewById(R.id.saveAccount_txtMsg))
							.setText(R.string.cardNameExist);
				}

				// Declining here reports RESULT_CANCELED explicitly, unlike the No button on the
				// rename prompt.
				findViewById(R.id.saveAccount_btnNo).setOnClickListener(
						new SaveAccountCancelListener());

				// Yes saves under the duplicate label anyway.
				findViewById(R.id.saveAccount_btnYes).setOnClickListener(
						new AddNameClickListener());

			}

		} else {
			// The stored entry's weight is used as the account id to fetch its current title.
			ArchiveItem acc = AccountOwnerManager.getInstance().getAccount(
					account.getWeight());
			// A title equal to the label, ignoring case, leaves nothing to rename, so the caller
			// gets RESULT_CANCELED; a null label never matches here and is defaulted below.
			if (acc.getTitle().equalsIgnoreCase(label)) {
				setResult(RESULT_CANCELED);
				finish();
			} else {
				if (label == null)
					label = "";
				ArchiveItem existing = AccountOwnerManager.getInstance()
						.findAccountByName(label);

				if (label.equalsIgnoreCase("") || existing == null) {
					// Renames in place under the same id.
					AccountOwnerManager.getInstance().updateAccountName(
							acc.getId(), label);
					setResult(RESULT_OK);
					finish();
				} else {
					// The label is already taken: ask the user before renaming
					setContentView(R.layout.save_account);
					if (contactType == 1) {
						((TextView) findViewById(R.id.saveAccount_txtMsg))
								.setText(R.string.accountNameExist);
					} else if (contactType == 2) {
						((TextView) findViewById(R.id.saveAccount_txtMsg))
								.setText(R.string.cardNameExist);
					}

					// Finishes without setResult, so the caller sees Android's default
					// RESULT_CANCELED.
					findViewById(R.id.saveAccount_btnNo).setOnClickListener(
							new SaveAccountBackListener());

					findViewById(R.id.saveAccount_btnYes).setOnClickListener(
							new RenameClickListener(acc));

				}
			}
		}

	}

	/**
	 * Keeps the record fetched in applySave, so the rename after confirmation targets the same id.
	 */
	private class RenameClickListener implements OnClickListener {
		private ArchiveItem item;

		public RenameClickListener(ArchiveItem item) {
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			// Reads label from the activity field when the click happens.
			AccountOwnerManager.getInstance()
					.updateAccountName(item.getId(), label);
			setResult(RESULT_OK);
			finish();
		}

	}

	private class SaveAccountBackListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			finish();
		}
	}

	private class SaveAccountCancelListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	/**
	 * Uses the same type dispatch as the no-conflict path, so for any other type the Yes button
	 * does nothing.
	 */
	private class AddNameClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			if (contactType == 1) {
				saveNewAccount();
			} else if (contactType == 2) {
				saveNewCard();
			}

		}
	}

	/**
	 * Builds the owner record with type 1 and a new entry whose last value is one more than the
	 * current count, e.g. 3 stored entries give 4; the count is read before the add.
	 */
	final void saveNewAccount() {
		ArchiveItem item = new ArchiveItem(0, label, 1, TransferTarget.dst);
		RankedEntry info = new RankedEntry(number, label, 0, ShebaManager
				.getInstance().countShebas() + 1);
		ShebaManager.getInstance().addShebaAccount(info, item);
		setResult(RESULT_OK);
		finish();

	}

	final void saveNewCard() {
		// Same as saveNewAccount, but the owner record has type 2 for a card.
		ArchiveItem item = new ArchiveItem(0, label, 2, TransferTarget.dst);
		RankedEntry info = new RankedEntry(number, label, 0, ShebaManager
				.getInstance().countShebas() + 1);
		ShebaManager.getInstance().addShebaAccount(info, item);
		setResult(RESULT_OK);
		finish();

	}

	@Override
	public void goBack() {
		finish();
	}
}
