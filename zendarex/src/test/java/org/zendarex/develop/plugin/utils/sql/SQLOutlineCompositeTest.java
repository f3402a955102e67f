/*
 * Builds an SQLOutlineComposite over a three-statement script and checks the outline tree it shows
 * and its name search. The script holds a WITH query with a join and an IN sub-query, then a
 * statement with a misspelt keyword, so the tree holds one statement node followed by one
 * syntax-error node. Typing into the search field and firing KeyUp is expected to highlight
 * matching items in yellow and leave the others white.
 */
package org.zendarex.develop.plugin.utils.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.Test;
import org.zendarex.develop.plugin.factory.image.ImageFactory;

/** The outline job: the composite shows the statements' tables and sub-queries, the syntax error, and finds a name. */
public class SQLOutlineCompositeTest {

	@Test
	public void outlineTreeWithSearch() {
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		// One blank image is registered under each icon path and disposed at the end, after the
		// shell that uses it.
		Image icon = new Image(display, 16, 16);
		try {
			// the composite's tool icons come from the plug-in's bundle, which a plain test has not
			for (String path : new String[] { "icons/angelus/common/link.png", "icons/angelus/common/expand_all.gif", "icons/angelus/common/collapse_all.gif" }) {
				ImageFactory.getInstance().putImage(path, icon);
			}
			SQLOutlineComposite outline = new SQLOutlineComposite(shell, SWT.NONE);
			outline.setSQL(1, "WITH totals AS (SELECT dept_id, SUM(sal) s FROM emp GROUP BY dept_id)\n"
					+ "SELECT d.name FROM dept d JOIN totals t ON t.dept_id = d.id WHERE d.id IN (SELECT dept_id FROM staff);\n"
					+ "SELEC broken FROM t;\n");
			// Children are taken by index: the tree is expected as the fourth child and the search
			// Text as the second, so reordering the composite's widgets breaks these casts.
			Tree tree = (Tree) outline.getChildren()[3];
			TreeItem with = tree.getItem(0);
			assertEquals("WITH (line 1)", with.getText());
			assertEquals("totals", with.getItem(0).getText());
			assertEquals("emp", with.getItem(0).getItem(0).getText());
			assertEquals("dept d", with.getItem(1).getText());
			// Index 3 is the IN sub-query, after the totals clause, dept d and totals t.
			assertEquals("SUBQUERY", with.getItem(3).getText());
			assertEquals("staff", with.getItem(3).getItem(0).getText());
			assertTrue(tree.getItem(1).getText(), tree.getItem(1).getText().startsWith("Syntax error (line 3, column 1)"));

			Text search = (Text) outline.getChildren()[1];
			// The search text differs in case from the table name staff, so matching is expected
			// to ignore case.
			search.setText("STAFF");
			search.notifyListeners(SWT.KeyUp, new Event());
			assertEquals(display.getSystemColor(SWT.COLOR_YELLOW), with.getItem(3).getItem(0).getBackground(0));
			assertEquals(display.getSystemColor(SWT.COLOR_WHITE), with.getItem(1).getBackground(0));
		} finally {
			shell.dispose();
			icon.dispose();
		}
	}
}
