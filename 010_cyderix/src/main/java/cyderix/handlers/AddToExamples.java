/*
 * Command handler that offers code from the active editor as a new example. It takes the current
 * text selection, falls back to the whole file when nothing is selected, and opens FrmNewExample
 * with that text and the editor's title.
 */
package cyderix.handlers;

import cyderix.views.forms.FrmNewExample;

import java.io.FileInputStream;
import java.io.IOException;

import org.apache.commons.io.IOUtils;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.texteditor.AbstractTextEditor;

public class AddToExamples extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindow(event);
		IEditorPart editorPart = HandlerUtil.getActiveEditor(event);
	    String selectedText = getSelectedText(editorPart);
	    
	    // Both null and empty text fall back to the file contents. Null covers a non-text editor
	    // or no selection.
	    if( selectedText==null || selectedText.length()==0 )
	    	selectedText = getFileContent( editorPart );
	    
	    FrmNewExample frm = new FrmNewExample( window.getShell(), selectedText, editorPart.getTitle() );
	    frm.open();

		return null;
	}
	
	/**
	 * Saves a dirty editor first so the file on disk matches what the user sees, then reads the
	 * file whole. The input must be a FileEditorInput. IOUtils.toString without a charset decodes
	 * with the platform default.
	 */
	private String getFileContent( IEditorPart editorPart ) throws ExecutionException
	{
		String js = "";
		try {
			// Retrieve the editor input.
			IEditorInput input = editorPart.getEditorInput();
			if (editorPart.isDirty()) {
				editorPart.doSave(null);
			}
			IPath path = ((FileEditorInput) input).getPath();
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(path.toFile());
				js = IOUtils.toString(fis);
			} finally {
				if (fis != null)
					fis.close();
			}
		} catch (IOException e) {
			// Only the message is kept; the IOException is not attached as the cause.
			throw new ExecutionException(e.getMessage());
		}
		
		return js;
	}
	
	/**
	 * Returns null unless the part is a text editor with a site, a selection provider and a
	 * non-empty selection.
	 */
	private String getSelectedText(IEditorPart editorPart) 
	{
	    String selectedText = null;
	    if( editorPart instanceof AbstractTextEditor) 
	    {		
			IEditorSite iEditorSite = editorPart.getEditorSite();
			if (null != iEditorSite) 
			{
			    ISelectionProvider selectionProvider = iEditorSite.getSelectionProvider();
			    if (null != selectionProvider) 
			    {
				    ISelection iSelection = selectionProvider.getSelection();
					if (!iSelection.isEmpty()) {
						selectedText = ((ITextSelection) iSelection).getText();
					}
			    }
			}
	    }
	    return selectedText;
	}
}
