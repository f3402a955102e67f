// Stands in for the onpositive rich-text editor's RichViewerUndoManager (no registry serves that
// editor): undo and redo of the viewer's text changes.
package com.onpositive.richtexteditor.viewer.undo;

import org.eclipse.jface.text.TextViewerUndoManager;

public class RichViewerUndoManager extends TextViewerUndoManager {

	public RichViewerUndoManager(int undoLevels) {
		super(undoLevels);
	}
}
