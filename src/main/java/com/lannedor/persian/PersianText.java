package com.lannedor.persian;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;

/**
 * Shapes Persian text on devices whose own text drawing does not.<br><br>
 *
 * From Android 3.0 on, text is left to the platform. Below it, the way the device draws Persian text is
 * analyzed once with sample texts, the results are stored, and strings are shaped and reordered accordingly.
 */
public class PersianText {
	/** Whether strings are shaped by this class. */
	boolean enabled = false;

	public static PersianText instance = new PersianText();

	Context context;
	boolean initialized = false;
	boolean reverseRuns = false;
	boolean reorderNumbers = false;
	boolean reorderWords = false;
	boolean rightToLeft = true;

	/**
	 * Sets up shaping for the device. Returns false when the given Activity's content has been replaced
	 * to analyze how the device draws Persian text; the Activity is restarted once the analysis is done.
	 */
	public boolean initialize(Context context, Typeface font, boolean rightToLeft) {
		// Runs once. While the analysis is pending, initialized stays false, so the call from the
		// restarted Activity reads the stored results.
		if (!initialized) {
			// The singleton keeps the application context rather than the Activity.
			this.context = context.getApplicationContext();
			this.rightToLeft = rightToLeft;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				enabled = false;
				ArabicShaper.initialize(true);
			} else {
				PersianPrefs.instance.init(this.context);
				if (PersianPrefs.instance.isPersianChecked()) {
					// Correct order and connection mean no shaping is needed. Presentation forms
					// drawn in order need shaping only; otherwise runs are reversed as well.
					if (PersianPrefs.instance.isNormalOrdered() && PersianPrefs.instance.isNormalConnected()) {
						enabled = false;
					} else if (PersianPrefs.instance.isReshapeOrdered()) {
						enabled = true;
					} else {
						enabled = true;
						reverseRuns = true;
					}
					// Read in every case, but used only when enabled is set.
					reorderNumbers = !PersianPrefs.instance.isNumberOrdered();
					reorderWords = !PersianPrefs.instance.isWordOrdered();

					ArabicShaper.initialize(false);
					initialized = true;
				} else {
					// analyze fonts
					if (context instanceof Activity) {
						FontChecker fc = new FontChecker();
						fc.start((Activity) context, font);
						// The caller should stop setting up this Activity, since its content has
						// been replaced.
						return false;
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * Shapes and reorders the string as found necessary for the device, or returns it unchanged.
	 */
	public String shape(String source) {
		if (enabled) {
			return ArabicShaper.shape(source, reverseRuns, reorderNumbers, reorderWords);
		} else {
			return source;
		}
	}

	/**
	 * Always reverses runs and ignores the stored digit and word results.
	 */
	public String shapeConnected(String source) {
		if (enabled) {
			return ArabicShaper.shape(source, true, false, false);
		} else {
			return source;
		}
	}
}
