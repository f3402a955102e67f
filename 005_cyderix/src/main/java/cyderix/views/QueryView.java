/*
 * Gives the user a field for SQL, runs it against the connector of the project shown in the
 * project view, and shows the rows in a sortable NatTable grid backed by a Glazed Lists event
 * list. Pressing Enter, or calling executeQuery, starts a DataLoader on a new thread. The loader
 * runs getDataSet off the UI thread and posts three steps back to it: a waiting state, the row
 * refill, and the final status line. The header provider and the column accessor both read the
 * shared columns field, so the grid shows whatever columns the last result held. A failed query
 * comes back as a single row keyed ERROR. A query that succeeds is saved to SqlHistory, and the
 * view menu is rebuilt from that history.
 */
package cyderix.views;

import cyderix.api.queries.SqlHistory;
import cyderix.api.tree.Project;
import cyderix.remote.Connector;
import cyderix.remote.db.DataSet;
import cyderix.remote.db.Row;
import cyderix.views.actions.QueryHistory;
import cyderix.views.console.Console;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.GlazedLists;

import com.cyderix.Activator;
import com.cyderix.license.License;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.nebula.widgets.nattable.NatTable;
import org.eclipse.nebula.widgets.nattable.config.ConfigRegistry;
import org.eclipse.nebula.widgets.nattable.config.DefaultNatTableStyleConfiguration;
import org.eclipse.nebula.widgets.nattable.data.IColumnPropertyAccessor;
import org.eclipse.nebula.widgets.nattable.data.IDataProvider;
import org.eclipse.nebula.widgets.nattable.examples.fixtures.GlazedListsGridLayer;
import org.eclipse.nebula.widgets.nattable.sort.config.SingleClickSortConfiguration;
import org.eclipse.nebula.widgets.nattable.ui.menu.HeaderMenuConfiguration;
import org.eclipse.nebula.widgets.nattable.widget.WaitDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

@SuppressWarnings("restriction")
public class QueryView extends ViewPart {
	public static final String ID = "cyderix.views.QueryView";

	private NatTable natTable;
	Composite tableContainer;
	Text queryTxt;
	/**
	 * Column names of the last loaded DataSet. Both inner data classes index into this list, so
	 * replacing it changes the grid's columns on the next refresh.
	 */
	List<String> columns;

	/**
	 * Row list the grid layer was built over. Loaders clear and refill this same instance instead
	 * of assigning a new one.
	 */
	EventList<Row> glazeddata;
	private WaitDialog dialog;
	private Connector connector;
	/**
	 * Failure from the last connector lookup. While it is set, getDataSet retries the lookup
	 * before running a query.
	 */
	private Exception error = null;
	private Text errorText;
	/**
	 * Set only by getConnectorFromCurrentProject and later used as the view's part name.
	 */
	private String titleText;

	/**
	 * Looks up the connector right away but stores any failure instead of throwing it, so the view
	 * can still be created when the lookup fails.
	 */
	public QueryView() {
		try {
			this.connector = getConnectorFromCurrentProject();
			this.error = null;
		} catch (Exception e) {
			this.error = e;
		}
	}

	/**
	 * Casts the view found on the active page to ProjectView, takes its project's connector, and
	 * builds the title from the project name. Throws if that view is absent or of another type.
	 */
	private Connector getConnectorFromCurrentProject() throws Exception {
		IWorkbenchPage page = PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow().getActivePage();
		IViewPart projectv = page.findView("cyderix.views.ProjectView");
		Project p = ((ProjectView) projectv).getProject();
		titleText = "Cyderix Query Executor (" + p.getName() + ")";
		return p.getConnector();
	}

	/**
	 * Only non-blank text is stored. Saving and then rebuilding the menu makes the new entry
	 * appear at once.
	 */
	public void addCurrentQuery() throws Exception {
		String query = queryTxt.getText().trim();
		if (query.length() > 0) {
			SqlHistory.getInstance().add(query);
			SqlHistory.getInstance().save();
			loadQueries();
		}
	}

	/**
	 * removeAll comes first so entries don't pile up across rebuilds. Then one QueryHistory action
	 * is added per stored query, in the order the history returns them.
	 */
	public void loadQueries() throws Exception {
		IActionBars bars = getViewSite().getActionBars();
		IMenuManager menu = bars.getMenuManager();
		menu.removeAll();
		ArrayList<String> queries = SqlHistory.getInstance().getQueries();
		for (String q : queries) {
			QueryHistory a = new QueryHistory(this, q);
			menu.add(a);
		}
	}

	/**
	 * This is a callback that will allow us to create the viewer and initialize
	 * it.
	 */
	public void createPartControl(Composite parent) {
		// The license check runs first. If it throws, or anything else here throws, the catch
		// branch shows the message instead of the query UI.
		try {
			License.get().validate();
			Composite container = new Composite(parent, SWT.NONE);
			container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
					true));
			GridLayout layout = new GridLayout(1, false);
			container.setLayout(layout);
			GridData queryLayoutData = new GridData();
			queryLayoutData.grabExcessHorizontalSpace = true;
			queryLayoutData.horizontalAlignment = SWT.FILL;

			queryTxt = new Text(container, SWT.BORDER);
			queryTxt.addKeyListener(new KeyListener() {
				@Override
				public void keyReleased(KeyEvent event) {

				}

				@Override
				public void keyPressed(KeyEvent event) {
					// Only Enter starts a run. refreshGrid reads the query from the field itself.
					if (event.keyCode == SWT.CR) {
						refreshGrid();
					}
				}
			});
			queryTxt.setLayoutData(queryLayoutData);

			tableContainer = new Composite(container, SWT.FILL);
			FillLayout flayout = new FillLayout(SWT.FILL);
			tableContainer.setLayout(flayout);
			GridData tableLayoutData = new GridData();
			tableLayoutData.grabExcessHorizontalSpace = true;
			tableLayoutData.horizontalAlignment = SWT.FILL;
			tableLayoutData.verticalAlignment = SWT.FILL;
			tableLayoutData.grabExcessVerticalSpace = true;
			tableContainer.setLayoutData(tableLayoutData);
			// createGrid places the table in tableContainer, so it must run after the container
			// exists.
			createGrid();

			// A history load failure is logged but does not stop the view from being built.
			try {
				loadQueries();
			} catch (Exception e) {
				Console.error(e);
			}

			errorText = new Text(container, SWT.BORDER | SWT.READ_ONLY);
			// Uses the same layout data as the query field, so the status line fills the width the
			// same way.
			errorText.setLayoutData(queryLayoutData);
		} catch (Exception e) {
			Composite container = new Composite(parent, SWT.NONE);
			container.setLayoutData(new GridData(SWT.NONE, SWT.NONE, true,
					true));
			GridLayout layout = new GridLayout(2, false);
			container.setLayout(layout);
			CLabel label = new CLabel(parent, SWT.NONE);
			label.setImage(Activator.getImageDescriptor(
					"icons/cyderixLogo.png").createImage());
			Label messageLabel = new Label(container, SWT.NONE);
			messageLabel.setText(e.getMessage());
		}
		// titleText is filled in by the connector lookup.
		setPartName(titleText);
	}

	/**
	 * The field is filled first because refreshGrid reads the query from the field, not from an
	 * argument.
	 */
	public void executeQuery(String sql) {
		queryTxt.setText(sql);
		refreshGrid();
	}

	/**
	 * Never throws. An empty query gives a placeholder set with one row and one NOQUERY column.
	 * Any exception gives one row with an ERROR column holding the exception message, which
	 * DataLoader checks for.
	 */
	private DataSet getDataSet(String query) {
		DataSet data = null;
		try {

			// Retries a lookup that failed in the constructor, for example when the project view
			// was not open at that time.
			if (this.error != null) {
				this.connector = getConnectorFromCurrentProject();
				this.error = null;
			}
			// The empty-query case is used by createGrid to give the grid a starting column.
			if (query.length() == 0) {
				data = new DataSet();
				Row r = new Row();
				r.put("NOQUERY", "");
				data.add(r);
			} else {

				// add the optional filter configured in the preferences, ahead of any group or order clause
				IPreferenceStore prefs = Activator.getDefault()
						.getPreferenceStore();
				// Example with filter x=1: "select * from t order by id" matches " order by " at
				// index 15, so head is "select * from t" and rest is " order by id". There is no
				// WHERE in head, so the result is "select * from t WHERE x=1 order by id". For
				// "select * from t where a=2" there is no tail, so the result is "select * from t
				// where a=2 AND x=1".
				String addWhere = prefs.getString("SQL_OPTIONAL_WHERE");
				if (addWhere.length() > 0) {
					Matcher tail = Pattern.compile("\\s(group|order)\\s+by\\s",
							Pattern.CASE_INSENSITIVE).matcher(query);
					int end = tail.find() ? tail.start() : query.length();
					String head = query.substring(0, end);
					String rest = query.substring(end);
					// WHERE counts as a word after a space, so a name such as SOMEWHERE is no WHERE
					// clause, nor is a "where" at the very start.
					if (Pattern.compile("\\swhere\\b", Pattern.CASE_INSENSITIVE).matcher(head).find()) {
						query = head + " AND " + addWhere + rest;
					} else {
						query = head + " WHERE " + addWhere + rest;
					}
				}

				data = connector.execQuery("jetspeed", query);
			}
		} catch (Exception e) {
			// Turns the exception into an ERROR row so callers handle success and failure the same
			// way.
			data = new DataSet();
			Row r = new Row();
			r.put("ERROR", e.getMessage());
			data.add(r);
		}
		return data;
	}

	/**
	 * Built once, over the empty-query placeholder, so columns starts as [NOQUERY] with one blank
	 * row. Passing false to NatTable skips auto-configuration until configure() runs, after the
	 * registry and the style, header-menu and sort configurations are added.
	 */
	private void createGrid() {
		ConfigRegistry configRegistry = new ConfigRegistry();

		DataSet data = getDataSet("");
		columns = data.getColumnNames();
		glazeddata = GlazedLists.eventList(data.toArray());
		IColumnPropertyAccessor<Row> columnAccessor = new MyColumnPropertyAccessor<Row>();

		GlazedListsGridLayer<Row> glazedListsGridLayer = new GlazedListsGridLayer<Row>(
				glazeddata, columnAccessor, new SimpleColumnHeaderDataProvider(),
				configRegistry, true);

		this.natTable = new NatTable(tableContainer, glazedListsGridLayer,
				false);

		this.natTable.setConfigRegistry(configRegistry);
		this.natTable.addConfiguration(new DefaultNatTableStyleConfiguration());
		this.natTable.addConfiguration(new HeaderMenuConfiguration(natTable));
		this.natTable.addConfiguration(new SingleClickSortConfiguration());
		this.natTable.configure();
	}

	/**
	 * The text is read here on the UI thread because the worker thread can't touch widgets. Each
	 * call starts a separate thread.
	 */
	private void refreshGrid() {
		DataLoader loader = new DataLoader(this, queryTxt.getText());
		Thread th = new Thread(loader);
		th.start();
	}

	public NatTable getNatTable() {
		return natTable;
	}

	public void setNatTable(NatTable natTable) {
		this.natTable = natTable;
	}

	public void setFocus() {
	}

	@Override
	public Object getAdapter(@SuppressWarnings("rawtypes") Class arg0) {
		return super.getAdapter(arg0);
	}

	/**
	 * Runs on a worker thread. UI work, including changes to glazeddata and columns, is posted
	 * through asyncExec.
	 */
	class DataLoader implements Runnable {
		private String query;
		private QueryView view;

		public DataLoader(QueryView queryView, String text) {
			this.query = text;
			this.view = queryView;
		}

		@Override
		public void run() {

			// The three asyncExec posts run on the UI thread in the order they were posted. This
			// is why the status step in finally sees the list already refilled.
			try {
				Display.getDefault().asyncExec(new Runnable() {
					@Override
					public void run() {

						// Builds the wait dialog but does not open it. Disables the query field
						// and shows a blue "Executing Query" status.
						Image icon = new Image(Display.getDefault(), this
								.getClass().getResourceAsStream("waiting.gif"));
						dialog = new WaitDialog(natTable.getShell(), SWT.NONE,
								"Executing Query", icon);
						dialog.setBlockOnOpen(true);
						view.disableControls();
						errorText.setText("Executing Query");
						errorText.setForeground(errorText.getDisplay()
								.getSystemColor(SWT.COLOR_DARK_BLUE));
					}
				});
				// The query runs on this worker thread. Because getDataSet turns failures into an
				// ERROR row, the refill below also runs for errors.
				final DataSet data = getDataSet(query);
				Console.info(data.size() + " returned for " + query);

				Display.getDefault().asyncExec(new Runnable() {
					@Override
					public void run() {
						// Clears and refills the existing list because the grid layer keeps this
						// instance.
						glazeddata.clear();

						EventList<Row> rows = GlazedLists.eventList(data.toArray());

						for (Row r : rows) {
							glazeddata.add(r);
						}

						// Columns are replaced before refresh so the header and the body report
						// the new names.
						columns = data.getColumnNames();

						natTable.refresh();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				Console.error(e);
			} finally {
				// Being in finally, the query field is re-enabled and the status set even after an
				// exception.
				Display.getDefault().asyncExec(new Runnable() {
					@Override
					public void run() {
						view.enableControls();
						// One row with an ERROR key means the query failed: the message is shown
						// in red and the row removed. Otherwise the row count is shown in green
						// and the query is saved. An empty query shows "1 rows returned" for its
						// placeholder row, and addCurrentQuery skips it as blank.
						if (glazeddata.size() == 1
								&& glazeddata.get(0).containsKey("ERROR")) {
							errorText.setText("ERROR: "
									+ glazeddata.get(0).get("ERROR"));
							errorText.setForeground(errorText.getDisplay()
									.getSystemColor(SWT.COLOR_RED));
							glazeddata.clear();
						} else {
							errorText.setText(glazeddata.size()
									+ " rows returned");
							errorText.setForeground(errorText.getDisplay()
									.getSystemColor(SWT.COLOR_DARK_GREEN));
							try {
								addCurrentQuery();
							} catch (Exception e) {
								Console.error(e);
							}
						}
					}
				});

			}
		}
	}

	protected void enableControls() {
		queryTxt.setEnabled(true);
	}

	protected void disableControls() {
		queryTxt.setEnabled(false);
	}

	/**
	 * Header data with a single row whose cells are the current column names. It rejects edits.
	 */
	class SimpleColumnHeaderDataProvider implements IDataProvider {

		@Override
		public int getColumnCount() {
			return columns.size();
		}

		@Override
		public Object getDataValue(int columnIndex, int rowIndex) {
			return columns.get(columnIndex);
		}

		@Override
		public int getRowCount() {
			return 1;
		}

		@Override
		public void setDataValue(int arg0, int arg1, Object arg2) {
			throw new UnsupportedOperationException();
		}

	}

	/**
	 * Maps a column index to the name held in columns, then reads or writes that key on a Row.
	 * Other row types read as null and ignore writes. Values are stored as strings via toString.
	 */
	class MyColumnPropertyAccessor<T> implements IColumnPropertyAccessor<T> {

		public Object getDataValue(Map<String, String> rowObject,
				int columnIndex) {
			return rowObject.get(getColumnProperty(columnIndex));
		}

		public void setDataValue(Map<String, String> rowObject,
				int columnIndex, Object newValue) {
			rowObject.put(getColumnProperty(columnIndex), newValue.toString());
		}

		@Override
		public int getColumnCount() {
			return columns.size();
		}

		@Override
		public String getColumnProperty(int columnIndex) {
			return columns.get(columnIndex);
		}

		@Override
		public int getColumnIndex(String propertyName) {
			return columns.indexOf(propertyName);
		}

		@Override
		public Object getDataValue(T row, int idx) {
			String col = columns.get(idx);
			Object ret = null;
			if (row instanceof Row) {
				Row r = (Row) row;
				ret = r.get(col);
			}
			return ret;
		}

		@Override
		public void setDataValue(T row, int idx, Object value) {
			String col = columns.get(idx);
			if (row instanceof Row) {
				Row r = (Row) row;
				r.put(col, value.toString());
			}
		}

	}
}
