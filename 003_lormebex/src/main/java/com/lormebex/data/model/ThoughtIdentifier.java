package com.lormebex.data.model;

/**
 * The id of a thought found by a search.
 */
public class ThoughtIdentifier {

    /**
     * A primitive, so it is never null; it matches the BIGINT ids of THOUGHT.
     */
    private final long identifier;

    public ThoughtIdentifier(long identifier) {
        this.identifier = identifier;
    }

    public long getIdentifier() { return identifier; }
}
