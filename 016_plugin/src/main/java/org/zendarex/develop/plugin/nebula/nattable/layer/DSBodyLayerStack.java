package org.zendarex.develop.plugin.nebula.nattable.layer;

import org.eclipse.nebula.widgets.nattable.group.ColumnGroupExpandCollapseLayer;
import org.eclipse.nebula.widgets.nattable.group.ColumnGroupModel;
import org.eclipse.nebula.widgets.nattable.group.ColumnGroupReorderLayer;
import org.eclipse.nebula.widgets.nattable.hideshow.ColumnHideShowLayer;
import org.eclipse.nebula.widgets.nattable.layer.AbstractIndexLayerTransform;
import org.eclipse.nebula.widgets.nattable.layer.IUniqueIndexLayer;
import org.eclipse.nebula.widgets.nattable.reorder.ColumnReorderLayer;
import org.eclipse.nebula.widgets.nattable.selection.SelectionLayer;
import org.eclipse.nebula.widgets.nattable.viewport.ViewportLayer;

/**
 * Layer stack for the body region of the grid.<br>
 * From bottom to top this looks like this:
 * <ul>
 * <li>the given base layer
 * <li>ColumnReorderLayer - Manages the reordering of columns
 * <li>ColumnGroupReorderLayer - Manages the reordering of a group of columns
 * <li>ColumnHideShowLayer - Manages the hide/show of columns.
 * <li>ColumnGroupExpandCollapseLayer - Manages the collapsing and expanding of the column groups.
 * <li>SelectionLayer - a layer for selectioning.
 * <li>ViewportLayer
 * </ul>
 * The ColumnReorderLayer, ColumnGroupReorderLayer, ColumnHideShowLayer and ColumnGroupExpandCollapseLayer
 * are optional according to the options. The selection and viewport layers are always present.
 * The column group model can be retrieved from outside.
 */
public class DSBodyLayerStack extends AbstractIndexLayerTransform {

	/**
	 * Layers whose option is not set stay null, and so do their getters.
	 */
	private ColumnReorderLayer columnReorderLayer;
	
	private ColumnGroupReorderLayer columnGroupReorderLayer;
	
	private ColumnHideShowLayer columnHideShowLayer;
	
	private ColumnGroupExpandCollapseLayer columnGroupExpandCollapseLayer;
	
	private SelectionLayer selectionLayer;
	
	private ViewportLayer viewportLayer;
	
	private ColumnGroupModel columnGroupModel = null;
	
	/**
	 * @param options bit flags: 0x10 column reorder, 0x20 column hide/show, 0x40 column groups
	 * @param baseLayer the layer stack for the body region in which this layer is embedded in. 
	 */
	public DSBodyLayerStack(int options, IUniqueIndexLayer baseLayer) {
		// topLayer is always the highest layer built so far, and each enabled option wraps it.
		// Options 0x70 give base, reorder, group reorder, hide/show, expand/collapse, selection,
		// viewport. Options 0 give base, selection, viewport.
		IUniqueIndexLayer topLayer = baseLayer;
		
		if ((options & 0x10) != 0) {
			// Create column reorder layer
			this.columnReorderLayer = new ColumnReorderLayer(topLayer);
			topLayer = this.columnReorderLayer;
			// Group reordering is built only when reordering (0x10) is also set. 0x40 without 0x10
			// or 0x20 creates no group model, and getColumnGroupModel returns null.
			if ((options & 0x40) != 0) {
				// Create column group model
				this.columnGroupModel = new ColumnGroupModel();
				// Create column group reorder layer
				this.columnGroupReorderLayer = new ColumnGroupReorderLayer(topLayer, this.columnGroupModel);
				topLayer = this.columnGroupReorderLayer;
			}
		}
		
		if ((options & 0x20) != 0) {
			this.columnHideShowLayer = new ColumnHideShowLayer(topLayer);
			topLayer = this.columnHideShowLayer;
			if ((options & 0x40) != 0) {
				// When reordering and hide/show are both enabled with groups, both group layers
				// share this one model.
				if (this.columnGroupModel == null) {
					this.columnGroupModel = new ColumnGroupModel();
				}
				this.columnGroupExpandCollapseLayer = new ColumnGroupExpandCollapseLayer(topLayer, this.columnGroupModel);
				topLayer = this.columnGroupExpandCollapseLayer;
			}
		}
		
		this.selectionLayer = new SelectionLayer(topLayer);
		this.viewportLayer = new ViewportLayer(this.selectionLayer);
		// The viewport is the top layer, and this transform delegates to it.
		setUnderlyingLayer(this.viewportLayer);
	}

	public ColumnGroupModel getColumnGroupModel() {
		return columnGroupModel;
	}

	public ColumnReorderLayer getColumnReorderLayer() {
		return columnReorderLayer;
	}

	public ColumnGroupReorderLayer getColumnGroupReorderLayer() {
		return columnGroupReorderLayer;
	}

	public ColumnHideShowLayer getColumnHideShowLayer() {
		return columnHideShowLayer;
	}

	public ColumnGroupExpandCollapseLayer getColumnGroupExpandCollapseLayer() {
		return columnGroupExpandCollapseLayer;
	}

	public SelectionLayer getSelectionLayer() {
		return selectionLayer;
	}

	public ViewportLayer getViewportLayer() {
		return viewportLayer;
	}
	
}
