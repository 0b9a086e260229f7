/*
 * Runnable that deletes one stored application by the index it was given, rebinds the pager's grid
 * to the tab adapter and column count, and saves the remaining application count under
 * lastAppListNewDLNum.
 */
package com.lannedor.budget.applications;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.lannedor.budget.manager.ApplicationManager;

class AppListRefresher implements Runnable {

	final AppListPager pager;
	final int index;
	final ScrollableGridView gridView;
	
	AppListRefresher(AppListPager _pager, int _index,ScrollableGridView _gridView){
		pager = _pager;
		index = _index;
		gridView = _gridView;
	}

	@Override
	public void run() {
		ApplicationManager.getInstance().deleteApplicationById(index);
		gridView.setAdapter(pager.tabAdapter);
		gridView.setNumColumns(pager.gridColumns);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(pager);
		Editor editor = prefs.edit();
		editor.putInt("lastAppListNewDLNum", ApplicationManager.getInstance().getApplicationCount());
		// commit writes synchronously, so the count is stored before run returns.
		editor.commit();
	}
	
}
