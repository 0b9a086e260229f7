/*
 * Handles the server's answer for one tab's app list. On a successful response with items, it
 * registers the tab, replaces any stored app that has the same namespace with a new AppItem built
 * with a formatted price and this page index as its group, and inserts it at its position in the
 * response. Once as many tabs are stored as the count it was given, it starts a background
 * refresh, closes progress, saves the download time and app count, and updates the apps menu
 * badge. Every outcome closes progress; a transport failure also empties the tab and app stores.
 */
package com.lannedor.budget.applications;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.R;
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

class AppsResponseCallback implements Callback<AppsXMLParser> {
	
	final ApplicationsList list;
	final Tab tab;
	/**
	 * Number of tabs requested in this round; the response that brings TabManager up to this count
	 * acts as the last one.
	 */
	final int tabCount;
	/**
	 * Used as the group of every AppItem built from this response.
	 */
	final int pageIndex;
	
	AppsResponseCallback(ApplicationsList _list,Tab _tab,int _index,int _count){
		list = _list;
		tab = _tab;
		pageIndex = _index;
		tabCount = _count;
	}

	@Override
	public void onResponse(Call<AppsXMLParser> call, Response<AppsXMLParser> response) {
		AppLog.info(ApplicationsList.class, "on Applications list response");
		if (response.isSuccessful()) {
			try {
				if (response.body().items != null){
					// Every tab that returned a list is registered, even an empty one, so the
					// count can reach tabCount and the refresh below runs.
					TabManager.getInstance().addTab(this.tab);
					AppsInformation appsInfo = response.body().info; 
					List<AppItems> appsList = response.body().items;
					int length = appsList.size();
					int groupId = response.body().listID;
					
					// The labels are read once, before the loop, instead of once per item.
					String freeLabel = list.getString(R.string.free);
					String toman = list.getString(R.string.fa_t);
					
					for(int index=0; index<length; index++){
						AppItems current = appsList.get(index);
						String appNameSpace = current.namespace;
						
						// check if app already is inside applications
						AppItem appItem = ApplicationManager.getInstance().getApplication(appNameSpace);
						if (appItem != null) {
							// remove app item
							ApplicationManager.getInstance().deleteApplication(appNameSpace);
						}
						// new if not present before or still marked as new
						boolean newFlag = (appItem == null) || (appItem.isNew());
						
						String fPrice;
						// The price must be non-null; exactly "0" shows the free label.
						if (current.price.equals("0")) {
							fPrice = freeLabel;
						} else {
							// The price is divided by 10 and truncated: "125000" gives 12500 and
							// "15" gives 1 before formatting and the toman suffix. A non-numeric
							// price throws and is caught below.
							fPrice = FormatUtils.formatAmount(String.valueOf((int) (Float.valueOf(current.price)/10f)));
							fPrice = fPrice + toman;
						}
						AppItem appItem1 = new AppItem(fPrice,
								current.name,
								current.persianName,
								current.id,
								current.rate_avg,
								current.versionName,
								current.versionCode,
								current.namespace,
								pageIndex,
								newFlag);
						ApplicationManager.getInstance().insertApplication(appItem1,index);
					}
					// Runs when the number of stored tabs reaches tabCount, that is, after the
					// last tab.
					if (TabManager.getInstance().getTabs().size() == tabCount) {
						RefreshAppsTask task = new RefreshAppsTask(list);
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
							// From Honeycomb on, execute() runs tasks one after another, so the
							// thread pool is chosen to keep this refresh from waiting behind other
							// tasks.
							task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						} else {
							task.execute(new String[] {});
						}
						list.dismissProgress();
						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(list);
						Editor editor = prefs.edit();
						// Holds the total number of stored apps, not a tab index.
						list.currentTab = ApplicationManager.getInstance().getApplicationCount();
						editor.putLong("lastDLAppListTime", System.currentTimeMillis());
						editor.putInt("lastAppListNewDLNum", list.currentTab);
						editor.commit();
						
						if (BudgetBaseActivity.menuItems != null && BudgetBaseActivity.adapter != null) {
							// A count of zero clears the badge text instead of showing 0.
							if(list.currentTab!=0){
								BudgetBaseActivity.menuItems.get(BudgetBaseActivity.APPS_INDEX_IN_MENU).setDetail(list.currentTab + "");
							}else{
								BudgetBaseActivity.menuItems.get(BudgetBaseActivity.APPS_INDEX_IN_MENU).setDetail("");
							}
							// runOnUiThread runs the task at once when already on the UI thread
							// and posts it otherwise.
							list.runOnUiThread(new NotifyAdapterTask(this));
						}
					}
				} else {
					AppLog.error(ApplicationsList.class, "Applications list : no items");
				}
			} catch (Exception e) {
				// Caught errors only close progress; tabs and apps stored so far are kept.
				AppLog.error(ApplicationsList.class, "Applications list : " + e);
				list.dismissProgress();
			}
		} else {
			AppLog.error(ApplicationsList.class, "Applications list : " + response.errorBody().toString());
			list.dismissProgress();
		}
		// Reached after success, after caught errors and after unsuccessful responses.
		ApplicationsList.initialized=false;
	}

	@Override
	public void onFailure(Call<AppsXMLParser> call, Throwable t) {
		// Both the message and the cause fall back to undefined when null.
		AppLog.error(ApplicationsList.class, "Applications list failure : "+( t.getMessage()!=null?t.getMessage():"undefined") +" cause: "+(t.getCause()!=null?t.getCause(): " undefined"));
		TabManager.getInstance().clearTabs();
		ApplicationManager.getInstance().clearApplications();
		list.dismissProgress();
		ApplicationsList.initialized=false;
	}
}
