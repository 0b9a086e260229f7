/*
 * Opens the invoice's note as a URI with ACTION_VIEW. If no installed activity can handle it, the
 * click does nothing.
 */
package com.lannedor.budget;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lannedor.budget.model.Invoice;

class OpenUrlClickListener implements View.OnClickListener {

    final HomeActivity activity;

    final Invoice invoice;

    OpenUrlClickListener(HomeActivity activity, Invoice invoice) {
        this.activity = activity;
        this.invoice = invoice;
    }

    @Override
    public void onClick(View v) {
        // The URI is built from the note just as it is, and only the resolvability check below
        // decides whether anything opens.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(invoice.getNote()));
        if (activity.isIntentResolvable(intent))
            activity.startActivity(intent);
    }

}
