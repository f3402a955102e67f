/*
 * Drives an InputTextViewer inside a throwaway Shell to check SQL syntax colouring, undo and the
 * find/replace dialog, and separately the Shift+Tab outdent sent through the StyledText's
 * VerifyKey event. The first test installs the document, then a partitioner over the SQL comment
 * and string partitions, then the configuration, and only then reads colours. The undo history is
 * reset after setup, so the loaded text itself is not undoable. Each test disposes its shell in a
 * finally block so its widgets do not outlive it.
 */
package org.zendarex.develop.plugin.swt.textViewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.zendarex.develop.plugin.dialog.DialogsTest.find;

import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.rules.FastPartitioner;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ST;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;
import org.zendarex.develop.plugin.dialog.TextFindReplaceDialog;
import org.zendarex.develop.plugin.swt.textViewer.configurer.SQLSyntaxConfiguration;
import org.zendarex.develop.plugin.swt.textViewer.configurer.SQLSyntaxPartitionScanner;

/** The SQL text viewer: keywords, comments and strings in their colours, undo, and find/replace. */
public class InputTextViewerTest {
	private static final String SQL = "-- all rows\nSELECT name FROM zx_sample WHERE note = 'it''s';\n";

	/**
	 * Reads the foreground of the style range at the first occurrence of word; SWT returns null
	 * for an unstyled offset, so every probed word, the plain table name included, is expected to
	 * carry a range.
	 */
	private static RGB colour(StyledText text, String word) {
		return text.getStyleRangeAtOffset(text.getText().indexOf(word)).foreground.getRGB();
	}

	@Test
	public void coloursUndoAndFindReplace() {
		Shell shell = new Shell(Display.getDefault());
		try {
			InputTextViewer viewer = new InputTextViewer(shell, SWT.MULTI | SWT.V_SCROLL);
			viewer.setDocument(new Document(SQL));
			viewer.setDocumentPartitioner(new FastPartitioner(new SQLSyntaxPartitionScanner(),
					new String[] { SQLSyntaxPartitionScanner.SQL_COMMENT, SQLSyntaxPartitionScanner.SQL_STRING }));
			viewer.setCongigure(new SQLSyntaxConfiguration());
			// After the reset only later edits sit on the undo stack, so the single undo below
			// must restore exactly SQL.
			viewer.undoManagerReset();
			StyledText text = viewer.getStyledText();
			// One probe per token kind: keyword, text inside the line comment, the quoted string
			// with its doubled quote (the string partition must span it), and a plain identifier
			// in the default colour.
			assertEquals(new RGB(0, 0, 255), colour(text, "SELECT"));
			assertEquals(new RGB(35, 157, 35), colour(text, "all rows"));
			assertEquals(new RGB(255, 0, 0), colour(text, "it''s"));
			assertEquals(new RGB(0, 0, 0), colour(text, "zx_sample"));

			// Replaces the four characters of name with id as one edit.
			text.replaceTextRange(text.getText().indexOf("name"), 4, "id");
			assertTrue(viewer.getUndoManager().undoable());
			viewer.getUndoManager().undo();
			assertEquals(SQL, text.getText());

			// Selects exactly the nine characters of zx_sample; the dialog is expected to seed its
			// find field from this selection.
			text.setSelection(text.getText().indexOf("zx_sample"), text.getText().indexOf("zx_sample") + 9);
			TextFindReplaceDialog dialog = new TextFindReplaceDialog(shell);
			dialog.setStyledText(text);
			dialog.open();
			// Combos are gathered in widget order: the first is read as the find field and the
			// second as the replace field.
			java.util.List<Combo> found = find(dialog.getShell(), Combo.class, new java.util.ArrayList<Combo>());
			assertEquals("zx_sample", found.get(0).getText());
			found.get(1).setText("zx_table");
			dialog.doReplace();
			assertEquals(SQL.replace("zx_sample", "zx_table"), text.getText());
			// With the only occurrence replaced, a further search returns false.
			assertFalse(dialog.doFind(false));
			dialog.close();
		} finally {
			shell.dispose();
		}
	}

	/** Shift+Tab over the selected lines takes off their leading indent only, not a tab inside a line. */
	@Test
	public void shiftTabRemovesOnlyTheIndent() {
		Shell shell = new Shell(Display.getDefault());
		try {
			InputTextViewer viewer = new InputTextViewer(shell, SWT.MULTI | SWT.V_SCROLL);
			// The first line begins with a tab and the second has one in the middle; only the
			// leading tab may be removed.
			viewer.setDocument(new Document("\tSELECT a\nFROM t\tWHERE a = 1"));
			StyledText text = viewer.getStyledText();
			text.setSelection(0, text.getCharCount());
			// A synthetic Shift+Tab fired as ST.VerifyKey reaches the viewer's key handling
			// without a real keyboard.
			Event key = new Event();
			key.keyCode = SWT.TAB;
			key.stateMask = SWT.SHIFT;
			key.doit = true;
			text.notifyListeners(ST.VerifyKey, key);
			assertEquals("SELECT a\nFROM t\tWHERE a = 1", text.getText());
		} finally {
			shell.dispose();
		}
	}
}
