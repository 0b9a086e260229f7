package com.lannedor.ui.popup;

/**
 * Told which item of a BalloonPopup was chosen: its position in the popup, and the item's id
 * (listeners set with setListener) or badge (listeners set with setOnItemClickListener).
 */
public interface DialogActionListener {
	void onDialogAction(BalloonPopup dialog, int position, int action);
}
