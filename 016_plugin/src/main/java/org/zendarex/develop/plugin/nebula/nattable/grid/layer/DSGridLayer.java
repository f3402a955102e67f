package org.zendarex.develop.plugin.nebula.nattable.grid.layer;

import org.zendarex.develop.plugin.nebula.nattable.DSNatTable;
import org.zendarex.develop.plugin.nebula.nattable.grid.layer.config.DSGridLayerConfiguration;
import org.eclipse.nebula.widgets.nattable.command.ILayerCommand;
import org.eclipse.nebula.widgets.nattable.grid.GridRegion;
import org.eclipse.nebula.widgets.nattable.grid.command.AutoResizeColumnCommandHandler;
import org.eclipse.nebula.widgets.nattable.grid.command.AutoResizeRowCommandHandler;
import org.eclipse.nebula.widgets.nattable.grid.command.ClientAreaResizeCommand;
import org.eclipse.nebula.widgets.nattable.layer.CompositeLayer;
import org.eclipse.nebula.widgets.nattable.layer.ILayer;
import org.eclipse.nebula.widgets.nattable.resize.command.AutoResizeColumnsCommand;
import org.eclipse.nebula.widgets.nattable.resize.command.AutoResizeRowsCommand;
import org.eclipse.swt.graphics.Rectangle;

/**
 * Grid composed either as one column over two rows or as 2x2. Commands go to the children in a
 * fixed order.
 */
public class DSGridLayer extends CompositeLayer {

	private DSNatTable natTable = null;

	private boolean rowHeaderVisible = true;

	/**
	 * Create a grid layer without row headers.
	 * Composition of <br/>&nbsp;|_columnHeaderLayer<br/>&nbsp;|_bodyLayer
	 * 
	 * @param bodyLayer The layer displaying the body data.
	 * @param columnHeaderLayer The layer displaying the column headers.
	 */
	public DSGridLayer(ILayer bodyLayer, ILayer columnHeaderLayer) {
		// One column, two rows: column header at (0,0), body at (0,1).
		super(1, 2);
		// This must be false before init(), because registerCommandHandlers reads it to skip the
		// row auto-resize handler.
		this.rowHeaderVisible = false;
		setChildLayer(GridRegion.COLUMN_HEADER, columnHeaderLayer, 0, 0);
		setChildLayer(GridRegion.BODY, bodyLayer, 0, 1);
		init();
	}

	/**
	 * Create a grid layer with row headers. <br/>Composition of<br/>&nbsp;|
	 * _&nbsp;cornerLayer&nbsp;&nbsp;&nbsp;&nbsp;columnHeaderLayer
	 * <br/>&nbsp;|_&nbsp;rowHeaderLayer&nbsp;bodyLayer
	 * 
	 * @param bodyLayer
	 *            The layer displaying the body data.
	 * @param columnHeaderLayer
	 *            The layer displaying the column headers.
	 * @param rowHeaderLayer
	 *            The layer displaying the row headers.
	 * @param cornerLayer
	 *            The layer displaying a corner in the upper left.
	 */
	public DSGridLayer(ILayer bodyLayer, ILayer columnHeaderLayer,
			ILayer rowHeaderLayer, ILayer cornerLayer) {
		super(2, 2);
		// Corner (0,0), column header (1,0), row header (0,1), body (1,1).
		setChildLayer(GridRegion.BODY, bodyLayer, 1, 1);
		setChildLayer(GridRegion.COLUMN_HEADER, columnHeaderLayer, 1, 0);
		setChildLayer(GridRegion.ROW_HEADER, rowHeaderLayer, 0, 1);
		setChildLayer(GridRegion.CORNER, cornerLayer, 0, 0);
		init();
	}

	protected void init() {

		// Replace the AutoResizeColumnsCommand and AutoResizeRowsCommand handlers with
		// handlers understanding what to do with composite layers...
		unregisterCommandHandler(AutoResizeColumnsCommand.class);
		// The inherited auto-resize handlers are unregistered before the replacements are
		// registered. init() runs only after the child layers are set, because the new handlers
		// take the body layer.
		unregisterCommandHandler(AutoResizeRowsCommand.class);
		registerCommandHandlers();

		addConfiguration(new DSGridLayerConfiguration(this));
	}

	@Override
	protected void registerCommandHandlers() {
		registerCommandHandler(new AutoResizeColumnCommandHandler(this, getBodyLayer()));
		// This is decided once at init, so a later setRowHeaderVisible neither adds nor removes
		// this handler.
		if (this.rowHeaderVisible) {
			registerCommandHandler(new AutoResizeRowCommandHandler(this, getBodyLayer()));
		}
	}

	public ILayer getBodyLayer() {
		return getChildLayerByRegionName(GridRegion.BODY);
	}

	public ILayer getCornerLayer() {
		return getChildLayerByRegionName(GridRegion.CORNER);
	}

	public ILayer getColumnHeaderLayer() {
		return getChildLayerByRegionName(GridRegion.COLUMN_HEADER);
	}

	public ILayer getRowHeaderLayer() {
		return getChildLayerByRegionName(GridRegion.ROW_HEADER);
	}

	/**
	 * Changing the flag only affects later client area calculations, not the registered handlers.
	 */
	public void setRowHeaderVisible(boolean rowHeaderVisible) {
		this.rowHeaderVisible = rowHeaderVisible;
	}

	public boolean isRowHeaderVisible() {
		return this.rowHeaderVisible;
	}
	
	/**
	 * The body comes first, then column header, row header and corner. The first child that
	 * handles the command wins.
	 */
	@Override
	protected boolean doCommandOnChildLayers(ILayerCommand command) {
		// ask all layers in order if they are able to work with the command
		if (doCommandOnLayer(command, getBodyLayer())) {
			return true;
		}
		if (doCommandOnLayer(command, getColumnHeaderLayer())) {
			return true;
		}
		if (doCommandOnLayer(command, getRowHeaderLayer())) {
			return true;
		}
		return doCommandOnLayer(command, getCornerLayer());
	}

	/**
	 * @param command
	 * @param layer
	 * @return true if layer did handle the command, otherwise false
	 */
	private boolean doCommandOnLayer(ILayerCommand command, ILayer layer) {
		// Each child gets its own clone, so handling in one child, which may convert the command's
		// coordinates, does not change what the next child receives. A missing child, such as the
		// row header in the one-column grid, counts as not handled.
		ILayerCommand clonedCommand = command.cloneCommand();
		if (layer != null) {
			return layer.doCommand(clonedCommand);
		}
		return false;
	}
	
	@Override
	public boolean doCommand(ILayerCommand command) {
        // For a client area resize the area left for the body is computed before normal
        // processing. For example, an 800x600 client area with a 40-wide row header and a 20-high
        // column header leaves 760x580.
        if (command instanceof ClientAreaResizeCommand) {
            if (command.convertToTargetLayer(this)) {
            	ClientAreaResizeCommand clientAreaResizeCommand = (ClientAreaResizeCommand) command;
                // the body area is the client area minus the row header width and the column header height
                Rectangle area = clientAreaResizeCommand.getScrollable().getClientArea();
            	Rectangle rowHeaderArea;
                if (this.rowHeaderVisible) {
                	// Whenever the flag is true, a row header layer has to exist here.
                	rowHeaderArea = getRowHeaderLayer().getClientAreaProvider().getClientArea();
                } else {
                	rowHeaderArea = new Rectangle(0, 0, 0, 0);
                }
            	Rectangle columnHeaderArea = getColumnHeaderLayer().getClientAreaProvider().getClientArea();
                area.width -= rowHeaderArea.width;
                area.height -= columnHeaderArea.height;
                clientAreaResizeCommand.setCalcArea(area);
            }
        }
		// Every command, including the resize command, still goes through the normal composite
		// handling.
		return super.doCommand(command);
	}

	public void setDSNatTable(DSNatTable natTable) {
		this.natTable = natTable;
	}

	public DSNatTable getDSNatTable() {
		return this.natTable;
	}
	
	@Override
	public void dispose() {
		// setDSNatTable must have been called before dispose, as the table is dereferenced here.
		this.natTable.force();
		super.dispose();
	}

}
