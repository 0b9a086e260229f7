/*
 * Callback that NotifyingLayout invokes after each layout pass of its children.
 */
package com.lannedor.persian;

public interface LayoutListener {
	public void onLayoutComplete();
}
