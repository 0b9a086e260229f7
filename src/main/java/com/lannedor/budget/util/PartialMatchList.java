package com.lannedor.budget.util;

import java.util.ArrayList;

/**
 * A string list whose contains() and indexOf() match by substring: an element matches when it
 * occurs anywhere inside the queried value. A null query matches only a null element.
 */
public class PartialMatchList extends ArrayList<String> {

    final ShareSheet sheet;

    public PartialMatchList(ShareSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public boolean contains(Object o) {
        return indexOf(o) >= 0;
    }

    @Override
    public int indexOf(Object o) {
        int index;
        int size = size();
        if (o == null) {
            for (index = 0; index < size; index++) {
                if (get(index) == null) {
                    return index;
                }
            }
        } else {
            String value = String.valueOf(o);

            for (index = 0; index < size; index++) {
                // Example: with elements "org.app" and "com.tool", indexOf("org.app.lite") returns
                // 0. The first matching element wins, so order matters when several match.
                if (value.indexOf(get(index)) >= 0) {
                    return index;
                }
            }
        }
        return -1;
    }

}
