/*
 * Shows a list of destinations to pick from and returns the chosen one's owner id, name and number
 * to the caller. The ContactType extra (default 1) picks the title and the managers that fill the
 * list: 1 merges saved destination entries with bank accounts, 2 merges saved destination entries
 * with card sources, and any other value closes the screen. Each row is stored with its model
 * object as a tag, and the item click listener dispatches on that object's class to build the
 * result intent. A long press opens a context menu that onCreate sets up with a single delete
 * item.
 */
package com.lannedor.budget.utilacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.R;
import com.lannedor.budget.manager.BankAccountManager;
import com.lannedor.budget.manager.ShebaManager;
import com.lannedor.budget.manager.SourceManager;
import com.lannedor.budget.model.BankCard;
import com.lannedor.budget.model.PersonInfo;
import com.lannedor.budget.model.RankedEntry;
import com.lannedor.budget.util.CardBankInfo;
import com.lannedor.budget.util.FormatUtils;
import com.lannedor.budget.util.UiUtils;
import com.lannedor.util.ListManager;

import java.util.List;

public class SelectAccountAct extends BudgetBaseActivity {

	/**
	 * Built by setupMenu before any rows are loaded, so a long press always finds it.
	 */
	ContextMenuDialog menu;
	int contactType = -1;
	/**
	 * Sequence of an item to leave out of the list; at -1 nothing is left out unless an item's
	 * sequence is -1.
	 */
	private int contactId = -1;
	private ListView listView = null;
	private View backButton;

	ListManager adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate because the title passed to it depends on the type.
		contactType = getIntent().getIntExtra("ContactType", 1);
		contactId = getIntent().getIntExtra("ContactID", -1);
		super.onCreate(savedInstanceState,
				new Boolean[] { true, true, true },
				contactType == 1 ? getResources().getString(
						R.string.title_select_account) : getResources().getString(
						R.string.title_select_card));
		openedClassId = 44;
		setContentView(R.layout.select_account);
		listView = (ListView) findViewById(R.id.select_account_lstAccounts);
		adapter = new ListManager(listView,
				R.layout.simple_spinner_row_texticon_ltr, new int[] {
						R.id.simple_spinner_row_text,
						R.id.simple_spinner_row_icon,
						R.id.simple_spinner_row_text2 });
		// The pixel dimension goes through getFontSizeByType, is converted by pxToDp and is
		// truncated to int.
		adapter.setTextSize(R.id.simple_spinner_row_text, (int) UiUtils.pxToDp(BudgetBaseActivity
				.getFontSizeByType(getResources().getDimensionPixelSize(
						R.dimen.textsize1_option))));
		adapter.setTextSize(R.id.simple_spinner_row_text2, (int) UiUtils.pxToDp(BudgetBaseActivity
				.getFontSizeByType(getResources().getDimensionPixelSize(
						R.dimen.textsize1_title2))));
		listView.setOnItemLongClickListener(new AccountLongClickListener());

		setupMenu();

		loadByContactType();

		listView.setOnItemClickListener(new AccountItemClickListener());
		backButton = findViewById(R.id.btnBackHome);
		backButton.setOnClickListener(new AccountBackClickListener());

	}

	/**
	 * Any type other than 1 or 2 finishes without setting a result, so the caller receives
	 * RESULT_CANCELED.
	 */
	final void loadByContactType() {
		switch (contactType) {
		case 1:
			loadAccounts();
			break;
		case 2:
			loadCards();
			break;
		default:
			finish();
			break;
		}
	}

	/**
	 * Saved entries come first, then accounts; clearing first keeps a reload from duplicating
	 * rows.
	 */
	private void loadAccounts() {
		List<BankCard> data = BankAccountManager.getInstance()
				.getSecondaryAccounts();
		List<RankedEntry> shebas = ShebaManager.getInstance()
				.getPrimaryShebaAccounts();
		adapter.clear();
		for (int i = 0; i < shebas.size(); i++) {
			adapter.add(
					new Object[] { shebas.get(i).getKey(),
							R.drawable.tejarat_logo, shebas.get(i).getLabel() },
					shebas.get(i));
		}
		for (int i = 0; i < data.size(); i++) {
			// Skips the account whose sequence equals the ContactID extra.
			if (data.get(i).getSequence() != contactId) {
				adapter.add(new Object[] { data.get(i).getAccountNumber(),
						R.drawable.tejarat_logo,
						data.get(i).getHolder(), },
						data.get(i));

			}
		}
	}

	private void loadCards() {
		PersonInfo[] data = SourceManager.getInstance().getSourceArray();
		List<RankedEntry> shebas = ShebaManager.getInstance()
				.getDestinationShebaAccounts();
		adapter.clear();
		if (shebas != null)
			for (int i = 0; i < shebas.size(); i++) {
				// Numbers are shown split by dashes; the icon is icon_card when
				// CardBankInfo.isShetabCard accepts the key, otherwise cart_shetab.
				adapter.add(
						new Object[] {
								FormatUtils
										.formatWithDashes(shebas.get(i).getKey()),
								CardBankInfo.isShetabCard(shebas.get(i)
										.getKey()) ? R.drawable.icon_card
										: R.drawable.cart_shetab,
								shebas.get(i).getLabel() }, shebas.get(i));
			}
		if (data != null)
			for (int i = 0; i < data.length; i++) {
				// Sources with rating 1 get icon_card; lastName is shown as the number and
				// firstName as the label, the same fields returnCard sends back.
				if (data[i].getSequence() != contactId)
					adapter.add(
							new Object[] {
									FormatUtils.formatWithDashes(data[i].getLastName()),
									data[i].getRating() == 1 ? R.drawable.icon_card
											: R.drawable.cart_shetab,
									data[i].getFirstName() }, data[i]);
			}
	}

	/**
	 * Each return method uses a different number key (Destination_Number, Account_Number,
	 * Card_Number), so the key that is present shows which kind of row was chosen.
	 */
	void returnDestinationAccount(RankedEntry entry) {
		Intent out = new Intent();
		out.putExtra("Owner_ID", entry.getWeight());
		out.putExtra("Owner_Name", entry.getLabel());
		out.putExtra("Destination_Number", entry.getKey());
		setResult(RESULT_OK, out);
		finish();
	}

	void returnAccount(BankCard account) {
		Intent out = new Intent();
		out.putExtra("Owner_ID", account.getOwnerId());
		out.putExtra("Owner_Name", account.getHolder());
		out.putExtra("Account_Number", account.getAccountNumber());
		setResult(RESULT_OK, out);
		finish();
	}

	/**
	 * Owner_ID comes from getAge and Card_Number from getLastName, the field shown as the number
	 * in loadCards.
	 */
	void returnCard(PersonInfo item) {
		Intent out = new Intent();
		out.putExtra("Owner_ID", item.getAge());
		out.putExtra("Owner_Name", item.getFirstName());
		out.putExtra("Card_Number", item.getLastName());
		setResult(RESULT_OK, out);
		finish();
	}

	private class AccountLongClickListener implements
			OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Returning true consumes the press, so the item click does not also fire and close
			// the screen.
			menu.show(position);

			return true;
		}
	}

	private class AccountBackClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			finish();
		}
	}

	private class AccountItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The tag is the model object that was passed to adapter.add for this row.
			Object value = adapter.getTag(position);
			// Saved destinations and own accounts/cards share the same list
			switch (contactType) {
			// A tag of any other class fails both checks and leaves the screen open.
			case 1:
				if (value instanceof RankedEntry)
					returnDestinationAccount((RankedEntry) value);
				else if (value instanceof BankCard)
					returnAccount((BankCard) value);
				break;
			case 2:
				if (value instanceof RankedEntry)
					returnDestinationAccount((RankedEntry) value);
				else if (value instanceof PersonInfo)
					returnCard((PersonInfo) value);
				break;
			}
		}
	}

	private void setupMenu() {
		menu = new ContextMenuDialog(this, new AccountActionCallback(this));
		// Only one action is offered: delete, with id 1.
		menu.addItem(1, R.drawable.icon_delete, getString(R.string.delete));
	}

	@Override
	public void goBack() {
		finish();
	}

}
