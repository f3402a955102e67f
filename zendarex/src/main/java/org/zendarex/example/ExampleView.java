/*
 * Builds one Eclipse view that exercises the zendarex controls against a live database. A shelf
 * lists two connection entries; a double-click, or a drop of entries onto the connection panel or
 * the first tab folder, calls open. open then connects on a worker thread, refills zx_sample and
 * reads SQL back into a ResultSetSqlResult. The result returns to the UI thread in show, which
 * fills the connection panels, adds a closable DSNatTable tab, rebuilds the Grid page and redraws
 * the diagram. The fields result, gridViewer and rowFilters hold the latest result for the toolbar
 * actions, which do nothing until a first result is shown. The job pages are built once at part
 * creation, and their folders are written to a file on saveState and read back at the next
 * creation.
 */
package org.zendarex.example;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.rules.FastPartitioner;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.window.Window;
import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.nattable.grid.GridRegion;
import org.eclipse.nebula.widgets.nattable.ui.matcher.MouseEventMatcher;
import org.eclipse.nebula.widgets.nattable.ui.menu.PopupMenuAction;
import org.eclipse.nebula.widgets.nattable.ui.menu.PopupMenuBuilder;
import org.eclipse.nebula.widgets.pshelf.PShelfItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.XMLMemento;
import org.eclipse.ui.part.ViewPart;
import org.zendarex.develop.plugin.Activator;
import org.zendarex.develop.plugin.PluginInstance;
import org.zendarex.develop.plugin.dialog.GridTableFindDialog;
import org.zendarex.develop.plugin.dialog.MessageDialog;
import org.zendarex.develop.plugin.dialog.ProgressDialog;
import org.zendarex.develop.plugin.factory.ResourceFactory;
import org.zendarex.develop.plugin.factory.color.ColorFactory;
import org.zendarex.develop.plugin.factory.font.FontFactory;
import org.zendarex.develop.plugin.ftp.FTP_Action;
import org.zendarex.develop.plugin.ftp.FTP_TreeViewerComposite;
import org.zendarex.develop.plugin.ftp.provider.contentObject.TreeObject;
import org.zendarex.develop.plugin.ftp.provider.contentObject.TreeParent;
import org.zendarex.develop.plugin.gef.GefGraphicalEditor;
import org.zendarex.develop.plugin.gef.HR.HRElementConnection;
import org.zendarex.develop.plugin.gef.HR.model.HRElementModel;
import org.zendarex.develop.plugin.gef.HR.model.HRModel;
import org.zendarex.develop.plugin.gef.model.ElementDiagram;
import org.zendarex.develop.plugin.gef.model.TextLineData;
import org.zendarex.develop.plugin.info.ConnectionDetail;
import org.zendarex.develop.plugin.info.ConnectionInfoDND;
import org.zendarex.develop.plugin.info.ConnectionInfoTransfer;
import org.zendarex.develop.plugin.info.IConnectionBaseInfo;
import org.zendarex.develop.plugin.jdbc.framework.result.ResultSetSqlResult;
import org.zendarex.develop.plugin.nebula.grid.DSGridColumn;
import org.zendarex.develop.plugin.nebula.grid.DSGridTableViewer;
import org.zendarex.develop.plugin.nebula.grid.DSGridTotalComposite;
import org.zendarex.develop.plugin.nebula.grid.GridHeaderEventListener;
import org.zendarex.develop.plugin.nebula.grid.GridKeyListener;
import org.zendarex.develop.plugin.nebula.grid.GridSortSelectionListener;
import org.zendarex.develop.plugin.nebula.grid.GridUtils;
import org.zendarex.develop.plugin.nebula.grid.providers.DSGridTableLabelProvider;
import org.zendarex.develop.plugin.nebula.grid.renderer.DSGridHeaderRenderer;
import org.zendarex.develop.plugin.nebula.nattable.DSNatTable;
import org.zendarex.develop.plugin.nebula.nattable.ui.menu.BodyPopupMenuConfiguration;
import org.zendarex.develop.plugin.rowFilter.RowFilterItem;
import org.zendarex.develop.plugin.rowFilter.RowFilterXMLParser;
import org.zendarex.develop.plugin.rowFilter.RowViewerFilter;
import org.zendarex.develop.plugin.rowFilter.dialog.RowFilterDialog;
import org.zendarex.develop.plugin.swt.columnfilter.TableGridColumnFilter;
import org.zendarex.develop.plugin.swt.columnfilter.TableGridColumnFilterDialog;
import org.zendarex.develop.plugin.swt.composites.info.ConnectionInfoNewTabComposite;
import org.zendarex.develop.plugin.swt.composites.info.ConnectionInfoPShelfComposite;
import org.zendarex.develop.plugin.swt.composites.info.ConnectionInfoTabComposite;
import org.zendarex.develop.plugin.swt.composites.info.ConnectionInfoTreeComposite;
import org.zendarex.develop.plugin.swt.progress.IPluginProgress;
import org.zendarex.develop.plugin.swt.progress.IProgressAction;
import org.zendarex.develop.plugin.swt.textViewer.InputTextViewer;
import org.zendarex.develop.plugin.swt.textViewer.configurer.SQLSyntaxConfiguration;
import org.zendarex.develop.plugin.swt.textViewer.configurer.SQLSyntaxPartitionScanner;
import org.zendarex.develop.plugin.swt.textViewer.listener.DosomeStyledTextEditorPopupListener;
import org.zendarex.develop.plugin.swt.treeViewer.localFileTree.LocalFileTreeViewerComposite;
import org.zendarex.develop.plugin.tabsash.TabComposite;
import org.zendarex.develop.plugin.tabsash.TabItem;
import org.zendarex.develop.plugin.tabsash.TabMemento;
import org.zendarex.develop.plugin.theme.ThemeManager;

/**
 * The example of the host's part for the zendarex library, in one view: it connects to the
 * PostgreSQL and MariaDB servers on this machine, makes a small table, and shows a query's result
 * in the library's controls and dialogs. Servers and accounts come from system properties
 * (README: "The zendarex example").
 */
public class ExampleView extends ViewPart {
	/**
	 * Keys passed with their target to PluginInstance.getColumnFilter; the grid's column filter
	 * dialog is registered under GRID_KEY too.
	 */
	private static final String GRID_KEY = "org.zendarex.example.grid";
	private static final String NAT_KEY = "org.zendarex.example.nattable";
	private static final String GROUP = "GROUP_STANDARD";
	/**
	 * The column order here fixes the row indexes used elsewhere: 0 id, 1 name, 2 note, 3 born, 4
	 * salary, 5 active.
	 */
	private static final String SQL = "SELECT id, name, note, born, salary, active FROM zx_sample ORDER BY id";

	private ConnectionInfoNewTabComposite right;
	private TabComposite tabs;
	private ConnectionInfoTreeComposite info;
	private Composite gridPage;
	private DSGridTableViewer gridViewer;
	private GefGraphicalEditor diagram;
	/**
	 * The latest shown result, null until the first show; the Message and Row filter actions check
	 * it.
	 */
	private ResultSetSqlResult result;
	/**
	 * Row filter items built from result's columns; showGrid resets this to null, so the next Row
	 * filter rebuilds the items for the new columns.
	 */
	private LinkedHashMap rowFilters;
	/**
	 * Every DSNatTable shown so far, so nextTheme can restyle them; tables of closed tabs stay
	 * here and are skipped as disposed.
	 */
	private final List<DSNatTable> natTables = new ArrayList<DSNatTable>();
	/**
	 * Every connection opened by show, closed in dispose.
	 */
	private final List<ConnectionDetail> connections = new ArrayList<ConnectionDetail>();
	private final FTP_Action ftp = new FTP_Action();
	private FTP_TreeViewerComposite ftpTree;
	/**
	 * The last selection in the FTP tree and in the local tree, read by the upload and download
	 * buttons.
	 */
	private TreeObject remote;
	private File local;

	@Override
	public void createPartControl(Composite parent) {
		// A left column (connections over the connection panel) and the right tab sash, weighted
		// 1:3 below.
		SashForm sash = new SashForm(parent, SWT.HORIZONTAL);
		SashForm left = new SashForm(sash, SWT.VERTICAL);

		// the connections: a shelf whose tree items are dragged onto the connection panel or the tabs
		ConnectionInfoPShelfComposite shelf = new ConnectionInfoPShelfComposite(left, SWT.NONE, SWT.NONE);
		PShelfItem item = new PShelfItem(shelf.getControl(), SWT.NONE);
		item.setText("Connections");
		final TreeViewer list = item.getTreeViewer();
		list.setContentProvider(new Flat());
		list.setLabelProvider(new LabelProvider() {
			public String getText(Object element) {
				return ((ConnectionInfoDND) element).getConnName();
			}
		});
		// Each entry's kind picks the driver in connect: 6 opens PostgreSQL, any other kind
		// MariaDB; both URLs can be overridden by system properties.
		list.setInput(new ConnectionInfoDND[] {
				entry("PostgreSQL", 6, System.getProperty("zendarex.pg.url", "jdbc:postgresql://localhost:5432/zendarex")),
				entry("MariaDB", 5, System.getProperty("zendarex.mariadb.url", "jdbc:mariadb://localhost:3306/zendarex")) });
		// A double-click opens only the first selected entry, while a drag carries every selected
		// one.
		list.addDoubleClickListener(e -> open((ConnectionInfoDND) ((IStructuredSelection) e.getSelection()).getFirstElement()));
		DragSource source = new DragSource(list.getControl(), DND.DROP_COPY);
		source.setTransfer(new Transfer[] { ConnectionInfoTransfer.getInstance() });
		source.addDragListener(new DragSourceAdapter() {
			public void dragSetData(DragSourceEvent event) {
				// The array of selected entries; dropConnections casts event.data back to
				// ConnectionInfoDND[] and opens each one, so dragging two entries starts two
				// connections.
				event.data = ((IStructuredSelection) list.getSelection()).toList().toArray(new ConnectionInfoDND[0]);
			}
		});

		// the connection panel: the connected database, and the columns of its result
		info = new ConnectionInfoTreeComposite(left, SWT.NONE, SWT.NONE, true);
		// Flat turns the column names given in show into a flat list.
		info.setTreeViewerContentProvider(new Flat());
		info.setTreeViewerLabelProvider(new LabelProvider());
		dropConnections(info.getViewer().getControl());
		// The shelf gets a third of the left height and the connection panel two thirds.
		left.setWeights(new int[] { 1, 2 });

		// the tab sash: a connection's result opens here; tabs are dragged and split, and the layout kept
		right = new ConnectionInfoNewTabComposite(sash, SWT.NONE, SWT.BORDER, true);
		tabs = right.getControl();
		sash.setWeights(new int[] { 1, 3 });
		// Read before any page is made, because page places each tab by its saved folder.
		Map<String, Integer> folders = readLayout();
		gridPage = page("Grid", folders);
		sqlPage(page("SQL", folders));
		filesPage(page("Files", folders));
		Composite gef = page("HR diagram", folders);
		gef.setLayout(new GridLayout());
		diagram = new GefGraphicalEditor(gef);
		// Selects the first page made, Grid.
		tabs.setSelectItem(0);
		// Drops are taken only on the first tab folder, as it is when the part is made.
		dropConnections(tabs.getTabContainer().getFirstTabFolder().getControl());

		// Each action below that needs a result returns at once while gridViewer or result is
		// still null.
		IToolBarManager bar = getViewSite().getActionBars().getToolBarManager();
		bar.add(action("Row filter", this::rowFilter));
		bar.add(action("Column filter", () -> {
			if (gridViewer == null) {
				return;
			}
			TableGridColumnFilterDialog dialog = new TableGridColumnFilterDialog(getShell());
			dialog.setTarget(gridViewer.getGrid());
			dialog.setPluginRegisterKey(GRID_KEY);
			dialog.open();
		}));
		bar.add(action("Find", () -> {
			if (gridViewer == null) {
				return;
			}
			GridTableFindDialog dialog = new GridTableFindDialog(getShell());
			dialog.setGrid(gridViewer.getGrid());
			dialog.open();
		}));
		bar.add(action("Message", () -> {
			if (result == null) {
				return;
			}
			// Note is index 2 of a row (see SQL), and the first row by id is the one query gave
			// the long text; a NULL note is shown as null.
			if (MessageDialog.openConfirm(getShell(), "Zendarex", "Show the first row's long text?")) {
				MessageDialog.openInformation(getShell(), "Zendarex", result.getRows().size() + " rows, note of row 1:",
						String.valueOf(((List<?>) result.getRows().get(0)).get(2)), true);
			}
		}));
		bar.add(action("Theme", this::nextTheme));
		bar.add(action("Split", () -> tabs.splitTabItem()));
		bar.add(action("Combine", () -> tabs.combineTabItem()));
	}

	/** The elements of an array, none with children. */
	private static class Flat extends ArrayContentProvider implements ITreeContentProvider {
		public Object[] getChildren(Object parentElement) {
			return new Object[0];
		}

		public Object getParent(Object element) {
			return null;
		}

		public boolean hasChildren(Object element) {
			return false;
		}
	}

	private static ConnectionInfoDND entry(String name, int kind, String url) {
		// The entry's id is the name's hash, so the same name always gives the same id.
		ConnectionInfoDND dnd = new ConnectionInfoDND(name.hashCode());
		dnd.setConnName(name);
		dnd.setKindofDB(kind);
		dnd.setDatabase(url);
		dnd.setUser(System.getProperty("zendarex.db.user", "zendarex"));
		return dnd;
	}

	private Shell getShell() {
		return getSite().getShell();
	}

	/**
	 * Wraps a Runnable as a JFace Action labelled with text.
	 */
	private static Action action(String text, Runnable run) {
		return new Action(text) {
			public void run() {
				run.run();
			}
		};
	}

	private void dropConnections(Control control) {
		// Accepts copy and default; dragEnter turns any operation into copy, the only one the drag
		// source offers.
		DropTarget target = new DropTarget(control, DND.DROP_COPY | DND.DROP_DEFAULT);
		target.setTransfer(new Transfer[] { ConnectionInfoTransfer.getInstance() });
		target.addDropListener(new DropTargetAdapter() {
			public void dragEnter(DropTargetEvent event) {
				event.detail = DND.DROP_COPY;
			}

			public void drop(DropTargetEvent event) {
				// Each dropped entry goes through open and so gets its own worker thread.
				for (ConnectionInfoDND dnd : (ConnectionInfoDND[]) event.data) {
					open(dnd);
				}
			}
		});
	}

	/** A tab for a job, in the folder the saved layout names (the second one: split off). */
	private Composite page(String text, Map<String, Integer> folders) {
		// Tabs with no saved folder or a saved 0 pass true; a saved 1 (or any other value) passes
		// false.
		Integer folder = folders.get(text);
		TabItem item = tabs.addItem(SWT.NONE, folder == null || folder == 0);
		item.setText(text);
		item.setData(GROUP, GROUP);
		// The page is a child of tabs itself and is attached to the item with setControl.
		Composite page = new Composite(tabs, SWT.NONE);
		page.setLayout(new FillLayout());
		item.setControl(page);
		return page;
	}

	// ------------------------------------------------------------ connection and query

	/** Connects, fills the table and runs the query off the UI thread, behind a progress dialog. */
	private void open(final ConnectionInfoDND dnd) {
		// Taken here on the UI thread; the worker thread uses the display only through syncExec
		// and asyncExec, as SWT lets only the UI thread touch widgets.
		final Display display = getShell().getDisplay();
		final ProgressDialog progress = new ProgressDialog(getShell(), SWT.APPLICATION_MODAL | SWT.TITLE, SWT.INDETERMINATE | SWT.HORIZONTAL);
		progress.setTitle(dnd.getConnName());
		IProgressAction action = new IProgressAction();
		action.setRunTitle("Connecting to " + dnd.getDatabase() + " and querying zx_sample ...");
		action.setPluginProgress(new IPluginProgress() {
			public void startProgress(Object a, String title) {
				// syncExec holds the caller until the dialog is open and its message is set.
				display.syncExec(() -> {
					progress.open();
					progress.setMessageString(title);
				});
			}

			public void doneProgress(Object a) {
				// asyncExec only queues the close, so the calling thread goes on without waiting.
				display.asyncExec(progress::close);
			}
		});
		action.setRunnable(() -> {
			try {
				// Connect and query run on the worker thread; on success show is queued to the UI
				// thread, and on any exception an error dialog is queued instead.
				ConnectionDetail detail = connect(dnd);
				ResultSetSqlResult r = query(detail.getConnection());
				display.asyncExec(() -> show(dnd, detail, r));
			} catch (Exception e) {
				display.asyncExec(() -> MessageDialog.openError(getShell(), dnd.getConnName(), String.valueOf(e.getMessage()), e));
			}
		});
		// A fresh thread per open, so several connections can be in progress at once.
		new Thread(action, "zendarex example: " + dnd.getConnName()).start();
	}

	private static ConnectionDetail connect(ConnectionInfoDND dnd) throws Exception {
		// The user comes from the entry (system property zendarex.db.user) and the password from
		// zendarex.db.password; both default to zendarex.
		Properties account = new Properties();
		account.put("user", dnd.getUser());
		account.put("password", System.getProperty("zendarex.db.password", "zendarex"));
		return dnd.getKindofDB() == 6 ? ConnectionDetail.createConnectionPOSTGRES(dnd.getDatabase(), account, false)
				: ConnectionDetail.createConnectionMARIADB(dnd.getDatabase(), account, false);
	}

	/** Makes zx_sample anew (mixed types, NULLs, a long text) and reads it into a ResultSetSqlResult. */
	static ResultSetSqlResult query(Connection c) throws Exception {
		// CREATE IF NOT EXISTS then DELETE, so every open starts from an empty table and ends with
		// the same four rows.
		try (Statement s = c.createStatement()) {
			s.execute("CREATE TABLE IF NOT EXISTS zx_sample (id INT PRIMARY KEY, name VARCHAR(40), note TEXT, born DATE, salary DECIMAL(10,2), active BOOLEAN)");
			s.execute("DELETE FROM zx_sample");
		}
		// Row 2 is NULL in all but id, name and active; row 3's name has a non-ASCII letter; row 4
		// has a line break in its note, a negative salary and a NULL active.
		Object[][] rows = {
				{ 1, "Ann", "A long text: " + "lorem ipsum dolor sit amet ".repeat(80), java.sql.Date.valueOf("1990-05-17"), new BigDecimal("1234.50"), true },
				{ 2, "Bob", null, null, null, false },
				{ 3, "Chloé", "short note", java.sql.Date.valueOf("2001-01-31"), new BigDecimal("99999.99"), true },
				{ 4, "Dmitri", "two\nlines", java.sql.Date.valueOf("1975-12-01"), new BigDecimal("-15.00"), null } };
		try (PreparedStatement p = c.prepareStatement("INSERT INTO zx_sample VALUES (?, ?, ?, ?, ?, ?)")) {
			for (Object[] row : rows) {
				for (int i = 0; i < row.length; i++) {
					// JDBC parameters are 1-based, so row[i] fills parameter i + 1, in the table's
					// column order.
					p.setObject(i + 1, row[i]);
				}
				p.executeUpdate();
			}
		}
		// The inserts are committed before SQL reads them back.
		c.commit();
		ResultSetSqlResult r = new ResultSetSqlResult();
		try (Statement s = c.createStatement(); ResultSet rs = s.executeQuery(SQL)) {
			// setData reads while the ResultSet is still open; both statement and ResultSet close
			// when the block ends.
			r.setData(c, rs);
		}
		return r;
	}

	/** Shows a result: connection panel, a DSNatTable tab, the grids and the diagram. */
	private void show(ConnectionInfoDND dnd, ConnectionDetail detail, ResultSetSqlResult r) {
		connections.add(detail);
		result = r;
		// The connection panel's info and, next line, its input of column names both come from
		// this result.
		info.setConnectionInfo(connectionInfo(dnd, detail));
		info.getViewer().setInput(r.getColumns().toArray());
		info.layout(true, true);
		right.setConnectionInfo(connectionInfo(dnd, detail));

		// Each result gets a new closable tab; earlier result tabs stay open.
		TabItem item = tabs.addItem(SWT.CLOSE);
		item.setText(dnd.getConnName() + " result");
		Composite page = new Composite(tabs, SWT.NONE);
		page.setLayout(new GridLayout());
		// The column names are copied into a new list for the table.
		DSNatTable table = new DSNatTable(page, true, DSNatTable.SORT | DSNatTable.FREEZE | DSNatTable.FILTER | DSNatTable.COLREORDER
				| DSNatTable.COLHIDESHOW | DSNatTable.SUMMARY, new ArrayList<String>(r.getColumns()));
		table.applyTheme();
		BodyPopupMenuConfiguration menu = new BodyPopupMenuConfiguration(table.getNatTable());
		PopupMenuBuilder builder = menu.getPopupMenuBuilder();
		// The body menu gets freeze, unfreeze, hide-column, show-all and clear-filters items and
		// is built here, before getMenu is read below.
		builder.withFreezeColumnMenuItem().withUnfreezeMenuItem().withHideColumnMenuItem().withShowAllColumnsMenuItem().withClearAllFilters().build();
		// on the right button's release: its press selects the cell (the table's own binding)
		table.getNatTable().getUiBindingRegistry().registerSingleClickBinding(
				new MouseEventMatcher(SWT.NONE, GridRegion.BODY, MouseEventMatcher.RIGHT_BUTTON), new PopupMenuAction(menu.getMenu()));
		table.configure();
		table.setInput(r);
		table.setIncludeColumnHeader(true);
		// Applies the NAT_KEY column filter now and lets it handle mouse press, mouse release and
		// key release on the table.
		columnFilter(NAT_KEY, table, table.getNatTable(), SWT.MouseDown, SWT.MouseUp, SWT.KeyUp);
		natTables.add(table);
		item.setControl(page);
		tabs.setSelection(item);

		// The Grid page and the diagram are rebuilt from this result, replacing those of any
		// earlier one.
		showGrid(r);
		showDiagram(r);
	}

	/** The panels' view of a connection (the library leaves it to the host). */
	private static IConnectionBaseInfo connectionInfo(final ConnectionInfoDND dnd, final ConnectionDetail d) {
		// IP and port are blank and the database is the connected URL, so the panels show the URL
		// in both places; listeners live only inside this object.
		return new IConnectionBaseInfo() {
			private final ListenerList<IPropertyChangeListener> listeners = new ListenerList<IPropertyChangeListener>();

			public String getConnName() { return dnd.getConnName(); }
			public String getIpAddress() { return ""; }
			public String getPort() { return ""; }
			public String getDatabase() { return d.getConnectedURL(); }
			public String getUser() { return d.getConnectedUSER(); }
			public String getUrl() { return d.getConnectedURL(); }
			public int getKindOfDB() { return d.getKindOfDB(); }
			public boolean isConnectedToZOS() { return false; }
			public int getConnectedMajorVersion() { return d.getConnectedMajorVersion(); }
			public int getConnectedMinorVersion() { return d.getConnectedMinorVersion(); }
			public String getConnectedProductName() { return d.getConnectedProductName(); }
			public String getConnectedProductVersion() { return d.getConnectedProductVersion(); }
			public String getConnectedURL() { return d.getConnectedURL(); }
			public boolean isFailover() { return false; }
			public void addPropertyChangeListener(IPropertyChangeListener l) { listeners.add(l); }
			public void removePropertyChangeListener(IPropertyChangeListener l) { listeners.remove(l); }
			public void removeAllPropertyChangeListener() { listeners.clear(); }
			public void propertyChangeNotifyAll(Object source, String property, Object oldValue, Object newValue) {
				// Each listener gets its own event carrying the same source and values.
				for (IPropertyChangeListener l : listeners) {
					l.propertyChange(new PropertyChangeEvent(source, property, oldValue, newValue));
				}
			}
		};
	}

	/** The column filter kept under key for the target: applied now, and opened from the control. */
	private static TableGridColumnFilter columnFilter(String key, Object target, Control control, int... events) {
		// The filter is looked up by key and target, applied at once, and then added as the
		// listener for each given event on control.
		TableGridColumnFilter filter = PluginInstance.getInstance().getColumnFilter(key, target);
		filter.apply(target);
		for (int event : events) {
			control.addListener(event, filter);
		}
		return filter;
	}

	// ------------------------------------------------------------ grids

	private void showGrid(ResultSetSqlResult r) {
		// Disposes the previous result's controls so the page holds only the new viewers.
		for (Control c : gridPage.getChildren()) {
			c.dispose();
		}
		SashForm sash = new SashForm(gridPage, SWT.VERTICAL);
		gridViewer = new DSGridTableViewer(sash, SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI);
		Grid grid = gridViewer.getGrid();
		// No sort listener here; the grid's header mouse events go to GridHeaderEventListener
		// below.
		columns(grid, r, null);
		grid.setRowHeaderVisible(true);
		grid.setCellSelectionEnabled(true);
		gridViewer.setContentProvider(ArrayContentProvider.getInstance());
		gridViewer.setLabelProvider(new DSGridTableLabelProvider(grid));
		gridViewer.setInput(r.getRows());
		GridUtils.fillTable(grid);
		// The grid's filter reacts to key release; the header listener also receives it and
		// handles mouse press and release.
		TableGridColumnFilter filter = columnFilter(GRID_KEY, grid, grid, SWT.KeyUp);
		GridHeaderEventListener header = new GridHeaderEventListener(gridViewer, SWT.UP, false, filter);
		grid.addListener(SWT.MouseDown, header);
		grid.addListener(SWT.MouseUp, header);
		grid.addKeyListener(new GridKeyListener());
		ResourceFactory.applyGridColor(grid);
		// The row filter items are rebuilt on the next Row filter, from this result's columns.
		rowFilters = null;

		// the same rows with a totals row under them
		DSGridTotalComposite totals = new DSGridTotalComposite(sash, SWT.H_SCROLL | SWT.V_SCROLL);
		totals.setContentProfider(ArrayContentProvider.getInstance());
		// The data grid's columns sort through GridSortSelectionListener; the total grid gets
		// plain columns and, below, no header.
		columns(totals.getDataGrid(), r, new GridSortSelectionListener(totals.getDataViewer(), SWT.UP, false));
		columns(totals.getTotalGrid(), r, null);
		totals.getDataViewer().setLabelProvider(new DSGridTableLabelProvider(totals.getDataGrid()));
		totals.getTotalViewer().setLabelProvider(new DSGridTableLabelProvider(totals.getTotalGrid()));
		totals.getTotalGrid().setHeaderVisible(false);
		totals.columnMirror();
		// One total per column: column 0 shows Total, the others the exact sum of their
		// non-Integer Numbers, or an empty cell when there are none. If salary (index 4) comes
		// back as BigDecimal, it sums 1234.50 + 99999.99 - 15.00 = 101219.49, with Bob's NULL
		// skipped as no Number.
		List<Object> sums = new ArrayList<Object>();
		for (int c = 0; c < r.getColumns().size(); c++) {
			BigDecimal sum = null;
			for (Object row : r.getRows()) {
				Object v = ((List<?>) row).get(c);
				if (v instanceof Number && !(v instanceof Integer)) {
					// new BigDecimal of the text keeps the decimal digits as written, where a
					// double could round them.
					sum = (sum == null ? BigDecimal.ZERO : sum).add(new BigDecimal(v.toString()));
				}
			}
			sums.add(c == 0 ? "Total" : sum == null ? "" : sum);
		}
		List<Object> totalRows = new ArrayList<Object>();
		// The total grid gets a single row, the list of sums.
		totalRows.add(sums);
		totals.setInput(r.getRows(), totalRows);
		gridPage.layout(true, true);
	}

	/**
	 * Adds one movable, left-aligned column per name in result order, so column indexes match the
	 * indexes of the row lists.
	 */
	private static void columns(Grid grid, ResultSetSqlResult r, GridSortSelectionListener sort) {
		grid.setHeaderVisible(true);
		grid.setLinesVisible(true);
		for (Object name : r.getColumns()) {
			DSGridColumn column = new DSGridColumn(grid, SWT.LEFT);
			column.setText(String.valueOf(name));
			column.setMoveable(true);
			column.setHeaderRenderer(new DSGridHeaderRenderer());
			if (sort != null) {
				column.addSelectionListener(sort);
			}
		}
	}

	/** The row filter dialog on the grid's columns; its choices filter the grid's rows. */
	private void rowFilter() {
		// Needs a shown result; the items are built once per result and reused on later openings
		// until showGrid resets them.
		if (result == null || gridViewer == null) {
			return;
		}
		if (rowFilters == null) {
			// One RowFilterItem per column, named after the column, with fixed conditions and
			// editable values; the XML is parsed by RowFilterXMLParser.
			StringBuilder xml = new StringBuilder("<RowFilterInfos>");
			for (Object column : result.getColumns()) {
				xml.append("<RowFilterItem name=\"").append(column).append("\" column=\"").append(column)
						.append("\" conditions=\"EQ,LT,LE,GT,GE,like,not like\" conditionsEditable=\"false\" valuesEditable=\"true\"/>");
			}
			rowFilters = RowFilterXMLParser.load(new StringReader(xml.append("</RowFilterInfos>").toString()));
		}
		RowFilterDialog dialog = new RowFilterDialog(getShell());
		dialog.setRowFilterItemMap(rowFilters);
		// Only on OK, one RowFilter per item replaces the grid's filters; a JFace viewer shows a
		// row only if every filter selects it.
		if (dialog.open() == Window.OK) {
			List<ViewerFilter> filters = new ArrayList<ViewerFilter>();
			for (Object item : rowFilters.values()) {
				filters.add(new RowFilter((RowFilterItem) item));
			}
			gridViewer.setFilters(filters.toArray(new ViewerFilter[0]));
		}
	}

	/** Rows are lists of column values. */
	private static class RowFilter extends RowViewerFilter {
		RowFilter(RowFilterItem item) {
			super(item);
		}

		public Object getValue(int columnIndex, Object element) {
			// The element is a row list, so columnIndex indexes it directly; a negative index
			// gives null.
			return columnIndex < 0 ? null : ((List<?>) element).get(columnIndex);
		}

		public boolean select(RowFilterItem item, Viewer viewer, Object parentElement, Object element) {
			// Delegates to a fresh RowFilter made for item, so the check runs with that item's
			// settings.
			return new RowFilter(item).select(viewer, parentElement, element);
		}
	}

	// ------------------------------------------------------------ SQL, files, diagram

	private void sqlPage(Composite page) {
		InputTextViewer viewer = new InputTextViewer(page, SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL);
		// The text holds a line comment, a block comment and a string with a doubled quote, to
		// show the partitioner's comment and string partitions.
		Document document = new Document("-- the example's query (right-click: undo, find/replace, line utils)\n" + SQL
				+ ";\n/* block comment */\nUPDATE zx_sample SET note = 'it''s done' WHERE id = 2;\n");
		viewer.setDocument(document);
		// Only SQL_COMMENT and SQL_STRING are named content types; all other text falls in the
		// default partition.
		viewer.setDocumentPartitioner(new FastPartitioner(new SQLSyntaxPartitionScanner(),
				new String[] { SQLSyntaxPartitionScanner.SQL_COMMENT, SQLSyntaxPartitionScanner.SQL_STRING }));
		viewer.setCongigure(new SQLSyntaxConfiguration());
		// Called once the document and the configuration are set.
		viewer.undoManagerReset();
		// The right-click menu gets the viewer's undo manager.
		DosomeStyledTextEditorPopupListener popup = new DosomeStyledTextEditorPopupListener(viewer.getStyledText());
		popup.setUndoManager(viewer.getUndoManager());
		viewer.getStyledText().addMouseListener(popup);
	}

	private void filesPage(Composite page) {
		ConnectionInfoTabComposite panel = new ConnectionInfoTabComposite(page, SWT.NONE, SWT.BORDER | SWT.CLOSE);
		CTabFolder folder = panel.getControl();
		// The local tree starts at the workspace instance location; each selection change is
		// stored in local.
		LocalFileTreeViewerComposite localTree = new LocalFileTreeViewerComposite(folder, SWT.NONE, false);
		localTree.setInput();
		localTree.setSelectionPath(Platform.getInstanceLocation().getURL().getFile());
		localTree.addSelectionChangeListener(e -> local = (File) ((IStructuredSelection) e.getSelection()).getFirstElement());
		// Tab items are made in this order and looked up by index: 0 for local files, 1 for FTP.
		new CTabItem(folder, SWT.NONE).setText("Local files");
		folder.getItem(0).setControl(localTree);

		Composite remotePage = new Composite(folder, SWT.NONE);
		remotePage.setLayout(new GridLayout(3, false));
		// The click handlers run only after ftpTree is assigned below, so they can use it.
		button(remotePage, "Connect", () -> {
			// Host, user, password and port come from system properties, with port 2121 by
			// default.
			ftp.connect(System.getProperty("zendarex.ftp.host", "127.0.0.1"), System.getProperty("zendarex.ftp.user", "zendarex"),
					System.getProperty("zendarex.ftp.password", "zendarex"), Integer.getInteger("zendarex.ftp.port", 2121));
			ftpTree.setTreeInput(ftp.getInvisibleRoot());
		});
		button(remotePage, "Upload the selected local file", () -> {
			// The target folder is the selected remote node if it is a TreeParent, otherwise its
			// parent; after the upload that folder is reloaded and the tree input set again.
			TreeParent dir = remote instanceof TreeParent ? (TreeParent) remote : remote.getParent();
			ftp.uploadFile(dir.getPath(), local.getName(), local);
			dir.init();
			ftp.makeTreeNode(dir);
			ftpTree.setTreeInput(ftp.getInvisibleRoot());
		});
		button(remotePage, "Download into the selected local folder", () -> {
			// Saves under the remote name into the selected local folder, or into the folder of
			// the selected file, then selects that folder in the local tree.
			File dir = local.isDirectory() ? local : local.getParentFile();
			ftp.downloadFile(remote.getParent().getPath(), remote.getName(), new File(dir, remote.getName()));
			localTree.setSelectionPath(dir.getPath());
		});
		ftpTree = new FTP_TreeViewerComposite(remotePage, SWT.NONE, false);
		((GridData) ftpTree.getLayoutData()).horizontalSpan = 3;
		ftpTree.setFtpAction(ftp);
		ftpTree.addSelectionChangeListener(e -> remote = (TreeObject) ((IStructuredSelection) e.getSelection()).getFirstElement());
		new CTabItem(folder, SWT.NONE).setText("FTP");
		folder.getItem(1).setControl(remotePage);
		folder.setSelection(0);
	}

	/**
	 * Lets button actions throw checked exceptions.
	 */
	private interface Job {
		void run() throws Exception;
	}

	/**
	 * Any exception from job is shown in an error dialog titled with the button's text.
	 */
	private void button(Composite parent, String text, Job job) {
		Button button = new Button(parent, SWT.PUSH);
		button.setText(text);
		button.addListener(SWT.Selection, e -> {
			try {
				job.run();
			} catch (Exception ex) {
				MessageDialog.openError(getShell(), text, String.valueOf(ex.getMessage()), ex);
			}
		});
	}

	/** Each row as a holder of its own row of zx_sample, and waiting for the row before it. */
	private void showDiagram(ResultSetSqlResult r) {
		// One HRModel per row in result order: the first is labelled as holding and each later one
		// as waiting, joined from the row before, so four rows give four models and three
		// connections.
		ElementDiagram root = new ElementDiagram();
		HRModel previous = null;
		for (Object row : r.getRows()) {
			List<?> values = (List<?>) row;
			HRModel model = new HRModel();
			model.setHolderElementModel(element("session " + values.get(0), values, r.getColumns(), "ColorTableFocus"));
			model.setResourcedElementModel(element("row " + values.get(0), null, null, "ColorTableHeaderEnd"));
			model.setText(previous == null ? "X lock held" : "X lock wait");
			root.addChild(model);
			if (previous != null) {
				new HRElementConnection().reconnect(previous, model);
			}
			previous = model;
		}
		diagram.setContentsWithoutElementLocation(root);
	}

	/**
	 * With values, the body lines are columns 1 and 2 (name and note); without them, the only line
	 * is zx_sample.
	 */
	private static HRElementModel element(String title, List<?> values, List<?> columns, String color) {
		HRElementModel element = new HRElementModel();
		element.setBackgroundColor(ColorFactory.getInstance().getColor(color));
		element.setTitle(new TextLineData(title, FontFactory.getInstance().getFont("BASE_TEXT_BOLD_FONT")));
		List<TextLineData> lines = new ArrayList<TextLineData>();
		for (int i = 0; values != null && i < 2; i++) {
			lines.add(new TextLineData(columns.get(i + 1) + ": " + values.get(i + 1), FontFactory.getInstance().getFont("BASE_TEXT_FONT")));
		}
		if (lines.isEmpty()) {
			lines.add(new TextLineData("zx_sample", FontFactory.getInstance().getFont("BASE_TEXT_FONT")));
		}
		element.setTextLineList(lines);
		return element;
	}

	// ------------------------------------------------------------ theme and tab layout

	private void nextTheme() {
		// Cycles the modes from -1 to 5: (m + 2) % 7 - 1 turns -1 into 0, 4 into 5 and 5 back into
		// -1.
		int mode = (ThemeManager.getInstance().getThemeMode() + 2) % 7 - 1;
		ThemeManager.getInstance().setThemeMode(mode);
		tabs.setThemeMode(mode);
		// Recolours the tab sash's parent; the live DSNatTables and the grid are restyled next,
		// skipping disposed tables.
		ResourceFactory.applyThemeCompositeColor(tabs.getParent(), true);
		for (DSNatTable table : natTables) {
			if (!table.isDisposed()) {
				table.applyTheme();
				table.configure();
			}
		}
		if (gridViewer != null) {
			ResourceFactory.applyGridColor(gridViewer.getGrid());
		}
		// Mode -1 clears the description.
		setContentDescription(mode == -1 ? "" : "Theme " + mode);
	}

	private File layoutFile() {
		// In the plugin's state location, not in the view's memento.
		return Activator.getDefault().getStateLocation().append("example-tabs.xml").toFile();
	}

	/** The job tabs' folders as last saved: 0 for the first folder, 1 for one split off. */
	private Map<String, Integer> readLayout() {
		Map<String, Integer> folders = new HashMap<String, Integer>();
		// No file gives an empty map, so every page goes to the first folder; a read error is
		// printed and the entries read so far are kept.
		if (layoutFile().isFile()) {
			try (InputStream in = new FileInputStream(layoutFile())) {
				TabMemento memento = new TabMemento();
				memento.read(in);
				for (IMemento tab : memento.getMemento("example").getChildren("tab")) {
					folders.put(tab.getString("text"), tab.getInteger("folder"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return folders;
	}

	private void saveLayout() {
		TabMemento memento = new TabMemento();
		XMLMemento layout = memento.createMemento("layout");
		layout.putString("id", "example");
		List<?> folders = java.util.Arrays.asList(tabs.getTabContainer().getChildren());
		for (TabItem item : tabs.getItems()) {
			IMemento tab = layout.createChild("tab");
			tab.putString("text", item.getText());
			// Index 0 saves 0 and any later folder saves 1, as page reads them back; result tabs
			// are saved too, but page only looks up its own tab texts.
			tab.putInteger("folder", Math.min(1, folders.indexOf(item.getTabFolder())));
		}
		memento.putMemento("example", layout);
		try (OutputStream out = new FileOutputStream(layoutFile())) {
			memento.write(out);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setFocus() {
		tabs.setFocus();
	}

	@Override
	public void saveState(IMemento memento) {
		// The given memento is left as is; the layout goes to layoutFile instead.
		saveLayout();
	}

	@Override
	public void dispose() {
		// Closes every connection opened by show; an FTP disconnect failure is ignored so
		// super.dispose still runs.
		for (ConnectionDetail detail : connections) {
			detail.close();
		}
		try {
			ftp.disconnect();
		} catch (Exception e) {
		}
		super.dispose();
	}
}
