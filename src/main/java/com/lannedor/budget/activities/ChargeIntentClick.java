/*
 * Click adapter that forwards a tap to ChargeItemClick.launchIntent, together with the intent it
 * was built for. Because the constructor is private, forIntent is the only way to create one.
 */
package com.lannedor.budget.activities;

import android.content.Intent;
import android.view.View;

final class ChargeIntentClick implements View.OnClickListener
{
    private final ChargeItemClick charges;
    private final Intent intent;

    private ChargeIntentClick(final ChargeItemClick charges, final Intent intent)
    {
        this.charges = charges;
        this.intent = intent;
    }

    public static View.OnClickListener forIntent(final ChargeItemClick charges, final Intent intent)
    {
        return new ChargeIntentClick(charges, intent);
    }

    @Override
    public void onClick(View view)
    {
        charges.launchIntent(intent, view);
    }
}
