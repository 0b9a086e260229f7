package com.lannedor.budget.activities;

import android.view.View;
import android.widget.AdapterView;

import com.lannedor.budget.R;
import com.lannedor.budget.model.Contact;

/**
 * Updates the transfer screen when the user picks a contact. It records the contact's id and type,
 * adjusts the identity controls, and refreshes account visibility. Type 1 takes the id from the
 * contact's card and type 2 from its person.
 */
class TransferStep0SpinnerListener implements AdapterView.OnItemSelectedListener {

    final TransferMoneyStep0ActChanged screen;

    TransferStep0SpinnerListener(TransferMoneyStep0ActChanged screen) {
        this.screen = screen;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The adapter's selected tag, not the position argument, decides which contact is read,
        // and it must be a Contact for the cast to work.
        Contact contact = (Contact) screen.accountAdapter.getSelectedTag();
        if (contact.getContactType() == 1) {
            // contactId is set before setContactType, so the id is already in place when the type
            // changes.
            screen.contactId = contact.getCard().getId();
            screen.setContactType(1);
            // Card contacts show the identity checkbox but hide the identity field and paste
            // button.
            screen.identityCheckBox.setVisibility(View.VISIBLE);
            screen.identityCheckBox.setText(R.string.transfer_within_identifier);
            screen.identityField.setVisibility(View.GONE);
            screen.pasteButton.setVisibility(View.GONE);
            screen.updateAccountsVisibility();
        } else if (contact.getContactType() == 2) {
            screen.contactId = contact.getPerson().getId();
            // Person contacts hide both identity controls, and the paste button keeps its current
            // visibility.
            screen.setContactType(2);
            screen.identityCheckBox.setVisibility(View.GONE);
            screen.identityField.setVisibility(View.GONE);
            screen.updateAccountsVisibility();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
