/*
 * Stores and restores which columns are shown, and in what order, for an SWT Table, a Grid or a
 * DSNatTable. The constructor snapshots the widget's column order and a map from header text to a
 * Boolean visible flag. isValid checks that snapshot against a widget, apply pushes order and then
 * visibility back, and pack resizes visible columns. As a Listener it rereads the order after
 * column moves and NatTable header drags. It opens a check menu or a TableGridColumnFilterDialog
 * on a right-click or on Ctrl+T. Visibility is keyed by header text, so columns with the same
 * title share one entry.
 */
package org.zendarex.develop.plugin.swt.columnfilter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.zendarex.develop.plugin.nebula.grid.GridUtils;
import org.zendarex.develop.plugin.nebula.nattable.DSNatTable;
import org.zendarex.develop.plugin.nebula.nattable.util.DSNatTableUtils;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.nebula.widgets.nattable.NatTable;
import org.eclipse.nebula.widgets.nattable.hideshow.ColumnHideShowLayer;
import org.eclipse.nebula.widgets.nattable.layer.event.ColumnStructuralRefreshEvent;
import org.eclipse.nebula.widgets.nattable.reorder.ColumnReorderLayer;
import org.eclipse.nebula.widgets.nattable.ui.util.MouseEventHelper;
import org.eclipse.nebula.widgets.nattable.util.ArrayUtil;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Widget;

public class TableGridColumnFilter implements Serializable, Listener {

    private static final long serialVersionUID = 5608485899559169093L;

    /**
     * Handed to the filter dialog before it opens; nothing else in this class reads it.
     */
    private String  pluginRegisterKey  = null;
    /**
     * Column positions as the widget reports them. It stays null until a Table, a Grid or a
     * NatTable reorder layer supplies one, or a caller sets it.
     */
    private int[]   columnOrder        = null;
    /**
     * Raw map from header text to a Boolean visible flag. isVisible and the column menu can add or
     * change entries after construction.
     */
    private HashMap columnFilterMap    = null;
    /**
     * Header position of the last NatTable mouse-down inside the header. The mouse-up compares
     * against it to tell a drag from a click.
     */
    private int     mouseX             = 0;
    private int     mouseY             = 0;


    /**
     * For any other target type, both columnOrder and columnFilterMap stay null.
     */
    public TableGridColumnFilter(Object target) {
        if (target instanceof Table) {
            Table table = (Table)target;
            columnOrder = table.getColumnOrder();

            columnFilterMap = buildColumnFilterMap(table);
        }
        else if (target instanceof Grid) {
            Grid grid = (Grid)target;
            columnOrder = grid.getColumnOrder();

            columnFilterMap = buildColumnFilterMap(grid);
        }
        else if (target instanceof DSNatTable) {
            DSNatTable table = (DSNatTable)target;

            ColumnReorderLayer columnReorderLayer = table.getBodyLayerStack().getColumnReorderLayer();
            if (columnReorderLayer != null) {
                // Without a reorder layer the order stays null, but the visibility map is still
                // built.
                columnOrder = ArrayUtil.asIntArray(columnReorderLayer.getColumnIndexOrder());
            }

            columnFilterMap = buildColumnFilterMap(table);
        }
    }


    /**
     * Each grid column starts with its current isVisible flag.
     */
    private HashMap buildColumnFilterMap(Grid grid) {

        HashMap columnFilterMap = new HashMap();

        GridColumn gridColumns[] = grid.getColumns();
        for (int c = 0; c < gridColumns.length; c++) {
            columnFilterMap.put(gridColumns[c].getText(), gridColumns[c].isVisible());
        }
        return columnFilterMap;
    }


    /**
     * Table columns have no visibility flag, so every column starts as visible; hiding is done
     * through width in setTableColumnVisible.
     */
    private HashMap buildColumnFilterMap(Table table) {

        HashMap columnFilterMap = new HashMap();

        TableColumn tableColumns[] = table.getColumns();
        for (int c = 0; c < tableColumns.length; c++) {
            columnFilterMap.put(tableColumns[c].getText(), true);
        }
        return columnFilterMap;
    }


    /**
     * List position c doubles as the column index checked against the hidden set. For example,
     * columns [A, B, C] with hidden {1} give A=true, B=false, C=true. Without a hide-show layer
     * the map stays empty.
     */
    private HashMap buildColumnFilterMap(DSNatTable table) {

        HashMap columnFilterMap = new HashMap();

        ColumnHideShowLayer columnHideShowLayer = table.getBodyLayerStack().getColumnHideShowLayer();
        if (columnHideShowLayer == null) return columnFilterMap;

        List columns = table.getColumnList();

        Collection columnIndexHide = columnHideShowLayer.getHiddenColumnIndexes();
        for (int c = 0; c < columns.size(); c++) {
            columnFilterMap.put((String)columns.get(c),  !columnIndexHide.contains(c));
        }
        return columnFilterMap;
    }


    public String getPluginRegisterKey() {
        return pluginRegisterKey;
    }


    public void setPluginRegisterKey(String pluginRegisterKey) {
        this.pluginRegisterKey = pluginRegisterKey;
    }


    /**
     * Returns a copy, so callers cannot change the stored order through it. setColumnOrder, by
     * contrast, keeps the caller's array itself.
     */
    public int[] getColumnOrder() {

        int[] result = null;
        if (columnOrder != null) {
            result = new int[columnOrder.length];
            System.arraycopy(columnOrder, 0, result, 0, result.length);
        }
        return result;
    }


    public void setColumnOrder(int[] columnOrder) {
        this.columnOrder = columnOrder;
    }


    /**
     * Returns the live map, so changes made by the caller affect later apply, isVisible and menu
     * calls.
     */
    public HashMap getColumnFilter() {
        return columnFilterMap;
    }


    public void setColumnFilter(HashMap columnFilter) {
        this.columnFilterMap = columnFilter;
    }


    /**
     * Target types other than the three supported ones are reported as valid.
     */
    public boolean isValid(Object target) {

        boolean isValid = true;

        if (target instanceof Table) {
            isValid = validateTable((Table)target);
        }
        else if (target instanceof Grid) {
            isValid = validateGrid((Grid)target);
        }
        else if (target instanceof DSNatTable) {
            isValid = validateDSNatTable((DSNatTable)target);
        }
        return isValid;
    }


    /**
     * A snapshot is valid only if the order length equals the column count and every current
     * header text is a key in the map. Extra map keys do not invalidate it.
     */
    private boolean validateTable(Table table) {

        boolean isValid     = true;
        int     columnCount = table.getColumnCount();

        if (columnOrder.length == columnCount) {

            String columnText = null;
            for (int c = 0; c < columnCount; c++) {
                columnText = table.getColumn(c).getText();
                if (!columnFilterMap.containsKey(columnText)) {
                    return false;
                }
            }
        }
        else {
            isValid = false;
        }
        return isValid;
    }


    /**
     * Same check as for tables, except that a grid with no columns counts as valid before
     * columnOrder is read.
     */
    private boolean validateGrid(Grid grid) {

        boolean isValid     = true;
        int     columnCount = grid.getColumnCount();
        if (columnCount == 0) return isValid;

        if (columnOrder.length == columnCount) {

            String columnText = null;
            for (int c = 0; c < columnCount; c++) {
                columnText = grid.getColumn(c).getText();
                if (!columnFilterMap.containsKey(columnText)) {
                    return false;
                }
            }
        }
        else {
            isValid = false;
        }
        return isValid;
    }


    /**
     * Checks against the DSNatTable's column name list rather than against widget columns.
     */
    private boolean validateDSNatTable(DSNatTable table) {

        boolean isValid     = true;
        List columnList     = table.getColumnList();
        int columnCount     = columnList.size();

        if (columnOrder.length == columnCount) {
            String columnText = null;
            for (int c = 0; c < columnCount; c++) {
                columnText = (String)columnList.get(c);
                if (!columnFilterMap.containsKey(columnText)) {
                    return false;
                }
            }
        }
        else {
            isValid = false;
        }
        return isValid;
    }


    public void apply(Object target) {
        if (target instanceof Table) {
            applyToTable((Table)target);
        }
        else if (target instanceof Grid) {
            applyToGrid((Grid)target);
        }
        else if (target instanceof DSNatTable) {
            applyToDSNatTable((DSNatTable)target);
        }
    }


    /**
     * The order is applied only when its length equals the column count. For example, a saved
     * order of 5 on a 6-column grid is skipped, while visibility is still applied. Columns whose
     * text has no map entry keep their current state.
     */
    private void applyToGrid(Grid grid) {

        GridColumn[] gridColumns = grid.getColumns();

        if (gridColumns == null || gridColumns.length <= 0) return;

        if (columnOrder != null && columnOrder.length > 0) {
            if (gridColumns.length == columnOrder.length) {
                grid.setColumnOrder(columnOrder);
            }
        }

        if (columnFilterMap != null && columnFilterMap.size() > 0) {
            String gridColumnText = null;
            Boolean isVisible     = null;
            for (int c = 0; c < gridColumns.length; c++) {
                gridColumnText = gridColumns[c].getText();
                isVisible     = (Boolean)columnFilterMap.get(gridColumnText);
                if (isVisible != null) {
                    setGridColumnVisible(gridColumns[c], isVisible.booleanValue());
                }
            }
        }
        grid.redraw();
    }


    /**
     * Same steps as for a grid, but visibility is expressed through column width by
     * setTableColumnVisible.
     */
    private void applyToTable(Table table) {

        TableColumn tableColumns[] = table.getColumns();
        if (tableColumns == null || tableColumns.length <= 0) return;

        if (columnOrder != null && columnOrder.length > 0) {
            if (tableColumns.length == columnOrder.length) {
                table.setColumnOrder(columnOrder);
            }
        }

        if (columnFilterMap != null && columnFilterMap.size() > 0) {
            String tableColumnText = null;
            Boolean isVisible = null;
            for (int c = 0; c < tableColumns.length; c++) {
                tableColumnText = tableColumns[c].getText();
                isVisible       = (Boolean)columnFilterMap.get(tableColumnText);
                if (isVisible != null) {
                    setTableColumnVisible(tableColumns[c], isVisible.booleanValue());
                }
            }
        }
        table.redraw();
    }



    private void applyToDSNatTable(DSNatTable table) {

        ColumnReorderLayer columnReorderLayer = table.getBodyLayerStack().getColumnReorderLayer();
        if (columnReorderLayer != null) {
            // Replaces the layer's order through its saved-state entry, which also clears its cache.
            Properties order = new Properties();
            // Brackets and spaces are stripped from List.toString, so [2, 0, 1] becomes "2,0,1".
            // The value is stored under the "filter" prefix that loadState is given.
            order.setProperty("filter" + ColumnReorderLayer.PERSISTENCE_KEY_COLUMN_INDEX_ORDER, ArrayUtil.asIntegerList(columnOrder).toString().replaceAll("[\\[\\] ]", ""));
            columnReorderLayer.loadState("filter", order);
        }

        ColumnHideShowLayer columnHideShowLayer = table.getBodyLayerStack().getColumnHideShowLayer();
        if (columnHideShowLayer != null && columnFilterMap != null && columnFilterMap.size() > 0) {
            Collection columnIndexHide = new ArrayList();

            List columns = table.getColumnList();
            Iterator i = columnFilterMap.keySet().iterator();
            while (i.hasNext()) {
                String columnName = (String)i.next();

                boolean visible = ((Boolean)columnFilterMap.get(columnName)).booleanValue();
                if (!visible) {
                    // Names become indexes through their position in the DSNatTable column list,
                    // matching buildColumnFilterMap. A name absent from the list gives -1.
                    columnIndexHide.add(columns.indexOf(columnName));
                }
            }
            // All hidden columns are shown first, so only map entries marked false end up hidden.
            columnHideShowLayer.showAllColumns();
            columnHideShowLayer.hideColumnIndexes(columnIndexHide);
        }

        // The structural refresh event makes the NatTable recompute its layout after the order and
        // the hidden set change.
        table.getNatTable().fireLayerEvent(new ColumnStructuralRefreshEvent(table.getBodyLayerStack()));
    }


    /**
     * Only columns that isVisible reports as shown are resized. DSNatTable targets are left
     * unchanged.
     */
    public void pack(Object target) {

        if (target instanceof Table) {
            TableColumn[] tableColumns = ((Table)target).getColumns();
            for (int c = 0; c < tableColumns.length; c++) {
                packTableColumn(tableColumns[c]);
            }
        }
        else if (target instanceof Grid) {
            GridColumn[] gridColumns = ((Grid)target).getColumns();
            for (int c = 0; c < gridColumns.length; c++) {
                packGridColumn(gridColumns[c]);
            }
        }
        else if (target instanceof DSNatTable) {
            // not support yet
        }
    }



    private void packTableColumn(TableColumn column) {

        if (isVisible(column.getText())) {
            column.pack();
            // Packed table columns are capped at 500 pixels; a packed width of 720 becomes 500.
            if (column.getWidth() > 500) {
                column.setWidth(500);
            }
        }
    }



    private void packGridColumn(GridColumn column) {

        if (isVisible(column.getText())) {
            GridUtils.packColumn(column);
        }
    }



    /**
     * Names with no entry count as visible. When the map is non-empty, such a name is also
     * recorded as true, so this query can grow the map. With a null or empty map nothing is
     * recorded.
     */
    public boolean isVisible(String columnName) {

        boolean isVisible = true;
        if (columnFilterMap != null && columnFilterMap.size() > 0) {
            Object obj = columnFilterMap.get(columnName);
            if  (obj != null)  {
                isVisible = ((Boolean)obj).booleanValue();
            }
            else columnFilterMap.put(columnName, true);
        }
        return isVisible;
    }



    /**
     * In a Table a zero width stands for hidden. Hiding sets the width to 0 and locks resizing;
     * showing repacks the column, which rechecks the map, and unlocks it. Columns already in the
     * requested state are left alone.
     */
    private void setTableColumnVisible(TableColumn column, boolean visible) {
        if (visible) {
            if (column.getWidth() == 0) {
                packTableColumn(column);
                column.setResizable(true);
            }
        }
        else if (column.getWidth() > 0) {
            column.setWidth(0);
            column.setResizable(false);
        }
    }




    /**
     * Grid columns have a real visible flag. A column that becomes visible is also repacked so it
     * gets a usable width.
     */
    private void setGridColumnVisible(GridColumn column, boolean visible) {

        if (visible) {
            if (!column.isVisible()) {
                column.setVisible(true);
                GridUtils.packColumn(column);
            }
        }
        else if (column.isVisible()) {
            column.setVisible(false);
        }
    }


    /**
     * Tracks column order changes and opens the column filter menu or dialog.
     *
     * @param event
     */
    public void handleEvent(Event event) {

        switch (event.type) {
            case SWT.KeyUp : {
                // The state mask must be exactly CTRL, so Ctrl+Shift+T does not match. forceDialog
                // skips the check menu.
                if (event.stateMask == SWT.CTRL && event.keyCode == 't') { // CTRL + T
                    if (event.widget instanceof Grid) {
                        Grid grid = (Grid)event.widget;
                        showFilterUi((Widget)event.widget, true);
                    }
                    else if (event.widget instanceof NatTable) {
                        showFilterUi((Widget)event.widget, true);
                    }
                }
                break;
            }
            case SWT.MouseDown: { // for NatTable in order to handle the Drag event properly

                if (event.widget instanceof NatTable) {
                    NatTable natTable = (NatTable)event.widget;
                    if (DSNatTableUtils.isHeaderRegion(natTable, event.x, event.y))  {
                        // Only presses inside the header are remembered, so the matching mouse-up
                        // can tell whether a header column was dragged.
                        mouseX = event.x;
                        mouseY = event.y;
                    }
                }

                break;
            }
            case SWT.MouseUp : {
                if (event.button == 3) { // right mouse button clicked
                    if (event.widget instanceof Grid) {
                        Grid grid = (Grid)event.widget;
                        // Only right-clicks within the header band open the filter; clicks on rows
                        // are ignored.
                        if (grid.getHeaderVisible() && event.y < grid.getHeaderHeight()) {
                            showFilterUi((Widget)event.widget, false);
                        }
                    }
                    else if (event.widget instanceof NatTable) {
                        NatTable natTable = (NatTable)event.widget;
                        if (DSNatTableUtils.isHeaderRegion(natTable, event.x, event.y))  {
                            showFilterUi((NatTable)natTable, false);
                        }
                    }
                    else {
                        // Any other widget is passed on unchanged; showFilterUi acts only on table
                        // columns, grids and NatTables.
                        showFilterUi((Widget)event.widget, false);
                    }
                }
                else if (event.button == 1) {
                    if (event.widget instanceof NatTable) {
                        NatTable natTable = (NatTable)event.widget;

                        if (DSNatTableUtils.isHeaderRegion(natTable, event.x, event.y))  {

                            // The stored press position is put into a copy of the release event,
                            // so treatAsClick can compare press and release. When they do not
                            // count as a click, columns may have been dragged, and the order is
                            // reread from the reorder layer.
                            MouseEvent evt1  = new MouseEvent(event);
                            evt1.x = mouseX;
                            evt1.y = mouseY;
                            MouseEvent evt2 = new MouseEvent(event);

                            if (evt1 != null && evt2 != null && !MouseEventHelper.treatAsClick(evt1, evt2)) {
                                ColumnReorderLayer columnReorderLayer = DSNatTableUtils.getDSNatTable(natTable).getBodyLayerStack().getColumnReorderLayer();
                                if (columnReorderLayer != null) {
                                    columnOrder = ArrayUtil.asIntArray(columnReorderLayer.getColumnIndexOrder());
                                }
                            }
                        }
                    }
                }
                break;
            }
            case SWT.Move : {
                // A Move event on a table or grid column means it changed position, so the whole
                // order is reread from its parent.
                updateColumnOrder((Widget)event.widget);
                break;
            }
        }
    }


    /**
     * Keys come out in HashMap iteration order, not in column order. The result is null when there
     * is no map.
     */
    public String[] getColumnList() {

        String[] result = null;
        if (columnFilterMap != null) {
            int i = 0;
            result = new String[columnFilterMap.size()];
            Iterator iter = columnFilterMap.keySet().iterator();
            while (iter.hasNext()) {
                result[i++] = (String)iter.next();
            }
            return result;
        }
        return result;
    }


    /**
     * Widgets other than table and grid columns leave the stored order unchanged.
     */
    private void updateColumnOrder(Widget item) {

        if (item instanceof TableColumn) {
                setColumnOrder(((TableColumn)item).getParent().getColumnOrder());
        }
        else if (item instanceof GridColumn) {
                setColumnOrder(((GridColumn)item).getParent().getColumnOrder());
        }
    }



    /**
     * Any existing context menu on the table or grid is disposed first. More than 20 columns, or
     * forceDialog, gives the modal dialog; otherwise a pop-up check menu is built. NatTables
     * always get the dialog.
     */
    private void showFilterUi(Widget widget, boolean forceDialog) {

        TableGridColumnFilterDialog dialog = null;

        Menu menu = null;

        if (widget instanceof TableColumn) {
            Table table = ((TableColumn)widget).getParent();
            if (table.getColumnCount() > 0) {
                menu = table.getMenu();
                if (menu != null) {
                    menu.dispose();
                    menu = null;
                }

                // For example, a right-click on a 25-column table gives the dialog, while a
                // 12-column one gives the menu.
                if (forceDialog || table.getColumnCount() > 20)  {
                    dialog = new TableGridColumnFilterDialog(Display.getCurrent().getActiveShell());
                    dialog.setTarget(table);
                }
                else {
                    menu = createColumnMenu((Control)table);
                }
            }
       }
       else if (widget instanceof Grid) {
            Grid grid = (Grid)widget;
            if (grid.getColumnCount() > 0) {
                menu = grid.getMenu();
                if (menu != null) {
                    menu.dispose();
                    menu = null;
                }

                if (forceDialog || grid.getColumnCount() > 20)  {
                    dialog = new TableGridColumnFilterDialog(Display.getCurrent().getActiveShell());
                    dialog.setTarget(grid);
                }
                else {
                    menu = createColumnMenu((Control)grid);
                }
            }
       }
       else if (widget instanceof NatTable) {
           DSNatTable table = DSNatTableUtils.getDSNatTable((NatTable)widget);
           if (table != null) {
               dialog = new TableGridColumnFilterDialog(Display.getCurrent().getActiveShell());
               dialog.setTarget(table);
           }
       }

       // A built menu takes precedence. Only when no menu exists does the dialog open, blocking
       // until it closes.
       if (menu != null) {
           menu.setVisible(true); // display the menu item
       }
       else if (dialog != null) { // display the TableGridColumnFilterDialog
           dialog.setPluginRegisterKey(pluginRegisterKey);
           dialog.setBlockOnOpen(true);
           dialog.open();
       }
    }



    /**
     * Menu entry i shows the column at columnOrder[i], so entries follow the display order. For
     * example, order [2, 0, 1] lists the third created column first. Each entry is checked
     * according to isVisible.
     */
    private Menu createColumnMenu(Control table) {

        Menu menu = null;
        Item items[] = null;
        if (table instanceof Table) {
            items = ((Table)table).getColumns();
        }
        else if (table instanceof Grid) {
            items = ((Grid)table).getColumns();
        }
        if (items == null || table == null) return menu;

        menu = new Menu(table.getShell(), SWT.POP_UP);
        MenuItem menuItem;

        for (int i = 0; i < items.length; i++) {
            int columnIndex = (columnOrder == null || columnOrder.length == 0) ? i : columnOrder[i];

                menuItem = new MenuItem(menu, SWT.CHECK);
                // Whitespace such as line breaks becomes plain spaces in the label. The unmodified
                // header text stays in the item data as the map key.
                menuItem.setText(items[columnIndex].getText().replaceAll("\\s", " "));
                menuItem.setData(items[columnIndex].getText());

                if (isVisible(items[columnIndex].getText())) {
                    menuItem.setSelection(true);
                }
                else {
                    menuItem.setSelection(false);
                }

                menuItem.addSelectionListener( new SelectionAdapter() {
                    public void widgetSelected(SelectionEvent se)  {
                        super.widgetSelected(se);
                        if (se.getSource() instanceof MenuItem) {
                            MenuItem menuItem    = (MenuItem)se.getSource();
                            Object   selectedCol = menuItem.getData();
                            boolean  isVisible   = menuItem.getSelection();
                            // The raw text from the item data is used as the key, so the edited
                            // label does not break the lookup. The whole filter is then reapplied
                            // to the control.
                            columnFilterMap.put(selectedCol, isVisible);
                            apply(table);
                        }
                    }
                });
        }
        return menu;
    }
}
