/*
 * Entry screen for the shake-to-charge feature. It shows either the activate button or the edit
 * and deactivate buttons, depending on whether an owner id is saved, and reports a cancelled
 * result when the user goes back.
 */
package com.lannedor.budget.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.R;

public class ShakeAChargeStep0 extends BudgetBaseActivity {

    // region Override Functions

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState, new Boolean[]{true, true, true}, getResources().getString(R.string.more_abilities));
        openedClassId = 47;
        setContentView(R.layout.shake_charge_step0);

        bindActivationState();
    }

    @Override
    protected boolean showAds() {
        return false;
    }

    // endregion

    // region Built in button listeners

    void bindActivationState() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        // -1 is the default when no owner id is stored, which counts as not activated, so only the
        // activate button is wired.
        int shake_DefOwnerId = prefs.getInt("shake_defOwnerId", -1);
        if (shake_DefOwnerId != -1) {
            // This variable holds the edit button. The activate button is looked up separately
            // below and hidden.
            View shakeChargeActivateBtn = findViewById(R.id.shakeChargeEditBtn);
            View shakeChargeDeactiveBtn = findViewById(R.id.shakeChargeDeactiveBtn);
            TextView shakeChargeContent = (TextView) findViewById(R.id.shakeChargeContent);
            shakeChargeContent.setText(R.string.explain_shake_a_charge_youare_activated);

            shakeChargeDeactiveBtn.setVisibility(View.VISIBLE);
            shakeChargeActivateBtn.setVisibility(View.VISIBLE);
            findViewById(R.id.shakeChargeActivateBtn).setVisibility(
                    View.GONE);

            shakeChargeActivateBtn
                    .setOnClickListener(new ShakeChargeEditListener(this));
            // The deactivate listener receives the same preferences instance read above.
            shakeChargeDeactiveBtn.setOnClickListener(new ShakeDeactivateListener(
                    this, prefs));
        } else {
            findViewById(R.id.shakeChargeActivateBtn).setOnClickListener(
                    new ShakeActivateListener(this));
        }
    }

    @Override
    public void onBackPressed() {

        sendToAnalyticsEvent("ShakeCharge", "L0_back", "0",
                0L);
        // The result must be set before super.onBackPressed finishes the activity, so the caller
        // receives RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();


    }

    // endregion

}
