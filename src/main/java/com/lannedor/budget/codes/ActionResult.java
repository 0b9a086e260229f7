package com.lannedor.budget.codes;

/**
 * The action to take for a message code
 */
public enum ActionResult {
	/**
	 * Do nothing
	 */
	ACTION_NONE,
	/**
	 * Operation Succeeded
	 */
	ACTION_SUCCESS,
	/**
	 * Password error
	 */
	ACTION_ERROR_PASSWORD,
	/**
	 * Communication error
	 */
	ACTION_ERROR_COMMUNICATION,
	/**
	 * Business error
	 */
	ACTION_ERROR_BUSINESS
}
