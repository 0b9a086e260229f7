/*
 * Filters contact entries for an autocomplete list. performFiltering runs off the UI thread and
 * matches the typed text against each field of every entry in adapter.allItems. publishResults
 * then swaps the matches into adapter.items and notifies the adapter.
 */
package com.lannedor.budget.widget;

import android.widget.Filter;

import com.lannedor.util.ContactEntry;

import java.util.ArrayList;

class ContactFilter extends Filter {
    final ContactAdapter adapter;

    ContactFilter(ContactAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults fr = null;
        if (constraint != null) {
            ArrayList<ContactEntry> filterData = new ArrayList<ContactEntry>();
            for (ContactEntry data : adapter.allItems) {
                // Both the field and the query are lowercased and lose the first match of a
                // leading 0, "+98" or a whitespace char; e.g. "+98 912" becomes " 912" and the
                // query "0912" becomes "912", so the contains test passes.
                for (int i = 0; i < data.values.length; i++)
                    if (data.values[i].toString().toLowerCase().replaceFirst("^0|(\\+98)|\\s", "").contains(constraint.toString().toLowerCase().replaceFirst("^0|(\\+98)|\\s", ""))) {
                        // The contains check alone is not enough: the entry is kept only if some
                        // word of the field starts with the query; " 912" splits into "" and
                        // "912", and "912" matches.
                        String[] words = data.values[i].toString().toLowerCase().replaceFirst("^0|(\\+98)|\\s", "").split("[ .\n\t]+");
                        for (int j = 0; j < words.length; j++)
                            if (words[j].startsWith(constraint.toString().toLowerCase().replaceFirst("^0|(\\+98)|\\s", ""))) {
                                filterData.add(data);
                                // stop checking the remaining fields of this entry
                                i = data.values.length;
                                break;
                            }
                    }
            }


            fr = new FilterResults();
            fr.values = filterData;
            fr.count = filterData.size();
        } else {
            // A null constraint yields results with null values, which publishResults treats as a
            // request to clear the list.
            fr = new FilterResults();
        }
        return fr;
    }

    @Override
    protected void publishResults(CharSequence constraint,
                                  FilterResults results) {
        // When values are null and items is already empty, nothing changes and no notify is sent.
        ArrayList<ContactEntry> filterValue = (ArrayList<ContactEntry>) results.values;

        // Null values clear adapter.items. Otherwise adapter.items becomes a clone of the results, not the
        // same list.
        if (filterValue == null && adapter.items.size() > 0) {
            adapter.items.clear();
            adapter.notifyDataSetChanged();
        } else if (filterValue != null) {
            adapter.items = (ArrayList<ContactEntry>) filterValue.clone();
            adapter.notifyDataSetChanged();
        }
    }


}
