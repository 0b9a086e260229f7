/*
 * Saves the current number of stored applications under lastAppListNewDLNum, the same key the
 * response callback writes after a full download, and commits synchronously.
 */
package com.lannedor.budget.applications;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.lannedor.budget.manager.ApplicationManager;

class SaveNewCountTask implements Runnable {
	final ApplicationsList list;
	SaveNewCountTask(ApplicationsList _list){
		list = _list;
	}
	
	@Override
	public void run() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(list);
		Editor editor = prefs.edit();
		editor.putInt("lastAppListNewDLNum", ApplicationManager.getInstance().getApplicationCount());
		editor.commit();
	}
}
