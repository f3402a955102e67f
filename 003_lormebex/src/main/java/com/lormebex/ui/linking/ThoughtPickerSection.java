/*
 * Builds the tree viewer for picking a thought, filled with the content, label and sorting
 * providers used elsewhere for thought trees. The viewer's double-click listener writes the picked
 * thought into the title and detail fields given to the constructor. The fields are
 * package-private so that listener can reach them. refresh reloads the tree once a viewer exists.
 */
package com.lormebex.ui.linking;

import com.lormebex.data.model.ThoughtType;
import com.lormebex.ui.navigator.ThoughtLabelProvider;
import com.lormebex.ui.navigator.ThoughtTreeContentProvider;
import com.lormebex.ui.navigator.sorter.NameSorter;
import com.lormebex.ui.navigator.viewers.ThoughtTreeBuilder;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class ThoughtPickerSection extends ThoughtTreeBuilder {

    private Composite parent;
    private TreeViewer viewer;
    Text titleText;
    Text detailText;
    
    public ThoughtPickerSection(Composite parent, Text titleText, Text detailText) {
        this.parent = parent;
        this.titleText = titleText;
        this.detailText = detailText;
    }

    @Override
    public TreeViewer getViewer() {
        // Each call makes a new TreeViewer on the parent and replaces the stored one, so
        // getTreeViewer and refresh act on the latest viewer.
        viewer = new TreeViewer(parent, SWT.NONE);
        GridData gd = createGridData();
        viewer.getTree().setLayoutData(gd);
        // Hash lookup speeds up finding elements in the tree, and it relies on the tree elements
        // having consistent equals and hashCode.
        viewer.setUseHashlookup(true);
        viewer.setContentProvider(new ThoughtTreeContentProvider());
        viewer.setLabelProvider(new ThoughtLabelProvider());
        viewer.setComparator(new NameSorter());
        // The first fill takes every thought from buildAll, and the whole tree is expanded so the
        // user can see all entries right away.
        viewer.setInput(buildAll(null));
        viewer.expandAll();
        viewer.addDoubleClickListener(new ThoughtPickerDoubleClickListener(this));
        return viewer;
    }
    
    @Override
    public void refresh() {
        if (viewer != null) {
            // A refresh limits the input to thoughts of type THOUGHT, a narrower set than the
            // first fill.
            viewer.setInput(buildByType(ThoughtType.THOUGHT, null));
            viewer.refresh();
        }
    }

    public TreeViewer getTreeViewer() {
        return viewer;
    }
}
