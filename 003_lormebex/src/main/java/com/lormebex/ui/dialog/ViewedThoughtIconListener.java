package com.lormebex.ui.dialog;

import com.lormebex.data.model.Thought;

/**
 * Opens the most viewed thought when its icon is clicked.
 */
class ViewedThoughtIconListener extends ThoughtLabelListener {
	ViewedThoughtIconListener(ThoughtSafeInfoDialog dialog, Thought thought) {
		super(dialog, thought);
	}
}
