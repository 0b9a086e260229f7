/*
 * Holds no state, and its package-private constructor limits creation to this package.
 */
package com.lannedor.budget.activities;

public class EmptyLoanHolder {
    EmptyLoanHolder() {
    }
}
