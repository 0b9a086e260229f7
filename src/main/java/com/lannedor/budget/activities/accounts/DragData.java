package com.lannedor.budget.activities.accounts;

/**
 * Local state of a drag: the pager position the drag started from, and the item type string that
 * listeners match against.
 */
public class DragData {

    public DragData(int i, String s)
    {
        position = i;
        type = s;
    }

    public int position;
    public String type;
}
