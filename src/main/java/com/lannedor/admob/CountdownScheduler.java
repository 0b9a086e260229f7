/*
 * Keeps countdown entries and ticks them once a second through a handler on the main looper, so
 * their actions run on the main thread.
 */
package com.lannedor.admob;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

class CountdownScheduler {
	List<CountdownEntry> countdowns = new ArrayList<CountdownEntry>();

	int tickCount = 0;
	Runnable tickTask = new CountdownTask(this);
	Handler handler;

	public CountdownScheduler() {
		handler = new Handler(Looper.getMainLooper());
	}

	public void addEntry(CountdownEntry entry) {
		// contains uses equals, which CountdownEntry does not override, so only the same instance
		// is skipped. Adding also pushes the next tick a full second away for every entry.
		if (!countdowns.contains(entry)) {
			countdowns.add(entry);
		}
		// (re)start the one-second ticks that count the entries down
		handler.removeCallbacks(tickTask);
		handler.postDelayed(tickTask, 1000);
	}
}
