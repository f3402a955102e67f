/*
 * Opens the version editor in the window's active page when run, passing the stored thought
 * version and its title as the editor input. An editor part failure goes to the error reporter
 * with the same messages the thought editor runnable uses.
 */
package com.lormebex.ui.support;

import com.lormebex.Messages;
import com.lormebex.data.model.ThoughtVersion;
import com.lormebex.logging.ErrorReporter;
import com.lormebex.ui.editorversion.ThoughtVersionEditorInput;

import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;

class OpenVersionEditorRunnable implements Runnable {

	private final IWorkbenchWindow window;
	private final ThoughtVersion version;
	
	OpenVersionEditorRunnable(IWorkbenchWindow window, ThoughtVersion version) {
		super();
		this.window = window;
		this.version = version;
	}
	
	@Override
	public void run() {
		// With no window nothing is opened and nothing is reported.
		if (this.window != null) {
			final IWorkbenchPage activePage = this.window.getActivePage();
			try {
				activePage.openEditor(new ThoughtVersionEditorInput(
						this.version.getTitle(), this.version), "com.lormebex.editorversion.ThoughtVersionEditor", true);
			} catch (PartInitException e) {
				ErrorReporter.reportError(Messages.UiHelper_0,
						Messages.UiHelper_1, e, true);
			}
		}
	}
}
