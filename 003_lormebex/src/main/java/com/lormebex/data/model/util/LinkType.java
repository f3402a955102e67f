package com.lormebex.data.model.util;

/**
 * Which links of a thought to list: primary and outgoing are the thought's own links, secondary
 * and incoming the links of other thoughts to it.
 */
public enum LinkType {
    /**
     * ModelHelper.getLinkedThoughts treats PRIMARY like OUTGOING and SECONDARY like INCOMING.
     */
    PRIMARY, SECONDARY, INCOMING, OUTGOING
}
