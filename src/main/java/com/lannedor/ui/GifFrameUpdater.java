/*
 * Shows the frame the player thread last stored in the view, but skips it when that frame is null
 * or recycled.
 */
package com.lannedor.ui;

class GifFrameUpdater implements Runnable {
	final GifView view;

	GifFrameUpdater(GifView view) {
		this.view = view;
	}

	@Override
	public void run() {
		if (view.currentFrame != null && !view.currentFrame.isRecycled()) {
			view.setImageBitmap(view.currentFrame);
		}

	}

}
