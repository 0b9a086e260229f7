/*
 * Plays an animated GIF in this ImageView: start decodes the stream into a GifFrameSource, sets
 * playing, and hands the view, frames, a Handler and a GifFrameUpdater to a GifPlayer on a new
 * thread.
 */
package com.lannedor.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lannedor.util.GifFrameSource;

import java.io.InputStream;

public class GifView extends ImageView {

	public GifView(Context context) {
		super(context);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GifView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	boolean playing = false;
	Bitmap currentFrame;

	public void stop() {
		playing = false;
	}

	public void start(InputStream gif) {
		// The no-argument Handler binds to the calling thread's Looper, so start must run on a
		// thread that has one, usually the UI thread.
		Handler hander = new Handler();
		GifFrameUpdater r = new GifFrameUpdater(this);
		GifFrameSource g = new GifFrameSource();
		g.read(gif);
		playing = true;
		Thread th = new Thread( new GifPlayer(this, g, hander, r));
		th.start();
	}

}
