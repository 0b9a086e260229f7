/*
 * Click handler for the main group's more button: it opens the pager on the first tab's group id
 * and finishes the list activity. The tab list must hold at least one tab.
 */
package com.lannedor.budget.applications;

import android.content.Intent;
import android.view.View;

import com.lannedor.budget.applications.retrofit.parsers.Tab;

import java.util.List;

class OpenGroupClickListener implements View.OnClickListener {
	final TabViewBuilder builder;
	final List tabs;
	OpenGroupClickListener(TabViewBuilder _builder,List _tabs){
		builder = _builder;
		tabs = _tabs;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(builder.list, AppListPager.class);
		intent.putExtra("group",Integer.valueOf(((Tab)tabs.get(0)).tabID));
		builder.list.startActivity(intent);
		builder.list.finish();
	}
}
