/*
 * Prints the thought shown in the factory's viewer by building a PrintThoughtHandler for that
 * viewer's editor input and executing it with a null event. The action does nothing unless the
 * viewer is a ThoughtEditorContent, and a failed print is only logged, not shown to the user.
 */
package com.lormebex.ui.editor;

import com.lormebex.core.util.LogHelper;
import com.lormebex.ui.handlers.thought.PrintThoughtHandler;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.action.Action;
import org.eclipse.ui.IEditorInput;

class PrintAction extends Action {

	final RichTextActions factory;

	PrintAction(RichTextActions factory, String text) {
		super(text);
		this.factory = factory;
	}

	@Override
	public void run() {
		if (factory.viewer instanceof ThoughtEditorContent) {
			ThoughtEditorContent editor = (ThoughtEditorContent) factory.viewer;
			IEditorInput editorInput = editor.getEditorInput();
			PrintThoughtHandler handler = new PrintThoughtHandler(editorInput);
			try {
				handler.execute(null);
			} catch (ExecutionException e) {
				LogHelper.logError("Can't execute print command!", e);
			}
		}
	}
}
