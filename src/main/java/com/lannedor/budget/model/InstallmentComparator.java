/*
 * Package-private comparator that orders Installments by ascending due day; ScheduledPayment uses
 * it to sort its schedule.
 */
package com.lannedor.budget.model;

import java.util.Comparator;

class InstallmentComparator implements Comparator {

    final ScheduledPayment scheduled;

    InstallmentComparator(ScheduledPayment scheduled) {
        this.scheduled = scheduled;
    }

    @Override
    public int compare(Object o, Object t1) {
        return this.compareDueDate((Installment)o, (Installment)t1);
    }

    public int compareDueDate(Installment o, Installment t1) {
        // Explicit comparisons rather than subtracting two longs keep the result at -1, 0 or 1;
        // equal due days give 0.
        return o.getDueDate() < t1.getDueDate()? -1: (o.getDueDate() > t1.getDueDate()? 1: 0);
    }

}
