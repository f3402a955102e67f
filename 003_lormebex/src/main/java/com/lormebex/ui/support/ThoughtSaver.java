/*
 * Writes an open thought editor's values back into the stored thought and then refreshes the UI
 * that depends on them. saveThought drives the flow. It loads the thought and snapshots a version
 * plus the old priority and state. The event, project and task sync methods then copy panel values
 * into the thought and collect sync change types. After content and raw text are set, the thought
 * is updated, the snapshot is stored when anything differed, and the collected changes go to a
 * change builder. Dirty and mark flags, links, navigator icons, project charts and the versions
 * page are refreshed last.
 */
package com.lormebex.ui.support;

import com.onpositive.richtexteditor.model.resources.LayerManager;
import com.lormebex.Activator;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.database.util.DatabaseHelper;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtVersion;
import com.lormebex.data.model.subthought.ProjectState;
import com.lormebex.data.model.subthought.ThoughtEvent;
import com.lormebex.data.model.subthought.ThoughtProject;
import com.lormebex.data.model.subthought.ThoughtTask;
import com.lormebex.data.model.sync.SyncChangeType;
import com.lormebex.data.sync.ChangeBuilder;
import com.lormebex.logging.ErrorReporter;
import com.lormebex.ui.content.EditablePart;
import com.lormebex.ui.content.LinkPart;
import com.lormebex.ui.content.ProjectPanel;
import com.lormebex.ui.content.TaskPanel;
import com.lormebex.ui.content.ThoughtDetailPart;
import com.lormebex.ui.content.ThoughtTimestampPart;
import com.lormebex.ui.editor.ThoughtEditorInput;
import com.lormebex.ui.editor.ThoughtEditors;
import com.lormebex.ui.handlers.thought.ThoughtMarkSet;
import com.lormebex.ui.navigator.ThoughtsNavigator;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.graphics.Image;
import org.joda.time.Duration;

/**
 * Provides methods to save thoughts from the editor to the database.
 */
public final class ThoughtSaver {

	/**
	 * Utility class, not to be instantiated.
	 */
	private ThoughtSaver() {
	}

	/**
	 * Saves the thought of the given editor input.
	 * 
	 * @param event
	 * @param thoughtInput
	 * @throws ExecutionException
	 */
	public static void saveThought(ExecutionEvent event,
			ThoughtEditorInput thoughtInput) throws ExecutionException {
		// A null input only logs an error, with a fresh exception for the stack trace; the caller
		// gets no exception.
		if (thoughtInput == null) {
			LogHelper.logError("Can't save thought, input is null!", new Exception());
			return;
		}
		try {
			final long thoughtId = thoughtInput.getThoughtId();
			final ThoughtEditors editor = ThoughtUiUtils.findThoughtEditor(thoughtId);
			Thought thought = DaoProvider.getThoughtDao().getThought(thoughtId);
			// Saving stops early when no editor is open for the id, the editor is not dirty, the
			// thought is missing from the database, or the input has no rich text editor.
			if (editor == null || !editor.isDirty() || thought == null
					|| thoughtInput.getEditor() == null) {
				// if no thought is found but the event is given then
				// report a message to the user
				if(event != null && thought == null) {
					// Only a missing thought with an event present leads to closing its tree and
					// warning the user; the other early exits return silently.
					ThoughtUiUtils.closeThoughtTree(event, thoughtInput.getThoughtId(), false, false);
					ErrorReporter.showStatusError("Saving Warning", 
							"Thought not found in database!", "");
				}

				return; //saving is only required if something changed
			}
			// Filled first by the sync methods and then by the content check, in that order, and
			// replayed by recordSyncChanges after the update.
			List<SyncChangeType> changes = new ArrayList<SyncChangeType>();
			// remember old version and values
			ThoughtVersion thoughtVersion = DatabaseHelper.createVersion(thought);
			// The version snapshot and the old priority and state must be taken here, before the
			// sync methods overwrite the thought's fields; taken later they would already hold the
			// new values.
			int oldPriority = getPriority(thought);
			int oldState = getState(thought);

			// Each sync method only acts when both the thought and the editor page are of its own
			// type, otherwise it returns false.
			boolean additionalSyncChanges = syncEventFromEditor(editor, thought, changes);
			// The sync call comes before the OR so it always runs; written the other way round, a
			// true result from an earlier call would skip it through short-circuit evaluation.
			additionalSyncChanges = syncProjectFromEditor(editor, thought, changes) || additionalSyncChanges;
			additionalSyncChanges = syncTaskFromEditor(editor, thought, changes) || additionalSyncChanges;
			LayerManager manager = thoughtInput.getEditor().getLayerManager();
			
			String serializedString = manager.getSerializedString();
			// Content counts as changed only when the stored serialized string and the editor's
			// serialized layers are not equal.
			boolean contentChanged = isDifferent(thought.getContent(), serializedString);
			if(contentChanged) {
				changes.add(SyncChangeType.MODIFIED_CONTENT);
			}
			// The content is overwritten on every save, even when equal, and the raw text is the
			// widget text or an empty string.
			thought.setContent(serializedString);
			
			thought.setRawContent(getEditorText(thoughtInput));
			
			// The thought is updated whenever saving gets this far, but a version is only added
			// when a special value or the content differed, so a save that rewrites equal values
			// adds no version.
			DaoProvider.getThoughtDao().updateThought(thought, true);
			// store the old version if something changed
			if (additionalSyncChanges || contentChanged) {
				DaoProvider.getThoughtVersionDao().addVersion(thoughtVersion);
			}
			// Recorded after the update so the change builder reads the new values now stored in
			// the thought.
			recordSyncChanges(thought, changes);
			
			// The steps below run only after a successful update; a data exception skips them and
			// leaves the editor dirty.
			editor.setDirty(false);
			ThoughtMarkSet.getInstance().setMarked(false, thoughtId);
			ThoughtUiUtils.cleanupDeadLinks(manager, thoughtId);
			EditorUtils.refreshLinkView();
			// The priority and state taken before syncing decide here whether icons must be
			// refreshed.
			refreshAfterStateChange(thought, editor, oldPriority, oldState);
			refreshCharts(thought);
			flushEditor(editor);

		} catch (ThoughtDataException e) {
			// The user sees an error report, and the caller also gets an ExecutionException
			// wrapping the cause.
			ErrorReporter.reportError("DB Error", "Can't save thought!", e, true);
			throw new ExecutionException("DB Error", e);
		}
	}

	/**
	 * Records the given sync changes with a change builder for the thought.
	 * 
	 * @param thought
	 * @param changes
	 */
	private static void recordSyncChanges(Thought thought, List<SyncChangeType> changes) {
		// Each change type maps to one builder call with the thought's current value; the casts
		// rely on each type having been added only by the sync method for the matching thought
		// subtype.
		ChangeBuilder changeBuilder = new ChangeBuilder(thought);
		for(SyncChangeType type : changes) {
			switch(type) {
			case MODIFIED_CONTENT:
				changeBuilder.addContent(thought.getContent());
				break;
			case MODIFIED_SPECIAL_VALUE_PC:
				changeBuilder.addProjectCategory(((ThoughtProject) thought).getProjectCategory());
				break;
			// A null date is sent as 0L instead of being skipped.
			case MODIFIED_SPECIAL_VALUE_PED:
				if(((ThoughtProject) thought).getEndDate() != null) {
					changeBuilder.addProjectEndDate(((ThoughtProject) thought).getEndDate().getTime());
				}
				else {
					changeBuilder.addProjectEndDate(0L);
				}
				break;
			case MODIFIED_SPECIAL_VALUE_PP:
				changeBuilder.addProjectPriority(((ThoughtProject) thought).getProjectPriority());
				break;
			case MODIFIED_SPECIAL_VALUE_PS:
				changeBuilder.addProjectState(((ThoughtProject) thought).getProjectState());
				break;
			case MODIFIED_SPECIAL_VALUE_PSD:
				if(((ThoughtProject) thought).getStartDate() != null) {
					changeBuilder.addProjectStartDate(((ThoughtProject) thought).getStartDate().getTime());
				}
				else {
					changeBuilder.addProjectStartDate(0L);
				}
				break;
			case MODIFIED_SPECIAL_VALUE_TC:
				changeBuilder.addTaskCategory(((ThoughtTask) thought).getTaskCategory());
				break;
			case MODIFIED_SPECIAL_VALUE_TED:
				if(((ThoughtTask) thought).getEndDate() != null) {
					changeBuilder.addTaskEndDate(((ThoughtTask) thought).getEndDate().getTime());
				}
				else {
					changeBuilder.addTaskEndDate(0L);
				}
				break;
			case MODIFIED_SPECIAL_VALUE_TEV:
				changeBuilder.addEstimationValue(((ThoughtTask) thought).getEstimationValue());
				break;
			case MODIFIED_SPECIAL_VALUE_TP:
				changeBuilder.addTaskPriority(((ThoughtTask) thought).getTaskPriority());
				break;
			case MODIFIED_SPECIAL_VALUE_TS:
				changeBuilder.addTaskState(((ThoughtTask) thought).getTaskState());
				break;
			case MODIFIED_SPECIAL_VALUE_TSD:
				if(((ThoughtTask) thought).getStartDate() != null) {
					changeBuilder.addTaskStartDate(((ThoughtTask) thought).getStartDate().getTime());
				}
				else {
					changeBuilder.addTaskStartDate(0L);
				}
				break;
			case MODIFIED_SPECIAL_VALUE_TET:
				changeBuilder.addEstimationType(((ThoughtTask) thought).getEstimationType());
				break;
			case MODIFIED_SPECIAL_VALUE_EED:
				// An event end date cleared in the panel arrives here as null, because
				// syncEventFromEditor records that case, and is sent as 0L.
				if(((ThoughtEvent) thought).getEndDate() != null) {
					changeBuilder.addEventEndDate(((ThoughtEvent) thought).getEndDate().getTime());
				}
				else {
					changeBuilder.addEventEndDate(0L);
				}
				break;
			case MODIFIED_SPECIAL_VALUE_ESD:
				if(((ThoughtEvent) thought).getStartDate() != null) {
					changeBuilder.addEventStartDate(((ThoughtEvent) thought).getStartDate().getTime());
				}
				else {
					changeBuilder.addEventStartDate(0L);
				}
				break;
			case MODIFIED_SPECIAL_VALUE_EL:
				changeBuilder.addLocation(((ThoughtEvent) thought).getLocation());
				break;
			}
		}
	}

	/**
	 * Checks whether the old and the new string are different.
	 *  
	 * @param originalValue
	 * @param newValue
	 * @return
	 */
	private static boolean isDifferent(String originalValue, String newValue) {
		// The original value must be non-null; the result is true only when the two strings are
		// not equal by equals.
		boolean isDifferent = false;
		if(!originalValue.equals(newValue)) {
			isDifferent = true;
		}
		return isDifferent;
	}
	
	/**
	 * Retrieves the state for the given thought.
	 * 
	 * @param thought
	 * @return
	 */
	private static int getState(Thought thought) {
		// -1 stands for thoughts that are neither projects nor tasks; refreshAfterStateChange only
		// compares the values for projects and tasks.
		int value = -1;
		if (thought instanceof ThoughtProject) {
			value = ((ThoughtProject) thought).getProjectState();
		} else if (thought instanceof ThoughtTask) {
			value = ((ThoughtTask) thought).getTaskState();
		}
		return value;
	}

	/**
	 * Retrieves the priority for the given thought.
	 * 
	 * @param thought
	 */
	private static int getPriority(Thought thought) {
		// Uses the same -1 default for other thought types as getState.
		int value = -1;
		if (thought instanceof ThoughtProject) {
			value = ((ThoughtProject) thought).getProjectPriority();
		} else if (thought instanceof ThoughtTask) {
			value = ((ThoughtTask) thought).getTaskPriority();
		}
		return value;
	}

	/**
	 * Only tasks and projects affect project charts. Their project ancestors are collected and
	 * passed to refreshProjectCharts. A data error while collecting is logged and not thrown.
	 */
	public static void refreshCharts(Thought thought) {
		if (thought instanceof ThoughtTask || thought instanceof ThoughtProject) {
			try {
				List<ThoughtProject> projectParentList = new ArrayList<ThoughtProject>();
				ThoughtUiUtils.collectProjectAncestors(projectParentList, thought);

				refreshProjectCharts(projectParentList);

			} catch (ThoughtDataException e) {
				LogHelper.logError("Can't retrieve all editors to update the project chart.", e);
			}
		}
	}

	/**
	 * A null list does nothing. A data error while looking up an editor ends the loop at that
	 * project and is only logged, so any later projects stay unrefreshed.
	 */
	public static void refreshProjectCharts(List<ThoughtProject> projects) {
		if (projects != null) { 
			try {
				for (ThoughtProject project : projects) {
					ThoughtEditors editor = EditorUtils.getEditorById(project.getId());
					if (editor != null && editor.getProjectPage() != null) {
						editor.getProjectPage().refresh();
					}
				}
			} catch (ThoughtDataException e) {
				LogHelper.logError("Can't retrieve all editors to update the project chart.", e);
			}
		}
	}

	/**
	 * For example, a task saved with the same priority but a new state refreshes the whole
	 * navigator and sets the new image on the editor title and on whichever of its editable, notes
	 * and properties pages exist. A save with equal priority and state refreshes nothing.
	 */
	public static void refreshAfterStateChange(Thought thought, ThoughtEditors editor, 
			int oldPriority, int oldState) {
		if (thought instanceof ThoughtTask || thought instanceof ThoughtProject) {
			int newPriority = getPriority(thought);
			int newState = getState(thought);
			if (newPriority != oldPriority || newState != oldState) {
				Image image = UiHelper.getThoughtImage(thought);
				// The navigator can be absent, so its null case skips only the tree refresh and
				// not the editor images.
				ThoughtsNavigator navigator = Activator.getDefault().getThoughtsNavigator();
				if (navigator != null) {
					navigator.getAllController().refresh();
				}
				if (editor != null) {
					editor.updateTitleImage(image);
					EditablePart editablePart = editor.getEditorPage();
					if (editablePart != null) {
						editablePart.setFormImage(image);
					}
					LinkPart linkPart = editor.getNotesPage();
					if (linkPart != null) {
						linkPart.setFormImage(image);
					}
					ThoughtDetailPart thoughtDetail = editor.getPropertiesPage();
					if (thoughtDetail != null) {
						thoughtDetail.setFormImage(image);
					}
				}
			}
		}
	}

	/**
	 * Returns the text widget's text, or an empty string when the input or its widget is missing.
	 */
	private static String getEditorText(ThoughtEditorInput thoughtInput) {
		String content = "";
		
		if (thoughtInput != null && thoughtInput.getTextWidget() != null) {
			content = thoughtInput.getTextWidget().getText();
		}
		return content;
	}

	/**
	 * Copies task panel values into the task and returns true when any compared field differed,
	 * adding one change type per differing field.
	 */
	private static boolean syncTaskFromEditor(ThoughtEditors editor, 
			Thought thought, List<SyncChangeType> changes) {
		boolean modified = false;
		if (thought instanceof ThoughtTask && editor != null
				&& editor.getEditorPage() instanceof TaskPanel) {
			TaskPanel taskPanel = (TaskPanel) editor.getEditorPage();
			ThoughtTask task = (ThoughtTask) thought;
			ProjectState recorded = ProjectState.getProjectState(
					task.getTaskState());
			// On a state change, the time since the last state change is added to the bucket of
			// the stored, old state before the timestamp is reset to now. For example, a task open
			// since 10:00 and switched to in progress at 10:30 gains 30 minutes of open duration.
			if(recorded != taskPanel.getState()) {
				Timestamp oldTime = task.getLastStateChange();
				Duration duration = new Duration(oldTime.getTime(), 
						new Date().getTime());
				
				if(recorded == ProjectState.CLOSED) {
					task.setDurationInClosed(task.getDurationInClosed() 
							+ duration.getMillis());
				}
				else if(recorded == ProjectState.OPEN) {
					task.setDurationInOpen(task.getDurationInOpen() 
							+ duration.getMillis());
				}
				else if(recorded == ProjectState.IN_PROGRESS) {
					task.setDurationInProgress(task.getDurationInProgress() 
							+ duration.getMillis());
				}
				// update date of last state change
				task.setLastStateChange(new Timestamp(new Date().getTime()));
			}
			// Dates count as changed only when both sides are non-null and unequal; setting or
			// clearing a date is still copied below but records no change type.
			if (taskPanel.getEndTime() != null 
					&& task.getEndDate() != null 
					&& !task.getEndDate().equals(taskPanel.getEndTime())) {
				modified = true;
				changes.add(SyncChangeType.MODIFIED_SPECIAL_VALUE_TED);
			}
			if (taskPanel.getStartTime() != null 
					&& task.getStartDate() != null 
					&& !task.getStartDate().equals(taskPanel.getStartTime())) {
				modified = true;
				changes.add(SyncChangeType.MODIFIED_SPECIAL_VALUE_TSD);
			}
			// The remaining fields each compare the stored value with the panel value and add
			// their own change type.
			if(task.getTaskCategory() != taskPanel.getCategory().getValue()) {
				modified = true;
				changes.add(SyncChangeType.MODIFIED_SPECIAL_VALUE_TC);
			}
			if(task.getTaskPriority() != taskPanel.getPriority().getValue()) {
				modified = true;
				changes.add(SyncChangeType.MODIFIED_SPECIAL_VALUE_TP);
			}
			if(task.getTaskState() != taskPanel.getState().getValue()) {
				modified = true;
				changes.add(SyncChangeType.MODIFIED_SPECIAL_VALUE_TS);
			}
			if(task.getEstimationType() != taskPanel.getEstimationTypeValue()) {
				modified = true;
				changes.add(SyncChangeType.MODIFIED_SPECIAL_VALUE_TET);
			}
			if(task.getEstimationValue() != taskPanel.getEstimation()) {
				modified = true;
				changes.add(SyncChangeType.MODIFIED_SPECIAL_VALUE_TEV);
			}
			
			// Panel values are copied unconditionally, so the comparisons above must run first
			// while the task still holds the old values.
			task.setEndDate(taskPanel.getEndTime());
			task.setStartDate(taskPanel.getStartTime());
			task.setTaskCategory(taskPanel.getCategory().getValue());
			task.setTaskState(taskPanel.getState().getValue());
			task.setTaskPriority(taskPanel.getPriority().getValue());
			task.setEstimationType(taskPanel.getEstimationTypeValue());
			task.setEstimationValue(taskPanel.getEstimation());
		}
		return modified;
	}

	/**
	 * Follows the same flow as the task sync without the estimation fields: state durations are
	 * accumulated, then dates, category, priority and state are compared and copied.
	 */
	private static boolean syncProjectFromEditor(ThoughtEditors editor,
			Thought thought, List<SyncChangeType> changes) {
		boolean modified = false;
		if (thought instanceof ThoughtProject && editor != null
				&& editor.getEditorPage() instanceof ProjectPanel) {
			ProjectPanel projectPanel = (ProjectPanel) editor.getEditorPage();
			ThoughtProject project = (ThoughtProject) thought;
			ProjectState recorded = ProjectState.getProjectState(
					project.getProjectState());
			if(recorded != projectPanel.getState()) {
				Timestamp oldTime = project.getLastStateChange();
				Duration duration = new Duration(oldTime.getTime(), 
						new Date().getTime());
				
				if(recorded == ProjectState.CLOSED) {
					project.setDurationInClosed(project.getDurationInClosed() 
							+ duration.getMillis());
				}
				else if(recorded == ProjectState.OPEN) {
					project.setDurationInOpen(project.getDurationInOpen() 
							+ duration.getMillis());
				}
				else if(recorded == ProjectState.IN_PROGRESS) {
					project.setDurationInProgress(project.getDurationInProgress() 
							+ duration.getMillis());
				}
				// update date of last state change
				project.setLastStateChange(new Timestamp(new Date().getTime()));
			}
			// Like the task dates, a project date only counts as changed when both sides are
			// non-null and unequal.
			if (projectPanel.getEndTime() != null
					&& project.getEndDate() != null
					&& !project.getEndDate().equals(projectPanel.getEndTime())) {
				modified = true;
				changes.add(SyncChangeType.MODIFIED_SPECIAL_VALUE_PED);
			}

			if (projectPanel.getStartTime() != null 
					&& project.getStartDate() != null
					&& !project.getStartDate().equals(projectPanel.getStartTime())) {
				modified = true;
				changes.add(SyncChangeType.MODIFIED_SPECIAL_VALUE_PSD);
			}
			if(project.getProjectCategory() != projectPanel.getCategory().getValue()) {
				modified = true;
				changes.add(SyncChangeType.MODIFIED_SPECIAL_VALUE_PC);
			}
			if(project.getProjectPriority() != projectPanel.getPriority().getValue()) {
				modified = true;
				changes.add(SyncChangeType.MODIFIED_SPECIAL_VALUE_PP);
			}
			if(project.getProjectState() != projectPanel.getState().getValue()) {
				modified = true;
				changes.add(SyncChangeType.MODIFIED_SPECIAL_VALUE_PS);
			}
			
			project.setEndDate(projectPanel.getEndTime());
			project.setStartDate(projectPanel.getStartTime());
			project.setProjectCategory(projectPanel.getCategory().getValue());
			project.setProjectState(projectPanel.getState().getValue());
			project.setProjectPriority(projectPanel.getPriority().getValue());
		}
		return modified;
	}

	/**
	 * Syncs end date, start date and location. A date cleared in the panel while the event still
	 * has one counts as a change, but a date set where the event had none does not.
	 */
	private static boolean syncEventFromEditor(ThoughtEditors editor, 
			Thought thought, List<SyncChangeType> changes) {
		boolean modified = false;
		
		if (thought instanceof ThoughtEvent && editor != null
				&& editor.getEditorPage() instanceof ThoughtTimestampPart) {
			ThoughtTimestampPart timestampPart = (ThoughtTimestampPart) editor.getEditorPage();
			ThoughtEvent event = (ThoughtEvent) thought;
			if(timestampPart.getEndTime() != null && event.getEndDate() != null) {
				if(!event.getEndDate().equals(timestampPart.getEndTime())) {
					modified = true;
					changes.add(SyncChangeType.MODIFIED_SPECIAL_VALUE_EED);
				}
			}
			else if(timestampPart.getEndTime() == null && event.getEndDate() != null) {
				modified = true;
				changes.add(SyncChangeType.MODIFIED_SPECIAL_VALUE_EED);
			}
			if(timestampPart.getStartTime() != null && event.getStartDate() != null) {
				if(!event.getStartDate().equals(timestampPart.getStartTime())) {
					modified = true;
					changes.add(SyncChangeType.MODIFIED_SPECIAL_VALUE_ESD);
				}
			}
			else if(timestampPart.getStartTime() == null && event.getStartDate() != null) {
				modified = true;
				changes.add(SyncChangeType.MODIFIED_SPECIAL_VALUE_ESD);
			}
			// A null panel note never counts as a change. A non-blank note counts when the event
			// has no location. Any note that differs from an existing location counts, including a
			// blank one.
			if(timestampPart.getNote() != null) {
				if(event.getLocation() == null && timestampPart.getNote().trim().length() > 0) {
					modified = true;
					changes.add(SyncChangeType.MODIFIED_SPECIAL_VALUE_EL);
				}
				else if (event.getLocation() != null && !event.getLocation().equals(timestampPart.getNote())) {
					modified = true;
					changes.add(SyncChangeType.MODIFIED_SPECIAL_VALUE_EL);
				}
			}
			
			// The dates and location are replaced by the panel values whether or not a change was
			// recorded, including null values.
			event.setEndDate(timestampPart.getEndTime());
			event.setStartDate(timestampPart.getStartTime());
			event.setLocation(timestampPart.getNote());
		}
		return modified;
	}

	/**
	 * Refreshes the versions page so a version added by this save can appear there; the editor
	 * must be non-null.
	 */
	private static void flushEditor(ThoughtEditors editor) {
		if (editor.getVersionsPage() != null) {
			editor.getVersionsPage().refresh();
		}
	}
}
