/*
 * An image button for a NumberPicker that ends long-press repeating. A touch or trackball UP or
 * CANCEL, or release of Enter or the D-pad center key, calls stopIncrement or stopDecrement on the
 * linked picker. Which one is called depends on whether the button's id is increment or decrement.
 */
package com.lannedor.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageButton;
import com.lannedor.budget.R;

public class NumberPickerButton extends ImageButton {

	private NumberPicker picker = null;

	public NumberPickerButton(Context context) {
		super(context);
	}

	public NumberPickerButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NumberPickerButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setNumberPicker(NumberPicker picker) {
		this.picker = picker;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		handleTouch(event);
		// The event still goes to ImageButton, so click and long-click detection keep working.
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		handleTouch(event);
		return super.onTrackballEvent(event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		/*
		 * If "enter" is released then stop any repeating that may have
		 * started.
		 */
		if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER)) {
			handleRelease();
		}
		return super.onKeyUp(keyCode, event);
	}

	private void handleTouch(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
			handleRelease();
		}
	}

	private void handleRelease() {
		if (R.id.increment == getId()) {
			// The picker is set only through setNumberPicker; until then a release does nothing.
			if (this.picker != null) {
				this.picker.stopIncrement();
			}
		} else if (R.id.decrement == getId()) {
			if (this.picker != null) {
				this.picker.stopDecrement();
			}
		}
	}

}
