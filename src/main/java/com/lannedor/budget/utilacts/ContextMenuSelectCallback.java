/*
 * Receives the chosen menu item id and the tag that was passed to show.
 */
package com.lannedor.budget.utilacts;

public interface ContextMenuSelectCallback {
	public void onResult(int id, Object tag);
}
