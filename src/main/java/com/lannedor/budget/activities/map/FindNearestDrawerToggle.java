/*
 * Extends the support-library drawer toggle so that opening the drawer first dismisses the soft
 * keyboard of the activity's focused view and then runs the base behaviour. Closing the drawer
 * keeps the base behaviour unchanged.
 */
package com.lannedor.budget.activities.map;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class FindNearestDrawerToggle extends android.support.v7.app.ActionBarDrawerToggle {
    final FindNearestAgentV1GPRSAct activity;

    /**
     * Two references come in: the first is kept for focus and system-service lookups, and the
     * second goes only to the superclass.
     */
    FindNearestDrawerToggle(FindNearestAgentV1GPRSAct findNearestAgentV1GPRSAct, Activity activity, DrawerLayout drawerLayout, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.activity = findNearestAgentV1GPRSAct;
    }

    @Override // android.support.v7.app.ActionBarDrawerToggle
    public void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
    }

    // Hides the soft keyboard when the drawer opens
    @Override // android.support.v7.app.ActionBarDrawerToggle
    public void onDrawerOpened(View view) {
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
        InputMethodManager inputMethodManager = (InputMethodManager) this.activity.getSystemService("input_method");
        // With no focused view there is no window token to hide the keyboard from, so that step is
        // skipped.
        if (this.activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), 0);
        }
        super.onDrawerOpened(view);
    }
}
