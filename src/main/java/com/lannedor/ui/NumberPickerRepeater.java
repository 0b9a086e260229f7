package com.lannedor.ui;

/**
 * Changes the value by step and reposts itself after repeatDelay. It stops once neither
 * incrementing nor decrementing is set.
 */
class NumberPickerRepeater implements Runnable {
	final NumberPicker picker;

	NumberPickerRepeater(NumberPicker param) {
		picker = param;
	}

	@Override
	public void run() {
		if (picker.incrementing) {
			picker.setValue(picker.value+(picker.step));
			picker.handler.postDelayed(this, picker.repeatDelay);
		} else if (picker.decrementing) {
			picker.setValue(picker.value-(picker.step));
			picker.handler.postDelayed(this, picker.repeatDelay);
		}
	}

}
