package com.lannedor.budget.activities.accounts;

import android.support.v4.view.ViewPager;
import android.view.DragEvent;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Reorders pager pages by drag and drop. It only accepts drags whose DragData type matches
 * dragType, ignoring case. Subclasses apply the move in onItemMoved.
 */
public abstract class PagerDragListener implements android.view.View.OnDragListener {

    public PagerDragListener(ViewPager pager, String dragType)
    {
        highlightedPage = -1;
        // A null pager is rejected at once rather than failing on the first drag.
        if(pager == null)
        {
            throw new NullPointerException();
        } else
        {
            this.dragType = dragType;
            this.pager = pager;
            return;
        }
    }

    @Override
    public boolean onDrag(View view, DragEvent event)
    {
        DragData dragData = (DragData)event.getLocalState();
        switch(event.getAction())
        {
        // Returning false for another type means this view gets no more events from that drag.
        case DragEvent.ACTION_DRAG_STARTED:
            if(!dragType.equalsIgnoreCase(dragData.type))
                return false;
            dragFromPosition = dragData.position;
            dragToPosition = dragFromPosition;
            break;

        // A move is reported only when the target page differs from the source.
        case DragEvent.ACTION_DROP:
            if(dragToPosition != dragFromPosition)
                onItemMoved(dragFromPosition, dragToPosition);
            else
                setPageState(dragFromPosition, normalState);
            highlightedPage = -1;
            break;

        // It also runs after a drop or a cancelled drag.
        case DragEvent.ACTION_DRAG_ENDED:
            setPageState(dragFromPosition, normalState);
            setPageState(highlightedPage, normalState);
            highlightedPage = -1;
            break;

        // Leaving past (x + width) / 2 moves the target one page right, and otherwise one page
        // left, when that page can be highlighted.
        case DragEvent.ACTION_DRAG_EXITED:
            if(event.getX() > (view.getX() + (float)view.getWidth()) / 2.0F)
            {
                if(highlightPage(dragToPosition + 1))
                    dragToPosition++;
                break;
            }
            if(event.getX() < (view.getX() + (float)view.getWidth()) / 2.0F && highlightPage(dragToPosition - 1))
                dragToPosition--;
            break;

        default:
            break;
        }
        return true;
    }

    abstract void onItemMoved(int i, int j);

    /**
     * Only pages 1 to childCount − 1 can be targets, so the add page at 0 never takes a drop.
     * Moving the highlight also scrolls the pager there.
     */
    private boolean highlightPage(int i)
    {
        boolean flag1 = true;
        boolean flag;
        if(i > 0 && i < pager.getChildCount())
            flag = flag1;
        else
            flag = false;
        if(flag)
        {
            setPageState(i, highlightColorState);
            if(highlightedPage != -1)
                setPageState(highlightedPage, normalState);
            highlightedPage = i;
            pager.setCurrentItem(i, true);
        }
        return flag;
    }

    private void setPageState(int i, int j)
    {
    }

    // Returns a unique view id in the range 1..0xffffff
    public static int generateId()
    {
        // The compare-and-set loop keeps ids unique across threads. It returns the current value
        // and wraps the next one back to 1 after 0xffffff, so 0 is never returned. Staying below
        // 0x01000000 keeps ids clear of aapt resource ids.
        int current;
        int next;
        do
        {
            current = nextId.get();
            next = current + 1;
            if(next > 0xffffff)
                next = 1;
        } while(!nextId.compareAndSet(current, next));
        return current;
    }

    private static final AtomicInteger nextId = new AtomicInteger(1);
    private String dragType;
    int dragFromPosition;
    int dragToPosition;
    private int highlightColorState;
    private int highlightedPage;
    private int normalState;
    private ViewPager pager;
}
