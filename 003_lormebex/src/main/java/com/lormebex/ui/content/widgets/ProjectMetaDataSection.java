/*
 * Builds a read-only form section that summarizes one project: the span from start to end date,
 * the time spent open and in progress, when the state last changed and what it is now, and task
 * counts per state. The task counts come from every task found by walking the project's child
 * thoughts recursively. buildSection creates the section and container, then createMetaDataLabels
 * computes all texts and adds one label per non-null text, recording each label in a shared set.
 * refresh disposes those labels, reloads the project from the DAO and builds the labels again.
 * buildTaskSummary writes the per-state task texts into fields, which createMetaDataLabels reads
 * right after calling it.
 */
package com.lormebex.ui.content.widgets;

import com.lormebex.Messages;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.ThoughtChildDao;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.subthought.ProjectEstimationType;
import com.lormebex.data.model.subthought.ProjectState;
import com.lormebex.data.model.subthought.ThoughtProject;
import com.lormebex.data.model.subthought.ThoughtTask;
import com.lormebex.logging.ErrorReporter;
import com.lormebex.ui.support.DaoProvider;
import com.lormebex.ui.support.DateTimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.joda.time.Duration;

public class ProjectMetaDataSection extends AbstractDetailSection {

	private FormToolkit toolkit;
	private ThoughtProject project;
	private Section section;
	private Composite container;
	/**
	 * Every label that createMetaDataLabels adds; refresh disposes and clears them before building
	 * again, so no label is left behind twice.
	 */
	private Set<Label> labels;
	private ThoughtChildDao childDao;

	/**
	 * These three texts are rewritten by each buildTaskSummary call; null means the line for that
	 * state is not shown.
	 */
	private String openTasksText;
	private String inProgressTasksText;
	private String closedTasksText;
	/**
	 * Starts as an immutable empty list and is replaced by a new list on each build.
	 */
	private List<ThoughtTask> tasks;

	private static final String singleProjectLabel = Messages.ProjectMetaDataSection_0;
	private static final String multipleProjectsLabel = Messages.ProjectMetaDataSection_1;
	private static final String sectionTitle = Messages.ProjectMetaDataSection_2;
	private static final String space = " "; //$NON-NLS-1$

	public ProjectMetaDataSection(Thought project, FormToolkit toolkit) {
		super();
		this.toolkit = toolkit;
		// The cast throws ClassCastException for any thought that is not a ThoughtProject.
		this.project = (ThoughtProject) project;
		this.labels = new HashSet<Label>();
		this.childDao = DaoProvider.getThoughtChildDao();
		this.tasks = Collections.emptyList();
	}

	@Override
	public void buildSection(Form form) {
		section = new Section(form.getBody(), Section.TITLE_BAR);
		section.setText(sectionTitle);
		section.setLayoutData(createSectionLayoutData());
		section.setExpanded(true);
		styleSection(section);

		// Puts an icon button into the title bar as the section's text client.
		Control control = createToolbarButton(section, "icons/items/projectThought.png", sectionTitle); //$NON-NLS-1$
		section.setTextClient(control);

		container = toolkit.createComposite(section, SWT.WRAP);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		// Size hints of 100 by 480 pixels for the container that holds the labels.
		gridData.heightHint = 100;
		gridData.widthHint = 480;
		GridLayout gridLayout = new GridLayout(1, false);
		container.setLayout(gridLayout);
		container.setLayoutData(gridData);
		styleComposite(container);

		// All texts are computed before any label is created, so a ThoughtDataException leaves the
		// container empty, yet the section still gets its client below.
		try
		{
			createMetaDataLabels();
		}
		catch(ThoughtDataException e)
		{
			ErrorReporter.reportError("DB Error", "Can't create link area section!", e, true);
		}

		section.setClient(container);
	}

	private void createMetaDataLabels() throws ThoughtDataException {
		// Widget layout constraints
		GridData pvStyleData0 = new GridData();
		// Header lines use an indent of 15 and the value lines under them an indent of 30, which
		// makes the values look nested.
		pvStyleData0.horizontalIndent = 15;
		pvStyleData0.widthHint = 480;

		GridData pvStyleData1 = new GridData();
		pvStyleData1.horizontalIndent = 30;
		pvStyleData1.widthHint = 480;

		// Header labels
		Label pdLabel = null, stateDurationLabel = null, stateDescriptionLabel = null, taskCountLabel = null;
		String pdDurationText = null;

		// Order matters: buildTaskSummary reads the tasks field, so it must be loaded first.
		tasks = loadTasks();
		// Besides returning the total line, this call sets openTasksText, inProgressTasksText and
		// closedTasksText, which are used further down.
		String taskCountText = buildTaskSummary();
		String openDurationText = getTimeInState(ProjectState.OPEN);
		String inProgDurationText = getTimeInState(ProjectState.IN_PROGRESS);
		String stateDurationText = getStateDescription();

		// Project duration header widget
		pdDurationText = getDurationText();
		pdLabel = toolkit.createLabel(container, NLS.bind(Messages.ProjectMetaDataSection_6, pdDurationText), SWT.WRAP);
		pdLabel.setLayoutData(pvStyleData0);
		styleLabel(pdLabel);
		labels.add(pdLabel);

		// The header for state durations appears only if at least one state lasted more than a
		// minute, because getTimeInState returns null otherwise.
		if(openDurationText != null || inProgDurationText != null) {
			stateDurationLabel = toolkit.createLabel(container, Messages.ProjectMetaDataSection_3, SWT.WRAP);
			stateDurationLabel.setLayoutData(pvStyleData0);
			styleLabel(stateDurationLabel);
			labels.add(stateDurationLabel);
		}

		if(openDurationText != null) {
			Label value = toolkit.createLabel(container, openDurationText, SWT.WRAP);
			value.setLayoutData(pvStyleData1);
			styleLabel(value);
			labels.add(value);
		}

		if(inProgDurationText != null) {
			Label value = toolkit.createLabel(container, inProgDurationText, SWT.WRAP);
			value.setLayoutData(pvStyleData1);
			styleLabel(value);
			labels.add(value);
		}

		if(stateDurationText != null) {
			stateDescriptionLabel = toolkit.createLabel(container, stateDurationText, SWT.WRAP);
			stateDescriptionLabel.setLayoutData(pvStyleData0);
			styleLabel(stateDescriptionLabel);
			labels.add(stateDescriptionLabel);
		}

		// taskCountText is null only when tasks is null; an empty list still gives a total line
		// with count 0.
		if(taskCountText != null) {
			taskCountLabel = toolkit.createLabel(container, taskCountText, SWT.WRAP);
			taskCountLabel.setLayoutData(pvStyleData0);
			styleLabel(taskCountLabel);
			labels.add(taskCountLabel);
		}

		if(openTasksText != null) {
			Label value = toolkit.createLabel(container, openTasksText, SWT.WRAP);
			value.setLayoutData(pvStyleData1);
			styleLabel(value);
			labels.add(value);
		}

		if(inProgressTasksText != null) {
			Label value = toolkit.createLabel(container, inProgressTasksText, SWT.WRAP);
			value.setLayoutData(pvStyleData1);
			styleLabel(value);
			labels.add(value);
		}

		if(closedTasksText != null) {
			Label value = toolkit.createLabel(container, closedTasksText, SWT.WRAP);
			value.setLayoutData(pvStyleData1);
			styleLabel(value);
			labels.add(value);
		}
	}

	/**
	 * Yields "-" when there is no project or either date is missing; otherwise it formats the
	 * start-to-end span in days, so dates 36 hours apart pass 129600000 ms to formatAgeDays.
	 */
	private String getDurationText() {
		String text = "-";
		if(project != null) {
			if(project.getStartDate() != null && project.getEndDate() != null) {
				Duration duration = new Duration(project.getStartDate().getTime(), 
						project.getEndDate().getTime());
				text = DateTimeUtils.formatAgeDays(duration.getMillis());
			}
		}
		return text;
	}

	/**
	 * Counts tasks by state and sets the three per-state text fields as a side effect, each anew
	 * on every call (null where its count is not shown).
	 * Tasks in any other state count toward the total only.
	 */
	private String buildTaskSummary() {
		int closedTaskCount = 0;
		int openTaskCount = 0;
		int inProgressTaskCount = 0;

		String summary = null;
		openTasksText = inProgressTasksText = closedTasksText = null;
		if(tasks != null) {
			// The total counts every task, including those whose state is none of the three
			// counted below.
			summary = new StringBuilder(String.valueOf(Messages.ProjectMetaDataSection_4)).append(tasks.size()).toString();
			if(tasks.size() > 0) {
				for(ThoughtTask task : tasks) {
					// The task state is stored as an int, so it is compared with each enum's value
					// and not with the enum itself.
					if(task.getTaskState() == ProjectState.OPEN.getValue()) {
						openTaskCount++;
					}
					else if(task.getTaskState() == ProjectState.IN_PROGRESS.getValue()) {
						inProgressTaskCount++;
					}
					else if(task.getTaskState() == ProjectState.CLOSED.getValue()) {
						closedTaskCount++;
					}
				}
				// With no task in progress or closed, a fixed message replaces the open count. For
				// example, 3 open tasks give message 5 alone, while 2 open and 1 closed give "2
				// <open>" and "1 <closed>".
				if(inProgressTaskCount == 0 && closedTaskCount == 0) {
					openTasksText = Messages.ProjectMetaDataSection_5;
				}
				else
				{
					openTasksText =  new StringBuilder(String.valueOf(openTaskCount)).append(space).append(ProjectState.getResourceString(ProjectState.OPEN)).toString();
				}
				if(inProgressTaskCount > 0) {
					inProgressTasksText = 
							new StringBuilder(String.valueOf(inProgressTaskCount)).append(space).append(ProjectState.getResourceString(ProjectState.IN_PROGRESS)).toString();
				}
				if(closedTaskCount > 0) {
					closedTasksText = 
							new StringBuilder(String.valueOf(closedTaskCount)).append(space).append(ProjectState.getResourceString(ProjectState.CLOSED)).toString();
				}
			}
		}

		return summary;
	}

	/**
	 * The result is never null; when there is no project it is an empty list.
	 */
	private List<ThoughtTask> loadTasks() throws ThoughtDataException {
		List<ThoughtTask> tasks = new ArrayList<ThoughtTask>();
		if(project != null) {
			collectTasks(project, tasks);
		}
		return tasks;
	}

	/**
	 * Depth-first walk with one DAO query per thought. Each task is added before its descendants,
	 * and tasks nested under tasks are collected as well.
	 */
	private void collectTasks(Thought parent, List<ThoughtTask> tasks) throws ThoughtDataException {
		List<Thought> children = childDao.getChildren(parent.getId());
		for(Thought child : children) {
			if(child instanceof ThoughtTask) {
				tasks.add((ThoughtTask)child);
			}
			collectTasks(child, tasks);
		}
	}

	@SuppressWarnings("unused")
	private long estimationToMillis(ProjectEstimationType estimationType, float estimationValue) {

		long millis = 0;
		String estimation = String.valueOf(estimationValue);

		long wholeEstimation = Long.parseLong(estimation.substring(0, estimation.indexOf(".")));
		boolean containsHalf = false;
		if(estimation.contains(".5")) {
			containsHalf = true;
		}

		if(estimationType == ProjectEstimationType.HOURS) {
			millis = wholeEstimation * 1000 * 60 * 60;
			if(containsHalf) {
				millis += 1000 * 60 * 30;
			}
		}
		else if(estimationType == ProjectEstimationType.PD) {
			millis = wholeEstimation * 1000 * 60 * 60 * 24;
			if(containsHalf) {
				millis += 1000 * 60 * 60 * 12;
			}
		}

		return millis;
	}

	/**
	 * Result: message 7, then the formatted time of the last state change, then message 8, then
	 * the current state name in quotes.
	 */
	private String getStateDescription() throws ThoughtDataException {

		StringBuilder description = new StringBuilder(Messages.ProjectMetaDataSection_7);
		description.append(DateTimeUtils.formatDateTime(new Date(project.getLastStateChange().getTime())));
		description.append(Messages.ProjectMetaDataSection_8);
		description.append("\"");
		description.append(ProjectState.getResourceString(ProjectState.getProjectState(project.getProjectState())));
		description.append("\"");

		return description.toString();
	}

	/**
	 * Adds the stored duration for OPEN or IN_PROGRESS to the time since the last change, but only
	 * when that state is the current one. Other states start from 0 with an empty message. Results
	 * of 60000 ms or less give null: stored open time of 50000 with the project in progress gives
	 * null, while the same project currently open with its last change 30 s ago gives 80000 and a
	 * text.
	 */
	private String getTimeInState(ProjectState projectState) throws ThoughtDataException {
		String timeString = null;
		long millis = 0;
		String stateMessage = ""; //$NON-NLS-1$
		switch(projectState) {
		case OPEN:
			millis = project.getDurationInOpen();
			stateMessage = Messages.ProjectMetaDataSection_9;
			break;
		case IN_PROGRESS:
			millis = project.getDurationInProgress();
			stateMessage = Messages.ProjectMetaDataSection_10;
			break;
		default:
			break;
		}
		if(projectState == ProjectState.getProjectState(project.getProjectState())) {
			millis += getTimeSinceLastChange();
		}
		if(millis > 60000) {
			String timeSpan = DateTimeUtils.formatAgeYearsToMinutes(millis);
			timeString = new StringBuilder(String.valueOf(timeSpan)).append(stateMessage).toString();
		}
		return timeString;
	}

	/**
	 * Milliseconds from the last state change to now.
	 */
	private long getTimeSinceLastChange() {
		long millis = 0;
		millis = new Duration(project.getLastStateChange().getTime(), new Date().getTime()).getMillis();
		return millis;
	}

	@SuppressWarnings("unused")
	private String getParentProjectTitles() throws ThoughtDataException {
		List<ThoughtProject> parentProjects = new ArrayList<ThoughtProject>();
		collectParentProjects(parentProjects, project);
		StringBuilder title = new StringBuilder();
		if(parentProjects.size() > 0) {
			if(parentProjects.size() > 1) {
				title.append(multipleProjectsLabel);
			}
			else {
				title.append(singleProjectLabel);
			}
			title.append(space);
			Iterator<ThoughtProject> iterator = parentProjects.iterator();
			while(iterator.hasNext()) {
				title.append(iterator.next().getTitle());
				if(iterator.hasNext()) {
					title.append(", "); //$NON-NLS-1$
				}
			}
		}
		return title.toString();
	}

	/**
	 * Climbs parent by parent and stops at the first parent that is not a ThoughtProject,
	 * including a null parent, since instanceof is false for null.
	 */
	private void collectParentProjects(List<ThoughtProject> parentProjects, Thought childSource) throws ThoughtDataException {
		Thought parent = childDao.getParent(childSource.getId());

		if(parent instanceof ThoughtProject) {
			ThoughtProject parentProject = (ThoughtProject)parent;
			parentProjects.add(parentProject);
			collectParentProjects(parentProjects, parent);
		}
	}

	public void refresh() {
		// Old labels go first, and the reload comes before the rebuild so that the new labels show
		// the stored data.
		disposeLabels();
		reloadProject();
		try
		{
			createMetaDataLabels();
		}
		catch(ThoughtDataException e)
		{
			ErrorReporter.reportError("DB Error", "Can't create meta data area section!", e, true);
		}
		// The section is collapsed and expanded again so that it lays out the new set of labels.
		section.setExpanded(false);
		section.setExpanded(true);
	}

	private void disposeLabels() {
		for(Label label : labels) {
			label.dispose();
		}
		labels.clear();
	}

	private void reloadProject() {
		if(project != null) {
			try
			{
				// If loading fails, the previous project instance stays in use and the error is
				// only logged.
				project = (ThoughtProject) DaoProvider.getThoughtDao().getThought(project.getId());
			}
			catch(ThoughtDataException e)
			{
				LogHelper.error("Can't update thought data!", e);
			}
		}
	}
}
