/*
 * Exposes the GEF scrolling viewer's inherited selectionListeners field, returning the list itself
 * rather than a copy.
 */
package org.zendarex.develop.plugin.gef;

import java.util.List;

import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;

public class DosomeScrollingGraphicalViewer extends ScrollingGraphicalViewer {

	public List<ISelectionChangedListener> getSelectionListeners() {
		return selectionListeners;
	}
}
