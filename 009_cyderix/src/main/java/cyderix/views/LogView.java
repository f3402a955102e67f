/*
 * Shows a server's log as a table in an Eclipse view, fetched through the connector of the project
 * open in the project view. getLog opens a filter dialog, and on OK refreshGrid starts a
 * DataLoader thread that runs getDataSet off the UI thread and posts status, tree and enable work
 * back through Display.asyncExec. getDataSet splits the raw text into rows keyed LINE, TIME,
 * SINCE, THREAD, LEVEL, SOURCE, MESSAGE and DETAILS, keeps them in the data field and returns the
 * filtered result. updateTree fills the tree either flat or grouped by level, and a double-click
 * opens the details form for the row under the mouse.
 */
package cyderix.views;

import cyderix.api.tree.Project;
import cyderix.remote.Connector;
import cyderix.remote.ServerInfo;
import cyderix.remote.db.DataSet;
import cyderix.remote.db.Row;
import cyderix.views.actions.FilterData;
import cyderix.views.actions.GetLog;
import cyderix.views.console.Console;
import cyderix.views.forms.FrmLogDetails;
import cyderix.views.forms.FrmLogFilter;

import com.cyderix.Activator;
import com.cyderix.license.License;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.eclipse.jface.action.IContributionManager;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

public class LogView extends ViewPart {

	public static final String ID = "cyderix.views.LogView";
	Composite tableContainer;
	private Text errorText;
	/**
	 * Part title built from the current project's name each time a connector is looked up.
	 */
	private String titleText;
	private GetLog getLog;
	private Tree tree;
	/**
	 * Current filter settings; getLog replaces them with the dialog result, and updateTree reads
	 * them to decide on grouping.
	 */
	FilterData filter = new FilterData();
	/**
	 * Rows from the latest server fetch. getDataSet writes them on the loader thread, later
	 * filters reuse them without refetching, and a double-click hands the whole set to the details
	 * form.
	 */
	private DataSet data;

	private void makeActions() {
		getLog = new GetLog(this);
	}

	/**
	 * Takes the connector from the project shown in the project view on the active page, and
	 * retitles this view with that project's name on each call.
	 */
	private Connector getConnectorFromCurrentProject() throws Exception {
		IWorkbenchPage page = getViewSite().getWorkbenchWindow().getActivePage();
		IViewPart projectv = page.findView("cyderix.views.ProjectView");
		Project p = ((ProjectView) projectv).getProject();
		titleText = "Cyderix Log Viewer (" + p.getName() + ")";
		setPartName(titleText);
		return p.getConnector();
	}

	public void createPartControl(Composite parent) {
		try {
			// Any exception here, including a failed license validation, skips the normal layout
			// and goes to the catch block, which shows the exception message instead of the table.
			License.get().validate();
			Composite container = new Composite(parent, SWT.NONE);
			container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

			GridLayout layout = new GridLayout(1, false);
			container.setLayout(layout);

			GridData data = new GridData();
			data.grabExcessHorizontalSpace = true;
			data.horizontalAlignment = GridData.FILL;

			// Holds the tree and takes all spare space in both directions, leaving the status text
			// below it at its natural height.
			tableContainer = new Composite(container, SWT.FILL);
			tableContainer.setLayout(new FillLayout(SWT.FILL));
			GridData data2 = new GridData();
			data2.grabExcessHorizontalSpace = true;
			data2.horizontalAlignment = GridData.FILL;
			data2.verticalAlignment = GridData.FILL;
			data2.grabExcessVerticalSpace = true;

			tableContainer.setLayoutData(data2);

			createGrid(tableContainer);

			// Read-only status line used for progress, error and count messages; it takes the
			// horizontal-only layout data built above.
			errorText = new Text(container, SWT.BORDER | SWT.READ_ONLY);
			errorText.setLayoutData(data);

			// The action is built with this view and only then added to the toolbar.
			makeActions();
			contributeToActionBars();
		} catch (Exception e) {
			Composite container = new Composite(parent, SWT.NONE);
			container.setLayoutData(new GridData(SWT.NONE, SWT.NONE, true, true));

			GridLayout layout = new GridLayout(2, false);
			container.setLayout(layout);

			CLabel label = new CLabel(parent, SWT.NONE);
			label.setImage(Activator.getImageDescriptor("icons/cyderixLogo.png")
					.createImage());

			Label l = new Label(container, SWT.NONE);
			l.setText(e.getMessage());
		}
	}

	// prefixes lines that start with a bare HH:mm:ss time with the given date
	private String normalizeLine(String year, String date, String line) {
		// Lines that already start with the year are left alone. Otherwise the first
		// space-separated token must be longer than 8 characters with colons at positions 2 and 5.
		// A token like 12:34:56,789 gets the date and a space in front, while a bare 12:34:56 of
		// exactly 8 characters does not.
		if (!line.startsWith(year)) {
			String[] parts = line.split(" ");
			if (parts.length > 0 && parts[0].length() > 8) {
				String time = parts[0].substring(0, 8);
				if (time.charAt(2) == ':' && time.charAt(5) == ':') {
					line = date + " " + line;
				}
			}
		}
		return line;
	}

	
	/**
	 * When retreiveFromServer is false nothing is fetched, and the rows kept from the previous
	 * fetch are only filtered again.
	 */
	private DataSet getDataSet(FilterData filter) throws ParseException {
		if (filter.retreiveFromServer) {
			try {
				Calendar now = Calendar.getInstance();
				SimpleDateFormat sdftime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				SimpleDateFormat sdfdate = new SimpleDateFormat("yyyy-MM-dd");
				String todayDate = sdfdate.format(now.getTime());

				Connector c = getConnectorFromCurrentProject();
				data = new DataSet();
				String biz = filter.server;
				// A null or empty server gives a single placeholder row with only a SELECT SERVER
				// key.
				if (biz != null && biz.length() > 0) {
					String strdata = c.getSpecificServerLog(biz, filter.nblines);
					String[] arrLines = strdata.split("\n");
					String thisyear = now.get(Calendar.YEAR) + "";
					Row r = null;
					String details = "";


					// Scans from the end for the newest timestamped line and moves now to its
					// time, so SINCE counts minutes before the last entry, not before the wall
					// clock. Only the first 19 characters, yyyy-MM-dd HH:mm:ss, are parsed.
					for (int i = arrLines.length - 1; i >= 0; i--) {
						String line = arrLines[i];
						line = normalizeLine(thisyear, todayDate, line);
						if (line.startsWith(thisyear)) {
							String time = line.substring(0, 19);
							Date rowTime = sdftime.parse(time);
							now.setTime(rowTime);
							break;
						}
					}


					// Each line that begins with the year opens a new row after the previous row
					// is stored with its collected DETAILS; any other line, such as a stack trace
					// line, is appended to details with a newline.
					for (int i = 0; i < arrLines.length; i++) {
						String line = arrLines[i];
						line = normalizeLine(thisyear, todayDate, line);
						if (line.startsWith(thisyear)) {
							// this is a new line
							if (r != null) {
								r.put("DETAILS", details);
								data.add(r);
								r = null;
								details = "";
							}
							r = new Row();

							String time = line.substring(0, 19);
							Date rowTime = sdftime.parse(time);

							// Keeps only the HH:mm:ss part after the date for the TIME column.
							time = time.substring(11).trim();

							// A row stamped 90 seconds before the newest entry gives a diff of
							// 90000 ms and SINCE 1, because the division truncates.
							long diff = now.getTime().getTime() - rowTime.getTime();
							long diffMinutes = diff / (60 * 1000);

							r.put("SINCE", diffMinutes + "");
							// After the 19-character timestamp and one separator, the rest reads
							// as thread, level, a source in the first brackets, then the message.
							// For main INFO [Src] done this gives THREAD main, LEVEL INFO, SOURCE
							// Src and MESSAGE done.
							String sdata = line.substring(20);

							int idx = sdata.indexOf(" ");
							String thread = sdata.substring(0, idx);
							sdata = sdata.substring(idx + 1);
							idx = sdata.indexOf(" ");
							String level = sdata.substring(0, idx);
							idx = sdata.indexOf("[");
							sdata = sdata.substring(idx + 1);
							int idxend = sdata.indexOf("]");
							String source = sdata.substring(0, idxend);
							sdata = sdata.substring(idxend + 1);
							String message = sdata.trim();
							// LINE is the zero-based index of the line in the fetched text, which
							// is the key the later sort uses.
							r.put("LINE", i + "");
							r.put("TIME", time);
							r.put("THREAD", thread);
							r.put("LEVEL", level);
							r.put("SOURCE", source);
							r.put("MESSAGE", message);
						} else {
							details = details + line + "\n";
						}
					}
					// The last row has no later header line to flush it, so it is stored here.
					if (r != null) {
						r.put("DETAILS", details);
						data.add(r);
						r = null;
						details = "";
					}
				} else {
					Row r = new Row();
					r.put("SELECT SERVER", "");
					data.add(r);
				}
			} catch (Exception e) {
				// Any failure here, including the connector lookup, reaches the caller as an
				// org.apache.http.ParseException that carries only the message.
				throw (new org.apache.http.ParseException(e.getMessage()));
			}

			data.sort("LINE", false, true);
		}

		// Filtering applies both to freshly fetched rows and to the kept ones.
		return data.filter(filter.getConditions());
	}

	private void createTreeColumn(Tree tree, String name, int width, int style) {
		TreeColumn col = new TreeColumn(tree, style);
		col.setText(name);
		col.setWidth(width);
	}

	/**
	 * Loading runs on a new thread so the fetch does not block the UI thread; the loader posts all
	 * widget work back through asyncExec.
	 */
	private void refreshGrid(FilterData filter) {
		DataLoader l = new DataLoader(this, filter);
		Thread t = new Thread(l);
		t.start();
	}

	/**
	 * Its UI runnables are queued in order: disable and status first, then the tree update or the
	 * red error text, and last enableControls from the finally block, which runs after either
	 * outcome.
	 */
	class DataLoader implements Runnable {
		private LogView view;
		private FilterData filter;

		public DataLoader(LogView logView, FilterData filter) {
			view = logView;
			this.filter = filter;
		}

		public void run() {
			try {
				Display.getDefault().asyncExec(new Runnable() {
					public void run() {
						view.disableControls();
						errorText.setText("Fetching Log");
						errorText.setForeground(errorText.getDisplay().getSystemColor(SWT.COLOR_DARK_BLUE));
					}
				});

				// Runs on the loader thread and also rewrites the shared data field; the posted
				// update uses this final local.
				final DataSet data = getDataSet(filter);
				Console.info(data.size() + " returned logs lines from " + filter.server);
				Display.getDefault().asyncExec(new Runnable() {
					public void run() {
						view.updateTree(data);
					}
				});
			} catch (final Exception e) {
				e.printStackTrace();
				Console.error(e);

				Display.getDefault().asyncExec(new Runnable() {
					public void run() {
						errorText.setText("ERROR:" + e.getMessage());
						errorText.setForeground(errorText.getDisplay().getSystemColor(SWT.COLOR_RED));
					}
				});
			} finally {
				Display.getDefault().asyncExec(new Runnable() {
					public void run() {
						view.enableControls();
					}
				});
			}
		}
	}

	public void setFocus() {

	}

	private void createGrid(Composite container) {
		tree = new Tree(container, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		tree.setHeaderVisible(true);

		createTreeColumn(tree, "MESSAGE", 600, SWT.LEFT);
		createTreeColumn(tree, "LINE", 50, SWT.RIGHT);
		createTreeColumn(tree, "TIME", 140, SWT.RIGHT);
		createTreeColumn(tree, "THREAD", 70, SWT.RIGHT);
		createTreeColumn(tree, "SOURCE", 200, SWT.LEFT);

		// Group header items carry no Row data, so double-clicking them does nothing.
		tree.addListener(SWT.MouseDoubleClick, new Listener() {
			public void handleEvent(Event event) {
				Point point = new Point(event.x, event.y);
				TreeItem item = tree.getItem(point);

				if (item != null) {
					if (item.getData() instanceof Row) {
						FrmLogDetails frm = new FrmLogDetails(
								PlatformUI
										.getWorkbench()
										.getActiveWorkbenchWindow().getShell(),
								(Row) item.getData(), data);
						frm.open();
					}
				}
			}
		});

	}

	/**
	 * Touches widgets, so it runs on the UI thread; DataLoader reaches it through asyncExec.
	 */
	protected void updateTree(DataSet data) {
		tree.removeAll();
		int errors = 0;
		int warns = 0;
		int infos = 0;
		Image iError = Activator.getImageDescriptor("icons/error.png").createImage();
		Image iWarn = Activator.getImageDescriptor("icons/warn.png").createImage();
		Image iInfo = Activator.getImageDescriptor("icons/info.png").createImage();

		// Grouping follows the filter field, which holds the setting from the last accepted
		// dialog.
		if (filter.groupByLevel) {
			TreeItem error = new TreeItem(tree, SWT.NONE);
			TreeItem warn = new TreeItem(tree, SWT.NONE);
			TreeItem info = new TreeItem(tree, SWT.NONE);
			error.setImage(iError);
			warn.setImage(iWarn);
			info.setImage(iInfo);

			for (int i = 0; i < data.size(); i++) {
				Row row = data.get(i);
				String level = row.get("LEVEL");
				String line = row.get("LINE");
				String time = row.get("TIME");
				String thread = row.get("THREAD");
				String source = row.get("SOURCE");
				String message = row.get("MESSAGE");
				TreeItem log;
				// Levels are compared ignoring case. Anything other than ERROR or WARN, including
				// a missing LEVEL as in the SELECT SERVER placeholder, counts as INFO.
				if ("ERROR".equalsIgnoreCase(level)) {
					log = new TreeItem(error, SWT.NONE);
					log.setImage(iError);
					errors++;
				} else if ("WARN".equalsIgnoreCase(level)) {
					log = new TreeItem(warn, SWT.NONE);
					log.setImage(iWarn);
					warns++;
				} else {
					log = new TreeItem(info, SWT.NONE);
					log.setImage(iInfo);
					infos++;
				}
				log.setData(row);
				// The text order matches the columns built in createGrid: MESSAGE, LINE, TIME,
				// THREAD, SOURCE.
				log.setText(new String[] { message, line, time, thread, source });
			}
			// Headers are labelled after the loop, once the counts are known, for example
			// ERROR(3).
			error.setText("ERROR(" + errors + ")");
			warn.setText("WARN(" + warns + ")");
			info.setText("INFO(" + infos + ")");
		} else {
			for (int i = 0; i < data.size(); i++) {
				Row row = data.get(i);
				String level = row.get("LEVEL");
				String line = row.get("LINE");
				String time = row.get("TIME");
				String thread = row.get("THREAD");
				String source = row.get("SOURCE");
				String message = row.get("MESSAGE");
				TreeItem log;
				if ("ERROR".equalsIgnoreCase(level)) {
					log = new TreeItem(tree, SWT.NONE);
					log.setImage(iError);
					errors++;
				} else if ("WARN".equalsIgnoreCase(level)) {
					log = new TreeItem(tree, SWT.NONE);
					log.setImage(iWarn);
					warns++;
				} else {
					log = new TreeItem(tree, SWT.NONE);
					log.setImage(iInfo);
					infos++;
				}
				log.setData(row);
				log.setText(new String[] { message, line, time, thread, source });
			}
		}
		// The total equals the sum of the three counts, because each row falls into exactly one
		// level.
		errorText.setText(data.size() + " entry loaded, " + errors + " ERRORS, " + warns + " WARNINGS and " + infos + " INFOS");
		errorText.setForeground(errorText.getDisplay().getSystemColor(SWT.COLOR_DARK_GREEN));
	}

	protected void enableControls() {
	}

	protected void disableControls() {
	}

	private void contributeToActionBars() {
		IActionBars bars = getViewSite().getActionBars();
		IContributionManager manager = bars.getToolBarManager();
		manager.add(getLog);
	}

	@Override
	public Object getAdapter(Class adapter) {
		return super.getAdapter(adapter);
	}

	/**
	 * Keeps the current filter and its server.
	 */
	public void getLog() throws Exception {
		getLog(null);
	}

	public void getLog(String url) throws Exception {
		// A given url discards the previous filter and starts from a new FilterData with that
		// server preset.
		if (url != null) {
			filter = new FilterData();
			filter.server = url;
		}
		ServerInfo si = getConnectorFromCurrentProject().getServerInfo();
		ArrayList<String> bizurls = si.getBizUrls();
		// The dialog's server list is the connector's biz URLs plus the current biz URL with a
		// trailing slash.
		String currentBiz = si.bizurl + "/";
		bizurls.add(currentBiz);

		FrmLogFilter frm = new FrmLogFilter(
				PlatformUI
						.getWorkbench()
						.getActiveWorkbenchWindow().getShell(), bizurls, filter);
		int resd = frm.open();
		// Cancel leaves the filter and the table unchanged; OK replaces the filter and starts a
		// background refresh.
		if (resd == Dialog.OK) {
			filter = frm.getFilterData();
			refreshGrid(filter);
		}
	}
}
