// Stands in for Nebula's GridViewerColumn (no registry serves it): a JFace viewer column that makes
// and owns a GridColumn of the viewer's grid.
package org.eclipse.nebula.jface.gridviewer;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ViewerColumn;
import org.eclipse.nebula.widgets.grid.GridColumn;

public class GridViewerColumn extends ViewerColumn {
	private final GridColumn column;

	/**
	 * Only a GridTreeViewer is taken here; Nebula's GridViewerColumn also takes a GridTableViewer.
	 */
	public GridViewerColumn(GridTreeViewer viewer, int style) {
		this(viewer, new GridColumn(viewer.getGrid(), style));
	}

	private GridViewerColumn(ColumnViewer viewer, GridColumn column) {
		super(viewer, column);
		this.column = column;
	}

	public GridColumn getColumn() {
		return column;
	}

}
