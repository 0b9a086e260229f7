/*
 * Autocomplete adapter for contacts whose filtering is done by ContactFilter, which reads allItems
 * and replaces items on this adapter.
 */
package com.lannedor.budget.widget;

import android.content.Context;
import android.widget.Filter;

import com.lannedor.util.AutoCompleteAdapterBase;

import java.util.ArrayList;

public class ContactAdapter extends AutoCompleteAdapterBase {
    final ContactAutoComplete owner;

    public ContactAdapter(ContactAutoComplete owner, Context _context, ArrayList _data, int resourceId, int resourceId2, int[] values) {
        super(owner, _context, _data, resourceId, resourceId2, values);
        this.owner = owner;
    }

    /**
     * One filter is created per adapter and returned by every getFilter call, so all filter runs
     * share it.
     */
    private Filter filter = new ContactFilter(this);

    @Override
    public Filter getFilter() {
        return filter;
    }


}
