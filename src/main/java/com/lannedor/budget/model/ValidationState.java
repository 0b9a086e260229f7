/*
 * Three validation states; PersonInfo.getStateCode returns their ordinals 0, 1 and 2.
 */
package com.lannedor.budget.model;

public enum ValidationState {
    valid, invalid, unknown;
}
