/*
 * Each run stores elapsed seconds on the owning PeriodicTimer, reposts itself for the next
 * interval, then calls the listener.
 */
package com.lannedor.util;

class TickRunnable implements Runnable
{
	final PeriodicTimer owner;
	
	TickRunnable(PeriodicTimer owner)
	{
		this.owner = owner;
	}
	
	public void run()
	{ 
		try
		{ 
			long deltaMs = System.currentTimeMillis() - owner.startTime;
			// Includes time from earlier runs: 1500 ms since start with 2.5 s accumulated gives
			// 4.0.
			owner.elapsedSeconds = deltaMs / 1000f + owner.accumulatedSeconds;
		
			// Reposting before the listener means an exception from tick, swallowed below, does
			// not end the chain.
			owner.handler.postDelayed(owner.task, owner.intervalMs);

			if(owner.listener != null)
				owner.listener.tick();		
		}
		catch(Exception e)
		{ 
		} 
	}
}
