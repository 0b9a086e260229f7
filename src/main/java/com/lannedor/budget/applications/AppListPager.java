/*
 * Shows the app store as swipeable tabs, one grid page for each tab from TabManager. Pages are
 * created in reverse tab order, so a page index and a group number are each tabCount minus the
 * other. Selecting a page starts a background load of that group, and showPage reorders the
 * group's apps into rows and posts a refresher for the matching grid. Incoming protocol messages
 * end in openCando, which opens an app-details link.
 */
package com.lannedor.budget.applications;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.R;
import com.lannedor.budget.activities.help.ViewListPagerAdapter;
import com.lannedor.budget.applications.retrofit.parsers.Tab;
import com.lannedor.budget.codes.ActionResult;
import com.lannedor.budget.codes.MessageCodes;
import com.lannedor.budget.manager.ApplicationManager;
import com.lannedor.budget.manager.TabManager;
import com.lannedor.budget.util.ScreenUtils;
import com.lannedor.budget.util.XxteaCipher;
import com.lannedor.budget.utilacts.MessageDialog;
import com.lannedor.net.model.ConfigBlock;
import com.lannedor.c.a.message.ProtocolMessage;
import com.lannedor.util.DisplayUtils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

public class AppListPager extends BudgetBaseActivity {
    String candoId;
    int tabCount;
    int gridColumns = 1;
    ViewPager pager;
    AppListAdapter tabAdapter;
    private SmartTabLayout tabLayout;
    private ArrayList<View> pageViews = new ArrayList<>();
    private ArrayList<String> pageTitles = new ArrayList<>();
    private ArrayList<AppItem> items = new ArrayList<>();
    private View.OnClickListener itemClickListener = new PageGridClickListener(this);

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, new Boolean[]{true, true, true}, getString(R.string.title_application_list));
        openedClassId = 57;
        String action = getIntent().getAction();
        if (action != null && !action.equalsIgnoreCase("")) {
            this.sendToAnalyticsEvent("HasAction", action, "applist_pager", Long.valueOf(0));
        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        double d = 1.0d;
        if (isLargeScreen()) {
            d = 0.66d;
        }
        // Usable width is the screen width, cut to 66% on large screens, minus 10 dp of padding on
        // each side.
        d = (((double) dm.widthPixels) * d) - (((int) DisplayUtils.dpToPx(this, 10.0f)) * 2);
        // Worked example: if d is 1060 px and getDensityDpi returns 480, 1060 * 1.55 / 480 = 3.42,
        // which is truncated to 3 columns.
        this.gridColumns = (int) ((((int) d) * 1.55f) / ScreenUtils.getDensityDpi());
        // Clears the detail text of menu entry 10 when it is set and refreshes the menu adapter;
        // this is skipped when the menu or the adapter is absent.
        if (!(menuItems == null || adapter == null || menuItems.get(10).getDetail().equalsIgnoreCase(""))) {
            menuItems.get(10).setDetail("");
            adapter.notifyDataSetChanged();
        }
        setupViews();
    }

    private boolean isLargeScreen() {
        return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    private void setupViews() {
        setContentView(R.layout.act_applist_pager);
        this.pager = (ViewPager) findViewById(R.id.pager);
        this.tabLayout = (SmartTabLayout) findViewById(R.id.view_pager_tab);
        setupTabs();
        // The "group" extra is a 1-based tab number and defaults to the first tab.
        int startTab = getIntent().getIntExtra("group", 1);
        new Handler().postDelayed(new SetCurrentPageTask(this, startTab), 60);
        // When the start group is the last tab, its page index is 0, which is already current, so
        // setCurrentItem reports no page selection and the load has to be started here.
        if (this.tabCount == startTab) {
            loadPageAt(startTab - 1);
        }
    }

    private void setupTabs() {
        List<Tab> tabs = TabManager.getInstance().getTabs();
        this.tabCount = tabs.size();
        // Tabs are added from last to first, so page 0 holds the last tab and page tabCount - 1
        // holds the first.
        for (int i = this.tabCount; i > 0; i--) {
            Tab tab = tabs.get(i - 1);
            this.pageTitles.add(tab.title);
            this.pageViews.add(LayoutInflater.from(this).inflate(R.layout.scrollable_gridview, null));
        }
        if (this.tabCount > 0) {
            ViewListPagerAdapter adapter = new ViewListPagerAdapter(this.pageViews, this.pageTitles);
            this.pager.setAdapter(adapter);
            this.tabLayout.setViewPager(this.pager);
            this.pager.addOnPageChangeListener(new PagerChangeListener(this));
        }
    }

    void loadPageAt(int position) {
        // Converts a 0-based tab index into the 1-based group number that the loader expects.
        loadAppsAsync(position + 1);
    }

    @SuppressLint("NewApi")
    private void loadAppsAsync(int group) {
        PageLoadTask task = new PageLoadTask(this);
        // From Honeycomb on, AsyncTask.execute runs tasks one at a time, so the thread pool
        // executor lets page loads run in parallel; older versions use plain execute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, group);
        } else {
            task.execute(new Integer[]{Integer.valueOf(group)});
        }
    }

    /**
     * All UI work here is posted through runOnUiThread, so the load task can call this from its
     * background thread.
     */
    final void showPage(int group) {
        List<AppItem> list = ApplicationManager.getInstance().getApplicationsByStatus(group);
        int position;
        // A missing or empty list targets group 1 and leaves items and tabAdapter unchanged.
        if (list == null || list.size() <= 0) {
            position = 1;
        } else {
            int count = list.size();
            position = list.get(0).getGroup();
            ArrayList<AppItem> pageItems = new ArrayList<>();
            this.items = pageItems;
            this.tabAdapter = new AppListAdapter(this, R.layout.row_grid, pageItems, this.itemClickListener);
            int index = 0;
            // Worked example: with 3 columns and 7 apps, the rows are read as 2,1,0, then 5,4,3,
            // then 6, giving the order 2,1,0,5,4,3,6; the check below skips columns past the end.
            while (index < count) {
                // each row is filled from its last column back to its first
                for (int col = this.gridColumns - 1; col >= 0; col--) {
                    if (index + col < count) {
                        AppItem app = list.get(index + col);
                        pageItems.add(app);
                    }
                }
                index += this.gridColumns;
            }
        }
        // Group numbers map to page indexes as tabCount - group; for example, group 1 of 4 tabs is
        // page 3.
        int pos = this.tabCount - position;
        this.runOnUiThread(new AppListRefresher(this, position, (ScrollableGridView) this.pageViews.get(pos).findViewById(R.id.gridView)));
    }

    @Override
    public boolean Notify_MessageReceive(long msgId, ProtocolMessage msg) {
        if (msg == null || msg.getCommands() == null || msg.getCommands().size() <= 0) {
            openCando(null);
        } else {
            handleMessageResult(msgId, msg);
        }
        return true;
    }

    private void handleMessageResult(long msgId, ProtocolMessage msg) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            // The first command is cast to ConfigBlock; a wrong type or any other exception in
            // this block falls through to openCando(null).
            ConfigBlock cfg = (ConfigBlock) msg.getCommands().get(0);
            checkUpdate(cfg);
            if (MessageCodes.getInstance().getAction(cfg.getLengthA()) == ActionResult.ACTION_SUCCESS) {
                // On success the normalised number is stored under masterAccSimNo, and the
                // unmodified payload value is passed to openCando.
                String simNo = getStandardMobileNumber(cfg.getPayload().getValue());
                sp.edit().putString("masterAccSimNo", simNo).apply();
                openCando(cfg.getPayload().getValue());
                return;
            }
            openCando(null);
        } catch (Exception e) {
            openCando(null);
        }
    }

    void openCando(String masterUserTel) {
        if (this.candoId != null) {
            Intent i = new Intent("android.intent.action.VIEW");
            i.setData(Uri.parse("cando://details?id=" + this.candoId));
            i.putExtra("caller", "com.lannedor.budget");
            Log.i("mbank", "userTel:" + masterUserTel);
            if (masterUserTel != null) {
                // The token is the package name followed by the phone value, encrypted with
                // XxteaCipher.encryptHex and added as the user_tel extra.
                String userToken = "com.lannedor.budget" + masterUserTel;
                i.putExtra("user_tel", XxteaCipher.encryptHex("com.lannedor.budget", userToken));
            }
            // If starting the activity throws, for example because no installed app handles the
            // link, a dialog points the user to download the app.
            try {
                startActivity(i);
            } catch (Exception e) {
                new MessageDialog(this, getString(R.string.for_download_app_go_to_cando_site), 4, new PagerDownloadDialogListener(this)).show();
            }
        }
    }

    @Override
    protected boolean showAds() {
        return false;
    }
}
