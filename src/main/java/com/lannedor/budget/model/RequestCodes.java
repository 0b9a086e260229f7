/*
 * Static source of two fixed request codes, a default equal to the second, and random int ids.
 */
package com.lannedor.budget.model;

import java.util.UUID;

public class RequestCodes {

    public static int getFirstRequestCode() {
        return 7000;
    }

    public static int getSecondRequestCode() {
        return 7001;
    }

    public static int getDefaultRequestCode() {
        return getSecondRequestCode();
    }

    public static int newRandomId() {
        // Hashing a random UUID folds its 128 bits into an int, so two ids can collide.
        return UUID.randomUUID().hashCode();
    }

}
