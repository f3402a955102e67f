/*
 * Makes an SWT Label both a source and a target for plain-text drag and drop, with copy, move and
 * link operations. Dragging carries the label's current text. A completed move empties the source
 * label, and a drop replaces the target label's text with the received string.
 */
package org.zendarex.develop.plugin.dragdrop;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Label;

public class LabelDragDrop {

    public static void enableDragAndDrop(final Label label) {
        /* Drag and Drop with text */
        Transfer[] transferTypes = new Transfer[]{TextTransfer.getInstance()};  

        /* Enable Drag **/
        int operations = DND.DROP_COPY | DND.DROP_MOVE | DND.DROP_LINK;
        DragSource dragSource = new DragSource(label, operations);
        dragSource.setTransfer(transferTypes);
        dragSource.addDragListener(new DragSourceListener () {
            public void dragStart(DragSourceEvent event) {
                // A drag starts only when the label has text.
                event.doit = label.getText().length() != 0;
            };
            public void dragSetData(DragSourceEvent event) {
                event.data = label.getText(); 
            }
            public void dragFinished(DragSourceEvent event) {
                // Only a move clears the source text; copy and link leave the source label
                // unchanged.
                if (event.detail == DND.DROP_MOVE) label.setText(""); //$NON-NLS-1$
            }
        });

        /* Enable Drop */
        DropTarget dropTarget = new DropTarget(label, operations);
        dropTarget.setTransfer(transferTypes);
        dropTarget.addDropListener(new DropTargetAdapter() {
            public void drop(DropTargetEvent event) {
                // Setting DROP_NONE when no text arrives reports the drop as not done, so a label
                // dragged with a move operation keeps its text.
                if (event.data == null) { // (Optional) is no text data?
                    event.detail = DND.DROP_NONE; // (Optional) prevent drop 
                    return;
                }
                label.setText((String) event.data);
            }
        });
    }

}
