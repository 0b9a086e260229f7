/*
 * Empty type accepted by one WaitDialog constructor; it declares no members.
 */
package com.lannedor.budget.utilacts;

public interface WaitDialogOptions {
}
