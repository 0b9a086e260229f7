package com.lannedor.budget.util;

import java.util.HashMap;

/**
 * A HashMap whose get() returns the value stored under the Integer key -1 when the requested key
 * is absent, or null if that entry is missing too.
 */
public class FallbackMap<K, V> extends HashMap<K, V> {

    final CardBankInfo cardInfo;

    public FallbackMap(CardBankInfo cardInfo) {
        this.cardInfo = cardInfo;
    }

    @Override
    public V get(Object key) {
        if (this.containsKey(key))
            return super.get(key);
        else
            return super.get(-1); // entry stored under -1 is the default
    }

}
