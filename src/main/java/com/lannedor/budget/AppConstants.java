/*
 * Declares an empty final class with no fields or methods.
 */
package com.lannedor.budget;

public final class AppConstants {
}
