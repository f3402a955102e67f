/*
 * Exercises TabComposite's split and combine of tab folders, and a TabMemento write/read round
 * trip. Tabs carrying the GROUP_STANDARD data key are expected to stay in the first folder on
 * split while the rest move to a second folder, and combine merges them back into one. The memento
 * half builds an XML layout, writes it to bytes and reads it into a fresh TabMemento to check the
 * child tab survives.
 */
package org.zendarex.develop.plugin.tabsash;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.XMLMemento;
import org.junit.Test;

/** The tab sash: grouped tabs stay, the others split off into a second folder and come back; a memento round trip. */
public class TabCompositeTest {

	/**
	 * Adds a closable tab with a Label as its control; group tags it with the GROUP_STANDARD key
	 * the split below is expected to keep in place.
	 */
	private static TabItem tab(TabComposite tabs, String text, boolean group) {
		TabItem item = tabs.addItem(SWT.CLOSE);
		item.setText(text);
		if (group) {
			item.setData("GROUP_STANDARD", "GROUP_STANDARD");
		}
		item.setControl(new Label(tabs, SWT.NONE));
		return item;
	}

	@Test
	public void splitCombineAndMemento() throws Exception {
		Shell shell = new Shell(Display.getDefault());
		try {
			TabComposite tabs = new TabComposite(shell, SWT.BORDER, false, true);
			TabItem grid = tab(tabs, "Grid", true);
			TabItem result = tab(tabs, "Result", false);
			tab(tabs, "SQL", true);
			// Three tabs, two grouped: after the split Grid and SQL share a folder (2 items) and
			// Result sits alone (1 item); after combine all 3 are back together.
			assertEquals(1, tabs.getTabContainer().getChildrenSize());

			tabs.splitTabItem();
			assertEquals(2, tabs.getTabContainer().getChildrenSize());
			assertEquals(2, grid.getTabFolder().getItemCount());
			assertEquals(1, result.getTabFolder().getItemCount());

			tabs.combineTabItem();
			assertEquals(1, tabs.getTabContainer().getChildrenSize());
			assertEquals(3, grid.getTabFolder().getItemCount());

			// The layout is stored under the key example, then read back by that key after the
			// byte round trip.
			TabMemento memento = new TabMemento();
			XMLMemento layout = memento.createMemento("layout");
			layout.putString("id", "example");
			layout.createChild("tab").putString("text", result.getText());
			memento.putMemento("example", layout);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			memento.write(out);
			TabMemento read = new TabMemento();
			read.read(new ByteArrayInputStream(out.toByteArray()));
			IMemento[] read_tabs = read.getMemento("example").getChildren("tab");
			assertEquals(1, read_tabs.length);
			assertEquals("Result", read_tabs[0].getString("text"));
		} finally {
			shell.dispose();
		}
	}
}
