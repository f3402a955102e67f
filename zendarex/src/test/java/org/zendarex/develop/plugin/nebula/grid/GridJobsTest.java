/*
 * Drives the grid widgets on a real SWT shell with three rows of id, name and salary. The first
 * test shows the rows in a data grid over a totals grid, sorts them by a column click, and checks
 * that column widths carry over to the totals grid. The second applies a row filter loaded from
 * XML, then serializes a column filter to a file, reads it back and applies its visibility and
 * column order.
 */
package org.zendarex.develop.plugin.nebula.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;
import org.zendarex.develop.framework.util.FileUtils;
import org.zendarex.develop.plugin.nebula.grid.providers.DSGridTableLabelProvider;
import org.zendarex.develop.plugin.rowFilter.RowFilterItem;
import org.zendarex.develop.plugin.rowFilter.RowFilterXMLParser;
import org.zendarex.develop.plugin.rowFilter.RowViewerFilter;
import org.zendarex.develop.plugin.swt.columnfilter.TableGridColumnFilter;

/** A result in the grids: sorted, with a totals row, rows filtered, and a column filter kept on disk. */
public class GridJobsTest {
	/**
	 * Three rows of id, name and salary. Bob's salary is null, so it shows as an empty cell.
	 */
	private static final List<?> ROWS = Arrays.asList(Arrays.asList(1, "Ann", new BigDecimal("1234.50")), Arrays.asList(2, "Bob", null),
			Arrays.asList(3, "Chloé", new BigDecimal("-15.00")));

	private static void columns(Grid grid) {
		for (String name : new String[] { "id", "name", "salary" }) {
			new DSGridColumn(grid, SWT.LEFT).setText(name);
		}
	}

	/**
	 * Each row's text in the column followed by '|', so an empty cell shows as "||".
	 */
	private static String texts(Grid grid, int column) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < grid.getItemCount(); i++) {
			s.append(grid.getItem(i).getText(column)).append('|');
		}
		return s.toString();
	}

	@Test
	public void sortedRowsOverATotalsRow() {
		Shell shell = new Shell(Display.getDefault());
		try {
			DSGridTotalComposite totals = new DSGridTotalComposite(shell, SWT.H_SCROLL | SWT.V_SCROLL);
			totals.setContentProfider(ArrayContentProvider.getInstance());
			columns(totals.getDataGrid());
			columns(totals.getTotalGrid());
			totals.getDataViewer().setLabelProvider(new DSGridTableLabelProvider(totals.getDataGrid()));
			totals.getTotalViewer().setLabelProvider(new DSGridTableLabelProvider(totals.getTotalGrid()));
			// Runs after both grids have their columns, since it links the data grid's columns to
			// the totals grid's columns.
			totals.columnMirror();
			totals.setInput(ROWS, Arrays.asList(Arrays.asList("Total", "", new BigDecimal("1219.50"))));
			// The salary column as shown, with Bob's null between the others: "1234.50||-15.00|".
			assertEquals("1234.50||-15.00|", texts(totals.getDataGrid(), 2));
			assertEquals("1219.50|", texts(totals.getTotalGrid(), 2));

			GridSortSelectionListener sort = new GridSortSelectionListener(totals.getDataViewer(), SWT.UP, false);
			Event click = new Event();
			click.widget = totals.getDataGrid().getColumn(1);
			// A click on the name column. The first click sorts ascending, and a second click on
			// the same column sorts descending.
			sort.widgetSelected(new org.eclipse.swt.events.SelectionEvent(click));
			assertEquals("Ann|Bob|Chloé|", texts(totals.getDataGrid(), 1));
			sort.widgetSelected(new org.eclipse.swt.events.SelectionEvent(click));
			assertEquals("Chloé|Bob|Ann|", texts(totals.getDataGrid(), 1));
			// a column resized in the data grid is resized in the totals grid
			totals.getDataGrid().getColumn(1).setWidth(150);
			assertEquals(150, totals.getTotalGrid().getColumn(1).getWidth());
		} finally {
			shell.dispose();
		}
	}

	/** The host's filter over rows that are lists of column values. */
	private static class RowFilter extends RowViewerFilter {
		RowFilter(RowFilterItem item) {
			super(item);
		}

		/**
		 * A row is a list of column values, so a column index picks the value directly.
		 */
		public Object getValue(int columnIndex, Object element) {
			return ((List<?>) element).get(columnIndex);
		}

		/**
		 * Checks another item, such as a nested one, by wrapping it in a filter of its own over
		 * the same kind of rows.
		 */
		public boolean select(RowFilterItem item, Viewer viewer, Object parentElement, Object element) {
			return new RowFilter(item).select(viewer, parentElement, element);
		}
	}

	@Test
	public void rowFilterAndColumnFilterKeptOnDisk() throws Exception {
		Shell shell = new Shell(Display.getDefault());
		try {
			DSGridTableViewer viewer = new DSGridTableViewer(shell, SWT.MULTI);
			Grid grid = viewer.getGrid();
			columns(grid);
			viewer.setContentProvider(ArrayContentProvider.getInstance());
			viewer.setLabelProvider(new DSGridTableLabelProvider(grid));
			viewer.setInput(ROWS);

			// the name condition is nested in the salary one: both must hold
			LinkedHashMap<?, ?> items = RowFilterXMLParser.load(new StringReader("<RowFilterInfos>"
					+ "<RowFilterItem name=\"salary\" column=\"salary\" conditions=\"EQ,GT,like\" condition=\">\" value=\"-100\">"
					+ "<RowFilterItem name=\"name\" column=\"name\" conditions=\"EQ,like\" condition=\"like\" value=\"n\"/></RowFilterItem></RowFilterInfos>"));
			ViewerFilter[] filters = new ViewerFilter[items.size()];
			int i = 0;
			for (Object item : items.values()) {
				filters[i++] = new RowFilter((RowFilterItem) item);
			}
			viewer.setFilters(filters);
			assertEquals("Ann|", texts(grid, 1));
			// Clears the row filters, so the column filter below works on all rows.
			viewer.resetFilters();

			TableGridColumnFilter filter = new TableGridColumnFilter(grid);
			filter.setPluginRegisterKey("example.grid");
			HashMap<String, Boolean> visible = new HashMap<String, Boolean>();
			visible.put("id", true);
			visible.put("name", false);
			visible.put("salary", true);
			filter.setColumnFilter(visible);
			// New display order: salary first, then id, then name.
			filter.setColumnOrder(new int[] { 2, 0, 1 });
			// as PluginInstance keeps the filters: one table of them, written and read back
			Hashtable<String, TableGridColumnFilter> kept = new Hashtable<String, TableGridColumnFilter>();
			kept.put(filter.getPluginRegisterKey(), filter);
			File file = File.createTempFile("columnInformation", "");
			file.deleteOnExit();
			// Written as a Hashtable keyed by the register key, and read back below with a plain
			// ObjectInputStream.
			FileUtils.writeObjectToFile(file, kept);
			try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
				filter = (TableGridColumnFilter) ((Hashtable<?, ?>) in.readObject()).get("example.grid");
			}
			// The restored filter still fits this grid, so apply can set the visibility and order.
			assertTrue(filter.isValid(grid));
			filter.apply(grid);
			assertEquals("[2, 0, 1]", Arrays.toString(grid.getColumnOrder()));
			// Column 1 is "name", hidden in the saved filter; salary stays visible.
			assertFalse(grid.getColumn(1).getVisible());
			assertTrue(grid.getColumn(2).getVisible());
		} finally {
			shell.dispose();
		}
	}
}
