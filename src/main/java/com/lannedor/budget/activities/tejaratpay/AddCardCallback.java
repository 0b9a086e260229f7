/*
 * Dialog callback that sends the user to add a card, whichever way the dialog ends: it closes the
 * message dialog, starts AddCardStep0 and finishes this payment screen.
 */
package com.lannedor.budget.activities.tejaratpay;

import android.content.Intent;

import com.lannedor.budget.activities.AddCardStep0;
import com.lannedor.budget.utilacts.DialogActionCallback;

class AddCardCallback implements DialogActionCallback {
    private final TejaratPayPaymentStep0Act activity;

    AddCardCallback(TejaratPayPaymentStep0Act activity) {
        this.activity = activity;
    }

    @Override
    public void onContinue() {
        activity.messageDialog.dismiss();
        Intent intent = new Intent(activity, AddCardStep0.class);
        activity.startActivity(intent);
        // Finishing after the start takes this screen off the back stack, so pressing back from
        // AddCardStep0 does not return here.
        activity.finish();
    }

    @Override
    public void onDismiss() {
        activity.messageDialog.dismiss();
        Intent intent = new Intent(activity, AddCardStep0.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
