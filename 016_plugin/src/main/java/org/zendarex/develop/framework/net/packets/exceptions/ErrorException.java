package org.zendarex.develop.framework.net.packets.exceptions;

/**
 * An error answer of a product reached over the network.
 */
public class ErrorException extends Exception {
	/**
	 * A fixed serial id, since Exception is Serializable.
	 */
	private static final long serialVersionUID = 1L;

	public ErrorException(String message) {
		super(message);
	}
}
