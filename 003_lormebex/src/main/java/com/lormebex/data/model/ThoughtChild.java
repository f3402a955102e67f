/*
 * Pairs a child thought id with its parent id, as in THOUGHT_CHILD, where CHILD_ID is the primary
 * key, so a thought has at most one parent.
 */
package com.lormebex.data.model;

/**
 * The relation of a thought to its parent thought.
 */
public class ThoughtChild {

    private Long parentId;
    private Long childId;

    public Long getParentId() { return parentId; }
    public void setParentId(Long parentId) { this.parentId = parentId; }
    /**
     * The primitive overloads box the value, and the Long overloads accept null.
     */
    public void setParentId(long parentId) { this.parentId = Long.valueOf(parentId); }
    public Long getChildId() { return childId; }
    public void setChildId(Long childId) { this.childId = childId; }
    public void setChildId(long childId) { this.childId = Long.valueOf(childId); }
}
