/*
 * Wraps an AutoCompleteTextView: the constructor builds a ContactAdapter over the inherited items
 * list and attaches it to the control, so suggestions come from ContactFilter.
 */
package com.lannedor.budget.widget;

import android.widget.AutoCompleteTextView;

import com.lannedor.util.AutoCompleteBase;

public class ContactAutoComplete extends AutoCompleteBase {
    final ContactChooser chooser;

    public ContactAutoComplete(ContactChooser chooser, AutoCompleteTextView control, int resourceId, int resourceId2, int[] values) {
        super(control, resourceId, resourceId2, values);
        this.chooser = chooser;
        adapter = new ContactAdapter(this, control.getContext(), items, resourceId, resourceId2, values);
        control.setAdapter(adapter);
    }


}
