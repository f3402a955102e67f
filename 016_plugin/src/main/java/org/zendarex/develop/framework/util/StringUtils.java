package org.zendarex.develop.framework.util;

import java.io.IOException;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.sql.Clob;
import java.sql.SQLException;

/**
 * String helpers of the framework: trimming, padding, line ends, word ranges, and the text of LOB
 * and interval column values.
 */
public class StringUtils {

	/**
	 * Returns the value as the given encoding can carry it (characters it cannot encode come back
	 * as '?'); a null value or encoding leaves the value as it is.
	 */
	public static String getStrEncoding(String value, String encoding) {
		if (value == null || encoding == null) {
			return value;
		}
		try {
			// A round trip through the encoding: "é" in US-ASCII comes back as "?".
			return new String(value.getBytes(encoding), encoding);
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * Reads the whole character content of a CLOB; null for a null CLOB.
	 */
	public static String getStringFromClob(Clob clob) {
		if (clob == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		try (Reader reader = clob.getCharacterStream()) {
			char[] buf = new char[4096];
			int n;
			while ((n = reader.read(buf)) != -1) {
				sb.append(buf, 0, n);
			}
		} catch (SQLException | IOException e) {
			// Read failures surface as an unchecked IllegalStateException that wraps the cause.
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	/** Oracle INTERVAL DAY TO SECOND as text, e.g. "+01 02:03:04.000000". */
	public static String getStringINTERVALDS(oracle.sql.INTERVALDS interval) {
		return interval == null ? null : interval.stringValue();
	}

	/** Oracle INTERVAL YEAR TO MONTH as text, e.g. "+01-02". */
	public static String getStringINTERVALYM(oracle.sql.INTERVALYM interval) {
		return interval == null ? null : interval.stringValue();
	}

	/**
	 * The range [start, end) of the word of text that holds pos (or ends right before it), or null
	 * when there is none. A word is made of letters, digits, '_', '$', '#' and '.'; with
	 * includeBrackets also of '(' and ')'.
	 */
	public static int[] getWordPositionOfTextByPos(String text, int pos, boolean includeBrackets) {
		// pos may equal text.length(), so a word at the very end of the text is still found.
		if (text == null || pos < 0 || pos > text.length()) {
			return null;
		}
		int start = pos;
		// Walks back from pos, then forward from it: in "a.b c" with pos 3, the range is [0, 3).
		while (start > 0 && isWordChar(text.charAt(start - 1), includeBrackets)) {
			start--;
		}
		int end = pos;
		while (end < text.length() && isWordChar(text.charAt(end), includeBrackets)) {
			end++;
		}
		// Null when the characters on both sides of pos are not word characters.
		return start == end ? null : new int[] { start, end };
	}

	private static boolean isWordChar(char c, boolean includeBrackets) {
		return Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '#' || c == '.'
				|| (includeBrackets && (c == '(' || c == ')'));
	}

	/**
	 * Pads str on the left with pad until it is length characters long; a longer str is returned
	 * as it is.
	 */
	public static String lPadding(String str, int length, String pad) {
		if (str == null) {
			str = "";
		}
		// An empty pad could never fill the gap, so str comes back unpadded.
		if (pad == null || pad.length() == 0) {
			return str;
		}
		StringBuilder sb = new StringBuilder();
		int missing = length - str.length();
		// Whole copies of pad are added, then cut to the missing count: "7", 3, "xyz" gives "xy7".
		while (sb.length() < missing) {
			sb.append(pad);
		}
		sb.setLength(Math.max(missing, 0));
		return sb.append(str).toString();
	}

	/** Drops the leading white space. */
	public static String ltrim(String str) {
		if (str == null) {
			return null;
		}
		int i = 0;
		// Uses Character.isWhitespace, so non-breaking spaces are kept.
		while (i < str.length() && Character.isWhitespace(str.charAt(i))) {
			i++;
		}
		return str.substring(i);
	}

	/** Drops the trailing white space. */
	public static String rtrim(String str) {
		if (str == null) {
			return null;
		}
		int i = str.length();
		while (i > 0 && Character.isWhitespace(str.charAt(i - 1))) {
			i--;
		}
		return str.substring(0, i);
	}

	/**
	 * Turns each carriage return that no line feed follows into a line feed; "\r\n" stays, so the
	 * text keeps its length and offsets.
	 */
	public static String replaceAllSingleCarriageReturnToNewLine(String str) {
		if (str == null) {
			return null;
		}
		return str.replaceAll("\r(?!\n)", "\n");
	}
}
