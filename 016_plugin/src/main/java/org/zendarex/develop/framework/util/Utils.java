package org.zendarex.develop.framework.util;

/**
 * File name helpers.
 */
public class Utils {

	/**
	 * Splits a file name before its extension: "a/b.xml" gives {"a/b", ".xml"}, a name without
	 * extension gives {name, ""}.
	 */
	public static String[] getSplitFileName(String fileName) {
		int dot = fileName.lastIndexOf('.');
		int slash = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
		// A dot before the last separator is no extension: "a.d/b" gives {"a.d/b", ""}.
		if (dot <= slash) {
			return new String[] { fileName, "" };
		}
		return new String[] { fileName.substring(0, dot), fileName.substring(dot) };
	}
}
