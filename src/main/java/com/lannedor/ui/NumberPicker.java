/*
 * A vertical spinner for integers from minValue to maxValue. The increment and decrement buttons
 * step the value and wrap at the ends. Text typed in the middle field is parsed on click or when
 * the field loses focus. A long press posts a repeater Runnable on the handler until the buttons
 * report release through stopIncrement or stopDecrement. Values show through an optional formatter
 * or, once month names are installed, as displayValues entries indexed from minValue. Each
 * accepted change records previousValue, tells the listener, then redraws the text.
 */
package com.lannedor.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannedor.budget.R;
import com.lannedor.persian.PersianText;
import com.lannedor.util.FontManager;

public class NumberPicker extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener,
		View.OnLongClickListener {

	public static final NumberFormatter SPEED_FORMATTER_A = new TwoDigitFormatter();
	public static final NumberFormatter SPEED_FORMATTER_B = new IntegerFormatter();
	public static final NumberFormatter SPEED_FORMATTER_C = new OneDecimalFormatter();
	public static final NumberFormatter SPEED_FORMATTER_D = new TwoDecimalFormatter();
	static final char[] DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '.' };

	private final Runnable repeatRunnable = new NumberPickerRepeater(this);

	protected int currentValue;
	protected int previousValue;
	private NumberPickerButton incrementButton;
	private NumberPickerButton decrementButton;
	private final TextView inputText;
	private NumberFormatter formatter;
	/**
	 * Created in the constructor, so it is tied to the Looper of the thread that builds the view;
	 * long-press repeats are posted to it.
	 */
	final Handler handler;
	protected int step = 1;
	protected int minValue;
	protected int maxValue;
	String[] displayValues;
	long speed = 100;
	/**
	 * Set by onLongClick and cleared by stopIncrement and stopDecrement; package-visible so other
	 * classes in this package can read them.
	 */
	boolean incrementing;
	boolean decrementing;
	private OnValueChangeListener changeListener;
	final InputFilter inputFilter;
	private boolean editable = true;
	private Context context;

	public NumberPicker(Context context) {
		this(context, null);
	}

	/**
	 * Runs readAttributes a second time, after the three-argument constructor has already run it.
	 */
	public NumberPicker(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		readAttributes(context, attrs);
	}

	public NumberPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		this.context = context;
		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.number_picker, this, true);
		handler = new Handler();
		// The filter installed on the text field is this local NumberPickerInputFilter; the
		// inputFilter field holds a separate NumberPickerKeyListener.
		InputFilter inputFilter = new NumberPickerInputFilter(this);
		this.inputFilter = new NumberPickerKeyListener(this);
		incrementButton = (NumberPickerButton) findViewById(R.id.increment);
		incrementButton.setOnClickListener(this);
		incrementButton.setOnLongClickListener(this);
		incrementButton.setNumberPicker(this);
		decrementButton = (NumberPickerButton) findViewById(R.id.decrement);
		decrementButton.setOnClickListener(this);
		decrementButton.setOnLongClickListener(this);
		decrementButton.setNumberPicker(this);
		inputText = (TextView) findViewById(R.id.timepicker_input);
		inputText.setOnFocusChangeListener(this);
		inputText.setFilters(new InputFilter[] { inputFilter });
		inputText.setRawInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
		// Pushes a disabled state down to the buttons and text field through the overridden
		// setEnabled.
		if (!isEnabled()) {
			setEnabled(false);
		}
		// Defaults of 0 to 200 are set before readAttributes, so the XML start and end attributes
		// can override them.
		minValue = 0;
		maxValue = 200;
		readAttributes(context, attrs);
	}

	void readAttributes(Context context, AttributeSet attrs) {
		// Skipped in the layout editor, where the range stays 0 to 200 and no text is set.
		if (!this.isInEditMode()) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyControl);
			for (int i = 0; i < a.getIndexCount(); i++) {
				int index = a.getIndex(i);
				if (index == R.styleable.MyControl_fontname) {
					setFontname(a.getString(index));
				} else if (index == R.styleable.MyControl_start) {
					minValue = a.getInt(index, 0);
				} else if (index == R.styleable.MyControl_end) {
					maxValue = a.getInt(index, 200);
				} else if (index == R.styleable.MyControl_current) {
					// The default falls back to whatever minValue holds at this point, which
					// depends on the order the attributes are visited.
					currentValue = a.getInt(index, minValue);
				} else if (index == R.styleable.MyControl_step) {
					step = a.getInt(index, 1);
				} else if (index == R.styleable.MyControl_showMonth) {
					// Month names are indexed from minValue, so the range should cover twelve
					// values starting there.
					if (a.getBoolean(index, false))
						useMonthNames();
				} else if (index == R.styleable.MyControl_showMonthUndefined) {
					useMonthNamesWithHeader(a.getString(index));
				} else if (index == R.styleable.MyControl_displayFormat) {
					String s = a.getString(index);
					formatter = new PatternFormatter(this, s);
				} else if (index == R.styleable.MyControl_editable) {
					boolean b = a.getBoolean(index, true);
					setEditable(b);
				}
			}
			a.recycle();
			// Redraws once after all attributes, so current value, format and display values take
			// effect together.
			updateText();

		}
	}

	public void setFontname(String fontName) {
		Typeface t = FontManager.getInstance().getTypeface(fontName);
		if (t != null) {
			inputText.setTypeface(t);
		}
	}

	/**
	 * updateText reads displayValues[currentValue - minValue]; with minValue 1 and currentValue 3
	 * it shows the third name. A value more than eleven above minValue indexes past the array and
	 * throws.
	 */
	public void useMonthNames() {
		this.displayValues = new String[] { PersianText.instance.shape(context.getString(R.string.fa_month_1)),
				PersianText.instance.shape(context.getString(R.string.fa_month_2)),
				PersianText.instance.shape(context.getString(R.string.fa_month_3)),
				PersianText.instance.shape(context.getString(R.string.fa_month_4)),
				PersianText.instance.shape(context.getString(R.string.fa_month_5)),
				PersianText.instance.shape(context.getString(R.string.fa_month_6)),
				PersianText.instance.shape(context.getString(R.string.fa_month_7)),
				PersianText.instance.shape(context.getString(R.string.fa_month_8)),
				PersianText.instance.shape(context.getString(R.string.fa_month_9)),
				PersianText.instance.shape(context.getString(R.string.fa_month_10)),
				PersianText.instance.shape(context.getString(R.string.fa_month_11)),
				PersianText.instance.shape(context.getString(R.string.fa_month_12)) };
		updateText();
	}

	/**
	 * Same as useMonthNames but with header at index 0. A currentValue equal to minValue shows the
	 * header, and the months sit at minValue + 1 through minValue + 12.
	 */
	public void useMonthNamesWithHeader(String header) {
		this.displayValues = new String[] { header, PersianText.instance.shape(context.getString(R.string.fa_month_1)),
				PersianText.instance.shape(context.getString(R.string.fa_month_2)),
				PersianText.instance.shape(context.getString(R.string.fa_month_3)),
				PersianText.instance.shape(context.getString(R.string.fa_month_4)),
				PersianText.instance.shape(context.getString(R.string.fa_month_5)),
				PersianText.instance.shape(context.getString(R.string.fa_month_6)),
				PersianText.instance.shape(context.getString(R.string.fa_month_7)),
				PersianText.instance.shape(context.getString(R.string.fa_month_8)),
				PersianText.instance.shape(context.getString(R.string.fa_month_9)),
				PersianText.instance.shape(context.getString(R.string.fa_month_10)),
				PersianText.instance.shape(context.getString(R.string.fa_month_11)),
				PersianText.instance.shape(context.getString(R.string.fa_month_12)) };
		updateText();
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
		inputText.setFocusable(editable);
		inputText.setFocusableInTouchMode(editable);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		incrementButton.setEnabled(enabled);
		decrementButton.setEnabled(enabled);
		// The text field is enabled only when the picker is both enabled and editable.
		inputText.setEnabled(enabled && editable);
	}

	public void setOnChangeListener(OnValueChangeListener listener) {
		this.changeListener = listener;
	}

	/**
	 * Does not redraw; the new formatter shows on the next updateText.
	 */
	public void setFormatter(NumberFormatter formatter) {
		this.formatter = formatter;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public void setCurrent(int current) {
		this.currentValue = current;
		updateText();
	}

	public void setSpeed(long speed) {
		this.speed = speed;
	}

	@Override
	public void onClick(View view) {
		// Take over any typed value before stepping.
		commitInput(inputText);
		// Focus moves to the field only when it is editable, so a click on a read-only picker
		// never gives the field keyboard focus.
		if (!inputText.hasFocus() && editable) {
			inputText.requestFocus();
		}
		// Example: with 7 typed and committed and a step of 1, increment calls changeValue(8).
		if (R.id.increment == view.getId()) {
			changeValue(currentValue + step);
		} else if (R.id.decrement == view.getId()) {
			changeValue(currentValue - step);
		}
	}

	private String formatValue(int value) {
		return formatter != null ? formatter.format(value) : String.valueOf(value);
	}

	/**
	 * Out-of-range results wrap to the other end instead of clamping. With 0 to 200, 201 becomes 0
	 * and -1 becomes 200, and a step of 10 from 195 gives 205, which also lands on 0. The listener
	 * is told even when the value is unchanged, and before the text is redrawn.
	 */
	protected void changeValue(int newValue) {
		if (newValue > maxValue) {
			newValue = minValue;
		} else if (newValue < minValue) {
			newValue = maxValue;
		}
		previousValue = currentValue;
		currentValue = newValue;
		notifyChange();
		updateText();
	}

	protected void notifyChange() {
		if (changeListener != null) {
			changeListener.onValueChange(this, previousValue, currentValue);
		}
	}

	protected void updateText() {
		// With display values in use, currentValue - minValue must be a valid index into the
		// array.
		if (displayValues == null) {
			inputText.setText(formatValue(currentValue));
		} else {
			inputText.setText(displayValues[(currentValue - minValue)]);
		}
	}

	/**
	 * Unlike changeValue, out-of-range input is dropped rather than wrapped: with 0 to 200, typing
	 * 350 leaves the value alone and restores its text. The listener fires only when the parsed
	 * value differs from the current one.
	 */
	private void parseInput(CharSequence input) {
		int val = parseValue(input.toString());
		if (val >= minValue && val <= maxValue) {
			if (currentValue != val) {
				previousValue = currentValue;
				currentValue = val;
				notifyChange();
			}
		}
		updateText();
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (!hasFocus) {
			commitInput(view);
		}
	}

	private void commitInput(View view) {
		String input = String.valueOf(((TextView) view).getText());
		// Empty text is not parsed; the field just gets the current value back.
		if ("".equals(input)) {
			updateText();
		} else {
			parseInput(input);
		}
	}

	@Override
	public boolean onLongClick(View view) {
		/*
		 * The text view may still have focus so clear it's focus which will
		 * trigger the on focus changed and any typed values to be pulled.
		 */
		inputText.clearFocus();
		// Returning true consumes the long press, so the button's click is not also delivered on
		// release.
		if (R.id.increment == view.getId()) {
			incrementing = true;
			handler.post(repeatRunnable);
		} else if (R.id.decrement == view.getId()) {
			decrementing = true;
			handler.post(repeatRunnable);
		}
		return true;
	}

	/**
	 * Called by NumberPickerButton when the increment button is released; the decrement
	 * counterpart works the same way.
	 */
	public void stopIncrement() {
		incrementing = false;
	}

	public void stopDecrement() {
		decrementing = false;
	}

	@SuppressLint("DefaultLocale")
	int parseValue(String input) {
		// The first display value whose lower-cased text starts with the lower-cased input wins
		// and yields its index plus minValue. With months and minValue 1, a prefix of the second
		// month name returns 2.
		if (displayValues != null) {
			for (int i = 0; i < displayValues.length; ++i) {
				input = input.toLowerCase();
				if (displayValues[i].toLowerCase().startsWith(input)) {
					return i + minValue;
				}
			}
			// Plain numbers are still accepted while display values are in use.
			try {
				return Integer.parseInt(input);
			} catch (NumberFormatException e) {
				// Ignore as if it's not a number we want to ignore the input.
			}
		} else {
			try {
				return Integer.parseInt(input);
			} catch (Exception e) {
				// Ignore as if it's not a number we want to ignore the input.
			}
		}
		// Anything unparsable maps to minValue, which parseInput then accepts as in range, so
		// typing "abc" moves the picker to its minimum.
		return minValue;
	}

	public int getCurrent() {
		return currentValue;
	}

}
