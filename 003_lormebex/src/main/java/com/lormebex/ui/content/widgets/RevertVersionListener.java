/*
 * Restores a chosen version into the thought's open editor, without writing anything to the
 * database. After confirmation it loads the full version by id and looks up the editor by the
 * thought's id. When the editor page type and the version subtype match, it copies the
 * type-specific fields into that page. It then always replaces the editor's content, shows the
 * editor page, marks the editor dirty and marks the thought in ThoughtMarkSet. The user must save
 * for the revert to persist. If no editor is open for the thought, the loaded version is discarded
 * and nothing changes.
 */
package com.lormebex.ui.content.widgets;

import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.SimpleThoughtVersion;
import com.lormebex.data.model.ThoughtVersion;
import com.lormebex.data.model.subthought.ProjectCategory;
import com.lormebex.data.model.subthought.ProjectEstimationType;
import com.lormebex.data.model.subthought.ProjectPriority;
import com.lormebex.data.model.subthought.ProjectState;
import com.lormebex.data.model.subversions.ThoughtEventVersion;
import com.lormebex.data.model.subversions.ThoughtProjectVersion;
import com.lormebex.data.model.subversions.ThoughtTaskVersion;
import com.lormebex.logging.ErrorReporter;
import com.lormebex.ui.content.EditablePart;
import com.lormebex.ui.content.ProjectPanel;
import com.lormebex.ui.content.TaskPanel;
import com.lormebex.ui.content.ThoughtTimestampPart;
import com.lormebex.ui.dialog.RevokeVersionDialog;
import com.lormebex.ui.editor.ThoughtEditors;
import com.lormebex.ui.handlers.thought.ThoughtMarkSet;
import com.lormebex.ui.support.EditorUtils;
import com.lormebex.ui.support.UiHelper;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RevertVersionListener extends SelectionAdapter {
    final VersionSection owner;

    RevertVersionListener(VersionSection owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        SimpleThoughtVersion sv = owner.getSelectedVersion();
        if (sv != null) {
            RevokeVersionDialog dialog = new RevokeVersionDialog(
                    UiHelper.getActiveShell(),
                    sv.getVersionDate());
            // Only a result of 0 from open() goes on to load and apply the version.
            if (dialog.open() == 0) {
                
                try {
                    // The table rows hold only SimpleThoughtVersion summaries, so the full
                    // version, including its content, is fetched here by id.
                    ThoughtVersion version = owner.versionDao.getVersion(sv.getThoughtVersionId());
                    ThoughtEditors te = EditorUtils.getEditorById(owner.thought.getId());
                    // Without an open editor there is nowhere to apply the version, so the click
                    // ends silently with no feedback.
                    if (te != null) {

                        EditablePart ep = te.getEditorPage();
                        // Fields are copied only when both the page and the version have matching
                        // kinds. If they don't match, no branch applies and only the content below
                        // is restored.
                        if (ep instanceof ProjectPanel && version instanceof ThoughtProjectVersion) {
                            ThoughtProjectVersion projVer = (ThoughtProjectVersion) version;
                            ProjectPanel pp = (ProjectPanel) ep;
                            pp.setStartTime(projVer.getStartDate());
                            pp.setEndTime(projVer.getEndDate());
                            // Category, priority and state are stored as raw values and are
                            // converted back to enum-like types through their lookup methods
                            // before the panel setters receive them.
                            pp.setCategory(ProjectCategory.getProjectCategory(projVer.getProjectCategory()));
                            pp.setPriority(ProjectPriority.getProjectPriority(projVer.getProjectPriority()));
                            pp.setState(ProjectState.getProjectState(projVer.getProjectState()));

                        } else if (ep instanceof TaskPanel && version instanceof ThoughtTaskVersion) {
                            ThoughtTaskVersion taskVer = (ThoughtTaskVersion) version;
                            TaskPanel tp = (TaskPanel) ep;
                            tp.setStartTime(taskVer.getStartDate());
                            tp.setEndTime(taskVer.getEndDate());
                            // Task versions reuse the project category, priority and state
                            // lookups. Only the estimation type and value are specific to tasks.
                            tp.setCategory(ProjectCategory.getProjectCategory(taskVer.getTaskCategory()));
                            tp.setPriority(ProjectPriority.getProjectPriority(taskVer.getTaskPriority()));
                            tp.setState(ProjectState.getProjectState(taskVer.getTaskState()));
                            tp.setEstimationType(ProjectEstimationType.getProjectEstimationType(taskVer.getEstimationType()));
                            tp.setEstimation(taskVer.getEstimationValue());

                        } else if (ep instanceof ThoughtTimestampPart
                                && version instanceof ThoughtEventVersion) {
                            ThoughtEventVersion eventver = (ThoughtEventVersion) version;
                            ThoughtTimestampPart tp = (ThoughtTimestampPart) ep;
                            tp.setStartTime(eventver.getStartDate());
                            tp.setEndTime(eventver.getEndDate());
                            // The event's location is put back into the timestamp part's note
                            // field.
                            tp.setNote(eventver.getLocation());

                        }

                        // Set new content.
                        te.getEditorThought().replaceContent(version.getContent());
                        // Showing the editor page and then setting dirty makes the restored state
                        // visible and unsaved, so closing or saving the editor decides whether the
                        // revert persists.
                        te.showEditorPage();
                        te.setDirty(true);
                        // Marks this thought's id in ThoughtMarkSet.
                        ThoughtMarkSet.getInstance().setMarked(true, owner.thought.getId());
                    }
                } catch (ThoughtDataException e) {
                    // A failure while loading the version is reported to the user, and the editor
                    // is left unchanged.
                    ErrorReporter.reportError("DB Error",
                            "Can't revoke version!",
                            e, true);
                }
            }
        }
    }
}
