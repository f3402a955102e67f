package com.lormebex.data.model.subthought;

/**
 * The category of a project or task; the value is what the database stores.
 */
public enum ProjectCategory {
    UNKNOWN(0, "Unknown"),
    BUSINESS(1, "Business"),
    PRIVATE(2, "Private");

    private final int value;
    private final String label;

    ProjectCategory(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public int getValue() {
        return value;
    }

    /** Returns the constant stored as the given value, or the first constant for an unknown value. */
    public static ProjectCategory getProjectCategory(int value) {
        for (ProjectCategory constant : values()) {
            if (constant.value == value) {
                return constant;
            }
        }
        // An unknown stored value gives UNKNOWN because it is declared first. Reordering the
        // constants changes this fallback.
        return values()[0];
    }

    /** Returns the text shown for the given constant. */
    public static String getResourceString(ProjectCategory constant) {
        // A null constant throws NullPointerException.
        return constant.label;
    }
}
