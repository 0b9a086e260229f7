package com.lannedor.ui;

/**
 * Interface to listen for changes of the current value.
 * 
 */
public abstract interface OnValueChangeListener {

	/**
	 * Called upon a change of the current value.
	 * 
	 * @param picker
	 *            The NumberPicker associated with this listener.
	 * @param oldVal
	 *            The previous value.
	 * @param newVal
	 *            The new value.
	 */
	public void onValueChange(NumberPicker picker, int oldVal, int newVal);
}
