/*
 * ScrollView that tells a listener about every scroll change and about when scrolling ends. Each
 * vertical move cancels the pending ScrollEndTask and posts a new one 200 ms out, so the task runs
 * only after the view has been still that long. Touch events set the touching and scrolledByUser
 * flags that the task reads and resets.
 */
package com.lannedor.budget.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollViewAda extends ScrollView {
    Runnable scrollEndCallback;
    OnScrollChangedListener scrollListener;
    boolean touching;
    boolean scrolledByUser;

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.scrollListener = listener;
    }

    public ScrollViewAda(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ScrollViewAda(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ScrollViewAda(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewAda(Context context) {
        super(context);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Calculate the scrolldiff
        int diff = (oldt - t);

        // on vertical movement, (re)schedule the scroll end check
        if (Math.abs(diff) > 0) {
            // Removing the old task keeps at most one check pending, so a steady scroll keeps
            // pushing the end report back.
            if(scrollEndCallback != null)
                this.removeCallbacks(scrollEndCallback);

            scrollEndCallback = new ScrollEndTask(this);
            this.postDelayed(scrollEndCallback, 200);
        }

        if (scrollListener != null)
            scrollListener.onScrollChanged(this, l, t, oldl, oldt);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // This case arises when the user drags, then holds still for 200 ms: the task ran
                // while touching, reported nothing and cleared scrolledByUser. No further scroll
                // change follows the release, so the end is reported here. After a fling,
                // scrolledByUser is still true, and the task reports the end once the fling
                // settles.
                if (touching && !scrolledByUser)
                    if (scrollListener != null)
                        scrollListener.onScrollEnd(this);

                touching = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                break;
            case MotionEvent.ACTION_MOVE:
                touching = true;
                // Only a move marks the scroll as user-driven, so a plain tap never reaches either
                // end report.
                scrolledByUser = true;
                break;
        }

        return super.onTouchEvent(ev);
    }
}
