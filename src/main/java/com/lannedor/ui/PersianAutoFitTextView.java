/*
 * A TextView that reshapes its text with PersianText on every change and picks the largest text
 * size that fits its measured box. Setters that affect fit, text changes and size changes call
 * refit or autoFit. autoFit fills the bounds rectangle from the padded size and asks
 * findFittingSize for a size between minTextSize and variableTextSize. That size, less one, is
 * applied in pixels. Fitting runs a binary search over a TextFitTester, with results cached by
 * text length.
 */
package com.lannedor.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.widget.TextView;

import com.lannedor.budget.R;
import com.lannedor.persian.PersianText;
import com.lannedor.util.FontManager;

public class PersianAutoFitTextView extends TextView {

	private final RectF textBounds = new RectF();
	/**
	 * Keyed by text length alone, so two texts of the same length share one fitted size until the
	 * cache is cleared.
	 */
	private final SparseIntArray sizeCache = new SparseIntArray();
	protected Typeface typeface;
	private float minTextSize;
	private int maxLines;
	float spacingMultiplier = 1.0f;
	float spacingAdd = 0.0f;
	int availableWidth;
	TextPaint paint;
	protected TextGravity gravity;

	protected boolean needsRefit = true;
	protected boolean leftToRight = false;
	protected float sizeScale = 1f;

	private SizeTester sizer;
	private boolean enableSizeCache = true;
	/**
	 * Stays false until initSizer runs, so autoFit does nothing before the sizer exists, including
	 * calls made while the base constructor runs.
	 */
	private boolean sizerReady = false;
	/**
	 * guards against re-entering onTextChanged while the shaped text is set
	 */
	boolean inTextChange = false;
	/**
	 * Upper bound for the size search, in pixels.
	 */
	protected float variableTextSize;

	/**
	 * This constructor skips readAttributes, so the text is not re-set and the upper bound stays
	 * at 14.
	 */
	public PersianAutoFitTextView(Context context) {
		super(context);
		this.variableTextSize = 14;
		initSizer();
	}

	public PersianAutoFitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	public PersianAutoFitTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}

	public PersianAutoFitTextView(Context context, AttributeSet attrs, int defStyle, int defaultStyle) {
		super(context, attrs, defStyle, defaultStyle);
		readAttributes(context, attrs);
	}

	protected void readAttributes(Context context, AttributeSet attrs) {
		if (!this.isInEditMode()) {
			// The current text is saved and set again at the end, so it gets shaped and fitted
			// once the sizer is ready.
			String text = getText().toString();
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyControl);
			for (int i = 0; i < a.getIndexCount(); i++) {
				int index = a.getIndex(i);
				if (index == R.styleable.MyControl_fontname) {
					applyFont(context, a.getString(R.styleable.MyControl_fontname));
				} else if (index == R.styleable.MyControl_variableTextSize) {
					this.variableTextSize = a.getDimension(R.styleable.MyControl_variableTextSize, 0);
				} else if (index == R.styleable.MyControl_leftToRight) {
					if (a.hasValue(index)) {
						this.leftToRight = a.getBoolean(index, false);
					}
				} else if (index == R.styleable.MyControl_sTextViewGravity) {
					if (a.hasValue(index)) {
						// The integer attribute is an index into TextGravity.values(), so it must
						// be below the number of constants.
						gravity = TextGravity.values()[a.getInt(index, 0)];
					}
				}
			}
			initSizer();
			a.recycle();
			setPaintFlags(getPaintFlags() | Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG | Paint.DEV_KERN_TEXT_FLAG);
			setText(text);
		}
	}

	public void initSizer() {
		// The minimum is 8 sp converted to pixels for this display.
		minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics());
		if (maxLines == 0) {
			// no value was assigned during construction
			maxLines = -1;
		}
		this.sizer = new TextFitTester(this);
		sizerReady = true;
	}

	@Override
	public void setTypeface(Typeface tf) {
		if (paint == null) {
			// A private copy of the view's paint, created on first use, receives the typeface
			// before fitting.
			paint = new TextPaint(getPaint());
		}
		paint.setTypeface(tf);
		autoFit();
		super.setTypeface(tf);
	}

	@Override
	public void setMaxLines(int maxlines) {
		super.setMaxLines(maxlines);
		// Kept locally because getMaxLines is overridden to return this field.
		maxLines = maxlines;
		refit();
	}

	@Override
	public int getMaxLines() {
		return maxLines;
	}

	@Override
	public void setSingleLine() {
		super.setSingleLine();
		maxLines = 1;
		refit();
	}

	@Override
	public void setSingleLine(boolean singleLine) {
		super.setSingleLine(singleLine);
		if (singleLine) {
			maxLines = 1;
		} else {
			maxLines = -1;
		}
		refit();
	}

	@Override
	public void setLines(int lines) {
		super.setLines(lines);
		maxLines = lines;
		refit();
	}

	@Override
	public void setTextSize(int unit, float size) {
		Context c = getContext();
		Resources r;

		if (c == null)
			r = Resources.getSystem();
		else
			r = c.getResources();

		// The base text size is not set here. The value becomes the search's upper bound in pixels
		// (20 sp at a scale of 2 gives 40), and autoFit applies the fitted size.
		variableTextSize = TypedValue.applyDimension(unit, size, r.getDisplayMetrics());
		sizeCache.clear();

		autoFit();
	}

	@Override
	public void setLineSpacing(float add, float mult) {
		super.setLineSpacing(add, mult);
		// Stored only; changing spacing does not trigger a refit.
		spacingMultiplier = mult;
		spacingAdd = add;
	}

	/**
	 * Set the lower text size limit and refit the text
	 * 
	 * @param minTextSize
	 */
	public void setMinTextSize(float minTextSize) {
		this.minTextSize = minTextSize;
		refit();
	}

	private void refit() {
		autoFit();
	}

	private void autoFit() {
		if (sizerReady) {
			int minSize = (int) minTextSize;
			int heightLimit = getMeasuredHeight() - getCompoundPaddingBottom() - getCompoundPaddingTop();
			availableWidth = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
			// Before the first measure the width is 0 or less, so nothing happens; onSizeChanged
			// refits later.
			if (availableWidth > 0) {
				textBounds.right = availableWidth;
				textBounds.bottom = heightLimit;
				setFittedSize(minSize);
			}
		}
	}

	private void setFittedSize(int minSize) {
		// One is subtracted from the found size, so a search result of 24 is applied as 23 px.
		int fittedSize = this.findFittingSize(minSize, (int) this.variableTextSize, this.sizer, this.textBounds) - 1;
		super.setTextSize(TypedValue.COMPLEX_UNIT_PX, fittedSize);
	}

	public void setEnableSizeCache(boolean enabled) {
		this.enableSizeCache = enabled;
		this.sizeCache.clear();
		autoFit();
	}

	private int findFittingSize(int min, int max, SizeTester sizeTester, RectF availableSpace) {
		int bestfit = 0;
		if (!this.enableSizeCache) {
			bestfit = binarySearchSize(min, max, sizeTester, availableSpace);
		} else {
			int key = this.getText().toString().length();
			bestfit = sizeCache.get(key);
			// 0 doubles as the not-cached marker, since SparseIntArray.get returns 0 for missing
			// keys.
			if (bestfit == 0) {
				// not in the cache, use the binary search to retrieve the size
				// and store it
				bestfit = binarySearchSize(min, max, sizeTester, availableSpace);
				sizeCache.put(key, bestfit);
			}
		}
		return bestfit;
	}

	private int binarySearchSize(int min, int max, SizeTester sizeTester, RectF availableSpace) {
		int bestfit = min;
		int lo = min;
		// The search covers min to max - 1. A negative testSize moves lo above mid, a positive one
		// moves hi below mid, and zero returns mid at once; with min 16 and max 40 the first probe
		// is 27.
		int hi = max - 1;
		int mid;
		while (lo <= hi) {
			mid = (lo + hi) >>> 1;
			int midValCmp = sizeTester.testSize(mid, availableSpace);
			if (midValCmp < 0) {
				bestfit = lo;
				lo = mid + 1;
			} else if (midValCmp > 0) {
				hi = mid - 1;
				bestfit = hi;
			} else {
				return mid;
			}
		}
		// make sure to return last best
		// this is what should always be returned
		return bestfit;
	}

	public float getVariableTextSize() {
		return variableTextSize;
	}

	public void setVariableTextSize(float val) {
		// Stores only; no refit until another change triggers one.
		variableTextSize = val;
	}

	@Override
	public void setTextSize(float size) {
		// Taken as is with no unit conversion, unlike the two-argument form.
		this.variableTextSize = size;
		sizeCache.clear();
		autoFit();
		needsRefit = true;
	}

	@Override
	protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
		super.onTextChanged(text, start, before, after);
		if (!inTextChange) {
			// The flag blocks the nested onTextChanged that setText raises, so shaping runs once
			// per outside change.
			inTextChange = true;
			setText(PersianText.instance.shape(text.toString()));
			inTextChange = false;
			refit();
		}
		needsRefit = true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Cleared first because cached sizes belong to the old dimensions.
		sizeCache.clear();
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw || h != oldh)
			refit();
	}

	public void setLeftToRight(boolean leftToRight) {
		this.leftToRight = leftToRight;
		// Only asks for a redraw; no refit is done.
		postInvalidate();
	}

	public void applyFont(Context context, String name) {
		typeface = FontManager.getInstance().getTypeface(name);
		if (typeface != null) {
			setTypeface(typeface);
		}
	}

}
