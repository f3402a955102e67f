package com.lormebex.ui.content.widgets;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;

import com.lormebex.ui.support.UiHelper;

/**
 * After an add-attachment job ends, refreshes the attachment section and the thought's editor
 * icons.
 */
class AttachmentJobListener extends JobChangeAdapter {

	final AttachmentSection section;

	AttachmentJobListener(AttachmentSection section) {
		this.section = section;
	}

	@Override
	public void done(IJobChangeEvent event) {
		// done runs whether the job succeeded, failed or was cancelled. The editor refresh is
		// posted to the UI thread with asyncExec.
		section.refreshAsync();
		UiHelper.getDisplay2().asyncExec(new ThoughtRefreshTask(this));
	}
}
