/*
 * Lets a JFace cell editor check, read and write the cells of a DSGridItemModel row, where the
 * property string is the column index in decimal and the cell at that index must be a
 * DSGridCellModel. Any exception, such as a non-numeric property or an index out of range, is
 * swallowed.
 */
package org.zendarex.develop.plugin.nebula.grid.modifier;

import org.zendarex.develop.plugin.nebula.grid.model.DSGridCellModel;
import org.zendarex.develop.plugin.nebula.grid.model.DSGridItemModel;
import org.eclipse.jface.viewers.ICellModifier;

/**
 * Edit the cells on a row. DSGrid rows are 'DSGridItemModel' containing
 * 'DSGridCellModel' objects.
 */
public class GridCellModifier implements ICellModifier {

	public boolean canModify(Object element, String property) {
		boolean result = false;
		if( element instanceof DSGridItemModel ) {
			try {
				// With property "3" the fourth cell is used, while "name" fails to parse and the
				// cell stays read-only.
				int column = Integer.parseInt(property);
				result = ((DSGridCellModel)((DSGridItemModel)element).get(column)).isEditable();
			}
			catch( Exception e ) {
				// Do nothing
			}
		}
		
		return result;
	}

	public Object getValue(Object element, String property) {
		Object result = null;
		if( element instanceof DSGridItemModel ) {
			try {
				int column = Integer.parseInt(property);
				result = ((DSGridCellModel)((DSGridItemModel)element).get(column)).getValue().toString();
			}
			catch( Exception e ) {
				// Do nothing
			}
		}
		
		return result;
	}

	public void modify(Object element, String property, Object value) {
		if( element instanceof DSGridItemModel ) {
			try {
				// The editor's value is stored unconverted, while getValue hands out only the
				// value's toString text.
				int column = Integer.parseInt(property);
				((DSGridCellModel)((DSGridItemModel)element).get(column)).setValue(value);
			}
			catch( Exception e ) {
				// Do nothing
			}
		}
		
	}

}
