package com.lormebex.ui.dialog;

import com.lormebex.data.model.Thought;

/**
 * Opens the first created thought when its title is clicked.
 */
class CreatedThoughtTitleListener extends ThoughtLabelListener {
	CreatedThoughtTitleListener(ThoughtSafeInfoDialog dialog, Thought thought) {
		// The thought is fixed here; a click opens it through the dialog.
		super(dialog, thought);
	}
}
