/*
 * Comparator for archive rows; compare casts both arguments, so passing anything other than an
 * ArchiveRow throws ClassCastException.
 */
package com.lannedor.budget.archive.row;

import java.util.Comparator;

public class RowComparator implements Comparator {
    @Override
    public int compare(Object obj1, Object obj2) {
        ArchiveRow row1 = (ArchiveRow) obj1;
        ArchiveRow row2 = (ArchiveRow) obj2;

        return compareByDate(row1, row2);
    }

    // Newest date first
    public int compareByDate(ArchiveRow row1, ArchiveRow row2) {
        int result = row1.getDate().compareTo(row2.getDate());
        // Inverts the text order of the dates and clamps it to -1, 0 or 1. For example, 'B'
        // against 'A' gives -1.
        return (result == 0 ? 0 : (result > 0 ? -1 : 1));
    }
}
