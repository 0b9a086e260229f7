/*
 * Opens FlowAct for the item currently selected in the home screen's adpSrc. The ActiveContact
 * string it passes depends on the selected tag's type, and the home activity finishes once FlowAct
 * is started.
 */
package com.lannedor.budget;

import android.content.Intent;
import android.view.View;

import com.lannedor.budget.activities.CandoAccountTag;
import com.lannedor.budget.activities.FlowAct;
import com.lannedor.budget.model.Contact;

class FlowClickListener implements View.OnClickListener {

    final HomeActivity activity;

    FlowClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // A CandoAccountTag selection always sends the fixed value "ContactAsr24".
        if (activity.adpSrc.getSelectedTag() instanceof CandoAccountTag) {
            intent = new Intent(activity, FlowAct.class);
            intent.putExtra("ActiveContact", "ContactAsr24");
            activity.startActivity(intent);
            activity.finish();
        } else {
            // Any tag that is not a CandoAccountTag is cast to Contact, so a tag of some third
            // type throws ClassCastException.
            Contact contact = (Contact) activity.adpSrc.getSelectedTag();
            // Kind 2 sends the person's number and kind 1 the account number as a String. Any other
            // kind builds no intent, and the home screen stays open.
            if (contact.getKind() == 2) {
                intent = new Intent(activity, FlowAct.class);
                intent.putExtra("ActiveContact", contact.getPerson().getNumber());
            } else if (contact.getKind() == 1) {
                intent = new Intent(activity, FlowAct.class);
                intent.putExtra("ActiveContact", "" + contact.getCard().getAccountNumber());
            }
            if (intent != null) {
                activity.startActivity(intent);
                activity.finish();
            }
        }
    }

}
