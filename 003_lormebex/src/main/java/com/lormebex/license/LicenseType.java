package com.lormebex.license;

/**
 * What a licence key gives: a single or family licence, unlimited (a year) or limited (a month),
 * or a sync subscription for a year or a month.
 */
public enum LicenseType {
    /**
     * INVALID is the only value with no matching LicenseEdition.
     */
    SINGLE_UNLIMITED, SINGLE_LIMITED, FAMILY_UNLIMITED, FAMILY_LIMITED, SYNC_YEAR, SYNC_MONTH, INVALID
}
