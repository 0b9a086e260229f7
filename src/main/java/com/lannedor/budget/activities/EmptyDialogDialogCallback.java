/*
 * Holds the activity for use as WaitDialogOptions and adds no methods of its own.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.utilacts.WaitDialogOptions;

class EmptyDialogDialogCallback implements WaitDialogOptions {
	
	final EmptyDialogActivity activity;

	EmptyDialogDialogCallback(EmptyDialogActivity act) {
		this.activity = act;
	}
}
