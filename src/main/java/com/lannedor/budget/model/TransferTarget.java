/*
 * Three transfer roles, src, dst and charity, carrying no extra data.
 */
package com.lannedor.budget.model;

public enum TransferTarget {
    src, dst, charity;
}
