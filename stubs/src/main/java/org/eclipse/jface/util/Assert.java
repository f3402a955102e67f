// Stands in for JFace's old org.eclipse.jface.util.Assert (gone from JFace since it moved to
// org.eclipse.core.runtime.Assert), which GEF 3.2 from Maven Central still calls: the two checks it
// uses, done by the runtime's Assert (an AssertionFailedException when they fail).
package org.eclipse.jface.util;

public final class Assert {

	private Assert() {
	}

	public static void isNotNull(Object object, String message) {
		org.eclipse.core.runtime.Assert.isNotNull(object, message);
	}

	public static boolean isTrue(boolean expression) {
		return org.eclipse.core.runtime.Assert.isTrue(expression);
	}
}
