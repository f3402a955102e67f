/*
 * Passes the requested number of undo levels unchanged to the rich viewer undo manager.
 */
package com.lormebex.ui.editor;

import com.onpositive.richtexteditor.viewer.undo.RichViewerUndoManager;

public class EditorUndoManager extends RichViewerUndoManager
{
    public EditorUndoManager(final int undoLevels)
    {
        super(undoLevels);
    }
}
