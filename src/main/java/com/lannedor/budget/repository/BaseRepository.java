package com.lannedor.budget.repository;

/**
 * Base for singleton repositories; subclasses check enabled around each DAO call.
 */
public abstract class BaseRepository {
	// When set, each DAO call is wrapped in open() / close()
	protected boolean enabled = true;
}
