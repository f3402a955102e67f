package com.lormebex.ui.dialog;

import com.lormebex.data.model.Thought;

/**
 * Opens the most modified thought when its title is clicked.
 */
class ModifiedThoughtTitleListener extends ThoughtLabelListener {
	ModifiedThoughtTitleListener(ThoughtSafeInfoDialog dialog, Thought thought) {
		// The thought is fixed here; a click opens it through the dialog.
		super(dialog, thought);
	}
}
