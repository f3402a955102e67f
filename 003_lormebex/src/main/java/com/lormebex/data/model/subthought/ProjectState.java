package com.lormebex.data.model.subthought;

/**
 * The state of a project or task; the value is what the database stores.
 */
public enum ProjectState {
    OPEN(0, "Open"),
    IN_PROGRESS(1, "In progress"),
    CLOSED(2, "Closed");

    private final int value;
    private final String label;

    ProjectState(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public int getValue() {
        return value;
    }

    /** Returns the constant stored as the given value, or the first constant for an unknown value. */
    public static ProjectState getProjectState(int value) {
        for (ProjectState constant : values()) {
            if (constant.value == value) {
                return constant;
            }
        }
        // An unknown stored value gives OPEN because it is declared first. Reordering the
        // constants changes this fallback.
        return values()[0];
    }

    /** Returns the text shown for the given constant. */
    public static String getResourceString(ProjectState constant) {
        // A null constant throws NullPointerException.
        return constant.label;
    }
}
