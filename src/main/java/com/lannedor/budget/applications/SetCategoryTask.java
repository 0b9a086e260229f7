/*
 * Runnable that removes stored applications through deleteApplicationByName, using the category
 * string it was built with.
 */
package com.lannedor.budget.applications;

import com.lannedor.budget.manager.ApplicationManager;

class SetCategoryTask implements Runnable {
	
	final ApplicationsList list;
	final String category;
	
	SetCategoryTask(ApplicationsList _list,String _category){
		list = _list;
		category = _category;
	}

	@Override
	public void run() {
		ApplicationManager.getInstance().deleteApplicationByName(category);
	}
}
