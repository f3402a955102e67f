package com.lormebex.data.model.subthought;

/**
 * The priority of a project or task; the value is what the database stores.
 */
public enum ProjectPriority {
    A(0, "A"),
    B(1, "B"),
    C(2, "C");

    private final int value;
    private final String label;

    ProjectPriority(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public int getValue() {
        return value;
    }

    /** Returns the constant stored as the given value, or the first constant for an unknown value. */
    public static ProjectPriority getProjectPriority(int value) {
        for (ProjectPriority constant : values()) {
            if (constant.value == value) {
                return constant;
            }
        }
        // An unknown stored value gives A because it is declared first. Reordering the constants
        // changes this fallback.
        return values()[0];
    }

    /** Returns the text shown for the given constant. */
    public static String getResourceString(ProjectPriority constant) {
        // A null constant throws NullPointerException.
        return constant.label;
    }
}
