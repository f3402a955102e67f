/*
 * Key listener for a ThoughtEditorContent that opens the content-assist proposal popup when
 * Ctrl+Space is pressed.
 */
package com.lormebex.ui.editor;

import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class EditorKeyAdapter extends KeyAdapter {

    final ThoughtEditorContent viewer;

    EditorKeyAdapter(ThoughtEditorContent viewer) {
        this.viewer = viewer;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        // The exact comparison means only Ctrl on its own counts, so Ctrl+Shift+Space does not
        // match.
        boolean strgMask = e.stateMask == SWT.CTRL;
        boolean space = e.keyCode == 32;
        if (strgMask && space) {
            if (viewer.canDoOperation(ISourceViewer.CONTENTASSIST_PROPOSALS)) {
                viewer.doOperation(ISourceViewer.CONTENTASSIST_PROPOSALS);
            }
            // The keystroke is consumed even when assist could not run, so the space is never
            // typed into the text.
            e.doit = false;
        }
    }
}
