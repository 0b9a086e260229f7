/*
 * Forwards checkbox state changes on the transfer screen to updateIdentityVisibility.
 */
package com.lannedor.budget.activities;

import android.widget.CompoundButton;

final class TransferStep0CheckedListener implements CompoundButton.OnCheckedChangeListener {

    private final TransferMoneyStep0ActChanged screen;

    private TransferStep0CheckedListener(TransferMoneyStep0ActChanged screen) {
        this.screen = screen;
    }

    public static CompoundButton.OnCheckedChangeListener create(TransferMoneyStep0ActChanged screen) {
        return new TransferStep0CheckedListener(screen);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The button and its new checked state are passed through unchanged, so the screen decides
        // what to show or hide.
        screen.updateIdentityVisibility(compoundButton, b);
    }
}
