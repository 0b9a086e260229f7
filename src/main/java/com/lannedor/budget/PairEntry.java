/*
 * Holds an arbitrary value together with the Long key used to sort it in ItemKeyComparator.
 * Neither field has a setter.
 */
package com.lannedor.budget;

class PairEntry {

    final HomeActivity activity;

    private Object value;

    private Long key;

    PairEntry(HomeActivity activity, Object value, Long key) {
        this.activity = activity;
        this.value = value;
        this.key = key;
    }

    public Object getValue() {
        return value;
    }

    public Long getKey() {
        return key;
    }

}
