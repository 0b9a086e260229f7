/*
 * Plays decoded frames on a worker thread. Each frame is stored in the view's shared currentFrame
 * field and shown by posting the updater to the handler, then held on screen for its delay. The
 * view's playing flag is checked after every frame so playback can stop early.
 */
package com.lannedor.ui;

import android.os.Handler;

import com.lannedor.util.GifFrameSource;

class GifPlayer implements Runnable {
	
	final GifView view;
	final GifFrameSource decoder;
	final Handler handler;
	final Runnable frameUpdater;

	GifPlayer(GifView viewArg, GifFrameSource decoderArg, Handler handlerArg, Runnable updaterArg) {
		view = viewArg;
		decoder = decoderArg;
		handler = handlerArg;
		frameUpdater = updaterArg;
	}

	@Override
	public void run() {
		int n = decoder.getFrameCount();
		int ntimes = decoder.getLoopCount();
		int repetitionCounter = 0;
		do {
			for (int i = 0; i < n; i++) {

				view.currentFrame = decoder.getFrame(i);
				int t = decoder.getDelay(i);
				handler.post(frameUpdater);

				try {
					Thread.sleep(t);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				if (!view.playing) {
					return;
				}

			}
			// With a loop count of 0 the counter never grows, so 0 <= 0 keeps looping while
			// playing. With a count of 2, passes run until the counter reaches 3, which gives
			// three passes in all.
			if (ntimes != 0) {
				repetitionCounter++;
			}
		} while (view.playing && repetitionCounter <= ntimes);
	}

}
