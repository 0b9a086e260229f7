/*
 * Builds one section view for each stored tab under the root list layout. The first tab gets the
 * main page layout, whose more button opens the first group. Each later tab gets a secondary page
 * whose grid area is tagged with the tab id, so the grids can be found later, and whose more
 * button opens that tab's group. mainPage keeps the first section, while secondPage keeps only the
 * last one built.
 */
package com.lannedor.budget.applications;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannedor.budget.R;
import com.lannedor.budget.applications.retrofit.parsers.Tab;
import com.lannedor.budget.manager.TabManager;

import java.util.List;

class TabViewBuilder implements Runnable {
	final ApplicationsList list;
	
	TabViewBuilder(ApplicationsList _list){
		list = _list;
	}

	@Override
	public void run() {
		List<Tab> tabs = TabManager.getInstance().getTabs();
		LinearLayout content = (LinearLayout) list.findViewById(R.id.root_app_list);
		// Nothing is added when no tabs are stored.
		if (!tabs.isEmpty() && tabs.size() > 0){
			for (int i = 0; i < tabs.size(); i++) {
				if (i == 0) {
					list.mainPage = LayoutInflater.from(list).inflate(R.layout.applications_list_tejarat_main_page, null);
					((TextView) list.mainPage.findViewById(R.id.txt_applicationListMainGroup)).setText(tabs.get(i).title);
					list.mainPage.findViewById(R.id.imgMoreApp).setOnClickListener(new OpenGroupClickListener(this,tabs));
					content.addView(list.mainPage);
				} else {
					list.secondPage = LayoutInflater.from(list).inflate(R.layout.applications_list_tejarat_second_page, null);
					((TextView) list.secondPage.findViewById(R.id.txt_applicationListSecondaryGroup)).setText(tabs.get(i).title);
					list.secondPage.findViewById(R.id.applistSecondary).setTag(tabs.get(i).tabID);
					list.secondPage.findViewById(R.id.imgMoreApp).setOnClickListener(new OpenGroupAtIndexClickListener(this,tabs,i));
					content.addView(list.secondPage);
				}
			}
		}
	}
}
