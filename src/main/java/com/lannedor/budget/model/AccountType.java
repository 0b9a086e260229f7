/*
 * Two-value account kind, SIMACCOUNT or OTHERACCOUNT, carrying no extra data.
 */
package com.lannedor.budget.model;

public enum AccountType {
    SIMACCOUNT, OTHERACCOUNT
}
