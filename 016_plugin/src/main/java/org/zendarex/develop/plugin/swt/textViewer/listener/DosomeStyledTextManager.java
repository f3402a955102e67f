/*
 * Holds the StyledText actions the popup listeners call: undo and redo through an injected
 * IUndoManager, the find/replace and line utilities dialogs, and word wrap and block selection
 * toggles. It also reacts to two disposals. When the text widget goes, the undo manager is
 * disconnected. When the find dialog's shell closes, the dialog state is cleared.
 */
package org.zendarex.develop.plugin.swt.textViewer.listener;

import java.lang.reflect.Method;

import org.zendarex.develop.framework.util.Reflect;
import org.zendarex.develop.plugin.dialog.LineUtilsDialog;
import org.zendarex.develop.plugin.dialog.TextFindReplaceDialog;
import org.eclipse.jface.text.IUndoManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Display;

public class DosomeStyledTextManager extends DosomeTextManager implements DisposeListener {

	protected TextFindReplaceDialog dialog = null;

	/**
	 * Null until setUndoManager is called; undo and redo do nothing while it is null.
	 */
	private IUndoManager undoManager = null;

	@Override
	public void setStyledText(StyledText text) {
		this.styledText = text;

		// Each call registers another listener on the given widget.
		this.styledText.addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent e) {
				if (undoManager != null) {
					undoManager.disconnect();
				}
			}
		});
	}

	@Override
	public void widgetDisposed(DisposeEvent e) {
		// Only disposal of the current find dialog's shell is acted on; any other widget, or no
		// open dialog, returns at once.
		if (dialog == null || e.widget != dialog.getShell()) {
			return;
		}
		dialog.disposeLineColor();
		styledText.removeFocusListener(dialog.gettextFocusListener());
		// Clearing the field leaves no stale dialog for the next openTextFindDialog.
		dialog = null;
	}

	protected void blockSelection() {
		try {
			// Looked up by name at run time; any failure is printed and the selection mode stays
			// as it was.
			Method getBlockSelectionMethod = Reflect.getMethod(styledText.getClass(), "getBlockSelection", null);
			Method setBlockSelectionMethod = Reflect.getMethod(styledText.getClass(), "setBlockSelection",
					new Class[] { boolean.class });

			// Reads the current mode and writes its opposite, so each call toggles it.
			if ((boolean) Reflect.invoke(getBlockSelectionMethod, styledText, null)) {
				Reflect.invoke(setBlockSelectionMethod, styledText, new Object[] { new Boolean(false) });
			} else {
				Reflect.invoke(setBlockSelectionMethod, styledText, new Object[] { new Boolean(true) });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected TextFindReplaceDialog openTextFindDialog() {
		// Each call makes a new dialog and overwrites the field.
		dialog = new TextFindReplaceDialog(Display.getCurrent().getActiveShell());
		styledText.addFocusListener(dialog.textFocusListener());
		dialog.setStyledText(styledText);
		dialog.open();
		// Registered after open, once the dialog's shell exists; its disposal leads to
		// widgetDisposed above.
		dialog.getShell().addDisposeListener(this);
		return dialog;
	}

	protected void WordWrap() {
		if (styledText != null) {
			styledText.setWordWrap(!styledText.getWordWrap());
		}
	}

	protected void openLineUtilsDialog() {
		LineUtilsDialog d = new LineUtilsDialog(Display.getCurrent().getActiveShell(), this.styledText);
		d.open();
	}

	protected void undo() {
		if (this.undoManager != null) {
			this.undoManager.undo();
			// Modify is fired explicitly after the undo so the widget's listeners learn the text
			// changed.
			styledText.notifyListeners(SWT.Modify, null);
		}
	}

	protected void redo() {
		if (this.undoManager != null) {
			this.undoManager.redo();
			styledText.notifyListeners(SWT.Modify, null);
		}
	}

	public IUndoManager getUndoManager() {
		return undoManager;
	}

	public void setUndoManager(IUndoManager undoManager) {
		this.undoManager = undoManager;
	}
}
