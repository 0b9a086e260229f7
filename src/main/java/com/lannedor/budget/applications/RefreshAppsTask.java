/*
 * Background task that asks the applications list to show the stored apps grouped by tab; it
 * ignores its arguments.
 */
package com.lannedor.budget.applications;

import android.os.AsyncTask;

class RefreshAppsTask extends AsyncTask<String, Integer, String> {
	
	final ApplicationsList list;
	
	RefreshAppsTask(ApplicationsList _list){
		list = _list;
    }
                     
	@Override
	protected String doInBackground(String... f_url) {
		list.showAppsByTab();
		return null;
	}
}
