/*
 * Visible ThoughtGroup that also carries a rank and a depth, both fixed at construction. Its label
 * is the bare name, without the descendant count ThoughtGroup can append.
 */
package com.lormebex.ui.navigator.model;

import com.lormebex.data.model.ThoughtState;
import com.lormebex.data.model.ThoughtType;

public class RankedNode extends ThoughtGroup {

	private long rank;
	private long depth;

	public RankedNode(String name, ThoughtType type, long id, long rank, long depth){
		super(name, type, id, ThoughtState.VISIBLE);
		this.rank = rank;
		this.depth = depth;
	}
	
	public long getRank() {
        return rank;
    }
	
	public long getDepth() {
        return depth;
    }
	
	@Override
	public String getLabel() {
	    return name;
	}
}
