package com.lormebex.ui.dialog;

import com.lormebex.data.model.Thought;

/**
 * Opens the most viewed thought when its title is clicked.
 */
class ViewedThoughtTitleListener extends ThoughtLabelListener {
	ViewedThoughtTitleListener(ThoughtSafeInfoDialog dialog, Thought thought) {
		super(dialog, thought);
	}
}
