package com.lormebex.data.model;

/**
 * Where a thought is: shown, in the trash, or only on a mobile device.
 */
public enum ThoughtState {
    /**
     * These numbers are what the STATE column stores, so they must not change; a new state needs a
     * new number.
     */
    VISIBLE(0), TRASH(1), MOBILE(2);

    private final int value;

    ThoughtState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** Returns the state stored as the given value; an unknown value gives VISIBLE. */
    public static ThoughtState getThoughtState(int value) {
        for (ThoughtState state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        // A value that matches no state, such as 7, gives VISIBLE rather than an exception, so the
        // thought is shown.
        return VISIBLE;
    }
}
