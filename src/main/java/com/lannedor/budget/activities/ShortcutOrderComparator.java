/*
 * Sorts AccountSettings in ascending order of getLimit.
 */
package com.lannedor.budget.activities;

import java.util.Comparator;

import com.lannedor.budget.model.AccountSettings;

class ShortcutOrderComparator implements Comparator {
    final HomeShortcutActivity activity;

    ShortcutOrderComparator(HomeShortcutActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareShortcuts((AccountSettings) o1, (AccountSettings) o2);
    }

    public int compareShortcuts(AccountSettings object1, AccountSettings object2) {
        // The result is negative when the first limit is smaller: limits 2 and 5 give -3. Objects
        // of any other type make the casts in compare throw.
        return object1.getLimit() - object2.getLimit();
    }
}
