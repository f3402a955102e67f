package org.zendarex.develop.plugin.nebula.nattable.grid.layer.config;

import org.zendarex.develop.plugin.nebula.nattable.grid.cell.DSAlternatingRowConfigLabelAccumulator;
import org.eclipse.nebula.widgets.nattable.grid.GridRegion;
import org.eclipse.nebula.widgets.nattable.grid.layer.config.DefaultGridLayerConfiguration;
import org.eclipse.nebula.widgets.nattable.grid.layer.config.DefaultRowStyleConfiguration;
import org.eclipse.nebula.widgets.nattable.layer.CompositeLayer;

/**
 * Grid configuration based on the default grid configuration that applies the alternating row coloring
 * to the body region only.
 */
public class DSGridLayerConfiguration extends DefaultGridLayerConfiguration {

	public DSGridLayerConfiguration(CompositeLayer gridLayer) {
		super(gridLayer);
	}
	
	/**
	 * Add alternating row coloring to the region where {@link GridRegion#BODY} is located rather than to the whole
	 * grid 
	 */
	@Override
	protected void addAlternateRowColoringConfig(CompositeLayer gridLayer) {
		// This supplies the row styles that the ODD_BODY and EVEN_BODY labels refer to.
		addConfiguration(new DefaultRowStyleConfiguration());
		// The accumulator is set for the body region only, so headers get no banding. It is given
		// the body layer so that it bands by that layer's row indexes.
		gridLayer.setConfigLabelAccumulatorForRegion(GridRegion.BODY, new DSAlternatingRowConfigLabelAccumulator(gridLayer.getChildLayerByRegionName(GridRegion.BODY)));
	}
}
