/*
 * A TextView that reshapes its text for Persian script on every change and, when scrollable, draws
 * that text itself at a horizontal offset. Each draw after a change measures the text once. If the
 * text is wider than the view, a ScrollTask starts and moves the offset back and forth on a
 * background thread. The view and the task share scrollX, minScroll, leftToRight, speed and the
 * scrollStarted and scrollStopped flags. Touches on overflowing text drag the offset by hand, and
 * a short tap is forwarded to ancestor views as a click.
 */
package com.lannedor.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import com.lannedor.budget.R;
import com.lannedor.persian.PersianText;
import com.lannedor.util.DisplayUtils;
import com.lannedor.util.FontManager;

/**
 * Class for showing Persian texts. You can write text normally and it is shaped automatically.
 * @see android.widget.TextView
 */
public class PersianScrollableTextView extends TextView {

	/**
	 * X position at which the text is drawn; while the text overflows, touch and auto-scroll keep
	 * it between minScroll and the left padding.
	 */
	protected int scrollX;
	/**
	 * Measured width minus the text width and right padding; a negative value means the text
	 * overflows.
	 */
	protected int minScroll;
	protected boolean scrollable = false;
	/**
	 * Set by text and size changes so the next draw remeasures the baseline and the scroll range.
	 */
	protected boolean needsMeasure = true;
	protected float baseY = 0;
	protected boolean leftToRight = false;

	protected Paint rectPaint = null;
	protected Rect rect = null;

	protected boolean overflowing = false;

	protected float touchX;
	protected long downTime = 0;

	/*
	 * Used when a touch event is passed to parent views after scrolling.
	 */
	protected boolean touchEnabled = true;

	/*
	 * Set while the auto-scroll task is running.
	 */
	protected boolean scrollStarted = false;
	/**
	 * Set to end the auto-scroll loops; a touch down sets it, and a release or cancel clears it.
	 */
	protected boolean scrollStopped = false;

	/*
	 * Scroll speed; bigger than 1 means faster than normal and smaller than 1
	 * means slower.
	 */
	protected float speed = 1;

	protected TextGravity gravity;

	protected Typeface typeface;

	protected float variableTextSize;

	public PersianScrollableTextView(Context context) {
		super(context);
	}

	public PersianScrollableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	public PersianScrollableTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}

	protected void initAttributes(Context context, AttributeSet attrs) {
		if (!isInEditMode()) {
			// The text is captured before the attributes are applied and set again at the end, so
			// onTextChanged reshapes it with the final scrollable setting.
			String string = getText().toString();
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyControl);
			for (int i = 0; i < typedArray.getIndexCount(); i++) {
				int attr = typedArray.getIndex(i);
				if (attr == R.styleable.MyControl_fontname) {
					loadFont(context, typedArray.getString(R.styleable.MyControl_fontname));
				} else if (attr == R.styleable.MyControl_variableTextSize) {
					variableTextSize = typedArray.getDimension(R.styleable.MyControl_variableTextSize, 0);
				} else if (attr == R.styleable.MyControl_leftToRight) {
					if (typedArray.hasValue(attr)) {
						leftToRight = typedArray.getBoolean(attr, false);
					}
				} else if (attr == R.styleable.MyControl_sTextViewGravity) {
					if (typedArray.hasValue(attr)) {
						// The attribute's int is used as an index into TextGravity's constants.
						gravity = TextGravity.values()[typedArray.getInt(attr, 0)];
					}
				} else if (attr == R.styleable.MyControl_scrollable) {
					scrollable = typedArray.getBoolean(attr, false);
				}
			}
			typedArray.recycle();
			int flags = getPaintFlags();
			flags = flags | Paint.SUBPIXEL_TEXT_FLAG;
			flags = flags | Paint.ANTI_ALIAS_FLAG;
			flags = flags | Paint.DEV_KERN_TEXT_FLAG;

			setPaintFlags(flags);
			setText(string);
		}
	}

	public float getVariableTextSize() {
		return variableTextSize;
	}

	public void setVariableTextSize(float variableTextSize) {
		this.variableTextSize = variableTextSize;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Text that does not overflow, or a touch that this view is forwarding, falls back to
		// normal TextView handling.
		if (!overflowing || !touchEnabled)
			return super.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scrollStopped = true;
			touchX = event.getX();
			downTime = SystemClock.uptimeMillis();
			return true;
		case MotionEvent.ACTION_MOVE:
			float x = event.getX();
			// dx is truncated to whole pixels and touchX advances by the same amount, so
			// fractional movement carries into the next event instead of being lost.
			int dx = (int) (x - touchX);
			touchX += dx;
			scrollX += dx;
			// Example: with left padding 8 and minScroll -120, scrollX -118 plus a 5 px drag left
			// gives -123, which is clamped to -120.
			if (scrollX > getPaddingLeft()) {
				scrollX = getPaddingLeft();
			} else if (scrollX < minScroll) {
				scrollX = minScroll;
			}
			postInvalidate();
			return true;
		case MotionEvent.ACTION_UP:
			// A short tap is passed on to the parent views as a click
			if (SystemClock.uptimeMillis() - downTime <= 300) {
				if (getParent() != null && getParent() instanceof View) {
					// Turned off during forwarding so that any dispatched event reaching this view
					// takes the default path instead of this branch.
					touchEnabled = false;
					ViewParent parent = getParent();
					int loc[] = new int[2];
					while (parent != null && parent instanceof View) {
						View view = (View) parent;
						view.getLocationOnScreen(loc);
						loc[0] = (int) (event.getRawX() - loc[0]);
						loc[1] = (int) (event.getRawY() - loc[1]);
						// Each ancestor gets a synthetic down at its local coordinates and then
						// the original up; forwarding stops at the first ancestor that handles
						// either one.
						boolean handled = view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
								SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, loc[0], loc[1],
								event.getMetaState()));
						handled |= view.dispatchTouchEvent(event);
						if (handled) {
							break;
						}
						parent = parent.getParent();
					}
					touchEnabled = true;
				}
			}
			scrollStopped = false;
			startScroll();
			return true;
		case MotionEvent.ACTION_CANCEL:
			scrollStopped = false;
			startScroll();
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!scrollable) {
			super.onDraw(canvas);
		} else {
			if (needsMeasure) {
				needsMeasure = false;
				String text = this.getText().toString();
				Rect bounds = new Rect();
				getPaint().getTextBounds(text, 0, text.length(), bounds);
				// Centers the text bounds vertically. With height 40 and bounds from top -15 to
				// bottom 5 (20 high), the baseline is 40 - 10 - 5 = 25.
				baseY = getMeasuredHeight() - ((getMeasuredHeight() - bounds.height()) / 2) - Math.abs(bounds.bottom);
				// Width 200, text 300 wide and right padding 10 give -110, which is an overflow.
				minScroll = getMeasuredWidth() - (bounds.right - bounds.left + this.getPaddingRight());
				if (minScroll < 0) {
					overflowing = true;
					// Overflowing text starts at its left edge when read left to right, and at its
					// far end otherwise.
					scrollX = (leftToRight ? getPaddingLeft() : minScroll);
					startScroll();
				} else {
					overflowing = false;
					// Either TextView gravity or the custom gravity attribute picks the side. With
					// width 200, text 100 and padding 10, minScroll is 90: right alignment uses
					// 90, left uses the padding, and center uses 45.
					if ((getGravity() & Gravity.RIGHT) == Gravity.RIGHT || gravity == TextGravity.right)
						scrollX = minScroll;
					else if ((getGravity() & Gravity.LEFT) == Gravity.LEFT || gravity == TextGravity.left)
						scrollX = getPaddingLeft();
					else
						scrollX = minScroll / 2;
				}
			}
			// drawText bypasses TextView's own coloring, so the current text color is copied onto
			// the paint on each draw.
			getPaint().setColor(getCurrentTextColor());
			canvas.drawText(this.getText().toString(), scrollX, baseY, getPaint());
			if (rectPaint != null) {
				if (rect == null) {
					rect = new Rect();
				}
				rect.top = 0;
				rect.left = 0;
				rect.right = getMeasuredWidth() - 1;
				rect.bottom = getMeasuredHeight() - 1;
				canvas.drawRect(rect, rectPaint);
			}
		}
	}

	@SuppressLint("NewApi")
	protected void startScroll() {
		// Does nothing while a running task has marked scrolling as started.
		if (!scrollStarted) {
			// The task divides its step delays by speed, so a speed of 2 turns each 32 ms forward
			// step into 16 ms.
			speed = DisplayUtils.dpToPx(getContext(), 1);
			ScrollTask cmd = new ScrollTask(PersianScrollableTextView.this);
			// From Honeycomb on, the thread pool executor lets this task run alongside other
			// AsyncTasks instead of queueing behind them on the default serial executor.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				cmd.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				cmd.execute();
			}
		}
	}

	@Override
	public void setTextSize(float size) {
		super.setTextSize(size);
		needsMeasure = true;
	}

	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		needsMeasure = true;
	}

	boolean updatingText = false;

	@Override
	protected void onTextChanged(final CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// setText re-enters onTextChanged, and this flag stops the shaped text from being shaped
		// again in a loop.
		if (!updatingText) {
			updatingText = true;
			// Scrollable text uses the connected shaping variant, and other text uses the plain
			// one.
			setText(scrollable ? PersianText.instance.shapeConnected(text.toString()) : PersianText.instance.shape(text.toString()));
			updatingText = false;
		}
		needsMeasure = true;
	}

	public void setLeftToRight(boolean value) {
		leftToRight = value;
		this.postInvalidate();
	}

	public void setScrollable(boolean value) {
		scrollable = value;
		this.postInvalidate();
	}

	public void loadFont(Context context, String fontName) {
		typeface = FontManager.getInstance().getTypeface(fontName);
		if (typeface != null) {
			setTypeface(typeface);
		}
	}
}
