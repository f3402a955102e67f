/*
 * Rich document listener used by ThoughtEditorContent. After every change it marks the multi-page
 * editor dirty and flags the shown thought in the shared ThoughtMarkSet.
 */
package com.lormebex.ui.editor;

import com.onpositive.richtext.model.IRichDocumentListener;
import com.onpositive.richtext.model.RichDocumentChange;
import com.onpositive.richtext.model.meta.DocumentEvent;
import com.lormebex.ui.handlers.thought.ThoughtMarkSet;

class ThoughtDocumentListener implements IRichDocumentListener {

    final ThoughtEditorContent viewer;
    private final ThoughtEditors editors;

    ThoughtDocumentListener(ThoughtEditorContent viewer, ThoughtEditors e) {
        this.viewer = viewer;
        this.editors = e;
    }

    @Override
    public void documentAboutToBeChanged(DocumentEvent event) {
    }

    @Override
    public void documentChanged(DocumentEvent event, RichDocumentChange change) {
        editors.setDirty(true);
        ThoughtMarkSet marks = ThoughtMarkSet.getInstance();
        // Reads the viewer's thought field directly; the viewer registers this listener only after
        // it has loaded a non-null thought.
        marks.setMarked(true, viewer.thought.getId());
    }
}
