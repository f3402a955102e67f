/*
 * Selection handler for a check-style toolbar item that toggles the whole tree between expanded
 * and collapsed. Each click reads the item's new checked state, swaps the icon and tooltip to
 * offer the opposite action, and runs the matching command id through the owner's handler service.
 * Any exception from executing the command is rethrown as a RuntimeException naming which command
 * failed.
 */
package com.lormebex.ui.navigator.viewers;

import com.lormebex.Messages;
import com.lormebex.colors.ImageManager;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Listener to expand or collapse all items in a tree. It executes the given
 * command ids through the owner's handler service.
 * 
 */
class ExpandCollapseListener extends SelectionAdapter {
        
    /**
     * Package access is enough to read the owner's protected handlerService, since both classes
     * share a package.
     */
    final NavigatorViewBase owner;
    
    private final String collapseCommand;
    private final String expandCommand;

    ExpandCollapseListener(NavigatorViewBase owner, String collapseCommand, String expandCommand){
        super();
        this.owner = owner;
        this.collapseCommand = collapseCommand;
        this.expandCommand = expandCommand;
    }
    
    @Override
    public void widgetSelected(SelectionEvent event) {
        
        ToolItem toolItem = (ToolItem) event.widget;
        
        // Unchecked means the tree is being collapsed, so the icon switches back to expand-all,
        // matching the item's initial look.
        if (!toolItem.getSelection()){
            toolItem.setImage(ImageManager.getInstance().getImage("icons/apps/expandAll.png"));
            toolItem.setToolTipText(Messages.AbstractViewer_4);
            try {
                owner.handlerService.executeCommand(collapseCommand, null);
            }
            catch (Exception e){
                throw new RuntimeException("collapse all command not found");
            }
        }
        else {
            // Checked means expand, so the icon now offers collapse-all for the next click.
            toolItem.setImage(ImageManager.getInstance().getImage("icons/apps/collapseall.png"));
            toolItem.setToolTipText(Messages.AbstractViewer_5);
            try {
                owner.handlerService.executeCommand(expandCommand, null);
            }
            catch (Exception e){
                throw new RuntimeException("expand all command not found");
            }
        }
    }
}
