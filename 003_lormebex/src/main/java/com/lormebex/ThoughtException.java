package com.lormebex;

/**
 * A failure of an operation on thoughts in the user interface.
 */
public class ThoughtException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Both message and cause are required; this is the only constructor.
	 */
	public ThoughtException(String message, Throwable cause) {
		super(message, cause);
	}
}
