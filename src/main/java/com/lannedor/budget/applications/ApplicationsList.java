/*
 * Shows a store front page of apps grouped by tab. onCreate computes the static row width and
 * items-per-row that AppGridBuilder reads. It then either reuses apps stored within the last day
 * or shows a wait dialog and downloads the tab list with Retrofit, with responses handled by
 * TabsResponseCallback and AppsResponseCallback. showAppsByTab keeps at most one row of apps per
 * group and posts the view building to the UI thread. Protocol messages end in openCando, which
 * opens an app-details link.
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
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.R;
import com.lannedor.budget.applications.retrofit.ApplicationsListService;
import com.lannedor.budget.applications.retrofit.parsers.Tab;
import com.lannedor.budget.codes.ActionResult;
import com.lannedor.budget.codes.MessageCodes;
import com.lannedor.budget.manager.ApplicationManager;
import com.lannedor.budget.util.AppLog;
import com.lannedor.budget.util.ScreenUtils;
import com.lannedor.budget.util.XxteaCipher;
import com.lannedor.budget.utilacts.CommunicationErrorDialog;
import com.lannedor.budget.utilacts.MessageDialog;
import com.lannedor.budget.utilacts.PackageSelectCallback;
import com.lannedor.budget.utilacts.WaitDialog;
import com.lannedor.net.model.ConfigBlock;
import com.lannedor.c.a.message.ProtocolMessage;
import com.lannedor.util.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

@SuppressLint({"InlinedApi"})
public class ApplicationsList extends BudgetBaseActivity {
    // These are static so that AppGridBuilder can read them; they are set on each onCreate and
    // shared by every instance in the process.
    public static int rowWidth = 0;
    public static int itemsPerRow = 1;
    // Static, so the tab list is fetched at most once per process; later loadAppList calls show
    // the wait dialog without fetching.
    public static boolean initialized = false;
    View mainPage;
    View secondPage;
    int currentTab;
    String candoId;
    WaitDialog progressDialog = null;
    PackageSelectCallback listener = new AppItemClickHandler(this);
    CommunicationErrorDialog dialog = new CommunicationErrorDialog(this, false, new NetworkDialogListener(this), null);

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, new Boolean[]{true, true, true}, getString(R.string.title_application_list));
        openedClassId = 21;
        String action = getIntent().getAction();
        if (action != null && !action.equalsIgnoreCase("")) {
            this.sendToAnalyticsEvent("HasAction", action, "applist", Long.valueOf(0));
        }
        setContentView(R.layout.applications_list);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.mainPage = LayoutInflater.from(this).inflate(R.layout.applications_list_tejarat_main_page, null);
        this.secondPage = LayoutInflater.from(this).inflate(R.layout.applications_list_tejarat_second_page, null);
        View parent = this.mainPage.findViewById(R.id.applistMain);
        int px = parent.getPaddingLeft() + parent.getPaddingRight();
        int margin = ((LinearLayout.LayoutParams) this.mainPage.findViewById(R.id.imgMoreApp).getLayoutParams()).leftMargin;
        double d = 1.0d;
        if (isLargeScreen()) {
            d = 0.66d;
        }
        // The width is the screen width, cut to 66% on large screens, minus 32 dp and the
        // more-apps image's left margin; the container's horizontal padding is subtracted next.
        d = ((((double) dm.widthPixels) * d) - ((double) ((int) DisplayUtils.dpToPx(this, 32.0f)))) - ((double) margin);
        rowWidth = (int) (d - ((double) px));
        // Worked example: 984 * 1.55 / 480 dpi = 3.18 gives 3 items per row; the int cast
        // truncates, so a narrow row can give 0.
        itemsPerRow = (int) ((((float) rowWidth) * 1.55f) / ScreenUtils.getDensityDpi());
        // Defaults to 0 when no download time was saved, which makes the age check below fail and
        // forces a download.
        long lastReloadListTime = PreferenceManager.getDefaultSharedPreferences(this).getLong("lastDLAppListTime", 0);
        if (!(menuItems == null || adapter == null || menuItems.get(10).getDetail().equalsIgnoreCase(""))) {
            menuItems.get(10).setDetail("");
            adapter.notifyDataSetChanged();
        }
        AppItem[] elements = ApplicationManager.getInstance().getApplicationArray();
        int appCount = 0;
        if (elements != null) {
            appCount = elements.length;
        }
        // reuse the stored list if it was downloaded within the last day
        if (DateUtils.DAY_IN_MILLIS >= Math.abs(System.currentTimeMillis() - lastReloadListTime) && appCount >= 1) {
            RefreshAppsTask task = new RefreshAppsTask(this);
            // From Honeycomb on, execute runs tasks serially, so the thread pool executor lets
            // this task run without waiting behind other AsyncTasks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
            } else {
                task.execute(new String[0]);
            }
        } else {
            loadAppList();
        }
    }

    private boolean isLargeScreen() {
        return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    // Groups the stored apps by group number and keeps the first itemsPerRow apps of each group in
    // list order; for example, with 3 per row and five apps in group 2, only the first three are
    // kept, and each kept app posts a title update for its id.
    final void showAppsByTab() {
        List<AppItem> list = ApplicationManager.getInstance().getApplications();
        HashMap<Integer, List<AppItem>> map = new HashMap();
        for (AppItem item : list) {
            int tabIdx = item.getGroup();
            if (map.containsKey(tabIdx)) {
                List<AppItem> values = map.get(tabIdx);
                if (values.size() < itemsPerRow) {
                    values.add(item);
                    showTabTitle(item.getId());
                }
            } else {
                List<AppItem> values = new ArrayList();
                values.add(item);
                map.put(tabIdx, values);
                showTabTitle(item.getId());
            }
        }
        // The tab views, the group views and the new-count save run in this order after all title
        // updates, because runOnUiThread keeps the order of posts.
        runOnUiThread(new TabViewBuilder(this));
        this.runOnUiThread(new GroupViewsBuilder(this, map));
        this.runOnUiThread(new SaveNewCountTask(this));
    }

    private void showTabTitle(String subGroup) {
        this.runOnUiThread(new SetCategoryTask(this, subGroup));
    }

    @SuppressLint("NewApi")
    final void loadAppList() {
        this.progressDialog = new WaitDialog(this, getString(R.string.receiving_app_list), new ListDialogCallback(this));
        this.progressDialog.show();
        try {
            if (!initialized) {
                initialized = true;
                this.fetchTabs();
            }
        } catch (Exception ex) {
            // Failures are only logged, with a fixed message when the exception has none, and the
            // wait dialog stays open.
            AppLog.info(this, ex.getMessage() != null ? ex.getMessage() : " cannot get applicationsList");
        }
    }

    // synchronized serialises concurrent calls on this activity; the request is enqueued, so the
    // response arrives later in TabsResponseCallback.
    private synchronized void fetchTabs() {
        AppLog.info(ApplicationsList.class, "Initialize Applications Links and List...");
        new Retrofit.Builder().baseUrl("http://apps.example/store/").addConverterFactory(SimpleXmlConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build().create(ApplicationsListService.class).loadTabs().enqueue(new TabsResponseCallback(this));
    }

    void fetchApps(Tab tab, int pageIndex) {
        // The trimmed link becomes the Retrofit base URL, and Retrofit rejects it unless it ends
        // with a slash.
        String appsLink = tab.link.trim();
        String brand = tab.type;
        String tabName = tab.title;
        int tabIndex = Integer.valueOf(tab.tabID);
        AppLog.info(ApplicationsList.class, "Getting " + tabName + " Applications... ");
        // The tab type is sent as the brand argument, and the tab, its index and pageIndex go to
        // the response callback.
        new Retrofit.Builder().baseUrl(appsLink).addConverterFactory(SimpleXmlConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build().create(ApplicationsListService.class).loadApps(brand).enqueue(new AppsResponseCallback(this, tab, tabIndex, pageIndex));
    }

    final void dismissProgress() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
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
            // The first command is cast to ConfigBlock; any exception here, including a wrong
            // type, ends in openCando(null).
            ConfigBlock cfg = (ConfigBlock) msg.getCommands().get(0);
            checkUpdate(cfg);
            if (MessageCodes.getInstance().getAction(cfg.getLengthA()) == ActionResult.ACTION_SUCCESS) {
                // On success the normalised number is both stored under masterAccSimNo and passed
                // on, so the token uses the same value that was saved.
                String simNo = getStandardMobileNumber(cfg.getPayload().getValue());
                sp.edit().putString("masterAccSimNo", simNo).apply();
                openCando(simNo);
                return;
            }
            openCando(null);
        } catch (Exception e) {
            openCando(null);
        }
    }

    final void openCando(String masterUserTel) {
        if (this.candoId != null) {
            // Closes the wait dialog first; nothing happens at all while candoId is null.
            dismissProgress();
            Intent i = new Intent("android.intent.action.VIEW");
            i.setData(Uri.parse("cando://details?id=" + this.candoId));
            i.putExtra("caller", "com.lannedor.budget");
            Log.i("mbank", "userTel:" + masterUserTel);
            if (masterUserTel != null) {
                // The token is the package name followed by the phone number, encrypted with
                // XxteaCipher.encryptHex and added as the user_tel extra.
                String userToken = "com.lannedor.budget" + masterUserTel;
                i.putExtra("user_tel", XxteaCipher.encryptHex("com.lannedor.budget", userToken));
            }
            try {
                startActivity(i);
            } catch (Exception e) {
                new MessageDialog(this, getString(R.string.for_download_app_go_to_cando_site), 4, new ListDownloadDialogListener(this)).show();
            }
        }
    }

    @Override
    protected boolean showAds() {
        return false;
    }
}
