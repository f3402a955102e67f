package com.lormebex.ui.content.widgets;

import com.lormebex.ui.support.UiHelper;

/**
 * Update the editor icons of the thought of the attachment section.
 */
class ThoughtRefreshTask implements Runnable {

	/**
	 * Holds the job listener to reach the section's thought after an add job finishes.
	 */
	final AttachmentJobListener listener;

	/**
	 * Refresh the editor icons of the thought when attachments are added.
	 *
	 * @param listener
	 *            job listener of the attachment section
	 */
	ThoughtRefreshTask(final AttachmentJobListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// No editor icons are updated when the section has no thought.
		if (this.listener.section.thought != null) {
			UiHelper.updateEditorIcons(this.listener.section.thought);
		}
	}

}
