/*
 * Shows two swipeable pages, archived messages and archived transactions, and follows up on one
 * pending server request tied to this screen. Transaction rows come from BudgetRepository into the
 * static archiveItems list, filtered by the type codes in actionTypes, and refreshTransactionRows
 * turns each row into icon, label, amount, date and status cells. A response for the static
 * pendingRequestId arrives through the launching intent or through Notify_MessageReceive.
 * handleResponse then routes it to a password prompt, a status update of matching archive rows, or
 * an error screen. Each route records a requestStatus code and its data in savedData, so
 * onSaveInstanceState and onRestoreInstanceState can replay it after the activity is recreated.
 */
package com.lannedor.budget.activities;

import android.animation.ValueAnimator;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.R;
import com.lannedor.budget.activities.help.ViewListPagerAdapter;
import com.lannedor.budget.codes.ActionResult;
import com.lannedor.budget.codes.MessageCodes;
import com.lannedor.budget.communication.MessageManager;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.manager.CategoryManager;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.manager.OutboxManager;
import com.lannedor.budget.export.BudgetRepository;
import com.lannedor.budget.model.ArchivedMessage;
import com.lannedor.budget.model.RequestCodes;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.archive.row.ArchiveRow;
import com.lannedor.budget.archive.row.ChannelType;
import com.lannedor.budget.archive.row.CharityRow;
import com.lannedor.budget.archive.row.PayBillRow;
import com.lannedor.budget.archive.row.PayInsuranceRow;
import com.lannedor.budget.archive.row.PayaTransferRow;
import com.lannedor.budget.archive.row.SatnaTransferRow;
import com.lannedor.budget.archive.row.TransactionStatus;
import com.lannedor.budget.archive.row.TransferItem;
import com.lannedor.budget.util.BillHelper;
import com.lannedor.budget.util.FormatUtils;
import com.lannedor.budget.util.InsuranceRegistry;
import com.lannedor.budget.util.NotificationHelper;
import com.lannedor.budget.util.UiUtils;
import com.lannedor.budget.utilacts.ContextMenuDialog;
import com.lannedor.budget.utilacts.PasswordDialog;
import com.lannedor.budget.utilacts.ToastMessage;
import com.lannedor.c.a.message.ProtocolMessage;
import com.lannedor.net.model.BasicReport;
import com.lannedor.net.model.DateRecord;
import com.lannedor.net.model.FiveFieldReport;
import com.lannedor.net.model.HeadTailBlock;
import com.lannedor.net.model.Packet44;
import com.lannedor.net.model.ThreePartReport;
import com.lannedor.net.model.TimeBlock;
import com.lannedor.util.ListManager;
import com.lannedor.util.RowListManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ArchiveActivity extends BudgetBaseActivity
{
	/**
	 * Records which stage of the pending request the screen reached, saved as "status" and
	 * replayed on restore: 1 after resetSavedState, 2 for the error screen, 3 for the password
	 * prompt, 4 for an applied result. 0 means nothing has been recorded yet;
	 * onRestoreInstanceState also branches on 5 and 6.
	 */
	int requestStatus = 0;
	/**
	 * Id of the outstanding request whose responses and status changes this screen consumes; 0
	 * means none. Being static, it outlives the activity instance, which is why
	 * onRestoreInstanceState can test it after recreation.
	 */
	static long pendingRequestId;
	/**
	 * Data for the current requestStatus, written to the bundle as data0, data1 and so on in list
	 * order. handleRequestResult stores the response and then the reminder window, which matches
	 * the data0 and data1 keys read back on restore.
	 */
	List<Serializable> savedData = new ArrayList<Serializable>();
	/**
	 * Rows loaded for the current actionTypes, or null when no type is selected. It is static, so
	 * every instance of this screen shares it, and each loadArchiveItems call replaces it.
	 */
	private static List<ArchiveRow> archiveItems = null;
	/**
	 * Rows picked while the delete toolbar is up. Its size is shown in delSelectionNumber and
	 * animated by animateSelectionCount, and exitSelectionMode empties it.
	 */
	List<ArchiveRow> selectedItems = new ArrayList<ArchiveRow>();
	View filterButton;
	/**
	 * Gate for animateStatusIcon: while false, the status icon is never started or stopped.
	 * Restoring stage 4 sets it false before the result is reapplied.
	 */
	boolean statusAnimating = false;
	/**
	 * These three static fields hold the first command of the reminder handled by
	 * handleRequestResult, one field per command class, and they stay set across instances.
	 */
	static HeadTailBlock securityFundItem;
	static Packet44 securityLoanItem;
	static ThreePartReport securityCardItem;
	/**
	 * Detail panel whose statusImgBtn and txtType views are changed by animateStatusIcon and
	 * updateStatusViews. It is static and is not assigned in this class, so it must be set before
	 * those methods run.
	 */
	static View detailView;
	/**
	 * Holds the message page at index 0 and the transaction page at index 1; goBack relies on that
	 * order.
	 */
	ViewPager pager;
	private ToastMessage smsHelper;
	View transactionPage;
	private View messagePage;
	/**
	 * Adapter for the transaction list. Its five cells are the icon, action label, amount, date
	 * and status icon, in the order refreshTransactionRows fills them.
	 */
	RowListManager transactinAdapter;
	ListManager messageAdapter;
	ListView actionsListView;
	/**
	 * Long-press menu for message rows, built by initOverflowMenu.
	 */
	ContextMenuDialog overflowMenu;
	int spareCounter;
	/**
	 * Filter boxes, each paired with one type code by checkFiltersFromActions. They are not
	 * assigned in this class, so every use checks them for null.
	 */
	CheckBox internetFilter;
	CheckBox transferFilter;
	CheckBox paybillFilter;
	CheckBox insuranceFilter;
	CheckBox chargeFilter;
	CheckBox internetPackageFilter;
	CheckBox charityFilter;
	CheckBox payaFilter;
	CheckBox satnaFilter;
	CheckBox depositFilter;
	CheckBox withdrawalFilter;
	CheckBox paymentFilter;
	CheckBox tejaratPayFilter;
	/**
	 * Type codes of the rows to show, passed to the repository in list order. It is saved under
	 * "actions", so a recreated screen keeps the user's filter.
	 */
	ArrayList<Integer> actionTypes = new ArrayList<Integer>();

	/**
	 * Most recently created instance, set by initState; handleActionResult passes it to the detail
	 * presenter.
	 */
	static ArchiveActivity currentInstance;

	/**
	 * Builds the screen, then either handles a response carried by the intent or schedules the
	 * archive display. The base activity gets three true flags and the archive title. An intent
	 * action that is not empty is logged as an analytics event.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState, new Boolean[] { true, true, true },
		        getString(R.string.archive));
		openedClassId = 14;
		Intent intent = getIntent();
		String action = intent.getAction();
		if ((action != null) && !action.equalsIgnoreCase(""))
		{
			sendToAnalyticsEvent("HasAction", action, "archive", 0L);
		}
		// set content view & initialize the action type filter
		initState(savedInstanceState);
		// load archive items
		loadArchiveItems();
		// A notification that carried a server response opens this screen with the response and
		// its request id. The id is stored before handling so that handleResponse can release the
		// matching reminder and message.
		if (intent.hasExtra("ResponseCommand"))
		{
			pendingRequestId = intent.getLongExtra("ResponseNotificationID", 0);
			ProtocolMessage responseMsg = (ProtocolMessage) intent
			        .getSerializableExtra("ResponseCommand");
			handleResponse(pendingRequestId, responseMsg);
		} else
		{
			// Otherwise the optional "action" and "rowId" extras, both 0 when absent, go to
			// LoadArchiveRunnable. The runnable is posted 100 ms later on this thread's handler
			// instead of running inline.
			final int action2 = intent.getIntExtra("action", 0);
			final long id = intent.getLongExtra("rowId", 0);
			new Handler().postDelayed(new LoadArchiveRunnable(this, id, action2), 100);
		}
	}

	/**
	 * Unregisters from MessageManager only when a request is pending; id 0 marks no request.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (pendingRequestId > 0)
		{
			MessageManager.getInstance().removeListener(pendingRequestId,
			        this);
		}
	}

	/**
	 * Replays the stage recorded by onSaveInstanceState. Nothing happens when no status was saved
	 * (the -1 default) or when the static pendingRequestId is already 0, so a request that has
	 * been released is not replayed.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		Log.i("mbank", "Loading Instance State...");
		int status = savedInstanceState.getInt("status", -1);
		if ((status != -1) && (pendingRequestId != 0))
		{
			requestStatus = status;
			switch (requestStatus)
			{
				// Stage 2 rebuilds the error screen from the response saved as data0.
				case 2:
					Serializable dataSer = savedInstanceState
					        .getSerializable("data0");
					if (dataSer instanceof TimeBlock)
					{
						showErrorScreen((TimeBlock) dataSer);
					} else
					{
						showErrorScreen((BasicReport) dataSer);
					}
					break;
				// Stage 4 reapplies the saved result with success false. statusAnimating is
				// cleared first so animateStatusIcon leaves the icon alone.
				case 4:
					Serializable dataSer2 = savedInstanceState
					        .getSerializable("data0");
					statusAnimating = false;
					if (dataSer2 instanceof TimeBlock)
					{
						handleActionResult((TimeBlock) dataSer2, false);
					} else
					{
						handleActionResult((BasicReport) dataSer2, false);
					}
					break;
				// Stage 1 only clears savedData and keeps status 1.
				case 1:
					resetSavedState();
					break;
				// Stage 3 reopens the password prompt from the saved response and reminder window.
				// Because the window is passed non-null, handleRequestResult neither looks up nor
				// releases the request again.
				case 3:
					TimeBlock block = (TimeBlock) savedInstanceState
					        .getSerializable("data0");
					ScheduleWindow window = (ScheduleWindow) savedInstanceState
					        .getSerializable("data1");
					handleRequestResult((DateRecord) block, window);
					break;
				case 5:
					onRequestIdle();
					break;
				case 6:
					onRequestRetry();
					break;
			}
		}
	}

	/**
	 * Inflates the layout, records this instance as currentInstance, and fills actionTypes from
	 * the saved bundle or with the defaults. Ten type codes are always in the defaults, and three
	 * more (6, 7 and 30) are added only when the preference for other SMS archives is on;
	 * resetActionTypes builds the same list. Clearing before addAll keeps the restored list from
	 * being appended to anything already present.
	 */
	private void initState(Bundle savedInstanceState)
	{
		setContentView(R.layout.archive_act);
		currentInstance = this;
		if ((savedInstanceState != null)
		        && savedInstanceState.containsKey("actions"))
		{
			actionTypes.clear();
			actionTypes.addAll(savedInstanceState.getIntegerArrayList("actions"));
		} else
		{
			actionTypes.add(1);
			actionTypes.add(2);
			actionTypes.add(11);
			actionTypes.add(3);
			actionTypes.add(13);
			actionTypes.add(4);
			actionTypes.add(5);
			actionTypes.add(9);
			actionTypes.add(8);
			actionTypes.add(12);
			if (AppPreferences.getInstance().isShowOtherSMSNoneArchives())
			{
				actionTypes.add(6);
				actionTypes.add(7);
				actionTypes.add(30);
			}
		}
	}

	/**
	 * Inflates both pages, wires their lists, and places them in the pager with the message page
	 * first and the transaction page second. An intent carrying "MsgId" opens on messages and
	 * marks every category read; any other intent opens the transaction page. The tab highlight is
	 * set on one label and removed from the other, so only one looks selected, and the three
	 * listeners keep tab taps and swipes in step.
	 */
	final void initTabs()
	{
		LayoutInflater inflater = LayoutInflater.from(this);
		messagePage = inflater.inflate(R.layout.archive_message, null);
		transactionPage = inflater.inflate(R.layout.archive_transaction, null);
		initTransactionList();
		initMessageList();
		pager = (ViewPager) findViewById(R.id.pager);
		List<View> pageList = new ArrayList<View>();
		ArrayList<String> pageTitles = new ArrayList<String>();
		// TuneFontSize is applied to each page before it enters the list. Titles are added in the
		// same order as pages, so index i of both lists describes one tab.
		pageList.add(TuneFontSize(messagePage));
		pageTitles.add(getString(R.string.archive_message));
		pageList.add(TuneFontSize(transactionPage));
		pageTitles.add(getString(R.string.archive_transaction));
		final TextView txtTabTransactions = (TextView) findViewById(R.id.txtTabTransactions);
		final TextView txtTabMessages = (TextView) findViewById(R.id.txtTabMessages);
		ViewListPagerAdapter pagerAdapter = new ViewListPagerAdapter(pageList,
		        pageTitles);
		pager.setAdapter(pagerAdapter);
		if (getIntent().hasExtra("MsgId"))
		{
			pager.setCurrentItem(0);
			txtTabTransactions.setBackgroundResource(0);
			txtTabMessages.setBackgroundResource(R.drawable.tab);
			CategoryManager.getInstance().markAllRead();
		} else
		{
			pager.setCurrentItem(1);
			txtTabTransactions.setBackgroundResource(R.drawable.tab);
			txtTabMessages.setBackgroundResource(0);
		}
		txtTabTransactions.setOnClickListener(new TransactionsTabClickListener(this));
		txtTabMessages.setOnClickListener(new MessagesTabClickListener(this));
		pager.addOnPageChangeListener(new TabPageChangeListener(this, txtTabTransactions, txtTabMessages));
	}

	/**
	 * These listeners are built when the instance is created, before onCreate runs, so the init
	 * methods can attach them. Each one receives this activity.
	 */
	private AdapterView.OnItemLongClickListener transactionLongClickListener = new TransactionLongClickListener(this);
	AdapterView.OnItemClickListener archiveItemClickListener = new ArchiveItemClickListener(this);
	private AdapterView.OnItemClickListener transactionItemClickListener = new TransactionItemClickListener(this);
	private View.OnClickListener filterClickListener = new FilterClickListener(this);
	View.OnClickListener helpClickListener = new ActionsListClickListener(this);
	private CompoundButton.OnCheckedChangeListener filterCheckChangeListener = new FilterCheckChangeListener(this);

	/**
	 * Finds the transaction list and its buttons and creates the row adapter. Each text size is
	 * read from a dimension resource, passed through getFontSizeByType, converted to dp, and then
	 * truncated to int; for example, 13.7 dp becomes 13.
	 */
	private void initTransactionList()
	{
		actionsListView = (ListView) transactionPage
		        .findViewById(R.id.lstActions);
		filterButton = transactionPage.findViewById(R.id.btnFilter);
		// setup list manager
		float amountTxtSize = UiUtils
		        .pxToDp(BudgetBaseActivity
		                .getFontSizeByType(getResources()
		                        .getDimensionPixelSize(
		                                R.dimen.textsize1_table1_value)));
		float labelTxtSize = UiUtils
		        .pxToDp(BudgetBaseActivity
		                .getFontSizeByType(getResources()
		                        .getDimensionPixelSize(
		                                R.dimen.textsize1_table2_value)));
		// The five view ids are the cells each row fills, in the same order as the Object arrays
		// added in refreshTransactionRows.
		transactinAdapter = new RowListManager(actionsListView,
		        R.layout.archive_row_light, new int[] { R.id.img, R.id.txtAction, R.id.txtAmount,
		                R.id.txtDate, R.id.img2 });
		transactinAdapter.setTextSize(R.id.txtAction, (int) labelTxtSize);
		transactinAdapter.setTextSize(R.id.txtAmount, (int) amountTxtSize);
		transactinAdapter.setTextSize(R.id.txtDate, (int) labelTxtSize);
		filterButton.setOnClickListener(filterClickListener);
		View clearCacheBtn = transactionPage.findViewById(R.id.btnClear);
		clearCacheBtn.setOnClickListener(new ClearArchiveClickListener(this));
		actionsListView
		        .setOnItemClickListener(transactionItemClickListener);
		actionsListView.setOnItemLongClickListener(transactionLongClickListener);
		transactionPage.findViewById(R.id.recommTitleRight).setOnClickListener(
		        new ArchiveMoreClickListener(this));
		transactionPage.findViewById(R.id.recommHelpIbtn).setOnClickListener(
		        new ArchiveHelpClickListener(this));
		// handle the action when export image icon is clicked
		Intent exportIntent = new Intent("openBudgetManager");
		exportIntent.putExtra("caller", "tmb");
		// The export icon is shown only when at least one installed activity accepts this intent
		// as a default match. Otherwise it is set to GONE, so it takes no space in the header.
		if (canHandleIntent(exportIntent))
		{
			ImageView export = (ImageView) transactionPage
			        .findViewById(R.id.recommExtraIbtn);
			export.setImageResource(R.drawable.export);
			export.setOnClickListener(new ShareChooserClickListener(this, exportIntent));
		} else
		{
			transactionPage.findViewById(R.id.recommExtraIbtn).setVisibility(
			        View.GONE);
		}
	}

	/**
	 * Enters selection mode. It wires the clear, select/deselect and delete buttons, shows the
	 * current selection count, then slides the toolbar in. The count is written once here; later
	 * changes go through animateSelectionCount.
	 */
	final void initDeleteToolbar()
	{
		transactionPage.findViewById(R.id.delClearSelection).setOnClickListener(
		        new ClearSelectionClickListener(this));
		((TextView) transactionPage.findViewById(R.id.delSelectionNumber)).setText(String
		        .valueOf(selectedItems.size()));
		transactionPage.findViewById(R.id.delSelectDeselectBtn)
		        .setOnClickListener(new SelectDeselectClickListener(this));
		transactionPage.findViewById(R.id.delDeleteBtn).setOnClickListener(
		        new DeleteSelectedClickListener(this));
		showDeleteToolbar();
	}

	/**
	 * Slides the toolbar out. Clearing any running animation and the root's disappearing children
	 * first stops a slide still in progress from competing with this one. The animation listener
	 * is handed the toolbar view.
	 */
	private void hideDeleteToolbar()
	{
		final View toolbar = transactionPage.findViewById(R.id.delToolBarLyt);
		toolbar.clearAnimation();
		((ViewGroup) transactionPage.findViewById(R.id.root))
		        .clearDisappearingChildren();
		Animation animation = AnimationUtils.loadAnimation(this,
		        R.anim.slide_out_from_top);
		animation.setAnimationListener(new HideToolbarAnimationListener(this, toolbar));
		toolbar.startAnimation(animation);
	}

	/**
	 * Mirror of hideDeleteToolbar using the slide-in animation. It is public and is also called at
	 * the end of initDeleteToolbar.
	 */
	public void showDeleteToolbar()
	{
		final View toolbar = transactionPage.findViewById(R.id.delToolBarLyt);
		toolbar.clearAnimation();
		((ViewGroup) transactionPage.findViewById(R.id.root))
		        .clearDisappearingChildren();
		Animation animation = AnimationUtils.loadAnimation(this,
		        R.anim.slide_in_from_bottom);
		animation.setAnimationListener(new ShowToolbarAnimationListener(this, toolbar));
		toolbar.startAnimation(animation);
	}

	/**
	 * Leaves selection mode: it restores the normal item click listener, empties the selection and
	 * slides the toolbar away. It does not reload rows; onBackPressed reloads afterward.
	 */
	final void exitSelectionMode()
	{
		actionsListView.setOnItemClickListener(transactionItemClickListener);
		selectedItems.clear();
		hideDeleteToolbar();
	}

	/**
	 * Animates the shown count toward the current selection size over 100 ms, starting one step
	 * away. With 3 selected, add true runs from 4 to 3 and add false runs from 2 to 3. The update
	 * listener receives each intermediate value.
	 */
	final void animateSelectionCount(boolean add)
	{
		ValueAnimator valueAnimator = new ValueAnimator();
		int value = selectedItems.size();
		if (add)
		{
			valueAnimator.setObjectValues(value + 1, value);
		} else
		{
			valueAnimator.setObjectValues(value - 1, value);
		}
		valueAnimator.setDuration(100);
		valueAnimator
		        .addUpdateListener(new SelectionCountUpdateListener(this));
		valueAnimator.start();
	}

	/**
	 * Fills the message list from CategoryManager, one row per ArchivedMessage with its text,
	 * relative date and time, an unread marker and a background. A null category list leaves the
	 * list empty. The menu is built before the long-press listener is attached, and the clear
	 * button gets its own listener.
	 */
	private void initMessageList()
	{
		float labelTxtSize = UiUtils
		        .pxToDp(BudgetBaseActivity
		                .getFontSizeByType(getResources()
		                        .getDimensionPixelSize(
		                                R.dimen.textsize1_table2_value)));
		ListView messageList = (ListView) messagePage
		        .findViewById(R.id.lstMessages);
		messageAdapter = new ListManager(messageList,
		        R.layout.archive_row_message, new int[] { R.id.txtMessage, R.id.txtDate,
		                R.id.stateIV, R.id.rowroot });
		messageAdapter.setTextSize(R.id.txtMessage, (int) labelTxtSize);
		messageAdapter.setTextSize(R.id.txtDate, (int) labelTxtSize);
		List<ArchivedMessage> categories = CategoryManager.getInstance()
		        .getCategories();
		if (categories != null)
		{
			for (int i = 0, len = categories.size(); i < len; i++)
			{
				// The cells follow the ids given to ListManager. A 0 for stateIV means no
				// new-message icon, and the message object is kept with its row.
				messageAdapter.add(
				        new Object[] {
				                categories.get(i).getText(),
				                FormatUtils.formatRelativeDateTime(categories.get(i).getDate(), false, this),
				                categories.get(i).isRead() ? 0 : R.drawable.new_icon,
				                getMessageBackground(categories.get(i)) },
				        categories.get(i));
			}
		}
		initOverflowMenu();
		messageList.setOnItemLongClickListener(new MessageLongClickListener(this));
		messagePage.findViewById(R.id.recommHelpIbtn).setOnClickListener(
		        new MessageHelpClickListener(this));
		View clearCacheBtn = messagePage.findViewById(R.id.btnClear);
		clearCacheBtn.setOnClickListener(new ClearMessagesClickListener(this));
	}

	/**
	 * Picks one of four backgrounds from the read state and from whether the text contains the
	 * localized security string. For example, an unread message containing that string gets
	 * message_bg_unread_security, and a read message without it gets message_bg_read.
	 */
	int getMessageBackground(ArchivedMessage msg)
	{
		if (msg.isRead() && msg.getText().contains(getString(R.string.security)))
			return R.drawable.message_bg_read_security;
		if (!msg.isRead() && msg.getText().contains(getString(R.string.security)))
			return R.drawable.message_bg_unread_security;
		if (msg.isRead() && !msg.getText().contains(getString(R.string.security)))
			return R.drawable.message_bg_read;
		return R.drawable.message_bg_unread;
	}

	/**
	 * Creates the long-press menu with item id 1 for delete and id 2 for copy; MessageMenuCallback
	 * gets this activity.
	 */
	private void initOverflowMenu()
	{
		overflowMenu = new ContextMenuDialog(this,
		        new MessageMenuCallback(this));
		overflowMenu.addItem(1, R.drawable.trash_blue,
		        getString(R.string.delete));
		overflowMenu.addItem(2, R.drawable.copy,
		        getString(R.string.copy_in_temp_memory));
	}

	/**
	 * Returns true when PackageManager reports at least one activity for the intent under
	 * MATCH_DEFAULT_ONLY. A null or empty result gives false.
	 */
	private boolean canHandleIntent(Intent intent)
	{
		PackageManager packageManager = getPackageManager();
		List<ResolveInfo> activities = packageManager.queryIntentActivities(
		        intent, PackageManager.MATCH_DEFAULT_ONLY);
		return activities != null && activities.size() > 0;
	}

	/**
	 * Clears every filter box that exists; each is null-checked because none is assigned here.
	 * Used together with checkFiltersFromActions, it lets the boxes be redrawn from actionTypes.
	 */
	final void uncheckAllFilters()
	{
		if (internetFilter != null)
		{
			internetFilter.setChecked(false);
		}
		if (transferFilter != null)
		{
			transferFilter.setChecked(false);
		}
		if (paybillFilter != null)
		{
			paybillFilter.setChecked(false);
		}
		if (insuranceFilter != null)
		{
			insuranceFilter.setChecked(false);
		}
		if (chargeFilter != null)
		{
			chargeFilter.setChecked(false);
		}
		if (internetPackageFilter != null)
		{
			internetPackageFilter.setChecked(false);
		}
		if (payaFilter != null)
		{
			payaFilter.setChecked(false);
		}
		if (satnaFilter != null)
		{
			satnaFilter.setChecked(false);
		}
		if (depositFilter != null)
		{
			depositFilter.setChecked(false);
		}
		if (withdrawalFilter != null)
		{
			withdrawalFilter.setChecked(false);
		}
		if (paymentFilter != null)
		{
			paymentFilter.setChecked(false);
		}
		if (tejaratPayFilter != null)
		{
			tejaratPayFilter.setChecked(false);
		}
	}

	/**
	 * Ticks each existing box whose type code is in actionTypes: internet 1, transfer 2, paybill
	 * 11, insurance 3, charge 13, internet package 4, paya 5, satna 9, deposit 6, withdrawal 7,
	 * payment 8 and tejaratPay 12. It only sets boxes to true, so call uncheckAllFilters first to
	 * drop stale ticks.
	 */
	final void checkFiltersFromActions()
	{
		if ((internetFilter != null) && (actionTypes.contains(1)))
		{
			internetFilter.setChecked(true);
		}
		if ((transferFilter != null) && (actionTypes.contains(2)))
		{
			transferFilter.setChecked(true);
		}
		if ((paybillFilter != null) && (actionTypes.contains(11)))
		{
			paybillFilter.setChecked(true);
		}
		if ((insuranceFilter != null) && (actionTypes.contains(3)))
		{
			insuranceFilter.setChecked(true);
		}
		if ((chargeFilter != null) && (actionTypes.contains(13)))
		{
			chargeFilter.setChecked(true);
		}
		if ((internetPackageFilter != null) && (actionTypes.contains(4)))
		{
			internetPackageFilter.setChecked(true);
		}
		if ((payaFilter != null) && (actionTypes.contains(5)))
		{
			payaFilter.setChecked(true);
		}
		if ((satnaFilter != null) && (actionTypes.contains(9)))
		{
			satnaFilter.setChecked(true);
		}
		if ((depositFilter != null) && (actionTypes.contains(6)))
		{
			depositFilter.setChecked(true);
		}
		if ((withdrawalFilter != null) && (actionTypes.contains(7)))
		{
			withdrawalFilter.setChecked(true);
		}
		if ((paymentFilter != null) && (actionTypes.contains(8)))
		{
			paymentFilter.setChecked(true);
		}
		if ((tejaratPayFilter != null) && (actionTypes.contains(12)))
		{
			tejaratPayFilter.setChecked(true);
		}
	}

	/**
	 * Empties the filter. loadArchiveItems then sets archiveItems to null, and the transaction
	 * list shows nothing.
	 */
	final void clearActionTypes()
	{
		actionTypes.clear();
	}

	/**
	 * Restores the same default codes that initState uses, with 6, 7 and 30 included only when the
	 * preference is on.
	 */
	final void resetActionTypes()
	{
		clearActionTypes();
		actionTypes.add(1);
		actionTypes.add(2);
		actionTypes.add(11);
		actionTypes.add(3);
		actionTypes.add(13);
		actionTypes.add(4);
		actionTypes.add(5);
		actionTypes.add(9);
		actionTypes.add(8);
		actionTypes.add(12);
		if (AppPreferences.getInstance().isShowOtherSMSNoneArchives())
		{
			actionTypes.add(6);
			actionTypes.add(7);
			actionTypes.add(30);
		}
	}

	/**
	 * Unboxes actionTypes into an int array, in list order, for the repository query. An empty
	 * list gives an empty array.
	 */
	final int[] getActionTypesArray()
	{
		int[] result = new int[actionTypes.size()];
		for (int i = 0; i < actionTypes.size(); i++)
		{
			result[i] = actionTypes.get(i);
		}
		return result;
	}

	/**
	 * Reloads archiveItems for the selected types, or sets it to null when none are selected. When
	 * more than 10 rows load, a share notification may be posted, gated by a counter kept in
	 * AppPreferences. Only a counter of 0 or less is considered; any positive value skips the
	 * prompt.
	 */
	final void loadArchiveItems()
	{
		if ((actionTypes != null) && (actionTypes.size() > 0))
		{
			archiveItems = BudgetRepository.getInstance().loadByTypes(
			        getActionTypesArray());
			if (archiveItems.size() > 10)
			{
				int count = AppPreferences.getInstance()
				        .getShowShareNotifNum();
				if (count <= 0)
				{
					// With network, the notification posts and the counter becomes 1, which stops
					// later prompts; for example, 0 becomes 1. Without network, it posts only when
					// the counter is -4 or lower and then moves it one step further down: -5
					// becomes -6, while -2 posts nothing and stays -2.
					if (MessageSender.getInstance().isNetworkAvailable(this))
					{
						shareSupportNotification(archiveItems.size());
						AppPreferences.getInstance().setShowShareNotifNum(
						        count <= 0 ? 1 : (count + 1));
					} else if (count <= -4)
					{
						shareSupportNotification(archiveItems.size());
						AppPreferences.getInstance().setShowShareNotifNum(
						        count - 1);
					}
				}
			}
		} else
		{
			archiveItems = null;
		}
	}

	/**
	 * Rebuilds every transaction row from archiveItems. The adapter is created when missing, with
	 * the same cells and sizes as initTransactionList, and is cleared otherwise, so rows never
	 * pile up across calls. A null archiveItems leaves an empty list.
	 */
	final void refreshTransactionRows()
	{
		if (transactinAdapter == null)
		{
			float amountTxtSize = UiUtils
			        .pxToDp(BudgetBaseActivity.getFontSizeByType(getResources()
			                .getDimensionPixelSize(
			                        R.dimen.textsize1_table1_value)));
			float labelTxtSize = UiUtils.pxToDp(BudgetBaseActivity
			        .getFontSizeByType(getResources().getDimensionPixelSize(
			                R.dimen.textsize1_table2_value)));
			transactinAdapter = new RowListManager(actionsListView,
			        R.layout.archive_row_light, new int[] { R.id.img, R.id.txtAction,
			                R.id.txtAmount, R.id.txtDate, R.id.img2 });
			transactinAdapter.setTextSize(R.id.txtAction,
			        (int) labelTxtSize);
			transactinAdapter.setTextSize(R.id.txtAmount,
			        (int) amountTxtSize);
			transactinAdapter
			        .setTextSize(R.id.txtDate, (int) labelTxtSize);
		} else
		{
			transactinAdapter.clear();
		}
		if (archiveItems == null)
		{
			return;
		}
		// Header strings are read once per refresh instead of once per row.
		String transferText = getString(R.string.archive_row_header_transfer);
		String paybillText = getString(R.string.archive_row_header_paybill);
		String paydebitText = getString(R.string.archive_row_header_pay_debit);
		String chargeText = getString(R.string.archive_row_header_charge);
		String internetPaychackeText = getString(R.string.archive_row_header_internet_package);
		String giftchargeText = getString(R.string.archive_row_header_gift);
		String payaText = getString(R.string.archive_row_header_paya);
		String satnaText = getString(R.string.archive_row_header_satna);
		String smsDepositText = getString(R.string.archive_row_header_sms_deposit);
		String smsWithdrawalText = getString(R.string.archive_row_header_sms_withdrawal);
		String paymentText = getString(R.string.archive_row_header_payment);
		String charityText = getString(R.string.archive_row_header_charity);
		String tejaratpayText = getString(R.string.archive_row_header_tejarat_pay);
		int mainColor = android.support.v4.content.ContextCompat.getColor(this, R.color.text_dark);
		int light = android.support.v4.content.ContextCompat.getColor(this, R.color.text_grey);
		int mainColor2 = android.support.v4.content.ContextCompat.getColor(this, R.color.light_blue);
		int iconBackgroundColor;
		int cellColor2;
		// mainColor2 ends up as the light grey and fills the sixth colour slot of every row; the
		// fourth slot is null for every row.
		mainColor2 = android.support.v4.content.ContextCompat.getColor(this, R.color.bg_light_grey);
		for (int i = 0; i < archiveItems.size(); i++)
		{
			ArchiveRow row = archiveItems.get(i);
			// Rows whose type is not in actionTypes are skipped, so the list follows the current
			// filter even if archiveItems was loaded under a different one.
			if (!actionTypes.contains(Integer.valueOf(row
			        .getType())))
			{
				continue;
			}
			// Rows with userFlag 0 use the dark text colour and all others use grey;
			// iconBackgroundColor and cellColor2 always hold the same value.
			if (row.getUserFlag() == 0)
			{
				cellColor2 = iconBackgroundColor = mainColor;
			} else
			{
				cellColor2 = iconBackgroundColor = light;
			}
			// Type 1 rows are transfers. Online-channel rows get no status icon. For other
			// channels the status cell comes from getState(): 0 for SUCCESS, the notification icon
			// for FAIL and the waiting icon for PENDING.
			if (row.getType() == 1)
			{
				TransferItem item = (TransferItem) row;
				if (item.getChannel() == ChannelType.online)
				{
					transactinAdapter
					        .add(new Object[] { R.drawable.icon_mm_transfer, transferText,
					                FormatUtils.formatAmount(row.getAmount()),
					                FormatUtils.formatRelativeDate(row.getDate(), false,
					                        this), 0 }, new Integer[] {
					                iconBackgroundColor, iconBackgroundColor,
					                iconBackgroundColor, null,
					                iconBackgroundColor, mainColor2 }, row);
				} else
				{

					if (item.getState() == TransactionStatus.SUCCESS)
					{
						transactinAdapter
						        .add(new Object[] { R.drawable.icon_mm_transfer, transferText,
						                FormatUtils.formatAmount(row.getAmount()),
						                FormatUtils.formatRelativeDate(row.getDate(), false,
						                        this), 0 }, new Integer[] {
						                cellColor2, iconBackgroundColor,
						                cellColor2, null,
						                iconBackgroundColor, mainColor2 }, row);
					} else if (item.getState() == TransactionStatus.FAIL)
					{
						transactinAdapter
						        .add(new Object[] { R.drawable.icon_mm_transfer, transferText,
						                FormatUtils.formatAmount(row.getAmount()),
						                FormatUtils.formatRelativeDate(row.getDate(), false,
						                        this), R.drawable.icon_notification }, new Integer[] {
						                cellColor2, iconBackgroundColor,
						                cellColor2, null,
						                iconBackgroundColor, mainColor2 }, row);
					} else if (item.getState() == TransactionStatus.PENDING)
					{
						transactinAdapter
						        .add(new Object[] { R.drawable.icon_mm_transfer, transferText,
						                FormatUtils.formatAmount(row.getAmount()),
						                FormatUtils.formatRelativeDate(row.getDate(), false,
						                        this), R.drawable.waiting }, new Integer[] {
						                cellColor2, iconBackgroundColor,
						                cellColor2, null,
						                iconBackgroundColor, mainColor2 }, row);
					}
				}
			} else if (row.getType() == 2)
			{
				// Type 2 rows are bill payments. They are labelled with the paybill header plus
				// the bill name and shown with the bill's own icon from BillHelper. Their status
				// is read through getPayee(), with the same icon rules as transfers.
				PayBillRow item = (PayBillRow) row;
				if (item.getChannel() == ChannelType.online)
				{
					transactinAdapter
					        .add(new Object[] { BillHelper.getBillIcon(item.getBillType()),
					                paybillText + " " + BillHelper.getBillName(this, item.getBillType()),
					                FormatUtils.formatAmount(row.getAmount()),
					                FormatUtils.formatRelativeDate(row.getDate(), false,
					                        this), 0 }, new Integer[] {
					                iconBackgroundColor, iconBackgroundColor,
					                iconBackgroundColor, null,
					                iconBackgroundColor, mainColor2 }, row);
				} else
				{

					if (item.getPayee() == TransactionStatus.SUCCESS)
					{
						transactinAdapter
						        .add(new Object[] { BillHelper.getBillIcon(item.getBillType()),
						                paybillText + " " + BillHelper.getBillName(this, item.getBillType()),
						                FormatUtils.formatAmount(row.getAmount()),
						                FormatUtils.formatRelativeDate(row.getDate(), false,
						                        this), 0 }, new Integer[] {
						                cellColor2, iconBackgroundColor,
						                cellColor2, null,
						                iconBackgroundColor, mainColor2 }, row);
					} else if (item.getPayee() == TransactionStatus.FAIL)
					{
						transactinAdapter
						        .add(new Object[] { BillHelper.getBillIcon(item.getBillType()),
						                paybillText + " " + BillHelper.getBillName(this, item.getBillType()),
						                FormatUtils.formatAmount(row.getAmount()),
						                FormatUtils.formatRelativeDate(row.getDate(), false,
						                        this), R.drawable.icon_notification }, new Integer[] {
						                cellColor2, iconBackgroundColor,
						                cellColor2, null,
						                iconBackgroundColor, mainColor2 }, row);
					} else if (item.getPayee() == TransactionStatus.PENDING)
					{
						transactinAdapter
						        .add(new Object[] { BillHelper.getBillIcon(item.getBillType()),
						                paybillText + " " + BillHelper.getBillName(this, item.getBillType()),
						                FormatUtils.formatAmount(row.getAmount()),
						                FormatUtils.formatRelativeDate(row.getDate(), false,
						                        this), R.drawable.waiting }, new Integer[] {
						                cellColor2, iconBackgroundColor,
						                cellColor2, null,
						                iconBackgroundColor, mainColor2 }, row);
					}
				}
			} else if (row.getType() == 11)
			{
				// Type 11 rows are insurance payments; their logo and title are looked up by
				// insurance type in InsuranceRegistry and shown under the pay-debit header.
				PayInsuranceRow item = (PayInsuranceRow) row;
				if (item.getChannel() == ChannelType.online)
				{
					transactinAdapter
					        .add(new Object[] { InsuranceRegistry.getInstance().getLogoResource(item.getInsuranceType()),
					                paydebitText + " " + InsuranceRegistry.getInstance().getTitle(item.getInsuranceType()),
					                FormatUtils.formatAmount(row.getAmount()),
					                FormatUtils.formatRelativeDate(row.getDate(), false,
					                        this), 0 }, new Integer[] {
					                iconBackgroundColor, iconBackgroundColor,
					                iconBackgroundColor, null,
					                iconBackgroundColor, mainColor2 }, row);
				} else
				{

					if (item.getPayee() == TransactionStatus.SUCCESS)
					{
						transactinAdapter
						        .add(new Object[] { InsuranceRegistry.getInstance().getLogoResource(item.getInsuranceType()),
						                paydebitText + " " + InsuranceRegistry.getInstance().getTitle(item.getInsuranceType()),
						                FormatUtils.formatAmount(row.getAmount()),
						                FormatUtils.formatRelativeDate(row.getDate(), false,
						                        this), 0 }, new Integer[] {
						                cellColor2, iconBackgroundColor,
						                cellColor2, null,
						                iconBackgroundColor, mainColor2 }, row);
					} else if (item.getPayee() == TransactionStatus.FAIL)
					{
						transactinAdapter
						        .add(new Object[] { InsuranceRegistry.getInstance().getLogoResource(item.getInsuranceType()),
						                paydebitText + " " + InsuranceRegistry.getInstance().getTitle(item.getInsuranceType()),
						                FormatUtils.formatAmount(row.getAmount()),
						                FormatUtils.formatRelativeDate(row.getDate(), false,
						                        this), R.drawable.icon_notification }, new Integer[] {
						                cellColor2, iconBackgroundColor,
						                cellColor2, null,
						                iconBackgroundColor, mainColor2 }, row);
					} else if (item.getPayee() == TransactionStatus.PENDING)
					{
						transactinAdapter
						        .add(new Object[] { InsuranceRegistry.getInstance().getLogoResource(item.getInsuranceType()),
						                paydebitText + " " + InsuranceRegistry.getInstance().getTitle(item.getInsuranceType()),
						                FormatUtils.formatAmount(row.getAmount()),
						                FormatUtils.formatRelativeDate(row.getDate(), false,
						                        this), R.drawable.waiting }, new Integer[] {
						                cellColor2, iconBackgroundColor,
						                cellColor2, null,
						                iconBackgroundColor, mainColor2 }, row);
					}
				}
			} else if (row.getType() == 3)
			{
				// Types 3 (charge) and 13 (internet package) carry no status and always show an
				// empty status cell.
				transactinAdapter
				        .add(new Object[] { R.drawable.icon_mm_charge, chargeText,
				                FormatUtils.formatAmount(row.getAmount()),
				                FormatUtils.formatRelativeDate(row.getDate(), false,
				                        this), 0 }, new Integer[] {
				                iconBackgroundColor, iconBackgroundColor,
				                iconBackgroundColor, null,
				                iconBackgroundColor, mainColor2 }, row);
			} else if (row.getType() == 13)
			{
				transactinAdapter
				        .add(new Object[] { R.drawable.icon_mm_internet_package, internetPaychackeText,
				                FormatUtils.formatAmount(row.getAmount()),
				                FormatUtils.formatRelativeDate(row.getDate(), false,
				                        this), 0 }, new Integer[] {
				                iconBackgroundColor, iconBackgroundColor,
				                iconBackgroundColor, null,
				                iconBackgroundColor, mainColor2 }, row);
			} else if (row.getType() == 6)
			{
				// Types 6, 7 and 8 (SMS deposit, SMS withdrawal and payment) likewise show only
				// icon, header, amount and date.
				transactinAdapter
				        .add(new Object[] { R.drawable.sms_deposit, smsDepositText,
				                FormatUtils.formatAmount(row.getAmount()),
				                FormatUtils.formatRelativeDate(row.getDate(), false,
				                        this), 0 }, new Integer[] {
				                iconBackgroundColor, iconBackgroundColor,
				                iconBackgroundColor, null,
				                iconBackgroundColor, mainColor2 }, row);
			} else if (row.getType() == 7)
			{
				transactinAdapter
				        .add(new Object[] { R.drawable.sms_withdrawal, smsWithdrawalText,
				                FormatUtils.formatAmount(row.getAmount()),
				                FormatUtils.formatRelativeDate(row.getDate(), false,
				                        this), 0 }, new Integer[] {
				                iconBackgroundColor, iconBackgroundColor,
				                iconBackgroundColor, null,
				                iconBackgroundColor, mainColor2 }, row);
			} else if (row.getType() == 8)
			{
				transactinAdapter
				        .add(new Object[] { R.drawable.payment, paymentText,
				                FormatUtils.formatAmount(row.getAmount()),
				                FormatUtils.formatRelativeDate(row.getDate(), false,
				                        this), 0 }, new Integer[] {
				                iconBackgroundColor, iconBackgroundColor,
				                iconBackgroundColor, null,
				                iconBackgroundColor, mainColor2 }, row);
			} else if (row.getType() == 4)
			{
				// Type 4 rows are charity payments, with the same status icon rules as transfers.
				CharityRow item = (CharityRow) row;
				if (item.getChannel() == ChannelType.online)
				{
					transactinAdapter
					        .add(new Object[] { R.drawable.icon_mm_charity, charityText,
					                FormatUtils.formatAmount(row.getAmount()),
					                FormatUtils.formatRelativeDate(row.getDate(), false,
					                        this), 0 }, new Integer[] {
					                iconBackgroundColor, iconBackgroundColor,
					                iconBackgroundColor, null,
					                iconBackgroundColor, mainColor2 }, row);
				} else
				{
					if (item.getPayee() == TransactionStatus.SUCCESS)
					{
						transactinAdapter
						        .add(new Object[] { R.drawable.icon_mm_charity, charityText,
						                FormatUtils.formatAmount(row.getAmount()),
						                FormatUtils.formatRelativeDate(row.getDate(), false,
						                        this), 0 }, new Integer[] {
						                cellColor2, iconBackgroundColor,
						                cellColor2, null,
						                iconBackgroundColor, mainColor2 }, row);
					} else if (item.getPayee() == TransactionStatus.FAIL)
					{
						transactinAdapter
						        .add(new Object[] { R.drawable.icon_mm_charity, charityText,
						                FormatUtils.formatAmount(row.getAmount()),
						                FormatUtils.formatRelativeDate(row.getDate(), false,
						                        this), R.drawable.icon_notification }, new Integer[] {
						                cellColor2, iconBackgroundColor,
						                cellColor2, null,
						                iconBackgroundColor, mainColor2 }, row);
					} else if (item.getPayee() == TransactionStatus.PENDING)
					{
						transactinAdapter
						        .add(new Object[] { R.drawable.icon_mm_charity, charityText,
						                FormatUtils.formatAmount(row.getAmount()),
						                FormatUtils.formatRelativeDate(row.getDate(), false,
						                        this), R.drawable.waiting }, new Integer[] {
						                cellColor2, iconBackgroundColor,
						                cellColor2, null,
						                iconBackgroundColor, mainColor2 }, row);
					}
				}
			} else if (row.getType() == 5)
			{
				// Type 5 rows are paya transfers, which have more states: ACCEPT and SUCCESS show
				// no icon, PENDING and IN_Progress show the waiting icon, and REJECT and RETURN
				// show the notification icon.
				PayaTransferRow item = (PayaTransferRow) row;
				if (item.getChannel() == ChannelType.online)
				{
					transactinAdapter
					        .add(new Object[] { R.drawable.icon_mm_paya, payaText,
					                FormatUtils.formatAmount(row.getAmount()),
					                FormatUtils.formatRelativeDate(row.getDate(), false,
					                        this), 0 }, new Integer[] {
					                iconBackgroundColor, iconBackgroundColor,
					                iconBackgroundColor, null,
					                iconBackgroundColor, mainColor2 }, row);
				} else
				{

					if (item.getPayee() == TransactionStatus.ACCEPT)
					{
						transactinAdapter
						        .add(new Object[] { R.drawable.icon_mm_paya, payaText,
						                FormatUtils.formatAmount(row.getAmount()),
						                FormatUtils.formatRelativeDate(row.getDate(), false,
						                        this), 0 }, new Integer[] {
						                cellColor2, iconBackgroundColor,
						                cellColor2, null,
						                iconBackgroundColor, mainColor2 }, row);
					} else if (item.getPayee() == TransactionStatus.PENDING)
					{
						transactinAdapter
						        .add(new Object[] { R.drawable.icon_mm_paya, payaText,
						                FormatUtils.formatAmount(row.getAmount()),
						                FormatUtils.formatRelativeDate(row.getDate(), false,
						                        this), R.drawable.waiting }, new Integer[] {
						                cellColor2, iconBackgroundColor,
						                cellColor2, null,
						                iconBackgroundColor, mainColor2 }, row);
					} else if (item.getPayee() == TransactionStatus.REJECT)
					{
						transactinAdapter
						        .add(new Object[] { R.drawable.icon_mm_paya, payaText,
						                FormatUtils.formatAmount(row.getAmount()),
						                FormatUtils.formatRelativeDate(row.getDate(), false,
						                        this), R.drawable.icon_notification }, new Integer[] {
						                cellColor2, iconBackgroundColor,
						                cellColor2, null,
						                iconBackgroundColor, mainColor2 }, row);
					} else if (item.getPayee() == TransactionStatus.RETURN)
					{
						transactinAdapter
						        .add(new Object[] { R.drawable.icon_mm_paya, payaText,
						                FormatUtils.formatAmount(row.getAmount()),
						                FormatUtils.formatRelativeDate(row.getDate(), false,
						                        this), R.drawable.icon_notification }, new Integer[] {
						                cellColor2, iconBackgroundColor,
						                cellColor2, null,
						                iconBackgroundColor, mainColor2 }, row);
					} else if (item.getPayee() == TransactionStatus.IN_Progress)
					{
						transactinAdapter
						        .add(new Object[] { R.drawable.icon_mm_paya, payaText,
						                FormatUtils.formatAmount(row.getAmount()),
						                FormatUtils.formatRelativeDate(row.getDate(), false,
						                        this), R.drawable.waiting }, new Integer[] {
						                cellColor2, iconBackgroundColor,
						                cellColor2, null,
						                iconBackgroundColor, mainColor2 }, row);
					} else if (item.getPayee() == TransactionStatus.SUCCESS)
					{
						transactinAdapter
						        .add(new Object[] { R.drawable.icon_mm_paya, payaText,
						                FormatUtils.formatAmount(row.getAmount()),
						                FormatUtils.formatRelativeDate(row.getDate(), false,
						                        this), 0 }, new Integer[] {
						                cellColor2, iconBackgroundColor,
						                cellColor2, null,
						                iconBackgroundColor, mainColor2 }, row);
					}
				}
			} else if (row.getType() == 9)
			{
				// Type 9 rows are satna transfers; they reuse the paya icon and status rules under
				// the satna header.
				SatnaTransferRow item = (SatnaTransferRow) row;
				if (item.getChannel() == ChannelType.online)
				{
					transactinAdapter
					        .add(new Object[] { R.drawable.icon_mm_paya, satnaText,
					                FormatUtils.formatAmount(row.getAmount()),
					                FormatUtils.formatRelativeDate(row.getDate(), false,
					                        this), 0 }, new Integer[] {
					                iconBackgroundColor, iconBackgroundColor,
					                iconBackgroundColor, null,
					                iconBackgroundColor, mainColor2 }, row);
				} else
				{

					if (item.getPayee() == TransactionStatus.ACCEPT)
					{
						transactinAdapter
						        .add(new Object[] { R.drawable.icon_mm_paya, satnaText,
						                FormatUtils.formatAmount(row.getAmount()),
						                FormatUtils.formatRelativeDate(row.getDate(), false,
						                        this), 0 }, new Integer[] {
						                cellColor2, iconBackgroundColor,
						                cellColor2, null,
						                iconBackgroundColor, mainColor2 }, row);
					} else if (item.getPayee() == TransactionStatus.PENDING)
					{
						transactinAdapter
						        .add(new Object[] { R.drawable.icon_mm_paya, satnaText,
						                FormatUtils.formatAmount(row.getAmount()),
						                FormatUtils.formatRelativeDate(row.getDate(), false,
						                        this), R.drawable.waiting }, new Integer[] {
						                cellColor2, iconBackgroundColor,
						                cellColor2, null,
						                iconBackgroundColor, mainColor2 }, row);
					} else if (item.getPayee() == TransactionStatus.REJECT)
					{
						transactinAdapter
						        .add(new Object[] { R.drawable.icon_mm_paya, satnaText,
						                FormatUtils.formatAmount(row.getAmount()),
						                FormatUtils.formatRelativeDate(row.getDate(), false,
						                        this), R.drawable.icon_notification }, new Integer[] {
						                cellColor2, iconBackgroundColor,
						                cellColor2, null,
						                iconBackgroundColor, mainColor2 }, row);
					} else if (item.getPayee() == TransactionStatus.RETURN)
					{
						transactinAdapter
						        .add(new Object[] { R.drawable.icon_mm_paya, satnaText,
						                FormatUtils.formatAmount(row.getAmount()),
						                FormatUtils.formatRelativeDate(row.getDate(), false,
						                        this), R.drawable.icon_notification }, new Integer[] {
						                cellColor2, iconBackgroundColor,
						                cellColor2, null,
						                iconBackgroundColor, mainColor2 }, row);
					} else if (item.getPayee() == TransactionStatus.IN_Progress)
					{
						transactinAdapter
						        .add(new Object[] { R.drawable.icon_mm_paya, satnaText,
						                FormatUtils.formatAmount(row.getAmount()),
						                FormatUtils.formatRelativeDate(row.getDate(), false,
						                        this), R.drawable.waiting }, new Integer[] {
						                cellColor2, iconBackgroundColor,
						                cellColor2, null,
						                iconBackgroundColor, mainColor2 }, row);
					} else if (item.getPayee() == TransactionStatus.SUCCESS)
					{
						transactinAdapter
						        .add(new Object[] { R.drawable.icon_mm_paya, satnaText,
						                FormatUtils.formatAmount(row.getAmount()),
						                FormatUtils.formatRelativeDate(row.getDate(), false,
						                        this), 0 }, new Integer[] {
						                cellColor2, iconBackgroundColor,
						                cellColor2, null,
						                iconBackgroundColor, mainColor2 }, row);
					}
				}
			} else if (row.getType() == 12)
			{
				// Type 12 rows use the tejaratpay icon and header and carry no status.
				transactinAdapter
				        .add(new Object[] { R.drawable.icon_mm_tejaratpay, tejaratpayText,
				                FormatUtils.formatAmount(row.getAmount()),
				                FormatUtils.formatRelativeDate(row.getDate(), false,
				                        this), 0 }, new Integer[] {
				                iconBackgroundColor, iconBackgroundColor,
				                iconBackgroundColor, null,
				                iconBackgroundColor, mainColor2 }, row);
			}
		}
	}

	/**
	 * Saves the request stage, the filter codes, and each savedData entry under data0, data1 and
	 * so on; onRestoreInstanceState and initState read these back.
	 */
	@Override
	protected
	        void
	        onSaveInstanceState(
	                Bundle
	                        outState)
	{
		super.onSaveInstanceState(outState);
		Log.i("mbank", "Saving Instance State...");
		outState.putInt("status", requestStatus);
		outState.putIntegerArrayList("actions", actionTypes);
		for (int i = 0; i < savedData.size(); i++)
		{
			outState.putSerializable("data" + i, savedData.get(i));
		}
	}

	/**
	 * Shows a toast only when isSMSFinal() is true. One ToastMessage is created on first use and
	 * reused, so a later report replaces the text of the same toast; length goes straight to
	 * showFor.
	 */
	void sendSmsReport(String msg, int length)
	{
		if (isSMSFinal())
		{
			if (smsHelper == null)
			{
				smsHelper = new ToastMessage("");
			}
			smsHelper.setMessage(msg);
			smsHelper.showFor(length);
		}
	}

	/**
	 * Starts or stops spinning the status icon in detailView, but only while statusAnimating is
	 * true. The spin is one full turn around the view's centre every 2000 ms at constant speed,
	 * repeated without end until a call with false clears it.
	 */
	public void animateStatusIcon(boolean start)
	{
		if (this.statusAnimating)
		{
			if (start)
			{
				RotateAnimation anim = new RotateAnimation(0, 360,
				        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
				anim.setDuration(2000);
				anim.setRepeatCount(Animation.INFINITE);
				anim.setRepeatMode(Animation.RESTART);
				anim.setInterpolator(new LinearInterpolator());
				detailView.findViewById(R.id.statusImgBtn).startAnimation(anim);
			} else
			{
				detailView.findViewById(R.id.statusImgBtn).clearAnimation();
			}
		}
	}

	/**
	 * Shows a state in detailView. SUCCESS and ACCEPT hide the icon and read successful; FAIL and
	 * REJECT hide it and read unsuccessful; RETURN hides it with the return text. IN_Progress and
	 * PENDING set the refresh image with their waiting texts. A null state changes nothing.
	 */
	public void updateStatusViews(TransactionStatus state)
	{
		if (state == TransactionStatus.SUCCESS)
		{
			detailView.findViewById(R.id.statusImgBtn).setVisibility(
			        View.INVISIBLE);
			((TextView) detailView.findViewById(R.id.txtType))
			        .setText(getString(R.string.successful));
		} else if (state == TransactionStatus.FAIL)
		{
			detailView.findViewById(R.id.statusImgBtn).setVisibility(
			        View.INVISIBLE);
			((TextView) detailView.findViewById(R.id.txtType))
			        .setText(getString(R.string.unsuccessful));
		} else if (state == TransactionStatus.IN_Progress)
		{
			((ImageView) detailView.findViewById(R.id.statusImgBtn))
			        .setImageResource(R.drawable.refresh);
			((TextView) detailView.findViewById(R.id.txtType))
			        .setText(getString(R.string.in_doing));
		} else if (state == TransactionStatus.PENDING)
		{
			((ImageView) detailView.findViewById(R.id.statusImgBtn))
			        .setImageResource(R.drawable.refresh);
			((TextView) detailView.findViewById(R.id.txtType))
			        .setText(getString(R.string.in_wait));
		} else if (state == TransactionStatus.ACCEPT)
		{
			detailView.findViewById(R.id.statusImgBtn).setVisibility(
			        View.INVISIBLE);
			((TextView) detailView.findViewById(R.id.txtType))
			        .setText(getString(R.string.successful));
		} else if (state == TransactionStatus.REJECT)
		{
			detailView.findViewById(R.id.statusImgBtn).setVisibility(
			        View.INVISIBLE);
			((TextView) detailView.findViewById(R.id.txtType))
			        .setText(getString(R.string.unsuccessful));
		} else if (state == TransactionStatus.RETURN)
		{
			detailView.findViewById(R.id.statusImgBtn).setVisibility(
			        View.INVISIBLE);
			((TextView) detailView.findViewById(R.id.txtType))
			        .setText(getString(R.string.return_amount));
		}
	}

	/**
	 * Takes a message only when its id is the pending request, and then reports it as handled;
	 * every other id goes to the base activity.
	 */
	@Override
	public boolean Notify_MessageReceive(long notificationID, ProtocolMessage commands)
	{
		boolean result;
		if (pendingRequestId == notificationID)
		{
			handleResponse(notificationID, commands);
			result = true;
		} else
		{
			result = super.Notify_MessageReceive(notificationID, commands);
		}
		return result;
	}

	/**
	 * Reacts to status changes of the pending request only when its id is positive. Status 2 or 6
	 * resets the saved stage and stops, unless the communication error dialog is showing. Status 5
	 * and status 1 call their handlers, and 1 also shows the request-sent toast when isSMSFinal().
	 * Updates for other ids go to the base class; updates for the pending id never do.
	 */
	@Override
	public void Notify_StatusChanged(long notificationID, int status0,
	        int status1)
	{
		if ((pendingRequestId == notificationID) && (pendingRequestId > 0))
		{
			if (((status1 == 2) || (status1 == 6))
			        && ((commErrorDlg == null) || !commErrorDlg.isShowing()))
			{
				resetSavedState();
				return;
			}
			if (status1 == 5)
			{
				onRequestIdle();
			} else if (status1 == 1)
			{
				onRequestRetry();
				if (isSMSFinal())
				{
					sendSmsReport(getString(R.string.request_sent_wait), 1);
				}
				status1 = 6;
			}
		}
		if (notificationID != pendingRequestId)
		{
			super.Notify_StatusChanged(notificationID, status0, status1);
		}
	}

	public void onRequestRetry()
	{
	}

	private void onRequestIdle()
	{
	}

	/**
	 * Marks stage 1 and drops the saved data, so a restore neither replays an error nor reopens a
	 * prompt.
	 */
	private void resetSavedState()
	{
		requestStatus = 1;
		savedData.clear();
	}

	/**
	 * Takes the first command of the response as a DateRecord and passes it to checkUpdate. Any
	 * exception, such as an empty command list or a command of another class, releases the
	 * reminder and message, clears pendingRequestId, and shows the error layout with the
	 * description for message code 2006.
	 */
	private void handleResponse(long id, ProtocolMessage msg)
	{
		DateRecord result;
		try
		{
			result = (DateRecord) msg.getCommands().get(0);
			// checkUpdate runs inside the try, so an exception it throws also leads to the error
			// layout.
			super.checkUpdate(result);
		} // common error
		catch (Exception e)
		{
			OutboxManager.getInstance().deleteReminderAt(pendingRequestId);
			MessageManager.getInstance().removeMessage(pendingRequestId);
			pendingRequestId = 0;
			setContentView(R.layout.error_process);
			((TextView) findViewById(R.id.errorProcess_txtError)).setText(MessageCodes
			        .getInstance().getDescription(2006));
			return;
		}
		// The action for the result's code picks the path: a password error opens the password
		// prompt, success applies the result to the archive, and a business error shows the error
		// screen. A password error whose result is none of the three report classes does nothing,
		// and so does any other action.
		if (MessageCodes.getInstance().getAction(result.getLengthA()) == ActionResult.ACTION_ERROR_PASSWORD)
		{
			if (result instanceof TimeBlock)
			{
				final TimeBlock block = (TimeBlock) result;
				handleRequestResult(block, null);
			} else if (result instanceof BasicReport)
			{
				final BasicReport block = (BasicReport) result;
				handleRequestResult(block, null);
			} else if (result instanceof FiveFieldReport)
			{
				FiveFieldReport block = (FiveFieldReport) result;
				handleRequestResult(block, null);
			}
		} else if (MessageCodes.getInstance().getAction(result.getLengthA()) == ActionResult.ACTION_SUCCESS)
		{
			handleActionResult(result, true);
		} else if (MessageCodes.getInstance().getAction(result.getLengthA()) == ActionResult.ACTION_ERROR_BUSINESS)
		{
			showErrorScreen(result);
		}
	}

	/**
	 * Records stage 2 with the response for restore, releases the outbox reminder and message for
	 * the pending request, and replaces the whole layout with the error view showing the
	 * description for the response's code. After this the pager and its pages are no longer on
	 * screen.
	 */
	private void showErrorScreen(DateRecord data)
	{
		requestStatus = 2;
		savedData.clear();
		savedData.add(data);
		OutboxManager.getInstance().deleteReminderAt(pendingRequestId);
		MessageManager.getInstance().removeMessage(pendingRequestId);
		pendingRequestId = 0;
		setContentView(R.layout.error_process);
		((TextView) findViewById(R.id.errorProcess_txtError)).setText(MessageCodes
		        .getInstance().getDescription(data.getLengthA()));
	}

	/**
	 * Applies a status response to the archive rows waiting on the pending request. It records
	 * stage 4, stops the status spin when not in SMS-final mode, and compares each row's tracking
	 * code with the name cached for that row type's follow-up key and the reminder id. A matching
	 * row gets its status stored through BudgetRepository and set on the row, its follow-up entry
	 * deleted, and the security entry marked done.
	 */
	private void handleActionResult(DateRecord result, boolean success)
	{
		requestStatus = 4;
		savedData.clear();
		savedData.add(result);
		if (!isSMSFinal())
		{
			animateStatusIcon(false);
		}
		// update the state of every row whose tracking code matches its
		// follow-up reminder
		ScheduleWindow reminder = OutboxManager.getInstance().findReminder(
		        pendingRequestId);
		// The reminder name is looked up in CacheManager under a key chosen by row type. Type
		// 1 uses "followUptransfer", 2 "followUppaybill", 11 "followUpPayInsurance", 4
		// "followUpcharity", 5 "followUpPayaTransfer" and 9 "followUpSatnaTransfer". Each key is
		// paired with the reminder id as text.
		String reminderName = "";
		String itemName = "";
		ArchiveRow row = null;
		// The scan walks the whole list, so every matching row is updated, not only the first,
		// unless SMS-final mode returns early.
		for (int i = 0; i < archiveItems.size(); i++)
		{
			row = archiveItems.get(i);
			// itemName is reset for each row, so types without a follow-up key never match, even
			// when reminderName still holds a value from an earlier row.
			itemName = "";
			if (row.getType() == 1)
			{
				itemName = ((TransferItem) row).getTrackingCode();
				reminderName = CacheManager.getInstance().findReminder("followUptransfer",
				        reminder.getId() + "");
			} else if (row.getType() == 2)
			{
				reminderName = CacheManager.getInstance().findReminder("followUppaybill",
				        reminder.getId() + "");
				itemName = ((PayBillRow) row).getTrackingCode();
			} else if (row.getType() == 11)
			{
				reminderName = CacheManager.getInstance().findReminder("followUpPayInsurance",
				        reminder.getId() + "");
				itemName = ((PayInsuranceRow) row).getTrackingCode();
			} else if (row.getType() == 4)
			{
				reminderName = CacheManager.getInstance().findReminder("followUpcharity",
				        reminder.getId() + "");
				itemName = ((CharityRow) row).getTrackingCode();
			} else if (row.getType() == 5)
			{
				itemName = ((PayaTransferRow) row).getTrackingCode();
				reminderName = CacheManager.getInstance().findReminder("followUpPayaTransfer",
				        reminder.getId() + "");
			} else if (row.getType() == 9)
			{
				itemName = ((SatnaTransferRow) row).getTrackingCode();
				reminderName = CacheManager.getInstance().findReminder("followUpSatnaTransfer",
				        reminder.getId() + "");
			}
			// A non-empty tracking code and equality are both required, so an empty code never
			// matches an empty cached name.
			if ((itemName.length() > 0) && itemName.equals(reminderName))
			{
				// The response class picks the status mapping. TimeBlock results go through
				// mapTransferStatus and update types 1, 2, 11 or 4, each stored with a different
				// repository setter that receives the enum name, for example "SUCCESS". The
				// security entry is keyed by the trailer value as text.
				if (result instanceof TimeBlock)
				{
					TimeBlock block = (TimeBlock) result;
					int id = BudgetRepository.getInstance().findIdByName(reminderName,
					        row.getType());
					if (row.getType() == 1)
					{
						CacheManager.getInstance().deleteReminder("followUptransfer",
						        reminder.getId() + "");
						BudgetRepository.getInstance().setNote(id, mapTransferStatus(block).name());
						((TransferItem) row).setStatus(mapTransferStatus(block));
					} else if (row.getType() == 2)
					{
						CacheManager.getInstance().deleteReminder("followUppaybill",
						        reminder.getId() + "");
						BudgetRepository.getInstance().setMemo(id, mapTransferStatus(block).name());
						((PayBillRow) row).setStatus(mapTransferStatus(block));
					} else if (row.getType() == 11)
					{
						CacheManager.getInstance().deleteReminder("followUpPayInsurance",
						        reminder.getId() + "");
						BudgetRepository.getInstance().setTitle(id, mapTransferStatus(block).name());
						((PayInsuranceRow) row).setStatus(mapTransferStatus(block));
					} else if (row.getType() == 4)
					{
						CacheManager.getInstance().deleteReminder("followUpcharity",
						        reminder.getId() + "");
						BudgetRepository.getInstance().setCode(id, mapTransferStatus(block).name());
						((CharityRow) row).setStatus(mapTransferStatus(block));
					}
					if (!isSMSFinal())
					{
						updateStatusViews(mapTransferStatus(block));
					}
					CacheManager.getInstance().markReminderDone("security",
					        block.getTrailer().getValue() + "");
				} else if (result instanceof BasicReport)
				{
					// A BasicReport is mapped with mapPayaStatus and written through setLabel only
					// for type 5 rows; its security entry is also keyed by the trailer value.
					CacheManager.getInstance().deleteReminder("followUpPayaTransfer",
					        reminder.getId() + "");
					BasicReport block = (BasicReport) result;
					int id = BudgetRepository.getInstance().findIdByName(reminderName,
					        row.getType());
					if (row.getType() == 5)
					{
						BudgetRepository.getInstance().setLabel(id, mapPayaStatus(block).name());
						((PayaTransferRow) row).setStatus(mapPayaStatus(block));
					}
					if (!isSMSFinal())
					{
						updateStatusViews(mapPayaStatus(block));
					}
					CacheManager.getInstance().markReminderDone("security",
					        block.getTrailer().getValue() + "");
				} else
				{
					// Any other result is cast to FiveFieldReport, mapped with mapSatnaStatus, and
					// written through setTag for type 9 rows; the security entry uses the fifth
					// field's value.
					CacheManager.getInstance().deleteReminder("followUpSatnaTransfer",
					        reminder.getId() + "");
					FiveFieldReport block = (FiveFieldReport) result;
					int id = BudgetRepository.getInstance().findIdByName(reminderName,
					        row.getType());
					if (row.getType() == 9)
					{
						BudgetRepository.getInstance().setTag(id, mapSatnaStatus(block).name());
						((SatnaTransferRow) row).setStatus(mapSatnaStatus(block));
					}
					if (!isSMSFinal())
					{
						updateStatusViews(mapSatnaStatus(block));
					}
					CacheManager.getInstance().markReminderDone("security",
					        block.getFifth().getValue() + "");
				}
				// In SMS-final mode the detail view of the matched row opens and the method
				// returns at once. Otherwise the list is reloaded from the repository and redrawn,
				// and the scan continues.
				if (isSMSFinal())
				{
					new ArchiveDetailsPresenter(this, archiveItems.get(i),
					        currentInstance, new ArchiveGoBackCallback(this,
					                row)).showDetails();
					return;
				}
				loadArchiveItems();
				refreshTransactionRows();
			}
		}
		// After the scan, the outbox reminder and message for the request are removed and the
		// pending id is cleared, so later notifications with that id reach the base class.
		OutboxManager.getInstance().deleteReminderAt(pendingRequestId);
		MessageManager.getInstance().removeMessage(pendingRequestId);
		pendingRequestId = 0;
	}

	/**
	 * Maps the payload text, ignoring case, to SUCCESS, FAIL, IN_Progress or PENDING; the
	 * in-progress case matches the text "IN Progress" with a space. Any other text returns null.
	 */
	private TransactionStatus mapTransferStatus(TimeBlock block)
	{
		if (block.getPayload().getText().equalsIgnoreCase("SUCCESS"))
		{
			return TransactionStatus.SUCCESS;
		} else if (block.getPayload().getText().equalsIgnoreCase("FAIL"))
		{
			return TransactionStatus.FAIL;
		} else if (block.getPayload().getText().equalsIgnoreCase("IN Progress"))
		{
			return TransactionStatus.IN_Progress;
		} else if (block.getPayload().getText().equalsIgnoreCase("PENDING"))
		{
			return TransactionStatus.PENDING;
		}
		return null;
	}

	/**
	 * Same matching on the body text, with ACCEPT, REJECT and RETURN added; for example, "reject"
	 * gives REJECT and "DONE" gives null.
	 */
	private TransactionStatus mapPayaStatus(BasicReport block)
	{
		if (block.getBody().getText().equalsIgnoreCase("SUCCESS"))
		{
			return TransactionStatus.SUCCESS;
		} else if (block.getBody().getText().equalsIgnoreCase("FAIL"))
		{
			return TransactionStatus.FAIL;
		} else if (block.getBody().getText().equalsIgnoreCase("IN Progress"))
		{
			return TransactionStatus.IN_Progress;
		} else if (block.getBody().getText().equalsIgnoreCase("PENDING"))
		{
			return TransactionStatus.PENDING;
		} else if (block.getBody().getText().equalsIgnoreCase("ACCEPT"))
		{
			return TransactionStatus.ACCEPT;
		} else if (block.getBody().getText().equalsIgnoreCase("REJECT"))
		{
			return TransactionStatus.REJECT;
		} else if (block.getBody().getText().equalsIgnoreCase("RETURN"))
		{
			return TransactionStatus.RETURN;
		}
		return null;
	}

	/**
	 * Same seven-way mapping as mapPayaStatus, read from the report's first field.
	 */
	private TransactionStatus mapSatnaStatus(FiveFieldReport block)
	{
		if (block.getFirst().getText().equalsIgnoreCase("SUCCESS"))
		{
			return TransactionStatus.SUCCESS;
		} else if (block.getFirst().getText().equalsIgnoreCase("FAIL"))
		{
			return TransactionStatus.FAIL;
		} else if (block.getFirst().getText().equalsIgnoreCase("IN Progress"))
		{
			return TransactionStatus.IN_Progress;
		} else if (block.getFirst().getText().equalsIgnoreCase("PENDING"))
		{
			return TransactionStatus.PENDING;
		} else if (block.getFirst().getText().equalsIgnoreCase("ACCEPT"))
		{
			return TransactionStatus.ACCEPT;
		} else if (block.getFirst().getText().equalsIgnoreCase("REJECT"))
		{
			return TransactionStatus.REJECT;
		} else if (block.getFirst().getText().equalsIgnoreCase("RETURN"))
		{
			return TransactionStatus.RETURN;
		}
		return null;
	}

	/**
	 * Starts the password prompt for a request whose response asked for a password. A null window
	 * means a fresh response: the reminder is looked up and then the request is released. A window
	 * passed in comes from a restore and leaves the request untouched. Stage 3 is recorded with
	 * the response and the window so a restore can repeat this.
	 */
	private void handleRequestResult(DateRecord result,
	        ScheduleWindow reminderInfo0)
	{
		ScheduleWindow reminderInfo;
		if (reminderInfo0 == null)
		{
			reminderInfo = OutboxManager.getInstance().findReminder(pendingRequestId);
		} else
		{
			reminderInfo = reminderInfo0;
		}
		if (reminderInfo0 == null)
		{
			OutboxManager.getInstance().deleteReminderAt(pendingRequestId);
			MessageManager.getInstance().removeMessage(pendingRequestId);
			pendingRequestId = 0;
		}
		requestStatus = 3;
		savedData.clear();
		savedData.add(result);
		savedData.add(reminderInfo);
		String name = "";
		// The reminder's stored content is parsed back into a ProtocolMessage. Its first command
		// decides which static security field is set and what name the prompt shows.
		ProtocolMessage commands = new ProtocolMessage(reminderInfo.getContent(), true);
		Object data = commands.getCommands().get(0);
		// For each of the three command classes, the name is the first or head field as text, and
		// the first security cache entry under that name is removed. A command of any other class
		// leaves the name empty.
		if (data instanceof Packet44)
		{
			securityLoanItem = (Packet44) data;
			name = securityLoanItem.getFirst().toString();
			CacheManager.getInstance().removeFirstReminder("security", name);
		} else if (data instanceof ThreePartReport)
		{
			securityCardItem = (ThreePartReport) data;
			name = securityCardItem.getFirst().toString();
			CacheManager.getInstance().removeFirstReminder("security", name);
		} else if (data instanceof HeadTailBlock)
		{
			securityFundItem = (HeadTailBlock) data;
			name = securityFundItem.getHead().toString();
			CacheManager.getInstance().removeFirstReminder("security", name);
		}
		// The dialog shows the name, and its callback receives the command and the parsed message.
		PasswordDialog dlg = new PasswordDialog(this, name + "",
		        new SecurityAuthCallback(this, data, commands), true,
		        1);
		dlg.showDialog(true);
	}

	/**
	 * Posts a notification whose tap opens a plain-text share with a prepared message and subject.
	 * A row count divisible by 3 uses the first message pair and any other count uses the second;
	 * for example, 12 rows pick share_msg1 and 11 rows pick share_msg2. The count is also the
	 * PendingIntent request code, and FLAG_UPDATE_CURRENT replaces the extras of a matching
	 * earlier intent.
	 */
	private void shareSupportNotification(int count)
	{
		if (count % 3 == 0)
		{
			Intent intent = new Intent(Intent.ACTION_SEND);
			String msg = getString(R.string.share_msg1);
			String subject = getString(R.string.share_subject1);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, msg);
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			PendingIntent pendingIntent = PendingIntent
			        .getActivity(this, count, intent,
			                PendingIntent.FLAG_UPDATE_CURRENT);
			Notification notification = NotificationHelper
			        .buildNotification(this, getString(R.string.support_share_notif_title),
			                getString(R.string.support_share_notif_subtitle), R.drawable.ic_launcher,
			                false, pendingIntent);
			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			notificationManager.notify(RequestCodes.getFirstRequestCode(), notification);
		} else
		{
			Intent intent = new Intent(Intent.ACTION_SEND);
			String msg = getString(R.string.share_msg2);
			String subject = getString(R.string.share_subject2);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, msg);
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			PendingIntent pendingIntent = PendingIntent
			        .getActivity(this, count, intent,
			                PendingIntent.FLAG_UPDATE_CURRENT);
			Notification notification = NotificationHelper
			        .buildNotification(this, getString(R.string.support_share_notif_title),
			                getString(R.string.support_share_notif_subtitle), R.drawable.ic_launcher,
			                false, pendingIntent);
			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			notificationManager.notify(RequestCodes.getFirstRequestCode(), notification);
		}
	}

	/**
	 * Closes a dialog overlay on the transaction page before leaving. When the overlay with id
	 * dlgroot exists and the pager shows the transaction page (index 1), only the overlay is
	 * removed from the root frame. In every other case the base goBack runs.
	 */
	@Override
	public void goBack()
	{
		if (transactionPage != null)
		{
			View dlgRoot = transactionPage.findViewById(R.id.dlgroot);
			if (dlgRoot != null)
			{
				if (pager.getCurrentItem() == 1)
				{
					((FrameLayout) transactionPage.findViewById(R.id.root)).removeView(dlgRoot);
				} else
				{
					super.goBack();
				}
			} else
			{
				super.goBack();
			}
		} else
		{
			super.goBack();
		}
	}

	@Override
	public void onBackPressed()
	{
		// A visible delete toolbar makes back leave selection mode and reload. If the page or
		// toolbar is missing, back gets the default handling.
		if (transactionPage != null
		        && transactionPage.findViewById(R.id.delToolBarLyt) != null)
		{
			if (transactionPage.findViewById(R.id.delToolBarLyt)
			        .getVisibility() == View.VISIBLE)
			{
				// Reloading after leaving selection mode rebuilds the rows from the repository, so
				// the list matches the stored data.
				exitSelectionMode();
				loadArchiveItems();
				refreshTransactionRows();
			} else
			{
				super.onBackPressed();
			}
		} else
		{
			super.onBackPressed();
		}
	}

	/**
	 * Answers the base class with false on every call.
	 */
	@Override
	protected boolean showAds()
	{
		return false;
	}
}
