/*
 * Paints a translucent overlay over its whole area except a rectangle around an anchor view, which
 * stays visible through the gap. The anchor comes from an XML attribute resolved against the
 * Activity window during construction, or from setFocusView at run time. onDraw takes the anchor's
 * edges relative to this view's parent from ScreenUtils and fills up to four bands around them.
 */
package com.lannedor.budget.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lannedor.budget.R;
import com.lannedor.budget.util.ScreenUtils;

public class FocusView extends View {
    private View anchorView;
    private Paint paint;
    private int color;
    private Context context;

    public FocusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        applyAttributes(attrs);
    }

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        try {
            // Any failure here, including the Activity cast below, is caught and printed, and
            // anchorView is left null.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FocusViewControl);

            // the overlay color, and the id of the view to keep uncovered
            color = a.getColor(R.styleable.FocusViewControl_overlayColor, 0x99000000);

            final int anchorId = a.getResourceId(R.styleable.FocusViewControl_anchorView, 0);
            a.recycle();

            paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);

            if (anchorId != 0)
                anchorView = ((Activity) context).getWindow().getDecorView().getRootView().findViewById(anchorId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public FocusView(Context context) {
        super(context);
        this.context = context;
        color = 0x99000000;
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }

    public void setFocusView(View focusView) {
        this.anchorView = focusView;
        // postInvalidate queues a redraw and may be called from any thread.
        this.postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (anchorView != null) {
            // Offsets are measured against the parent, so the overlay must fill its parent for the
            // gap to line up with the anchor.
            ViewGroup rootView = (ViewGroup) this.getParent();

            int top = ScreenUtils.getOffsetTop(anchorView, rootView);
            int bottom = ScreenUtils.getOffsetBottom(anchorView, rootView);
            int left = ScreenUtils.getOffsetLeft(anchorView, rootView);
            int right = ScreenUtils.getOffsetRight(anchorView, rootView);

            //part above anchor view
            if (top > 0)
                canvas.drawRect(0, 0, this.getMeasuredWidth(), top, paint);

            //part under anchor view
            if (bottom < this.getMeasuredHeight())
                canvas.drawRect(0, bottom, this.getMeasuredWidth(), this.getMeasuredHeight(), paint);

            //part left anchor view
            if (left > 0)
                canvas.drawRect(0, top, left, bottom, paint);

            //part right anchor view
            if (right < this.getMeasuredWidth())
                canvas.drawRect(right, top, this.getMeasuredWidth(), bottom, paint);
        }
    }
}
