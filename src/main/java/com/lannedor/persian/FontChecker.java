package com.lannedor.persian;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Environment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

// below Android 3.0 the way Persian text is drawn varies by device; this draws sample
// texts, inspects the drawn pixels and stores what it finds
class FontChecker {
	Activity activity;
	Typeface typeface;
	
	NotifyingLayout layout;
	TextView firstSample;
	TextView secondSample;
	TextView thirdSample;
	TextView fourthSample;
	
	/**
	 * Layout passes repeat, and this flag keeps the analysis to a single run.
	 */
	boolean started = false;
	LayoutListener callback = new FontCheckCallback(this);
	
	/**
	 * The Activity's content is replaced at once, and the analysis waits for the first layout
	 * because the samples have no measured size before it.
	 */
	public void start(Activity activity, Typeface typeface) {
		this.activity = activity;
		this.typeface = typeface;
		// the samples are analyzed once they have been laid out
		buildLayout();
		layout.setListener(callback);
	}
	
	void buildLayout() {
		RelativeLayout root = new RelativeLayout(activity);
		root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		layout = new NotifyingLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		ViewGroup.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		layout.setLayoutParams(lp);
		
		// sample texts whose drawing is analyzed
			firstSample = createSampleView("ما");
			layout.addView(firstSample);
	
			secondSample = createSampleView("\uFEE3\uFE8E");
			layout.addView(secondSample);
	
			thirdSample = createSampleView("\u0645\u06F1");
			layout.addView(thirdSample);
	
			fourthSample = createSampleView("\u06F1\u06F0");
			layout.addView(fourthSample);
			
		// The cover is added after the samples, so RelativeLayout draws it on top. captureBitmap
		// draws each sample directly, so the cover never shows in the captured pixels.
		root.addView(layout);
		
		// covers the samples while they are analyzed
		TextView tv = new TextView(activity);
		tv.setText("Please Wait...");
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
		tv.setTextColor(Color.BLACK);
		tv.setBackgroundColor(Color.WHITE);
		lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		layout.setLayoutParams(lp);
		tv.setLayoutParams(lp);
		root.addView(tv);
		
		activity.setContentView(root);
	}
	
	TextView createSampleView(String text) {
		TextView tv = new TextView(activity);
		// A null typeface leaves the platform's default font, which is then the one analyzed.
		if (typeface!=null) {
			tv.setTypeface(typeface);
		}
		// The pixel tests depend on black text on white: any pixel whose blue channel is below
		// 0xff counts as drawn.
		tv.setBackgroundColor(Color.WHITE);
		tv.setTextColor(Color.BLACK);
		tv.setText(text);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tv.setLayoutParams(lp);
		return tv;
	}
	
	Bitmap captureBitmap(TextView tv) {
		// Needs a finished layout: a zero measured size makes createBitmap throw, and
		// analyzeSamples then stores the defaults.
		Bitmap b = Bitmap.createBitmap(tv.getMeasuredWidth(), tv.getMeasuredHeight(), Bitmap.Config.ARGB_4444);
		Canvas c = new Canvas(b);
		tv.draw(c);
		return b;
	}
	
	void saveBitmap(Bitmap b, File f) {
		// Failures are only printed, so a copy that cannot be saved never stops the analysis.
		try {
			if (f.getParentFile()!=null) {
				f.getParentFile().mkdirs();
			}
			FileOutputStream fos = new FileOutputStream(f);
			// The files are only copies; the analysis reads the pixels kept in memory.
			b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	void analyzeSamples() {
		// five flags are determined:
		// - is Persian text drawn in the right order?
		// - are Persian letters drawn connected?
		// - are presentation forms drawn in the right order?
		// - is a letter followed by a digit drawn in the right order?
		// - are digits drawn in the right order?
		boolean normalOrder = true;
		boolean normalConnection = true;
		boolean reshapeOrder = true;
		boolean wordOrder = true;
		boolean numberOrder = true;
		// Persian order and connection
		try {
			Bitmap b = captureBitmap(firstSample);
			saveBitmap(b, new File(Environment.getExternalStorageDirectory(), "/Android/data/com.example.app/cache/MA1.jpg"));
			int width = b.getWidth();
			int height = b.getHeight();
			int[] colors = new int[width * height];
			b.getPixels(colors, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
			// The pixels are already in colors, so the bitmap can be freed before scanning.
			b.recycle();
			b = null;
			// find the first non-white pixel, scanning row by row
			for (int y=0; y<height; y++) {
				boolean blank = true;
				for (int x=0; x<width; x++) {
					if ((colors[y*width + x] & 0x000000ff)!=0xff) {
						// the first drawn pixel lies right of the center
						if (x>width/2) {
							normalOrder = false;
						}
						blank = false;
						break;
					}
				}
				// this means we found some color in this scanline
				if (!blank) {
					break;
				}
			}
			// the letters are connected unless a column between 20% and 80% of the width is blank
			normalConnection = true;
			// The bounds are inclusive. With width 100, columns 20 to 80 are tested, and one fully
			// white column counts as a gap between glyphs.
			for (int x=(int) (0.2f*width); x<=(int) (0.8f*width); x++) {
				boolean blank = true;
				for (int y=0; y<height; y++) {
					if ((colors[y*width + x] & 0x000000ff)!=0xff) {
						blank = false;
						break;
					}
				}
				if (blank) {
					normalConnection = false;
					break;
				}
			}
			// order of presentation forms
			b = captureBitmap(secondSample);
			saveBitmap(b, new File(Environment.getExternalStorageDirectory(), "/Android/data/com.example.app/cache/ma2.jpg"));
			width = b.getWidth();
			height = b.getHeight();
			colors = new int[width * height];
			b.getPixels(colors, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
			b.recycle();
			b = null;
			// find the first non-white pixel, scanning row by row
			reshapeOrder = true;
			for (int y=0; y<height; y++) {
				boolean blank = true;
				for (int x=0; x<width; x++) {
					if ((colors[y*width + x] & 0x000000ff)!=0xff) {
						// the first drawn pixel lies right of the center
						if (x>width/2) {
							reshapeOrder = false;
						}
						blank = false;
						break;
					}
				}
				// this means we found some color in this scanline
				if (!blank) {
					break;
				}
			}
			// and now the order of a letter followed by a digit
			b = captureBitmap(thirdSample);
			saveBitmap(b, new File(Environment.getExternalStorageDirectory(), "/Android/data/com.example.app/cache/M1.jpg"));
			width = b.getWidth();
			height = b.getHeight();
			colors = new int[width * height];
			b.getPixels(colors, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
			b.recycle();
			b = null;
			// find the first non-white pixel, scanning row by row
			wordOrder = true;
			for (int y=0; y<height; y++) {
				boolean blank = true;
				for (int x=0; x<width; x++) {
					if ((colors[y*width + x] & 0x000000ff)!=0xff) {
						// the first drawn pixel lies right of the center
						if (x > width/2) {
							wordOrder = false;
						}
						blank = false;
						break;
					}
				}
				// this means we found some color in this scanline
				if (!blank) {
					break;
				}
			}
			// and now the digit order
			b = captureBitmap(fourthSample);
			saveBitmap(b, new File(Environment.getExternalStorageDirectory(), "/Android/data/com.example.app/cache/10.jpg"));
			width = b.getWidth();
			height = b.getHeight();
			colors = new int[width * height];
			b.getPixels(colors, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
			b.recycle();
			b = null;
			// find the first non-white pixel, scanning row by row
			numberOrder = true;
			for (int y=0; y<height; y++) {
				boolean blank = true;
				for (int x=0; x<width; x++) {
					if ((colors[y*width + x] & 0x000000ff)!=0xff) {
						// the first drawn pixel lies right of the center
						if (x > width/2) {
							numberOrder = false;
						}
						blank = false;
						break;
					}
				}
				// this means we found some color in this scanline
				if (!blank) {
					break;
				}
			}
				
		} catch (Exception e) {
			// make sure initialization runs, even if font analysis fails to properly complete
			e.printStackTrace();
		} finally {
			// finally, set the stored results
			PersianPrefs.instance.setPersianChecked(true);
			// Everything is stored even after an exception, and flags that were never reached stay
			// true. PersianChecked is set, so the analysis never runs again.
			PersianPrefs.instance.setNormalOrdered(normalOrder);
			PersianPrefs.instance.setNormalConnected(normalConnection);
			PersianPrefs.instance.setReshapeOrdered(reshapeOrder);
			PersianPrefs.instance.setWordOrdered(wordOrder);
			PersianPrefs.instance.setNumberOrdered(numberOrder);
			// relaunch the Activity
			restartActivity();
		}
	}
	
	void restartActivity() {
		// recreate exists from API 11 on. Older versions finish and restart with the same Intent,
		// without transitions, and the new instance then reads the stored results.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			activity.recreate();
		} else {
		    Intent intent = activity.getIntent();
		    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		    activity.overridePendingTransition(0, 0);
		    activity.finish();
		    activity.overridePendingTransition(0, 0);
		    activity.startActivity(intent);
		}
	}
}
