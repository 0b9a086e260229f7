/*
 * Builds the home screen of the budgeting app: it sizes the layout, fills the source spinner with
 * the user's accounts and cards, starts background recommendation caching, and inflates a column
 * of widget cards in the order LimitManager keeps. Each card is filled by its own populate method,
 * and a card with nothing to show removes its views and drops the drag listener. Background tasks
 * and callbacks are handed this activity and use its package-private helpers such as
 * loadTabApplications, parseXml, openUrlStream, submitUserInfo and saveWidgetOrder.
 * computeLayoutSizes must run before the widgets are built, because shortcut building reads the
 * static maxShortcuts it sets. When this is the only activity instance, back must be pressed twice
 * before goBack ends the process.
 */
package com.lannedor.budget;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lannedor.account.AsrUser;
import com.lannedor.admob.AdView;
import com.lannedor.budget.activities.ActivityRegistry;
import com.lannedor.budget.activities.CandoAccountTag;
import com.lannedor.budget.activities.HomeWidgetActivity;
import com.lannedor.budget.applications.ApplicationsList;
import com.lannedor.budget.applications.retrofit.ApplicationsListService;
import com.lannedor.budget.applications.retrofit.parsers.Tab;
import com.lannedor.budget.communication.MessageManager;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.communication.SmsSender;
import com.lannedor.budget.manager.BankAccountManager;
import com.lannedor.budget.manager.ChequeManager;
import com.lannedor.budget.manager.CounterManager;
import com.lannedor.budget.manager.EntryManager;
import com.lannedor.budget.manager.LimitManager;
import com.lannedor.budget.manager.LoanManager;
import com.lannedor.budget.manager.OwnerManager;
import com.lannedor.budget.manager.SourceManager;
import com.lannedor.budget.manager.TemplateManager;
import com.lannedor.budget.export.BudgetRepository;
import com.lannedor.budget.model.AccountSettings;
import com.lannedor.budget.model.BankCard;
import com.lannedor.budget.model.BeneficiaryInfo;
import com.lannedor.budget.model.Contact;
import com.lannedor.budget.model.Installment;
import com.lannedor.budget.model.Invoice;
import com.lannedor.budget.model.PaymentRecord;
import com.lannedor.budget.model.ScheduledPayment;
import com.lannedor.budget.model.TrustLevel;
import com.lannedor.budget.archive.row.ArchiveRow;
import com.lannedor.budget.archive.row.ChannelType;
import com.lannedor.budget.archive.row.CharityRow;
import com.lannedor.budget.archive.row.PayBillRow;
import com.lannedor.budget.archive.row.PayInsuranceRow;
import com.lannedor.budget.archive.row.PayaTransferRow;
import com.lannedor.budget.archive.row.SatnaTransferRow;
import com.lannedor.budget.archive.row.TransactionStatus;
import com.lannedor.budget.archive.row.TransferItem;
import com.lannedor.budget.ui.ScrollViewAda;
import com.lannedor.budget.util.AppLog;
import com.lannedor.budget.util.BillHelper;
import com.lannedor.budget.util.ExcelExporter;
import com.lannedor.budget.util.FormatUtils;
import com.lannedor.budget.util.InsuranceRegistry;
import com.lannedor.budget.util.ScreenUtils;
import com.lannedor.budget.util.UiUtils;
import com.lannedor.budget.utilacts.InputDialog;
import com.lannedor.budget.utilacts.ContinueMessageDialog;
import com.lannedor.budget.utilacts.ToastMessage;
import com.lannedor.budget.utilacts.WaitDialog;
import com.lannedor.budget.widget.ContactIconBar;
import com.lannedor.calendar.DateConverter;
import com.lannedor.calendar.DateValue;
import com.lannedor.ui.popup.BalloonItem;
import com.lannedor.ui.popup.BalloonPopup;
import com.lannedor.util.DisplayUtils;
import com.lannedor.util.SpinnerManager;

import io.github.sporklibrary.annotations.BindLayout;
import io.github.sporklibrary.annotations.BindView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

/**
 * The layout comes from the BindLayout annotation, and btnWidgetMenu is injected through BindView;
 * populateWidgets and the edit-button show/hide methods dereference it, so binding must be done
 * before onCreate reaches setupViews.
 */
@SuppressWarnings("deprecation")
@BindLayout(R.layout.home_flow)
public class HomeActivity extends BudgetBaseActivity {
	/**
	 * Number of shortcut icons that fit in one row, set by computeLayoutSizes as 1.8 *
	 * contentWidth / density dpi and truncated; for example 1.8 * 984 / 480 = 3.69, so 3 icons. It
	 * is static, so every instance shares the last computed value.
	 */
	public static int maxShortcuts;
  /**
   * Usable card width in pixels: the screen width, times 0.66 on large screens, minus 16dp on each
   * side; on a 1080 px screen at density 3 that is 1080 - 96 = 984.
   */
  public static int contentWidth;
	/**
	 * Installed version code read in checkAppUpdate; it stays -1 if the package lookup fails.
	 */
	static int versionCode;
	/**
	 * -1 means no latest version is known in this process, so checkAppUpdate starts a network
	 * check; any other value makes it compare directly with no request. Being static, a stored
	 * value outlives the activity.
	 */
	static int latestVersionCode = -1;

    /**
     * Registration input dialog, kept while it is shown; created only in
     * startRegistrationIfNeeded.
     */
    InputDialog regTsk;
	@BindView(R.id.editWidget) View btnWidgetMenu;
	
	/**
	 * Wraps the source spinner; each row is an Object[] whose five values map in order to contact,
	 * label, amount, icon and currency views, plus a tag object for the row.
	 */
	SpinnerManager adpSrc;
  /**
   * Container that populateWidgets fills with the widget cards, in stored order, followed by a
   * spacer.
   */
  ViewGroup lytWdgets;
	View firstImgAidHelp;
  public final String recommendUrl = "http://apps.vendor.example/bank/recom.xml";
  public final String socialUrl = "http://apps.vendor.example/bank/social.xml";

  /**
   * Client for the blocking reachability check in isUrlReachable; this file never assigns it.
   */
  OkHttpClient httpClient;

  /**
   * Widget ids 1 to 6 are the values stored in LimitManager and switched on in populateWidgets,
   * showWidgetMenu and saveWidgetOrder.
   */
  static final int ID_WIDGET_LAST_ARCHIVE = 1;
  static final int ID_WIDGET_FINANCIAL_CALENDAR = 2;
  static final int ID_WIDGET_RECOMMENDATION = 3;
  static final int ID_WIDGET_SHORTCUTS = 4;
  static final int ID_WIDGET_AID = 5;
  static final int ID_WIDGET_SOCIAL = 6;
  /**
   * Menu id that handleWidgetMenuAction treats as export-to-spreadsheet instead of looking up an
   * activity.
   */
  private static final int ID_EXPORT_EXCEL = 1000;

  /**
   * Archive row types shown in the last-archives card; populateLastArchives appends to it and also
   * uses it to filter the loaded rows.
   */
  private ArrayList<Integer> lstArchiveRowTypes = new ArrayList<Integer>();
  
  View  placeholderView;
  
  /**
   * Null below API 15; each setOnDragListener call that passes it is behind the same version
   * check.
   */
  @SuppressLint("NewApi")
	View.OnDragListener dragListener = (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) ? null : new WidgetDragListener(this); 

  /**
   * Null below API 15, in which case widget cards get no long-click handling.
   */
  @SuppressLint("NewApi")
	View.OnLongClickListener longClickListener = (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) ? null : new WidgetLongClickListener(this); 

	/**
	 * Reads the installed version and either starts CheckVersionTask with it or, if a latest
	 * version is already known, shows the new-version dialog when the installed one is older.
	 * Example: installed 40, latestVersionCode 42 sets newVersionDownloaded to false and shows the
	 * dialog; installed 42 leaves it true and shows nothing.
	 */
	@SuppressLint("NewApi")
	private void checkAppUpdate() {
		// Starts as true and only turns false on the branch where an older installed version is
		// found.
		newVersionDownloaded = true;
		versionCode = -1;
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionCode = pInfo.versionCode;
			if (latestVersionCode == -1) {
				CheckVersionTask cvt = new CheckVersionTask(this, this);
				// From Honeycomb on, execute() runs tasks one at a time on a shared thread, so the
				// pool executor lets this check run beside the other startup tasks.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					cvt.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://cando.vendor.example/service/info/findUpdates?namespace=com.lannedor.budget&version=" + versionCode);
				} else {
					cvt.execute("http://cando.vendor.example/service/info/findUpdates?namespace=com.lannedor.budget&version=" + versionCode);
				}
			} else {
				if (versionCode < latestVersionCode) {
					newVersionDownloaded = false;
					show_newVersionDlg();
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package leaves versionCode at -1 and skips both the request and the
			// dialog.
			e.printStackTrace();
		}
	}

  /**
   * Starts loading the application tabs when more than a day has passed since the stored download
   * time. With the default 0, the difference from now is always larger than a day, so the first
   * run always qualifies. Math.abs also makes a clock set back more than a day count as stale.
   */
  @SuppressLint("NewApi")
  private void refreshAppListIfStale() {
    SharedPreferences settings = PreferenceManager
      .getDefaultSharedPreferences(this);
    long lastAppListDownload = settings.getLong("lastDLAppListTime", 0);
    // Read only for the log line below; nothing else uses it here.
    int lastAppNewDNNum = settings.getInt("lastAppListNewDLNum", 0);

    Log.i("mbank", "do in bg called, lastAppNewDNNum:" + lastAppNewDNNum);

    // reload the application list at most once a day
    if (DateUtils.DAY_IN_MILLIS < Math.abs(System.currentTimeMillis() - lastAppListDownload))
    {
      try {
        // The flag is set before loading, so the load is attempted at most once per process, even
        // if loadAppTabs throws and the catch below only logs it.
        if (!ApplicationsList.initialized) {
          ApplicationsList.initialized = true;
          loadAppTabs();
        }
      } catch (Exception e) {
        AppLog.info(this, e.getMessage() != null ? e.getMessage() : " cannot get applicationsList");
      }
    }
  }

  /**
   * Asks the fixed base URL for the tab list, parsing XML with the Simple XML converter. enqueue
   * returns at once, and ApplicationsLinksCallback receives the result or the failure on its own.
   */
  private void loadAppTabs() {
    AppLog.info(HomeActivity.class, "Initialize Applications Links and List...");
    new Retrofit.Builder()
      .baseUrl("http://apps.vendor.example/bank/")
      .addConverterFactory(SimpleXmlConverterFactory.create())
      .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
      .build()
      .create(ApplicationsListService.class)
      .loadTabs()
      .enqueue(new ApplicationsLinksCallback(this));
  }

  /**
   * Loads the applications for one tab, using the trimmed tab link as the Retrofit base URL.
   * Retrofit rejects a base URL that does not end in '/', and Integer.valueOf throws on a
   * non-numeric tabID; neither is caught here, so the caller sees those exceptions. The index is
   * only passed on to AppsListCallback.
   */
  void loadTabApplications(Tab tab, int index) {
    String url = tab.link.trim();
    String type = tab.type;
    String titleTab = tab.title;
    int tabType = Integer.valueOf(tab.tabID);
    AppLog.info(HomeActivity.class, "Getting " + titleTab + " Applications... ");
    new Retrofit.Builder().baseUrl(url)
      .addConverterFactory(SimpleXmlConverterFactory.create())
      .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
      .build()
      .create(ApplicationsListService.class)
      .loadApps(type)
      .enqueue(new AppsListCallback(this, tab, tabType, index));
  }

  /**
   * Unregisters the inherited sensor listener when both it and the manager exist, so no shake
   * events arrive while paused.
   */
  @Override
  protected void onPause() {
    if ((mSensorListener != null) && (mSensorManager != null)) {
      mSensorManager.unregisterListener(mSensorListener);
    }
    super.onPause();
  }

  /**
   * The preference reset and the pixel format are applied before the base setup, then the views
   * are built, and only after that the update and app-list checks start.
   */
  @Override
	protected void onCreate(Bundle savedInstanceState) {

    getWindow().getAttributes().format = PixelFormat.RGBA_8888; 
    // commit() writes at once, so anything that reads selectedKey during the base onCreate already
    // sees 0.
    PreferenceManager.getDefaultSharedPreferences(HomeActivity.this).edit().putInt("selectedKey", 0).commit();


    // The base class takes three flags and the screen title; their meaning lies in the base class.
    super.onCreate(savedInstanceState, new Boolean[] {false, true, true}, getString(R.string.title_home)); 
    openedClassId = 9;

    // Set again after the base setup, so the format holds even if that setup replaced the window
    // attributes.
    getWindow().getAttributes().format = PixelFormat.RGBA_8888; 

	    // Must come first: the update dialog and the registration flow that may follow expect the
	    // widgets and spinner to exist.
	    setupViews();
	    checkSimNoSent();
	    checkAppUpdate();
      refreshAppListIfStale();
		}

	// Nothing in the app tells what this step checked (no caller reads a result and no
	// preference or request belongs to it), so it adds no behaviour of its own.
	private void checkSimNoSent() {
	}

	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes this activity from every MessageManager listener list, so the singleton keeps no
		// reference to a destroyed activity.
		MessageManager.getInstance().removeListenerFromAll(this);
	}

	/**
	 * The order matters: computeLayoutSizes sets maxShortcuts, which populateShortcuts reads
	 * during fetchStartupData.
	 */
	private void setupViews() {
		computeLayoutSizes();
    setupSourceSpinner();
		fetchStartupData();
  }

	/**
	 * Fills the source spinner from the valid entries. With no entries, it hides the source row
	 * and offers to go to account management. The user-account row may then be appended and the
	 * swipe-to-refresh action wired.
	 */
	private void setupSourceSpinner() {
		Spinner spnr = (Spinner) findViewById(R.id.spnrSource);
      adpSrc = new SpinnerManager(spnr, R.layout.spinner_account_row, 
				new int[] { R.id.spnAccRow_contact, R.id.spnAccRow_label, R.id.spnAccRow_amount, R.id.spnAccRow_imgIcon, R.id.spnAccRow_currency });
      // Each dimension is scaled by getFontSizeByType and turned back from pixels to dp, so the
      // spinner text follows the chosen font size.
      adpSrc.setTextSize(R.id.spnAccRow_contact, (int)UiUtils.pxToDp(getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_option))));
      adpSrc.setTextSize(R.id.spnAccRow_label, (int)UiUtils.pxToDp(getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_option))));
      adpSrc.setTextSize(R.id.spnAccRow_amount, (int)UiUtils.pxToDp(getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_option))));
      adpSrc.setTextSize(R.id.spnAccRow_currency, (int)UiUtils.pxToDp(getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_table3_value))));
      
      // A mask view over the spinner takes the clicks, so FlowClickListener handles taps instead
      // of the spinner opening directly.
      findViewById(R.id.vSpnrSourceMask).setOnClickListener(new FlowClickListener(this)); 

			// go to accounts screen if there is no bank account/card
      Contact[] items = EntryManager.getInstance().getValidEntries();
			// Only null counts as "no accounts"; an empty array skips this branch and leaves the
			// spinner empty.
			if (items == null) {
				findViewById(R.id.lytSource).setVisibility(View.GONE);
				ContinueMessageDialog md = new ContinueMessageDialog(HomeActivity.this, getString(R.string.no_account_or_card_go_to_manage_accounts), 
						new ManageAccountsNavigator(this));
				md.show();
			} else {
				adpSrc.clear();
	      String rial = getString(R.string.currency);
		      for (Contact entry : items) {
		      		// Kind 1 is shown from its account, kind 2 from its source, and any other kind
		      		// is skipped. A balance of -1 blanks both the amount and the currency; 1250000
		      		// is shown with thousands separators next to the currency string.
		      		if (entry.getKind() == 1) {
		      			adpSrc.add(new Object[] { FormatUtils.formatByStyle(entry.getAccount().getAccountNumber()+"", 1), entry.getAccount().getName(), (entry.getAccount().getBalance() == -1) ? "" : FormatUtils.formatThousands(entry.getAccount().getBalance()), R.drawable.tejarat_logo, (entry.getAccount().getBalance() == -1) ? "" : rial }, entry);
		      		} else if (entry.getKind() == 2) {
							// A source of type 1 gets the card icon, and any other type the other
							// card icon.
							adpSrc.add(new Object[] { FormatUtils.formatByStyle(entry.getSource().getNumber(), 2), entry.getSource().getLabel(), (entry.getSource().getBalance() == -1) ? "" : FormatUtils.formatThousands(entry.getSource().getBalance()), (entry.getSource().getType() == 1) ? R.drawable.icon_card : R.drawable.cart_shetab, (entry.getSource().getBalance() == -1) ? "" : rial }, entry);
		      		}
		        }
				spnr.setSelection(0);
		  }

		// Runs after the null branch too, so it makes the source row visible again even when it
		// was hidden above, while the account dialog still shows.
		if (AppPreferences.getInstance().isShowCanDoUsername() && AsrUser.Instance.hasAccount()) {
			findViewById(R.id.lytSource).setVisibility(View.VISIBLE);
			int prt = AppPreferences.getInstance().getUserCounter();
			// A counter of 0 is shown as an empty amount; the row is tagged with CandoAccountTag,
			// so selection code can tell it apart from Contact entries.
			adpSrc.add(new Object[] { AsrUser.Instance.getUsername(), getString(R.string.cando_acc), prt != 0 ? prt : "", R.drawable.cando, getString(R.string.currency)}, new CandoAccountTag());
			spnr.setSelection(0);
		}
		// swipeRefreshLayout comes from the base class and may be absent in this layout.
		if (swipeRefreshLayout != null)
			swipeRefreshLayout.setOnRefreshListener(new BalanceRefreshAction(this));
	}

	/**
	 * The recommendation caching task is started before the cards are built, but both run without
	 * waiting for each other.
	 */
	private void fetchStartupData() {
		fetchNetworkData();
    populateWidgets();
	}

    /**
     * Starts RecommendationCacheTask only when MessageSender reports a network; offline, nothing
     * is queued and nothing is retried later.
     */
    private void fetchNetworkData() {
    	if (MessageSender.getInstance().isNetworkAvailable(this)) {
    		RecommendationCacheTask rcTask = new RecommendationCacheTask(this);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				rcTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				rcTask.execute();
			}
    	}
    }

  /**
   * Builds the widget cards from LimitManager's stored id order, then adds a bottom spacer, wires
   * the edit button and defers the scroll setup until after layout.
   */
  private void populateWidgets() {
    List<Integer> limitIds = LimitManager.getInstance().getIds();
    // With no stored order, each id is passed to getLimitValue with its position 1 to 6, and the
    // same default order is used for this run.
    if (limitIds.size() == 0) {
      LimitManager.getInstance().getLimitValue(ID_WIDGET_FINANCIAL_CALENDAR, 1);
      limitIds.add(ID_WIDGET_FINANCIAL_CALENDAR); //Financial Calendar
      LimitManager.getInstance().getLimitValue(ID_WIDGET_RECOMMENDATION, 2);
      limitIds.add(ID_WIDGET_RECOMMENDATION); //Day Recommendation
      LimitManager.getInstance().getLimitValue(ID_WIDGET_SHORTCUTS, 3);
      limitIds.add(ID_WIDGET_SHORTCUTS); //Shortcuts
      LimitManager.getInstance().getLimitValue(ID_WIDGET_LAST_ARCHIVE, 4);
      limitIds.add(ID_WIDGET_LAST_ARCHIVE); //Last Archives
      LimitManager.getInstance().getLimitValue(ID_WIDGET_AID, 5);
      limitIds.add(ID_WIDGET_AID); //Aid
      LimitManager.getInstance().getLimitValue(ID_WIDGET_SOCIAL, 6);
      limitIds.add(ID_WIDGET_SOCIAL); //Social
    }
    else if ((limitIds.size() > 0) && (limitIds.get(0) == 0)) {
      limitIds.clear();
      LimitManager.getInstance().getLimitCount(ID_WIDGET_FINANCIAL_CALENDAR, 1);
      limitIds.add(ID_WIDGET_FINANCIAL_CALENDAR); //Financial Calendar
      LimitManager.getInstance().getLimitCount(ID_WIDGET_RECOMMENDATION, 2);
      limitIds.add(ID_WIDGET_RECOMMENDATION); //Day Recommendation
      LimitManager.getInstance().getLimitCount(ID_WIDGET_SHORTCUTS, 3);
      limitIds.add(ID_WIDGET_SHORTCUTS); //Shortcuts
      LimitManager.getInstance().getLimitCount(ID_WIDGET_LAST_ARCHIVE, 4);
      limitIds.add(ID_WIDGET_LAST_ARCHIVE); //Last Archives
      LimitManager.getInstance().getLimitCount(ID_WIDGET_AID, 5);
      limitIds.add(ID_WIDGET_AID); //Aid
      LimitManager.getInstance().getLimitCount(ID_WIDGET_SOCIAL, 6);
      limitIds.add(ID_WIDGET_SOCIAL); //Social
    }
		lytWdgets = (ViewGroup)findViewById(R.id.lytWidgets);
    // Cards are added in list order; an id outside 1 to 6 matches no case and is skipped.
    for (int i= 0; i<limitIds.size(); i++) {
      switch (limitIds.get(i)) {
        case ID_WIDGET_LAST_ARCHIVE:
          View vLastArchive = LayoutInflater.from(this).inflate(R.layout.widget_last_archives, null);
          lytWdgets.addView(vLastArchive);
          // findViewById on the activity finds the view just added to the tree, so the listener
          // lands on this card's layout.
          findViewById(R.id.lytLastArchives).setOnLongClickListener(longClickListener);
            // A failure here is only logged, and the card stays in the container in whatever state
            // it reached.
            try {
              populateLastArchives(vLastArchive);
            } catch (Exception e) {
              AppLog.error(HomeActivity.class, "Cannot initialize Last Archive Widget : " + (e.getMessage() != null ? e.getMessage() : "cannot recognize"));
            }
          break;
        case ID_WIDGET_FINANCIAL_CALENDAR:
          View vFinancialCalendar = LayoutInflater.from(this).inflate(R.layout.widget_financial_calendar, null);
          lytWdgets.addView(vFinancialCalendar);
          findViewById(R.id.lytFinancialCalendar).setOnLongClickListener(longClickListener);
          populateFinancialCalendar(vFinancialCalendar);
          break;
        case ID_WIDGET_RECOMMENDATION:
          // Without a network at build time, the recommendation card is not added at all; the
          // social card below works the same way.
          if (MessageSender.getInstance().isNetworkAvailable(this)) {
            ViewGroup vRecommendation = (ViewGroup)LayoutInflater.from(this).inflate(R.layout.widget_recommendation, null);
            lytWdgets.addView(vRecommendation);
            populateRecommendation(vRecommendation);
          }
          break;
        case ID_WIDGET_SHORTCUTS:
          View vShortcuts = LayoutInflater.from(this).inflate(R.layout.widget_shortcut, null);
          lytWdgets.addView(vShortcuts);
          findViewById(R.id.lytShortcut).setOnLongClickListener(longClickListener);
            try {
              populateShortcuts(vShortcuts);
            } catch (Exception e) {
              AppLog.error(HomeActivity.class, "Cannot initialize Shortcut Widget : " + (e.getMessage() != null ? e.getMessage() : "cannot recognize"));
            }
          break;
        case ID_WIDGET_AID:
          View vAid = LayoutInflater.from(this).inflate(R.layout.widget_aid, null);
          lytWdgets.addView(vAid);
          findViewById(R.id.lytAidContent).setOnLongClickListener(longClickListener);
          populateAidWidget(vAid);
          break;
        case ID_WIDGET_SOCIAL:
          if (MessageSender.getInstance().isNetworkAvailable(this)) {
            ViewGroup vSocial = (ViewGroup)LayoutInflater.from(this).inflate(R.layout.widget_social, null);
            lytWdgets.addView(vSocial);
            populateSocial(vSocial);
          }
          break;
      }
    }
    // A 52dp blank view after the last card gives the scroll content that much extra space at the
    // bottom.
    View vDummy = new View(this);
    vDummy.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)DisplayUtils.dpToPx(this, 52)));
    lytWdgets.addView(vDummy);
    // Opening the widget editor finishes this screen; see openWidgetSettings.
    btnWidgetMenu.setOnClickListener(this::openWidgetSettings);
    // Posted so the measure runs after layout; before that, the heights it compares would still be
    // 0.
    findViewById(R.id.sclWidgets).post(this::setupScrollBehavior);
  }

  /**
   * Opens the widget editor and finishes this activity, so the home screen is built again from the
   * stored order when it is next started.
   */
  final void openWidgetSettings(View v) {
    Intent intent = new Intent(HomeActivity.this, HomeWidgetActivity.class);
    startActivity(intent);
    finish();
  }

  /**
   * Content overflows when the widget column plus the scroll view's top and bottom padding is
   * taller than the scroll view. Example: a 1600 px scroll view with 1500 px of content and 60 px
   * padding on each side gives 1620 > 1600, so the scroll listener is used; shorter content gets
   * the touch listener instead.
   */
  final void setupScrollBehavior() {
    ScrollViewAda scrollView = ((ScrollViewAda) findViewById(R.id.sclWidgets));
    boolean isContentOverflowed = scrollView.getHeight() < findViewById(R.id.lytWidgets).getHeight() + scrollView.getPaddingTop() + scrollView.getPaddingBottom();
    if (isContentOverflowed) {
      ((ScrollViewAda) findViewById(R.id.sclWidgets)).setOnScrollChangedListener(new ScrollIdleListener(this));
    } else {
      ((ScrollViewAda) findViewById(R.id.sclWidgets)).setOnTouchListener(new TouchIdleListener(this));
    }
  }

  /**
   * Fades the edit button in only when it is GONE, so repeated calls do not restart the animation.
   */
  public void showEditWidget() {
    if (btnWidgetMenu.getVisibility() == View.GONE) {
      btnWidgetMenu.clearAnimation();
      ((ViewGroup) findViewById(R.id.root)).clearDisappearingChildren();
      Animation anim = AnimationUtils.loadAnimation(HomeActivity.this, R.anim.fadein);
      btnWidgetMenu.startAnimation(anim);
      btnWidgetMenu.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Starts the fade-out and schedules HideViewRunnable 290 ms later, leaving the animation time to
   * run before that runnable acts on the button.
   */
  public void hideEditWidget() {
    if (btnWidgetMenu.getVisibility() != View.GONE) {
      btnWidgetMenu.clearAnimation();
      ((ViewGroup) findViewById(R.id.root)).clearDisappearingChildren();
      Animation anim = AnimationUtils.loadAnimation(HomeActivity.this, R.anim.fadeout);
      btnWidgetMenu.startAnimation(anim);
      new Handler().postDelayed(new HideViewRunnable(this), 290);
    }
  }

  /**
   * Copies the boxed type list into the int[] that BudgetRepository.loadRecent takes; an empty
   * list gives an empty array.
   */
  private int[] lastArchiveTypesArray() {
    int[] lastArchiveTypes = new int[lstArchiveRowTypes.size()];
    for (int i = 0; i < lstArchiveRowTypes.size(); i++) {
      lastArchiveTypes[i] = lstArchiveRowTypes.get(i);
    }
    return lastArchiveTypes;
  }

  /**
   * Fills the last-archives card with recent rows of the allowed types, one row view per archive
   * entry, with a splitter between rows. With no rows, the card is removed and its drag listener
   * dropped.
   */
  private void populateLastArchives(View lv) { 

    // Each call appends these codes again; populateWidgets calls this once per card.
    lstArchiveRowTypes.add(1);//Transfer Fund
    lstArchiveRowTypes.add(2);//Pay Bill
    lstArchiveRowTypes.add(11);//Pay Insurance
    lstArchiveRowTypes.add(3);//Charge
    lstArchiveRowTypes.add(13);//Internet Activition and Package
    lstArchiveRowTypes.add(4);//Charity
    lstArchiveRowTypes.add(5);//PayA
    lstArchiveRowTypes.add(9);//SATNA
    lstArchiveRowTypes.add(8);//Payment
    lstArchiveRowTypes.add(12);//Bank Pay

    // Deposit and withdrawal SMS rows (types 6 and 7) are loaded and shown only when this
    // preference is on.
    if (AppPreferences.getInstance().isShowOtherSMSNoneArchives()) {
      //none behavioral SMSs needed too
      lstArchiveRowTypes.add(6);//Deposit SMS
      lstArchiveRowTypes.add(7);//WithDrawal SMS
    }

    List<ArchiveRow> rows = BudgetRepository.getInstance().loadRecent(lastArchiveTypesArray());
    if (rows.size() == 0) {
      ((ViewGroup)findViewById(R.id.lytLastArchives).getParent()).removeAllViews();
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
        lv.setOnDragListener(null);
      }
    }
    else {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
        lv.setOnDragListener(dragListener);
      }

      // Header and body sizes follow the chosen font type; each is used minus 2, and
      // TextView.setTextSize(float) reads the value as sp.
      int headerSize = (int) UiUtils.pxToDp(getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_table1_value)));
      int textSize = (int) UiUtils.pxToDp(getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_table2_value)));


      ViewGroup recentArchiveContent = ((ViewGroup) findViewById(R.id.lytLastArchivesContent));
      for (int i = 0; i < rows.size(); i++) {
        // The row is inflated before the type check, so skipped rows inflate a view that is never
        // added.
        View v = getLayoutInflater().inflate(R.layout.archive_row_light, null);
        ArchiveRow row = rows.get(i);
        // loadRecent was already given the types, so this is a second filter on the returned rows.
        if (!lstArchiveRowTypes.contains(row.getRowType())) {
          continue;
        }
        TextView txtAction = (TextView) v.findViewById(R.id.txtAction);
        TextView txtAmount = (TextView) v.findViewById(R.id.txtAmount);
        TextView txtDate = (TextView) v.findViewById(R.id.txtDate);
        // Each row's text sizes are set before any type-specific branch, so every row type shares
        // these sizes.
        txtAction.setTextSize(textSize - 2);
        txtAmount.setTextSize(headerSize - 2);
        txtDate.setTextSize(textSize - 2);

        txtAmount.setText(FormatUtils.formatAmount(row.getAmount()));
        txtDate.setText(FormatUtils.formatRelativeDate(row.getDate(), false, this));

        // Each type gets its own icon and label. The second image shows the status: online rows
        // show nothing; otherwise SUCCESS shows nothing, FAIL a notification icon and PENDING a
        // waiting icon, and any other state leaves the layout's default image.
        if (row.getRowType() == 1) {
          ((ImageView) v.findViewById(R.id.img)).setImageResource(R.drawable.icon_mm_transfer);
          txtAction.setText(getString(R.string.archive_row_header_transfer));

          if (((TransferItem) row).getChannel() == ChannelType.online) {
            ((ImageView) v.findViewById(R.id.img2)).setImageResource(0);
          }
          else {
            if (((TransferItem) row).getState() == TransactionStatus.SUCCESS) {
              ((ImageView) v.findViewById(R.id.img2)).setImageResource(0);
            }
            else if (((TransferItem) row).getState() == TransactionStatus.FAIL) {
              ((ImageView) v.findViewById(R.id.img2)).setImageResource(R.drawable.icon_notification);
            }
            else if (((TransferItem) row).getState() == TransactionStatus.PENDING) {
              ((ImageView) v.findViewById(R.id.img2)).setImageResource(R.drawable.waiting);
            }
          }
        }
        else if (row.getRowType() == 2) {
          ((ImageView) v.findViewById(R.id.img)).setImageResource(BillHelper.getBillIcon(((PayBillRow) row).getBillType()));
          // Bill rows take both their icon and their name from the bill type, through BillHelper.
          txtAction.setText(getString(R.string.archive_row_header_paybill)+" " + BillHelper.getBillName(this, ((PayBillRow) row).getBillType()));

          if (((PayBillRow) row).getChannel() == ChannelType.online) {
            ((ImageView) v.findViewById(R.id.img2)).setImageResource(0);
          }
          else {
            if (((PayBillRow) row).getPayee() == TransactionStatus.SUCCESS) {
              ((ImageView) v.findViewById(R.id.img2)).setImageResource(0);
            }
            else if (((PayBillRow) row).getPayee() == TransactionStatus.FAIL) {
              ((ImageView) v.findViewById(R.id.img2)).setImageResource(R.drawable.icon_notification);
            }
            else if (((PayBillRow) row).getPayee() == TransactionStatus.PENDING) {
              ((ImageView) v.findViewById(R.id.img2)).setImageResource(R.drawable.waiting);
            }
          }
        }
        else if (row.getRowType() == 11) {
          ((ImageView) v.findViewById(R.id.img)).setImageResource(InsuranceRegistry.getInstance().getLogoResource(((PayInsuranceRow) row).getInsuranceId()));
          // Insurance rows take the logo and title from InsuranceRegistry by insurance id, using
          // the same status icons as bills.
          txtAction.setText(getString(R.string.archive_row_header_pay_debit)+" " + InsuranceRegistry.getInstance().getTitle(((PayInsuranceRow) row).getInsuranceId()));
          
          if (((PayInsuranceRow) row).getChannel() == ChannelType.online) {
            ((ImageView) v.findViewById(R.id.img2)).setImageResource(0);
          } 
          else {
            if (((PayInsuranceRow) row).getPayee() == TransactionStatus.SUCCESS) {
              ((ImageView) v.findViewById(R.id.img2)).setImageResource(0);
            }
            else if (((PayInsuranceRow) row).getPayee() == TransactionStatus.FAIL) {
              ((ImageView) v.findViewById(R.id.img2)).setImageResource(R.drawable.icon_notification);
            }
            else if (((PayInsuranceRow) row).getPayee() == TransactionStatus.PENDING) {
              ((ImageView) v.findViewById(R.id.img2)).setImageResource(R.drawable.waiting);
            }

          }
        } 
        else if (row.getRowType() == 3) {
          ((ImageView) v.findViewById(R.id.img)).setImageResource(R.drawable.icon_mm_charge);
          // Types with no status (charge, internet package, SMS, payment, bank pay) always clear
          // the second image.
          txtAction.setText(getString(R.string.archive_row_header_charge));
          ((ImageView) v.findViewById(R.id.img2)).setImageResource(0);
        }
        else if (row.getRowType() == 13){
          ((ImageView) v.findViewById(R.id.img)).setImageResource(R.drawable.icon_mm_internet_package);
          txtAction.setText(getString(R.string.archive_row_header_internet_package));
          ((ImageView) v.findViewById(R.id.img2)).setImageResource(0);
        }
        else if (row.getRowType() == 6) {
          ((ImageView) v.findViewById(R.id.img)).setImageResource(R.drawable.sms_deposit);
          txtAction.setText(getString(R.string.archive_row_header_sms_deposit));
          ((ImageView) v.findViewById(R.id.img2)).setImageResource(0);
        }
        else if (row.getRowType() == 7) {
          ((ImageView) v.findViewById(R.id.img)).setImageResource(R.drawable.sms_withdrawal);
          txtAction.setText(getString(R.string.archive_row_header_sms_withdrawal));
          ((ImageView) v.findViewById(R.id.img2)).setImageResource(0);
        }
        else if (row.getRowType() == 8) {
          ((ImageView) v.findViewById(R.id.img)).setImageResource(R.drawable.payment);
          txtAction.setText(getString(R.string.archive_row_header_payment));
          ((ImageView) v.findViewById(R.id.img2)).setImageResource(0);
        }
        else if (row.getRowType() == 4) {
          ((ImageView) v.findViewById(R.id.img)).setImageResource(R.drawable.icon_mm_charity);
          txtAction.setText(getString(R.string.archive_row_header_charity));
          
          if (((CharityRow) row).getChannel() == ChannelType.online) {
            ((ImageView) v.findViewById(R.id.img2)).setImageResource(0);
          }
          else {
            if (((CharityRow) row).getPayee() == TransactionStatus.SUCCESS) {
              ((ImageView) v.findViewById(R.id.img2)).setImageResource(0);
            }
            else if (((CharityRow) row).getPayee() == TransactionStatus.FAIL) {
              ((ImageView) v.findViewById(R.id.img2)).setImageResource(R.drawable.icon_notification);
            }
            else if (((CharityRow) row).getPayee() == TransactionStatus.PENDING) {
              ((ImageView) v.findViewById(R.id.img2)).setImageResource(R.drawable.waiting);
            }
          }
        }
        else if (row.getRowType() == 5) {
          ((ImageView) v.findViewById(R.id.img)).setImageResource(R.drawable.icon_mm_paya);
          // Transfer rows of type 5 have more states: ACCEPT and SUCCESS show nothing, PENDING and
          // IN_Progress show waiting, and REJECT shows the notification icon.
          txtAction.setText(getString(R.string.archive_row_header_paya));
          
          if (((PayaTransferRow) row).getChannel() == ChannelType.online) {
            ((ImageView) v.findViewById(R.id.img2)).setImageResource(0);
          }
          else {
            if (((PayaTransferRow) row).getPayee() == TransactionStatus.ACCEPT) {
              ((ImageView) v.findViewById(R.id.img2)).setImageResource(0);
            }
            else if (((PayaTransferRow) row).getPayee() == TransactionStatus.PENDING) {
              ((ImageView) v.findViewById(R.id.img2)).setImageResource(R.drawable.waiting);
            }
            else if (((PayaTransferRow) row).getPayee() == TransactionStatus.REJECT) {
              ((ImageView) v.findViewById(R.id.img2)).setImageResource(R.drawable.icon_notification);
            }
            else if (((PayaTransferRow) row).getPayee() == TransactionStatus.IN_Progress) {
              ((ImageView) v.findViewById(R.id.img2)).setImageResource(R.drawable.waiting);
            }
            else if (((PayaTransferRow) row).getPayee() == TransactionStatus.SUCCESS) {
              ((ImageView) v.findViewById(R.id.img2)).setImageResource(0);
            }
          }
        }
        else if (row.getRowType() == 9) {
          ((ImageView) v.findViewById(R.id.img)).setImageResource(R.drawable.icon_mm_paya);
          // Type 9 uses the same main icon and status mapping as type 5, with its own label.
          txtAction.setText(getString(R.string.archive_row_header_satna));
          
          if (((SatnaTransferRow) row).getChannel() == ChannelType.online) {
            ((ImageView) v.findViewById(R.id.img2)).setImageResource(0);
          }
          else {
            if (((SatnaTransferRow) row).getPayee() == TransactionStatus.ACCEPT) {
              ((ImageView) v.findViewById(R.id.img2)).setImageResource(0);
            }
            else if (((SatnaTransferRow) row).getPayee() == TransactionStatus.PENDING) {
              ((ImageView) v.findViewById(R.id.img2)).setImageResource(R.drawable.waiting);
            }
            else if (((SatnaTransferRow) row).getPayee() == TransactionStatus.REJECT) {
              ((ImageView) v.findViewById(R.id.img2)).setImageResource(R.drawable.icon_notification);
            }
            else if (((SatnaTransferRow) row).getPayee() == TransactionStatus.IN_Progress) {
              ((ImageView) v.findViewById(R.id.img2)).setImageResource(R.drawable.waiting);
            }
            else if (((SatnaTransferRow) row).getPayee() == TransactionStatus.SUCCESS) {
              ((ImageView) v.findViewById(R.id.img2)).setImageResource(0);
            }
          }
        }
        else if (row.getRowType() == 12) {
          ((ImageView) v.findViewById(R.id.img)).setImageResource(R.drawable.icon_mm_tejaratpay);
          txtAction.setText(getString(R.string.archive_row_header_tejarat_pay));
          ((ImageView) v.findViewById(R.id.img2)).setImageResource(0);
        }
        recentArchiveContent.addView(v);
        // The splitter test uses the index in rows, not the count of rows added, so the check is
        // against the last loaded row.
        if (i != rows.size() - 1)
        	recentArchiveContent.addView(getLayoutInflater().inflate(R.layout.splitter, null).findViewById(R.id.splitter));
      }

      // Tapping anywhere on the card goes to ArchiveClickListener; the menu button below has its
      // own handler.
      findViewById(R.id.lytLastArchives).setOnClickListener(new ArchiveClickListener(this));

      View btnMenu = findViewById(R.id.imgLastArchivesMenu);
      btnMenu.setOnClickListener(new LastArchivesMenuClickListener(this, btnMenu));
    }
  }

  /**
   * Merges cheque alarms, loan installments and trusted invoices into one list sorted by day. It
   * adds a day header whenever the day changes, then asks about apps whose trust is still unknown.
   * The card is removed when it ends up empty, and any exception removes it on the UI thread
   * through EmptyCalendarRemover.
   */
  void populateFinancialCalendar(View vw) {
		try {

      List<PaymentRecord> cheques = ChequeManager.getInstance().getAllAlarms();
      List<Installment> instalments = LoanManager.getInstance().getLoanItems();
      // The owner list is cleared and then every distrusted template name deleted before the
      // active owners are read, so distrusted entries never reach the invoices list.
      OwnerManager.getInstance().clearOwners();
      for (String ownerName : TemplateManager.getInstance().getTemplateNames(TrustLevel.DISTRUST))
        OwnerManager.getInstance().deleteOwner(ownerName);
      List<Invoice> invoices = OwnerManager.getInstance().getActiveOwners(); 
      // With nothing in any of the three sources, the card is removed at once and no trust
      // questions are shown.
      if (cheques.size() == 0 && invoices.size() == 0 && instalments.size() == 0) {
        ((ViewGroup)findViewById(R.id.lytFinancialCalendar).getParent()).removeAllViews();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
          vw.setOnDragListener(null);
        }
      } else {
        LinearLayout lytCont = (LinearLayout)findViewById(R.id.lytFinancialCalendarContent);
        // Cleared first, so the child count checks below see only what this call adds.
        lytCont.removeAllViews();
        List<PairEntry> items = new ArrayList<PairEntry>();
        for (PaymentRecord item : cheques)
          items.add(new PairEntry(this, item, item.getDate()));
        for (Installment item : instalments)
        	items.add(new PairEntry(this, item, item.getDate()));
        for (Invoice item : invoices)
          items.add(new PairEntry(this, item, item.getDate()));
        // Each PairEntry's key is a Julian day number, as the subtraction from now and
        // julianDayToPersian below show; the comparator orders entries by it.
        Collections.sort(items, new ItemKeyComparator(this));
        // Holds the day offset of the last header; a new header is added whenever an item's offset
        // differs from it.
        long prevDiff = -2;
        String[] weeks = getResources().getStringArray(R.array.week_days);
        long now = DateConverter.persianFieldsToJulianDay(DateConverter.nowPersian());
        for (PairEntry item : items) {
          // Cheques and installments always pass; an invoice is shown only when the template for
          // its app package is TRUST.
          if (!(item.getValue() instanceof Invoice) || TemplateManager.getInstance().getTemplate(((Invoice) item.getValue()).getAppPackage()) == TrustLevel.TRUST) {
            if (prevDiff != item.getKey() - now) {
              View row = LayoutInflater.from(this).inflate(R.layout.home_financial_title, null);
              // The first child of the content has no splitter above it.
              if (lytCont.getChildCount() == 0)
                row.findViewById(R.id.splitter).setVisibility(View.GONE);
              prevDiff = item.getKey() - now;
              DateValue date = DateConverter.julianDayToPersian(item.getKey());
              ((TextView)row.findViewById(R.id.txtValue)).setText(date.toString());
              ((TextView)row.findViewById(R.id.txtTitle)).setText(prevDiff > 0 ? weeks[date.getDayOfWeek()] : (prevDiff == 0 ? getString(R.string.today) : getString(R.string.yesterday)));
              if (prevDiff == -1) {
                int clr = ContextCompat.getColor(this, R.color.red);
                ((TextView)row.findViewById(R.id.txtValue)).setTextColor(clr);
                ((TextView)row.findViewById(R.id.txtTitle)).setTextColor(clr);
              }
              lytCont.addView(row);
            }
            if (item.getValue() instanceof PaymentRecord) {
              PaymentRecord payment = (PaymentRecord)item.getValue();
              View row = LayoutInflater.from(this).inflate(R.layout.home_financial_row, null);
              ((TextView)row.findViewById(R.id.txtAmount)).setText(FormatUtils.formatAmount(payment.getReference()));
              ((TextView)row.findViewById(R.id.txtTitle)).setText(getString(R.string.cheque_pay) + (payment.getDescription() != null ? " " + payment.getDescription() : ""));
              row.setOnClickListener(new ChequeFollowClickListener(this, payment));
              lytCont.addView(row);
            } else if (item.getValue() instanceof Installment) {
            	Installment installment = (Installment)item.getValue();
            	// The installment's loan supplies the amount, description and contact id; the
            	// amount is left blank when it is null.
            	ScheduledPayment sp = LoanManager.getInstance().getLoan(installment.getLoanId());
              View row = LayoutInflater.from(this).inflate(R.layout.home_financial_row, null);
              if (sp.getAmount() != null)
                ((TextView)row.findViewById(R.id.txtAmount)).setText(FormatUtils.formatAmount(sp.getAmount()));
              ((TextView)row.findViewById(R.id.txtTitle)).setText(getString(R.string.loan_pay) + (sp.getDescription() != null ? " " + sp.getDescription() : ""));
              BankCard card = BankAccountManager.getInstance().getAccountAt(sp.getContactId());
              // The source name is the bank account number when the contact id matches an account,
              // and otherwise the number of the card found by owner id.
              String srcName = card != null ? "" + card.getAccountNumber() : SourceManager.getInstance().getCardByOwnerId(sp.getContactId()).getNumber();
              row.setOnClickListener(new TransferClickListener(this, sp, srcName));
              lytCont.addView(row);
            } else if (item.getValue() instanceof Invoice) {
              Invoice invoice = (Invoice)item.getValue();
              View row = LayoutInflater.from(this).inflate(R.layout.home_financial_row, null);
              ((TextView)row.findViewById(R.id.txtAmount)).setText(FormatUtils.formatThousands(invoice.getAmount()));
              ((TextView)row.findViewById(R.id.txtTitle)).setText(invoice.getDescription());
              // Invoice rows show the amount with thousands separators and open the invoice's link
              // on tap.
              row.setOnClickListener(new OpenUrlClickListener(this, invoice));
              lytCont.addView(row);
            }
          }
        }
        // For each package whose trust is still unknown, a yes/no question with the app's launcher
        // label and icon is added. A package with no launcher activity makes get(0) throw, which
        // is caught for that package only.
        List<String> unknownTemplates = TemplateManager.getInstance().getTemplateNames(TrustLevel.UNKNOWN);
        for (String tmpl : unknownTemplates) {
          try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setPackage(tmpl);
            ResolveInfo appLabels = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).get(0);

            String name = appLabels.loadLabel(getPackageManager()).toString();
            Drawable icon = appLabels.loadIcon(getPackageManager());
            // The question is shown only with an icon, a non-empty label and a label that differs
            // from the package name, so apps showing only their package name are not asked about.
            if (icon != null && !name.equals("") && !name.equalsIgnoreCase(tmpl)) {
              View row = LayoutInflater.from(this).inflate(R.layout.app_confidence_question, null);
              ((TextView)row.findViewById(R.id.txtMessage)).setText(getString(R.string.app_confidence_msg));
              ((ImageView)row.findViewById(R.id.imgAppIcon)).setImageDrawable(icon);
              ((TextView)row.findViewById(R.id.txtAppName)).setText(name);
              // Yes goes to TrustClickListener with the whole card view; No goes to
              // DistrustClickListener with this row and the content, so it can act on just that
              // row.
              row.findViewById(R.id.btnYes).setOnClickListener(new TrustClickListener(this, tmpl, vw));
              row.findViewById(R.id.btnNo).setOnClickListener(new DistrustClickListener(this, tmpl, lytCont, row));
              if (lytCont.getChildCount() == 0)
                row.findViewById(R.id.splitter).setVisibility(View.GONE);
              lytCont.addView(row);
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        // Items may all have been filtered out as untrusted, so the card is removed here when
        // nothing was added after all.
        if (lytCont.getChildCount() == 0) {
          ((ViewGroup)findViewById(R.id.lytFinancialCalendar).getParent()).removeAllViews();
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            vw.setOnDragListener(null);
          }
        }
        else {
          TuneFontSize(lytCont);
          View btnMenu = findViewById(R.id.imgFinancialCalendarMenu);
          btnMenu.setOnClickListener(new HomeSectionShowListener(this, btnMenu));
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            vw.setOnDragListener(dragListener);
          }
        }
      }
		} catch (Exception e) {
      // Any failure anywhere above ends here: the error is logged and EmptyCalendarRemover runs on
      // the UI thread, with a failure to post ignored.
      AppLog.error(HomeActivity.class, "Cannot initialize Financial Widget : " + (e.getMessage() != null ? e.getMessage() : "cannot recognize"));
      try {
        runOnUiThread(new EmptyCalendarRemover(this, vw));
      } catch (Exception e1) {
	      // do nothing
      }
    }
	}

	/**
	 * Wires the three help links and the card's menu button; this card has no data to load.
	 */
	private void populateAidWidget(View vw) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
      vw.setOnDragListener(dragListener);
    }

    findViewById(R.id.txtSupport).setOnClickListener(new HelpClickListener(this));
    findViewById(R.id.txtFaq).setOnClickListener(new FaqClickListener(this));
    findViewById(R.id.txtHelp).setOnClickListener(new HelpUseClickListener(this));
    View btnMenu = findViewById(R.id.imgAidMenu);
    btnMenu.setOnClickListener(new AidMenuClickListener(this, btnMenu));
	}

  /**
   * Chooses which shortcuts to show and in what order, then builds the icon row. The resource
   * arrays are parallel and read by the same index i, so they must all be the same length.
   */
  private void populateShortcuts(View vw) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
        vw.setOnDragListener(dragListener);
      }

      final List<Integer> limitIds = CounterManager.getInstance().getIds();
      final ArrayList<AccountSettings> shortcuts = new ArrayList<AccountSettings>();
      int[] priorities = getResources().getIntArray(R.array.shortCut_priority);
      TypedArray shortcutIcons = getResources().obtainTypedArray(R.array.shortCut_icons);
      String[] shortcutContentDescription = getResources().getStringArray(R.array.shortCut_contentDescription);
      String[] shortcutTitles = getResources().getStringArray(R.array.shortCut_titles);
      int[] shortcutIds = getResources().getIntArray(R.array.shortCut_classId);

      // With no stored shortcut ids, every entry whose priority is at most maxShortcuts is shown.
      // With priorities 1, 2, 3, 4 and maxShortcuts 3, the first three are chosen, and each chosen
      // id is then passed to getValueById.
      if (limitIds.size() == 0) {
        for (int i = maxShortcuts; i < limitIds.size(); i++) {
          CounterManager.getInstance().getCountById(limitIds.get(maxShortcuts));
          limitIds.remove(maxShortcuts);
        }

        for (int i = 0; i < priorities.length; i++)
          if (priorities[i] <= maxShortcuts)
            shortcuts.add(new AccountSettings(shortcutIds[i], priorities[i], true, shortcutIcons.getResourceId(i, -1),shortcutTitles[i], "" + shortcutContentDescription[i]));

        for (int i = 0; i < shortcuts.size(); i++) {
          CounterManager.getInstance().getValueById(shortcuts.get(i).getId());
        }
      } else {
        // With stored ids, the resource order is kept: stored ids are added until maxShortcuts are
        // shown, and each stored id beyond that goes to getCountById.
        for (int i = 0; i < priorities.length; i++) {
          if (limitIds.contains(shortcutIds[i])) {
            if (shortcuts.size() < maxShortcuts)
              shortcuts.add(new AccountSettings(shortcutIds[i], priorities[i], true, shortcutIcons.getResourceId(i, -1), shortcutTitles[i], "" + shortcutContentDescription[i]));
            else {
              CounterManager.getInstance().getCountById(shortcutIds[i]);
            }
          }
        }
      }

      LinearLayout lytCont = (LinearLayout)findViewById(R.id.lytShortcutContent);
      // Icon taps and menu actions come back through handleWidgetMenuAction.
      new ContactIconBar(this, lytCont, shortcuts, this::handleWidgetMenuAction).populateIcons();

    // The TypedArray is recycled only after every resource id has been copied into the
    // AccountSettings objects.
    shortcutIcons.recycle();

    View btnMenu = findViewById(R.id.imgShortcutMenu);
    btnMenu.setOnClickListener(new ShortcutMenuClickListener(this, btnMenu));
	}

  /**
   * ID_EXPORT_EXCEL exports on a new thread behind a full-screen wait dialog, then switches back
   * to the UI thread to show success and dismiss the dialog. A failed export only dismisses it.
   * Any other id is mapped to an activity class by ActivityRegistry, which is started, and this
   * screen finishes.
   */
  final void handleWidgetMenuAction(int mnuId, View vRel) {
  	if (mnuId == ID_EXPORT_EXCEL) {
  		WaitDialog.getInstance(HomeActivity.this).setFullScreen(true).setCanceledOnTouchOutside(false).setMessage(getString(R.string.please_wait_xls)).show();
  		sendToAnalyticsEvent("Widget", "Click", mnuId+"", 0);
  		// The export runs off the UI thread; only the toast and the dismiss go through
  		// runOnUiThread, as view changes must.
  		new Thread(() -> {
  			final boolean exported = ExcelExporter.exportToExcel();
  			runOnUiThread(() -> {
  				if (exported) {
			  		ToastMessage tm = new ToastMessage(getString(R.string.exportXLSSuccess));
			  		tm.showFor(Toast.LENGTH_SHORT);
  				}
  				WaitDialog.getInstance(HomeActivity.this).dismiss();
  			});
  		}).start();
  	} else {
	    startActivity(new Intent(HomeActivity.this, ActivityRegistry.getInstance(HomeActivity.this).getActivityClass(mnuId)));
	    finish();
  	}
	}

	/**
	 * The content view is looked up before the card is emptied, so the task gets the detached
	 * content view and the card stays empty until the task acts on it.
	 */
	private void populateRecommendation(ViewGroup vw) {
	  View contentView = vw.findViewById(R.id.lytRecommendationContent); 
	  vw.removeAllViews(); 
	  RecommendationLoadTask rlt = new RecommendationLoadTask(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			rlt.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, contentView);
		} else {
			rlt.execute(contentView);
		}
	}

  /**
   * Same pattern as the recommendation card: the content is detached and handed to SocialLoadTask.
   */
  private void populateSocial(ViewGroup vw) {
	  View contentView = vw.findViewById(R.id.lytSocialContent); 
	  vw.removeAllViews(); 
	  SocialLoadTask slt = new SocialLoadTask(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			slt.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, contentView);
		} else {
			slt.execute(contentView);
		}
	}

	@Override
	protected boolean showAds() {
		return true;
	}

  /**
   * True when at least one activity matches with MATCH_DEFAULT_ONLY; a null result counts as no
   * match.
   */
  boolean isIntentResolvable(Intent intent) {
    PackageManager packageManager = getPackageManager();
    List<ResolveInfo> quesryResult = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
    return (quesryResult != null && quesryResult.size() > 0);
  }

  /**
   * Parses a string into a DOM Document and returns null on any parse, configuration or I/O error.
   * DOCTYPE declarations are refused where the parser supports that feature. A null argument
   * throws a NullPointerException that is not caught here.
   */
  Document parseXml(String stringXML) {
    Document doc = null;
    DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
    try {
      // refuse DOCTYPE declarations where the parser supports it
      docBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
    } catch (ParserConfigurationException e) {
      // feature not supported by this parser
    }
    DocumentBuilder docBuilder;
    try {
      docBuilder = docBuilderFactory.newDocumentBuilder();
      // getBytes() uses the platform default charset, which is UTF-8 on Android.
      doc = docBuilder.parse(new ByteArrayInputStream(stringXML.getBytes()));
    } catch (ParserConfigurationException | SAXException | IOException e) {
      e.printStackTrace();
    }
    return doc;
  }

  private boolean isLargeScreen() {
    // True for large and extra-large size classes, since the masked size value is compared with
    // >=.
    return ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
  }

  /**
   * Sets the static contentWidth and maxShortcuts from the current display; populateShortcuts
   * depends on them.
   */
  private void computeLayoutSizes() {
    DisplayMetrics metrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(metrics);
    double factor = isLargeScreen() ? 0.66 : 1;
    contentWidth = (int) (factor * metrics.widthPixels - 2 * DisplayUtils.dpToPx(this, 16));
    // The result is truncated, so a width that fits 3.9 icons gives 3.
    maxShortcuts = (int) (1.8f * contentWidth / ScreenUtils.getDensityDpi());
  }

	/**
	 * Builds the card's popup menu. Each widget id gets its own listener, the shortcuts card also
	 * gets an edit item with id 1, and every card gets a delete item with id 0. An unknown id gets
	 * no listener, and a null anchor view means nothing is shown.
	 */
	void showWidgetMenu(int widgetId, View vRel) {
    BalloonPopup bp = new BalloonPopup(this, LinearLayout.VERTICAL);
    switch (widgetId) {
	    case ID_WIDGET_LAST_ARCHIVE: bp.setListener(new LastArchivesDialogListener(this)); break;
	    case ID_WIDGET_FINANCIAL_CALENDAR: bp.setListener(new FinancialCalendarDialogListener(this)); break;
	    case ID_WIDGET_RECOMMENDATION: bp.setListener(new RecommendationDialogListener(this)); break;
	    case ID_WIDGET_SHORTCUTS: 
      	bp.setListener(new ShortcutDialogListener(this));
          BalloonItem miSetting = new BalloonItem();
         	miSetting.setId(1);
         	miSetting.setTitle(getString(R.string.edit));
         	miSetting.setIcon(getResources().getDrawable(R.drawable.icon_mm_settings));
          	bp.addItem(miSetting);
      	break;
	    case ID_WIDGET_AID: bp.setListener(new AidDialogListener(this)); break;
	    case ID_WIDGET_SOCIAL: bp.setListener(new SocialDialogListener(this)); break;
    }
     BalloonItem miClose = new BalloonItem();
     miClose.setId(0);
     miClose.setTitle(getString(R.string.delete));
     miClose.setIcon(ContextCompat.getDrawable(this, R.drawable.close_admob));
     bp.addItem(miClose);
     if (vRel != null)
     	bp.show(vRel);
	}

	/**
	 * Set by the first back press and cleared by ResetFlagRunnable or onResume; the second press
	 * while it is true exits.
	 */
	boolean backPressedOnce = false;

	/**
	 * Checks in order: a full-screen ad is removed first, then an open end drawer is closed, then
	 * with more than one instance the default back runs. Only on the last instance does the
	 * press-twice rule apply.
	 */
	@Override
	public void onBackPressed() {
		if (AdView.removeFullScreenAd(this)) {
			
		} else if (mDrawerLayout.isDrawerOpen(Gravity.END)) { 
	    	mDrawerLayout.closeDrawer(Gravity.END);
		} else if (BudgetBaseActivity.InstanceCount > 1)
			super.onBackPressed();
		else { 
			if (backPressedOnce == false) {
    			ToastMessage tm = new ToastMessage(getString(R.string.press_back_again));
    			tm.showFor(Toast.LENGTH_SHORT);
				backPressedOnce = true;
				// ResetFlagRunnable runs after 3000 ms, limiting how long the first press counts.
				new Handler().postDelayed(new ResetFlagRunnable(this), 3000);
			} else {
				goBack();

			}
		}
	}
	
	@Override
	protected void onResume() {
		// Cleared here, so a first press made before leaving the screen does not count after
		// returning.
		backPressedOnce = false;
	    super.onResume();
	}

	@Override
	public void goBack() {
    // Resets selectedKey as onCreate does, then exits the process.
    PreferenceManager.getDefaultSharedPreferences(HomeActivity.this).edit().putInt("selectedKey", 0).commit();
    exitApp();
	}
	
	/**
	 * Unregisters the screen-off receiver and the SMS receiver, then finishes the activity and
	 * ends the process with System.exit(0). unregisterReceiver throws IllegalArgumentException for
	 * a receiver that is not registered, which is ignored.
	 */
	private void exitApp() {
        if (actionScreenOffReceiver != null) {
            try {
                unregisterReceiver(actionScreenOffReceiver);
            } catch (IllegalAccessError | IllegalArgumentException e1) {
            }
        }
        lockListenerIntent = null;
        actionScreenOffReceiver = null;
        SmsSender.getInstance().unregisterSmsSentReceiver();
        
        System.runFinalizersOnExit(true);
        finish();
        System.exit(0);
	}

	/**
	 * Opens a GET connection with caches off and redirects followed. It returns the stream only
	 * for HTTP 200 and null for any other code. A non-HTTP URL or any failure while connecting
	 * becomes an IOException, and the caller must close the returned stream.
	 */
	InputStream openUrlStream(String urlString) throws IOException {
		URL url = new URL(urlString);
		URLConnection conn = url.openConnection();

		if (!(conn instanceof HttpURLConnection))
			throw new IOException("Not an HTTP connection");

		try {
			HttpURLConnection httpConn = (HttpURLConnection) conn;
			httpConn.setAllowUserInteraction(false);
			httpConn.setInstanceFollowRedirects(true);
			httpConn.setRequestMethod("GET");
			httpConn.setUseCaches(false);
			int responseCode = httpConn.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK)
				return httpConn.getInputStream();

			else
				return null;
		}

		catch (Exception ex) {
			String errMsg = (ex.getLocalizedMessage() == null) ? "exception message is null" : ex.getLocalizedMessage();
			Log.d("Networking", errMsg);
			throw new IOException("Error connecting");
		}
	}


	/**
	 * Rebuilds the stored widget order: the current ids become entries with their 1-based
	 * positions, and recommendation is appended if missing. All limits are then cleared and each
	 * id passed to getLimitValue with its new position. Example: stored ids 4 and 1 give shortcuts
	 * at 1, last archives at 2 and recommendation at 3. Unknown ids are dropped.
	 */
	final void saveWidgetOrder() {
    List<Integer> widgetIds = LimitManager.getInstance().getIds();
    
		ArrayList<BeneficiaryInfo> items = new ArrayList<>();
    for (int i = 0; i < widgetIds.size(); i++) {
      switch (widgetIds.get(i)) {
        case ID_WIDGET_LAST_ARCHIVE:items.add( new BeneficiaryInfo(ID_WIDGET_LAST_ARCHIVE, getString(R.string.last_archives), true, i + 1, getString(R.string.en_last_archives)));
          break;
        case ID_WIDGET_FINANCIAL_CALENDAR:items.add(new BeneficiaryInfo(ID_WIDGET_FINANCIAL_CALENDAR, getString(R.string.financial_calendar), true, i + 1, getString(R.string.en_financial_calendar)));
          break;
        case ID_WIDGET_RECOMMENDATION:items.add(new BeneficiaryInfo(ID_WIDGET_RECOMMENDATION, getString(R.string.day_recommendation), true, i + 1, getString(R.string.en_day_recommendation)));
          break;
        case ID_WIDGET_SHORTCUTS:items.add(new BeneficiaryInfo(ID_WIDGET_SHORTCUTS, getString(R.string.shortcuts), true, i + 1, getString(R.string.en_shortcuts)));
          break;
        case ID_WIDGET_AID:items.add(new BeneficiaryInfo(ID_WIDGET_AID, getString(R.string.aid), true, i + 1, getString(R.string.en_help)));
          break;
        case ID_WIDGET_SOCIAL:items.add(new BeneficiaryInfo(ID_WIDGET_SOCIAL, getString(R.string.social), true, i + 1, getString(R.string.en_social_media)));
          break;
      }
    }
    if (!(widgetIds.contains(ID_WIDGET_RECOMMENDATION)))
      items.add(new BeneficiaryInfo(ID_WIDGET_RECOMMENDATION, getString(R.string.day_recommendation), true, items.size() + 1, getString(R.string.en_day_recommendation)));

    LimitManager.getInstance().clearLimits();
		for (int i = 0; i < items.size(); i++)
      LimitManager.getInstance().getLimitValue(items.get(i).getId(), i + 1);
  }

	/**
	 * Shows the registration input dialog only when bRegister is true and REGISTERED_BEFORE is not
	 * set, and returns true only then. The editor goes to RegisteryCallback so that callback can
	 * write the preferences.
	 */
	boolean startRegistrationIfNeeded(boolean bRegister, final String asrCode, final String regUrl, final String aSIM, final String aTime) {
		SharedPreferences appPrefs = PreferenceManager.getDefaultSharedPreferences(HomeActivity.this);
		SharedPreferences.Editor appEditor = appPrefs.edit();
		if (bRegister) {
			if (!appPrefs.getBoolean("REGISTERED_BEFORE", false)) {
				RegisteryCallback callback = new RegisteryCallback(HomeActivity.this, appEditor, asrCode, regUrl, aSIM, aTime); 
				regTsk = new InputDialog(HomeActivity.this, callback, false); 
				regTsk.show();
				return true;
			}
		}
		return false;
	}

	/**
	 * Sends the registration data through RegistrationTask on the pool executor from Honeycomb on,
	 * so it does not wait behind other AsyncTasks.
	 */
	void submitUserInfo(String asrCode, String regUrl, String aSIM, String aTime, String preUrl) {
		RegistrationTask regTask = new RegistrationTask(HomeActivity.this, asrCode, regUrl, aSIM, aTime, preUrl);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				regTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				regTask.execute();
			}
	}

    /**
     * Makes a blocking request and returns true only for HTTP 200; the response is closed by
     * try-with-resources. OkHttp's execute() blocks, so this must not run on the main thread, and
     * network failures surface as IOException.
     */
    boolean isUrlReachable(String url) throws IOException {
	    Request request = new Request.Builder().url(url).build();
	    try (Response response = httpClient.newCall(request).execute()) {
	      if (response.code() == HttpURLConnection.HTTP_OK)
		      return true;
    	  return false;
	    }
    }
}
