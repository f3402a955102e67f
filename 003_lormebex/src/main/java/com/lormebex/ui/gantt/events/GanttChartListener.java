/*
 * Turns user actions on the Gantt chart into data changes. A double-click opens a task. Moving or
 * resizing events saves task dates, and moving or resizing the phase saves project dates. Each
 * save first inserts a version of the thought, then stores the new dates, records the change with
 * ChangeBuilder and pushes the dates into any open editor panel. The composite is used only for
 * the zoom limit, the section for showing the new end date, and the project to skip refreshing its
 * own editor page.
 */
package com.lormebex.ui.gantt.events;

import com.lormebex.Messages;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.database.util.DatabaseHelper;
import com.lormebex.data.model.ThoughtVersion;
import com.lormebex.data.model.subthought.ThoughtProject;
import com.lormebex.data.model.subthought.ThoughtTask;
import com.lormebex.data.sync.ChangeBuilder;
import com.lormebex.logging.ErrorReporter;
import com.lormebex.ui.content.EditablePart;
import com.lormebex.ui.content.ProjectPanel;
import com.lormebex.ui.content.TaskPanel;
import com.lormebex.ui.support.DaoProvider;
import com.lormebex.ui.support.DateTimeUtils;
import com.lormebex.ui.support.EditorUtils;
import com.lormebex.ui.support.ThoughtUiUtils;
import com.lormebex.ui.support.UiHelper;
import com.lormebex.ui.editor.ThoughtEditors;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.nebula.widgets.ganttchart.GanttComposite;
import org.eclipse.nebula.widgets.ganttchart.GanttEvent;
import org.eclipse.nebula.widgets.ganttchart.GanttEventListenerAdapter;
import org.eclipse.nebula.widgets.ganttchart.GanttPhase;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.ui.forms.widgets.Section;
import org.joda.time.Duration;

public class GanttChartListener extends GanttEventListenerAdapter {

	private final GanttComposite composite;
	private final Section section;
	private final ThoughtProject project;

	/**
	 * All three references may be null; each is checked before it is used, except the project,
	 * which saveTaskEvents reads.
	 */
	public GanttChartListener(GanttComposite composite, Section section, ThoughtProject project) {
		this.composite = composite;
		this.section = section;
		this.project = project;
	}

	@Override
	public void eventDoubleClicked(GanttEvent ganttEvent, MouseEvent mouseEvent) {
		if (ganttEvent == null)
			return;

		// Only events built with a task as data react; the task editor is opened asynchronously
		// through UiHelper.
		if (ganttEvent.getData() instanceof ThoughtTask) {
			ThoughtTask task = (ThoughtTask) ganttEvent.getData();
			if (task != null) {
				try {
					UiHelper.openThoughtAsync(task);
				} catch (ThoughtDataException e) {
					ErrorReporter.reportError("DB Error", "Can't open editor with task thought!", e, true);
				}
			}
		}
	}

	@Override
	public void eventsMoveFinished(List events, MouseEvent mouseEvent) {
		// Moves and resizes share one save path, because both only change start and end dates.
		saveTaskEvents(events);
	}

	@Override
	public void eventsResizeFinished(List events, MouseEvent mouseEvent) {
		saveTaskEvents(events);
	}

	@Override
	public void phaseMoveFinished(GanttPhase phase, MouseEvent mouseEvent) {
		if (phase == null)
			return;

		saveProjectPhase(phase);

		if (section != null && !section.isDisposed()) {
			// After the save the title shows the phase's end date.
			String endText = UiHelper.getThoughtDateText(phase.getEndDate().getTime());
			section.setText(endText);
		}
	}

	@Override
	public void phaseResized(GanttPhase phase, MouseEvent mouseEvent) {
		// Runs during the resize, so the title shows the live length in days before any save.
		final long duration = new Duration(phase.getStartDate().getTimeInMillis(), phase.getEndDate().getTimeInMillis()).getMillis();
		String displayName = NLS.bind(Messages.GanttChartSection_7, DateTimeUtils.formatAgeDays(duration));
		phase.setTitle(displayName);
	}

	@Override
	public void phaseResizeFinished(GanttPhase phase, MouseEvent mouseEvent) {
		if (phase == null)
			return;

		saveProjectPhase(phase);

		// The title is computed again from the final dates after the save.
		final long duration = new Duration(phase.getStartDate().getTimeInMillis(), phase.getEndDate().getTimeInMillis()).getMillis();
		String displayName = NLS.bind(Messages.GanttChartSection_7, DateTimeUtils.formatAgeDays(duration));
		phase.setTitle(displayName);

		if (section != null && !section.isDisposed()) {
			String endText = UiHelper.getThoughtDateText(phase.getEndDate().getTime());
			section.setText(endText);
		}
	}

	/**
	 * The project is read back from the database and a version of it is inserted before its dates
	 * change, so it keeps the values saved before the drag.
	 */
	private void saveProjectPhase(GanttPhase phase) {
		if (phase != null) {
			if (phase.getData() instanceof ThoughtProject) {
				Timestamp startTime = getPhaseStart(phase);
				Timestamp endTime = getPhaseEnd(phase);
				ThoughtProject project = getSavedProject((ThoughtProject) phase.getData());

				if (project != null) {
					// Dates are compared with the database copy, not the phase's own data, so an
					// unchanged phase writes nothing.
					boolean startChanged = isDateChanged(startTime, project.getStartDate());
					boolean endChanged = isDateChanged(endTime, project.getEndDate());

					if (startChanged || endChanged) {
						try {
							ThoughtVersion version = DatabaseHelper.createVersion(project);
							DaoProvider.getThoughtVersionDao().insert(version);

							project.setStartDate(startTime);
							project.setEndDate(endTime);
							DaoProvider.getThoughtDao().save(project, true);

							// Only the date that actually changed is recorded, so a move that
							// keeps the end records just the start.
							ChangeBuilder builder = new ChangeBuilder(project);

							if (startChanged)
								builder.recordProjectStart(startTime.getTime());

							if (endChanged)
								builder.recordProjectEnd(endTime.getTime());

							ThoughtEditors editor = EditorUtils.getEditorById(project.getId());

							if (editor != null) {
								EditablePart mainPart = editor.getEditorPage();

								// An open editor gets the new dates only if its main page is a
								// ProjectPanel.
								if (mainPart instanceof ProjectPanel) {
									ProjectPanel part = (ProjectPanel) mainPart;
									part.setStartTime(startTime);
									part.setEndTime(endTime);
								}
							}
						} catch (final ThoughtDataException e) {
							LogHelper.logError("Can't update project thought!", e);
						}
					}
				}
			}
		}
	}

	/**
	 * The phase keeps the project the editor was opened with, which a later save does not update;
	 * returns the saved one, or null when it can't be read.
	 */
	private ThoughtProject getSavedProject(ThoughtProject phaseProject) {
		try {
			return (ThoughtProject) DaoProvider.getThoughtDao().getThought(phaseProject.getId());
		} catch (ThoughtDataException e) {
			LogHelper.logError("Can't update project thought!", e);
			return null;
		}
	}

	private void saveTaskEvents(List<?> eventList) {
		if (eventList == null)
			return;

		// Each element of the list is handled separately, and a data error on one task is logged
		// without stopping the others.
		for (Object obj : eventList) {
			if (obj instanceof GanttEvent) {
				GanttEvent event = (GanttEvent) obj;

				if (event.getData() instanceof ThoughtTask) {
					ThoughtTask task = (ThoughtTask) event.getData();

					if (task != null) {
						try {
							Timestamp startTime = getEventStart(event);
							Timestamp endTime = getEventEnd(event);

							// Unlike the phase path, this compares with the task object the event
							// carries.
							boolean startChanged = isDateChanged(startTime, task.getStartDate());
							boolean endChanged = isDateChanged(endTime, task.getEndDate());

							if (!startChanged && !endChanged)
								continue;

							// The version is built before the setters run, so it holds the dates
							// from before the drag.
							ThoughtVersion version = DatabaseHelper.createVersion(task);
							DaoProvider.getThoughtVersionDao().insert(version);

							task.setStartDate(startTime);
							task.setEndDate(endTime);
							DaoProvider.getThoughtDao().save(task, true);

							ChangeBuilder builder = new ChangeBuilder(task);

							if (startChanged)
								builder.recordStart(startTime.getTime());

							if (endChanged)
								builder.recordEnd(endTime.getTime());

							ThoughtEditors taskEditor = EditorUtils.getEditorById(task.getId());

							if (taskEditor != null) {
								EditablePart mainPart = taskEditor.getEditorPage();

								if (mainPart instanceof TaskPanel) {
									TaskPanel part = (TaskPanel) mainPart;
									part.setStartTime(startTime);
									part.setEndTime(endTime);
								}
							}

							List<ThoughtProject> projects = new ArrayList<ThoughtProject>();
							// Every project above the task is collected, and open editors for
							// those projects have their project page refreshed. The project this
							// chart belongs to is skipped by id.
							ThoughtUiUtils.collectProjectAncestors(projects, task);

							for (ThoughtProject ancestor : projects) {
								if (ancestor.getId() != project.getId()) {
									ThoughtEditors ancestorEditor = EditorUtils.getEditorById(ancestor.getId());

									if (ancestorEditor != null && ancestorEditor.getProjectPage() != null)
										ancestorEditor.getProjectPage().refresh();
								}
							}
						} catch (ThoughtDataException e) {
							LogHelper.logError("Can't update task thought!", e);
						}
					}
				}
			}
		}
	}

	/**
	 * Changed only when the new date is non-null and either there was no old date or the
	 * milliseconds differ. A null old date with 1000 gives true; an old 1000 with a null new date
	 * gives false.
	 */
	private boolean isDateChanged(Timestamp currentDate, Timestamp previousDate) {
		boolean changed = false;

		if (previousDate == null && currentDate != null) {
			changed = true;
		} else if (currentDate != null && previousDate != null && currentDate.getTime() != previousDate.getTime())
			changed = true;

		return changed;
	}

	/**
	 * Prefers the revised start, as EventStartComparator does, so the saved value matches the
	 * chart's ordering.
	 */
	private Timestamp getEventStart(GanttEvent event) {
		Timestamp timestamp = null;

		if (event != null) {
			if (event.getRevisedStart() != null) {
				timestamp = new Timestamp(event.getRevisedStart().getTimeInMillis());
			} else if (event.getStartDate() != null)
				timestamp = new Timestamp(event.getStartDate().getTimeInMillis());
		}

		return timestamp;
	}

	/**
	 * Same rule for the end, and null when the event has no end.
	 */
	private Timestamp getEventEnd(GanttEvent event) {
		Timestamp timestamp = null;

		if (event != null) {
			if (event.getRevisedEnd() != null) {
				timestamp = new Timestamp(event.getRevisedEnd().getTimeInMillis());
			} else if (event.getEndDate() != null)
				timestamp = new Timestamp(event.getEndDate().getTimeInMillis());
		}

		return timestamp;
	}

	/**
	 * Null for a null phase or a phase without a start; saving a null start then counts as
	 * unchanged.
	 */
	private Timestamp getPhaseStart(GanttPhase phase) {
		Timestamp timestamp = null;

		if (phase == null)
			return timestamp;

		if (phase.getStartDate() != null)
			timestamp = new Timestamp(phase.getStartDate().getTimeInMillis());

		return timestamp;
	}

	private Timestamp getPhaseEnd(GanttPhase phase) {
		Timestamp timestamp = null;

		if (phase == null)
			return timestamp;

		if (phase.getEndDate() != null)
			timestamp = new Timestamp(phase.getEndDate().getTimeInMillis());

		return timestamp;
	}

	/**
	 * Levels below 3 are reset to 3, and levels of 3 or more are left as they are.
	 */
	@Override
	public void zoomedIn(int zoomLevel) {
		// keep the chart from zooming in past level 3
		if (zoomLevel < 3 && composite != null && !composite.isDisposed())
			composite.setZoomLevel(3);
	}
}
