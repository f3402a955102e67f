/*
 * Adds grid sort state, a direction flag and a sorted column position, to an invertible viewer
 * sorter. Each instance is paired with one inner sorter that negates its comparison and reports
 * SWT.DOWN. The two objects return each other as inverse, so inverting repeatedly alternates
 * between the same pair.
 */
package org.zendarex.develop.plugin.sort;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;

@SuppressWarnings({"UnusedDeclaration", "WeakerAccess"})
public abstract class AbstractGridSorter extends InvertableSorter {

    protected boolean isColumnAscending = false; // sort direction of current column
    protected int     filterSortColumnOrder = -1; // current sorted column


    public void setColumnAcending(boolean isAscending) {
        isColumnAscending = isAscending;
    }

    public void setFilterSortColumnOrder(int columnOrder) {
        filterSortColumnOrder = columnOrder;
    }

    public int getFilterSortColumnOrder() {
        return filterSortColumnOrder;
    }

    public InvertableSorter getInverseSorter() {
        return inverseSorter;
    }

    public int getSortDirection() {
        return SWT.UP; // smallest -> largest
    }


    // Negating the outer result reverses the order, so subclasses write compare only once.
    private final InvertableSorter inverseSorter = new InvertableSorter() {

        public int compare(Viewer viewer, Object o1, Object o2) {
            return -1 * AbstractGridSorter.this.compare(viewer, o1, o2);
        }

        public InvertableSorter getInverseSorter() {
            return AbstractGridSorter.this;
        }

        public int getSortDirection() {
            return SWT.DOWN;
        }
    };
}
