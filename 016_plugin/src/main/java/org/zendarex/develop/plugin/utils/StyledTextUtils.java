/*
 * Editing helpers for an SWT StyledText: read or replace the word at the caret, read the caret's
 * line, and switch block selection on or off by reflection.
 */
package org.zendarex.develop.plugin.utils;

import java.lang.reflect.Method;

import org.zendarex.develop.framework.util.Reflect;
import org.zendarex.develop.framework.util.StringUtils;
import org.eclipse.swt.custom.StyledText;

public class StyledTextUtils {
	public static String getCaretPositionText(StyledText text) {
		return getCaretPositionText(text, false);
	}

	/**
	 * Uses the start of the selection as the caret and asks StringUtils for the word's start and
	 * end. The substring is trimmed, and the result is an empty string when no word is found.
	 */
	public static String getCaretPositionText(StyledText text, boolean includeBrackets) {
		String position = "";

		int offset = text.getSelection().x;
		String string = text.getText();
		int[] range = StringUtils.getWordPositionOfTextByPos(string, offset, includeBrackets);

		if (range != null) {
			position = string.substring(range[0], range[1]).trim();
		}

		return position;
	}

	public static String getCaretPositionLine(StyledText text) {
		String line = "";

		try {
			// Any failure, such as an offset outside the text, leaves the empty string in place.
			int lineIndex = text.getLineAtOffset(text.getSelection().x);
			line = text.getLine(lineIndex);
		} catch (Exception e) {
		}

		return line;
	}

	public static void replaceCaretPositionText(StyledText text, String fullName) {
		replaceCaretPositionText(text, fullName, false);
	}

	/**
	 * Replaces the word around the caret, or inserts at the caret when no word is found, then
	 * places the caret after the new text. For example, a range of {7, 10} with "EMPLOYEE"
	 * replaces three characters and leaves the caret at 15.
	 */
	public static void replaceCaretPositionText(StyledText text, String fullName, boolean includeBrackets) {
		if (fullName != null) {
			String string = text.getText();
			int caretOffset = text.getSelection().x;

			int offset = 0;
			int length = 0;

			int[] range = StringUtils.getWordPositionOfTextByPos(string, caretOffset, includeBrackets);
			if (range != null) {
				offset = range[0];
				length = range[1] - range[0];
			} else {
				offset = caretOffset;
				length = 0;
			}

			text.replaceTextRange(offset, length, fullName);
			text.setCaretOffset(offset + fullName.length());
		}
	}

	/**
	 * Looks the method up at runtime, so the code still runs where StyledText lacks it. Any
	 * failure is ignored.
	 */
	public static void setBlockSelectionMode(StyledText text, boolean mode) {
		try {
			Class<?>[] paramTypes = { boolean.class };
			Method method = Reflect.getMethod(text.getClass(), "setBlockSelection", paramTypes);
			Object[] params = { new Boolean(mode) };
			Reflect.invoke(method, text, params);
		} catch (Exception e) {
		}
	}

	/**
	 * Returns false when the method is missing or the call fails.
	 */
	public static boolean getBlockSelectionMode(StyledText text) {
		boolean result = false;

		try {
			Method method = Reflect.getMethod(text.getClass(), "getBlockSelection", null);
			result = (Boolean) Reflect.invoke(method, text, null);
		} catch (Exception e) {
		}

		return result;
	}
}
