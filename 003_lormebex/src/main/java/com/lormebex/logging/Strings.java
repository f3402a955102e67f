package com.lormebex.logging;

import java.nio.charset.StandardCharsets;

/**
 * Static helpers only. The private constructor prevents creating an instance.
 */
public final class Strings {
	private Strings() {

	}

	/**
	 * Checks if a String is empty ("").
	 *
	 * @param str
	 *            the String to check, may be null
	 *
	 * @return true if the String is not null and empty; false for null
	 */
	public static boolean isEmpty(final String str) {
		// Returns false for null, unlike the usual "null or empty" checks. Callers that need both
		// cases must test for null themselves.
		return str != null && str.length() == 0;
	}

	/**
	 * Re-creates a String from its UTF-8 bytes using the platform default
	 * charset.
	 *
	 * @param str
	 *            string to convert
	 *
	 * @return converted String
	 */
	public static String toUtf8(final String str) {

		// Null and empty inputs are returned unchanged, as the same reference.
		if (str == null || str.length() <= 0)
			return str;

		// The bytes are UTF-8, but the String constructor decodes them with the platform default
		// charset. The text only round-trips unchanged when that default is UTF-8 or the input is
		// plain ASCII.
		return new String(str.getBytes(StandardCharsets.UTF_8));
	}
}
