package org.zendarex.develop.framework.util.sys;

/**
 * Facts about the machine the program runs on.
 */
public class Hardware4Java {

	public static boolean isWindows() {
		// A missing os.name counts as not Windows; the test ignores case.
		return System.getProperty("os.name", "").toLowerCase().startsWith("windows");
	}
}
