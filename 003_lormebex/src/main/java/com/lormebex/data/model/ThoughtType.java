package com.lormebex.data.model;

/**
 * The kinds of thought; the value is what the database stores.
 */
public enum ThoughtType {
    /**
     * The numbers are what rows store, so changing or reusing one changes how existing rows are
     * read back.
     */
    THOUGHT(0), PROJECT(1), TASK(2), EVENT(3), TAG(4), CONTACT(5), TWEETS(6);

    private final int value;

    ThoughtType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** Returns the type stored as the given value; an unknown value gives THOUGHT. */
    public static ThoughtType getThoughtType(int value) {
        for (ThoughtType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        // An unknown stored value loads as a plain thought rather than failing.
        return THOUGHT;
    }
}
