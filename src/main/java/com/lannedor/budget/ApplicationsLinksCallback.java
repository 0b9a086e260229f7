/*
 * Receives the Retrofit response that lists application tabs and starts one load per tab through
 * HomeActivity.loadTabApplications. A non-empty list first empties the tab registry; an empty list
 * leaves it as it was. A parse exception sets ApplicationsList.initialized to false, and so does a
 * transport failure. An unsuccessful HTTP status is only logged.
 */
package com.lannedor.budget;

import com.lannedor.budget.applications.ApplicationsList;
import com.lannedor.budget.applications.retrofit.parsers.Tab;
import com.lannedor.budget.applications.retrofit.parsers.TabsXMLParser;
import com.lannedor.budget.manager.ApplicationManager;
import com.lannedor.budget.manager.TabManager;
import com.lannedor.budget.util.AppLog;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ApplicationsLinksCallback implements Callback<TabsXMLParser> {

    final HomeActivity activity;

    ApplicationsLinksCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<TabsXMLParser> call, Response<TabsXMLParser> response) {
        AppLog.info(HomeActivity.class, "on Applications links response");
        if (response.isSuccessful()) {
            try {
                if (!response.body().tabList.isEmpty()) {
                    // Tabs are cleared before any load starts, so tabs added later go into an
                    // empty registry.
                    TabManager.getInstance().clearTabs();
                    List<Tab> tabList = response.body().tabList;
                    int tabSize = tabList.size();
                    for (int i = 0; i < tabSize; i++) {
                        // Each call gets the total tab count along with its tab; for example,
                        // three tabs each get 3.
                        activity.loadTabApplications(tabList.get(i), tabSize);
                    }
                }
            } catch (Exception e) {
                AppLog.error(HomeActivity.class, "Applications links : " + e);
                ApplicationsList.initialized = false;
            }
        } else {
            AppLog.error(HomeActivity.class, "Applications links : " + (response.errorBody() != null ? response.errorBody().toString() : "error"));
        }
    }

    @Override
    public void onFailure(Call<TabsXMLParser> call, Throwable t) {
        AppLog.error(HomeActivity.class, "Applications links failure : " + (t.getMessage() != null ? t.getMessage() : "undefined") + " cause: " + (t.getCause() != null ? t.getCause() : " undefined"));
        // A transport failure does more than the error-status branch: it also empties both the
        // tabs and the applications.
        TabManager.getInstance().clearTabs();
        ApplicationManager.getInstance().clearApplications();
        ApplicationsList.initialized = false;
    }

}
