/*
 * Abstract JFace ViewerSorter contract for sorters that can hand out their reverse and report an
 * SWT direction constant. Subclasses supply compare, the inverse sorter and the direction.
 */
package org.zendarex.develop.plugin.sort;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

@SuppressWarnings("UnusedDeclaration")
public abstract class InvertableSorter extends ViewerSorter {

    protected int sortColumnOrder = 0;    // current column number in tools which has column order number (Grid)


    public void setSortColumnOrderNo(int columnNo) {
        sortColumnOrder = columnNo;
    }


    abstract public int compare(Viewer viewer, Object o1, Object o2);


    abstract public InvertableSorter getInverseSorter();


    abstract public int getSortDirection();
}
