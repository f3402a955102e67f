package com.lormebex.license;

/**
 * The editions a licence key can be made for.
 */
public enum LicenseEdition {
    /**
     * LicenseType splits SINGLE and FAMILY by term, and SYNC by year or month.
     */
    SINGLE, FAMILY, SYNC
}
