package com.lannedor.cando;

import com.lannedor.cando.purchase.HandlerRegistry;

/**
 * Entry point of the CanDo library: start() makes its actions (purchase, user name, user id)
 * available through HandlerRegistry.
 */
public class CanDoManager {

	private static CanDoManager instance = new CanDoManager();

	public static CanDoManager getInstance() {
		return instance;
	}

	CanDoManager() {
	}

	public void start() {
		HandlerRegistry.getInstance().registerHandlers();
	}
}
