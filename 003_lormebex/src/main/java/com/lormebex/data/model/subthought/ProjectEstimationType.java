package com.lormebex.data.model.subthought;

/**
 * The unit of a task's estimation; the value is what the database stores.
 */
public enum ProjectEstimationType {
    HOURS(0, "Hours"),
    PD(1, "Person days");

    private final int value;
    private final String label;

    ProjectEstimationType(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public int getValue() {
        return value;
    }

    /** Returns the constant stored as the given value, or the first constant for an unknown value. */
    public static ProjectEstimationType getProjectEstimationType(int value) {
        for (ProjectEstimationType constant : values()) {
            if (constant.value == value) {
                return constant;
            }
        }
        // An unknown stored value gives HOURS because it is declared first. Reordering the
        // constants changes this fallback.
        return values()[0];
    }

    /** Returns the text shown for the given constant. */
    public static String getResourceString(ProjectEstimationType constant) {
        // A null constant throws NullPointerException.
        return constant.label;
    }
}
