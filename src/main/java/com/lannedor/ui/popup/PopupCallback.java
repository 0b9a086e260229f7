package com.lannedor.ui.popup;

import android.widget.PopupWindow;

/**
 * Lets the owner adjust the PopupWindow of a BalloonPopup before it is shown.
 */
public interface PopupCallback {
	void configure(PopupWindow popupWindow);
}
