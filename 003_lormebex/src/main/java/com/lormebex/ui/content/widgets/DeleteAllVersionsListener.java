/*
 * Confirms and then deletes every stored version of the thought shown by a VersionSection. It
 * reads the version list, the thought and the DAO directly from that section. After a successful
 * delete it calls refresh, so the table, title and buttons show the empty history.
 */
package com.lormebex.ui.content.widgets;

import com.lormebex.data.ThoughtDataException;
import com.lormebex.logging.ErrorReporter;
import com.lormebex.ui.dialog.DeleteAllVersionDialog;
import com.lormebex.ui.support.UiHelper;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class DeleteAllVersionsListener extends SelectionAdapter {
    final VersionSection owner;

    DeleteAllVersionsListener(VersionSection owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        DeleteAllVersionDialog dialog = new DeleteAllVersionDialog(
                UiHelper.getActiveShell(),
                owner.versions.size());
        // Only a result of 0 from open() goes ahead. Any other dialog result leaves the stored
        // versions as they are.
        if (dialog.open() == 0) {
            try {
                owner.versionDao.deleteAllVersions(owner.thought.getId());
                owner.refresh();
            } catch (ThoughtDataException e) {
                // On a data failure the section is not refreshed, so it still lists the versions
                // it showed before.
                ErrorReporter.reportError("DB Error",
                        "Can't delete all versions!",
                        e, true);
            }
        }
    }
}
