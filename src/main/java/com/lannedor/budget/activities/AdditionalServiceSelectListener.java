/*
 * When the selection changes, reads the chosen Contact from the activity's account adapter and
 * hands it to the block fragment, but only if that fragment exists and is visible.
 */
package com.lannedor.budget.activities;

import android.view.View;
import android.widget.AdapterView;

import com.lannedor.budget.model.Contact;

class AdditionalServiceSelectListener implements AdapterView.OnItemSelectedListener {

    final AdditionalServiceAct activity;

    AdditionalServiceSelectListener(AdditionalServiceAct arg) {
        activity = arg;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The position and id arguments are ignored; the contact comes from the adapter's selected
        // tag, and the cast throws if that tag is not a Contact.
        Contact selectedContact = (Contact) activity.accountAdapter.getSelectedTag();
        // With a null or hidden fragment the selection is dropped, not queued for later.
        if (activity.blockFragment != null && activity.blockFragment.isVisible()) {
            activity.blockFragment.onContactSelected(selectedContact);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

}
