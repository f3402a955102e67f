/*
 * Tags each body cell with one of two config labels so row styling alternates in bands of five
 * rows. The band is worked out from the row index that the optional row layer reports, or from the
 * raw row position when no layer was given.
 */
package org.zendarex.develop.plugin.nebula.nattable.grid.cell;

import java.util.Arrays;
import java.util.Collection;

import org.eclipse.nebula.widgets.nattable.layer.ILayer;
import org.eclipse.nebula.widgets.nattable.layer.LabelStack;
import org.eclipse.nebula.widgets.nattable.layer.cell.IConfigLabelProvider;

public class DSAlternatingRowConfigLabelAccumulator implements IConfigLabelProvider {

	public static final String ODD_ROW_CONFIG_TYPE = "ODD_BODY"; //$NON-NLS-1$
	public static final String EVEN_ROW_CONFIG_TYPE = "EVEN_BODY"; //$NON-NLS-1$
	
	private ILayer rowLayer;
	
	public DSAlternatingRowConfigLabelAccumulator() {
		
	}

	public DSAlternatingRowConfigLabelAccumulator(ILayer rowLayer) {
		this.rowLayer = rowLayer;
	}

	@Override
	public void accumulateConfigLabels(LabelStack configLabels, int columnPosition, int rowPosition) {
		int row = rowPosition;
		// With a layer, the band follows the row index rather than the on-screen position, so a
		// row keeps its label when the view scrolls. For example, index 7 gives 7 % 10 = 7, which
		// is ODD_BODY, and index 13 gives 3, which is EVEN_BODY.
		if (this.rowLayer != null) {
			row = this.rowLayer.getRowIndexByPosition(rowPosition);
		}
		// alternate the label in blocks of five rows
		if (row % 10 < 5) {
			configLabels.addLabel(EVEN_ROW_CONFIG_TYPE);
		} else {
			configLabels.addLabel(ODD_ROW_CONFIG_TYPE);
		}
	}

	@Override
	public Collection<String> getProvidedLabels() {
		return Arrays.asList(new String[] { ODD_ROW_CONFIG_TYPE, EVEN_ROW_CONFIG_TYPE });
	}

}
