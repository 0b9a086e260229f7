/*
 * Three trust values, UNKNOWN, DISTRUST and TRUST, in ordinal order.
 */
package com.lannedor.budget.model;

public enum TrustLevel {
    UNKNOWN, DISTRUST, TRUST;
}
