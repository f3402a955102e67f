/*
 * Edits column visibility and order for one table-like target in a checkable list whose rows carry
 * the column index as data. The dialog area reads the target's filter and fills the list from it,
 * and the side buttons and drag and drop only rearrange rows and checks. apply then turns the rows
 * into an index order and a name-to-visible map, applies the filter to the target and, with a
 * register key, stores it in PluginInstance.
 */
package org.zendarex.develop.plugin.swt.columnfilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.zendarex.develop.plugin.NLS_Constants;
import org.zendarex.develop.plugin.PluginConstants;
import org.zendarex.develop.plugin.PluginInstance;
import org.zendarex.develop.plugin.nebula.nattable.DSNatTable;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Lets the user choose which columns of a Table, Grid or DSNatTable show (check boxes) and in
 * which order (buttons, or dragging the rows of the list). OK and Apply put the choice on the
 * target through its TableGridColumnFilter, which PluginInstance keeps under the plug-in register
 * key (so it is saved with the plug-in state).
 */
public class TableGridColumnFilterDialog extends Dialog {

	/**
	 * One of Table, Grid or DSNatTable: whichever setTarget received last. The list is built from
	 * the names that call collected, so it comes before the dialog opens.
	 */
	private Object target;
	/**
	 * When this is null, the filter is never stored, and each getFilter call builds a new one.
	 */
	private String pluginRegisterKey;
	private Table list;
	/** column names by column index */
	private List<String> names = new ArrayList<String>();

	public TableGridColumnFilterDialog(Shell parentShell) {
		super(parentShell);
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	public void setTarget(Table table) {
		target = table;
		names.clear();
		for (int i = 0; i < table.getColumnCount(); i++) {
			names.add(table.getColumn(i).getText());
		}
	}

	public void setTarget(Grid grid) {
		target = grid;
		names.clear();
		for (int i = 0; i < grid.getColumnCount(); i++) {
			names.add(grid.getColumn(i).getText());
		}
	}

	public void setTarget(DSNatTable table) {
		target = table;
		// Copies the table's own column list instead of reading column headers.
		names = new ArrayList<String>(table.getColumnList());
	}

	public void setPluginRegisterKey(String pluginRegisterKey) {
		this.pluginRegisterKey = pluginRegisterKey;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(NLS_Constants.POPUPMENU_COLUMN_FILTER);
		shell.setImage(PluginInstance.getInstance().getImage(PluginConstants.IMAGE_COLUMNFILTER));
	}

	/** The filter of the target: the one kept under the register key, else a new one. */
	private TableGridColumnFilter getFilter() {
		if (pluginRegisterKey != null) {
			return PluginInstance.getInstance().getColumnFilter(pluginRegisterKey, target);
		}
		// Without a key, a fresh filter built for the target is returned, so no saved choice is
		// read back.
		return new TableGridColumnFilter(target);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		area.setLayout(new GridLayout(2, false));

		list = new Table(area, SWT.CHECK | SWT.BORDER | SWT.V_SCROLL | SWT.FULL_SELECTION);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		data.widthHint = 260;
		data.heightHint = 320;
		list.setLayoutData(data);

		Composite buttons = new Composite(area, SWT.NONE);
		buttons.setLayout(new GridLayout(1, true));
		buttons.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
		button(buttons, PluginConstants.IMAGE_COLUMNFILTER_SELECTALL, NLS_Constants.LABEL_SELECT_ALL, () -> checkAll(true));
		button(buttons, PluginConstants.IMAGE_COLUMNFILTER_DESELECTALL, NLS_Constants.LABEL_DESELECT_ALL, () -> checkAll(false));
		// Top and Bottom pass extreme deltas, which move clamps to the first or last row.
		button(buttons, PluginConstants.IMAGE_COLUMNFILTER_TOP, "Top", () -> move(Integer.MIN_VALUE));
		button(buttons, PluginConstants.IMAGE_COLUMNFILTER_UP, NLS_Constants.LABEL_UP, () -> move(-1));
		button(buttons, PluginConstants.IMAGE_COLUMNFILTER_DOWN, NLS_Constants.LABEL_DOWN, () -> move(1));
		button(buttons, PluginConstants.IMAGE_COLUMNFILTER_BOTTOM, "Bottom", () -> move(Integer.MAX_VALUE));
		// Passing no order and no filter lists the columns in index order, all checked.
		button(buttons, PluginConstants.IMAGE_COLUMNFILTER_INITIALIZE, "Initialize", () -> fill(null, null));
		button(buttons, PluginConstants.IMAGE_COLUMNFILTER_APPLY, "Apply", this::apply);

		TableGridColumnFilter filter = getFilter();
		fill(filter.getColumnOrder(), filter);
		addDragAndDrop();
		return area;
	}

	private void button(Composite parent, String image, String tooltip, Runnable action) {
		Button button = new Button(parent, SWT.PUSH);
		button.setImage(PluginInstance.getInstance().getImage(image));
		button.setToolTipText(tooltip);
		button.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		button.addListener(SWT.Selection, e -> action.run());
	}

	/** Lists the columns in the given order (null: column order) and checks the visible ones. */
	private void fill(int[] order, TableGridColumnFilter filter) {
		list.removeAll();
		for (int i = 0; i < names.size(); i++) {
			// A saved order is used only if its length matches the column count, else index order
			// applies; for example, an order of 4 entries for 5 columns is ignored.
			int index = order != null && order.length == names.size() ? order[i] : i;
			TableItem item = new TableItem(list, SWT.NONE);
			// Whitespace such as a line break in a header becomes a plain space, for display only.
			// The data keeps the column index, so reordering keeps each row tied to its column.
			item.setText(names.get(index).replaceAll("\\s", " "));
			item.setData(index);
			item.setChecked(filter == null || filter.isVisible(names.get(index)));
		}
	}

	private void checkAll(boolean checked) {
		for (TableItem item : list.getItems()) {
			item.setChecked(checked);
		}
	}

	/** Moves the selected row by delta rows (clamped to the top or the bottom). */
	private void move(int delta) {
		int from = list.getSelectionIndex();
		if (from < 0) {
			return;
		}
		// The sum is done in long, so Integer.MAX_VALUE cannot overflow: from row 3 of 10 rows,
		// Bottom gives 9 and Top gives 0.
		int to = (int) Math.max(0, Math.min(list.getItemCount() - 1, (long) from + delta));
		moveRow(from, to);
	}

	private void moveRow(int from, int to) {
		TableItem old = list.getItem(from);
		Object index = old.getData();
		String text = old.getText();
		boolean checked = old.getChecked();
		// A TableItem cannot move, so it is disposed and rebuilt at the new index with its data,
		// text and check copied. The old row goes first, so the target index counts positions in
		// the shortened list: moving row 1 to 3 in five rows leaves it at index 3.
		old.dispose();
		TableItem item = new TableItem(list, SWT.NONE, to);
		item.setData(index);
		item.setText(text);
		item.setChecked(checked);
		list.setSelection(to);
		list.showSelection();
	}

	/** Rows dragged inside the list move to where they are dropped. */
	private void addDragAndDrop() {
		Transfer[] types = new Transfer[] { TableGridColumnFilterTransfer.getInstance() };
		DragSource source = new DragSource(list, DND.DROP_MOVE);
		source.setTransfer(types);
		source.addDragListener(new DragSourceAdapter() {
			public void dragSetData(DragSourceEvent event) {
				TableGridColumnFilterDND dnd = new TableGridColumnFilterDND();
				// The identity hash of this list marks the data, so the drop handler can refuse
				// rows dragged from another list.
				dnd.setControlCode(System.identityHashCode(list));
				dnd.setPrevIndex(list.getSelectionIndex());
				dnd.setText(list.getSelection().length > 0 ? list.getSelection()[0].getText() : "");
				event.data = new TableGridColumnFilterDND[] { dnd };
			}
		});
		DropTarget drop = new DropTarget(list, DND.DROP_MOVE);
		drop.setTransfer(types);
		drop.addDropListener(new DropTargetAdapter() {
			public void drop(DropTargetEvent event) {
				TableGridColumnFilterDND[] dnd = (TableGridColumnFilterDND[]) event.data;
				// Data from another control, or no data, is refused with DROP_NONE and leaves the
				// rows alone.
				if (dnd == null || dnd.length == 0 || dnd[0].getControlCode() != System.identityHashCode(list)) {
					event.detail = DND.DROP_NONE;
					return;
				}
				// A drop on no row moves the dragged row to the end.
				int to = event.item == null ? list.getItemCount() - 1 : list.indexOf((TableItem) event.item);
				moveRow(dnd[0].getPrevIndex(), to);
			}
		});
	}

	/** Puts the listed order and check marks on the target, and keeps them under the register key. */
	private void apply() {
		TableGridColumnFilter filter = getFilter();
		TableItem[] items = list.getItems();
		int[] order = new int[items.length];
		// An existing map is reused, so names not in the list keep their earlier entries. A name
		// appearing twice gets the check of its later row.
		HashMap map = filter.getColumnFilter() != null ? filter.getColumnFilter() : new HashMap();
		for (int i = 0; i < items.length; i++) {
			order[i] = (Integer) items[i].getData();
			map.put(names.get(order[i]), items[i].getChecked());
		}
		filter.setColumnOrder(order);
		filter.setColumnFilter(map);
		// The filter is applied even without a key; only storing it needs one.
		filter.apply(target);
		if (pluginRegisterKey != null) {
			filter.setPluginRegisterKey(pluginRegisterKey);
			PluginInstance.getInstance().putColumnFilter(filter);
		}
	}

	@Override
	protected void buttonPressed(int buttonId) {
		if (buttonId == IDialogConstants.OK_ID) {
			// Runs before super, which closes the dialog and disposes the list that apply reads.
			apply();
		}
		super.buttonPressed(buttonId);
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// Only OK and Cancel sit in the button bar. Apply is among the side buttons, and its
		// changes stay when Cancel follows.
		createButton(parent, IDialogConstants.OK_ID, NLS_Constants.DIALOG_OK, true);
		createButton(parent, IDialogConstants.CANCEL_ID, NLS_Constants.DIALOG_CANCEL, false);
	}
}
