/*
 * Runs a TickRunnable through a Handler every intervalMs (1000 ms by default) while started, and
 * tracks running time in seconds; the runnable reads the start time, interval and listener from
 * here.
 */
package com.lannedor.util;

import android.os.Handler;

public class PeriodicTimer 
{ 
	Handler handler = new Handler();
	TickRunnable task;
	
	TickCallback listener;
	
	long intervalMs = 1000;
	long startTime = 0;
	float elapsedSeconds = 0;
	float accumulatedSeconds = 0;
	
	boolean stopped = true;
	
	public PeriodicTimer()
	{ 
		createTask();
	}
	
	public PeriodicTimer(long intervalMs)
	{
		this.intervalMs = intervalMs;
		createTask();
	}
	
	private void createTask()
	{
		task = new TickRunnable(this);
	}
	
	public void setListener(TickCallback listener)
	{
		this.listener = listener;
	}
	
	/**
	 * Any pending tick is removed first so repeated starts keep a single chain; the first tick
	 * comes one interval later.
	 */
	public void start()
	{
		stopped = false;
		startTime = System.currentTimeMillis();
		handler.removeCallbacks(task); 
		handler.postDelayed(task, intervalMs);
	}
	
	/**
	 * Only a running timer adds to accumulatedSeconds, so a second stop adds nothing; e.g. 2500 ms
	 * of running adds 2.5.
	 */
	public void stop() 
	{
		if (!stopped)
			accumulatedSeconds+= (System.currentTimeMillis() - startTime) / 1000f;
		stopped = true;
		handler.removeCallbacks(task);
	}
}
