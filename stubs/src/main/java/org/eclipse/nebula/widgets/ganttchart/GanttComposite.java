// Stands in for Nebula GanttChart's GanttComposite, which no registry serves: paints the chart on a
// day scale (month and day header, weekends, today's line, phases, one row per event grouped in
// named sections), scrolls and zooms, and lets the user drag events and phases (whole days) and
// double-click events, telling the chart's listeners.
package org.eclipse.nebula.widgets.ganttchart;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.ScrollBar;

public class GanttComposite extends Canvas {

	/**
	 * Each zoom level here keeps a scale of days and only narrows them. Nebula's chart moves on to
	 * other scales, such as weeks, months or years, as it zooms out.
	 */
	private static final int[] DAY_WIDTHS = { 0, 200, 120, 72, 40, 24, 16, 10, 6, 4 };
	private static final int HEADER = 36;
	private static final int PHASE_HEADER = 18;
	private static final int NAME_WIDTH = 120;
	private static final int EDGE = 4;
	private static final int MOVE = 0;
	private static final int START = 1;
	private static final int END = 2;

	private final ISettings settings;
	private final IColorManager colors;
	private final ILanguageManager language;
	private final List<GanttEvent> events = new ArrayList<>();
	private final List<GanttSection> sections = new ArrayList<>();
	private final List<GanttPhase> phases = new ArrayList<>();
	private final List<GanttEventListenerAdapter> listeners = new ArrayList<>();
	private int zoomLevel;
	private boolean showDaysOnEvents;
	private long originDay;
	private int dayCount;
	private double leftDay = Double.NaN;
	private boolean positioned;

	private Object dragged;
	private int dragMode;
	private int dragX;
	private int dragDays;
	private Calendar dragStart;
	private Calendar dragEnd;

	GanttComposite(Composite parent, int style, ISettings settings, IColorManager colors, ILanguageManager language) {
		super(parent, style);
		this.settings = settings;
		this.colors = colors;
		this.language = language;
		zoomLevel = clampZoom(settings.getInitialZoomLevel());
		addListener(SWT.Paint, e -> paint(e.gc));
		addListener(SWT.Resize, e -> heavyRedraw());
		addListener(SWT.MouseDown, this::mouseDown);
		addListener(SWT.MouseMove, this::mouseMove);
		addListener(SWT.MouseUp, this::mouseUp);
		addListener(SWT.MouseDoubleClick, this::mouseDoubleClick);
		getHorizontalBar().addListener(SWT.Selection, e -> {
			positioned = true;
			leftDay = originDay + getHorizontalBar().getSelection() / (double) dayWidth();
			redraw();
		});
		getVerticalBar().addListener(SWT.Selection, e -> redraw());
	}

	void addGanttEventListener(GanttEventListenerAdapter listener) {
		listeners.add(listener);
	}

	void addEvent(GanttEvent event) {
		events.add(event);
		heavyRedraw();
	}

	void addSection(GanttSection section) {
		sections.add(section);
		heavyRedraw();
	}

	void addPhase(GanttPhase phase) {
		phases.add(phase);
		heavyRedraw();
	}

	public void clearGanttEvents() {
		events.clear();
		for (GanttSection section : sections) {
			section.getEvents().clear();
		}
		heavyRedraw();
	}

	public void clearGanttSections() {
		sections.clear();
		heavyRedraw();
	}

	public void clearPhases() {
		phases.clear();
		heavyRedraw();
	}

	public boolean isShowingDaysOnEvents() {
		return showDaysOnEvents;
	}

	/** Writes the number of days beside each event. */
	public void setShowDaysOnEvents(boolean showDaysOnEvents) {
		this.showDaysOnEvents = showDaysOnEvents;
		redraw();
	}

	/** 1 shows the widest days, 9 the narrowest; the day in the middle stays in place. */
	public void setZoomLevel(int level) {
		double center = leftDay + chartWidth() / 2.0 / dayWidth();
		zoomLevel = clampZoom(level);
		if (!Double.isNaN(center)) {
			leftDay = center - chartWidth() / 2.0 / dayWidth();
		}
		heavyRedraw();
	}

	public void zoomIn() {
		if (zoomLevel > 1) {
			setZoomLevel(zoomLevel - 1);
			for (GanttEventListenerAdapter l : new ArrayList<>(listeners)) {
				l.zoomedIn(zoomLevel);
			}
		}
	}

	/**
	 * No listener hears of zooming out here, while zoomIn calls zoomedIn. Nebula's chart also
	 * reports zooming out to its listeners, through zoomedOut.
	 */
	public void zoomOut() {
		if (zoomLevel < DAY_WIDTHS.length - 1) {
			setZoomLevel(zoomLevel + 1);
		}
	}

	/** Scrolls today to the left edge, the middle (SWT.CENTER) or the right edge. */
	public void jumpToToday(int side) {
		setDate(Calendar.getInstance(), side);
	}

	/** Scrolls the date to the left edge, the middle (SWT.CENTER) or the right edge. */
	public void setDate(Calendar date, int side) {
		double visible = chartWidth() / (double) dayWidth();
		long day = day(date);
		positioned = true;
		leftDay = side == SWT.CENTER ? day + 0.5 - visible / 2 : side == SWT.RIGHT ? day + 1 - visible : day;
		heavyRedraw();
	}

	/** Measures the scale and the scroll bars again and repaints. */
	public void heavyRedraw() {
		if (isDisposed()) {
			return;
		}
		long min = day(Calendar.getInstance());
		long max = min;
		for (GanttEvent e : events) {
			min = Math.min(min, day(e.getActualStart()));
			max = Math.max(max, day(e.getActualEnd()));
		}
		for (GanttPhase p : phases) {
			if (p.getStartDate() != null && p.getEndDate() != null) {
				min = Math.min(min, day(p.getStartDate()));
				max = Math.max(max, day(p.getEndDate()));
			}
		}
		if (!positioned) {
			leftDay = firstItemDay() - 1;
		}
		double visible = chartWidth() / (double) dayWidth();
		originDay = Math.min(min - 7, (long) Math.floor(leftDay));
		dayCount = (int) Math.max(max + 60 - originDay, Math.ceil(leftDay + visible - originDay) + 1);
		ScrollBar h = getHorizontalBar();
		h.setValues((int) Math.round((leftDay - originDay) * dayWidth()), 0, dayCount * dayWidth(),
				Math.max(1, chartWidth()), dayWidth(), Math.max(1, chartWidth()));
		ScrollBar v = getVerticalBar();
		int rowsHeight = rows().size() * settings.getRowHeight();
		int visibleRows = Math.max(1, getClientArea().height - top());
		v.setValues(Math.min(v.getSelection(), Math.max(0, rowsHeight - visibleRows)), 0, Math.max(1, rowsHeight),
				Math.min(visibleRows, Math.max(1, rowsHeight)), settings.getRowHeight(), visibleRows);
		redraw();
	}

	private long firstItemDay() {
		long first = Long.MAX_VALUE;
		for (GanttPhase p : phases) {
			if (p.getStartDate() != null) {
				first = Math.min(first, day(p.getStartDate()));
			}
		}
		for (GanttEvent e : events) {
			first = Math.min(first, day(e.getActualStart()));
		}
		return first == Long.MAX_VALUE ? day(Calendar.getInstance()) : first;
	}

	private static int clampZoom(int level) {
		return Math.max(1, Math.min(DAY_WIDTHS.length - 1, level));
	}

	private int dayWidth() {
		return DAY_WIDTHS[zoomLevel];
	}

	private int chartWidth() {
		return Math.max(0, getClientArea().width - NAME_WIDTH);
	}

	private int top() {
		return HEADER + (phases.isEmpty() ? 0 : PHASE_HEADER);
	}

	private static long day(Calendar c) {
		return c.toInstant().atZone(c.getTimeZone().toZoneId()).toLocalDate().toEpochDay();
	}

	private int x(long day) {
		return NAME_WIDTH + (int) Math.round((day - leftDay) * dayWidth());
	}

	/** The event of each row, sections first in their order, then events in no section. */
	private List<GanttEvent> rows() {
		List<GanttEvent> rows = new ArrayList<>();
		for (GanttSection s : sections) {
			rows.addAll(s.getEvents());
		}
		for (GanttEvent e : events) {
			if (!rows.contains(e)) {
				rows.add(e);
			}
		}
		return rows;
	}

	private Rectangle bar(GanttEvent e, int row) {
		int h = settings.getRowHeight();
		int x1 = x(day(e.getActualStart()));
		int x2 = x(day(e.getActualEnd()) + 1);
		int y = top() + row * h - getVerticalBar().getSelection();
		return new Rectangle(x1, y + h / 4, Math.max(2, x2 - x1 - 1), h / 2);
	}

	private Rectangle phaseHeader(GanttPhase p) {
		int x1 = x(day(p.getStartDate()));
		int x2 = x(day(p.getEndDate()) + 1);
		return new Rectangle(x1, HEADER, Math.max(2, x2 - x1), PHASE_HEADER);
	}

	private static Color color(RGB rgb) {
		return new Color(rgb);
	}

	private void paint(GC gc) {
		positioned = true;
		Rectangle area = getClientArea();
		int dw = dayWidth();
		int top = top();
		gc.setBackground(color(colors.getBackground()));
		gc.fillRectangle(area);
		gc.setClipping(NAME_WIDTH, 0, chartWidth(), area.height);
		long firstDay = (long) Math.floor(leftDay);
		long lastDay = firstDay + chartWidth() / dw + 2;
		for (long d = firstDay; d <= lastDay; d++) {
			DayOfWeek weekday = LocalDate.ofEpochDay(d).getDayOfWeek();
			if (weekday == DayOfWeek.SATURDAY || weekday == DayOfWeek.SUNDAY) {
				gc.setBackground(color(colors.getWeekendBackground()));
				gc.fillRectangle(x(d), top, dw, area.height);
			}
			if (dw >= 10 || weekday == DayOfWeek.MONDAY) {
				gc.setForeground(color(colors.getLines()));
				gc.drawLine(x(d), top, x(d), area.height);
			}
		}
		for (GanttPhase p : phases) {
			if (p.getStartDate() == null || p.getEndDate() == null) {
				continue;
			}
			Rectangle r = phaseHeader(p);
			gc.setAlpha(p.getAlpha());
			gc.setForeground(p.getBodyTopColor() != null ? p.getBodyTopColor() : color(colors.getBackground()));
			gc.setBackground(p.getBodyBottomColor() != null ? p.getBodyBottomColor() : color(colors.getEventColor()));
			gc.fillGradientRectangle(r.x, top, r.width, area.height - top, true);
			gc.setAlpha(255);
			gc.setForeground(p.getHeaderForegroundColor() != null ? p.getHeaderForegroundColor() : color(colors.getHeaderTop()));
			gc.setBackground(p.getHeaderBackgroundColor() != null ? p.getHeaderBackgroundColor() : color(colors.getHeaderBottom()));
			gc.fillGradientRectangle(r.x, r.y, r.width, r.height, true);
			gc.setForeground(color(colors.getLines()));
			gc.drawRectangle(r.x, r.y, r.width - 1, r.height - 1);
			gc.setForeground(p.getHeaderTextColor() != null ? p.getHeaderTextColor() : color(colors.getText()));
			String title = p.getTitle() == null ? "" : p.getTitle();
			int tx = Math.max(r.x + 3, r.x + (r.width - gc.textExtent(title).x) / 2);
			gc.drawString(title, tx, r.y + (r.height - gc.getFontMetrics().getHeight()) / 2, true);
		}
		gc.setClipping(NAME_WIDTH, top, chartWidth(), area.height - top);
		List<GanttEvent> rows = rows();
		int rowHeight = settings.getRowHeight();
		for (int i = 0; i < rows.size(); i++) {
			GanttEvent e = rows.get(i);
			Rectangle b = bar(e, i);
			gc.setForeground(color(colors.getLines()));
			int rowBottom = top + (i + 1) * rowHeight - getVerticalBar().getSelection() - 1;
			gc.drawLine(NAME_WIDTH, rowBottom, area.width, rowBottom);
			Color status = e.getStatusColor() != null ? e.getStatusColor() : color(colors.getEventColor());
			gc.setForeground(e.getGradientStatusColor() != null ? e.getGradientStatusColor() : status);
			gc.setBackground(status);
			gc.fillGradientRectangle(b.x, b.y, b.width, b.height, true);
			gc.setForeground(color(colors.getText()));
			gc.drawRectangle(b.x, b.y, b.width, b.height);
			if (e.getPercentComplete() > 0) {
				gc.setBackground(color(colors.getText()));
				gc.fillRectangle(b.x + 1, b.y + b.height - 2, (b.width - 1) * Math.min(100, e.getPercentComplete()) / 100, 2);
			}
			String label = e.getName() == null ? "" : e.getName();
			if (showDaysOnEvents) {
				long days = day(e.getActualEnd()) - day(e.getActualStart()) + 1;
				label += " (" + days + " " + language.getDaysText() + ")";
			}
			gc.drawString(label, b.x + b.width + 5, b.y + (b.height - gc.getFontMetrics().getHeight()) / 2, true);
		}
		gc.setClipping(NAME_WIDTH, top, chartWidth(), area.height - top);
		long today = day(Calendar.getInstance());
		gc.setForeground(color(colors.getToday()));
		gc.setLineWidth(2);
		gc.drawLine(x(today) + dw / 2, top, x(today) + dw / 2, area.height);
		gc.setLineWidth(1);
		paintHeader(gc, area, firstDay, lastDay);
		paintNames(gc, area, rows);
	}

	private void paintHeader(GC gc, Rectangle area, long firstDay, long lastDay) {
		gc.setClipping(NAME_WIDTH, 0, chartWidth(), HEADER);
		gc.setForeground(color(colors.getHeaderTop()));
		gc.setBackground(color(colors.getHeaderBottom()));
		gc.fillGradientRectangle(NAME_WIDTH, 0, area.width, HEADER, true);
		gc.setForeground(color(colors.getText()));
		int dw = dayWidth();
		DateTimeFormatter month = DateTimeFormatter.ofPattern("MMMM yyyy");
		int half = HEADER / 2;
		int textY = (half - gc.getFontMetrics().getHeight()) / 2;
		for (long d = firstDay; d <= lastDay; d++) {
			LocalDate date = LocalDate.ofEpochDay(d);
			if (date.getDayOfMonth() == 1 || d == firstDay) {
				gc.drawLine(x(d), 0, x(d), half);
				gc.drawString(date.format(month), Math.max(x(d), NAME_WIDTH) + 3, textY, true);
			}
			if (dw >= 16 || date.getDayOfWeek() == DayOfWeek.MONDAY) {
				gc.setForeground(color(colors.getLines()));
				gc.drawLine(x(d), half, x(d), HEADER);
				gc.setForeground(color(colors.getText()));
				gc.drawString(String.valueOf(date.getDayOfMonth()), x(d) + 2, half + textY, true);
			}
		}
		gc.setForeground(color(colors.getLines()));
		gc.drawLine(NAME_WIDTH, HEADER - 1, area.width, HEADER - 1);
	}

	private void paintNames(GC gc, Rectangle area, List<GanttEvent> rows) {
		gc.setClipping(0, 0, NAME_WIDTH, area.height);
		gc.setBackground(color(colors.getSectionBackground()));
		gc.fillRectangle(0, 0, NAME_WIDTH, area.height);
		gc.setClipping(0, top(), NAME_WIDTH, area.height - top());
		int rowHeight = settings.getRowHeight();
		int row = 0;
		for (GanttSection s : sections) {
			int count = s.getEvents().size();
			int y = top() + row * rowHeight - getVerticalBar().getSelection();
			int h = Math.max(rowHeight, count * rowHeight);
			gc.setForeground(color(colors.getText()));
			gc.drawString(s.getName() == null ? "" : s.getName(), 4, y + (h - gc.getFontMetrics().getHeight()) / 2, true);
			gc.setForeground(color(colors.getLines()));
			gc.drawLine(0, y + h - 1, NAME_WIDTH, y + h - 1);
			row += count;
		}
		gc.setClipping((Rectangle) null);
		gc.setForeground(color(colors.getLines()));
		gc.drawLine(NAME_WIDTH - 1, 0, NAME_WIDTH - 1, area.height);
	}

	/** The event or phase under the point, with the drag it would start. */
	private Object hit(int x, int y, int[] mode) {
		for (GanttPhase p : phases) {
			if (p.getStartDate() == null || p.getEndDate() == null) {
				continue;
			}
			Rectangle r = phaseHeader(p);
			if (y >= r.y && y < r.y + r.height && x >= r.x - EDGE && x <= r.x + r.width + EDGE) {
				mode[0] = !p.isResizable() ? MOVE : x <= r.x + EDGE ? START : x >= r.x + r.width - EDGE ? END : MOVE;
				return p;
			}
		}
		if (y < top() || x < NAME_WIDTH) {
			return null;
		}
		List<GanttEvent> rows = rows();
		for (int i = 0; i < rows.size(); i++) {
			Rectangle b = bar(rows.get(i), i);
			if (y >= b.y && y <= b.y + b.height && x >= b.x - EDGE && x <= b.x + b.width + EDGE) {
				mode[0] = x <= b.x + EDGE ? START : x >= b.x + b.width - EDGE ? END : MOVE;
				return rows.get(i);
			}
		}
		return null;
	}

	/**
	 * In this stub a click only starts a drag: no event becomes selected and no listener is told.
	 * Nebula's chart selects the clicked event and reports it through eventSelected.
	 */
	private void mouseDown(Event e) {
		int[] mode = new int[1];
		// Buttons other than the left one do nothing here, whereas Nebula's chart can also open a
		// menu of actions on a right click.
		Object target = e.button == 1 ? hit(e.x, e.y, mode) : null;
		if (target != null) {
			dragged = target;
			dragMode = mode[0];
			dragX = e.x;
			dragDays = 0;
			if (target instanceof GanttEvent) {
				dragStart = (Calendar) ((GanttEvent) target).getActualStart().clone();
				dragEnd = (Calendar) ((GanttEvent) target).getActualEnd().clone();
			} else {
				dragStart = (Calendar) ((GanttPhase) target).getStartDate().clone();
				dragEnd = (Calendar) ((GanttPhase) target).getEndDate().clone();
			}
		}
	}

	private void mouseMove(Event e) {
		if (dragged == null) {
			int[] mode = new int[1];
			Object target = hit(e.x, e.y, mode);
			setCursor(target == null ? null
					: getDisplay().getSystemCursor(mode[0] == MOVE ? SWT.CURSOR_HAND : SWT.CURSOR_SIZEWE));
			setToolTipText(target instanceof GanttEvent ? toolTip((GanttEvent) target) : null);
			return;
		}
		int days = (int) Math.round((e.x - dragX) / (double) dayWidth());
		if (days == dragDays) {
			return;
		}
		Calendar start = (Calendar) dragStart.clone();
		Calendar end = (Calendar) dragEnd.clone();
		if (dragMode != END) {
			start.add(Calendar.DAY_OF_YEAR, days);
		}
		if (dragMode != START) {
			end.add(Calendar.DAY_OF_YEAR, days);
		}
		if (day(end) < day(start)) {
			return;
		}
		dragDays = days;
		if (dragged instanceof GanttEvent) {
			((GanttEvent) dragged).setRevised(start, end);
		} else {
			GanttPhase phase = (GanttPhase) dragged;
			phase.setStartDate(start);
			phase.setEndDate(end);
			if (dragMode != MOVE) {
				for (GanttEventListenerAdapter l : new ArrayList<>(listeners)) {
					l.phaseResized(phase, new MouseEvent(e));
				}
			}
		}
		redraw();
	}

	private void mouseUp(Event e) {
		Object target = dragged;
		dragged = null;
		if (target == null || dragDays == 0) {
			return;
		}
		MouseEvent me = new MouseEvent(e);
		for (GanttEventListenerAdapter l : new ArrayList<>(listeners)) {
			if (target instanceof GanttEvent) {
				List<GanttEvent> moved = Collections.singletonList((GanttEvent) target);
				if (dragMode == MOVE) {
					l.eventsMoveFinished(moved, me);
				} else {
					l.eventsResizeFinished(moved, me);
				}
			} else if (dragMode == MOVE) {
				l.phaseMoveFinished((GanttPhase) target, me);
			} else {
				l.phaseResizeFinished((GanttPhase) target, me);
			}
		}
		heavyRedraw();
	}

	private void mouseDoubleClick(Event e) {
		Object target = hit(e.x, e.y, new int[1]);
		if (target instanceof GanttEvent) {
			for (GanttEventListenerAdapter l : new ArrayList<>(listeners)) {
				l.eventDoubleClicked((GanttEvent) target, new MouseEvent(e));
			}
		}
	}

	private String toolTip(GanttEvent e) {
		DateTimeFormatter format = DateTimeFormatter.ofPattern(settings.getDateFormat());
		return e.getName() + "\n" + language.getStartText() + ": " + LocalDate.ofEpochDay(day(e.getActualStart())).format(format)
				+ "\n" + language.getEndText() + ": " + LocalDate.ofEpochDay(day(e.getActualEnd())).format(format);
	}
}
