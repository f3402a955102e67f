// Stands in for the onpositive rich-text editor's RichSelectionState (no registry serves that
// editor): the style a range has as a whole, and whether it holds links.
package com.onpositive.richtexteditor.model;

import com.onpositive.richtext.model.BasePartition;

public class RichSelectionState {

	private final BasePartition sumPartition;
	private final boolean hasLinks;

	public RichSelectionState(BasePartition sumPartition, boolean hasLinks) {
		this.sumPartition = sumPartition;
		this.hasLinks = hasLinks;
	}

	/** A partition over the range with the style all of it shares (a link if all is one link). */
	public BasePartition getSumPartition() {
		return sumPartition;
	}

	public boolean isHasLinks() {
		return hasLinks;
	}
}
