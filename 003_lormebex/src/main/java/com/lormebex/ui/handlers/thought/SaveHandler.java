package com.lormebex.ui.handlers.thought;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.HandlerEvent;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;

import com.lormebex.ui.editor.ThoughtEditorInput;
import com.lormebex.ui.editor.ThoughtEditors;
import com.lormebex.ui.support.ThoughtSaver;

/**
 * Saves the thought of the given editor, or else of the active editor. It observes ThoughtMarkSet
 * from construction, so that its enablement is looked at again when a thought is changed or saved.
 */
public class SaveHandler extends AbstractHandler {

	/** The editor to save; null saves the active editor. */
	private final ThoughtEditors editors;

	public SaveHandler() {
		this(null);
	}

	/**
	 * Every instance registers its observer here, including those made without an editor.
	 */
	public SaveHandler(ThoughtEditors editors) {
		this.editors = editors;
		ThoughtMarkSet.getInstance().addObserver(new SaveObserver(this));
	}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		IEditorPart editor = editors;
		if (editor == null) {
			// Without an event, the active editor is looked up through the workbench.
			editor = event != null ? HandlerUtil.getActiveEditor(event) : findActiveEditor();
		}
		if (editor != null && editor.getEditorInput() instanceof ThoughtEditorInput) {
			ThoughtSaver.saveThought(event, (ThoughtEditorInput) editor.getEditorInput());
		}
		return null;
	}

	/**
	 * Each step can find nothing, for example while no workbench window is active; a null result
	 * means nothing is saved.
	 */
	private static IEditorPart findActiveEditor() {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		IWorkbenchPage page = window == null ? null : window.getActivePage();
		return page == null ? null : page.getActiveEditor();
	}

	/**
	 * Tells listeners that enablement may have changed while the handled state has not, so they
	 * ask isEnabled again.
	 */
	final void updateState() {
		fireHandlerChanged(new HandlerEvent(this, true, false));
	}
}
