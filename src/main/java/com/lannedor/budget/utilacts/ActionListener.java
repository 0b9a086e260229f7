/*
 * Callback contract for a choice that the user accepts or rejects.
 */
package com.lannedor.budget.utilacts;

public interface ActionListener {
	public void onAccept();
	public void onReject();
}
