package org.zendarex.develop.plugin.utils.sql;

/**
 * A piece of SQL text and where it stands in the script: [start, end).
 */
public class TermInfo {
	public final String text;
	public final int start;
	public final int end;

	/**
	 * For example, "FROM" at offset 7 gives start 7 and end 11.
	 */
	public TermInfo(String text, int start, int end) {
		this.text = text;
		this.start = start;
		this.end = end;
	}
}
