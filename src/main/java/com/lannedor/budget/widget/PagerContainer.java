/*
 * Wraps a ViewPager as its first child and lets pages draw beyond the pager's bounds by disabling
 * child clipping. Every touch on the container is shifted relative to the container's center and
 * dispatched to the pager, so a swipe anywhere moves it. While the pager scrolls, the container
 * invalidates itself so pages drawn outside the pager repaint.
 */
package com.lannedor.budget.widget;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class PagerContainer extends FrameLayout implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private Point centerPoint = new Point();
    private Point touchPoint = new Point();
    boolean scrolling = false;

    public PagerContainer(Context context) {
        super(context);
        initView();
    }

    public PagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PagerContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        this.setClipChildren(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onFinishInflate() {
        // A missing first child or one that isn't a ViewPager fails here, and either failure is
        // reported as IllegalStateException.
        try {
            viewPager = (ViewPager) getChildAt(0);
            viewPager.setOnPageChangeListener(this);
        } catch (Exception e) {
            throw new IllegalStateException("The root child of PagerContainer must be a ViewPager");
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        centerPoint.x = w / 2;
        centerPoint.y = h / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchPoint.x = (int) event.getX();
                touchPoint.y = (int) event.getY();
                break;
        }

        // Only ACTION_DOWN records the touch point, and later events use the same offset, so a
        // gesture keeps its shape. Example: in a 600x400 container (center 300,200), a down at
        // (50,120) is shifted by (250,80) and arrives at (300,200).
        event.offsetLocation(centerPoint.x - touchPoint.x, centerPoint.y - touchPoint.y);
        return viewPager.dispatchTouchEvent(event);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // Stops ancestors from intercepting touches while a page moves, so an enclosing scrolling
        // view does not take over the swipe.
        viewPager.getParent().requestDisallowInterceptTouchEvent(true);
        if (scrolling)
            invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Any state other than IDLE counts as scrolling, which enables the invalidate in
        // onPageScrolled.
        scrolling = state != ViewPager.SCROLL_STATE_IDLE;
    }

}
