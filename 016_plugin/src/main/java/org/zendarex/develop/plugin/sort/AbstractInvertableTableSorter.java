/*
 * Gives table sorters the same inversion pairing without stored column state. getInverseSorter
 * returns a fixed inner sorter that negates this class's compare and reports SWT.DOWN, and that
 * sorter's own inverse is this outer instance.
 */
package org.zendarex.develop.plugin.sort;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;

public abstract class AbstractInvertableTableSorter extends InvertableSorter {


    private final InvertableSorter inverseSorter = new InvertableSorter() {

        public int compare(Viewer viewer, Object o1, Object o2) {
            return -1 * AbstractInvertableTableSorter.this.compare(viewer, o1, o2);
        }

        public InvertableSorter getInverseSorter() {
            return AbstractInvertableTableSorter.this;
        }

        public int getSortDirection() {
            return SWT.DOWN;
        }
    };

    public InvertableSorter getInverseSorter() {
        return inverseSorter;
    }

    public int getSortDirection() {
        return SWT.UP;
    }
}
