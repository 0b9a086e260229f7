/*
 * Declares one check, isReady, that implementers answer with a boolean.
 */
package com.lannedor.util;

public interface Ready {
	public abstract boolean isReady();
}
