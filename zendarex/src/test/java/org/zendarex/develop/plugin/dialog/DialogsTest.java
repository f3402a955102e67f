/*
 * Drives three plugin dialogs through their own SWT widgets: the find dialog over a three-row
 * DSGridTableViewer, the line utilities dialog editing a StyledText, and the progress dialog with
 * its cancel button. Two helpers stand in for the user. One walks the widget tree to collect
 * controls of a type, and the other fires a selection event on a button found by its label. Tests
 * then pick the first control of a type from that tree. Each test creates its own Shell as parent
 * and disposes it in finally, so a failed assert still releases the widgets.
 */
package org.zendarex.develop.plugin.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;
import org.zendarex.develop.plugin.nebula.grid.DSGridColumn;
import org.zendarex.develop.plugin.nebula.grid.DSGridTableViewer;
import org.zendarex.develop.plugin.nebula.grid.providers.DSGridTableLabelProvider;

/** The grid find, line utilities and progress dialogs, driven through their own controls. */
public class DialogsTest {

	/**
	 * The walk is depth-first, checking the control before its children, so the list follows tree
	 * order. That order is what get(0) relies on to pick the first Combo, Button, Text or
	 * ProgressBar of a dialog. The unchecked cast is guarded by isInstance.
	 */
	@SuppressWarnings("unchecked")
	/** Adds the controls of the type in the control and below it to found, and returns it. */
	public static <T extends Control> List<T> find(Control control, Class<T> type, List<T> found) {
		if (type.isInstance(control)) {
			found.add((T) control);
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				find(child, type, found);
			}
		}
		return found;
	}

	/**
	 * Sends SWT.Selection to the first button whose label matches exactly. If no label matches it
	 * throws AssertionError, so a renamed button fails the test instead of being skipped.
	 */
	private static void press(Shell shell, String text) {
		for (Button button : find(shell, Button.class, new ArrayList<Button>())) {
			if (text.equals(button.getText())) {
				button.notifyListeners(SWT.Selection, null);
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/** Finds the text with the find dialog in a grid of three rows, and gives the cells it selects. */
	private static String findInSampleGrid(Shell shell, String text) {
		DSGridTableViewer viewer = new DSGridTableViewer(shell, SWT.NONE);
		// Cell selection is switched on so that the dialog's match shows up as a cell point in
		// getCellSelection.
		viewer.getGrid().setCellSelectionEnabled(true);
		new DSGridColumn(viewer.getGrid(), SWT.LEFT).setText("id");
		new DSGridColumn(viewer.getGrid(), SWT.LEFT).setText("name");
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setLabelProvider(new DSGridTableLabelProvider(viewer.getGrid()));
		// Each row is the list of its column values, id then name.
		viewer.setInput(Arrays.asList(Arrays.asList(1, "Ann"), Arrays.asList(2, "Bob"), Arrays.asList(3, "Chloé")));
		GridTableFindDialog dialog = new GridTableFindDialog(shell);
		dialog.setGrid(viewer.getGrid());
		dialog.open();
		// The first Combo in the dialog's tree is taken as the search field.
		find(dialog.getShell(), Combo.class, new ArrayList<Combo>()).get(0).setText(text);
		press(dialog.getShell(), "Next");
		// SWT prints a Point as {x, y}, with x the column and y the row, so a match on "Chloé" in
		// the name column of the third row reads "Point {1, 2}".
		String selected = Arrays.toString(viewer.getGrid().getCellSelection());
		dialog.close();
		return selected;
	}

	@Test
	public void findInGrid() {
		Shell shell = new Shell(Display.getDefault());
		try {
			// "chl" finds "Chloé": the search matches part of a cell and ignores case.
			assertEquals("[Point {1, 2}]", findInSampleGrid(shell, "chl"));
		} finally {
			shell.dispose();
		}
	}

	@Test
	public void findInGridStartsAtTheFirstCell() {
		Shell shell = new Shell(Display.getDefault());
		try {
			// "1" is expected at the first cell, row 0 column 0, so the search covers the first
			// cell rather than starting after it.
			assertEquals("[Point {0, 0}]", findInSampleGrid(shell, "1"));
		} finally {
			shell.dispose();
		}
	}

	@Test
	public void lineUtilitiesEditEachLine() {
		Shell shell = new Shell(Display.getDefault());
		try {
			StyledText text = new StyledText(shell, SWT.MULTI);
			text.setText("  SELECT 1  \n  FROM dual  ");
			LineUtilsDialog dialog = new LineUtilsDialog(shell, text);
			// Without blocking, open returns at once and the test can press the buttons itself.
			dialog.setBlockOnOpen(false);
			dialog.open();
			press(dialog.getShell(), "OK");
			// nothing chosen: the dialog stays open and the text as it was
			assertFalse(dialog.getShell() == null || dialog.getShell().isDisposed());
			// The first Button is taken as the option to check and the first Text as its prefix.
			// In the expected text each line's two leading spaces give way to "-- " while the
			// trailing blanks stay.
			find(dialog.getShell(), Button.class, new ArrayList<Button>()).get(0).setSelection(true);
			find(dialog.getShell(), Text.class, new ArrayList<Text>()).get(0).setText("-- ");
			press(dialog.getShell(), "OK");
			assertEquals("-- SELECT 1  \n-- FROM dual  ", text.getText());
		} finally {
			shell.dispose();
		}
	}

	@Test
	public void lineUtilitiesLeaveTheLineAfterTheSelection() {
		Shell shell = new Shell(Display.getDefault());
		try {
			StyledText text = new StyledText(shell, SWT.MULTI);
			text.setText("  SELECT 1  \n  FROM dual  ");
			// the whole first line with its line break selected
			text.setSelection(0, 13);
			LineUtilsDialog dialog = new LineUtilsDialog(shell, text);
			dialog.setBlockOnOpen(false);
			dialog.open();
			find(dialog.getShell(), Button.class, new ArrayList<Button>()).get(0).setSelection(true);
			find(dialog.getShell(), Text.class, new ArrayList<Text>()).get(0).setText("-- ");
			press(dialog.getShell(), "OK");
			// The selection ends at offset 13, which is the first character of the second line,
			// yet only the first line changes.
			assertEquals("-- SELECT 1  \n  FROM dual  ", text.getText());
		} finally {
			shell.dispose();
		}
	}

	@Test
	public void progressReportsAndCancels() {
		Shell shell = new Shell(Display.getDefault());
		try {
			ProgressDialog dialog = new ProgressDialog(shell, SWT.APPLICATION_MODAL | SWT.TITLE, SWT.HORIZONTAL);
			// A one-element array lets the anonymous listener record the call, since a captured
			// local must be effectively final.
			final boolean[] cancelled = { false };
			dialog.setCancelListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					cancelled[0] = true;
				}
			});
			dialog.open();
			dialog.setMessageString("Querying zx_sample ...");
			dialog.setProgressMaximum(4);
			dialog.setProgressSelection(3);
			// Cancel only notifies the listener: the dialog stays open and keeps its progress at 3
			// of 4, and it is closed explicitly afterwards.
			press(dialog.getShell(), "Cancel");
			assertTrue(cancelled[0]);
			assertFalse(dialog.getShell().isDisposed());
			// The progress bar is the first ProgressBar found in the dialog's shell.
			assertEquals(3, find(dialog.getShell(), org.eclipse.swt.widgets.ProgressBar.class, new ArrayList<org.eclipse.swt.widgets.ProgressBar>()).get(0).getSelection());
			dialog.close();
		} finally {
			shell.dispose();
		}
	}
}
