/*
 * Click handler for a secondary group's more button: it opens the pager with the id of the tab at
 * the stored index as the group extra, and finishes the list activity so that it leaves the back
 * stack.
 */
package com.lannedor.budget.applications;

import android.content.Intent;
import android.view.View;

import com.lannedor.budget.applications.retrofit.parsers.Tab;

import java.util.List;

class OpenGroupAtIndexClickListener implements View.OnClickListener {
	
	final TabViewBuilder builder;
	final List tabs;
	final int index;
	
	OpenGroupAtIndexClickListener(TabViewBuilder _builder,List _tabs,int _index){
		builder = _builder;
		tabs = _tabs;
		index = _index;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(builder.list, AppListPager.class);
		intent.putExtra("group", Integer.valueOf(((Tab)tabs.get(index)).tabID));
		builder.list.startActivity(intent);
	    builder.list.finish();
    }
}
