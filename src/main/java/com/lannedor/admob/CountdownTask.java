/*
 * Each run takes a second off every entry, runs and removes the expired ones, and posts itself
 * again one second later, even when the list is empty.
 */
package com.lannedor.admob;

import java.util.Iterator;

class CountdownTask implements Runnable {
	final CountdownScheduler owner;

	CountdownTask(CountdownScheduler owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// update all timers
		// remove all expired items
		
		Iterator<CountdownEntry> iter = owner.countdowns.iterator();
		
		while (iter.hasNext()) {
			CountdownEntry entry = iter.next();
			entry.remainingMillis -= 1000;
			
			// An entry added with 2500 ms drops to 1500, then 500, then -500, so its action runs
			// on the third tick, about 3 s after it was added.
			if (entry.remainingMillis <= 0) {
				entry.action.run();
				iter.remove();
			}
		}
		
		owner.handler.postDelayed(this, 1000);
	}
}
