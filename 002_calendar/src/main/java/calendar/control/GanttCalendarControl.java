/*
 * Draws a scrollable Gantt-style schedule on an SWT canvas: a two-band time header, one band per
 * model row with classified per-column colour gradients, stacked interval bars, and link lines
 * between bars. Each paint runs in a fixed order: layoutRows sets row heights, paintHeader
 * rebuilds the cells list with one entry per visible column, paintBody uses those cells for row
 * gradients and grid lines, and paintTaskBars records each bar's painted bounds, which
 * paintDependencies then reads. The zoom level picks the TimeScale type, the column count and the
 * label formats. Horizontal scrolling moves the scale's anchor by whole columns rather than by
 * pixels, while the vertical bar offsets the rows. Dragging on the header shifts time, and
 * dragging a row's lower separator resizes that row through an XOR preview.
 */
package calendar.control;

import calendar.model.Interval;
import calendar.model.IntervalLink;
import calendar.model.IntervalRow;
import calendar.model.ScheduleModel;
import calendar.model.TimeScale;

import com.gtech.base.util.DateUtil;
import com.gtech.base.util.DurationUtil;
import com.gtech.controls.menu.PopupMenu;
import com.gtech.orkestra.swt.app.AppContext;
import com.gtech.swt.GeometryUtil;
import com.gtech.util.ColorRegistry;
import com.gtech.util.KeyUtil;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ScrollBar;

/**
 * 
 * Basit Takvim Görünüm Bileþeni
 * 
 * Bu bileþen kendi üzerinde çizim yapar.
 * Controller katmanýna ise eriþmez. Dinamik olarak verilen tarih aralýðýnda
 * hareket ederek verilen modelin görünümünü çizer. Sadece GUI sorumluluðu
 * taþýr.
 * 
 * 
 */

public class GanttCalendarControl extends Canvas {

    /**
     * Receives every drawing call; the constructor installs a DefaultRenderer.
     */
    private CalendarRenderer renderer;
    
    /**
     * Supplies sizes, colours and flags and fires property changes, of which "visual" triggers a
     * redraw. Its getCellWidth value is used as the header band height and getHeaderHeight as the
     * width of the row-name column.
     */
    private ViewStyle settings;

    /**
     * Rebuilt on each zoom change; the new scale is re-anchored to the old scale's position so the
     * view keeps its place.
     */
    private TimeScale scale;

    /**
     * Acts as the number of columns across the body, not as a pixel width: cellSpan is the body
     * width divided by it, and the horizontal scroll bar range is derived from it.
     */
    private int columnWidth = 21;

    /**
     * Vertical spacing handed to RectangleStact when stacking bars, and an offset used when
     * routing link lines.
     */
    private int gap = 6;

    /**
     * Valid range is 0 to 12; 6 is the default and is also the target of Ctrl+* and the reset menu
     * item.
     */
    private int zoomLevel = 6;

    /**
     * Cleared at the start of each paint and filled by paintHeader, one entry per column, before
     * paintBody reads it in the same paint.
     */
    private ArrayList<Cell> cells;

    /**
     * Formats each column's own label in the lower header band.
     */
    private SimpleDateFormat timeFormat;

    /**
     * Formats the period label that spans several columns in the upper header band.
     */
    private SimpleDateFormat dateFormat;

    /**
     * Column labels longer than this are cut; the MAX_VALUE default disables cutting.
     */
    private int maxLabelLength = Integer.MAX_VALUE;

    /**
     * Midpoint selection of the horizontal bar. The bar is re-centred here after each move, so
     * selection minus this value is the column shift the user asked for.
     */
    private int horizontalOffset;

    /**
     * Last vertical bar selection seen; a redraw happens only when the selection differs from it.
     */
    private int verticalOffset;

    /**
     * Pixel width of one column, recomputed each paint as max(6, width / columnWidth); for
     * example, 840 px with columnWidth 14 gives 60 px columns.
     */
    private int cellSpan;

    /**
     * Cached so that setCursorType touches the widget only when the cursor really changes.
     */
    private int cursorType = SWT.CURSOR_ARROW;

    /**
     * Header band rectangle after the vertical scroll shift, hit-tested by mouse down to start a
     * time drag or open the menu.
     */
    private Rectangle headerBounds;

    /**
     * Non-null only while a left-button drag that began on the header is in progress.
     */
    private Point dragStart;

    /**
     * Non-null only while a row resize that began on a row separator is in progress.
     */
    private Point pressPoint;

    /**
     * Index of the row being resized; reset to -1 by resetDragState.
     */
    private int pressRow;

    /**
     * The XOR rectangle currently on screen; it must be tracked so the same rectangle can be drawn
     * again to erase it.
     */
    private Rectangle dragPreview;

    private ScheduleModel model;

    /**
     * Shared zero-size rectangle that marks rows and intervals as not painted; since it is shared,
     * callers must not mutate it.
     */
    private static final Rectangle EMPTY_RECT = new Rectangle(0, 0, 0, 0);
    
    /**
     * 0 unknown, 1 Windows, 2 Mac, 3 Unix-like; 3 makes the link routing code shift several line
     * endpoints by one pixel.
     */
    public static int osType = 0;
    
    static {
    	// A missing os.name property leaves osType at 0.
    	String osn = System.getProperty("os.name");
		if (osn!=null) {
		    // Upper-casing makes the substring checks case-insensitive.
		    osn = osn.toUpperCase();
		    if (osn.indexOf("WINDOWS") > -1) {
		        osType=1;
		    } else if (osn.indexOf("MAC") > -1) {
		        osType=2;
		    } else if (osn.indexOf("NIX") > -1 || osn.indexOf("NUX") > -1) {
		        osType=3;
		    }
		}
    }
    
    public GanttCalendarControl(Composite parent, int style) {
        // NO_BACKGROUND means the canvas does not clear itself, so paintCalendar must fill every
        // pixel, including the empty area below the last row.
        super(parent, style | SWT.H_SCROLL | SWT.NO_BACKGROUND | SWT.DOUBLE_BUFFERED | SWT.V_SCROLL);
        renderer = new DefaultRenderer();
        settings = new ViewStyle();
        // Must run before the scroll bars are set up, because updateHorizontalScrollBar sizes the
        // bar from columnWidth; scale is still null here, so nothing is re-anchored.
        applyZoomLevel(zoomLevel);
        cells = new ArrayList<Cell>();

        // A single listener object serves both the SWT events and the settings' property changes.
        CalendarEventListener listener = new CalendarEventListener();
        addListener(SWT.Paint, listener);
        addListener(SWT.Dispose, listener);
        addListener(SWT.KeyDown, listener);
        addListener(SWT.Traverse, listener);
        addListener(SWT.Resize, listener);
        addListener(SWT.MouseDown, listener);
        addListener(SWT.MouseUp, listener);
        addListener(SWT.MouseMove, listener);
        addListener(SWT.FocusOut, listener);
        addListener(SWT.MouseExit, listener);
        
        settings.addPropertyChangeListener(listener);        

        setupHorizontalScrollBar();
        setupVerticalScrollBar();
    }

    /**
     * 0 - Hourly, 1 - HH:mm 2 - DailyHourly, 3 - Day HH:mm 4 - Daily, 5 -
     * Day(Hafta günü), 6 - Week, 7 - Week(Day), 8 - Monthly, 9 - Monthly
     * (week), 10 - Quarter, 11 - Quarter(months), 12 - Yearly
     */
    private boolean applyZoomLevel(int zoomLevel) {
        // Captures the current anchor before scale is replaced, so that the new scale can start at
        // the same date.
        Calendar current = scale != null ? scale.shiftBy(0) : null;
        // An unknown level returns false before any field is assigned, so setZoom's clamping at 0
        // and 12 leaves all state untouched.
        switch (zoomLevel) {
            case 0:
            case 1:
                scale = new TimeScale(0);
                // A higher columnWidth means more, narrower columns: level 0 shows 9 hourly
                // columns and level 1 shows 18.
                columnWidth = zoomLevel == 1 ? 18 : 9;
                dateFormat = new SimpleDateFormat("dd MMM yyyy HH:00");
                timeFormat = new SimpleDateFormat("HH:mm");
                break;
            case 2:
            case 3:
                scale = new TimeScale(1);
                columnWidth = zoomLevel == 3 ? 24 : 12;
                dateFormat = new SimpleDateFormat("dd MMM yyyy");
                timeFormat = new SimpleDateFormat("H:00");
                break;
            case 4:
            case 5:
            case 6:
            case 7:
                scale = new TimeScale(2);
                if (zoomLevel == 7) {
                    columnWidth = 28;
                } else {
                    // For the daily scale, levels 4, 5, 6 and 7 give 2, 7, 14 and 28 columns.
                    columnWidth = zoomLevel == 6 ? 14 : (zoomLevel == 5 ? 7 : 2);
                }
                dateFormat = new SimpleDateFormat("dd MMM yyyy (w. 'Hafta')");
                timeFormat = new SimpleDateFormat("EE d");
                break;
            case 8:
            case 9:
                scale = new TimeScale(3);
                columnWidth = zoomLevel == 9 ? 8 : 4;
                dateFormat = new SimpleDateFormat("MMMM yyyy");
                timeFormat = new SimpleDateFormat("w. 'Hafta'");
                break;
            case 10:
            case 11:
                scale = new TimeScale(4);
                columnWidth = zoomLevel == 10 ? 3 : 6;
                // Period labels at the quarter levels come from QuarterDateFormat, for example "Q3
                // 2021".
                dateFormat = new QuarterDateFormat();
                timeFormat = new SimpleDateFormat("MMM");
                break;
            case 12:
                scale = new TimeScale(5);
                columnWidth = 12;
                dateFormat = new SimpleDateFormat("yyyy");
                timeFormat = new SimpleDateFormat("MMM");
                break;
            default:
                return false;
        }
        // Carries the old position into the new scale, so zooming keeps the same starting point.
        if (current != null && scale != null) {
            scale.anchor(current);
        }
        return true;
    }
    
    public void setZoom(int zoomLevel) {
        // A level equal to the current one is ignored, and the level is stored only if
        // applyZoomLevel accepts it.
        if (this.zoomLevel != zoomLevel) {
            if (applyZoomLevel(zoomLevel)) {
                this.zoomLevel = zoomLevel;
                // The horizontal bar range depends on the new columnWidth, so it is rebuilt before
                // the redraw.
                updateHorizontalScrollBar();
                redraw();
            }
        }
    }

    public void reload() {
        // Delegates to the settings object; any visual change it fires comes back through
        // propertyChange.
        settings.refresh();
    }

    public void paintCalendar(GC gc, Rectangle clientArea) {
        // paintHeader refills this list before paintBody reads it, so the two calls must stay in
        // this order.
        cells.clear();
        if (clientArea == null) {
            clientArea = getClientArea();
        }
        gc.setClipping(clientArea);
        // The row-name column appears only when there are rows and grid display is on; its width
        // comes from getHeaderHeight.
        boolean showVerticalHeader = model != null && model.getRowCount() > 0 && settings.isShowGrid();
        int headerCellWidth = 0;
        // Row depths must be set before painting. The height passed in excludes the header band,
        // whose height is getCellWidth.
        int rowsTotalHeight = layoutRows(new Rectangle(clientArea.x, clientArea.x, clientArea.width, clientArea.height - settings.getCellWidth()));
        if (showVerticalHeader) {
            headerCellWidth = settings.getHeaderHeight();
            clientArea.x += headerCellWidth;
            clientArea.width -= headerCellWidth;
        }
        // Example: a 700 px body at level 6 (columnWidth 14) gives 50 px columns; a very narrow
        // body still gets at least 6 px.
        cellSpan = Math.max(6, clientArea.width / columnWidth);
        // The third argument is paintHeader's calcOnly flag; when it is true the header is not
        // shifted by the vertical scroll. The return value is 0 when the header has scrolled out.
        int headerHeight = paintHeader(gc, clientArea, settings.isShowWeekends());
        paintBody(gc, clientArea, headerCellWidth, headerHeight);
        // Fills whatever lies below the last row, since the canvas does not clear its own
        // background.
        Rectangle restRect = new Rectangle(clientArea.x, clientArea.y + rowsTotalHeight + headerHeight, clientArea.width,
                clientArea.height - rowsTotalHeight - headerHeight);
        if (!restRect.isEmpty()) {
            gc.setBackground(getBackground());
            gc.fillRectangle(restRect);
        }
        // Drawn last so the XOR preview sits on top of everything repainted beneath it.
        fillDragPreview(gc, dragPreview);
    }

    private void fillDragPreview(GC gc, Rectangle dragPreview) {
        // A null preview means nothing is on screen, so there is nothing to draw or erase.
        if (dragPreview == null) {
            return;
        }
        // XOR mode makes a second fill of the same rectangle restore the original pixels, which is
        // how resizeRowDrag erases the old preview.
        gc.setXORMode(true);
        com.gtech.orkestra.swt.app.Application app = AppContext.getApplication();
        Color currentColor = gc.getBackground();
        gc.setBackground(app.getHighlightColor());
        gc.fillRectangle(dragPreview);
        gc.setBackground(currentColor);
        gc.setXORMode(false);
    }

    private void drawDragPreview(Rectangle dragPreview) {
        // Draws right away, outside a paint event, with a private GC that is always disposed.
        GC gc = new GC(this);
        try {
            fillDragPreview(gc, dragPreview);
        } finally {
            gc.dispose();
        }
    }

    private void paintBody(GC gc, Rectangle clientArea, int headerCellWidth, int headerHeight) {
        // Vertical scroll offset, applied to both the row names and the row bands so they move
        // together.
        int yOffset = verticalScrollOffset();
        int rowCount = model.getRowCount();
        int border = settings.getBorderWidth();
        // The body area below the header, widened to include the row-name column.
        Rectangle clip = new Rectangle(clientArea.x - headerCellWidth, clientArea.y + headerHeight, clientArea.width + headerCellWidth, clientArea.height - headerHeight);
        Rectangle headerRect = new Rectangle(clip.x, clientArea.y, headerCellWidth, clientArea.height);
        // Band rectangle for the current row; its y and height are advanced on each loop pass.
        Rectangle row = new Rectangle(clientArea.x, clip.y - yOffset, clientArea.width, clientArea.height);
        // A strip one border thick, moved under each row; it becomes the row's outer bounds, which
        // rowAt hit-tests for resizing and paintRowBackgrounds paints.
        Rectangle middle = new Rectangle(clip.x, clientArea.y, clip.width, settings.getBorderWidth());
        Rectangle overall = gc.getClipping();
        if (headerCellWidth > 0) {
            gc.setClipping(headerRect);
            renderer.paintSeparator(gc, headerRect, headerHeight - 1);
        }
        // Row names start below the header and move up by the scroll offset.
        headerRect.y += (headerHeight - yOffset);
        Rectangle visible = overall.intersection(clip);
        for (int i = 0; i < rowCount; i++) {
            IntervalRow rowItem = model.getRow(i);
            // Depth was set by layoutRows for this paint.
            headerRect.height = rowItem.getDepth();
            row.height = headerRect.height;
            if (headerCellWidth > 0) {
                Rectangle inter = visible.intersection(headerRect);
                if (!inter.isEmpty()) {
                    gc.setClipping(inter);
                    renderer.paintVerticalText(gc, headerRect, rowItem.getName());
                }
            }
            Rectangle rowInter = visible.intersection(row);
            if (!rowInter.isEmpty()) {
                gc.setClipping(rowInter);
                paintRowBars(gc, rowItem, row);

                // A copy is stored because row is mutated on later passes; paintTaskBars reads
                // these bounds.
                rowItem.setBounds(new Rectangle(row.x, row.y, row.width, row.height));

            }
            // The next row starts after this one's height plus one border width.
            headerRect.y += (headerRect.height + border);
            row.y = headerRect.y;
            // The strip sits right under the row: its y equals the row's top plus its depth, which
            // finishRowResize relies on.
            middle.y = headerRect.y - border;
            if (!rowInter.isEmpty()) {
                rowItem.setOuterBounds(new Rectangle(middle.x, middle.y, middle.width, middle.height));
            } else {
                // Rows outside the visible area get empty bounds so that hit tests skip them and
                // bars are clipped away.
                rowItem.setBounds(EMPTY_RECT);
                rowItem.setOuterBounds(EMPTY_RECT);
            }
        }
        // Order matters: grid lines go over the row gradients, then bars, then links, and the
        // separator strips are painted last.
        gc.setClipping(visible);
        paintGridLines(gc, clientArea, headerHeight);
        paintTaskBars(gc);
        Rectangle rect = GeometryUtil.copy(clip);
        rect.x += headerCellWidth;
        rect.width -= headerCellWidth;
        // Links are clipped to the body excluding the row-name column.
        gc.setClipping(overall.intersection(rect));
        paintDependencies(gc, rect);
        gc.setClipping(overall);
        // Every row's outer bounds were set in the loop above, so none is null here.
        paintRowBackgrounds(gc, clip);
    }

    private void paintTaskBars(GC gc) {
        int rowCount = model.getRowCount();
        Rectangle clip = gc.getClipping();
        // Each row's bars are clipped to that row; a row that was never laid out has null bounds
        // and is skipped.
        for (int i = 0; i < rowCount; i++) {
            IntervalRow rowItem = model.getRow(i);
            Rectangle bounds = rowItem.getBounds();
            if (bounds == null) {
                continue;
            }
            Rectangle inter = clip.intersection(bounds);
            gc.setClipping(inter);
            List intervals = rowItem.getIntervals();
            // A fresh stack per row places overlapping intervals at successive free y positions
            // within that row.
            RectangleStact stakana = new RectangleStact(gap);
            for (int j = 0; j < intervals.size(); j++) {
                Interval interval = (Interval) intervals.get(j);
                Rectangle interVal = taskBounds(interval.getDateStart(), interval.getDateEnd(), bounds);
                Rectangle rect = interVal;
                // Bars have a fixed height of 22 px whatever the row depth.
                rect.height = 22;
                rect.y = stakana.findFreeY(rect);
                // Bars narrower than 3 px, or ending left of the visible area, get empty bounds
                // and are not stacked, so no link is drawn to them.
                if (rect.width < 3 || rect.x + rect.width < inter.x) {
                    interval.setPaintedBounds(EMPTY_RECT);
                    continue;
                }
                stakana.addRectangle(rect);
                // The test allows 3 extra pixels on the right and bottom, and only an intersecting
                // bar is painted and recorded.
                if (!inter.intersects(new Rectangle(rect.x, rect.y, rect.width + 3, rect.height + 3))) {
                    interval.setPaintedBounds(EMPTY_RECT);
                } else {
                    renderer.paintEvent(gc, interval, false, true, rect, inter);
                    interval.setPaintedBounds(rect);
                }
            }
        }
        // Restores the clipping saved on entry, which paintBody relies on for the following calls.
        gc.setClipping(clip);
    }

    private Rectangle taskBounds(Calendar start, Calendar end, Rectangle bounds) {
        // The scale maps dates to pixel offsets for the current column width. The start is floored
        // and the end rounded; for example, 30.6 and 89.4 give x 30 and width 58, leaving a 1 px
        // gap after the bar.
        double f_start = scale.position(start, cellSpan);
        double f_end = scale.endPosition(end, cellSpan);
        int i_start = (int) Math.floor(f_start);
        int i_end = (int) Math.round(f_end);
        return new Rectangle(bounds.x + i_start, bounds.y + 4, i_end - i_start - 1, bounds.height);
    }

    /**
     * Paints each row's separator strip where it meets the clip; off-screen rows carry empty
     * strips and fail the test.
     */
    private void paintRowBackgrounds(GC gc, Rectangle clip) {
        int rowCount = model.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            IntervalRow row = model.getRow(i);
            if (clip.intersects(row.getOuterBounds())) {
                renderer.paintHeader(gc, row.getOuterBounds());
            }
        }
    }
 
    private void paintGridLines(GC gc, Rectangle clientArea, int headerHeight) {
        int size = cells.size();
        // The renderer's colours are saved and restored around the lines, since the border and
        // shadow calls may change them.
        renderer.saveColors(gc);
        Rectangle row = new Rectangle(clientArea.x, clientArea.y + headerHeight, clientArea.width, clientArea.height - headerHeight);
        Rectangle clip = gc.getClipping();
        // Lines stay below the header band.
        gc.setClipping(clip.intersection(row));
        for (int i = 0; i < size; i++) {
            Cell cell = (Cell) cells.get(i);
            // Each line sits one pixel left of its column. Period-start columns get a border and
            // the others a shadow.
            row.x = cell.bounds.x - 1;
            if (cell.isFlagged()) {
                renderer.paintLeftBorder(gc, row);
            } else {
                renderer.paintShadow(gc, row);
            }
        }
        gc.setClipping(clip);
        renderer.restoreColors(gc);
    }

    private void paintRowBars(GC gc, IntervalRow rowItem, Rectangle row) {
        int size = cells.size();
        Rectangle bar = new Rectangle(row.x, row.y, 0, row.height);
        int scaleType = scale.getType();
        for (int i = 0; i < size; i++) {
            Cell cell = (Cell) cells.get(i);
            // Reset first, so rows without a classifier use value 0.
            cell.value = 0;
            // shiftBy(i) matches the date paintHeader used for column i, so colours line up with
            // the header labels.
            Calendar c = scale.shiftBy(i);
            if (rowItem.getDayClassifier() != null) {
                cell.value = rowItem.getDayClassifier().classify(c, scaleType);
            }
            bar.width = cell.bounds.width;
            bar.x = cell.bounds.x;
            bar.height = rowItem.getDepth();
            // The row maps the classifier's value to two colours, a foreground and a background,
            // which form a vertical gradient.
            gc.setForeground(ColorRegistry.getColor(rowItem.colorFor(cell.value, false)));
            gc.setBackground(ColorRegistry.getColor(rowItem.colorFor(cell.value, true)));
            gc.fillGradientRectangle(bar.x, bar.y, bar.width, bar.height, true);
        }
    }
 
    private int paintHeader(GC gc, Rectangle clientArea, boolean calcOnly) {
        // Returns the header band height, or 0 when the band has scrolled above the client area;
        // the body then starts at the top.
        headerBounds = null;
        Rectangle region = new Rectangle(clientArea.x, clientArea.y, clientArea.width, settings.getCellWidth());
        // r2 is a copy of region, so the scroll shift does not move region.
        Rectangle r2 = new Rectangle(region.x, region.y, region.width, region.height);
        boolean scrolledOut = false;
        if (!calcOnly) {
            // The header scrolls with the body unless calcOnly is set.
            r2.y -= verticalScrollOffset();
            if (r2.y + r2.height < clientArea.y) {
                scrolledOut = true;
            }
        }
        headerBounds = r2;
        int labelX = region.x;
        // The top half holds the period labels and the bottom half the column labels.
        int birKucuk = region.height / 2;
        int y= region.y;
        if (!calcOnly) {
        	y-=verticalScrollOffset();
        }
        int x= region.x;
        int xf = headerBounds.x + headerBounds.width;
        // A local that hides the field gap: here it is the column width in pixels.
        int gap = cellSpan;
        Rectangle r1 = new Rectangle(x, y, xf, birKucuk);
        Rectangle r = new Rectangle(x, y + birKucuk, xf, region.height - birKucuk);
        renderer.paintBackground(gc, r1);
        renderer.paintSelected(gc, r);
        int i = 0;
        r.width = gap;
        boolean lastLabelPainted = false;
        // Start of the period whose label is waiting to be painted.
        Calendar c = scale.truncate(scale.shiftBy(0));
        // Columns are laid out until the right edge; the last one may be clipped.
        while (x < xf) {
            r.x = x;
            Calendar cal = scale.shiftBy(i++);
            renderer.paintSelected(gc, r);
            String lbl = timeFormat.format(cal.getTime());
            // Cuts the column label to maxLabelLength characters.
            if (lbl.length() > maxLabelLength) {
                lbl = lbl.substring(0, maxLabelLength);
            }
            boolean weekend = false;
            // Weekend styling applies only to the daily scale (type 2, levels 4 to 7).
            if (scale.getType() == 2) {
                int weekDay = cal.get(Calendar.DAY_OF_WEEK);
                weekend = (weekDay == Calendar.SUNDAY || weekDay == Calendar.SATURDAY);
            }
            renderer.paintText(gc, r, lbl, weekend);
            Cell cell = new Cell(r);
            // When a column starts a new period, the previous period's label is painted across the
            // span from labelX to this column, and tracking moves on. With 50 px columns and a
            // period starting at the fourth column, the finished label spans 150 px.
            if (scale.isPeriodStart(cal)) {
                cell.markFlagged();
                r1.x = labelX;
                r1.width = x - labelX;
                String ownLabel = dateFormat.format(c.getTime());
                renderer.paintLabel(gc, r1, ownLabel);
                c = scale.truncate(cal);
                labelX = x;
            }
            // The cell keeps a copy of r, because r is reused for the next column.
            cells.add(cell);
            x += gap;
        }
        if (!lastLabelPainted) {
            // Paints the label of the period still open at the right edge, spanning from its start
            // to the end of the last column.
            r1.x = labelX;
            r1.width = x - labelX;
            String ownLabel = dateFormat.format(c.getTime());
            renderer.paintLabel(gc, r1, ownLabel);
        }
        return scrolledOut ? 0 : r2.height;
    }

    private void paintDependencies(GC gc, Rectangle bounds) {
        int span = cellSpan;
        int size = model.getLinkCount();
        // Depends on the painted bounds paintTaskBars recorded earlier in the same paint; links to
        // bars that were not painted are skipped.
        for (int i = 0; i < size; i++) {
            IntervalLink link = model.getLink(i);
            Interval iStart = link.getStart();
            Interval iEnd = link.getEnd();
            // Links without their own colour are drawn in black.
            gc.setForeground(link.getColor() == null ? ColorRegistry.fromRgb(0, 0, 0) : ColorRegistry.getColor(link.getColor()));
            if (iStart == null || iEnd == null) {
                continue;
            }
            if (iStart.equals(iEnd) || iStart.isHidden() || iEnd.isHidden()) {
                continue;
            }
            boolean morphs = iStart.getPaintedBounds() == null || iStart.getPaintedBounds().isEmpty();
            boolean morphs2 = iEnd.getPaintedBounds() == null || iEnd.getPaintedBounds().isEmpty();
            if (morphs || morphs2) {
                continue;
            }
            // Values other than 3 use angular elbow routing; 3 uses rounded routing built from
            // drawArrow's diagonal corner stubs.
            if (settings.getIconGap() != 3) {
                Rectangle sb = dependencyBounds(link);
                if (sb == null) {
                    continue;
                }
                // A short stub leaves the source bar's right edge at mid-height, then a diagonal
                // drops half the bar height plus half the gap.
                gc.drawLine(sb.x + 1, sb.y, sb.x + sb.width - 1, sb.y);
                Rectangle forv = new Rectangle(sb.x + sb.width, sb.y, sb.width, sb.height / 2 + gap / 2);
                gc.drawLine(forv.x, forv.y, sb.x + forv.width, sb.y + forv.height);
                Rectangle a = iEnd.getPaintedBounds();
                // Target point: the bar's left edge moved left by the text padding, at mid-height.
                Rectangle b = new Rectangle(a.x - settings.getTextPadding(), a.y + a.height / 2, a.width, a.height);
                boolean a_on_b = false;
                boolean a_after_b = false;
                // a_on_b means the line starts below the target point; a_after_b means it starts
                // to its right.
                if (sb.y > b.y) {
                    a_on_b = true;
                }
                if (sb.x > b.x) {
                    a_after_b = true;
                }
                if (settings.getIconGap() == 1) {
                    // Runs across to the target's x, then vertically into it; the arrow points up
                    // or down depending on which side the line came from.
                    gc.drawLine(forv.x, sb.y + forv.height, b.x, sb.y + forv.height);
                    if (a_after_b) {
                        if (a_on_b) {
                            gc.drawLine(b.x, sb.y + forv.height, b.x, b.y + b.height + 1);
                        } else {
                            gc.drawLine(b.x, sb.y + forv.height, b.x, b.y);
                        }
                    } else {
                        gc.drawLine(b.x, sb.y + forv.height, b.x, b.y);
                    }
                    if (settings.isDraggable()) {
                        renderer.paintArrow(gc, b.x, b.y + b.height / 2, a_on_b ? SWT.UP : SWT.DOWN);
                    }
                } else {
                    int gaposu = 10;
                    // Stops 10 px short of the target, drops to its level, then enters from the
                    // left.
                    gc.drawLine(forv.x, sb.y + forv.height, b.x - gaposu, sb.y + forv.height);
                    gc.drawLine(b.x - gaposu, sb.y + forv.height, b.x - gaposu, b.y);
                    gc.drawLine(b.x - gaposu, b.y, b.x, b.y);
                    // When the diagonal already reaches past the target, the arrow is forced to
                    // point right.
                    if (forv.x + forv.width > b.x) {
                        a_after_b = false;
                    }
                    if (settings.isDraggable()) {
                        renderer.paintArrow(gc, b.x, b.y, a_after_b ? SWT.LEFT : SWT.RIGHT);
                    }
                }
            } else {
                Rectangle sb = dependencyBounds(link);
                int sbx = sb.x;
                int sby = sb.y;
                Rectangle a = GeometryUtil.copy(iStart.getPaintedBounds());
                Rectangle b = GeometryUtil.copy(iEnd.getPaintedBounds());
                // Compares the two bars: which row is higher, and whether the target ends inside
                // or beyond the source's end.
                boolean aboveTarget = b.y < a.y;
                boolean belowTarget = b.y > a.y;
                boolean sameLine = b.y == a.y;
                boolean sonIciDis = b.x + b.width < a.x + a.width;
                boolean sonDisDis = b.x + b.width > a.x + a.width;
                // With both rectangles on the same y, intersects tests horizontal overlap only.
                // boyleBitti means the target ends exactly where the source starts; boyleBasladi
                // means it starts exactly where the source ends.
                a.y = b.y;
                boolean intersects = a.intersects(b);
                boolean boyleBitti = b.x + b.width == a.x;
                boolean boyleBasladi = b.x == a.x + a.width;
                Point arrowForPoint = null;
                int xAdj = 8;
                boolean isLinux = osType == 3;
                // Target lower down. Each drawArrow call draws a 2 px diagonal corner, and drawing
                // continues from the point it returns.
                if (belowTarget) {
                    gc.drawLine(sbx, sby, sbx + sb.width, sby);
                    arrowForPoint = drawArrow(gc, 2, sbx + sb.width - (isLinux ? 1 : 0), sby, true);
                    int acx = arrowForPoint.x;
                    int acy = arrowForPoint.y;
                    // The target extends beyond the source: drop to the target's mid-height and
                    // run right into it.
                    if (sonDisDis) {
                        int by = b.y + b.height / 2;
                        gc.drawLine(acx, acy, acx, by - (isLinux ? 1 : 2));
                        arrowForPoint = drawArrow(gc, 2, acx, by - 2, true);
                        acx = arrowForPoint.x;
                        acy = arrowForPoint.y;
                        gc.drawLine(acx, acy, b.x, acy);
                        if (settings.isDraggable()) {
                            renderer.paintArrow(gc, b.x, acy, SWT.RIGHT);
                        }
                    } else if (sonIciDis || intersects || boyleBitti || boyleBasladi) {
                        // The target overlaps or lies left of the source's end: drop to just above
                        // the target, run left to 8 px before its start, drop to mid-height, then
                        // run right into it.
                        gc.drawLine(acx, acy, acx, b.y - gap + 1);
                        int diff = (b.y - gap + 1) + (isLinux ? -1 : 0);
                        arrowForPoint = drawArrow(gc, 4, acx, diff, true);
                        acx = arrowForPoint.x;
                        acy = arrowForPoint.y;
                        gc.drawLine(acx, acy, b.x - xAdj, acy);
                        arrowForPoint = drawArrow(gc, 4, b.x - xAdj, acy, true);
                        acx = arrowForPoint.x;
                        acy = arrowForPoint.y;
                        int by = b.y + b.height / 2;
                        gc.drawLine(acx, acy, acx, by - (isLinux ? 1 : 2));
                        arrowForPoint = drawArrow(gc, 2, acx, by - 2, true);
                        acx = arrowForPoint.x;
                        acy = arrowForPoint.y;
                        gc.drawLine(acx, acy, b.x, acy);
                        if (settings.isDraggable()) {
                            renderer.paintArrow(gc, b.x, acy, SWT.RIGHT);
                        }
                    }
                } else if (aboveTarget) {
                    gc.drawLine(sbx, sby, sbx + sb.width, sby);
                    int nx = sbx + sb.width;
                    // Target higher up and overlapping or to the left: go down to the source's
                    // mid-height, run left past the target, rise to the target's bottom, and enter
                    // from the left.
                    if (sonIciDis || intersects || boyleBasladi || boyleBitti) {
                        arrowForPoint = drawArrow(gc, 2, nx, sby, true);
                        int acx = arrowForPoint.x;
                        int acy = arrowForPoint.y;
                        int mx = a.y + a.height / 2;
                        gc.drawLine(acx, acy, acx, mx);
                        arrowForPoint = drawArrow(gc, 4, acx, mx, true);
                        acx = arrowForPoint.x;
                        acy = arrowForPoint.y;
                        gc.drawLine(acx, acy, b.x - xAdj - settings.getScrollOffset(), acy);
                        arrowForPoint = drawArrow(gc, 3, b.x - xAdj - settings.getScrollOffset(), acy, true);
                        acx = arrowForPoint.x;
                        acy = arrowForPoint.y;
                        gc.drawLine(acx, acy, acx, b.y + b.height);
                        arrowForPoint = drawArrow(gc, 1, acx, b.y + b.height, true);
                        acx = arrowForPoint.x;
                        acy = arrowForPoint.y;
                        gc.drawLine(acx, acy, b.x, acy);
                        if (settings.isDraggable()) {
                        	renderer.paintArrow(gc, b.x, acy, SWT.RIGHT);
						}
                    } else if (sonDisDis) {
                        // Target higher up and ending beyond the source: rise below the target,
                        // run to 10 px before it, then climb to its middle.
                        arrowForPoint = drawArrow(gc, 1, nx, sby, true);
                        int acx = arrowForPoint.x;
                        gc.drawLine(acx, arrowForPoint.y, acx, b.y + b.height + gap / 2 + 2);
                        arrowForPoint = drawArrow(gc, 1, acx, b.y + b.height + gap / 2 + 2, true);
                        acx = arrowForPoint.x;
                        int acy = arrowForPoint.y;
                        gc.drawLine(acx, acy, b.x - 10, acy);
                        arrowForPoint = drawArrow(gc, 1, b.x - 10, acy, true);
                        acx = arrowForPoint.x;
                        gc.drawLine(acx, arrowForPoint.y, acx, b.y + b.height / 2 + gap / 2);
                        acy = (b.y + b.height / 2 + gap / 2);
                        arrowForPoint = drawArrow(gc, 1, acx, acy, true);
                        if (settings.isDraggable()) {
                            renderer.paintArrow(gc, b.x, acy - 2, SWT.RIGHT);
                        }
                    }
                } else if (sameLine) {
                    // Same row with overlap: loop below the bar, back left of the target's start,
                    // then up into it.
                    if (sonIciDis || intersects || boyleBasladi || boyleBitti) {
                        gc.drawLine(sbx, sby, sbx + sb.width, sby);
                        arrowForPoint = drawArrow(gc, 2, sbx + sb.width, sby, true);
                        int acx = arrowForPoint.x;
                        gc.drawLine(acx, arrowForPoint.y, acx, b.y + b.height + gap / 2);
                        arrowForPoint = drawArrow(gc, 4, acx, b.y + b.height + gap / 2, true);
                        acx = arrowForPoint.x;
                        int acy = arrowForPoint.y;
                        gc.drawLine(acx, acy, b.x - xAdj - xAdj / 2, acy);
                        arrowForPoint = drawArrow(gc, 3, b.x - xAdj - xAdj / 2, acy, true);
                        acx = arrowForPoint.x;
                        gc.drawLine(acx, arrowForPoint.y, acx, b.y + b.height / 2 + xAdj - settings.getScrollOffset());
                        acy = (b.y + b.height / 2 + xAdj - settings.getScrollOffset());
                        arrowForPoint = drawArrow(gc, 1, acx, acy, true);
                        acx = arrowForPoint.x;
                        acy = arrowForPoint.y;
                        gc.drawLine(acx, acy, b.x, acy);
                        if (settings.isDraggable()) {
                            renderer.paintArrow(gc, b.x, acy, SWT.RIGHT);
                        }
                    } else if (sonDisDis) {
                        // Same row with the target to the right. Within one column of the source's
                        // end the line starts at that end; otherwise it starts at the source stub.
                        // Both run straight to the target.
                        if (b.x - a.x - a.width <= span) {
                            gc.drawLine(a.x + a.width, sby, b.x, sby);
                            if (settings.isDraggable()) {
                                renderer.paintArrow(gc, b.x, sby, SWT.RIGHT);
                            }
                        } else {
                            gc.drawLine(sbx, sby, b.x, sby);
                            int nx = sbx + b.x;
                            if (settings.isDraggable()) {
                                renderer.paintArrow(gc, b.x, sby, SWT.RIGHT);
                            }
                        }
                    }
                }
            }
        }
        // Leaves the GC with a solid 1 px line for later drawing.
        gc.setLineStyle(SWT.LINE_SOLID);
        gc.setLineWidth(1);
    }

    private Rectangle dependencyBounds(IntervalLink link) {
        Interval itemStart = link.getStart();
        // Returns null when the source bar has no painted bounds; the callers skip such links.
        Rectangle itemStartBounds = itemStart.getPaintedBounds();
        if (itemStartBounds == null) {
            return null;
        }
        // The start point is the bar's right edge at half its height; the 4 px width is the stub
        // length.
        int sbx = itemStartBounds.x + itemStartBounds.width;
        int sby = itemStartBounds.y + itemStartBounds.height / 2;
        Rectangle sb = new Rectangle(sbx, sby, 4, itemStartBounds.height);
        return sb;
    }

    /**
     * Draws a short diagonal stub from (x, y) and returns its end point.
     * dir: 1 up-right, 2 down-right, 3 up-left, 4 down-left.
     */
    private Point drawArrow(GC gc, int dir, int x, int y, boolean draw) {
        // Direction codes outside 1 to 4 return (0, 0), and draw=false returns the input point
        // unchanged.
        Point np = new Point(0, 0);
        boolean isLinux = osType == 3;
        if (draw) {
            switch (dir) {
                case 1:
                    // Example: direction 2 from (100, 50) draws (101, 51) to (102, 52) and returns
                    // (102, 52); on Unix-like systems the far end extends one pixel more.
                    gc.drawLine(x + 1, y - 1, x + 2 + (isLinux ? 1 : 0), y - 2 - (isLinux ? 1 : 0));
                    np.x = x + 2;
                    np.y = y - 2;
                    break;
                case 2:
                    gc.drawLine(x + 1, y + 1, x + 2 + (isLinux ? 1 : 0), y + 2 + (isLinux ? 1 : 0));
                    np.x = x + 2;
                    np.y = y + 2;
                    break;
                case 3:
                    gc.drawLine(x - 1, y - 1, x - 2 + (isLinux ? 1 : 0), y - 2 - (isLinux ? 1 : 0));
                    np.x = x - 2;
                    np.y = y - 2;
                    break;
                case 4:
                    gc.drawLine(x - 1, y + 1, x - 2 + (isLinux ? 1 : 0), y + 2 + (isLinux ? 1 : 0));
                    np.x = x - 2;
                    np.y = y + 2;
                    break;
                default:
            }
        } else {
            np.x = x;
            np.y = y;
        }
        return np;
    }

    private int layoutRows(Rectangle clientArea) {
        // getIndex is the requested height: a positive value is fixed, -1 uses the default cell
        // height, and -2 takes a share of the leftover space. Any other value adds no height and
        // leaves the depth unchanged.
        int height = clientArea.height;
        int ySum = 0;
        int numRows = model.getRowCount();
        int flex = 0;
        int spacing = settings.getBorderWidth();
        // One border width per row is counted up front.
        int totalSpacing = numRows * spacing;
        ySum += totalSpacing;
        for (int i = 0; i < numRows; i++) {
            IntervalRow row = model.getRow(i);
            // The row property "_widget" is cleared on every layout.
            row.setProperty("_widget", null);
            int rowHeight = row.getIndex();
            if (rowHeight > 0) {
                ySum += rowHeight;
                row.setDepth(rowHeight);
            } else if (rowHeight == -1) {
                ySum += settings.getCellHeight();
                row.setDepth(settings.getCellHeight());
            } else if (rowHeight == -2) {
                flex++;
            }
        }
        int remainingHeight = height - ySum;
        if (flex > 0) {
            int segment;
            // When the leftover space exceeds one cell height per flexible row, it is split
            // evenly. Otherwise each flexible row gets one cell height and the total can exceed
            // the visible area.
            if (remainingHeight > flex * settings.getCellHeight()) {
                segment = remainingHeight / flex;
            } else {
                segment = settings.getCellHeight();
                remainingHeight = segment * flex;
            }
            int rowIndex = 0;
            while (flex > 0 && rowIndex < numRows && remainingHeight > 0) {
                IntervalRow row = model.getRow(rowIndex++);
                row.setProperty("_widget", null);
                int rowHeight = row.getIndex();
                if (rowHeight == -2) {
                    // The last flexible row takes the remainder, so integer division loses
                    // nothing. Example: 190 px over 3 rows gives 63, 63 and 64.
                    if (flex == 1) {
                        row.setDepth(remainingHeight);
                        ySum += remainingHeight;
                        remainingHeight = 0;
                    } else {
                        row.setDepth(segment);
                        remainingHeight -= segment;
                        ySum += segment;
                    }
                    flex--;
                }
            }
        }
        // Total height of rows plus borders, used for scroll bar sizing and for the fill below the
        // rows.
        return ySum;
    }

    private int verticalScrollOffset() {
        ScrollBar scrollbar = getVerticalBar();
        // A hidden bar counts as no scroll at all.
        if (scrollbar == null || !scrollbar.getVisible()) {
            return 0;
        } else {
            return scrollbar.getSelection();
        }
    }
    
    private void setupHorizontalScrollBar() {
        // Works as an endless scroller: after every released move the thumb returns to the centre,
        // and the distance moved becomes a column shift.
        final ScrollBar sb = getHorizontalBar();
        sb.addListener(SWT.Selection, new Listener() {

            @Override
            public void handleEvent(Event event) {
            	// While dragging, only a tooltip previews the shift; the scale moves on release.
            	if ( event.detail == SWT.DRAG ) {
            		showTooltip();
            	} else {
                    // Computed before re-centring. Example: range 141, thumb 14 gives a centre of
                    // 63, so one arrow click (selection 64) scrolls 1 column.
                    int increment = getHorizontalBar().getSelection() - horizontalOffset;
                    sb.setSelection((sb.getMaximum() - sb.getThumb()) / 2);
                    Tooltip.hide();
                    scrollBy(increment);
            	}
            }
        });
        updateHorizontalScrollBar();
    }

    private void setupVerticalScrollBar() {
        final ScrollBar sb = getVerticalBar();
        sb.addListener(SWT.Selection, new Listener() {
            public void handleEvent(Event event) {
                // Ignored while the bar is hidden, when the offset is treated as 0.
                if (!sb.getVisible()) {
                    return;
                }
                if (sb.getSelection() != verticalOffset) {
                    verticalOffset = sb.getSelection();
                    redraw();
                }
            }
        });
    }

    public void scrollBy(int increment) {
        // The increment is in columns; a negative value moves to earlier dates, and 0 does
        // nothing.
        if (increment != 0) {
            scale.anchor( scale.shiftBy( increment ));
			redraw();
        }
    }

    private void updateHorizontalScrollBar() {
        ScrollBar sb = getHorizontalBar();
        sb.setMinimum(0);
        // Range 10 thumbs plus 1, with the selection centred; page steps move one thumb width.
        sb.setMaximum(columnWidth * 10 + 1);
        sb.setThumb(columnWidth);
        sb.setIncrement((1));
        sb.setPageIncrement(columnWidth);
        horizontalOffset = (sb.getMaximum() - sb.getThumb()) / 2;
        sb.setSelection(horizontalOffset);
    }

    private void hideTooltip() {
		Tooltip.hide();
	}

	protected void showTooltip() {
        ScrollBar hsb = getHorizontalBar();
		String question;
		GC gc = new GC(this);
		try {
			// Label for the column shift the bar would apply at its current drag position.
			question = scale.formatLabel(hsb.getSelection() - horizontalOffset);
        } finally {
            gc.dispose();
        }
		Rectangle bounds = getClientArea();
		// Places the tooltip centred horizontally, just above the horizontal bar.
		int y=bounds.height - getHorizontalBar().getSize().y - 2;
        Point display = toDisplay( bounds.x + bounds.width/2 , y);
		Tooltip.show(renderer, question, display, y);
    }

	private void handleKeyDown(Event event) {
        // Zoom keys work only with Ctrl held. Out-of-range levels are rejected by setZoom, so zoom
        // stops at 0 and 12.
        if (!KeyUtil.isCtrlDown(event.stateMask)) {
            return;
        }
        switch (event.keyCode) {
        case SWT.KEYPAD_ADD:
        case '+':
            // Plus moves to a lower level, which means fewer columns and a closer view.
            setZoom(zoomLevel - 1);
            break;
        case SWT.KEYPAD_SUBTRACT:
        case '-':
            setZoom(zoomLevel + 1);
            break;
        case SWT.KEYPAD_MULTIPLY:
        case '*':
            setZoom(6);
            break;
        }
    }

    private void handleMouseDown(Event event) {
        // A left press on the header starts a time drag with mouse capture. A left press on a row
        // separator starts a resize. A right press on the header opens the zoom menu.
        if (event.button == 1) {
            if (headerBounds != null && headerBounds.contains(event.x, event.y)) {
                setCapture(true);
                dragStart = new Point(event.x, event.y);
            } else {
                int i = rowAt(event.x, event.y);
                if (i >= 0) {
                    pressPoint = new Point(event.x, event.y);
                    pressRow = i;
                }
            }
        } else if (event.button == 3) {
            if (headerBounds != null && headerBounds.contains(event.x, event.y)) {
            	showContextMenu(event.x, event.y);
            }
        }
    }

    private void handleFocusLost(Event event) {
        resetDragState();
    }

    private void handleMouseUp(Event event) {
        // A pending resize is applied before the state is cleared.
        if (pressPoint != null) {
            finishRowResize(event);
        }
        resetDragState();
    }

    private void handleMouseMove(Event event) {
        if (dragStart != null) {
            int dx = event.x - dragStart.x;
            int abs = Math.abs(dx);
            // The move cursor appears only after 4 px of movement.
            if (abs > 4) {
                setCursorType(SWT.CURSOR_SIZEALL);
            }
            // Scrolls by whole columns only, and dragStart moves by the amount used so the rest
            // carries over. Example: 50 px columns and dx 130 give 2 columns; dragging right shows
            // earlier dates.
            if (abs > cellSpan) {
                int rem = dx / cellSpan;
                dragStart.x += rem * cellSpan;
                scrollBy(-rem);
            }
        } else if (pressPoint != null) {
            resizeRowDrag(event);
        } else if (rowAt(event.x, event.y) >= 0) {
            setCursorType(SWT.CURSOR_SIZEN);
        } else {
            setCursorType(SWT.CURSOR_ARROW);
        }
    }

    private void resizeRowDrag(Event event) {
        int diff = event.y - pressPoint.y;
        // Only a zero movement returns here.
        if (Math.abs(diff) <= 0) {
            return;
        }
        IntervalRow row = model.getRow(pressRow);
        if (row == null) {
        	resetDragState();
        	return;
        }
        Rectangle outer = GeometryUtil.copy(row.getOuterBounds());
        outer.y += diff;
        Rectangle bounds = row.getBounds();
        // The strip's y is the row's top plus its depth, so cur is the dragged height, kept at no
        // less than one default cell height.
        int cur = outer.y - bounds.y;
        outer.y = bounds.y + Math.max(cur, settings.getCellHeight());
        if (dragPreview != null && dragPreview.equals(outer)) {
            return;
        }
        // Erases the old preview by XOR-drawing it again (null does nothing), then draws the new
        // one.
        drawDragPreview(dragPreview);
        dragPreview = outer;
        drawDragPreview(outer);
    }

    private void finishRowResize(Event event) {
        int diff = event.y - pressPoint.y;
        IntervalRow row = model.getRow(pressRow);
        if (row == null) {
            resetDragState();
            return;
        }
        Rectangle outer = GeometryUtil.copy(row.getOuterBounds());
        outer.y += diff;
        Rectangle bounds = row.getBounds();
        // New height is the old depth plus the drag distance, and at least one cell height.
        // Example: depth 40, drag +25 gives 65.
        int height = Math.max(settings.getCellHeight(), outer.y - bounds.y);
        if (row.getDepth() != height) {
            // Stored as a fixed requested height, which layoutRows picks up when
            // updateVerticalScrollBar lays out again.
            row.setIndex(height);
            dragPreview = null;
            updateVerticalScrollBar();
            redraw();
        }
    }

	private void showContextMenu(int x, int y) {
		PopupMenu menu = new PopupMenu(getShell(), null, true);
        menu.addSelectionListener(new com.gtech.controls.menu.MenuSelectionListener() {
            public void itemSelected(Object element, final PopupMenu.Item item, final int oid) {
                // The item ids -1, -2 and -3 trigger the same zoom actions as Ctrl +, - and *.
                switch (oid) {
                    case -1:
                        setZoom(zoomLevel - 1);
                        break;
                    case -2:
                        setZoom(zoomLevel + 1);
                        break;
                    case -3:
                        setZoom(6);
                        break;
                }
            }
        });
        // The text after the tab shows the matching keyboard shortcut.
        menu.addItem (  "Tarih Aral\u0131\u011f\u0131n\u0131 Daralt\tCtrl+", -1);
        menu.addItem("Tarih Aral\u0131\u011f\u0131n\u0131 Geni\u015flet\tCtrl-", -2);
        menu.addItem("Tarih Aral\u0131\u011f\u0131n\u0131 Varsay\u0131lana D\u00f6nd\u00fcr\tCtrl*", -3);
        menu.setLocation ( this, x, y );
        menu.setVisible(true);
		
	}

	private int rowAt(int x, int y) {
    	int numRows = model.getRowCount();
        // Hit-tests against the separator strips recorded by the last paint, so only visible rows
        // match; returns the first match, or -1.
        for (int i = 0; i < numRows; i++) {
            IntervalRow row = model.getRow(i);
            Rectangle outer = row.getOuterBounds();
            if (outer != null && !outer.isEmpty() && outer.contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    private void resetDragState() {
        // Releases capture and clears both drag modes; a redraw is needed only when an XOR preview
        // must be removed.
        setCapture(false);
        dragStart = null;
        pressPoint = null;
        setCursorType(SWT.CURSOR_ARROW);
        if (dragPreview != null) {
            dragPreview = null;
            redraw();
        }
        pressRow = -1;
    }

    private void setCursorType(int type) {
        // Skips the system call when the cursor is already set.
        if (cursorType != type) {
            cursorType = type;
            setCursor(getDisplay().getSystemCursor(type));
        }
    }

    public void updateVerticalScrollBar() {
        Rectangle clientArea = getClientArea();
        int height = clientArea.height;
        // Rows are laid out in the area below the header. Example: a 400 px client area with a 30
        // px header and 600 px of rows needs scrolling; the bar gets a 600 maximum, a 370 thumb
        // and a 37 px step.
        clientArea.height -= settings.getCellWidth();
        int ySum = layoutRows(clientArea);
        ySum += settings.getCellWidth();
        if (ySum > height) {
            ScrollBar sb = getVerticalBar();
            if (sb != null) {
                verticalOffset = sb.getSelection();
                sb.setValues(verticalOffset, 0, ySum - settings.getCellWidth(), clientArea.height, clientArea.height/ 10, clientArea.height);
                sb.setVisible(true);
            }
        } else {
            ScrollBar sb = getVerticalBar();
            if (sb != null) {
                sb.setVisible(false);
            }
            // Without overflow the bar is hidden and the offset returns to 0.
            verticalOffset = 0;
        }
        redraw();
    }

    class CalendarEventListener implements PropertyChangeListener, Listener {

        @Override
        public void handleEvent(Event event) {
            switch (event.type) {
                case SWT.Paint:
                	long m1 = System.currentTimeMillis();
                    // Paint errors are printed and not passed on, and the paint time is printed
                    // after each paint.
                    try {
                        paintCalendar(event.gc, getClientArea());
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    System.out.println(DurationUtil.formatDuration(System.currentTimeMillis()-m1));
                    break;
                case SWT.KeyDown:
                    hideTooltip();
                    handleKeyDown(event);
                    break;
                case SWT.FocusOut:
                    hideTooltip();
                	updateHorizontalScrollBar();
                	break;
                case SWT.Traverse:
                	// Detail 2 is SWT.TRAVERSE_ESCAPE: the event is consumed, the tooltip hidden
                	// and the horizontal bar re-centred.
                	if ( event.detail == 2 ) {
                		KeyUtil.consumeEvent(event);
                		hideTooltip();
                    	updateHorizontalScrollBar();
                	}
                	break;
                case SWT.MouseDown:
                    handleMouseDown(event);
                    break;
                case SWT.MouseUp:
                    handleMouseUp(event);
                    break;
                case SWT.MouseMove:
                    handleMouseMove(event);
                    break;
                case SWT.MouseExit:
                    // Leaving the canvas resets drag state in the same way as losing focus.
                    handleFocusLost(event);
                    break;
                case SWT.Resize:
                	// A new size changes the body height, so the vertical bar is recomputed.
                	updateVerticalScrollBar();
                	break;
                case SWT.Dispose:
                	reload();
                	break;
            }
        }

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
			// Only "visual" changes cause a repaint.
			if ( evt.getPropertyName().equals("visual"))  {
				redraw();
			}
        }
    }

    /**
     * One header column: its bounds, the class value from the last row painted, and flag bit 1 for
     * a period start, which paintGridLines draws as a border.
     */
    static class Cell {
        public Rectangle bounds;

        public int value;

        public int flags;

        public Cell(Rectangle b) {
            // Copied because paintHeader reuses the rectangle it passes in.
            bounds = new Rectangle(b.x, b.y, b.width, b.height);
        }

        public void markFlagged() {
            flags |= 1;
        }

        public boolean isFlagged() {
            if ((flags & 1) == 1) {
                return true;
            }
            return false;
        }
    }

    /** Formats a date as its quarter and year, e.g. "Q1 2020". */
    static class QuarterDateFormat extends SimpleDateFormat {

		private static final long serialVersionUID = 1L;

		public QuarterDateFormat() {
			super();
		}
		
		@Override
		public StringBuffer format(Date source, StringBuffer buffer, FieldPosition pos) {
			// Months are zero-based, so for example May (4) gives 4 / 3 + 1 = 2. The pattern and
			// the field position are not used.
			Calendar cal = DateUtil.toCalendar(source);
			int quarter = cal.get(Calendar.MONTH) / 3 + 1;
			return buffer.append("Q").append(quarter).append(" ").append (cal.get(Calendar.YEAR));
		}
	}

}
