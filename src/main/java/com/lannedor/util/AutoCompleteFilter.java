/*
 * Narrows the adapter's entries to those matching the typed text. performFiltering builds a new
 * list from allItems, and publishResults swaps it into items and refreshes the dropdown. An entry
 * matches when any of its values, lowercased, contains a word that starts with the lowercased
 * text.
 */
package com.lannedor.util;

import android.widget.Filter;

import java.util.ArrayList;

class AutoCompleteFilter extends Filter
{
	final AutoCompleteAdapterBase adapter;
	
	
	AutoCompleteFilter(AutoCompleteAdapterBase base) {
		super();
		
		adapter = base;
	}
	
	@Override
	protected FilterResults performFiltering(CharSequence constraint)
	{
		FilterResults filteredResults;
		
		if (constraint != null) {
			// create new list to store filtered entries
			ArrayList<ContactEntry> filteredItems = new ArrayList<ContactEntry>();
			// add all entries that match the entered text
			for (ContactEntry ce : adapter.allItems) {
				for (int i = 0; i < ce.values.length; i++) {
					if (ce.values[i] == null) continue;
					String tcs = ce.values[i].toString().toLowerCase();
					String tes = constraint.toString().toLowerCase();
					if (tcs.contains(tes)) {
						// contains alone would also accept mid-word hits, so the value is split on
						// spaces, dots, newlines and tabs, and one word must start with the text.
						// For example, "ann lee" matches "le" but not "nn".
						String names[] = tcs.split("[ .\n\t]+");
						for(int k=0; k < names.length; k++) {
							if(names[k].startsWith(tes)) {
								filteredItems.add(ce);
								i = ce.values.length; // break out of inner loop, done with this contact.
								break;
							}
						}
					}
				}
			}
			filteredResults = new FilterResults();
			filteredResults.values = filteredItems;
			filteredResults.count = filteredItems.size();
		} else {
			// no text entered: return empty results
			filteredResults = new FilterResults();
		}
		return (filteredResults);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void publishResults(CharSequence constraint, FilterResults results)
	{
		ArrayList<ContactEntry> al = (ArrayList<ContactEntry>)results.values;
		// A null constraint produces no list, which empties the shown items. The clone keeps items
		// separate from the list that performFiltering built.
		if(al == null && adapter.items.size() > 0) {
			adapter.items.clear();
			adapter.notifyDataSetChanged();
		} else if(al != null) {
			adapter.items = (ArrayList<ContactEntry>)al.clone();
			adapter.notifyDataSetChanged();
		}
	}
}
