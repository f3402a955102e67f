/*
 * A grid table viewer that takes its selection from a sync value set. Each value is read as an
 * integer hash code, and every row whose data object has that hash code is selected. The first
 * selected row is then scrolled into view. Any exception is printed and not rethrown.
 */
package org.zendarex.develop.plugin.nebula.grid;

import java.util.ArrayList;

import org.zendarex.develop.plugin.sync.ISyncWidgetListener;
import org.zendarex.develop.plugin.sync.SyncValueSet;
import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.widgets.Composite;

public class DSGridTableViewer extends GridTableViewer implements ISyncWidgetListener {

	public DSGridTableViewer(Composite parent) {
		super(parent);
	}

	public DSGridTableViewer(Composite parent, int style) {
		super(parent, style);
	}

	public DSGridTableViewer(Composite parent, int style, boolean virtual,
			int strategy) {
		super(parent, style, virtual, strategy);
	}

	/* (non-Javadoc)
	 * @see org.zendarex.develop.plugin.sync.ISyncWidgetListener#syncWidgetSelection(org.zendarex.develop.plugin.sync.SyncValueSet)
	 */
	@Override
	public void syncWidgetSelection(SyncValueSet valueSet) {
		try {
			Grid tree = getGrid();
			if (tree != null) {
				// Clearing first means a null or empty value set, or a failure further down,
				// leaves no row selected.
				tree.deselectAll();
				if (valueSet != null && valueSet.getValueCount() > 0) {
					GridItem[] items = tree.getItems();
					if (items != null && items.length > 0) {
						int[] selection = null;
						ArrayList<Integer> selectedItems = new ArrayList<Integer>();
						for (int i = 0; i < valueSet.getValueCount(); i++) {
							// A value that is not an int string throws NumberFormatException,
							// which is caught below. For example, the value "42" selects every row
							// whose data hashCode() is 42, so two rows with equal hash codes are
							// both selected.
							int itemHashCode = Integer.parseInt(valueSet.getValue(i).toString());
							for (int j = 0; j < items.length; j++) {
								Object oItem = items[j].getData();
								if (oItem != null && oItem.hashCode() == itemHashCode)
									selectedItems.add(j);
							}
						}
						selection = new int[selectedItems.size()];
						for (int k = 0; k < selectedItems.size(); k++)
							selection[k] = selectedItems.get(k);
						tree.select(selection);
						// selection[0] is the first row matched for the earliest value in the set
						// that matched anything.
						if (selection.length > 0)
							tree.showItem(tree.getItem(selection[0]));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
