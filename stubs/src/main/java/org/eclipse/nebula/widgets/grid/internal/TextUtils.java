// Stands in for Nebula Grid's internal TextUtils, which no registry serves.
package org.eclipse.nebula.widgets.grid.internal;

import org.eclipse.swt.graphics.GC;

public class TextUtils {

	/** t itself when it fits width, else its longest start that fits with "..." after it. */
	public static String getShortString(GC gc, String t, int width) {
		if (t == null) {
			return null;
		}
		if (t.equals("") || gc.textExtent(t).x <= width) {
			return t;
		}
		String ellipsis = "...";
		int end = t.length();
		while (end > 0 && gc.textExtent(t.substring(0, end) + ellipsis).x > width) {
			end--;
		}
		return t.substring(0, end) + ellipsis;
	}
}
