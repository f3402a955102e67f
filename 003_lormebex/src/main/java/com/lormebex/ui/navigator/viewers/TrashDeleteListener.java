/*
 * Runs one workbench command, given by id, through the owning TrashViewer's handler service
 * whenever its tool item is selected.
 */
package com.lormebex.ui.navigator.viewers;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class TrashDeleteListener extends SelectionAdapter
{
    final TrashViewer owner;
    private final String commandId;

    TrashDeleteListener(TrashViewer owner, String commandId)
    {
        this.owner = owner;
        this.commandId = commandId;
    }

    @Override
    public void widgetSelected(SelectionEvent event)
    {
        try {
            owner.handlerService.executeCommand(commandId, null);
        } catch (Exception e) {
            // Any exception from executeCommand surfaces as an unchecked exception with a fixed
            // message.
            throw new RuntimeException("refresh command not found");
        }
    }

}
