/*
 * Stores a default "shake" mobile charge. The user picks a source account or card, then either a
 * PIN charge (operator, amount and an optional wonderful-charge flag) or a direct top-up (an
 * 11-digit SIM number and an amount). onCreate runs setupViews, which builds the two-page pager
 * and the PIN, top-up and source panels. It then runs restoreDefaults, which reads the saved
 * preference keys back and preselects every control. Contacts are read off the main thread, and
 * each suggestion is posted back to the UI thread. Submitting validates the form, writes the def*
 * keys to default SharedPreferences, sends analytics events and leaves the screen.
 */
package com.lannedor.budget.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.lannedor.budget.BaseActivity;
import com.lannedor.budget.BudgetApplication;
import com.lannedor.budget.R;
import com.lannedor.budget.Session;
import com.lannedor.budget.activities.help.TitledPageAdapter;
import com.lannedor.budget.data.AccountManager;
import com.lannedor.budget.data.AccountRepository;
import com.lannedor.budget.data.CardCache;
import com.lannedor.budget.data.ChargeManager;
import com.lannedor.budget.data.OperatorManager;
import com.lannedor.budget.data.OwnerManager;
import com.lannedor.budget.data.SavedAccountManager;
import com.lannedor.budget.model.Account;
import com.lannedor.budget.model.AccountListItem;
import com.lannedor.budget.model.Card;
import com.lannedor.budget.model.ChargeAmount;
import com.lannedor.budget.model.OperatorInfo;
import com.lannedor.budget.model.Owner;
import com.lannedor.budget.util.AmountFormatter;
import com.lannedor.budget.util.DensityUtil;
import com.lannedor.budget.util.Helper;
import com.lannedor.budget.utilacts.ValidationTip;
import com.lannedor.widget.AccountSpinnerAdapter;
import com.lannedor.widget.DoubleLineAdapter;
import com.lannedor.widget.ViewUnits;
import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;
import java.util.List;

public class ShakeAChargeStep1 extends BaseActivity {

	private Spinner operatorSpinner;
	AccountSpinnerAdapter operatorAdapter;

	private Spinner sourceSpinner;
	AccountSpinnerAdapter sourceAdapter;

	private Spinner pinAmountSpinner;
	AccountSpinnerAdapter pinAmountAdapter;
	private Button pinOkButton;
	View pinPanel;

	private Spinner topupAmountSpinner;
	private AccountSpinnerAdapter topupAmountAdapter;
	private View recentButton;
	private View accountsSplitter;
	private Button topupOkButton;
	private View topupPanel;
	AutoCompleteTextView simCardInput;
	DoubleLineAdapter simCardAdapter;

	View nameLayout;
	TextView dispName;

	private ViewPager pager;
	private TitledPageAdapter pagerAdapter;
	/**
	 * Parallel to pagerTitles: index 0 is the top-up page and index 1 the PIN page. selectTab, the
	 * tab clicks and the restored defChargedPhoneFlag all depend on this order.
	 */
	private List<View> pagerViews = new ArrayList<View>();
	private ArrayList<String> pagerTitles = new ArrayList<String>();
	private TextView tabPinText;
	private TextView tabTopupText;

	private ValidationTip validationTip;

	/**
	 * Holds the seven amounts from ChargeManager. The operator listener and restoreDefaults filter
	 * this list to rebuild the PIN amount adapter, so it must be set before any operator selection
	 * is handled.
	 */
	List pinAmounts;
	private List savedAccounts;
	private List topupAmounts;
	Helper helper;

	/**
	 * Only startContactLoad uses this. It keeps the last loader thread so that a thread still
	 * running can be stopped before a new one starts.
	 */
	Thread contactThread;
	/**
	 * The last 11-character SIM number seen by the SIM text watcher.
	 */
	String lastSimNo = "";

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setupScreen(savedInstanceState, new Boolean[]{true, true, true},
				getString(R.string.shake_a_charge));

		// Sets the inherited activityId; onActivityResult later replaces it with 38.
		activityId = 48;
		// When the launching intent has a non-empty action, that action is sent as an analytics
		// event; a null or empty action sends nothing.
		String gesture = getIntent().getAction();
		if (gesture != null && !gesture.equalsIgnoreCase(""))
			BudgetApplication
					.getTracker()
					.send(new HitBuilders.EventBuilder().setCategory("HasAction").setAction(gesture).setLabel(
							"shakeChargeProfile").setValue(0L).build());
		setContentView(R.layout.shake_charge_step1);

		// Runs after setContentView, because setupViews looks views up in the inflated layout.
		setupViews();

		// Must follow setupViews, since it reads the adapters and spinners that setupViews creates
		// and fills.
		restoreDefaults();
	}

	/**
	 * Setups the actions for views.
	 */
	private void setupViews() {

		// Setup the ViewPager
		pager = (ViewPager) findViewById(R.id.pager);
		// Both panels are inflated without a parent and become pager pages only after
		// BaseActivity.wrapPage wraps them.
		pinPanel = LayoutInflater.from(this).inflate(
				R.layout.shake_charge_step1_pin, null);
		topupPanel = LayoutInflater.from(this).inflate(
				R.layout.shake_charge_step1_topup, null);

		// Add pages
		pagerViews.add(BaseActivity.wrapPage(topupPanel));
		// The top-up page is added first, so it is page 0 and the PIN page is page 1.
		pagerTitles.add(getString(R.string.charge_topup));
		pagerViews.add(BaseActivity.wrapPage(pinPanel));
		pagerTitles.add(getString(R.string.archive_row_header_charge));

		tabPinText = (TextView) findViewById(R.id.txtTabChargePurchasePin);
		tabTopupText = (TextView) findViewById(R.id.txtTabChargeTopup);
		pagerAdapter = new TitledPageAdapter(pagerViews, pagerTitles);
		pager.setAdapter(pagerAdapter);
		// Starts on the PIN page; restoreDefaults may switch to the top-up page if a saved flag
		// says so.
		selectTab(1);

		// When the sliding tabs are clicked it goes to exact page.
		tabPinText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				selectTab(1);
			}
		});
		tabTopupText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				selectTab(0);
			}
		});

		// Set on page change listener so that when the page changes in the
		// ViewPager, the title is remarked.
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// Keeps the tab highlight in step with swipes, not only with tab clicks.
			@Override
			public void onPageSelected(int position) {
				selectTab(position);

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

		});
		// Each setup method fills its own adapters. restoreDefaults runs after all three, because
		// it selects items in every one of them.
		setupPinPanel();
		setupTopupPanel();
		setupSourceSpinner();
	}

	/**
	 * Moves the pager and highlights the matching tab. Position 1 highlights the PIN tab; any
	 * other value highlights the top-up tab.
	 */
	private void selectTab(int position) {
		pager.setCurrentItem(position);
		if (position == 1) {
			tabPinText
					.setBackgroundResource(R.drawable.tab);
			tabTopupText.setBackgroundResource(0);
		} else {
			tabPinText.setBackgroundResource(0);
			tabTopupText
					.setBackgroundResource(R.drawable.tab);
		}
	}

	/**
	 * Sets the actions for PIN panel.
	 */
	@SuppressWarnings("deprecation")
	private void setupPinPanel() {
		pinOkButton = (Button) pinPanel
				.findViewById(R.id.pCharge_btnOK);

		operatorSpinner = (Spinner) pinPanel
				.findViewById(R.id.pCharge_spnrOperator);
		pinAmountSpinner = (Spinner) pinPanel
				.findViewById(R.id.pCharge_spnrAmount);

		// Operator rows show the operator name in R.id.text and its drawable in R.id.icon.
		operatorAdapter = new AccountSpinnerAdapter(operatorSpinner,
				R.layout.simple_spinner_row_operator, new int[] {
						R.id.text, R.id.icon });

		// The text size is the dimension in pixels, passed through BaseActivity.scaleTextSize,
		// converted to sp and truncated to int; the other adapters size their text the same way.
		operatorAdapter.setTextSize(R.id.text, (int) DensityUtil.pxToSp(BaseActivity.scaleTextSize((float) getResources()
				.getDimensionPixelSize(R.dimen.textsize1_option))));

		List<OperatorInfo> operators = OperatorManager.getInstance().getOperators();
		String lastOperator = OperatorManager.getInstance().getDefaultOperatorType();

		// With a null operator list the spinner stays empty and no default is preselected.
		if (operators != null) {
			int defCheckedChoice = -1;
			for (int index = 0; index < operators.size(); index++) {
				// Stays -1 when the type matches none of the four tested literals; the row is
				// still added with that value as its icon.
				int drawable = -1;
				if (operators.get(index).getType().equalsIgnoreCase("irancell"))
					drawable = R.drawable.operator_irancell;
				else if (operators.get(index).getType().equalsIgnoreCase("ir-mci"))
					drawable = R.drawable.operator_mci;
				else if (operators.get(index).getType().equalsIgnoreCase("rightel"))
					drawable = R.drawable.operator_rightel;
				else if (operators.get(index).getType()
						.equalsIgnoreCase("TALIYA"))
					drawable = R.drawable.operator_taliya;

				// The OperatorInfo is the item object, which is what getItem and getSelectedItem
				// later return; the Object array only fills the row views.
				operatorAdapter
						.addItem(new Object[] { operators.get(index).getName(),
								drawable }, operators.get(index));

				// The comparison ignores case. If several operators share the default type, the
				// last index wins; if none matches, the spinner keeps its initial item.
				if (operators.get(index).getType()
						.equalsIgnoreCase(lastOperator))
					defCheckedChoice = index;
			}
			if (defCheckedChoice != -1)
				operatorSpinner.setSelection(defCheckedChoice);
		}
		operatorSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(final AdapterView<?> spnr,
							final View v, final int position, final long id) {

						// The OperatorInfo stored with the row, not the row's display text.
						OperatorInfo info = (OperatorInfo) operatorAdapter.getItem(position);

						// Cleared first so that amounts from the previously selected operator do
						// not remain.
						pinAmountAdapter.clear();

						// Each amount must pass four nested checks: 500000 is kept only for two of
						// the tested types, 10000 is dropped for two others, and 1000000 is kept
						// only for one type. For a type matching none of the literals, the list
						// becomes 10000, 20000, 50000, 100000 and 200000. Each label is the
						// formatted amount, a space, then the rial string.
						for (int i = 0; i < pinAmounts.size(); i++)
							if (info.getType().equalsIgnoreCase("rightel")
									|| info.getType().equalsIgnoreCase("ir-mci")
									|| ((ChargeAmount) pinAmounts.get(i))
											.getAmount() != 500000)
								if (!info.getType().equalsIgnoreCase("rightel")
										|| ((ChargeAmount) pinAmounts.get(i))
												.getAmount() != 10000)
									if (!info.getType().equalsIgnoreCase("taliya")
											|| ((ChargeAmount) pinAmounts.get(i))
													.getAmount() != 10000)
										if (info.getType().equalsIgnoreCase("ir-mci")
												|| ((ChargeAmount) pinAmounts
														.get(i)).getAmount() != 1000000)
											pinAmountAdapter
													.addItem(new Object[] { new StringBuilder(
															String.valueOf(AmountFormatter
																	.formatAmount(((ChargeAmount) pinAmounts
																			.get(i))
																			.getAmount())))
															.append(" ")
															.append(getString(R.string.rial))
															.toString() },
															pinAmounts.get(i));

						// The wonderful-charge checkbox is shown only for operator types that
						// OperatorManager reports as having one.
						if (OperatorManager
								.getInstance().hasWonderfulCharge(info.getType()))
							pinPanel.findViewById(
									R.id.pCharge_chkIsWonderfulCharge)
									.setVisibility(View.VISIBLE);
						else
							pinPanel.findViewById(
									R.id.pCharge_chkIsWonderfulCharge)
									.setVisibility(View.GONE);
					}

					@Override
					public void onNothingSelected(final AdapterView<?> av) {
					}
				});

		// Resets the shared ChargeManager list to the seven fixed amounts before it is read below.
		fillChargeAmounts();

		// Created after the operator listener is attached. The listener relies on this adapter and
		// pinAmounts both being set before the spinner reports a selection.
		pinAmountAdapter = new AccountSpinnerAdapter(pinAmountSpinner,
				R.layout.simple_spinner_row_ltr, new int[] { R.id.simple_spinner_row_text });
		pinAmountAdapter.setTextSize(R.id.simple_spinner_row_text, (int) DensityUtil.pxToSp(BaseActivity.scaleTextSize((float) getResources()
				.getDimensionPixelSize(R.dimen.textsize1_option))));
		// The full, unfiltered list shows until the operator listener first filters it.
		pinAmounts = ChargeManager.getInstance().getAmounts();
		if (pinAmounts != null)
			for (int index = 0; index < pinAmounts.size(); index++)
				pinAmountAdapter.addItem(
						new Object[] {
								new StringBuilder(String.valueOf(AmountFormatter
										.formatAmount(((ChargeAmount) pinAmounts
												.get(index)).getAmount())))
										.append(" ").append(
												getString(R.string.rial))
										.toString() }, pinAmounts.get(index));

		pinOkButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Validation only checks that a source is selected; the operator and amount are
				// read straight from the spinners.
				if (validatePinForm())
					submitPinCharge();
			}
		});
	}

	/**
	 * Does nothing for a null view; otherwise it hides the soft keyboard attached to that view's
	 * window.
	 */
	private void hideKeyboard(AutoCompleteTextView actv) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (actv != null)
			imm.hideSoftInputFromWindow(actv.getWindowToken(), 0);
	}

	/**
	 * Sets the actions for TopUp panel.
	 */
	@SuppressLint("NewApi")
	@SuppressWarnings({ "deprecation" })
	private void setupTopupPanel() {
		topupOkButton = (Button) topupPanel
				.findViewById(R.id.pChargeTopup_btnOK);

		simCardInput = (AutoCompleteTextView) topupPanel
				.findViewById(R.id.pChargeTopup_autoCompTVSimCardNo);

		topupAmountSpinner = (Spinner) topupPanel
				.findViewById(R.id.pChargeTopup_spnrAmount);

		recentButton = topupPanel
				.findViewById(R.id.pChargeTopup_autoCompRecentIBtn);
		accountsSplitter = topupPanel
				.findViewById(R.id.pChargeTopup_btnAccountsSplitter);

		dispName = (TextView) topupPanel
				.findViewById(R.id.pChargeTopup_dispNameTV);
		nameLayout = topupPanel.findViewById(R.id.pChargeTopup_dispNameFL);

		// The suggestion adapter for the SIM field. Each entry has two text lines; loadContacts
		// adds entries and the text watcher calls findViewByText to find a display name.
		simCardAdapter = new DoubleLineAdapter(simCardInput,
				R.layout.double_textview_vertical,
				R.id.double_tv1, new int[] { R.id.double_tv1,
						R.id.double_tv2 }

		);

		// The ten localized digit strings, where the string at index j stands for digit j. They
		// are used both to build the match pattern and to map back to Latin digits.
		final String fa0 = getString(R.string.fa_0);
		final String fa1 = getString(R.string.fa_1);
		final String fa2 = getString(R.string.fa_2);
		final String fa3 = getString(R.string.fa_3);
		final String fa4 = getString(R.string.fa_4);
		final String fa5 = getString(R.string.fa_5);
		final String fa6 = getString(R.string.fa_6);
		final String fa7 = getString(R.string.fa_7);
		final String fa8 = getString(R.string.fa_8);
		final String fa9 = getString(R.string.fa_9);

		// Matches any text that contains a localized digit
		final String pattern = ".*[" + fa0 + fa1 + fa2 + fa3 + fa4 + fa5 + fa6 + fa7
				+ fa8 + fa9 + "].*";

		simCardInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The same text as s, kept as a String so it can be rewritten below.
				String sim_No = simCardInput.getText().toString();

				// Skipped while a suggestion is being filled in, so choosing a completion does not
				// run these branches. At exactly 11 characters the name row is shown.
				if (!simCardInput.isPerformingCompletion())
					if (s.length() == 11) {
						if (sim_No.equals(lastSimNo))
							nameLayout.setVisibility(View.VISIBLE);
						else {
							nameLayout.setVisibility(View.VISIBLE);
						}
						lastSimNo = sim_No;
						// A name lookup happens only while dispName is GONE, which the under-11
						// branch sets. Edits that keep the text at 11 or more characters do not
						// refresh the name.
						if (dispName.getVisibility() == View.GONE) {
							dispName.setVisibility(View.VISIBLE);
							// When no suggestion has this number as its text, the name label is
							// set blank.
							TextView name = simCardAdapter.findViewByText(sim_No);
							if (name != null) {
								dispName.setText(name.getText().toString());
							} else {
								dispName.setText("");
							}
						}
					} else if (s.toString().matches(pattern)) {
						// Replace the localized digits with latin ones
						String[] faDigits = { fa0, fa1, fa2, fa3, fa4, fa5,
								fa6, fa7, fa8, fa9 };
						// Replaces each localized digit j with String.valueOf(j). The setText
						// below fires this watcher again with Latin digits, which then fail the
						// pattern and fall through to the length checks.
						for (int j = 0; j < faDigits.length; j++)
							sim_No = sim_No.replace(faDigits[j], String.valueOf(j));
						simCardInput.setText(sim_No.trim());
						hideKeyboard(simCardInput);
					} else if (s.length() < 11) {
						// Below 11 characters, the name row is hidden and the label cleared so a
						// stale name cannot show.
						nameLayout.setVisibility(View.GONE);
						dispName.setVisibility(View.GONE);
						dispName.setText("");
					}
			}
		});

		recentButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the bookmarks popup by its action string under request code 1002;
				// onActivityResult reads its "ContactNo" extra into the SIM field.
				Intent intent = new Intent(
						"com.lannedor.budget.activities.PopupBookmarks");
				startActivityForResult(intent, 1002);
			}
		});
		// Sets the button's visibility from the saved accounts now; loadContacts calls it again
		// when it finishes.
		updateRecentButton();

		// On Honeycomb and later, THREAD_POOL_EXECUTOR lets the contact load run alongside other
		// AsyncTasks instead of waiting on the default serial executor.
		SetupContacts setupContacts = new SetupContacts();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			setupContacts.executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, simCardAdapter);
		else
			setupContacts.execute(simCardAdapter);

		// Resets the shared list again, so the top-up spinner gets the same seven amounts as the
		// PIN spinner.
		fillChargeAmounts();

		topupAmountAdapter = new AccountSpinnerAdapter(topupAmountSpinner,
				R.layout.simple_spinner_row_ltr, new int[] { R.id.simple_spinner_row_text });
		topupAmountAdapter.setTextSize(R.id.simple_spinner_row_text, (int) DensityUtil.pxToSp(BaseActivity.scaleTextSize((float) getResources()
				.getDimensionPixelSize(R.dimen.textsize1_option))));
		// Unlike the PIN list, top-up amounts are never filtered by operator.
		topupAmounts = ChargeManager.getInstance().getAmounts();
		if (topupAmounts != null)
			for (int index = 0; index < topupAmounts.size(); index++)
				topupAmountAdapter.addItem(
						new Object[] {
								new StringBuilder(String.valueOf(AmountFormatter
										.formatAmount(((ChargeAmount) topupAmounts
												.get(index)).getAmount())))
										.append(" ").append(
												getString(R.string.rial))
										.toString() }, topupAmounts.get(index));

		topupOkButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (validateTopupForm())
					submitTopupCharge();
			}
		});
	}

	/**
	 * Clears the shared ChargeManager list, then adds seven amounts in ascending order, each with
	 * 0 as its first argument; this order is the display order in both spinners.
	 */
	private void fillChargeAmounts() {
		ChargeManager.getInstance().clear();
		ChargeManager.getInstance().add(new ChargeAmount(0, 10000));
		ChargeManager.getInstance().add(new ChargeAmount(0, 20000));
		ChargeManager.getInstance().add(new ChargeAmount(0, 50000));
		ChargeManager.getInstance().add(new ChargeAmount(0, 100000));
		ChargeManager.getInstance().add(new ChargeAmount(0, 200000));
		ChargeManager.getInstance().add(new ChargeAmount(0, 500000));
		ChargeManager.getInstance().add(new ChargeAmount(0, 1000000));
	}

	/**
	 * With at least one saved account, the recent button and splitter are shown and the SIM field
	 * gets 60dp of left padding to make room. Otherwise both are hidden and the padding drops to
	 * 4dp; the other three paddings are kept.
	 */
	private void updateRecentButton() {
		savedAccounts = SavedAccountManager.getInstance().getAll();

		if (((List<?>) savedAccounts) != null && savedAccounts.size() > 0) {
			recentButton.setVisibility(View.VISIBLE);
			accountsSplitter.setVisibility(View.VISIBLE);
			simCardInput
					.setPadding((int) (ViewUnits.dpToPx(this, 60.0F)),
							simCardInput.getPaddingTop(),
							simCardInput.getPaddingRight(),
							simCardInput.getPaddingBottom());
		} else {
			recentButton.setVisibility(View.GONE);
			accountsSplitter.setVisibility(View.GONE);
			simCardInput
					.setPadding((int) (ViewUnits.dpToPx(this, 4.0F)),
							simCardInput.getPaddingTop(),
							simCardInput.getPaddingRight(),
							simCardInput.getPaddingBottom());
		}
	}

	/**
	 * Loads the phone contacts into the SIM card suggestions.
	 */
	class SetupContacts extends AsyncTask<DoubleLineAdapter, Void, Void> {

		/**
		 * Runs on a background thread, so the contact query stays off the UI thread.
		 */
		@Override
		protected Void doInBackground(DoubleLineAdapter... params) {
			loadContacts();
			return null;
		}

	}

	/**
	 * Runs loadContacts on a new plain thread. A previous loader that is still alive is stopped
	 * first, so only one runs at a time.
	 */
	final void startContactLoad() {
		Runnable r = new Runnable() {

			@Override
			public void run() {
				loadContacts();
			}

		};
		if (contactThread != null && contactThread.isAlive())
			contactThread.stop();
		contactThread = new Thread(r);
		contactThread.start();
	}

	/**
	 * Must run off the UI thread: it queries every phone row and normalizes each number. It posts
	 * each suitable entry to the UI thread, and after closing the cursor it posts a final refresh
	 * of the recent button.
	 */
	final void loadContacts() {
		if (Build.VERSION.SDK_INT >= 11) {
		}

		// With no projection and no selection, the query returns every column of every phone row.
		Cursor phones = this.getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null,
				null, null);
		while (phones.moveToNext()) {
			String name = phones
					.getString(phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
			String phoneNumber = phones
					.getString(phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
			// Only the leading country code is replaced
			if (phoneNumber.startsWith("+989"))
				phoneNumber = "09" + phoneNumber.substring(4);
			else if (phoneNumber.startsWith("9809"))
				phoneNumber = "09" + phoneNumber.substring(4);
			else if (phoneNumber.startsWith("989"))
				phoneNumber = "09" + phoneNumber.substring(3);
			// The prefix rewrites give "+989123456789", "9809123456789" and "989123456789" all as
			// "09123456789". Numbers that still do not start with "09" are skipped. Spaces are
			// removed only after the prefix tests, so a space inside the prefix stops the rewrite.
			if (phoneNumber.startsWith("09")) {
				phoneNumber = phoneNumber.replace(" ", "");
				// Final copies for the Runnable. addEntry runs on the UI thread because the
				// adapter backs a visible view.
				final String contactName = name;
				final String contactNumber = phoneNumber;
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						simCardAdapter.addEntry(contactName, contactNumber, true);
					}

				});
			}

		}
		// Closed before the final UI update; the recent button is re-evaluated after all contacts
		// are queued.
		phones.close();
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				updateRecentButton();
			}
		});
	}

	/**
	 * Setups the actions for Source spinner.
	 */
	private void setupSourceSpinner() {
		// Called once at startup and again on each pull-to-refresh, so it must tolerate an adapter
		// that already holds items.
		sourceSpinner = (Spinner) findViewById(R.id.spnrSource);

		sourceAdapter = new AccountSpinnerAdapter(sourceSpinner,
				R.layout.spinner_account_row, new int[] {
						R.id.spnAccRow_contact, R.id.spnAccRow_label,
						R.id.spnAccRow_amount, R.id.spnAccRow_imgIcon,
						R.id.spnAccRow_currency });
		sourceAdapter.setTextSize(R.id.spnAccRow_contact, (int) DensityUtil.pxToSp(BaseActivity.scaleTextSize((float) getResources()
				.getDimensionPixelSize(R.dimen.textsize1_option))));
		sourceAdapter.setTextSize(R.id.spnAccRow_label, (int) DensityUtil.pxToSp(BaseActivity.scaleTextSize((float) getResources()
				.getDimensionPixelSize(R.dimen.textsize1_option))));
		sourceAdapter.setTextSize(R.id.spnAccRow_amount, (int) DensityUtil.pxToSp(BaseActivity.scaleTextSize((float) getResources()
				.getDimensionPixelSize(R.dimen.textsize1_option))));
		sourceAdapter.setTextSize(R.id.spnAccRow_currency, (int) DensityUtil.pxToSp(BaseActivity.scaleTextSize((float) getResources()
				.getDimensionPixelSize(R.dimen.textsize1_table3_value))));

		// On refresh, the repository reloads, the spinner is rebuilt and the saved defaults are
		// applied again. The listener is reset on each call.
		if (refreshLayout != null)
			refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

				@Override
				public void onRefresh() {
					AccountRepository.getInstance().refresh();
					setupSourceSpinner();
					restoreDefaults();
				}
			});

		AccountListItem[] accounts = AccountRepository.getInstance().getItems();
		// A null item array returns early, leaving the adapter's current rows and selection
		// unchanged.
		if (accounts == null)
			return;

		// Cleared so a refresh does not add duplicate rows.
		sourceAdapter.clear();
		String currency = getString(R.string.currency);
		// Type 1 items are accounts and type 2 items are cards; any other type gets no row. A
		// balance of -1 shows a blank amount and a blank currency. A card of type 1 gets icon_card
		// and any other card gets cart_shetab.
		for (int index = 0; index < accounts.length; index++)
			if (accounts[index].getType() == 1)
				sourceAdapter
						.addItem(new Object[] {
								AmountFormatter.formatAccountNumber(new StringBuilder(
										String.valueOf(accounts[index].getAccount()
												.getNumber())).toString(), 1),
								accounts[index].getAccount().getTitle(),
								(accounts[index].getAccount().getBalance() == -1L) ? "" : AmountFormatter
										.formatAmount(accounts[index].getAccount().getBalance()),
								R.drawable.tejarat_logo,
								(accounts[index].getAccount().getBalance() == -1L) ? ""
										: currency }, accounts[index]);
			else if (accounts[index].getType() == 2)
				sourceAdapter
						.addItem(new Object[] {
								AmountFormatter.formatAccountNumber(
										accounts[index].getCard().getNumber(), 2),
								accounts[index].getCard().getTitle(),
								(accounts[index].getCard().getBalance() == -1L) ? "" : AmountFormatter
										.formatAmount(accounts[index].getCard().getBalance()),
								(accounts[index].getCard().getType() == 1) ? R.drawable.icon_card
										: R.drawable.cart_shetab,
								(accounts[index].getCard().getBalance() == -1L) ? ""
										: currency }, accounts[index]);

		// Selects the first row, so the spinner is never left without a selection when it has
		// rows.
		sourceSpinner.setSelection(0);
	}

	/**
	 * Restores the previous inputs from preference.
	 */
	private void restoreDefaults() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// -1 means no default is stored; the deactivate button writes -1, so after deactivation
		// nothing is restored.
		int defaultAccountId = prefs.getInt("defOwnerId", -1);
		if (defaultAccountId != -1) {
			Owner defaultOwner = OwnerManager.getInstance()
					.getOwner(defaultAccountId);
			if (defaultOwner != null) {
				// An owner of type 1 is matched by account number against type-1 rows. Any other
				// owner is matched by card number, ignoring case, against type-2 rows. The first
				// match is selected.
				if (defaultOwner.getType() == 1) {
					Account defaultAccount = AccountManager.getInstance()
							.getAccount(defaultAccountId);
					for (int index = 0; index < sourceSpinner.getCount(); index++) {
						AccountListItem account = (AccountListItem) sourceAdapter
								.getItem(index);
						if (account.getType() == 1)
							if (account.getAccount().getNumber() == defaultAccount
									.getNumber()) {
								sourceSpinner.setSelection(index);
								sourceSpinner.setSelection(index);
								break;
							}
					}
				} else {
					Card defaultCard = CardCache.getInstance().getCard(
							defaultAccountId);
					for (int index = 0; index < sourceSpinner.getCount(); index++) {
						AccountListItem account = (AccountListItem) sourceAdapter
								.getItem(index);
						if (account.getType() == 2)
							if (account.getCard().getNumber()
									.equalsIgnoreCase(defaultCard.getNumber())) {
								sourceSpinner.setSelection(index);
								sourceSpinner.setSelection(index);
								break;
							}
					}
				}

				// Repeats the operator listener's filtering here, so the PIN amount list and
				// checkbox are correct at once rather than after the listener fires.
				String defaultOperatorType = prefs.getString(
						"defOperatorType", "");
				for (int j = 0; j < operatorSpinner.getCount(); j++) {
					OperatorInfo operator = (OperatorInfo) operatorAdapter.getItem(j);
					if (operator.getType().equalsIgnoreCase(
							defaultOperatorType)) {
						operatorSpinner.setSelection(j);

						pinAmountAdapter.clear();

						for (int i = 0; i < pinAmounts.size(); i++)
							if (operator.getType().equalsIgnoreCase("rightel")
									|| operator.getType().equalsIgnoreCase("ir-mci") || ((ChargeAmount) pinAmounts
									.get(i)).getAmount() != 500000)
								if (!operator.getType().equalsIgnoreCase("rightel")
										|| ((ChargeAmount) pinAmounts
												.get(i)).getAmount() != 10000)
									if (!operator.getType().equalsIgnoreCase(
											"taliya")
											|| ((ChargeAmount) pinAmounts
													.get(i)).getAmount() != 10000)
										if (operator.getType().equalsIgnoreCase(
												"ir-mci")
												|| ((ChargeAmount) pinAmounts
														.get(i)).getAmount() != 1000000)
											pinAmountAdapter
													.addItem(new Object[] { new StringBuilder(
															String.valueOf(AmountFormatter
																	.formatAmount(((ChargeAmount) pinAmounts
																			.get(i))
																			.getAmount())))
															.append(" ")
															.append(getString(R.string.rial))
															.toString() },
															pinAmounts.get(i));

						if (OperatorManager
								.getInstance().hasWonderfulCharge(operator.getType()))
							pinPanel.findViewById(
									R.id.pCharge_chkIsWonderfulCharge)
									.setVisibility(View.VISIBLE);
						else
							pinPanel.findViewById(
									R.id.pCharge_chkIsWonderfulCharge)
									.setVisibility(View.GONE);
						break;
					}
				}
				// The amount is stored as a string and parsed here. The same value is then looked
				// for in both the PIN and top-up spinners.
				int defaultChargeAmount = Integer.valueOf(prefs.getString("defChargeAmount",
						""));
				for (int k = 0; k < pinAmountSpinner.getCount(); k++)
					if (((ChargeAmount) pinAmountAdapter.getItem(k))
							.getAmount() == defaultChargeAmount) {
						// Any exception from setSelection is ignored, and the spinner keeps its
						// previous selection.
						try {
							pinAmountSpinner.setSelection(k);
						} catch (Exception ex) {
						}
						break;
					}

				for (int k = 0; k < topupAmountSpinner.getCount(); k++)
					if (((ChargeAmount) topupAmountAdapter
							.getItem(k)).getAmount() == defaultChargeAmount) {
						try {
							topupAmountSpinner.setSelection(k);
						} catch (Exception ex) {
						}
						break;
					}

				// The box is only ever checked here, never unchecked, when the stored flag is
				// true.
				boolean defaultIsWonderfulCharge = prefs.getBoolean(
						"defIsWonderful", false);
				if (defaultIsWonderfulCharge)
					((CheckBox) pinPanel
							.findViewById(R.id.pCharge_chkIsWonderfulCharge))
							.setChecked(true);

				String defaultSimCardNo = prefs.getString(
						"defSimNo", "");

				// Kept as a guard, so trim never runs on null.
				if (defaultSimCardNo == null)
					defaultSimCardNo = "";

				// Setting the text fires the SIM watcher, so a saved 11-digit number also brings
				// up the name row.
				simCardInput.setText(defaultSimCardNo.trim());

				// Flag 0, written by submitPinCharge, opens the PIN page; flag 1, written by
				// submitTopupCharge, opens the top-up page. Any other value leaves the current
				// page.
				switch (prefs.getInt("defChargedPhoneFlag", 0)) {
				case 0: // pin
					pager.setCurrentItem(1);
					break;
				case 1: // sim card
					pager.setCurrentItem(0);
					break;
				}

				// The deactivate buttons appear only when a stored owner was found.
				topupPanel.findViewById(
						R.id.pChargeTopup_btnDeactive)
						.setVisibility(View.VISIBLE);
				pinPanel.findViewById(R.id.pCharge_btnDeactive)
						.setVisibility(View.VISIBLE);
				// Fill the options for buttons which are used for deactivating
				// the activated charge.
				View.OnClickListener btnTopupDeactivate_OnClick = new View.OnClickListener() {
					// Clears the default keys but leaves defChargedPhoneFlag. commit writes
					// synchronously, so the reset is stored before the screen closes through
					// BaseActivity's onBackPressed.
					@Override
					public void onClick(View v) {
						SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(ShakeAChargeStep1.this);
						prefs.edit().putInt("defOwnerId", -1)
								.putString("defOperatorType", "")
								.putString("defChargeAmount", "")
								.putBoolean("defIsWonderful", false)
								.putString("defSimNo", "").commit();

						ShakeAChargeStep1.super.onBackPressed();
					}
				};
				topupPanel
						.findViewById(R.id.pChargeTopup_btnDeactive)
						.setOnClickListener(btnTopupDeactivate_OnClick);
				pinPanel.findViewById(R.id.pCharge_btnDeactive)
						.setOnClickListener(btnTopupDeactivate_OnClick);
			}
		}
	}

	/**
	 * Stores the selected PIN charge as the default shake charge.
	 */
	final void submitPinCharge() {
		// validatePinForm has already ensured that a source is selected.
		AccountListItem account = (AccountListItem) sourceAdapter
				.getSelectedItem();
		// Stays -1 when the item is neither an account nor a card; nothing is then saved and the
		// screen stays open.
		int defaultAccountId = -1;
		if (account.getType() == 1) {
			BudgetApplication
					.getTracker()
					.send(new HitBuilders.EventBuilder().setCategory("ShakeCharge").setAction("activate").setLabel(
							Session.getInstance().getUserId().toString()).setValue(1L)
							.build());
			// The owner id is what restoreDefaults later looks up through OwnerManager.
			defaultAccountId = account.getAccount()
					.getOwnerId();
		} else if (account.getType() == 2) {
			BudgetApplication
					.getTracker()
					.send(new HitBuilders.EventBuilder().setCategory("ShakeCharge").setAction("activate").setLabel(
							Session.getInstance().getUserId().toString()).setValue(2L)
							.build());
			defaultAccountId = account.getCard().getOwnerId();
		}

		String defOperatorType = ((OperatorInfo) operatorAdapter
				.getSelectedItem()).getType();
		String defAmount = new StringBuilder(
				String.valueOf(((ChargeAmount) pinAmountAdapter
						.getSelectedItem()).getAmount())).toString();
		if (defaultAccountId != -1) {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(ShakeAChargeStep1.this);
			SharedPreferences.Editor e = prefs.edit();

			// Read before the write below, so the event tells a first activation apart from an
			// edit.
			String actionName = prefs.getInt("defOwnerId", -1) == -1 ? "activated"
					: "edited";
			// The event value is the item type minus 1: 0 for an account and 1 for a card.
			BudgetApplication
					.getTracker()
					.send(new HitBuilders.EventBuilder().setCategory("ShakeCharge").setAction(
							new StringBuilder().append("L1_").append(actionName)
									.toString()).setLabel(defAmount).setValue(
							account.getType() - 1L).build());

			// Flag 0 makes restoreDefaults open the PIN page. The SIM key is left as it was.
			e.putInt("defOwnerId", defaultAccountId)
					.putString("defOperatorType", defOperatorType)
					.putString("defChargeAmount", defAmount)
					.putInt("defChargedPhoneFlag", 0)
					.putBoolean(
							"defIsWonderful",
							((CheckBox) pinPanel
									.findViewById(R.id.pCharge_chkIsWonderfulCharge))
									.isChecked()).commit();
			ShakeAChargeStep1.this.onBackPressed();
		}
	}

	/**
	 * Mirrors submitPinCharge but stores the SIM number with flag 1; the operator and wonderful
	 * keys are left as they were.
	 */
	final void submitTopupCharge() {
		AccountListItem account = (AccountListItem) sourceAdapter
				.getSelectedItem();
		int defaultAccountId = -1;
		if (account.getType() == 1) {
			BudgetApplication
					.getTracker()
					.send(new HitBuilders.EventBuilder().setCategory("ShakeCharge").setAction("activate").setLabel(
							Session.getInstance().getUserId().toString()).setValue(1L)
							.build());
			defaultAccountId = account.getAccount()
					.getOwnerId();
		} else if (account.getType() == 2) {
			BudgetApplication
					.getTracker()
					.send(new HitBuilders.EventBuilder().setCategory("ShakeCharge").setAction("activate").setLabel(
							Session.getInstance().getUserId().toString()).setValue(2L)
							.build());
			defaultAccountId = account.getCard().getOwnerId();
		}

		// Trimmed to match the 11-character check in validateTopupForm.
		String defSimNo = simCardInput.getText().toString().trim();
		String defAmount = new StringBuilder(
				String.valueOf(((ChargeAmount) topupAmountAdapter
						.getSelectedItem()).getAmount())).toString();
		if (defaultAccountId != -1) {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(ShakeAChargeStep1.this);
			SharedPreferences.Editor e = prefs.edit();

			String actionName = prefs.getInt("defOwnerId", -1) == -1 ? "activated"
					: "edited";
			BudgetApplication
					.getTracker()
					.send(new HitBuilders.EventBuilder().setCategory("ShakeCharge").setAction(
							new StringBuilder().append("L1_").append(actionName)
									.toString()).setLabel(defAmount).setValue(
							account.getType() - 1L).build());

			e.putInt("defOwnerId", defaultAccountId)
					.putString("defSimNo", defSimNo)
					.putString("defChargeAmount", defAmount)
					.putInt("defChargedPhoneFlag", 1)
					.commit();

			ShakeAChargeStep1.this.onBackPressed();
		}
	}

	/**
	 * Handles the results of the activities started from this screen.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Reset here, before BaseActivity handles the result.
		activityId = 38;
		super.onActivityResult(requestCode, resultCode, data);

		// A result code of 2 finishes this screen whatever the request code. RESULT_OK for 1002
		// fills the SIM field, and RESULT_OK for 7789 calls reloadData.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1002) {
				if (data.hasExtra("ContactNo"))
					simCardInput
							.setText(data
									.getStringExtra("ContactNo").trim());
			} else if (requestCode == 7789) {
				reloadData();
			}
		} else if (resultCode == 2)
			finish();
	}

	/**
	 * Validates the selected source before activating a PIN charge.
	 */
	@SuppressWarnings("deprecation")
	final boolean validatePinForm() {
		// The tip is created once and reused. When no source is selected, it is shown at the
		// spinner's window position and the method returns false.
		boolean isValid = false;
		if (validationTip == null)
			validationTip = new ValidationTip("");

		int[] xy = new int[2];
		if (sourceAdapter.getSelectedItem() == null) {
			sourceSpinner.getLocationInWindow(xy);
			validationTip
					.setMessage(
							getString(R.string.validation_error_select_source_account_card))
					.show(xy[0], xy[1], 1);
		} else
			isValid = true;
		return isValid;
	}

	/**
	 * Checks run in order and only the first failure shows a tip: a missing source first, then a
	 * SIM text that is not exactly 11 characters after trimming, such as a 10-digit number.
	 */
	final boolean validateTopupForm() {
		boolean isValid = false;
		if (validationTip == null)
			validationTip = new ValidationTip("");

		int[] xy = new int[2];
		if (sourceAdapter.getSelectedItem() == null) {
			sourceSpinner.getLocationInWindow(xy);
			validationTip
					.setMessage(
							getString(R.string.validation_error_select_source_account_card))
					.show(xy[0], xy[1], 1);
		} else if (simCardInput.getText().toString().trim().length() != 11) {
			simCardInput.getLocationInWindow(xy);
			validationTip
					.setMessage(getString(R.string.false_simcard_number)).show(xy[0],
							xy[1], 1);
		}

		else
			isValid = true;
		return isValid;
	}

	/**
	 * Tells BaseActivity that this screen is not the home activity.
	 */
	@Override
	protected boolean isHomeActivity() {
		return false;
	}
}
