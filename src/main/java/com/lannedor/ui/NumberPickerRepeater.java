/*
 * Repeats a step change every picker.speed ms by reposting itself while the picker's incrementing
 * or decrementing flag is set; clearing both flags ends the chain.
 */
package com.lannedor.ui;

class NumberPickerRepeater implements Runnable {
	final NumberPicker picker;

	NumberPickerRepeater(NumberPicker param) {
		picker = param;
	}

	@Override
	public void run() {
		if (picker.incrementing) {
			picker.changeValue(picker.currentValue+(picker.step));
			picker.handler.postDelayed(this, picker.speed);
		} else if (picker.decrementing) {
			picker.changeValue(picker.currentValue-(picker.step));
			picker.handler.postDelayed(this, picker.speed);
		}
	}

}
