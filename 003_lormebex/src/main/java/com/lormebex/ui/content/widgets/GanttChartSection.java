/*
 * Shows a project's tasks as a Gantt chart inside a collapsible form section, with a toolbar of
 * chart actions in the section header. buildSection creates the section, then the toolbar, then
 * the chart. The chart gets one phase spanning the project's dates and one event per task that has
 * a start date, listed under a header counting closed tasks. refresh and setRange rebuild the
 * events or the phase in place and redraw. The GanttChartListener attached to the chart writes
 * user drags back to the database and updates the same section's title.
 */
package com.lormebex.ui.content.widgets;

import com.lormebex.Activator;
import com.lormebex.Messages;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.database.util.DateHelper;
import com.lormebex.data.model.subthought.ProjectPriority;
import com.lormebex.data.model.subthought.ProjectState;
import com.lormebex.data.model.subthought.ThoughtProject;
import com.lormebex.data.model.subthought.ThoughtTask;
import com.lormebex.logging.ErrorReporter;
import com.lormebex.colors.ColorManager;
import com.lormebex.colors.ColorPalette;
import com.lormebex.ui.gantt.events.EventStartComparator;
import com.lormebex.ui.gantt.events.GanttChartContentProvider;
import com.lormebex.ui.gantt.events.GanttChartDataProvider;
import com.lormebex.ui.gantt.events.GanttChartListener;
import com.lormebex.ui.support.DateTimeUtils;
import com.lormebex.ui.support.DaoProvider;
import com.lormebex.ui.support.UiHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.nebula.widgets.ganttchart.GanttChart;
import org.eclipse.nebula.widgets.ganttchart.GanttEvent;
import org.eclipse.nebula.widgets.ganttchart.GanttPhase;
import org.eclipse.nebula.widgets.ganttchart.GanttSection;
import org.eclipse.nebula.widgets.ganttchart.themes.ColorThemeSilver;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.joda.time.Duration;

public class GanttChartSection extends AbstractDetailSection {

	private FormToolkit toolkit;
	/**
	 * Source of the phase dates and the id used to load tasks; it is also passed to the listener
	 * and stored as the phase's data.
	 */
	private ThoughtProject project;
	/**
	 * Assigned in buildSection before createChart runs, so the listener built there receives the
	 * live section instead of null.
	 */
	private Section section;

	GanttChart chart;
	/**
	 * Every task event is added to this group; rebuild replaces it with a new one whenever the
	 * events are reloaded.
	 */
	private GanttSection ganttSection;

	public GanttChartSection(ThoughtProject thoughtParent, FormToolkit toolkit) {
		this.toolkit = toolkit;
		project = thoughtParent;
	}

	@Override
	public void buildSection(Form managedForm) {
		// The section must exist before createChart, because the listener created there keeps this
		// reference.
		section = new Section(managedForm.getBody(), 256);
		String endText = UiHelper.getThoughtDateText(project.getEndDate());
		StringBuilder builder = new StringBuilder(String.valueOf(endText));
		// The title becomes the project end-date text followed by a run of spaces; setRange and
		// the listener later replace it with the date text alone.
		builder.append("                                                             ");
		section.setText(builder.toString());
		section.setLayoutData(createFillLayoutData());
		section.setExpanded(true);

		this.styleSection(section);

		// The toolbar is placed in the header next to the title, not in the client area.
		ToolBar bar = createToolBar(section);
		section.setTextClient(bar);

		Composite client = toolkit.createComposite(section);
		// A vertical fill layout with no margins or spacing makes the single chart control take
		// the whole client area.
		FillLayout layout = new FillLayout(SWT.VERTICAL);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.spacing = 0;
		client.setLayout(layout);
		try {
			createChart(client);
		} catch (ThoughtDataException e) {
			// A data error while building the chart is reported to the user, and the section is
			// still given its client composite below.
			ErrorReporter.reportError("DB Error", "Can't create chart area section!", e, true);
		}

		section.setClient(client);
	}

	/**
	 * Each action receives this section so it can act on the chart, and its label comes from
	 * Messages. A separator divides the three navigation actions from the day-toggle and zoom
	 * actions.
	 */
	private ToolBar createToolBar(Section section) {
		ToolBarManager manager = new ToolBarManager(SWT.FLAT);
		ToolBar toolBar = manager.createControl(section);

		ImageDescriptor imageDescriptor = Activator.getImageDescriptor("icons/apps/show-start.png");
		ShowStartAction showStartAction = new ShowStartAction(this, Messages.GanttChartSection_1, imageDescriptor);
		imageDescriptor = Activator.getImageDescriptor("icons/apps/show-current.png");
		GoToTodayAction goToTodayAction = new GoToTodayAction(this, Messages.GanttChartSection_2, imageDescriptor);
		imageDescriptor = Activator.getImageDescriptor("icons/apps/show-end.png");
		ShowEndAction showEndAction = new ShowEndAction(this, Messages.GanttChartSection_3, imageDescriptor);
		imageDescriptor = Activator.getImageDescriptor("icons/apps/zoom_in.png");
		ZoomInAction zoomInAction = new ZoomInAction(this, Messages.GanttChartSection_4, imageDescriptor);
		imageDescriptor = Activator.getImageDescriptor("icons/apps/zoom_out.png");
		ZoomOutAction zoomOutAction = new ZoomOutAction(this, Messages.GanttChartSection_5, imageDescriptor);
		imageDescriptor = Activator.getImageDescriptor("icons/apps/showValue.png");
		ToggleDaysOnEventsAction toggleDaysOnEventsAction = new ToggleDaysOnEventsAction(this, Messages.GanttChartSection_6, imageDescriptor);

		manager.add(showStartAction);
		manager.add(goToTodayAction);
		manager.add(showEndAction);
		manager.add(new Separator());
		manager.add(toggleDaysOnEventsAction);
		manager.add(zoomInAction);
		manager.add(zoomOutAction);

		// Forces the manager to create the tool items on the toolbar control it made earlier.
		manager.update(true);
		return toolBar;
	}

	/**
	 * Drops every element that is not a GanttEvent, then sorts the rest by the start that
	 * EventStartComparator picks.
	 */
	private List<GanttEvent> filterEvents(List<?> list) {
		List<GanttEvent> events = new ArrayList<GanttEvent>();

		for (Object obj : list) {
			if (obj instanceof GanttEvent) {
				events.add((GanttEvent) obj);
			}
		}

		EventStartComparator comparator = new EventStartComparator();
		Collections.sort(events, comparator);

		return events;
	}

	private void createChart(Composite parent) {
		GanttChartContentProvider contentProvider = new GanttChartContentProvider();
		GanttChartDataProvider dataProvider = new GanttChartDataProvider();
		ColorThemeSilver theme = new ColorThemeSilver();
		// The chart gets new content and data providers and the silver color theme; the null
		// argument is passed to the GanttChart constructor unchanged.
		chart = new GanttChart(parent, SWT.NONE, contentProvider, theme, null, dataProvider);

		// The listener saves dragged dates and updates this section's title, so it needs the
		// composite, the section and the project.
		chart.addGanttEventListener(new GanttChartListener(chart.getGanttComposite(), section, project));

		// Tasks are loaded by project id and filtered and ordered by UiHelper; the same call is
		// repeated in rebuild.
		List<ThoughtTask> tasks = UiHelper.getSortedStartedTasks(DaoProvider.getThoughtChildDao().getTasksByProjectId(project.getId()));
		int closed = countClosed(tasks);

		// The phase is added before the task group; when the project has no start date,
		// getChartStart returns null and no phase is drawn.
		addPhase(getChartStart(), getChartEnd());

		// The header is bound with two numbers: for 3 closed tasks out of 8 the arguments are "3"
		// and "8".
		String phaseHeader = NLS.bind(Messages.GanttChartSection_0, String.valueOf(closed), String.valueOf(tasks.size()));
		ganttSection = new GanttSection(chart, phaseHeader);

		addTaskEvents(tasks);
	}

	/**
	 * Without a task group nothing is added, and tasks for which createTaskEvent returns null are
	 * skipped one by one.
	 */
	private void addTaskEvents(List<ThoughtTask> tasks) {
		if (ganttSection != null) {

			for (ThoughtTask task : tasks) {
				GanttEvent taskEvent = createTaskEvent(task);
				if (taskEvent != null)
					ganttSection.addGanttEvent(taskEvent);
			}

		}
	}

	/**
	 * Counts tasks whose state equals the CLOSED value; an empty list gives 0.
	 */
	private int countClosed(List<ThoughtTask> tasks) {
		int closed = 0;

		for (ThoughtTask task : tasks) {
			if (task.getTaskState() == ProjectState.CLOSED.getValue())
				++closed;
		}

		return closed;
	}

	/**
	 * With a null start no phase is added. The callers in this class pass a non-null end whenever
	 * start is non-null, which the Duration below needs.
	 */
	private void addPhase(Calendar start, Calendar end) {
		if (start == null)
			return;

		if (chart != null) {
			// From 00:00 on the first day to the end of the third day, the duration is just under
			// three days in milliseconds; that value is formatted for the phase title.
			final long duration = new Duration(start.getTimeInMillis(), end.getTimeInMillis()).getMillis();
			String displayName = NLS.bind(Messages.GanttChartSection_7, DateTimeUtils.formatAgeDays(duration));

			GanttPhase phase = new GanttPhase(chart, displayName);
			phase.setAlpha(85);
			phase.setStartDate(start);
			phase.setEndDate(end);
			phase.setResizable(true);
			phase.setHeaderTextColor(ColorManager.getInstance().getThemeColor(ColorPalette.BLACK));
			phase.setBodyTopColor(ColorManager.getInstance().getThemeColor(ColorPalette.WHITE));
			phase.setBodyBottomColor(ColorManager.getInstance().getThemeColor(ColorPalette.ORANGE));
			phase.setHeaderBackgroundColor(ColorManager.getInstance().getThemeColor(ColorPalette.WHITE));
			phase.setHeaderForegroundColor(ColorManager.getInstance().getThemeColor(ColorPalette.WHITE));

			// The listener recognizes the project phase by this data and saves dragged phase dates
			// to that project.
			phase.setData(project);
		}
	}

	/**
	 * Returns the project start moved to the start of its day, or null if the project has no start
	 * date; a start at 14:30 becomes 00:00 of the same day.
	 */
	Calendar getChartStart() {
		if (project.getStartDate() == null)
			return null;

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(project.getStartDate().getTime());
		Date date = DateHelper.startOfDay(calendar.getTime());
		calendar.setTime(date);

		return calendar;
	}

	/**
	 * Null exactly when getChartStart is null, so the two always come as a pair.
	 */
	Calendar getChartEnd() {
		if (project.getStartDate() == null)
			return null;

		Calendar calendar = Calendar.getInstance();

		// Without an end date the phase ends at the end of the start day, giving a one-day phase.
		if (project.getEndDate() != null)
			calendar.setTimeInMillis(project.getEndDate().getTime());
		else
			calendar.setTimeInMillis(project.getStartDate().getTime());

		Date date = DateHelper.endOfDay(calendar.getTime());
		calendar.setTime(date);

		return calendar;
	}

	private GanttEvent createTaskEvent(ThoughtTask task) {
		// A task without a start date gets no event, so it does not appear on the chart.
		if (task == null || task.getStartDate() == null || chart == null)
			return null;

		Calendar startCalendar = Calendar.getInstance();
		Calendar endCalendar = Calendar.getInstance();
		startCalendar.setTimeInMillis(task.getStartDate().getTime());

		if (task.getEndDate() != null)
			endCalendar.setTimeInMillis(task.getEndDate().getTime());
		else
			endCalendar.setTimeInMillis(task.getStartDate().getTime());

		// Widening to whole days makes a task that starts and ends on the same day fill that day
		// instead of collapsing to zero width.
		Date date = DateHelper.startOfDay(startCalendar.getTime());
		startCalendar.setTime(date);
		date = DateHelper.endOfDay(endCalendar.getTime());
		endCalendar.setTime(date);

		int taskPercent = getTaskPercent(task);

		// The task title is the label, and the percent comes from getTaskPercent. The task is
		// stored as data so the listener can open and save it.
		GanttEvent event = new GanttEvent(chart, task.getTitle(), startCalendar, endCalendar, taskPercent);
		event.setData(task);

		// Priority A is drawn red and B blue; every other value, including unknown ones, is drawn
		// grey. All three fade to white.
		if (task.getTaskPriority() == ProjectPriority.A.getValue()) {
			event.setGradientStatusColor(ColorManager.getInstance().getThemeColor(ColorPalette.WHITE));
			event.setStatusColor(ColorManager.getInstance().getThemeColor(ColorPalette.RED));
		} else if (task.getTaskPriority() == ProjectPriority.B.getValue()) {
			event.setGradientStatusColor(ColorManager.getInstance().getThemeColor(ColorPalette.WHITE));
			event.setStatusColor(ColorManager.getInstance().getThemeColor(ColorPalette.BLUE));
		} else {
			event.setGradientStatusColor(ColorManager.getInstance().getThemeColor(ColorPalette.WHITE));
			event.setStatusColor(ColorManager.getInstance().getThemeColor(ColorPalette.GREY_165_ALT));
		}

		return event;
	}

	/**
	 * CLOSED maps to 100 and IN_PROGRESS to 50; any other state, or a null task, maps to 0.
	 */
	private int getTaskPercent(ThoughtTask task) {
		if (task == null)
			return 0;

		int percentage = 0;
		final int state = task.getTaskState();
		if (state == ProjectState.CLOSED.getValue())
			percentage = 100;
		else if (state == ProjectState.IN_PROGRESS.getValue())
			percentage = 50;

		return percentage;
	}

	/**
	 * Does nothing once the chart is disposed. Events and task group are reloaded from the
	 * database, while the project phase is kept.
	 */
	public void refresh() {
		if (chart != null && !chart.isDisposed())
			try {
				rebuild();
				chart.getGanttComposite().heavyRedraw();
			} catch (ThoughtDataException e) {
				LogHelper.logError("Can't update gantt chart.", e);
			}
	}

	/**
	 * Replaces the project phase with one from the start of startDate2's day to the end of
	 * endDate2's day. With a null end the phase covers only the start day; with a null start the
	 * chart is left with no phase.
	 */
	public void setRange(Date startDate2, Date endDate2) {
		if (chart != null && !chart.isDisposed()) {
			chart.getGanttComposite().clearPhases();

			if (startDate2 != null) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(startDate2.getTime());
				Date date = DateHelper.startOfDay(calendar.getTime());
				calendar.setTime(date);

				Calendar calendar2 = Calendar.getInstance();
				if (endDate2 != null)
					calendar2.setTimeInMillis(endDate2.getTime());
				else
					calendar2.setTimeInMillis(startDate2.getTime());

				Date date2 = DateHelper.endOfDay(calendar2.getTime());
				calendar2.setTime(date2);

				addPhase(calendar, calendar2);

				if (section != null && !section.isDisposed()) {
					// The section title becomes the new end date, matching what the listener shows
					// after a drag.
					String endText = UiHelper.getThoughtDateText(calendar2.getTime());
					section.setText(endText);
				}
			}

			chart.getGanttComposite().heavyRedraw();
		}
	}

	/**
	 * Events are cleared before the sections so that the old group and its events are both gone
	 * before the new group is created and filled.
	 */
	private void rebuild() {
		if (chart != null) {
			chart.getGanttComposite().clearGanttEvents();
			chart.getGanttComposite().clearGanttSections();

			List<ThoughtTask> tasks = UiHelper.getSortedStartedTasks(DaoProvider.getThoughtChildDao().getTasksByProjectId(project.getId()));
			int closed = countClosed(tasks);
			String phaseHeader = NLS.bind(Messages.GanttChartSection_0, String.valueOf(closed), String.valueOf(tasks.size()));
			ganttSection = new GanttSection(chart, phaseHeader);

			addTaskEvents(tasks);
		}
	}

	/**
	 * Each widget is disposed only if it still exists, so calling this twice does no harm.
	 */
	public void dispose() {
		if (chart != null && !chart.isDisposed()) {
			chart.dispose();
		}

		if (section != null && !section.isDisposed())
			section.dispose();
	}
}
