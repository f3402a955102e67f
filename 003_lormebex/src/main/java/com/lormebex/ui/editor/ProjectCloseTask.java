/*
 * Runnable that closes the given ThoughtEditors when the project named by a resource change event
 * holds the editor's file. It checks every page of the editor's workbench window.
 */
package com.lormebex.ui.editor;

import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.part.FileEditorInput;

class ProjectCloseTask implements Runnable {

    final ThoughtEditors editors;
    private final IResourceChangeEvent event;

    ProjectCloseTask(ThoughtEditors thoughtEditor, IResourceChangeEvent event) {
        this.editors = thoughtEditor;
        this.event = event;
    }

    @Override
    public void run() {
        IWorkbenchPage[] pages = editors.getSite().getWorkbenchWindow().getPages();
        for (int i = 0; i < pages.length; i++) {
            IEditorInput input = editors.getEditorInput();
            // Casts the editor input to FileEditorInput and compares the file's project with the
            // resource carried by the event.
            if (((FileEditorInput) input).getFile().getProject().equals(event.getResource())) {
                IEditorPart editorPart = pages[i].findEditor(input);
                // The save flag is true, so the workbench may save or prompt before the editor
                // closes.
                pages[i].closeEditor(editorPart, true);
            }
        }
    }
}
