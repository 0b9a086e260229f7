/*
 * Callback with one no-argument method that signals something has finished.
 */
package com.lannedor.ui;

public interface OnFinishedListener {

	public abstract void onFinished();

}
