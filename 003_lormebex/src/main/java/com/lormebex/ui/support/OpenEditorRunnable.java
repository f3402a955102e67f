/*
 * Opens the thought editor for one thought in the window's active page when run. The editor input
 * is built from the thought's title, id, state and collection id. A failure to open the editor
 * part and a failure reading thought data are each sent to the error reporter, each with its own
 * pair of messages.
 */
package com.lormebex.ui.support;

import com.lormebex.Messages;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtState;
import com.lormebex.logging.ErrorReporter;
import com.lormebex.ui.editor.ThoughtEditorInput;

import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;

class OpenEditorRunnable implements Runnable {

	private final IWorkbenchWindow window;
	private final Thought thought;
	
	OpenEditorRunnable(IWorkbenchWindow window, Thought thought) {
		super();
		this.window = window;
		this.thought = thought;
	}
	
	@Override
	public void run() {
		// A null window makes the run do nothing, so no error is reported either.
		if (this.window != null) {
			final IWorkbenchPage activePage = this.window.getActivePage();
			try {
				activePage.openEditor(new ThoughtEditorInput(
						this.thought.getTitle(), this.thought.getId(), 
						ThoughtState.getThoughtState(this.thought.getState()), 
						this.thought.getCollectionId()), "com.lormebex.editor.ThoughtEditor", true);
			} catch (PartInitException e) {
				ErrorReporter.reportError(Messages.UiHelper_0,
						Messages.UiHelper_1, e, true);
			} catch (ThoughtDataException e2) {
				ErrorReporter.reportError(Messages.UiHelper_2,
						Messages.UiHelper_3, e2, true);
			}
		}
	}
}
