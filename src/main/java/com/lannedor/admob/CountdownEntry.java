/*
 * One pending action and the milliseconds left before CountdownTask runs it.
 */
package com.lannedor.admob;

public class CountdownEntry {
	Runnable action;
	long remainingMillis;
	
	public CountdownEntry(Runnable action, long remainingMillis) {
		this.action = action;
		this.remainingMillis = remainingMillis;
	}
}
