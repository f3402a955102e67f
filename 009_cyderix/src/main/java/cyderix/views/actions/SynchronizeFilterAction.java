/*
 * Adds a toggle action that stands for one sync-status filter of the synchronize view. Pressing it
 * hands the action itself back to the view, which can then read its status and checked state
 * through getStatus.
 */
package cyderix.views.actions;

import cyderix.api.tree.SyncRoot.SyncStatus;
import cyderix.views.SynchronizeView;

import com.cyderix.Activator;

import org.eclipse.jface.action.Action;

public class SynchronizeFilterAction extends Action {
    SynchronizeView projectView;
    private SyncStatus status;

    public SynchronizeFilterAction(SynchronizeView projectView, String text, SyncStatus status) {
        // AS_CHECK_BOX makes the button keep a checked state between presses.
        super(text, Action.AS_CHECK_BOX);
        this.projectView = projectView;
        setText(text);
        setToolTipText(text);
        String icon = "change_all.png";
        // The incoming, outgoing and conflict statuses each get their own icon, and every other
        // status falls back to change_all.png. A null status throws a NullPointerException here,
        // because Java switches on enums that way.
        switch (status) {
        case incoming:
            icon = "change_incoming.gif";
            break;
        case outgoing:
            icon = "change_outgoing.gif";
            break;
        case conflict:
            icon = "change_conflict.gif";
            break;
        default:
            icon = "change_all.png";
            break;
        }

        this.status = status;
        setImageDescriptor(Activator.getImageDescriptor("icons/" + icon));
    }

    public void run() {
        projectView.onFilterPressed(this);
    }

    public SyncStatus getStatus() {
        return status;
    }

    public void setStatus(SyncStatus status) {
        this.status = status;
    }
}
