package com.lannedor.util;

/**
 * Called by PeriodicTimer on each tick.
 */
public interface TickCallback {
	boolean tick();
}
