/*
 * Shows a virtual GridTreeViewer of 10000 top-level rows, some with nested children, in which
 * column 2 word-wraps, so rows holding a long text need more height. MyModel is the tree. Each
 * node registers itself with its parent and keeps one text per column. A content provider walks
 * that tree, and one label provider per column reads the matching text. Column 2 is editable in a
 * multi-line editor. A button swaps one row's column-2 text between a long and a short value.
 * After each change the code calls treeViewer.update so the row is redrawn with its new content.
 */
package org.zendarex.develop.plugin.nebula.grid.snippets;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.nebula.jface.gridviewer.GridTreeViewer;
import org.eclipse.nebula.jface.gridviewer.GridViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class SnippetGridViewerDiffRowHeight {

    /**
     * A tree node whose children list is filled only by the constructors of its children, so nodes
     * appear in creation order.
     */
    public static class MyModel {
        private MyModel parent;
        private List<MyModel> children = new ArrayList<MyModel>();
        private List<String> texts = new ArrayList<String>();

        /**
         * A null parent makes a root; otherwise the new node appends itself to the parent's list.
         */
        public MyModel(final MyModel parent) {
            this.parent = parent;
            if (parent != null) {
                parent.children.add(this);
            }
        }

        public MyModel getParent() {
            return parent;
        }

        /**
         * Returns a fresh copy on every call, so callers cannot change the tree through it.
         */
        public List<MyModel> getChildren() {
            return new ArrayList<MyModel>(children);
        }

        /**
         * An out-of-range index or a stored null gives "", so label providers never see null:
         * getText(5) on a node with three texts returns "".
         */
        public String getText(final int columnIndex) {
            String text = null;
            if (columnIndex >= 0 && columnIndex < texts.size()) {
                text = texts.get(columnIndex);
            }
            return text != null ? text : "";
        }

        public void setText(final int columnIndex, final String text) {
            // Pads with empty strings until the index exists: on an empty list, setText(2, x) adds
            // three "" and replaces the third, leaving "", "", x. A negative index skips the loop
            // and makes set throw IndexOutOfBoundsException.
            while (columnIndex >= texts.size()) {
                texts.add("");
            }
            texts.set(columnIndex, text);
        }
    }

    private static final int ITEM_COUNT = 10000;
    /**
     * Contains a newline and is long enough to wrap in the 200-pixel column 2.
     */
    private static final String LONG_TEXT = "This is a quite long text that will get wrapped if the grid is configured appropriately.\nThis is a new paragraph in this very long text to show how this affects wrapping.";
    private static final String SHORT_TEXT = "This is a short text that does not need that much space.";

    public static void main(final String[] args) {
        final Display display = new Display();
        final Shell shell = new Shell(display);
        shell.setLayout(new GridLayout());

        // SWT.VIRTUAL is set on the grid for the 10000 rows.
        final GridTreeViewer treeViewer = new GridTreeViewer(shell, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.VIRTUAL);
        treeViewer.getGrid().setLayoutData(new GridData(GridData.FILL_BOTH));

        treeViewer.getGrid().setHeaderVisible(true);
        treeViewer.getGrid().setRowHeaderVisible(true);

        final GridViewerColumn column1 = new GridViewerColumn(treeViewer, SWT.NONE);
        column1.getColumn().setText("Column 1");
        column1.getColumn().setWidth(150);
        column1.getColumn().setMoveable(true);
        // Only column 1 shows the tree's expand toggles.
        column1.getColumn().setTree(true);

        final GridViewerColumn column2 = new GridViewerColumn(treeViewer, SWT.CHECK);
        column2.getColumn().setText("Column 2");
        column2.getColumn().setWidth(200);
        column2.getColumn().setMoveable(true);
        // Column 2 is the only wrapping column, and it is where the long text is placed and
        // edited.
        column2.getColumn().setWordWrap(true);

        final GridViewerColumn column3 = new GridViewerColumn(treeViewer, SWT.NONE);
        column3.getColumn().setText("Column 3");
        column3.getColumn().setWidth(200);
        column3.getColumn().setMoveable(true);

        // The root is never shown itself: it is the viewer input, and its children are the
        // top-level rows.
        final MyModel root = new MyModel(null);
        final Random random = new Random();
        for (int i = 1; i <= ITEM_COUNT; i++) {
            final MyModel model = new MyModel(root);
            model.setText(0, "item #" + i);
            model.setText(1, "2nd col");
            model.setText(2, "3rd col");

            if (i == 5 || i == 15 || i == 25) {
                model.setText(1, LONG_TEXT);
            }

            // Rows 7 and 17 always get five children; from row 30 on, each row has a 0.25 chance
            // from an unseeded Random, so the tree differs between runs. Only the third child gets
            // five grandchildren, and children set only column 0, so their other columns show "".
            if (i == 7 || i == 17 || (i >= 30 && random.nextFloat() < 0.25)) {
                for (int j = 1; j <= 5; j++) {
                    final MyModel childModel = new MyModel(model);
                    childModel.setText(0, "child #" + j + " of item #" + i);
                    if (j == 3) {
                        for (int k = 1; k <= 5; k++) {
                            new MyModel(childModel).setText(0, "grand-child #" + k + " of item #" + i);
                        }
                    }
                }
            }
        }

        final Button button = new Button(shell, SWT.PUSH);
        button.setText("Click to set text in cell !");
        button.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetDefaultSelected(final SelectionEvent e) {
            }

            @Override
            public void widgetSelected(final SelectionEvent e) {
                // Index 4 is "item #5", which starts with LONG_TEXT, so the first click shortens
                // it and the next restores it.
                final MyModel model = root.getChildren().get(4);
                if (SnippetGridViewerDiffRowHeight.LONG_TEXT.equals(model.getText(1))) {
                    model.setText(1, SnippetGridViewerDiffRowHeight.SHORT_TEXT);
                } else {
                    model.setText(1, SnippetGridViewerDiffRowHeight.LONG_TEXT);
                }
                // The viewer does not observe MyModel, so after a direct model change update with
                // null properties refreshes all of the element's labels.
                treeViewer.update(model, null);
            }
        });

        treeViewer.setContentProvider(new ITreeContentProvider() {

            @Override
            public void dispose() {
            }

            @Override
            public void inputChanged(final Viewer viewer, final Object oldInput, final Object newInput) {
            }

            @Override
            public Object[] getChildren(final Object parent) {
                return ((MyModel) parent).getChildren().toArray();
            }

            @Override
            public Object getParent(final Object child) {
                // Top-level rows report the root as parent; the root reports null.
                return ((MyModel) child).getParent();
            }

            @Override
            public boolean hasChildren(final Object parent) {
                if (((MyModel) parent).getChildren().size() > 0) {
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public Object[] getElements(final Object inputElement) {
                return ((MyModel) inputElement).getChildren().toArray();
            }
        });

        column1.setLabelProvider(new ColumnLabelProvider() {
            @Override
            public String getText(final Object element) {
                return ((MyModel) element).getText(0);
            }
        });

        column2.setLabelProvider(new ColumnLabelProvider() {
            @Override
            public String getText(final Object element) {
                return ((MyModel) element).getText(1);
            }
        });

        column3.setLabelProvider(new ColumnLabelProvider() {
            @Override
            public String getText(final Object element) {
                return ((MyModel) element).getText(2);
            }
        });

        column2.setEditingSupport(new EditingSupport(treeViewer) {

            @Override
            protected boolean canEdit(final Object element) {
                return true;
            }

            @Override
            protected CellEditor getCellEditor(final Object element) {
                // A new editor is made for each edit; WRAP and MULTI allow multi-line text such as
                // LONG_TEXT's paragraph break to be edited.
                return new TextCellEditor(((GridTreeViewer) getViewer()).getGrid(), SWT.WRAP | SWT.MULTI);
            }

            @Override
            protected Object getValue(final Object element) {
                return ((MyModel) element).getText(1);
            }

            @Override
            protected void setValue(final Object element, final Object value) {
                ((MyModel) element).setText(1, (String) value);
                treeViewer.update(element, null);
            }
        });

        // Input is set only after the content and label providers, since a JFace viewer needs a
        // content provider before it accepts input.
        treeViewer.setInput(root);

        // enable rectangular cell selections
        treeViewer.getGrid().setCellSelectionEnabled(true);

        // enable row resizing using drag&drop
        treeViewer.getGrid().setRowsResizeable(true);
        // let row heights adjust to their content
        treeViewer.setAutoPreferredHeight(true);

        shell.setSize(600, 400);
        shell.open();
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
        display.dispose();
    }
}
