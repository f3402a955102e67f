/*
 * Builds the candidate strings that LicenseChecker digests with MD5 when matching a key. Each
 * string joins a fixed prefix, the version tag, a fixed seed, the edition word, the duration in
 * days and a running count.
 */
package com.lormebex.license;

public class LicenseKeyFormat {
	private static final String PREFIX = "Sorting Thoughts-"; //$NON-NLS-1$
	private static final String KEY_SEED = "-KEY-SEED-PLACEHOLDER-"; //$NON-NLS-1$
	private static final String SINGLE_EDITION = "single"; //$NON-NLS-1$
	private static final String FAMILY_EDITION = "family"; //$NON-NLS-1$
	private static final String SYNC_EDITION = "sync"; //$NON-NLS-1$
	private final String version;
	private final String duration;
	private final LicenseEdition edition;

	public LicenseKeyFormat(final String version,
			final LicenseEdition licenseEdition, final String duration) {
		this.version = version;
		this.edition = licenseEdition;
		this.duration = duration;
	}

	/**
	 * Any edition other than FAMILY or SYNC, null included, falls back to "single". Example:
	 * FAMILY, "v2.x.x", "30" and count 7 give the prefix, "v2.x.x" and the seed, followed by
	 * "family-30-CON-7".
	 */
	public String buildKey(final int count) {
		String edition = SINGLE_EDITION;
		if (this.edition == LicenseEdition.FAMILY) {
			edition = FAMILY_EDITION;
		} else if (this.edition == LicenseEdition.SYNC) {
			edition = SYNC_EDITION;
		}
		String result = PREFIX + version + KEY_SEED + edition + "-" + duration //$NON-NLS-1$
				+ "-CON-" + String.valueOf(count); //$NON-NLS-1$
		return result;
	}
}
