/*
 * Shows a modal, resizable dialog for editing a tree of RowFilterItem objects in a Nebula grid
 * tree. Top-level rows are the values of a LinkedHashMap, and child rows come from each item's
 * condition list. Edits go to clones held in workingItemMap; OK copies those clones back into the
 * caller's map, and the restore button reloads the clones from it. Clicking a cell either installs
 * fresh cell editors for columns 0 to 2 or adds or removes a condition row through columns 3 and
 * 4. An optional panel adds a checkbox that drives the filtering flag.
 */
package org.zendarex.develop.plugin.rowFilter.dialog;

import java.util.Iterator;
import java.util.LinkedHashMap;

import org.zendarex.develop.plugin.NLS_Constants;
import org.zendarex.develop.plugin.dialog.MessageDialog;
import org.zendarex.develop.plugin.factory.ResourceFactory;
import org.zendarex.develop.plugin.factory.image.ImageFactory;
import org.zendarex.develop.plugin.rowFilter.RowFilterItem;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.nebula.jface.gridviewer.GridTreeViewer;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class RowFilterDialog extends Dialog {
	private static final String DIALOG_TITLE = "Row Filter Dialog";
	/**
	 * Fixed shell size; configureShell also uses it to centre the dialog on its parent.
	 */
	private Point defaultSize = new Point(585, 400);
	private GridTreeViewer viewer = null;

	private Button selectionButton = null;

	/**
	 * Map supplied by the caller; it is only read when the dialog opens or is restored, and is
	 * cleared and refilled on OK.
	 */
	private LinkedHashMap rowFilterItemMap = null;
	/**
	 * Edited copy shown in the viewer; it is created once and reused if the dialog area is built
	 * again.
	 */
	private LinkedHashMap workingItemMap = null;

	/**
	 * Chooses the layout with the checkbox panel and the darker child-row colour; it is read while
	 * widgets are built, so set it before the dialog opens.
	 */
	private boolean filterPanelShown = false;
	/**
	 * Mirrors the checkbox state: it sets the checkbox's initial state and is updated on every
	 * toggle, so callers can read it after the dialog closes.
	 */
	private boolean filtering = false;

	public RowFilterDialog(Shell shell) {
		super(shell);
		setShellStyle(SWT.MAX | SWT.RESIZE | SWT.PRIMARY_MODAL);
	}

	/**
	 * Same as the one-argument constructor, but can turn on the filter panel.
	 */
	public RowFilterDialog(Shell shell, boolean filterPanelShown) {
		super(shell);
		setShellStyle(SWT.MAX | SWT.RESIZE | SWT.PRIMARY_MODAL);
		this.filterPanelShown = filterPanelShown;
	}

	/**
	 * Centres the shell on its parent by placing the fixed size around the parent's midpoint; for
	 * a parent at (100, 50) sized 1000x800 the shell goes to x = 100 + 500 - 292 = 308 and y = 50
	 * + 400 - 200 = 250.
	 */
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(DIALOG_TITLE);
		newShell.setSize(defaultSize);
		Point parentLoc = newShell.getParent().getLocation();
		Point parentSize = newShell.getParent().getSize();
		newShell.setLocation(	parentLoc.x + (parentSize.x / 2) - (defaultSize.x / 2),
								parentLoc.y + (parentSize.y / 2) - (defaultSize.y / 2) );
	}

	/**
	 * Builds the layout, the five-column grid tree, the click handler and the cell modifier, then
	 * fills the viewer with fresh clones of the caller's items and expands every top-level row.
	 */
	@Override
	protected Control createDialogArea(Composite parent) {

		final Composite container = (Composite) super.createDialogArea(parent);

		GridLayout containerlayout = new GridLayout(1, false);
		containerlayout.horizontalSpacing = 0;
		containerlayout.verticalSpacing = 3;
		containerlayout.marginTop = 0;
		containerlayout.marginBottom = 0;
		containerlayout.marginLeft = 0;
		containerlayout.marginRight = 0;
		containerlayout.marginHeight = 0;
		containerlayout.marginWidth = 0;
		container.setLayout(containerlayout);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// With the panel shown, a right-aligned checkbox and info label sit above the grid, and
		// the viewer is built with a different constructor and a dark cell-header selection
		// colour.
		if (filterPanelShown) {
			Composite infoCmp = new Composite(container, SWT.NONE);

			GridLayout layout = new GridLayout(2, false);
			layout.marginLeft = 0;
			layout.marginRight = 2;
			layout.marginBottom = 0;
			layout.marginTop = 3;
			layout.marginHeight = 0;
			layout.marginWidth = 0;
			layout.verticalSpacing = 0;
			layout.horizontalSpacing = 3;
			infoCmp.setLayout(layout);
			infoCmp.setLayoutData(new GridData(SWT.END, SWT.TOP, false, false));

			selectionButton = new Button(infoCmp, SWT.CHECK);
			selectionButton.setSelection(filtering);
			selectionButton.setLayoutData(new GridData(SWT.END, SWT.TOP, false, false));
			selectionButton.addSelectionListener(new SelectionListener() {

				@Override
				public void widgetSelected(SelectionEvent e) {
					Button b = (Button) e.getSource();
					filtering = b.getSelection();
				}

				@Override
				public void widgetDefaultSelected(SelectionEvent e) {
				}
			});
			
			Label infoLabel = new Label(infoCmp, SWT.NONE);
			infoLabel.setText(NLS_Constants.LABEL_FILTER_INFO);
			infoLabel.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
			ResourceFactory.applyFont(infoLabel, "BASE_TEXT_FONT_SIZE_8");

			viewer = new GridTreeViewer(container, SWT.H_SCROLL | SWT.V_SCROLL, true, SWT.NONE);
			viewer.getGrid().setCellHeaderSelectionBackground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_GRAY));
		} else {
			viewer = new GridTreeViewer(container, SWT.H_SCROLL | SWT.V_SCROLL);
		}

		viewer.setContentProvider(new RowFilterContentProvider());
		viewer.setLabelProvider(new RowFilterLabelProvider());

		Grid grid = viewer.getGrid();
		// Cell selection must be on, because the click handler reads the clicked column from
		// getCellSelection.
		grid.setCellSelectionEnabled(true);
		grid.setRowHeaderVisible(true);
		grid.setHeaderVisible(true);
		grid.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		ResourceFactory.applyFont(grid, "BASE_TEXT_FONT");
		ResourceFactory.applyGridColor(grid);

		// Columns are created in the order of the column properties and cell editor arrays below
		// (COLUMN, COND, VALUE, ADD, DEL), so their indexes must stay in step.
		GridColumn column = new GridColumn(grid, SWT.NONE);
		column.setWidth(200);
		column.setText(NLS_Constants.LABEL_COLUMN);
		column.setTree(true);
		column.setMoveable(false);

		column = new GridColumn(grid, SWT.NONE);
		column.setWidth(70);
		column.setText(NLS_Constants.LABEL_COND);
		column.setMoveable(false);
		column.setResizeable(false);

		column = new GridColumn(grid, SWT.NONE);
		column.setWidth(200);
		column.setText(NLS_Constants.LABEL_VALUE);
		column.setMoveable(false);

		column = new GridColumn(grid, SWT.NONE);
		column.setText("+");
		column.setAlignment(SWT.CENTER);
		column.setMoveable(false);
		column.setResizeable(false);

		column = new GridColumn(grid, SWT.NONE);
		column.setText("-");
		column.setAlignment(SWT.CENTER);
		column.setMoveable(false);
		column.setResizeable(false);

		// Acts only on a single selected cell in a valid row; the selected column decides whether
		// to rebuild the editors or to add or remove a condition.
		grid.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				super.widgetSelected(e);

				if (e.widget instanceof Grid) {
					Grid grid = (Grid) e.widget;

					int i = grid.getSelectionIndex();
					if (i >= 0) {
						Point[] selection = grid.getCellSelection();
						if ((selection != null) && (selection.length == 1)) {

							GridItem item = grid.getItem(i);
							if (item != null) {
								RowFilterItem rfItem = (RowFilterItem) item.getData();
								ComboBoxCellEditor ccEditor = null;
								// Column 0 gets an AND/OR combo only for rows whose part condition
								// is AND or OR; otherwise its editor stays null and the cell
								// cannot be edited.
								if (rfItem.getPartConditions().equalsIgnoreCase("AND") || rfItem.getPartConditions().equalsIgnoreCase("OR")) {
									String[] EdCond = new String[] { "AND", "OR" };
									ccEditor = new ComboBoxCellEditor(grid, EdCond);
									CCombo cb = (CCombo) ccEditor.getControl();
									cb.setEditable(false);
									cb.setVisibleItemCount(10);
									cb.select(rfItem.getPartConditions().equalsIgnoreCase("AND") ? 0 : 1);
								}

								if (((selection[0].x >= 0) && (selection[0].x <= 2))) { // editable columns 0,1,2
									// Editors are rebuilt on every click because the choices
									// differ per row, so the old ones are disposed first to
									// release their controls.
									CellEditor[] cellEditors = viewer.getCellEditors();
									for (int i1 = 0; (cellEditors != null) && (i1 < cellEditors.length); i1++) {
										if (cellEditors[i1] != null) {
											cellEditors[i1].dispose();
										}
									}

									String[] conds = rfItem.getSelectableConditions();
									ComboBoxCellEditor ccEditor1 = new ComboBoxCellEditor(grid, conds, SWT.READ_ONLY | SWT.FLAT);
									CCombo cb = (CCombo) ccEditor1.getControl();
									cb.setEditable(false);
									cb.setVisibleItemCount(10);

									// Several selectable values give a combo in the value column,
									// while zero or one gives a free-text editor; getValue and
									// modify use the same test to choose between an index and a
									// string.
									if (rfItem.getSelectableValues().length > 1) {
										ComboBoxCellEditor ccEditor2 = new ComboBoxCellEditor(grid, rfItem.getSelectableValues());
										viewer.setCellEditors(new CellEditor[] { ccEditor, ccEditor1, ccEditor2, null, null });
									} else {
										TextCellEditor tcEditor = new TextCellEditor(grid);
										ResourceFactory.applyFont(tcEditor.getControl(), "BASE_TEXT_FONT");
										viewer.setCellEditors(new CellEditor[] { ccEditor, ccEditor1, tcEditor, null, null });
									}
								} else if (selection[0].x >= 3 && selection[0].x <= 4) { // add / remove columns 3,4
									switch (selection[0].x) {
									case 3:
										addCondition(item, i, rfItem);
										break;
									case 4:
										removeCondition(item, i, rfItem);
										break;
									}
								}
							}
						}
					}
				}
			}

		});

		// These names are the property strings the cell modifier receives, one per column in
		// order.
		viewer.setColumnProperties(new String[] { "COLUMN", "COND", "VALUE", "ADD", "DEL" });

		viewer.setCellModifier(new ICellModifier() {

			// A row with a non-empty part condition (a condition row) may edit every column except
			// + and -. Any other row may edit only the condition and value columns.
			@Override
			public boolean canModify(Object element, String property) {

				if (element instanceof RowFilterItem) {
					String partConditions = ((RowFilterItem) element).getPartConditions();
					if ((partConditions != null) && 
					    (partConditions.length() > 0) && 
					    (!property.equalsIgnoreCase("ADD")) && 
					    (!property.equalsIgnoreCase("DEL"))) {
						return true;
					}
				}

				if ((property.equalsIgnoreCase("COLUMN")) || (property.equalsIgnoreCase("ADD")) || (property.equalsIgnoreCase("DEL"))) {
					return false;
				}

				return true;
			}

			// Returns what each editor expects: a combo index for the combo columns, or the raw
			// string for the text-edited value column.
			@Override
			public Object getValue(Object element, String property) {

				Object rtn = null;
				if (element instanceof RowFilterItem ) {
					
					RowFilterItem rfItem = (RowFilterItem)element;
					
					if (property.equals("COLUMN")) {
						
						// Gives the index into the AND/OR combo: 0 for AND, empty or null, and 1
						// for anything else.
						String partConditions = rfItem.getPartConditions();
						if((partConditions==null)||(partConditions.trim().length()==0)){
							rtn = new Integer(0);
						}else if(partConditions.equalsIgnoreCase("AND")){
							rtn = new Integer(0);
						}else{
							rtn = new Integer(1);
						}
						
						if(rtn==null){
							rtn = new Integer(0);
						}

					} else if (property.equals("COND")) {
						
						String condition = rfItem.getSelectedCondition();
						if((condition==null)||(condition.trim().length()==0)){
							rtn = new Integer(0);
						}else{
							// Looks up the stored condition without regard to case; if nothing
							// matches, the combo falls back to index 0.
							String conds[] = rfItem.getSelectableConditions();
							for(int i=0; i<conds.length; i++){
								if(conds[i].equalsIgnoreCase(condition)){
									rtn = new Integer(i);
									break;
								}
							}
							
							if(rtn==null){
								rtn = new Integer(0);
							}
						}
					} else if (property.equalsIgnoreCase("VALUE")) {

						// With values {"A","B","C"} and a stored "b", this returns 1; with a
						// single value it returns the stored string, and with a null array it
						// returns null.
						String vals[] = rfItem.getSelectableValues();
						String value =  rfItem.getSelectedValue();
						if(vals != null) {
							if(vals.length>1) {
								if((value==null)||(value.trim().length()==0)){
									rtn = new Integer(0);
								}else{
									for(int i=0; i<vals.length; i++){
										if(vals[i].equalsIgnoreCase(value)){
											rtn = new Integer(i);
											break;
										}
									}
									if(rtn==null){
										rtn = new Integer(0);
									}
								}
							} else {
								rtn = value;		
							}
						}
					}
				}
				return rtn;
			}

			@Override
			public void modify(Object element, String property, Object value) {

				// Unlike canModify and getValue, this receives the GridItem, so the row object is
				// taken from its data.
				if (element instanceof GridItem) {
					Object obj = ((GridItem) element).getData();
					if (obj instanceof RowFilterItem) {
						RowFilterItem item = (RowFilterItem) obj;
						if (property.equalsIgnoreCase("COLUMN")) {
							if (value instanceof Integer) {
								// Index 0 maps back to AND and any other index maps back to OR,
								// matching the combo order {"AND","OR"}.
								item.setPartConditions(((Integer) value).intValue() == 0 ? "AND" : "OR");
							} else if (value != null) {
								item.setSelectedCondition(value.toString());
							}
						} else if (property.equalsIgnoreCase("COND")) {
							if (value instanceof Integer) {
								int idx = ((Integer) value).intValue();
								if (idx >= 0) {
									item.setSelectedCondition(item.getSelectableConditions()[idx]);
								}
							} else if (value != null) {
								item.setSelectedCondition(value.toString());
							}
						} else if (property.equalsIgnoreCase("VALUE")) {
							if (value instanceof Integer) {
								int idx = ((Integer) value).intValue();
								// A negative index means the combo text matches none of its items,
								// so the typed text is read straight from the combo in the VALUE
								// column.
								if (idx < 0) {
									String[] props = (String[]) viewer.getColumnProperties();
									CellEditor[] editors = viewer.getCellEditors();
									for (int i = 0; i < props.length; i++) {
										if (props[i].equals(property)) {
											String val = ((CCombo) editors[i].getControl()).getText();
											item.setSelectedValue(val);
										}
									}
								} else {
									item.setSelectedValue(item.getSelectableValues()[idx]);
								}
							} else if (value != null) {
								item.setSelectedValue(value.toString());
							}
						}
					}
				}
				// Refreshes the whole tree so any row with a changed label is redrawn as well.
				viewer.update(element, new String[] { property });
				viewer.refresh();
			}

		});

		if (workingItemMap == null) {
			workingItemMap = new LinkedHashMap<Object, RowFilterItem>();
		}
		// Works on clones so that edits, additions and removals leave the caller's map untouched
		// until OK.
		copyItems(rowFilterItemMap, workingItemMap);

		viewer.setInput(workingItemMap);
		// Only top-level values are passed, so only their rows are expanded; child rows have no
		// children.
		viewer.setExpandedElements(workingItemMap.values().toArray());

		packColumns(viewer.getGrid());

		return container;
	}

	/**
	 * Only the + and - columns are packed to fit their icons; the other columns keep their set
	 * widths.
	 */
	private void packColumns(final Grid grid) {
		GridColumn[] columns = grid.getColumns();
		columns[3].pack();
		columns[4].pack();
	}

	/**
	 * Clears the target and puts a clone of each source item under the same key, keeping the
	 * source order. A null source leaves the target empty, and an item whose clone fails is
	 * printed and left out.
	 */
	private void copyItems(LinkedHashMap source, LinkedHashMap target) {
		target.clear();

		if (source != null) {
			Iterator iter = source.keySet().iterator();
			while (iter.hasNext()) {
				Object key = iter.next();
				RowFilterItem cloneItem = (RowFilterItem) source.get(key);
				try {
					target.put(key, cloneItem.clone());
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Adds a new AND condition under the group, whether the click was on the group row or on one
	 * of its children. The child copies the group's column and selectable lists. Nothing is added
	 * once the group holds five children.
	 */
	private void addCondition(GridItem item, int idx, RowFilterItem rfItem) {
		Grid grid = item.getParent();
		RowFilterItem parent = ((rfItem.getParent() == null) ? rfItem : rfItem.getParent());
		if (parent.getCondList().size() != 5) {
			RowFilterItem newRFItem = new RowFilterItem("", parent);
			newRFItem.setColumn(parent.getColumn());
			newRFItem.setPartConditions("AND");
			newRFItem.setSelectableConditions(parent.getSelectableConditions());
			newRFItem.setSelectableValues(parent.getSelectableValues());
			parent.getCondList().add(newRFItem);
			item.setExpanded(true);
			viewer.refresh();
		}

		// Moves the cell selection from the + cell to column 0 of the same row, whether or not a
		// row was added.
		grid.setCellSelection(new Point(0, idx));
	}

	/**
	 * A top-level row cannot be removed, because it belongs to the map, so its condition and value
	 * are cleared instead; a child row is taken out of its parent's list.
	 */
	private void removeCondition(GridItem item, int idx, RowFilterItem rfItem) {
		item.getParent();

		if (rfItem.getParent() == null) {
			rfItem.setSelectedCondition("");
			rfItem.setSelectedValue("");
		} else {
			rfItem.getParent().getCondList().remove(rfItem);
		}

		viewer.refresh();
	}

	/**
	 * With the filter panel shown, the theme colour is applied to the whole content, including the
	 * button bar.
	 */
	@Override
	protected Control createContents(Composite parent) {
		Control rtn = super.createContents(parent);

		if (filterPanelShown) {
			ResourceFactory.applyThemeCompositeColor(parent, true);
		}

		return rtn;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {

		// 19: restore button id
		createButton(parent, 19, NLS_Constants.DIALOG_RESTORE, false);
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	/**
	 * OK copies the working clones into the caller's map before the superclass closes the dialog.
	 * Restore asks for confirmation and then reloads clones from the caller's map. The superclass
	 * does nothing for id 19, so the dialog stays open.
	 */
	@Override
	protected void buttonPressed(int buttonId) {

		switch (buttonId) {
		case IDialogConstants.OK_ID:
			copyItems(workingItemMap, rowFilterItemMap);
			break;
		case 19:
			boolean result = MessageDialog.openConfirm(getShell(), NLS_Constants.DIALOG_CONFIRM, NLS_Constants.RowFilterDialog_0);

			if (result) {
				copyItems(rowFilterItemMap, workingItemMap);
				viewer.setInput(workingItemMap);
			}

			break;
		}

		super.buttonPressed(buttonId);
	}

	/**
	 * Reads the tree straight from the model: map values form the roots, and each item's condition
	 * list and parent link give the rest.
	 */
	private class RowFilterContentProvider implements ITreeContentProvider {

		// 최상위 Group Item 리스트 반환
		@Override
		public Object[] getElements(Object inputElement) {
			if (inputElement instanceof LinkedHashMap) {
				return ((LinkedHashMap) inputElement).values().toArray();
			}
			// Any input that is not a LinkedHashMap gives no root elements.
			return null;
		}

		@Override
		public void dispose() {
		}

		@Override
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}

		// item의 상위 item
		@Override
		public Object getParent(Object element) {
			RowFilterItem parent = null;
			if (element instanceof RowFilterItem) {
				parent = ((RowFilterItem) element).getParent();
			}
			return parent;
		}

		// item의 하위 item 리스트
		@Override
		public Object[] getChildren(Object element) {
			Object[] condList = null;

			if (element instanceof RowFilterItem) {
				condList = ((RowFilterItem) element).getCondList().toArray();
			}

			return condList;
		}

		// 하위 item의 존재여부
		@Override
		public boolean hasChildren(Object element) {
			boolean hasChildren = false;
			if (element instanceof RowFilterItem) {
				hasChildren = ((RowFilterItem) element).getCondList().size() > 0;
			}

			return hasChildren;
		}
	}

	/**
	 * Draws each cell from its RowFilterItem: child rows are shaded gray, and the + and - columns
	 * show icons instead of text.
	 */
	public class RowFilterLabelProvider extends LabelProvider implements ITableColorProvider, ITableLabelProvider {

		@Override
		public Color getBackground(Object element, int columnIndex) {
			Color background = null;

			// Only child rows are shaded, dark gray with the filter panel and gray without it;
			// top-level rows keep the grid's own colour.
			if ((element instanceof RowFilterItem) && (((RowFilterItem) element).getParent() != null)) {

				if (filterPanelShown) {
					background = Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY);
				} else {
					background = Display.getCurrent().getSystemColor(SWT.COLOR_GRAY);
				}
			}
			return background;
		}

		@Override
		public Color getForeground(Object element, int columnIndex) {
			return null;
		}

		@Override
		public Image getColumnImage(Object element, int columnIndex) {
			Image rtn = null;

			if (element instanceof RowFilterItem) {
				((RowFilterItem) element).getName();
				if (columnIndex == 3) {
					rtn = ImageFactory.getInstance().getImage("icons/monitor/Append.png");
				} else if (columnIndex == 4) {
					rtn = ImageFactory.getInstance().getImage("icons/monitor/Remove.png");
				}
			}

			return rtn;
		}

		@Override
		public String getColumnText(Object element, int columnIndex) {
			// Elements that are not RowFilterItem show the literal placeholder "(null)".
			String rtn = "(null)";

			if (element instanceof RowFilterItem) {
				RowFilterItem rfItem = (RowFilterItem) element;
				switch (columnIndex) {
				case 0:
					if (rfItem.getParent() != null) {
						// A child row shows its indented AND/OR in place of a name, so it reads as
						// a sub-condition of its group.
						rtn = "    " + rfItem.getPartConditions();
					} else {
						rtn = rfItem.getName();
					}
					break;
				case 1:
					rtn = rfItem.getSelectedCondition();
					break;
				case 2:
					rtn = rfItem.getSelectedValue();
					break;
				case 3:
					rtn = "";
					break;
				case 4:
					rtn = "";
					break;
				}
			}

			return rtn;
		}
	}

	/**
	 * Once OK has been pressed, this map holds the edited clones.
	 */
	public LinkedHashMap getRowFilterItemMap() {
		return rowFilterItemMap;
	}

	/**
	 * Must be set before the dialog opens, because createDialogArea clones this map.
	 */
	public void setRowFilterItemMap(LinkedHashMap rowFilterItemMap) {
		this.rowFilterItemMap = rowFilterItemMap;
	}

	/**
	 * Reflects the checkbox state when the panel is shown; otherwise it is the value last set by
	 * setFiltering.
	 */
	public boolean isFiltering() {
		return filtering;
	}

	public void setFiltering(boolean filtering) {
		this.filtering = filtering;
	}
	
	public void setEnableFilterBtn(boolean enable) {
	}
}
