/*
 * WaitDialogOptions given to the wait dialog shown after a list tap; it keeps its click handler
 * and declares nothing else.
 */
package com.lannedor.budget.applications;

import com.lannedor.budget.utilacts.WaitDialogOptions;

class WaitCancelCallback implements WaitDialogOptions {
	
	final AppItemClickHandler parent;
	
	WaitCancelCallback(AppItemClickHandler _parent){
		parent = _parent;
	}
	
}
