/*
 * Applies the contact picked in the source list to AddLoanAct: it records the contact's type and
 * id, switches the destination mode and the paste control to match, and stores the selected
 * position.
 */
package com.lannedor.budget.activities;

import android.view.View;
import android.widget.AdapterView;

import com.lannedor.budget.model.Contact;

class AddLoanItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final AddLoanAct activity;

    AddLoanItemSelectedListener(AddLoanAct act) {
        activity = act;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
        Contact contact = (Contact) activity.sourceAdapter.getSelectedTag();
        activity.contactType = contact.getContactType();

        // Type 1 takes the card id and type 2 takes the person id; any other type leaves contactId
        // unchanged.
        if (activity.contactType == 1)
            activity.contactId = contact.getCard().getId();
        else if (activity.contactType == 2)
            activity.contactId = contact.getPerson().getId();

        activity.applyDestinationMode(activity.contactType);
        activity.sourceSelection = i;

        activity.updatePasteVisibility(activity.contactType);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

}
