/*
 * Draws its text itself rather than through TextView's layout. The text is split into paragraphs
 * on newlines, and buildLines wraps each paragraph greedily into lines of words. drawJustifiedText
 * then spreads the gaps so that each line except a paragraph's last fills the width, starting from
 * the right edge in right-to-left mode. A paragraph's last line keeps normal spacing and is placed
 * according to align. XML attributes set the font, the size as a fraction of the parent height,
 * spacing, indent, direction and wrap-height. With wrapHeight on, onMeasure takes its height from
 * getTotalLineCount and getParagraphCount, which rebuild the lines at the measured width.
 */
package com.lannedor.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lannedor.budget.R;
import com.lannedor.persian.PersianText;
import com.lannedor.util.FontManager;

import java.util.ArrayList;
import java.util.List;

public class PersianJustifiableTextView extends TextView {

    private float variableTextSize;
    /**
     * Alignment codes apply only to the last line of each paragraph; the other lines are stretched
     * to the full width.
     */
    private final static int LTR_ALIGN = 0, CNTR_ALIGN = 1, RTL_ALIGN = 2;
    /**
     * Kept for getScreenSize, which needs the window service.
     */
    private Context context;
    private boolean textChangeInProgress = false;

    /**
     * Multiplier of the text size giving the step from one baseline to the next; paragraphSpacing
     * adds the text size times its value after each paragraph.
     */
    private float lineSpacing = 1;
    private float paragraphSpacing = 0;
    /**
     * Fraction of the width by which the first line of the first paragraph is indented; it is used
     * only when it lies strictly between 0 and 1.
     */
    private float firstLineIndent = 0;
    private boolean rightToLeft = true;
    private String fontName = "";
    /**
     * Text size as a fraction of the parent's height; it is applied only when the textSize
     * attribute gives a positive value.
     */
    private float textSizeRatio = 0.02f;
    private int align = RTL_ALIGN;
    /**
     * When true, onMeasure computes the height from the line and paragraph counts instead of using
     * TextView's own measure.
     */
    private boolean wrapHeight = false;
    /**
     * Pixels added to the computed height when wrapHeight is on.
     */
    private int extraHeight = 4;

    public PersianJustifiableTextView(Context context) {
        super(context);
        this.context = context;

    }

    public PersianJustifiableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(context, attrs);
    }

    public PersianJustifiableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (!isInEditMode()) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyControl);
            // Collected over the loop so the font is applied once afterwards with the f_font
            // caching choice, whatever order the two attributes come in.
            boolean fontNameSet = false;
            boolean redrawNeeded = false;
            boolean invalidateNeeded = false;
            boolean useFontCache = false;
            boolean rightToLeftChanged = false;
            for (int i = 0; i < a.getIndexCount(); i++) {
                int idx = a.getIndex(i);
                if (idx == R.styleable.MyControl_fontname) {
                    fontName = a.getString(idx);
                    fontNameSet = true;
                } else if (idx == R.styleable.MyControl_variableTextSize) {
                    variableTextSize = a.getDimension(R.styleable.MyControl_variableTextSize, 0);
                } else if (idx == R.styleable.MyControl_f_font) {
                    useFontCache = a.getBoolean(idx, false);
                } else if (idx == R.styleable.MyControl_textSize) {
                    if (a.hasValue(idx)) {
                        textSizeRatio = a.getFloat(idx, 0);
                        if (textSizeRatio > 0.0f) {
                            // The ratio multiplies getParentHeight. During construction the view
                            // usually has no parent yet, so this falls back to the display height:
                            // 0.02 on a 1920 px tall display gives 38.4 px.
                            setTextSize(TypedValue.COMPLEX_UNIT_PX, getParentHeight()
                                    * textSizeRatio);
                            redrawNeeded = true;
                        }
                    }
                } else if (idx == R.styleable.MyControl_lineSpacing) {
                    if (a.hasValue(idx)) {
                        lineSpacing = a.getFloat(idx, 1);
                        redrawNeeded = true;
                    }
                } else if (idx == R.styleable.MyControl_paraSpacing) {
                    if (a.hasValue(idx)) {
                        paragraphSpacing = a.getFloat(idx, 0);
                        redrawNeeded = true;
                    }
                } else if (idx == R.styleable.MyControl_firstLineIndent) {
                    if (a.hasValue(idx)) {
                        firstLineIndent = a.getFloat(idx, 0);
                    }
                } else if (idx == R.styleable.MyControl_leftToRight) {
                    if (a.hasValue(idx)) {
                        // The attribute says left-to-right, so its value is inverted before it is
                        // stored in rightToLeft.
                        rightToLeft = !a.getBoolean(idx, false);
                        rightToLeftChanged = true;
                    }
                } else if (idx == R.styleable.MyControl_align) {
                    if (a.hasValue(idx)) {
                        // Case and surrounding spaces are ignored; any value other than left or
                        // center, including right, selects right alignment.
                        String align = a.getString(idx).trim().toLowerCase();
                        if (align.equals("left"))
                            this.align = LTR_ALIGN;
                        else if (align.equals("center"))
                            this.align = CNTR_ALIGN;
                        else
                            this.align = RTL_ALIGN;
                    }
                } else if (idx == R.styleable.MyControl_wrapHeight) {
                    if (a.hasValue(idx)) {
                        wrapHeight = a.getBoolean(idx, false);
                    }

                } else if (idx == R.styleable.MyControl_extraHeight) {
                    if (a.hasValue(idx)) {
                        extraHeight = a.getInt(idx, 4);
                    }
                }
            }
            a.recycle();
            if (fontNameSet)
                applyFont(fontName, useFontCache);
            else
                invalidateNeeded = redrawNeeded;

            // A direction change re-sets the text, so onTextChanged reshapes it and invalidates
            // the view.
            if (rightToLeftChanged) {
                final String presetText = "";
                if (presetText != null && presetText.trim().length() > 0)
                {
                    setText(presetText);
                }
                else
                {
                    setText(getText());
                }
            }
            if (invalidateNeeded) {
                invalidate();
            }
            setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        }
    }

    public float getVariableTextSize() {
        return variableTextSize;
    }

    public void setVariableTextSize(float variableTextSize) {
        this.variableTextSize = variableTextSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isInEditMode()) {
            super.onDraw(canvas);
            return;
        }
        // The custom drawing uses getPaint directly, so the current text color is copied onto it
        // first; outside edit mode super.onDraw is not called, so TextView's own text rendering is
        // skipped.
        getPaint().setColor(getCurrentTextColor());
        drawJustifiedText(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!wrapHeight)
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        else {
            // Height is textSize*lineSpacing per line, plus textSize*paragraphSpacing per gap
            // between paragraphs, plus extraHeight. With size 20, spacing 1.5, 4 lines, 2
            // paragraphs, paragraph spacing 0.5 and extra 4, that is 120 + 10 + 4 = 134 px. The
            // line count uses the width of this measure pass, which is set first.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 0);
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                    (int) (getPaint().getTextSize() * lineSpacing * getTotalLineCount() + (getParagraphCount() - 1)
                            * getPaint().getTextSize() * paragraphSpacing) + extraHeight);
        }
    }

    private int measureTextWidth(String text) {
        // Width is truncated to whole pixels and reduced by one; it is used for both word widths
        // and the space width.
        return (int) (getPaint().measureText(text) - 1);
    }

    /**
     * Splits a paragraph into lines of words; each line ends with a "total" entry
     * holding the summed width of its words.
     */
    private List<List<TextLine>> buildLines(String aTextIn,
                                            boolean firstLineIndentEnabled) {
        List<List<TextLine>> result = new ArrayList<List<TextLine>>();
        // Splits on single spaces, so runs of spaces yield empty words that still get a gap; a
        // paragraph made only of spaces splits into no words at all.
        String[] words = aTextIn.split(" ");
        int maxWidth = getMeasuredWidth() - 2;
        int space = measureTextWidth(" ");
        // With no words, the paragraph is rebuilt from the empty string, which splits into one
        // empty word, so the result still holds one line.
        if (words.length == 0) {
            result = buildLines("", firstLineIndentEnabled);
        } else {
            result.add(new ArrayList<TextLine>());
            int currentLineIdx = 0;
            int remainingWidth = maxWidth;
            int lineWidth = 0;

            // The indent counts against the first line's room and is included in its total: with
            // maxWidth 300 and indent 0.1, the line starts with 270 px free and a total of 30.
            if (firstLineIndentEnabled) {
                remainingWidth -= maxWidth * firstLineIndent;
                lineWidth += maxWidth * firstLineIndent;
            }
            for (int i = 0; i < words.length; i++) {
                int wordWidth = measureTextWidth(words[i]);
                // A word starts a new line only if it does not fit and the current line already
                // has a word, so a word wider than the whole width sits alone on its own line.
                if ((wordWidth > remainingWidth)
                        && (result.get(currentLineIdx).size() > 0)) {
                    result.get(currentLineIdx).add(
                            new TextLine(this, "total", lineWidth));
                    result.add(new ArrayList<TextLine>());
                    currentLineIdx = result.size() - 1;
                    lineWidth = 0;
                    remainingWidth = maxWidth;
                }
                result.get(currentLineIdx).add(
                        new TextLine(this, words[i], wordWidth));
                // Each placed word also reserves one space after it, while the total holds word
                // widths only. With maxWidth 100, a space of 5 and words of 40, 40 and 30, the
                // third word finds 10 px left and moves down, leaving a first line totalling 80.
                remainingWidth -= (wordWidth + space);
                lineWidth += wordWidth;
            }
            // Closes the last line; drawJustifiedText reads the final entry of each line as that
            // line's width.
            result.get(currentLineIdx).add(new TextLine(this, "total", lineWidth));
        }
        return result;
    }

    // Returns the kind of the first digit or Latin letter found: 0 none, 1 Arabic-Indic digit,
    // 2 Latin digit, 3 upper-case Latin, 4 lower-case Latin.
    private int detectScriptType(String s) {
        int output = 0;
        String tempString = s.trim();
        for (int k = 0; k < tempString.length(); k++) {
            if (tempString.charAt(k) >= '\u0660'
                    && tempString.charAt(k) <= '\u0669') {
                output = 1;
                break;
            } else if (tempString.charAt(k) >= '0' && tempString.charAt(k) <= '9') {
                output = 2;
                break;
            } else if (tempString.charAt(k) >= 'A' && tempString.charAt(k) <= 'Z') {
                output = 3;
                break;
            } else if (tempString.charAt(k) >= 'a' && tempString.charAt(k) <= 'z') {
                output = 4;
                break;
            }
        }

        return output;
    }

    private String prepareText(String aTextIn) {
        // Words containing any digit or Latin letter, and all words in left-to-right mode, are
        // drawn as given; the rest go through shapeConnected.
        return ((detectScriptType(aTextIn) > 0) || !rightToLeft) ? aTextIn
                : PersianText.instance.shapeConnected(aTextIn);
    }


    private void drawJustifiedText(Canvas aCanvas) {
        String[] paragraphs = getText().toString().split("\n");
        String currentPara = "";
        int maxWidth = getMeasuredWidth() - 2;
        int singleLineHeight = (int) getPaint().getTextSize();
        int spaceWidth = measureTextWidth(" ");
        List<List<TextLine>> lines;
        // drawText takes the baseline, so the first line's baseline starts one text size down.
        float top = singleLineHeight;
        // Right-to-left lines are laid out leftward from the right edge; left-to-right lines are
        // laid out rightward from 0.
        int startX = this.rightToLeft ? maxWidth : 0;

        for (int idx = 0; idx < paragraphs.length; idx++) {

            currentPara = paragraphs[idx];
            boolean firstLineIndentEnabled = firstLineIndent > 0
                    && firstLineIndent < 1;

            lines = buildLines(currentPara, idx == 0 ? firstLineIndentEnabled
                    : false);
            for (int i = 0; i < lines.size(); i++) {
                int wordWidth = lines.get(i).get(lines.get(i).size() - 1).width;
                float left = startX;
                // A line of n words has n+1 entries including its total, so n-1 gaps share the
                // leftover width: maxWidth 300, words summing to 240 and 4 words give gaps of 20
                // px.
                float currentSpaceWidth = (float) (maxWidth - wordWidth)
                        / (lines.get(i).size() - 2);
                // A paragraph's last line is not stretched: it uses the normal space width,
                // wordWidth becomes its full width including spaces, and its starting point
                // follows align.
                if (i == lines.size() - 1) {
                    currentSpaceWidth = spaceWidth;
                    wordWidth = (int) (currentSpaceWidth * (lines.get(i).size() - 2))
                            + wordWidth;
                    if (rightToLeft) {
                        if (this.align == LTR_ALIGN) {
                            left = wordWidth;
                        } else if (this.align == CNTR_ALIGN) {
                            // For right-to-left centering the start is the right end of the
                            // centered line: maxWidth 300 and a 100 px line give 200, so the words
                            // end at 100.
                            left = (wordWidth + maxWidth) / 2;
                        }
                    } else {
                        if (this.align == RTL_ALIGN) {
                            left = maxWidth - wordWidth;
                        } else if (this.align == CNTR_ALIGN) {
                            left = (maxWidth - wordWidth) / 2;
                        }
                    }
                }

                // Only the first line of the first paragraph is shifted by the indent, moving
                // inward from its starting edge.
                if (i == 0 && idx == 0 && firstLineIndentEnabled)
                    if (this.rightToLeft)
                        left -= firstLineIndent * getMeasuredWidth();
                    else
                        left += firstLineIndent * getMeasuredWidth();

                // Stops before the last entry, which holds the line total rather than a word.
                for (int j = 0; j < lines.get(i).size() - 1; j++) {
                    // drawText's x is the word's left edge, so in right-to-left mode the cursor
                    // moves left by the word's width before the word is drawn.
                    if (this.rightToLeft)
                        left -= lines.get(i).get(j).width;

                    aCanvas.drawText(prepareText(lines.get(i).get(j).text),
                            left, top,getPaint());

                    if (this.rightToLeft)
                        left -= currentSpaceWidth;
                    else
                        left += lines.get(i).get(j).width + currentSpaceWidth;
                }
                top += singleLineHeight * lineSpacing;
            }
            top += singleLineHeight * paragraphSpacing;
        }
    }

    public void setAlign(String alignStr) {
        // Same mapping as the align attribute, but without trimming; anything other than left or
        // center means right.
        if (alignStr.equalsIgnoreCase("left"))
            this.align = LTR_ALIGN;
        else if (alignStr.equalsIgnoreCase("center"))
            this.align = CNTR_ALIGN;
        else
            this.align = RTL_ALIGN;

    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore,
                                 int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The flag stops the setText below from reshaping again in its nested onTextChanged;
        // invalidate is needed because onDraw does all the text drawing.
        if (!textChangeInProgress) {
            textChangeInProgress = true;
            setText(PersianText.instance.shape(text.toString()));
            invalidate();
            textChangeInProgress = false;
        }
    }

    public void applyFont(final String filename, boolean useFontCache) {
        Typeface tf = FontManager.getInstance().getTypeface(filename, useFontCache);
        if (tf != null) {
            setTypeface(tf);
            // The name is recorded only when a typeface was found.
            this.fontName = filename;
        }
    }

    private float getParentHeight() {
        // Uses the parent's measured height once the view is attached, otherwise the display
        // height from getScreenSize.
        return (getParent() != null ? ((View) getParent()).getMeasuredHeight() : getScreenSize().y);
    }

    private PointF getScreenSize() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        return new PointF(display.getWidth(), display.getHeight());
    }

    public int getParagraphCount() {
        // Counts the newline-separated pieces after trimming the whole text; empty text still
        // counts as one paragraph.
        return getText().toString().trim().split("\n").length;
    }

    public int getTotalLineCount() {
        String[] paragraphs = getText().toString().trim().split("\n");
        int lineCount = 0;

        if (paragraphs != null)
            for (int idx = 0; idx < paragraphs.length; idx++) {
                // Each trimmed paragraph is rewrapped by buildLines at the current measured width,
                // without the first-line indent, and adds at least one line.
                lineCount += buildLines(paragraphs[idx].trim(), false).size();
            }
        return lineCount;
    }


    public int getExactTextHeight() {
        Rect bounds = new Rect();
        // Bounds of the whole text measured as one run with the current paint, ignoring wrapping
        // and line breaks.
        getPaint().getTextBounds(this.getText().toString(), 0, this.getText().length(), bounds);
        return bounds.bottom - bounds.top;
    }

    public void setWrapHeight(boolean wrapHeight) {
        this.wrapHeight = wrapHeight;
    }

    public void setExtraHeight(int extraHeight) {
        this.extraHeight = extraHeight;
    }
}
