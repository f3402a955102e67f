/*
 * Builds a DSNatTable over three rows with sorting, freezing, filtering, column reordering and
 * hiding enabled, then checks each feature where it shows up. Sorting is read from the transformed
 * list and freezing from isFrozen after a command. Hiding and order are read from the body layer
 * stack after TableGridColumnFilter.apply, and the two copy commands from the clipboard text. The
 * steps build on each other: the copied text reflects the earlier sort, the hidden column and the
 * new order.
 */
package org.zendarex.develop.plugin.nebula.nattable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.eclipse.nebula.widgets.nattable.copy.command.CopyDataToClipboardCommand;
import org.eclipse.nebula.widgets.nattable.freeze.command.FreezeColumnCommand;
import org.eclipse.nebula.widgets.nattable.selection.command.SelectAllCommand;
import org.eclipse.nebula.widgets.nattable.sort.SortDirectionEnum;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;
import org.zendarex.develop.plugin.nebula.nattable.copy.TabSeparatedCopyCommand;
import org.zendarex.develop.plugin.swt.columnfilter.TableGridColumnFilter;

/** A result in DSNatTable: sorted, frozen, columns hidden and reordered by the column filter, and copied with their headers. */
public class DSNatTableTest {

	@Test
	public void sortFreezeAndColumnFilter() {
		Shell shell = new Shell(Display.getDefault());
		try {
			// The feature flags are combined bitwise, and the list gives the column headers.
			DSNatTable table = new DSNatTable(shell, true, DSNatTable.SORT | DSNatTable.FREEZE | DSNatTable.FILTER
					| DSNatTable.COLREORDER | DSNatTable.COLHIDESHOW, Arrays.asList("id", "name", "salary"));
			table.setInput(Arrays.asList(Arrays.asList(1, "Ann", new BigDecimal("1234.50")), Arrays.asList(2, "Bob", null),
					Arrays.asList(3, "Chloé", new BigDecimal("-15.00"))));
			// Sorting column 1 (name) descending puts Chloé first and Ann last.
			table.sort(1, SortDirectionEnum.DESC, false);
			assertEquals("Chloé", ((List<?>) table.getTransformedList().get(0)).get(1));
			assertEquals("Ann", ((List<?>) table.getTransformedList().get(2)).get(1));

			shell.setLayout(new GridLayout());
			shell.setSize(600, 300);
			shell.layout();
			assertFalse(table.isFrozen());
			// Freezes at column position 1.
			table.getNatTable().doCommand(new FreezeColumnCommand(table.getNatTable(), 1));
			assertTrue(table.isFrozen());

			TableGridColumnFilter filter = new TableGridColumnFilter(table);
			HashMap<String, Boolean> visible = new HashMap<String, Boolean>();
			visible.put("id", true);
			visible.put("name", false);
			visible.put("salary", true);
			// Visibility is keyed by header name: "name" set to false hides column index 1.
			filter.setColumnFilter(visible);
			// The order is given by column index: salary, name, id.
			filter.setColumnOrder(new int[] { 2, 1, 0 });
			filter.apply(table);
			assertEquals("[1]", table.getBodyLayerStack().getColumnHideShowLayer().getHiddenColumnIndexes().toString());
			// Both the hidden set and the order are kept as underlying column indexes, so hiding
			// "name" does not change the order list.
			assertEquals("[2, 1, 0]", table.getBodyLayerStack().getColumnReorderLayer().getColumnIndexOrder().toString());
			assertTrue(filter.isValid(table));

			table.getNatTable().doCommand(new SelectAllCommand());
			Clipboard clipboard = new Clipboard(shell.getDisplay());
			table.getNatTable().doCommand(new TabSeparatedCopyCommand("\t", "\n", table.getNatTable().getConfigRegistry()));
			// Only visible columns are copied, in view order, with a header line: salary then id.
			// The first data row is Chloé's, since the sort is still descending by name, and her
			// salary prints as -15.00.
			assertTrue(((String) clipboard.getContents(TextTransfer.getInstance())).startsWith("salary\tid\n-15.00\t3\n"));
			table.getNatTable().doCommand(new CopyDataToClipboardCommand("\t", "\n", table.getNatTable().getConfigRegistry()));
			// The standard NatTable copy command also starts with the header line here.
			assertTrue(((String) clipboard.getContents(TextTransfer.getInstance())).startsWith("salary\tid\n"));
			// A Clipboard holds native resources and must be disposed.
			clipboard.dispose();
		} finally {
			shell.dispose();
		}
	}
}
