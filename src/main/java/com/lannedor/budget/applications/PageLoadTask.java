/*
 * Background task that asks the pager to show the page at the position given as its first
 * argument; it returns nothing.
 */
package com.lannedor.budget.applications;

import android.os.AsyncTask;

class PageLoadTask extends AsyncTask<Integer, Integer, String> {
	final AppListPager pager;
	PageLoadTask(AppListPager _pager){
		pager = _pager;
	}
@Override
protected String doInBackground(Integer... position) {
	pager.showPage(position[0]); 
	return null;
}
}
