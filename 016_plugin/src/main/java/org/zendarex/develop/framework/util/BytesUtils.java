package org.zendarex.develop.framework.util;

/**
 * Binary column values as text.
 */
public class BytesUtils {
	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	/** Two upper-case hexadecimal digits a byte; null for null. */
	public static String bytesToHexa(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		char[] out = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			// Masks after shifting, so a negative byte still gives its high digit: (byte) 0xA5
			// gives "A5", not a sign-extended index.
			out[i * 2] = HEX[(bytes[i] >> 4) & 0xF];
			out[i * 2 + 1] = HEX[bytes[i] & 0xF];
		}
		return new String(out);
	}
}
