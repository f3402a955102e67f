/*
 * Tells the workbench whether an open editor can be reused for a new input: two thought inputs
 * match when they carry the same thought id. Inputs of any other type never match. An editor whose
 * input can't be restored is reported as an error and counts as no match, so the workbench goes on
 * to check other editors.
 */
package com.lormebex.ui.editor;

import com.lormebex.logging.ErrorReporter;
import com.lormebex.ui.support.ThoughtUiUtils;

import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorMatchingStrategy;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.PartInitException;

public class EditorMatchingStrategy implements IEditorMatchingStrategy {

	@Override
	public boolean matches(IEditorReference editorRef, IEditorInput input) {
		if (input instanceof ThoughtEditorInput) {
			ThoughtEditorInput thoughtInput = (ThoughtEditorInput) input;
			try {
				IEditorInput editorRefInput = editorRef.getEditorInput();
				// The open editor's input is converted back to a thought input; a null result
				// means that editor holds something else, and it falls through to false.
				ThoughtEditorInput editorInput = ThoughtUiUtils.toThoughtEditorInput(editorRefInput);
				if (null != editorInput && editorInput.getThoughtId() == thoughtInput.getThoughtId()) {
					return true;
				}
			} catch (PartInitException e) {
				ErrorReporter.reportError("Error", //
						"Can't match the editor for ID: '" + thoughtInput.getThoughtId() + "'!", e, true);
			}
		}
		return false;
	}
}
