package com.lormebex.ui.dialog;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

import com.lormebex.data.model.Thought;

/**
 * A click on a thought's icon or title in the thought safe's information opens that thought.
 */
class ThoughtLabelListener extends MouseAdapter {
	private final ThoughtSafeInfoDialog dialog;
	private final Thought thought;

	/**
	 * The thought is fixed here, so each label needs its own listener.
	 */
	ThoughtLabelListener(ThoughtSafeInfoDialog dialog, Thought thought) {
		this.dialog = dialog;
		this.thought = thought;
	}

	@Override
	public void mouseUp(MouseEvent e) {
		dialog.openThought(thought);
	}
}
