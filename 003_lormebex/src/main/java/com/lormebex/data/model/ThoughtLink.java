package com.lormebex.data.model;

/**
 * A link from one thought to another.
 */
public class ThoughtLink {

    private Long fromId;
    private Long toId;

    /**
     * Direction matters: FROM_ID and TO_ID form the key, so each ordered pair is stored once.
     */
    public ThoughtLink(Long fromId, Long toId) {
        this.fromId = fromId;
        this.toId = toId;
    }

    public Long getFromId() { return fromId; }
    public Long getToId() { return toId; }
}
