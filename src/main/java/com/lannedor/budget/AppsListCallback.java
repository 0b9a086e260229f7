/*
 * Handles one tab's application-list response. It registers the tab, then replaces each listed
 * application in ApplicationManager with a fresh AppItem. When the count of registered tabs equals
 * expectedCount, it saves the download time and application count to the default
 * SharedPreferences. It then updates the apps menu badge on the UI thread through
 * AppsAdapterRefresher. Several callbacks share TabManager and ApplicationManager, so the
 * expectedCount check decides which response does that final save.
 */
package com.lannedor.budget;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lannedor.budget.applications.ApplicationsList;
import com.lannedor.budget.applications.AppItem;
import com.lannedor.budget.applications.retrofit.parsers.AppItems;
import com.lannedor.budget.applications.retrofit.parsers.AppsInformation;
import com.lannedor.budget.applications.retrofit.parsers.AppsXMLParser;
import com.lannedor.budget.applications.retrofit.parsers.Tab;
import com.lannedor.budget.manager.ApplicationManager;
import com.lannedor.budget.manager.TabManager;
import com.lannedor.budget.util.AppLog;
import com.lannedor.budget.util.FormatUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class AppsListCallback implements Callback<AppsXMLParser> {

    final HomeActivity activity;

    final Tab tab;

    /**
     * Tab number that is stamped as the group of every AppItem built from this response.
     */
    final int group;

    /**
     * Number of tabs that TabManager must hold before the preferences and the menu badge are
     * updated.
     */
    final int expectedCount;

    AppsListCallback(HomeActivity activity, Tab tab, int tabNo, int expectedCount) {
        this.activity = activity;
        this.tab = tab;
        group = tabNo;
        this.expectedCount = expectedCount;
    }

    @Override
    public void onResponse(Call<AppsXMLParser> call, Response<AppsXMLParser> response) {
        AppLog.info(HomeActivity.class, "on Applications list response");
        if (response.isSuccessful()) {
            try {
                // Every tab is registered before its items are parsed, even an empty one, so the
                // count can reach expectedCount. A later exception still leaves it counted.
                TabManager.getInstance().addTab(tab);
                // A null body or item list throws NullPointerException, which the catch below
                // swallows after the tab is already added.
                AppsInformation appInfo = response.body().info;
                List<AppItems> items = response.body().items;
                int size = items.size();
                int listID = response.body().listID;

                String freeLabel = activity.getString(R.string.free);
                String faLabel = activity.getString(R.string.fa_t);

                for (int i = 0; i < size; i++) {
                    AppItems items1 = items.get(i);
                    String namespace = items1.namespace;
                    // Any existing entry with the same namespace is deleted, so the insert
                    // replaces it. Its isNew flag carries over, and a namespace not seen before
                    // counts as new.
                    AppItem oldAppItem = ApplicationManager.getInstance().getApplication(namespace);
                    if (oldAppItem != null)
                        ApplicationManager.getInstance().deleteApplication(namespace);
                    boolean newApp = oldAppItem != null ? oldAppItem.isNew() : true;

                    // A price of exactly "0" shows the free label. Any other price is divided by
                    // ten and truncated: "12345" gives 1234.5, then 1234, which is formatted and
                    // followed by the fa_t label. A non-numeric price throws here, and items
                    // inserted before it stay in place.
                    String price = items1.price.equals("0") ? freeLabel : FormatUtils.formatAmount(String.valueOf((int) (Float.valueOf(items1.price) / 10.0F))) + faLabel;
                    AppItem appItem = new AppItem(price, items1.name, items1.persianName, items1.id,
                            items1.rate_avg, items1.versionName, items1.versionCode, items1.namespace, group, newApp);
                    // Passes i, the item's position in the response, along with the item.
                    ApplicationManager.getInstance().insertApplication(appItem, i);
                }

                // Only the response that brings the tab count to expectedCount saves the
                // preferences.
                if (TabManager.getInstance().getTabs().size() == expectedCount) {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                    int newApplicationCount = ApplicationManager.getInstance().getApplicationCount();
                    editor.putLong("lastDLAppListTime", System.currentTimeMillis());
                    editor.putInt("lastAppListNewDLNum", newApplicationCount);
                    editor.commit();
                    // The preferences above are saved in every case; the badge is updated only
                    // when the base activity's static menu items and adapter both exist.
                    if (BudgetBaseActivity.menuItems != null && BudgetBaseActivity.adapter != null) {
                        // A count of zero clears the badge text instead of showing 0.
                        if (newApplicationCount != 0)
                            BudgetBaseActivity.menuItems.get(BudgetBaseActivity.APPS_INDEX_IN_MENU).setDetail("" + newApplicationCount);
                        else
                            BudgetBaseActivity.menuItems.get(BudgetBaseActivity.APPS_INDEX_IN_MENU).setDetail("");
                        // The adapter refresh is posted through runOnUiThread, because Android
                        // requires view changes to happen on that thread.
                        activity.runOnUiThread(new AppsAdapterRefresher(this));
                    }
                }
            } catch (Exception e) {
                AppLog.error(HomeActivity.class, "Applications list parse error : " + e);
            }
        } else {
            AppLog.error(HomeActivity.class, "Applications list : " + response.errorBody().toString());
        }
        // Reached after a successful parse, a swallowed exception or an error response.
        ApplicationsList.initialized = false;
    }

    @Override
    public void onFailure(Call<AppsXMLParser> call, Throwable t) {
        AppLog.error(HomeActivity.class, "Applications list failure : " + (t.getMessage() != null ? t.getMessage() : "undefined") + " cause: " + (t.getCause() != null ? t.getCause() : " undefined"));
        // One tab's failed request empties every tab and application, not only this tab's.
        TabManager.getInstance().clearTabs();
        ApplicationManager.getInstance().clearApplications();
        ApplicationsList.initialized = false;
    }

}
