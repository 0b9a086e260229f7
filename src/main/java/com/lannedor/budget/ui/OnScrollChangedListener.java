/*
 * Callbacks from ScrollViewAda for each scroll position change and for the end of a scroll.
 */
package com.lannedor.budget.ui;

public interface OnScrollChangedListener {
    void onScrollEnd(ScrollViewAda scrollView);

    void onScrollChanged(ScrollViewAda scrollView, int l, int t, int oldl, int oldt);
}
