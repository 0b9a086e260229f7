/*
 * WaitDialogOptions implementation that holds the applications list and declares nothing else.
 */
package com.lannedor.budget.applications;

import com.lannedor.budget.utilacts.WaitDialogOptions;

class ListDialogCallback implements WaitDialogOptions {
	
	final ApplicationsList list;
	
	ListDialogCallback(ApplicationsList _list){
		list = _list;
	}
	
}
