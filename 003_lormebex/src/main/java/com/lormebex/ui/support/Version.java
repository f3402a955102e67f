/*
 * Holds a three-part major.minor.patch number, built from integers or parsed from a dotted string,
 * and compares versions part by part. Each part is parsed on its own: major from the text before
 * the first dot, minor from between the first and last dots, patch from after the last dot. A part
 * that cannot be parsed is logged and left at zero.
 */
package com.lormebex.ui.support;

import com.lormebex.core.util.LogHelper;
import com.lormebex.logging.Strings;

public class Version  {
	private static final String SEPARATOR = ".";
	private final int major;
	private final int minor;
	private final int patch;

	/**
	 * create a Version object from a dotted version number
	 * eg. 1.1.0
	 * @param mobileVersion
	 */
	public Version(String mobileVersion) {
		// For example, "2.10.3" gives major 2 (indexes 0 to 1), minor 10 (indexes 2 to 4) and
		// patch 3 (from index 5).
		this.major = parseMajor(mobileVersion);
		this.minor = parseMinor(mobileVersion);
		this.patch = parsePatch(mobileVersion);
	}
	
	public Version(int major, int minor, int patch){
		this.major = major;
		this.minor = minor;
		this.patch = patch;
	}
	
	private int parseMajor(String mobileVersion) {
		int major = 0;
		// Null input skips parsing and yields 0 without logging.
		if ((mobileVersion != null) && !Strings.isEmpty(mobileVersion)) {
			try {
				// With no dot, indexOf returns -1 and substring throws, so the exception is logged
				// and major stays 0.
				major = Integer.valueOf(mobileVersion.substring(0, mobileVersion.indexOf(SEPARATOR)));
			} catch (Exception e) {
				LogHelper.logError("Can't retrieve mobile version number.", e);
			}
		}
		return major;
	}
	
	private int parseMinor(String mobileVersion) {
		int minor = 0;
		if ((mobileVersion != null) && !Strings.isEmpty(mobileVersion)) {
			try {
				minor = Integer.valueOf(mobileVersion.substring(mobileVersion.indexOf(SEPARATOR) + 1, mobileVersion.lastIndexOf(SEPARATOR)));
			} catch (Exception e) {
				LogHelper.logError("Can't retrieve mobile version number.", e);
			}
		}
		return minor;
	}
	
	private int parsePatch(String mobileVersion) {
		int patch = 0;
		if ((mobileVersion != null) && !Strings.isEmpty(mobileVersion)) {
			try {
				patch = Integer.valueOf(mobileVersion.substring(mobileVersion.lastIndexOf(SEPARATOR) + 1, mobileVersion.length()));
			} catch (Exception e) {
				LogHelper.logError("Can't retrieve mobile version number.", e);
			}
		}
		return patch;
	}
	
	@Override
	public String toString() {
		// Rebuilt from the stored numbers, so any part that failed to parse prints as 0.
		StringBuilder builder = new StringBuilder();
		builder.append(major);
		builder.append(SEPARATOR);
		builder.append(minor);
		builder.append(SEPARATOR);
		builder.append(patch);
		return builder.toString();
	}
	
	/**
	 * Compares major first, then minor only when majors tie, then patch only when both tie. For
	 * example, 1.10.0 beats 1.9.5 because 10 > 9, and patch is never checked. Equal versions
	 * return false.
	 */
	public boolean isGreaterThan(Version v) {
		boolean isGreater = false;
		if (this.major > v.getMajor()) {
			isGreater = true;
		}
		if (!isGreater) {
			if (this.major == v.getMajor() && this.minor > v.getMinor()) {
				isGreater = true;
			}
		}
		if (!isGreater) {
			if (this.major == v.getMajor() && this.minor == v.getMinor() && this.patch > v.getPatch()) {
				isGreater = true;
			}
		}
		return isGreater;
	}

	public int getMajor() {
		return major;
	}

	public int getMinor() {
		return minor;
	}

	public int getPatch() {
		return patch;
	}

	/**
	 * Compared part by part like isGreaterThan, so 2.0.0 is at least 1.5.0; an equal version
	 * also counts.
	 */
	public boolean isAtLeast(Version v) {
		boolean isAtLeast = false;
		if (isGreaterThan(v) || (this.major == v.getMajor() && this.minor == v.getMinor() && patch == v.getPatch())) {
			isAtLeast = true;
		}
		return isAtLeast;
	}
}
