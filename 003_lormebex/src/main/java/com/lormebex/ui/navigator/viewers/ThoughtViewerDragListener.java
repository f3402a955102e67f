package com.lormebex.ui.navigator.viewers;

import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;

/**
 * Starts dragging the thoughts selected in the thought tree, handing the selection over within
 * the application.
 */
class ThoughtViewerDragListener implements DragSourceListener {

	final TreeViewer viewer;

	ThoughtViewerDragListener(TreeViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public void dragStart(DragSourceEvent event) {
		IStructuredSelection selection = viewer.getStructuredSelection();
		event.doit = !selection.isEmpty();
		LocalSelectionTransfer.getTransfer().setSelection(selection);
	}

	@Override
	public void dragSetData(DragSourceEvent event) {
		if (LocalSelectionTransfer.getTransfer().isSupportedType(event.dataType)) {
			event.data = LocalSelectionTransfer.getTransfer().getSelection();
		}
	}

	@Override
	public void dragFinished(DragSourceEvent event) {
		LocalSelectionTransfer.getTransfer().setSelection(null);
	}
}
