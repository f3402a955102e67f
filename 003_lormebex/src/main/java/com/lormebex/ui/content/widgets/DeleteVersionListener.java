/*
 * Deletes the single version selected in a VersionSection's table after the user confirms. The
 * confirmation dialog shows that version's date. The listener takes the selection from
 * getSelectedVersion, deletes by the version's own id through the section's DAO, and then
 * refreshes the section so the row, the count in the title and the button states are rebuilt.
 */
package com.lormebex.ui.content.widgets;

import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.SimpleThoughtVersion;
import com.lormebex.logging.ErrorReporter;
import com.lormebex.ui.dialog.DeleteVersionDialog;
import com.lormebex.ui.support.UiHelper;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class DeleteVersionListener extends SelectionAdapter {
    final VersionSection owner;

    DeleteVersionListener(VersionSection owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        SimpleThoughtVersion sv = owner.getSelectedVersion();
        // A null selection means no row is selected or the row carries no version object, and the
        // click then does nothing.
        if (sv != null) {
            DeleteVersionDialog dialog = new DeleteVersionDialog(
                    UiHelper.getActiveShell(),
                    sv.getVersionDate());
            if (dialog.open() == 0) {
                try {
                    owner.versionDao.deleteVersion(sv.getThoughtVersionId());
                    owner.refresh();
                } catch (ThoughtDataException e) {
                    ErrorReporter.reportError("DB Error",
                            "Can't delete version!",
                            e, true);
                }
            }
        }
    }
}
