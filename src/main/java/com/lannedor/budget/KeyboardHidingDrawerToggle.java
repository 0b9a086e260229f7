/*
 * Drawer toggle for the activity's navigation drawer. It needs two activity arguments: the generic
 * Activity goes to ActionBarDrawerToggle, and the BudgetBaseActivity is used to reach the input
 * method service and the focused view. Closing only delegates to the superclass.
 */
package com.lannedor.budget;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Drawer toggle that hides the soft keyboard in onDrawerOpened(View) before delegating to the superclass.
 */
class KeyboardHidingDrawerToggle extends ActionBarDrawerToggle {

	final BudgetBaseActivity activity;
	
	KeyboardHidingDrawerToggle(BudgetBaseActivity budgetActivity, Activity activity, DrawerLayout drawerLayout,
			int openDrawerContentDescRes, int closeDrawerContentDescRes) {
		super(activity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);
		this.activity = budgetActivity;
	}

    @Override
    public void onDrawerClosed(View drawerView){
            super.onDrawerClosed(drawerView);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
    	InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // getCurrentFocus() can be null when no view has focus, and there is then no window token
        // to hide the keyboard from.
        if(activity.getCurrentFocus() != null){
        	imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
        super.onDrawerOpened(drawerView);
    }
}
