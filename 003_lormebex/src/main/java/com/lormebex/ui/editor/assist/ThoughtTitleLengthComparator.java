/*
 * Orders completion proposals by replacement text length, shortest first; compare casts its
 * arguments, so objects of other types throw ClassCastException.
 */
package com.lormebex.ui.editor.assist;

import java.util.Comparator;

public class ThoughtTitleLengthComparator implements Comparator {

	public int compareByTitleLength(ThoughtCompletionProposal a, ThoughtCompletionProposal b) {
		int result = 0;

		if (a.getText().length() > b.getText().length()) {
			result = 1;
		} else if (a.getText().length() < b.getText().length()) {
			result = -1;
		}

		return result;
	}

	public int compare(Object a, Object b) {
		return compareByTitleLength((ThoughtCompletionProposal) a,
				(ThoughtCompletionProposal) b);
	}
   }
