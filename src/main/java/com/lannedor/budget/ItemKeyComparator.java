/*
 * A raw Comparator that puts PairEntry objects in ascending order of their Long key. Any other
 * element type throws ClassCastException, and a null key throws NullPointerException.
 */
package com.lannedor.budget;

import java.util.Comparator;

class ItemKeyComparator implements Comparator {

    final HomeActivity activity;

    ItemKeyComparator(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByKey((PairEntry) o1, (PairEntry) o2);
    }

    public int compareByKey(PairEntry o1, PairEntry o2) {
        return o1.getKey().compareTo(o2.getKey());
    }

}
