/*
 * Handles the tab list from the server: on a non-empty answer it clears the stored tabs and asks
 * the list to fetch each tab's apps, passing the tab count along with every tab. An exception
 * during handling is routed to onFailure, which clears tabs and apps, resets the initialized flag,
 * closes progress and shows the network dialog.
 */
package com.lannedor.budget.applications;

import com.lannedor.budget.applications.retrofit.parsers.Tab;
import com.lannedor.budget.applications.retrofit.parsers.TabsXMLParser;
import com.lannedor.budget.manager.ApplicationManager;
import com.lannedor.budget.manager.TabManager;
import com.lannedor.budget.util.AppLog;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class TabsResponseCallback implements Callback<TabsXMLParser> {
	
	final ApplicationsList list;
	
	TabsResponseCallback(ApplicationsList _list){
		list = _list;
	}

	@Override
	public void onResponse(Call<TabsXMLParser> call, Response<TabsXMLParser> response) {
		AppLog.info(ApplicationsList.class, "on Applications links response");
		if (response.isSuccessful()) {
			try {
				if (!response.body().tabList.isEmpty()) {
					// Cleared before any fetch starts, because each app response adds its tab and
					// compares the stored count with the tab total.
					TabManager.getInstance().clearTabs();
					List<Tab> tabs = response.body().tabList;
					int tabSize = tabs.size();
					for (int i = 0; i < tabSize; i++) {
						list.fetchApps(tabs.get(i),tabSize);
					}
				}
			} catch (Exception e) {
				onFailure(call, e);
			}
		} else {
			AppLog.error(ApplicationsList.class, "Applications links : " + (response.errorBody()!=null?response.errorBody().toString():"error"));
		}
	}

	@Override
	public void onFailure(Call<TabsXMLParser> call, Throwable t) {
		AppLog.error(ApplicationsList.class, "Applications links failure : "+( t.getMessage()!=null?t.getMessage():"undefined") +" cause: "+(t.getCause()!=null?t.getCause(): " undefined"));
		TabManager.getInstance().clearTabs();
		ApplicationManager.getInstance().clearApplications();
		ApplicationsList.initialized=false;
		list.dismissProgress();
		list.dialog.show(false);
	}
}
