/*
 * Runs a screen that shows the user's source items (accounts and cards) and saved destination
 * items (accounts, cards and sheba codes) as two pages of a ViewPager. Each page is a long-press
 * drag-to-reorder RecyclerView filtered by a type spinner. onCreate builds both pages through
 * setupPager first, because the intent handlers that follow read sourceItems and
 * sourceTypeSpinner. Account numbers arrive in intent extras or in replies to a request sent
 * through CommunicationService; handleAccountsList or handleAccountsUpdate merges them into
 * AccountDao and reloads the source list. pendingRequestId links the one outstanding request to
 * the notifyStatusChanged and notifyMessageReceive callbacks, and is reset to 0 when that request
 * is finished, cancelled or dropped.
 */
package com.lannedor.budget.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.lannedor.budget.BaseActivity;
import com.lannedor.budget.BudgetApplication;
import com.lannedor.budget.IntroAct;
import com.lannedor.budget.R;
import com.lannedor.budget.Session;
import com.lannedor.budget.activities.help.HelpUseAct;
import com.lannedor.budget.activities.help.TitledPageAdapter;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.budget.communication.CommunicationService;
import com.lannedor.budget.communication.RequestNotifier;
import com.lannedor.budget.dao.AccountDao;
import com.lannedor.budget.dao.AccountRepository;
import com.lannedor.budget.dao.CardDao;
import com.lannedor.budget.dao.ContextHolder;
import com.lannedor.budget.dao.OwnerManager;
import com.lannedor.budget.dao.RequestDao;
import com.lannedor.budget.dao.SourceItemDao;
import com.lannedor.budget.dao.UserSession;
import com.lannedor.budget.errors.ErrorMessages;
import com.lannedor.budget.model.Account;
import com.lannedor.budget.model.AccountListItem;
import com.lannedor.budget.model.Card;
import com.lannedor.budget.model.DestinationAccount;
import com.lannedor.budget.model.DestinationItem;
import com.lannedor.budget.model.Owner;
import com.lannedor.budget.model.OwnerType;
import com.lannedor.budget.model.PendingMessagesTask;
import com.lannedor.budget.model.StoredRequest;
import com.lannedor.budget.model.adapter.DestinationAdapter;
import com.lannedor.budget.model.adapter.SourceAdapter;
import com.lannedor.budget.util.BankNameResolver;
import com.lannedor.budget.util.DensityUtil;
import com.lannedor.budget.util.DeviceInfo;
import com.lannedor.budget.utilacts.ActionMenu;
import com.lannedor.budget.utilacts.ConfirmDialog;
import com.lannedor.budget.utilacts.FailureDialog;
import com.lannedor.budget.utilacts.InfoDialog;
import com.lannedor.budget.utilacts.InputDialog;
import com.lannedor.budget.utilacts.MessageDialog;
import com.lannedor.budget.utilacts.ValidationTip;
import com.lannedor.budget.utilacts.WaitDialog;
import com.lannedor.core.transport.message.CommandPacket;
import com.lannedor.core.transport.message.Field;
import com.lannedor.core.transport.message.FieldList;
import com.lannedor.protocol.command.AccountsInfoRequest;
import com.lannedor.protocol.command.AccountsRequest;
import com.lannedor.protocol.command.AccountsUpdateResponse;
import com.lannedor.protocol.command.ActivationCodeRequest;
import com.lannedor.protocol.command.ActivationCodeResponse;
import com.lannedor.protocol.command.ActivationResponse;
import com.lannedor.protocol.command.RequestFactory;
import com.lannedor.protocol.command.SimNumberRequest;
import com.lannedor.widget.AccountSpinnerAdapter;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class ManageAccounts extends BaseActivity
{
	/**
	 * Id of the one request whose callbacks this screen handles; 0 means none is pending, which
	 * onDestroy and the notify callbacks test before acting.
	 */
	private long pendingRequestId = 0L;
	/**
	 * sourceItems holds AccountListItem entries (type 2 is a card, any other type an account) and
	 * destinationItems holds DestinationItem entries; the menus index into these lists with the
	 * position they receive.
	 */
	public List	sourceItems,
			destinationItems;
	public ActionMenu
		sourceAccountMenu,
		sourceCardMenu,
		destinationAccountMenu,
		destinationCardMenu,
		destinationShebaMenu;
	/**
	 * Id of the card at the top of the source list after the last reorder, or CardDao's default
	 * when the source adapter is first built.
	 */
	public String
		selectedCardId;
	String
		accountNumber;
	/**
	 * Number of the default account, read from AccountDao on the first source load and set to the
	 * first account in the list after a reorder.
	 */
	public long
		selectedAccountId;
	private WaitDialog progressDialog = null;
	MessageDialog
		messageDialog = null;
	private MessageDialog
		addAnotherDialog = null;
	private InputDialog sendingDialog = null;
	InputDialog confirmDialog = null;
	ViewPager pager;
	Spinner sourceTypeSpinner,
			destinationTypeSpinner;
	ConfirmDialog dialog;
	private EditText accountNumberInput;
	/**
	 * Set from the EXTRA_SIM_ACCOUNT extra; decides whether handleAccountsList stores new accounts
	 * with the SIMACCOUNT or the OTHERACCOUNT task ordinal.
	 */
	private boolean simCardMode ;
	/**
	 * Pages and titles are kept in parallel: index 0 is the destination page and index 1 the
	 * source page, matching the tab listeners in setupPager.
	 */
	private List pages = new ArrayList();
	private ArrayList pageTitles = new ArrayList();
	private TitledPageAdapter pagerAdapter;
	private RecyclerView sourcesRecycler;
	private com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager sourcesDragManager;
	private SourceAdapter sourcesAdapter;
	private RecyclerView.Adapter sourcesWrapperAdapter;
	private RecyclerView.LayoutManager sourcesLayoutManager;
	private View sourceView, destinationView;
	private RecyclerView destinationsRecycler;
	private com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager destinationsDragManager;
	private DestinationAdapter destinationsAdapter;
	private RecyclerView.Adapter destinationsWrapperAdapter;
	private RecyclerView.LayoutManager destinationsLayoutManager;
	private AccountSpinnerAdapter destinationTypeAdapter;
	private AccountSpinnerAdapter sourceTypeAdapter;
	/**
	 * Set only when onCreate starts an accounts sync; onPause and an arriving accounts update both
	 * remove the timeout task, so it fires only if neither happens within three minutes.
	 */
	private Handler syncHandler;
	private Runnable syncTimeoutTask;
	/**
	 * Attached to the add button; each click shows the add-account and add-card buttons if hidden,
	 * or hides them if shown.
	 */
	OnClickListener addClickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			toggleAddButtons();
		}
	};
	/**
	 * Hides the two add buttons, and does nothing if they are already hidden.
	 */
	OnClickListener hideAddListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			hideAddButtons();
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.initActivity(savedInstanceState,
				new Boolean[]{true, true, true},
				getString(R.string.title_manage_accounts));
		// The same value 8 is restored in onActivityResult and passed as the second argument of
		// every CommunicationService.send call in this class.
		screenId = 8;
		// Any non-empty intent action is reported as an analytics event labelled manageAcc before
		// the layout is built.
		String theAction = getIntent().getAction();
		if (theAction != null && !theAction.equalsIgnoreCase(""))
		{
			BudgetApplication
			.getTracker()
			.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory("HasAction")
					.setAction(theAction).setLabel("manageAcc").setValue(0L)
					.build());
		}

		setContentView(R.layout.manage_accounts_sd);
		// Must run before the extras below are handled, since it creates sourceItems, the list
		// adapters and sourceTypeSpinner that the account handlers use.
		setupPager();
		CommandPacket r;
		// A ResponseCommand extra carries a packet, also set by the retry path in
		// handleResponseStatus; only an AccountsUpdateResponse as its first command is acted on
		// here.
		if (getIntent().hasExtra("ResponseCommand"))
		{
			r = (CommandPacket) getIntent()
					.getSerializableExtra("ResponseCommand");
			if (r != null && r.getCommands() != null && r.getCommands().size() > 0)
			{
				Object obj = r.getCommands().get(0);
				if (obj instanceof AccountsUpdateResponse)
				{
					// update source items
					handleAccountsUpdate((AccountsUpdateResponse) obj);
				}
			}

		}
		if (getIntent().hasExtra("SyncSent"))
		{
			// Syncs only when IntroAct.simState is 5, the value getSimState2 uses for a ready SIM;
			// otherwise the user is sent straight to the add-account screen.
			if (IntroAct.simState == 5)
			{
				boolean show = getIntent().getBooleanExtra("SyncSent", false);
				if (show)
				{
					// The timeout closes the wait dialog after 3 * 60 * 1000 = 180000 ms and, if
					// fewer than two source items are loaded, offers to add another account.
					syncHandler = new Handler();
					syncTimeoutTask = new Runnable()
					{
						@Override
						public void run()
						{
							if (progressDialog != null)
							{
								progressDialog.dismiss();
							}
							if (sourceItems.size() < 2)
							{
								ManageAccounts.this.messageDialog = new MessageDialog(ManageAccounts.this,
										ManageAccounts.this.getString(R.string.for_adding_another),
										new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										ManageAccounts.this.openAddAccount(0);
									}
								});
								ManageAccounts.this.messageDialog.show();
							}
						}
					};
					syncHandler.postDelayed(syncTimeoutTask, 3 * 60 * 1000);
					// The timeout is posted before the request is sent, so it covers the whole
					// exchange including the send.
					requestAccountsFromSim(true);
				}
			}
			else
			{
				openAddAccount(0);
			}
		}
		else
		{
			// Without SyncSent, an activation response passed in the intent supplies the account
			// list directly, with its count taken from the list itself.
			if (getIntent().hasExtra(AddAccount_InsertSimcardNumber.EXTRA_SIM_ACCOUNT))
			{
				simCardMode = getIntent().getBooleanExtra(
						AddAccount_InsertSimcardNumber.EXTRA_SIM_ACCOUNT, false);
			}
			if (getIntent().hasExtra("activationCodeResponseCommand"))
			{
				ActivationCodeResponse response = (ActivationCodeResponse) getIntent()
						.getSerializableExtra(
								"activationCodeResponseCommand");
				handleAccountsList(response.getAccountList().getCount(), response.getAccountList());
			}
			else if (getIntent().hasExtra("activationResponseCommand"))
			{
				ActivationResponse response = (ActivationResponse) getIntent()
						.getSerializableExtra("activationResponseCommand");
				handleAccountsList(response.getAccountList().getCount(), response.getAccountList());
			}
		}
	}
	/**
	 * Moves the item at position i to position f one step at a time, swapping it with its
	 * neighbour and exchanging their order values on each step so orders follow list positions,
	 * then saves every item's order through AccountRepository. Example: orders A=1, B=2, C=3 moved
	 * from 0 to 2; the first step gives B, A, C with B=1 and A=2, the second gives B, C, A with
	 * C=2 and A=3.
	 */
	public void moveDestinationItem(int i, int f)
	{
		DestinationItem o;
		Log.i("mbank", "from: " + i + ", to: " + f);
		int temp;
		if (i < f)
		{
			for (; i < f; i++)
			{
				o = (DestinationItem) destinationItems.remove(i);
				temp = o.getAccount().getOrder();
				o.getAccount().setOrder(
						((DestinationItem) destinationItems.get(i)).getAccount().getOrder());
				((DestinationItem) destinationItems.get(i)).getAccount().setOrder(temp);
				// After the removal, when i is the last index, i + 1 equals the list size, so the
				// item goes to the end.
				if (
						i != destinationItems.size() - 1)
				{
					destinationItems.add(i + 1, o);
				}
				else
					destinationItems.add(o);
			}
		}
		else
		{
			// Moving towards the top, each step swaps with the item at i - 1 and reinserts the
			// moved item there.
			for (; i > f; i--)
			{
				o = (DestinationItem) destinationItems.remove(i);
				temp = o.getAccount().getOrder();
				o.getAccount().setOrder(
						((DestinationItem) destinationItems.get(i - 1)).getAccount().getOrder());
				((DestinationItem) destinationItems.get(i - 1)).getAccount().setOrder(temp);
				destinationItems.add(i - 1, o);
			}
		}
		// Every entry is written back, not only the ones that moved, so one reorder costs one
		// update per list entry.
		for (int j = 0; j < destinationItems.size(); j++)
		{
			AccountRepository.getInstance()
			.updateOrder(((DestinationItem) destinationItems.get(j)).getAccount().getId(),
					((DestinationItem) destinationItems.get(j)).getAccount().getOrder());
		}
	}
	/**
	 * Uses the same stepwise swap as moveDestinationItem, but an entry keeps its order in its card
	 * (type 2) or in its account, so each step reads and writes the right holder on both sides.
	 * After the move every order is saved, and the first card and first account in the new list
	 * become the defaults, which also updates selectedCardId and selectedAccountId. Example: [card
	 * X, account P, card Y] moved from 0 to 2 becomes [account P, card Y, card X], so Y becomes
	 * the default card and P stays the default account.
	 */
	public void moveSourceItem(int i, int f)
	{
		AccountListItem o;
		Log.i("mbank", "from: " + i + ", to: " + f);
		int temp;
		boolean cardFound = false;
		boolean accountFound = false;
		if (i < f)
		{
			for (; i < f; i++)
			{
				o = (AccountListItem) sourceItems.remove(i);
				if (o.getType() == 2)
				{
					temp = o.getCard().getOrder();
					if (((AccountListItem) sourceItems.get(i)).getType() == 2)
					{
						o.getCard()
						.setOrder(
								((AccountListItem) sourceItems.get(i))
								.getCard().getOrder());
						((AccountListItem) sourceItems.get(i)).getCard()
						.setOrder(temp);
					}
					else
					{
						o.getCard()
						.setOrder(
								((AccountListItem) sourceItems.get(i)).getAccount()
								.getOrder());
						((AccountListItem) sourceItems.get(i)).getAccount()
						.setOrder(temp);
					}
				}
				else
				{
					temp = o.getAccount().getOrder();
					if (((AccountListItem) sourceItems.get(i)).getType() == 2)
					{
						o.getAccount()
						.setOrder(
								((AccountListItem) sourceItems.get(i))
								.getCard().getOrder());
						((AccountListItem) sourceItems.get(i)).getCard()
						.setOrder(temp);
					}
					else
					{
						o.getAccount()
						.setOrder(
								((AccountListItem) sourceItems.get(i)).getAccount()
								.getOrder());
						((AccountListItem) sourceItems.get(i)).getAccount()
						.setOrder(temp);
					}
				}
				// Same end-of-list case as in moveDestinationItem: i + 1 equals the size here.
				if (i != sourceItems.size() - 1)
				{
					sourceItems.add(i + 1, o);
				}
				else
					sourceItems.add(o);
			}
		}
		else
		{
			for (; i > f; i--)
			{
				o = (AccountListItem) sourceItems.remove(i);
				if (o.getType() == 2)
				{
					temp = o.getCard().getOrder();
					if (((AccountListItem) sourceItems.get(i - 1)).getType() == 2)
					{
						o.getCard()
						.setOrder(
								((AccountListItem) sourceItems.get(i - 1))
								.getCard().getOrder());
						((AccountListItem) sourceItems.get(i - 1)).getCard()
						.setOrder(temp);
					}
					else
					{
						o.getCard()
						.setOrder(
								((AccountListItem) sourceItems.get(i - 1))
								.getAccount().getOrder());
						((AccountListItem) sourceItems.get(i - 1)).getAccount()
						.setOrder(temp);
					}
				}
				else
				{
					temp = o.getAccount().getOrder();
					if (((AccountListItem) sourceItems.get(i - 1)).getType() == 2)
					{
						o.getAccount()
						.setOrder(
								((AccountListItem) sourceItems.get(i - 1))
								.getCard().getOrder());
						((AccountListItem) sourceItems.get(i - 1)).getCard()
						.setOrder(temp);
					}
					else
					{
						o.getAccount()
						.setOrder(
								((AccountListItem) sourceItems.get(i - 1))
								.getAccount().getOrder());
						((AccountListItem) sourceItems.get(i - 1)).getAccount()
						.setOrder(temp);
					}
				}
				sourceItems.add(i - 1, o);
			}
		}
		// cardFound and accountFound make sure only the first card and the first account met in
		// list order become defaults.
		for (int j = 0; j < sourceItems.size(); j++)
		{
			if (((AccountListItem) sourceItems.get(j)).getType() == 2)
			{
				// card
				Card c = ((AccountListItem) sourceItems
						.get(j)).getCard();
				CardDao.getInstance().updateOrder(
						c.getId(),
						c.getOrder());
				if (cardFound == false)
				{
					CardDao.getInstance()
					.setDefault(c.getNumber());
					selectedCardId = c.getId();
					cardFound = true;
				}
			}
			else
			{
				Account a = ((AccountListItem) sourceItems
						.get(j)).getAccount();
				AccountDao.getInstance()
				.updateOrder(a.getNumber(), a.getOrder());
				if (accountFound == false)
				{
					// The default is set by the account's index, while selectedAccountId keeps its
					// number.
					AccountDao.getInstance()
					.setDefault(a.getIndex());
					selectedAccountId = a.getNumber();
					accountFound = true;
				}
			}
		}
	}
	/**
	 * Inflates the destination and source pages into the pager (0 destination, 1 source), wires
	 * the tab, help, add and back controls, and builds both lists. Tab highlighting follows the
	 * selected page for both tab clicks and swipes because onPageSelected updates it.
	 */
	private void setupPager()
	{
		pager = (ViewPager) findViewById(R.id.pager);
		LayoutInflater inflater = LayoutInflater.from(this);
		sourceView = inflater
				.inflate(R.layout.manage_accounts_source, null);
		destinationView = inflater.inflate(
				R.layout.manage_accounts_destination, null);
		pages.add(BaseActivity.createPage(destinationView));
		pageTitles.add(getString(R.string.destination));
		pages.add(BaseActivity.createPage(sourceView));
		pageTitles.add(getString(R.string.source));
		final TextView txtTabSource = (TextView) findViewById(R.id.txtTabSource);
		final TextView txtTabDest = (TextView) findViewById(R.id.txtTabDest);
		pagerAdapter = new TitledPageAdapter(pages, pageTitles);
		pager.setAdapter(pagerAdapter);
		// The page-change listener is added further down, after this call, so the highlight for
		// this first page is set by hand on the next two lines.
		pager.setCurrentItem(1);
		txtTabSource.setBackgroundResource(R.drawable.tab);
		txtTabDest.setBackgroundResource(0);
		txtTabSource.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				pager.setCurrentItem(1);
			}
		});
		txtTabDest.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				pager.setCurrentItem(0);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrollStateChanged(int state)
			{
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
			}
			@Override
			public void onPageSelected(int position)
			{
				if (position == 1)
				{
					// source
					txtTabSource.setBackgroundResource(R.drawable.tab);
					txtTabDest.setBackgroundResource(0);
				}
				else
				{
					// destination
					txtTabDest.setBackgroundResource(R.drawable.tab);
					txtTabSource.setBackgroundResource(0);
				}
			}
		});
		findViewById(R.id.recommHelpIbtn).setOnClickListener(
				new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Help opens page 14 from the destination page and 15 from the source
						// page; request code 1001 is checked again in onActivityResult.
						int activePage = 14;
						if (pager.getCurrentItem() == 1)
						{
							activePage = 15;
						}
						Intent intent = new Intent(ManageAccounts.this, HelpUseAct.class);
						intent.putExtra("FinishOnBack", true);
						intent.putExtra("ActivePage", activePage);
						startActivityForResult(intent, 1001);
					}
				});
		findViewById(R.id.add).setOnClickListener(
				addClickListener);
		setupSourcesView();
		setupDestinationsList();
		findViewById(R.id.recommTitleLeft).setOnClickListener(
				new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						finish();
					}
				});
	}
	/**
	 * Builds the destination type spinner, the three destination menus and the drag-enabled list.
	 * loadDestinations must run before createWrappedAdapter because its first call creates
	 * destinationsAdapter; the drag manager is attached last, after the adapter, animator and
	 * divider are set.
	 */
	private void setupDestinationsList()
	{
		destinationTypeSpinner = (Spinner) destinationView
				.findViewById(R.id.spnrAccType);
		destinationTypeAdapter = new AccountSpinnerAdapter(
				destinationTypeSpinner,
				R.layout.simple_spinner_row_rtl_dark, new int[]
						{
					R.id.simple_spinner_row_text
						});
		// Text size is the textsize1_choice dimension converted to sp, reduced by 4 sp, then
		// converted back to pixels.
		destinationTypeAdapter.setTextSize(R.id.simple_spinner_row_text,
				(int) DensityUtil.spToPx(BaseActivity.pxToSp(
						(float) getResources().getDimensionPixelSize(
								R.dimen.textsize1_choice)) - 4));
		setupDestinationTypeItems();
		destinationTypeSpinner.setOnItemSelectedListener(new OnItemSelectedListener()
		{
			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id)
			{
				showDestinationList(position);
			}
		});
		destinationsLayoutManager = new LinearLayoutManager(this);
		destinationsRecycler = (RecyclerView) destinationView
				.findViewById(R.id.rvDestinations);
		destinationsDragManager = new com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager();
		destinationsDragManager.setDraggingItemShadowDrawable(
				(NinePatchDrawable) getResources().getDrawable(
						R.drawable.material_shadow_z3));
		destinationsDragManager.setInitiateOnLongPress(true);
		setupDestinationAccountMenu();
		setupDestinationShebaMenu();
		setupDestinationCardMenu();
		loadDestinations();
		destinationsRecycler.setLayoutManager(destinationsLayoutManager);
		destinationsWrapperAdapter = destinationsDragManager
				.createWrappedAdapter(destinationsAdapter);
		destinationsRecycler.setAdapter(destinationsWrapperAdapter);
		com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator animator = new com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator();
		destinationsRecycler.setItemAnimator(animator);
		destinationsRecycler
		.addItemDecoration(new com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator(
				getResources().getDrawable(R.drawable.list_divider),
				true));
		destinationsDragManager.attachRecyclerView(destinationsRecycler);
	}
	/**
	 * Joins the four field texts in order with no separators, e.g. "12", "3", "4" and "5678" give
	 * "12345678".
	 */
	private String buildAccountNumber(EditText branchCode, EditText checkNumber1, EditText checkNumber2, EditText accNumber)
	{
		return new StringBuilder(branchCode.getText().toString()).append(checkNumber1.getText().toString()).append(checkNumber2.getText().toString()).append(accNumber.getText().toString()).toString();
	}
	/**
	 * Returns the clipboard text as a number ready to paste and shows parent, or returns "" and
	 * hides parent. The text is trimmed and its digits normalised, and dashes and spaces are
	 * removed unless the account radio is checked. It is rejected if it fails isValidAccountNumber
	 * for the checked type, or if it equals, ignoring case, the number already entered: cardNumber
	 * when the card radio is checked, otherwise accountNumber.
	 */
	final String pasteFromClipboard(
			View parent, RadioButton rdoAccount, RadioButton rdoSheba, RadioButton rdoCard, String accountNumber, String cardNumber)
	{
		ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		boolean visible = true;
		String num = "";
		if (clipboard.getText() == null
				|| clipboard.getText().toString()
				.length() == 0)
		{
			visible = false;
		}
		else
		{
			num = convertPersianDigits(clipboard.getText().toString()
					.trim());
			if (!rdoAccount.isChecked())
			{
				num = num.replace("-", "").replace(" ", "");
			}
			String accNum = accountNumber;
			if (rdoCard.isChecked())
			{
				accNum = cardNumber;
			}
			if (!isValidAccountNumber(num, rdoAccount, rdoSheba, rdoCard)
					|| num.equalsIgnoreCase(accNum))
			{
				visible = false;
				num = "";
			}
			else
			{
				parent.setVisibility(View.VISIBLE);
			}
		}
		if (!visible)
		{
			parent.setVisibility(View.GONE);
		}
		return num.toString();
	}
	/**
	 * Validates by the checked radio. An account needs 4 to 20 digits. A sheba code needs 24
	 * digits after a 26-character text loses its first two characters. A card needs 16 or 19
	 * digits. With no radio checked it returns false. Example: two letters followed by 24 digits
	 * is 26 characters long, loses the prefix and passes.
	 */
	private boolean isValidAccountNumber(
			String txt, RadioButton rdoAccount, RadioButton rdoSheba, RadioButton rdoCard)
	{
		boolean valid = true;
		if (rdoAccount.isChecked())
		{
			// account number
			if (txt.length() < 4 || txt.length() > 20
					|| !txt.matches("\\d+"))
			{
				valid = false;
			}
		}
		else if (rdoSheba.isChecked())
		{
			// sheba code
			if (txt.length() == 26)
				txt = txt.substring(2);
			if (txt.length() != 24 || !txt.matches("\\d+"))
			{
				valid = false;
			}
		}
		else if (rdoCard.isChecked())
		{
			// card number
			if (txt.length() != 16 && txt.length() != 19)
			{
				valid = false;
			}
			else if (!txt.matches("\\d+"))
				valid = false;
		}
		else
		{
			valid = false;
		}

		return valid;
	}
	/**
	 * Replaces every occurrence of the ten strings R.string.fa_0 to fa_9 with the ASCII digit of
	 * the same number, leaving all other characters as they are.
	 */
	private String convertPersianDigits(String txt)
	{
		txt = txt.replace(getString(R.string.fa_0), "0");
		txt = txt.replace(getString(R.string.fa_1), "1");
		txt = txt.replace(getString(R.string.fa_2), "2");
		txt = txt.replace(getString(R.string.fa_3), "3");
		txt = txt.replace(getString(R.string.fa_4), "4");
		txt = txt.replace(getString(R.string.fa_5), "5");
		txt = txt.replace(getString(R.string.fa_6), "6");
		txt = txt.replace(getString(R.string.fa_7), "7");
		txt = txt.replace(getString(R.string.fa_8), "8");
		txt = txt.replace(getString(R.string.fa_9), "9");
		return txt;
	}
	/**
	 * Takes the first six characters of txt2 followed by txt3, looks up the bank name
	 * BankNameResolver gives for them, and writes it with a trailing space into txt1; with fewer
	 * than six characters txt1 is left unchanged.
	 */
	private void updateBankName(EditText txt1, EditText txt2, EditText txt3)
	{
		String num = new StringBuilder(txt2.getText().toString()).append(txt3.getText().toString()).toString();
		if (num.length() >= 6)
		{
			num = num.substring(0, 6);
			txt1.setText(new StringBuilder(BankNameResolver.getBankName(num, this)).append(" ").toString());
		}
	}
	/**
	 * Checks num for type 1 (account), 2 (card) or 5 (sheba). On a failed rule it shows a
	 * ValidationTip at txtToError's window position and returns false; any other type returns
	 * false with no tip. Accounts must be non-empty and at most 18 characters, cards 16 or 19
	 * characters, and sheba codes 26 characters that pass the mod-97 check.
	 */
	private boolean validateInput(String num, final int type, final EditText txtToError)
	{
		boolean result = true;
		switch (type)
		{
		case 1:// (accountNumber)
			if (num.equalsIgnoreCase(""))
			{
				ValidationTip tip = new ValidationTip("");
				int txtlocation[] = new int[2];
				txtToError.getLocationInWindow(txtlocation);
				tip.setText(getString(R.string.validation_error_insert_account_num)).show(txtlocation[0], txtlocation[1], 1);
				result = false;
			}
			else
			{
				// account number
				if (num.length() > 18)
				{
					ValidationTip tip = new ValidationTip("");
					int txtlocation[] = new int[2];
					txtToError.getLocationInWindow(txtlocation);
					tip.setText(getString(R.string.validation_error_acc_number)).show(txtlocation[0], txtlocation[1], 1);
					result = false;
				}
			}
			break;
		case 2:// (cardNumber)
			if (num.equalsIgnoreCase(""))
			{
				ValidationTip tip = new ValidationTip("");
				int txtlocation[] = new int[2];
				txtToError.getLocationInWindow(txtlocation);
				tip.setText(getString(R.string.validation_error_insert_card_num)).show(txtlocation[0], txtlocation[1], 1);
				result = false;
			}
			else
			{
				// card number
				if (num.length() != 16 && num.length() != 19)
				{
					ValidationTip tip = new ValidationTip("");
					int txtlocation[] = new int[2];
					txtToError.getLocationInWindow(txtlocation);
					tip.setText(getString(R.string.validation_error_card_number)).show(txtlocation[0], txtlocation[1], 1);
					result = false;
				}
			}
			break;
		case 5:// (iban)
			// A value of just "IR" counts as empty for the sheba type.
			if (num.equalsIgnoreCase("IR"))
			{
				ValidationTip tip = new ValidationTip("");
				int txtlocation[] = new int[2];
				txtToError.getLocationInWindow(txtlocation);
				tip.setText(getString(R.string.validation_error_insert_sheba_num)).show(txtlocation[0], txtlocation[1], 1);
				result = false;
			}
			else
				if (num.length() != 26)
				{
					ValidationTip tip = new ValidationTip("");
					int txtlocation[] = new int[2];
					txtToError.getLocationInWindow(txtlocation);
					tip.setText(getString(R.string.validation_error_sheba_number)).show(txtlocation[0], txtlocation[1], 1);
					result = false;
				}
				else
				{
					// mod 97 check with the country code moved to the end
					String temp = new StringBuilder(num.substring(4, num.length()))
					.append(num.substring(0, 4))
					.toString();
					temp = temp.replace("I", "18");
					temp = temp.replace("R", "27");
					temp = new BigInteger(temp).mod(new BigInteger("97")).toString();
					if (!temp.equals("1"))
					{
						ValidationTip tip = new ValidationTip("");
						int txtlocation[] = new int[2];
						txtToError.getLocationInWindow(txtlocation);
						tip.setText(getString(R.string.validation_error_sheba_number)).show(txtlocation[0], txtlocation[1], 1);
						result = false;
					}
				}
			break;
		default:
			result = false;
			break;
		}
		return result;
	}
	/**
	 * Maps the spinner position to a filter: 0 all destinations, 1 type 1, 2 type 5, 3 type 2,
	 * following the entry order in setupDestinationTypeItems; other positions do nothing.
	 */
	private void showDestinationList(int type)
	{
		switch (type)
		{
		case 0:
			loadDestinations();
			break;
		case 1:
			filterDestinationsType1();
			break;
		case 2:
			filterDestinationsType5();
			break;
		case 3:
			filterDestinationsType2();
			break;
		}
	}
	/**
	 * Position 0 reloads every source item from SourceItemDao, 1 keeps only accounts and 2 only
	 * cards, following setupSourceTypeItems.
	 */
	private void showSourceList(int type)
	{
		switch (type)
		{
		case 0:
			sourceItems = loadSourceItems();// reload items
			break;
		case 1:
			loadSourceAccounts();
			break;
		case 2:
			loadSourceCards();
			break;
		}
	}
	/**
	 * Replaces destinationItems with every dst-owned entry. The adapter is created only on the
	 * first call, with that first list; later calls only notify the wrapper, which does not exist
	 * yet on the first call.
	 */
	private void loadDestinations()
	{
		destinationItems = AccountRepository.getInstance().getByOwnerType(OwnerType.dst);
		if (destinationsAdapter == null)
		{
			destinationsAdapter = new DestinationAdapter(this,
					destinationItems);
		}
		else
		{
			destinationsWrapperAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * Each filter replaces destinationItems with the dst entries of one type and notifies the
	 * wrapper, so setupDestinationsList must have created the wrapper first.
	 */
	final void filterDestinationsType1()
	{
		destinationItems = AccountRepository.getInstance().getByType(1,
				OwnerType.dst);
		destinationsWrapperAdapter.notifyDataSetChanged();
	}
	final void filterDestinationsType5()
	{
		destinationItems = AccountRepository.getInstance().getByType(5,
				OwnerType.dst);
		destinationsWrapperAdapter.notifyDataSetChanged();
	}
	final void filterDestinationsType2()
	{
		destinationItems = AccountRepository.getInstance().getByType(2,
				OwnerType.dst);
		destinationsWrapperAdapter.notifyDataSetChanged();
	}
	/**
	 * Id 1 deletes the entry from AccountRepository, then from destinationItems at the given
	 * index, then refreshes; id 2 copies the account's sheba to the clipboard; other ids do
	 * nothing here.
	 */
	private void setupDestinationAccountMenu()
	{
		destinationAccountMenu = new ActionMenu(
				this, new ActionMenu.OnActionListener()
		{
			@Override
			public void onAction(int index, int menuId)
			{
				DestinationItem o = (DestinationItem) destinationItems.get(index);
				switch (menuId)
				{
				case 1:
					// delete
					AccountRepository.getInstance().delete(o.getAccount());
					destinationItems.remove(index);
					destinationsWrapperAdapter.notifyDataSetChanged();
					break;
				case 2:
					// sheba
					ClipboardManager clipBrd = (ClipboardManager) ManageAccounts.this
							.getSystemService(CLIPBOARD_SERVICE);
					clipBrd.setText(o.getAccount().getSheba());
					break;
				}
			}
		}
				);
		destinationAccountMenu.addItem(1, R.drawable.icon_delete,
				getString(R.string.delete));
		destinationAccountMenu.addItem(2, R.drawable.sheba,
				getString(R.string.copy_sheba));
		destinationAccountMenu.addItem(3, R.drawable.tejarat_logo,
				getString(R.string.edit));

	}
	/**
	 * Sets the spinner and applies the same position-to-filter mapping as showDestinationList.
	 */
	private void selectDestinationType(int position)
	{
		destinationTypeSpinner.setSelection(position);
		switch (position)
		{
		case 0:
			loadDestinations();
			break;
		case 1:
			filterDestinationsType1();
			break;
		case 2:
			filterDestinationsType5();
			break;
		case 3:
			filterDestinationsType2();
			break;
		}
	}
	/**
	 * Id 1 deletes in the same order as the account menu; id 2 copies the stored number to the
	 * clipboard.
	 */
	private void setupDestinationShebaMenu()
	{
		destinationShebaMenu = new ActionMenu(
				this, new ActionMenu.OnActionListener()
		{
			@Override
			public void onAction(int index, int menuId)
			{
				DestinationItem o = (DestinationItem) destinationItems.get(index);
				switch (menuId)
				{
				case 1:
					// delete
					AccountRepository.getInstance().delete(o.getAccount());
					destinationItems.remove(index);
					destinationsWrapperAdapter.notifyDataSetChanged();
					break;
				case 2:
					// copy
					ClipboardManager clipBrd = (ClipboardManager) ManageAccounts.this
							.getSystemService(CLIPBOARD_SERVICE);
					clipBrd.setText(o.getAccount().getNumber());
					break;
				}
			}
		}
				);
		destinationShebaMenu.addItem(1, R.drawable.icon_delete,
				getString(R.string.delete));
		destinationShebaMenu.addItem(2, R.drawable.copy,
				getString(R.string.copy_in_temp_memory));
		destinationShebaMenu.addItem(3, R.drawable.sheba,
				getString(R.string.edit));
	}
	/**
	 * Card entries share the sheba menu's handling: id 1 deletes, id 2 copies the stored number.
	 */
	private void setupDestinationCardMenu()
	{
		destinationCardMenu = new ActionMenu(
				this,
				new ActionMenu.OnActionListener()
		{
			@Override
			public void onAction(int index, int menuId)
			{
				DestinationItem o = (DestinationItem) destinationItems.get(index);
				switch (menuId)
				{
				case 1:
					// delete
					AccountRepository.getInstance().delete(o.getAccount());
					destinationItems.remove(index);
					destinationsWrapperAdapter.notifyDataSetChanged();
					break;
				case 2:
					// copy
					ClipboardManager clipBrd = (ClipboardManager) ManageAccounts.this
							.getSystemService(CLIPBOARD_SERVICE);
					clipBrd.setText(o.getAccount().getNumber());
					break;
				}
			}
		}
				);
		destinationCardMenu.addItem(1, R.drawable.icon_delete,
				getString(R.string.delete));
		destinationCardMenu.addItem(2, R.drawable.copy,
				getString(R.string.copy_in_temp_memory));
		destinationCardMenu.addItem(3, R.drawable.cart_shetab,
				getString(R.string.edit));
	}
	/**
	 * Returns false only when neither AccountDao nor AccountRepository holds the number. A
	 * destination whose owner has the charity type throws inside the try, so it also ends with
	 * true.
	 */
	private boolean accountExists(String number)
	{
		boolean result = true;
		try
		{
			Account a = AccountDao.getInstance().findByNumber(
					number);
			DestinationAccount dstAccount = AccountRepository.getInstance()
					.findByNumber(number);
			if (a == null && dstAccount == null)
				result = false;
			else
				if (dstAccount != null
						&& OwnerManager.getInstance().getOwner(dstAccount.getOwnerId()).getType() == OwnerType.charity)
				{
					throw new Exception();
				}
		}
		catch (Exception e)
		{
			// any failure leaves the number counted as existing
		}
		return result;
	}

	/**
	 * True when AccountRepository holds an entry with this number, whatever its type.
	 */
	private boolean hasDestinationAccount(String number)
	{
		return AccountRepository.getInstance().findByNumber(number) != null;
	}
	/**
	 * Same lookup as hasDestinationAccount.
	 */
	private boolean destinationExists(String number)
	{
		return AccountRepository.getInstance().findByNumber(number) != null;
	}
	/**
	 * Stores a type-1 dst owner and an entry whose order is one more than the repository's current
	 * maximum, so it sorts after every existing destination.
	 */
	private void addDestinationAccount(String name, String accountNumber)
	{
		Owner owner = new Owner(0,
				accountNumber, 1, OwnerType.dst);
		DestinationAccount dstAcc = new DestinationAccount(
				name, accountNumber, 0,
				AccountRepository.getInstance().getMaxOrder() + 1);
		AccountRepository.getInstance().insert(
				dstAcc, owner);
	}
	/**
	 * Same as addDestinationAccount, with owner type 2.
	 */
	private void addDestinationCard(String name, String card)
	{
		Owner owner = new Owner(0, card,
				2, OwnerType.dst);
		DestinationAccount dstAcc = new DestinationAccount(
				name, card, 0,
				AccountRepository.getInstance().getMaxOrder() + 1);
		AccountRepository.getInstance().insert(
				dstAcc, owner);
	}
	/**
	 * Same as addDestinationAccount, with owner type 5, the type validateInput checks as sheba.
	 */
	final void addDestinationSheba(String name, String shebaCode)
	{
		Owner owner = new Owner(0, shebaCode,
				5,
				OwnerType.dst);
		DestinationAccount dstAcc = new DestinationAccount(
				name, shebaCode, 0,
				AccountRepository.getInstance().getMaxOrder() + 1);
		AccountRepository.getInstance().insert(
				dstAcc, owner);
	}
	/**
	 * The order of entries here fixes the positions that showDestinationList and
	 * selectDestinationType map to filters; clearing first keeps a repeated setup from adding
	 * duplicates.
	 */
	private void setupDestinationTypeItems()
	{
		destinationTypeAdapter.clear();
		destinationTypeAdapter.addItem(new Object[]{getString(R.string.all)},
				getString(R.string.all));
		destinationTypeAdapter.addItem(new Object[]{getString(R.string.tejarat_accounts)},
				getString(R.string.tejarat_accounts));
		destinationTypeAdapter.addItem(new Object[]{getString(R.string.sheba_codes)},
				getString(R.string.sheba_codes));
		destinationTypeAdapter.addItem(new Object[]{getString(R.string.cards)},
				getString(R.string.cards));
	}
	/**
	 * Source spinner entries are 0 all, 1 accounts and 2 cards, matching showSourceList.
	 */
	private void setupSourceTypeItems()
	{
		sourceTypeAdapter.clear();
		sourceTypeAdapter.addItem(new Object[]{getString(R.string.all)},
				getString(R.string.all));
		sourceTypeAdapter.addItem(new Object[]{getString(R.string.tejarat_accounts)},
				getString(R.string.tejarat_accounts));
		sourceTypeAdapter.addItem(new Object[]{getString(R.string.cards)},
				getString(R.string.cards));
	}
	/**
	 * Builds the source spinner, both source menus and the drag-enabled list. loadSourceItems runs
	 * before the wrapper is created because its first call builds sourcesAdapter. The addAccount
	 * and addCard buttons switch to the destination page, set its spinner, and leave for an add
	 * screen through openAddAccount.
	 */
	private void setupSourcesView()
	{
		sourceTypeSpinner = (Spinner) sourceView
				.findViewById(R.id.spnrAccType);
		sourceTypeAdapter = new AccountSpinnerAdapter(sourceTypeSpinner, R.layout.simple_spinner_row_rtl_dark, new int[]
				{
			R.id.simple_spinner_row_text
				});
		sourceTypeAdapter.setTextSize(R.id.simple_spinner_row_text,
				(int) DensityUtil.spToPx(BaseActivity.pxToSp(
						(float) getResources().getDimensionPixelSize(
								R.dimen.textsize1_choice)) - 4));
		setupSourceTypeItems();
		sourceTypeSpinner
		.setOnItemSelectedListener(new OnItemSelectedListener()
		{
			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
			@Override
			public void onItemSelected(
					AdapterView<?> parent, View view,
					int position, long id)
			{
				// 0 All, 1 Accounts, 2 Cards
				showSourceList(position);
			}
		});

		sourcesLayoutManager = new LinearLayoutManager(this);
		sourcesRecycler = (RecyclerView) sourceView
				.findViewById(R.id.rvSources);
		sourcesDragManager = new com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager();
		sourcesDragManager
		.setDraggingItemShadowDrawable((NinePatchDrawable) getResources()
				.getDrawable(
						R.drawable.material_shadow_z3));
		sourcesDragManager.setInitiateOnLongPress(true);

		setupSourceAccountMenu();
		setupSourceCardMenu();

		loadSourceItems();
		// set managers and adapters

		sourcesRecycler.setLayoutManager(sourcesLayoutManager);
		sourcesWrapperAdapter = sourcesDragManager
				.createWrappedAdapter(sourcesAdapter);
		sourcesRecycler.setAdapter(sourcesWrapperAdapter);
		com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator itemAnimator = new com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator();
		sourcesRecycler.setItemAnimator(itemAnimator);
		sourcesRecycler
		.addItemDecoration(new com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator(
				getResources().getDrawable(
						R.drawable.list_divider),
				true));
		sourcesDragManager.attachRecyclerView(sourcesRecycler);

		findViewById(R.id.addAccount).setOnClickListener(
				new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						pager.setCurrentItem(0);
						// openAddAccount finishes this activity right after, so the page and
						// filter set here only last until the screen closes.
						selectDestinationType(1);
						openAddAccount(0);
					}
				});
		findViewById(R.id.addCard).setOnClickListener(
				new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						pager.setCurrentItem(0);
						selectDestinationType(2);
						openAddAccount(1);
					}
				});
	}
	/**
	 * Uses addAccount's visibility as the state of both buttons. Pending animations and
	 * disappearing children of root are cleared first so a change during a fade takes effect at
	 * once; only showing is animated.
	 */
	public void toggleAddButtons()
	{
		View addAccount = findViewById(R.id.addAccount);
		View addCard = findViewById(R.id.addCard);
		if (addAccount.getVisibility() == View.GONE)
		{
			addAccount.clearAnimation();
			addCard.clearAnimation();
			((ViewGroup) findViewById(R.id.root))
			.clearDisappearingChildren();
			Animation a = AnimationUtils.loadAnimation(this,
					R.anim.fade_slide_in);
			addAccount.startAnimation(a);
			addCard.startAnimation(a);
			addAccount.setVisibility(View.VISIBLE);
			addCard.setVisibility(View.VISIBLE);
		}
		else
		{
			addAccount.clearAnimation();
			addCard.clearAnimation();
			((ViewGroup) findViewById(R.id.root))
			.clearDisappearingChildren();
			addAccount.setVisibility(View.GONE);
			addCard.setVisibility(View.GONE);
		}
	}
	/**
	 * Hides both buttons without animation and only when addAccount is visible, so a second call
	 * does nothing.
	 */
	public void hideAddButtons()
	{
		View addAccount = findViewById(R.id.addAccount);
		View addCard = findViewById(R.id.addCard);
		if (addAccount.getVisibility() == View.VISIBLE)
		{
			addAccount.clearAnimation();
			addCard.clearAnimation();
			((ViewGroup) findViewById(R.id.root))
			.clearDisappearingChildren();
			addAccount.setVisibility(View.GONE);
			addCard.setVisibility(View.GONE);
		}
	}
	/**
	 * 0 opens the SIM-number screen and any other value the activation-code screen; both finish
	 * this activity, so each dialog that calls it closes the screen.
	 */
	protected void openAddAccount(int addType)
	{
		if (addType == 0)// 0: account, 1: card
		{
			startActivity(new Intent(ManageAccounts.this,
					AddAccount_InsertSimcardNumber.class));
			finish();
		}
		else
		{
			startActivity(new Intent(ManageAccounts.this,
					AddAccount_InsertActivationCode.class));
			finish();
		}
	}
	/**
	 * Logs a BottomBar help event and opens help page 14 with request code 1001, the same code the
	 * help button uses.
	 */
	protected void showHelp(int activePageIndex)
	{
		BudgetApplication
		.getTracker()
		.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory("BottomBar")
				.setAction("help").setLabel("manage_accounts").setValue(0L)
				.build());

		Intent intent = new Intent(ManageAccounts.this, HelpUseAct.class);
		intent.putExtra("FinishOnBack", true);
		intent.putExtra("ActivePage", 14);
		startActivityForResult(intent, 1001);
	}
	/**
	 * Stops RequestNotifier from calling back into this finished activity for a request that is
	 * still pending.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (pendingRequestId > 0L)
		{
			RequestNotifier.getInstance().removeListener(
					pendingRequestId, this);
		}
	}
	/**
	 * Replaces sourceItems with SourceItemDao's list. The first call reads the default account
	 * number and card id and builds sourcesAdapter; later calls notify the wrapper. It returns the
	 * new list, which some callers also assign to sourceItems.
	 */
	private List loadSourceItems()
	{
		sourceItems = SourceItemDao.getInstance().getSourceItems();
		// set items source
		if (sourcesAdapter == null)
		{
			selectedAccountId = AccountDao.getInstance()
					.getDefaultNumber();
			selectedCardId = CardDao.getInstance()
					.getDefaultId();
			sourcesAdapter = new SourceAdapter(this, sourceItems);
		}
		else
		{
			sourcesWrapperAdapter.notifyDataSetChanged();
		}
		return sourceItems;
	}
	/**
	 * Empties the current sourceItems in place, unlike loadSourceItems which replaces it, and
	 * refills it with every account as a type-1 item; a null array leaves it empty.
	 */
	private void loadSourceAccounts()
	{
		sourceItems.clear();
		Account[] accounts = AccountDao.getInstance().getAll();
		if (accounts != null)
		{
			for (int i = 0; i < accounts.length; i++)
			{
				sourceItems.add(new AccountListItem(1, accounts[i]));
			}
		}
		sourcesWrapperAdapter.notifyDataSetChanged();
	}
	/**
	 * Same as loadSourceAccounts, filling the list with every card as a type-2 item.
	 */
	private void loadSourceCards()
	{
		sourceItems.clear();
		Card[] cards = CardDao.getInstance().getAll();
		if (cards != null)
		{
			for (int i = 0; i < cards.length; i++)
			{
				sourceItems
				.add(new AccountListItem(
						2,
						cards[i]));
			}
		}
		sourcesWrapperAdapter.notifyDataSetChanged();
	}
	/**
	 * With a ready SIM it shows a wait dialog, builds an accounts request from the session's
	 * account info with current device data, sends it by SMS and registers for its callbacks.
	 * Cancelling the dialog unregisters and clears pendingRequestId, so later callbacks for that
	 * id go to the superclass. Without a ready SIM it only shows an info dialog.
	 */
	private void requestAccountsFromSim(boolean afterSyncing)
	{
		int simState = getSimState2();
		// getSimState2 returns 5 for a ready SIM, which equals TelephonyManager.SIM_STATE_READY.
		if (simState == TelephonyManager.SIM_STATE_READY)
		{
			String msg = null;
			if (getIntent().hasExtra("SyncSent"))
			{
				msg = getString(R.string.sending_accounts_update);
			}
			else
			{
				msg = getString(R.string.sending_update_req);
			}
			progressDialog = new WaitDialog(this,
					msg, new WaitDialog.OnCancelListener()
			{
				@Override
				public void onCancel()
				{
					RequestNotifier.getInstance().removeListener(
							pendingRequestId, ManageAccounts.this);
					pendingRequestId = 0L;
				}
			});
			progressDialog.show();
			AccountsRequest accRequest = RequestFactory.getInstance()
					.createAccountsRequest(UserSession.getInstance().getAccountsInfo());
			accRequest.getDeviceField().setValue(DeviceInfo.getInstance().getDeviceData(this));
			pendingRequestId = CommunicationService
					.getInstance().send(accRequest,
							8,
							CommunicationMode.CM_SMS);
			RequestNotifier.getInstance().addListener(
					pendingRequestId, this);
		}
		else
		{
			new InfoDialog(this, getString(R.string.cannot_receive_accounts_info)).show();
		}
	}
	/**
	 * Maps the system SIM state to 0 to 5 for unknown, absent, PIN required, PUK required, network
	 * locked and ready, the same numbers as the TelephonyManager constants, and any other state to
	 * -1. The service comes from ContextHolder's context rather than this activity.
	 */
	private int getSimState2()
	{
		TelephonyManager tMgr = (TelephonyManager) ContextHolder.getInstance().getContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		int simState = tMgr.getSimState();
		switch (simState)
		{
		case TelephonyManager.SIM_STATE_UNKNOWN:
			simState = 0;
			break;
		case TelephonyManager.SIM_STATE_ABSENT:
			simState = 1;
			break;
		case TelephonyManager.SIM_STATE_PIN_REQUIRED:
			simState = 2;
			break;
		case TelephonyManager.SIM_STATE_PUK_REQUIRED:
			simState = 3;
			break;
		case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
			simState = 4;
			break;
		case TelephonyManager.SIM_STATE_READY:
			simState = 5;
			break;
		default:
			simState = -1;
		}
		return simState;
	}
	/**
	 * Handles only replies to pendingRequestId and returns true for them, even when the packet is
	 * empty; other ids go to the superclass and return false. Only the first command is inspected
	 * and passed to the handler for its type: ActivationCodeResponse, ActivationResponse or
	 * AccountsUpdateResponse.
	 */
	@Override
	public boolean notifyMessageReceive(long notificationId,
			CommandPacket response)
	{

		Log.i("mbank", "Notify_MessageReceive with id:" + notificationId
				+ ", class notiId:" + pendingRequestId);
		if (pendingRequestId == notificationId)
		{
			if (response != null && response.getCommands() != null
					&& response.getCommands().size() > 0)
			{
				if (response.getCommands().get(0) instanceof ActivationCodeResponse)
				{
					handleActivationCode((ActivationCodeResponse) response.getCommands().get(0));
				}
				if (response.getCommands().get(0) instanceof ActivationResponse)
				{
					handleActivationResponse((ActivationResponse) response.getCommands().get(
							0));
				}
				else
					if (response.getCommands().get(0) instanceof AccountsUpdateResponse)
					{
						handleAccountsUpdate((AccountsUpdateResponse) response.getCommands()
								.get(0));
					}
			}
			return true;
		}
		else
		{
			super.notifyMessageReceive(notificationId, response);
			return false;
		}
	}
	/**
	 * The superclass sees every status first. For the pending request, status 2 or 6 goes to
	 * handleResponseStatus unless a failure dialog is already showing, in which case the request
	 * is dropped with the same cleanup but no dialog. Status 1 changes the wait message, and 4
	 * only dismisses the wait dialog while keeping the request pending.
	 */
	@Override
	public void notifyStatusChanged(long notificationId, int sendingType,
			int status)
	{
		super.notifyStatusChanged(notificationId, sendingType, status);
		Log.i("mbank", "Notify_StatusChanged with id:" + notificationId
				+ ", class notiId:" + pendingRequestId);
		if (notificationId == pendingRequestId)
		{
			if ((status == 2 || status == 6)
					&& !(failureDialog != null && failureDialog.isShowing()))
			{
				handleResponseStatus(status);
			}
			else
				if (status == 1)
				{
					if (progressDialog != null)
					{
						// Change dialog
						String waitMsg = getString(R.string.wait_for_response);
						if (getIntent().hasExtra("SyncSent"))
						{
							waitMsg = getString(R.string.receiving_account_info);
						}
						progressDialog.setMessage(waitMsg);
					}
				}
				else
					if (status == 2 || status == 6)
					{
						RequestDao.getInstance().deleteRequest(
								pendingRequestId);
						RequestNotifier.getInstance()
						.remove(pendingRequestId);
						pendingRequestId = 0L;
						if (progressDialog != null)
						{
							progressDialog.dismiss();
						}
					}
					else
						if (status == 4)
						{
							if (progressDialog != null)
							{
								progressDialog.dismiss();
							}
						}
		}
	}
	/**
	 * Acts only on result code 1000, telling the user to enter the code sent to the SIM and
	 * opening the activation-code screen on confirm; other codes show nothing.
	 */
	private void handleActivationCode(ActivationCodeResponse response)
	{
		if (response.getResultCode() == 1000)
		{
			messageDialog = new MessageDialog(this, getString(R.string.sent_acctivation_code_to_that_simcard_enter_code),
					new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					openAddAccount(1);
				}
			});
			messageDialog.show();
		}
	}
	/**
	 * Result code 1050 shows its error message and then goes to the activation-code screen. Any
	 * other result parses the count field, which throws NumberFormatException if it is not a
	 * number, and passes the account list on.
	 */
	private void handleActivationResponse(
			ActivationResponse response)
	{
		if (response != null)
		{
			if (response.getResultCode() == 1050)
			{
				messageDialog = new MessageDialog(this, ErrorMessages.getInstance()
						.getMessage(response.getResultCode()),
						new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						openAddAccount(1);
					}
				});
				messageDialog.show();
			}
			else
			{
				int count = Integer.parseInt(response.getCountField().getValue());
				handleAccountsList(count, response.getAccountList());
			}
		}
	}
	/**
	 * Reads count numbers from list, inserts those not yet in AccountDao, may make the first
	 * listed number the default, then resets the source spinner and reloads. The first number
	 * becomes default only when the current default is 0 and no listed number is 0; a non-zero
	 * current default is kept. New accounts take indexes after the current list size: with 3
	 * source items, two new numbers get 4 and 5. A count of 0 or less offers to add an account
	 * instead.
	 */
	private void handleAccountsList(int count, FieldList list)
	{
		if (count > 0)
		{
			boolean setFirstAcountAsDefault = true;
			long firstAccountNum = 0;
			ArrayList existingNums = new ArrayList();
			ArrayList newNums = new ArrayList();
			long currentDefault = AccountDao.getInstance()
					.getDefaultNumber();
			long[] existingAccountNums = AccountDao.getInstance()
					.getNumbers();
			for (int j = 0; j < existingAccountNums.length; j++)
			{
				existingNums.add(existingAccountNums[j]);
			}
			for (int i = 0; i < count; i++)
			{
				Field item = (Field) list.get(i);
				Long accNumber = Long.parseLong(item.getValue());
				// Keeps the first non-zero number met, since 0 marks it as still unset.
				firstAccountNum = (firstAccountNum == 0) ? accNumber
						: firstAccountNum;
				if (!existingNums.contains(accNumber))
				{
					newNums.add(accNumber);
				}
				// check for default number
				if (currentDefault == 0)
				{
					if (accNumber.equals(currentDefault))
					{
						setFirstAcountAsDefault = false;
					}
				}
				else
				{
					setFirstAcountAsDefault = false;
				}
			}
			for (int i = 0; i < newNums.size(); i++)
			{
				// simCardMode picks the task ordinal stored with every new account in this batch.
				if (simCardMode)
					AccountDao
					.getInstance()
					.insert(
							new Account(
									sourceItems.size()
									+ 1 + i,
									((Long) newNums.get(i)).longValue(), 0,
									-1L, "",
									PendingMessagesTask.SIMACCOUNT
									.ordinal()),
									new Owner(0, "", 1, OwnerType.src));
				else
					AccountDao
					.getInstance()
					.insert(
							new Account(
									sourceItems.size()
									+ 1 + i,
									((Long) newNums.get(i)).longValue(), 0,
									-1L, "",
									PendingMessagesTask.OTHERACCOUNT
									.ordinal()),
									new Owner(0, "", 1, OwnerType.src));
			}
			// getByNumber finds the number here because it was either already stored or inserted
			// by the loop above.
			if (setFirstAcountAsDefault && firstAccountNum != 0)
			{
				// set default account
				int accountIndex = AccountDao
						.getInstance().getByNumber(firstAccountNum)
						.getIndex();
				AccountDao.getInstance()
				.setDefault(accountIndex);
			}
			// Resetting to position 0 before reloading shows the full merged list whatever filter
			// was active.
			sourceTypeSpinner.setSelection(0);
			loadSourceItems();
		}
		else
		{
			// no accounts
			messageDialog = new MessageDialog(this, getString(R.string.no_accounts),
					new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					openAddAccount(0);
				}
			});
			messageDialog.show();
		}
	}
	/**
	 * Merges like handleAccountsList, but every new account gets the SIMACCOUNT ordinal, and the
	 * first listed number becomes default unless one of the listed numbers already is. Example:
	 * with default 123, a list [456, 123] keeps 123, while [456, 789] makes 456 the default. It
	 * then reloads the source list, cancels the sync timeout and, with fewer than two items,
	 * offers to add another.
	 */
	private void handleAccountsUpdate(AccountsUpdateResponse response)
	{
		if (response != null)
		{
			boolean setFirstAcountAsDefault = true;
			long firstAccountNum = 0;
			ArrayList existingNums = new ArrayList();
			ArrayList newNums = new ArrayList();
			long currentDefault = AccountDao.getInstance()
					.getDefaultNumber();
			long[] existingAccountNums = AccountDao.getInstance()
					.getNumbers();
			for (int j = 0; j < existingAccountNums.length; j++)
			{
				existingNums.add(existingAccountNums[j]);
			}
			// The count comes from the count field rather than from the list's size, so the list
			// must hold at least that many entries.
			int count = Integer.parseInt(response.getCountField().getValue());
			for (int i = 0; i < count; i++)
			{
				Field item = (Field) response.getAccountList().get(i);
				Long accNumber = Long.parseLong(item.getValue());
				firstAccountNum = (firstAccountNum == 0) ? accNumber
						: firstAccountNum;
				if (!existingNums.contains(accNumber))
				{
					newNums.add(accNumber);
				}
				// check for default number
				if (accNumber.equals(currentDefault))
				{
					setFirstAcountAsDefault = false;
				}
			}
			for (int i = 0; i < newNums.size(); i++)
			{
				AccountDao
				.getInstance()
				.insert(
						new Account(sourceItems.size()
								+ 1 + i, ((Long) newNums.get(i)).longValue(), 0,
								-1L, "", PendingMessagesTask.SIMACCOUNT
								.ordinal()),
								new Owner(0, "", 1, OwnerType.src));
			}
			if (setFirstAcountAsDefault && firstAccountNum != 0)
			{
				// set default account
				int accountIndex = AccountDao
						.getInstance().getByNumber(firstAccountNum)
						.getIndex();
				AccountDao.getInstance()
				.setDefault(accountIndex);
			}
			// Without the add button in the current layout, the content view and pager are rebuilt
			// before reloading, so the list and adapters exist again.
			if (findViewById(R.id.add) != null)
			{
				sourceItems = loadSourceItems();
			}
			else
			{
				setContentView(R.layout.manage_accounts_sd);
				setupPager();
				sourceItems = loadSourceItems();
			}
			// Cancelling here keeps the three-minute timeout from showing its own prompt after
			// this reply has arrived.
			if (getIntent().hasExtra("SyncSent") && syncHandler != null)
			{
				syncHandler.removeCallbacks(syncTimeoutTask);
			}
			if(sourceItems.size() < 2){
				addAnotherDialog = new MessageDialog(this, getString(R.string.for_adding_another),
						new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Confirming acts as a click on the add button, which toggles the
						// add-account and add-card buttons.
						addClickListener.onClick(findViewById(R.id.add));
					}
				});
				addAnotherDialog.show();
			}
		}
	}
	/**
	 * Restores screenId, then on RESULT_OK from request 1001 resets the source spinner and reloads
	 * the source list; result code 2 is passed up with setResult(2) and this screen finishes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		screenId = 8;
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK)
		{
			if (requestCode == 1001 && resultCode == 2) {
				setResult(2);
				finish();
			} else if (requestCode == 1001) {
				sourceTypeSpinner.setSelection(0);
				loadSourceItems();
			}
		}
		else if (resultCode == 2){
			setResult(2);
			finish();
		}
	}
	/**
	 * Id 2 deletes the account by number and drops it from sourceItems, id 4 copies its sheba, id
	 * 5 opens an SMS draft with the number.
	 */
	private void setupSourceAccountMenu()
	{
		sourceAccountMenu = new ActionMenu(
				this, new ActionMenu.OnActionListener()
		{
			@Override
			public void onAction(int index, int menuId)
			{
				Account a = ((AccountListItem) sourceItems.get(index)).getAccount();
				switch (menuId)
				{
				case 2:
					// delete
					AccountDao.getInstance().delete(a.getNumber());
					sourceItems.remove(index);
					sourcesWrapperAdapter.notifyDataSetChanged();
					break;
				case 4:
					// copy sheba
					ClipboardManager clipBrd = (ClipboardManager) ManageAccounts.this
							.getSystemService(CLIPBOARD_SERVICE);
					clipBrd.setText(a.getSheba());
					break;
				case 5:
					// send SMS
					sendSms(String.valueOf(a.getNumber()));
					break;
				}
			}
		}
				);
		sourceAccountMenu.addItem(2, R.drawable.icon_delete,
				getString(R.string.delete));
		sourceAccountMenu.addItem(4, R.drawable.sheba,
				getString(R.string.copy_sheba));
		sourceAccountMenu.addItem(5, R.drawable.email,
				getString(R.string.send_through_sms));
		sourceAccountMenu.addItem(6, R.drawable.icon_account_title,
				getString(R.string.select_title));
	}
	/**
	 * Id 2 deletes the card by id and drops it from sourceItems, id 3 copies its number, id 4
	 * opens an SMS draft with the number.
	 */
	private void setupSourceCardMenu()
	{
		sourceCardMenu = new ActionMenu(
				this, new ActionMenu.OnActionListener()
		{
			@Override
			public void onAction(int index, int menuId)
			{
				Card c = ((AccountListItem) sourceItems.get(index)).getCard();
				switch (menuId)
				{
				case 2:
					// delete
					CardDao.getInstance().delete(c.getId());
					sourceItems.remove(index);
					sourcesWrapperAdapter.notifyDataSetChanged();
					break;
				case 3:
					// copy
					ClipboardManager clipBrd = (ClipboardManager) ManageAccounts.this
							.getSystemService(CLIPBOARD_SERVICE);
					clipBrd.setText(c.getNumber());
					break;
				case 4:
					// send SMS
					sendSms(c.getNumber());
					break;
				}
			}
		}
				);
		sourceCardMenu.addItem(2, R.drawable.icon_delete,
				getString(R.string.delete));
		sourceCardMenu.addItem(3, R.drawable.copy,
				getString(R.string.copy_in_temp_memory));
		sourceCardMenu.addItem(4, R.drawable.email,
				getString(R.string.send_through_sms));
		sourceCardMenu.addItem(5, R.drawable.card_info,
				getString(R.string.edit_and_register));
	}
	/**
	 * Opens the messaging app through ACTION_SENDTO with an empty sms: address and msg as the
	 * body, so the user picks the recipient.
	 */
	private void sendSms(String msg)
	{
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
		sendIntent.setData(Uri.parse("sms:"));
		sendIntent.putExtra("sms_body", msg);
		startActivity(sendIntent);
	}
	/**
	 * Cancels the sync timeout whenever the screen leaves the foreground, so it cannot fire later.
	 */
	@Override
	public void onPause()
	{
		super.onPause();
		if (getIntent().hasExtra("SyncSent") && syncHandler != null)
		{
			syncHandler.removeCallbacks(syncTimeoutTask);
		}
	}
	/**
	 * Reads the stored request before deleting it and clearing pendingRequestId, because both
	 * branches use its content. Status 6 in CM_PREFER_GPRS mode rebuilds the request from that
	 * content and resends by SMS according to its first command. Otherwise a FailureDialog offers
	 * a retry that restarts this activity with the stored content as its ResponseCommand extra.
	 * progressDialog must be non-null when this runs.
	 */
	private void handleResponseStatus(int status)
	{
		progressDialog.dismiss();
		final StoredRequest r = RequestDao.getInstance().getRequest(
				pendingRequestId);
		RequestDao.getInstance().deleteRequest(pendingRequestId);
		RequestNotifier.getInstance().remove(pendingRequestId);
		pendingRequestId = 0L;
		if (status == 6 &&
				Session.getInstance()
				.getCommunicationMode() == CommunicationMode.CM_PREFER_GPRS)
		{
			CommandPacket pRequestResponse = new CommandPacket(
					r.getContent(), true);
			if ((pRequestResponse.getCommands()
					.elementAt(0) instanceof AccountsInfoRequest))
			{
				// update sim accounts
				((AccountsInfoRequest) pRequestResponse.getCommands().get(0)).getDeviceField()
				.setValue(DeviceInfo.getInstance().getDeviceData(this));
				// requestAccountsFromSim builds and sends a fresh accounts request of its own
				// rather than the rebuilt packet.
				requestAccountsFromSim(true);
			}
			else
				if ((pRequestResponse.getCommands()
						.elementAt(0) instanceof ActivationCodeRequest))
				{
					// send activation code
					sendActivationRequest(3, pRequestResponse,
							CommunicationMode.CM_SMS);
				}
				else
					if ((pRequestResponse.getCommands().elementAt(
							0) instanceof SimNumberRequest))
					{
						// send number
						sendActivationRequest(2, pRequestResponse,
								CommunicationMode.CM_SMS);
					}
		}
		else
		{
			// The dialog's second argument is true when this screen was opened for a sync or
			// isSyncRequired reports one.
			failureDialog = new FailureDialog(
					this,
					getIntent().getBooleanExtra("SyncSent", false)
					|| isSyncRequired(),
					new FailureDialog.OnOperationListener()
			{
				@Override
				public void onOperation(boolean isRetry,
						boolean isAfterSync)
				{
					if (isRetry)
					{
						// Restarting with the same intent keeps its other extras, including
						// SyncSent, so onCreate takes the same path again.
						Intent intent = getIntent();
						intent.putExtra(
								"ResponseCommand",
								new CommandPacket(
										r.getContent(),
										true));
						finish();
						startActivity(intent);
					}
				}
			}, null);
			failureDialog.show(true);
		}
	}
	/**
	 * Sends a SIM-number request (type 2) or an activation-code request (type 3) and registers for
	 * its callbacks. With a null packet the command is built anew from the session's activation
	 * info and the number typed into accountNumberInput; otherwise the packet's first command is
	 * reused with fresh device data. Cancelling the wait dialog opens an input dialog whose
	 * confirm resends the same type with a null packet.
	 */
	private void sendActivationRequest(int requestType,
			CommandPacket packet, CommunicationMode cmm)
	{
		if (requestType == 2)
		{
			// confirm number
			SimNumberRequest confNumReq;
			if (packet == null)
			{
				// new request, build command
				confNumReq = RequestFactory.getInstance()
						.createSimNumberRequest(UserSession.getInstance().getActivationInfo());
				confNumReq.getDeviceField().setValue(DeviceInfo.getInstance().getDeviceData(this));
				confNumReq.getAccountNumberField().setValue(
						accountNumberInput.getText().toString());
				// Only the newly built request closes the input dialog here, as it was just
				// confirmed.
				sendingDialog.dismiss();
			}
			else
			{
				confNumReq = (SimNumberRequest) packet.getCommands().get(0);
				confNumReq.getDeviceField().setValue(DeviceInfo.getInstance().getDeviceData(this));
			}
			pendingRequestId = CommunicationService.getInstance().send(
					confNumReq, 8, cmm);
			RequestNotifier.getInstance().addListener(
					pendingRequestId, this);
			String msg = getString(R.string.sending_simcard_num_wait);
			progressDialog = new WaitDialog(this, msg,
					new WaitDialog.OnCancelListener()
			{
				@Override
				public void onCancel()
				{
					sendingDialog = new InputDialog(
							ManageAccounts.this,
							R.layout.sending_request_account_insert,
							new InputDialog.IDialog()
							{
								@Override
								public void ok(
										InputDialog pHandler,
										boolean perform)
								{
									if (perform)
									{
										sendActivationRequest(2, null,
												CommunicationMode.CM_SMS);
									}
								}
							});
					sendingDialog.show();
					accountNumberInput = (EditText) sendingDialog
							.findViewById(R.id.txtAccNum);
					// The input is prefilled with the accountNumber field.
					accountNumberInput.setText(accountNumber);
					((TextView) sendingDialog
							.findViewById(R.id.textview_additional))
							.setText(getString(R.string.send_simcard_account_number_again));
				}
			});
			progressDialog.show();
		}
		else if (requestType == 3)// activation code
		{
			ActivationCodeRequest actCodeReq;
			if (packet == null)
			{
				// new request, build command
				actCodeReq = RequestFactory.getInstance()
						.createActivationCodeRequest(UserSession.getInstance().getActivationInfo());
				actCodeReq.getDeviceField().setValue(DeviceInfo.getInstance().getDeviceData(this));
				actCodeReq.getAccountNumberField().setValue(
						accountNumberInput.getText().toString());
			}
			else
			{
				actCodeReq = (ActivationCodeRequest) packet.getCommands().get(0);
				actCodeReq.getDeviceField().setValue(DeviceInfo.getInstance().getDeviceData(this));
			}
			pendingRequestId = CommunicationService.getInstance().send(
					actCodeReq, 8, cmm);
			RequestNotifier.getInstance().addListener(
					pendingRequestId, this);
			// Dismissed on every type-3 call, so sendingDialog must already exist whenever this
			// branch runs.
			sendingDialog.dismiss();
			String msg = getString(R.string.sending_actication_code);
			progressDialog = new WaitDialog(this, msg,
					new WaitDialog.OnCancelListener()
			{
				@Override
				public void onCancel()
				{
					sendingDialog = new InputDialog(
							ManageAccounts.this,
							R.layout.sending_request_account_insert,
							new InputDialog.IDialog()
							{
								@Override
								public void ok(
										InputDialog pHandler,
										boolean perform)
								{
									if (perform)
									{
										sendActivationRequest(3, null,
												CommunicationMode.CM_SMS);
									}
								}
							});
					sendingDialog.show();
					accountNumberInput = (EditText) sendingDialog
							.findViewById(R.id.txtAccNum);
					((TextView) sendingDialog
							.findViewById(R.id.textview_additional))
							.setText(getString(R.string.send_simcard_again));
				}
			});
			progressDialog.show();
		}
	}
	@Override
	protected boolean isRootScreen()
	{
		return false;
	}
}
