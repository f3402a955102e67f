package com.lormebex.ui.editorversion;

import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.part.FileEditorInput;

/**
 * Editor close event task.
 * 
 */
class EditorCloseTask implements Runnable
{
    /**
     * Package visible; set once and never changed.
     */
    final ThoughtVersionEditors editor;

    private final IResourceChangeEvent event;

    /**
     * Create an instance of this event.
     * 
     * @param aEditor
     *            Editor to be closed.
     * @param aEvent
     *            Close event.
     */
    EditorCloseTask(final ThoughtVersionEditors aEditor, final IResourceChangeEvent aEvent)
    {
        editor=aEditor;
        event=aEvent;
    }

    /** Run the task. */
    public void run()
    {
        IWorkbenchPage[] pages=editor.getSite().getWorkbenchWindow().getPages();
        for(int i=0;i<pages.length;i++)
        {
            // Cast to FileEditorInput; a version editor input is of another type, so this cast
            // throws ClassCastException for it.
            IEditorInput editInput=editor.getEditorInput();
            // Close only when the event resource is the project holding the edited file.
            if(((FileEditorInput)editInput).getFile().getProject().equals(event.getResource()))
            {
                IEditorPart editorPart=pages[i].findEditor(editInput);
                // The true flag asks the user to save before closing.
                pages[i].closeEditor(editorPart,true);
            }
        }
    }
}
