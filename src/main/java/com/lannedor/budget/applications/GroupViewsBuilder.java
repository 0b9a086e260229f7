/*
 * Runnable that lays out an app grid for each entry of the given map, which maps group ids to
 * collections of AppItem. Group 1 goes into the main page's grid area. Every other group goes into
 * the view under the root list whose tag equals the group id as text.
 */
package com.lannedor.budget.applications;

import android.widget.RelativeLayout;

import com.lannedor.budget.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

class GroupViewsBuilder implements Runnable {
	
final Map groups;
final ApplicationsList list;
	
	GroupViewsBuilder(ApplicationsList _list,Map _groups){
		list = _list;
		groups = _groups;
    }

	@Override
	public void run() {
		Set<Integer> keys = groups.keySet();
		for (Integer key : keys) {
			ArrayList<AppItem> values = new ArrayList<AppItem>((Collection)groups.get(key));
			if (key == 1) {
				new AppGridBuilder(list,
						(RelativeLayout)list.mainPage.findViewById(R.id.applistMain), 
						values, list.listener).renderApps();
			} else {
				RelativeLayout rootApp = (RelativeLayout) list.findViewById(R.id.root_app_list)
						.findViewWithTag(String.valueOf(key));
				new AppGridBuilder(list, rootApp, values, list.listener).renderApps();
			}
		}
	}
}
