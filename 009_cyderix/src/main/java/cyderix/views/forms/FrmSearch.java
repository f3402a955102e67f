/*
 * Searches the text of the current agency's scripts and lets the user open a match. A search
 * builds a LIKE query and shows a placeholder row. It disables the inputs and runs the query on a
 * background thread through DataLoader. DataLoader posts results or an error back to the UI
 * thread, which refills the tree and re-enables the inputs. Double-clicking a result adds the
 * script to the project's favorites, opens it in the default editor and closes the dialog.
 */
package cyderix.views.forms;

import cyderix.api.tree.Project;
import cyderix.remote.Connector;
import cyderix.remote.Script;
import cyderix.remote.db.DataSet;
import cyderix.remote.db.Row;
import cyderix.views.ProjectView;
import cyderix.views.console.Console;

import com.cyderix.Activator;

import org.apache.commons.lang.StringEscapeUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

public class FrmSearch extends TitleAreaDialog {

	/**
	 * Supplies the project, whose connector runs the query and whose favorites receive opened
	 * scripts, and the viewer refreshed afterwards.
	 */
	private ProjectView view;

	public FrmSearch(Shell parentShell, ProjectView view) {
		super(parentShell);
		this.view = view;

		setTitleAreaColor(Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND).getRGB());
		setTitleImage(Activator.getImageDescriptor("icons/cyderixLogo.png").createImage());
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Cyderix Script Search");
		newShell.setImage(Activator.getImageDescriptor("icons/search.png").createImage());
	}

	/**
	 * Returns an empty composite in place of the standard bar, so the dialog has no OK or Cancel
	 * buttons. It closes through the window controls or after a double-clicked script opens.
	 */
	@Override
	protected Control createButtonBar(Composite parent) {
		Composite buttonBar = new Composite(parent, SWT.NONE);

		return buttonBar;

	}

	private Tree tree;
	private Text searchText;
	private Button searchBtn;

	@Override
	public void create() {
		super.create();
		setTitle("Search Project");

	}

	@Override
	protected Control createDialogArea(Composite parent) {

		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridLayout layout = new GridLayout(2, false);
		container.setLayout(layout);

		// CODE criteria

		GridData data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = GridData.FILL;

		searchText = new Text(container, SWT.BORDER);

		searchText.setLayoutData(data);
		searchText.addKeyListener(new KeyListener() {

			@Override
			public void keyReleased(KeyEvent arg0) {

			}

			@Override
			public void keyPressed(KeyEvent ev) {
				// Enter starts a search, the same as the button.
				if (ev.keyCode == SWT.CR) {
					search();
				}

			}
		});

		searchBtn = new Button(container, SWT.PUSH);
		GridData data2 = new GridData();
		data2.grabExcessHorizontalSpace = false;
		data2.horizontalAlignment = GridData.FILL;
		searchBtn.setText("Search");
		searchBtn.setLayoutData(data2);
		searchBtn.addMouseListener(new MouseListener() {

			@Override
			public void mouseUp(MouseEvent arg0) {

			}

			@Override
			public void mouseDown(MouseEvent e) {
				// mouseDown fires for any mouse button, so the search starts on press rather than
				// on release.
				search();

			}

			@Override
			public void mouseDoubleClick(MouseEvent arg0) {

			}
		});

		tree = new Tree(container, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		tree.setHeaderVisible(true);
		GridData data3 = new GridData();
		data3.grabExcessHorizontalSpace = true;
		data3.grabExcessVerticalSpace = true;
		data3.horizontalAlignment = GridData.FILL;
		data3.verticalAlignment = GridData.FILL;
		data3.horizontalSpan = 2;
		tree.setLayoutData(data3);
		// Column order must match the array each DataLoader row sets: code, title, user, date.
		createTreeColumn(tree, "Code", 200, SWT.LEFT);
		createTreeColumn(tree, "Title", 200, SWT.LEFT);
		createTreeColumn(tree, "Updated By", 100, SWT.LEFT);
		createTreeColumn(tree, "Updated On", 150, SWT.LEFT);

		tree.addListener(SWT.MouseDoubleClick, new Listener() {

			@Override
			public void handleEvent(Event event) {
				try {

					// Add the double-clicked script to the favorites and open it in an editor

					Point point = new Point(event.x, event.y);
					// Hit-tests the click position. Placeholder rows such as "Searching ..." carry
					// no Row data, so double-clicking them does nothing.
					TreeItem item = tree.getItem(point);
					if (item != null) {
						if (item.getData() instanceof Row) {
							Row r = (Row) item.getData();

							// The Script is rebuilt from the Row stored on the item: code, title,
							// updater's full name and date.
							Script script = new Script(r.get("SCRIPT_CODE"), r.get("SCRIPT_TITLE"),

									r.get("REC_FUL_NAM"), r.get("REC_DATE"));
							Project p = view.getProject();

							// Adds the script to favorites and gets its file. The viewer is
							// refreshed so the new entry shows, then the file opens in the editor
							// registered as default for its name.
							IFile file = p.addToFavorite(script, false);
							view.viewer.refresh(true);

							IEditorDescriptor desc = PlatformUI.getWorkbench().getEditorRegistry()
									.getDefaultEditor(file.getName());
							IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
							FileEditorInput editor = new FileEditorInput(file);
							page.openEditor(editor, desc.getId());
							okPressed();
						}
					}
				} catch (Exception e) {
					// On error, keep screen without close, pick another one or cancel
					Console.error(e);

				}

			}

		});

		return area;
	}

	private void search() {

		// Query the agency scripts containing the search text in a background thread
		try {

			Connector c = view.getProject().getConnector();

			// Wraps the text in wildcards, so typing "init" gives "%init%" and matches any script
			// containing it. Empty text gives "%%", which matches every script of the agency.
			String text = "%" + StringEscapeUtils.escapeSql(searchText.getText()) + "%";

			String sql = "select SCRIPT_CODE,SCRIPT_TITLE,REC_DATE, REC_FUL_NAM from REVT_AGENCY_SCRIPT ";
			sql += " WHERE  SERV_PROV_CODE='" + StringEscapeUtils.escapeSql(c.getSettings().getAgency()) + "'";
			sql += " AND SCRIPT_TEXT like '" + text + "' order by SCRIPT_CODE";

			// Replaces earlier results with a single placeholder row until the loader's callback
			// clears it.
			tree.removeAll();
			TreeItem script = new TreeItem(tree, SWT.NONE);
			script.setText("Searching ...");
			script.setImage(Activator.getImageDescriptor("icons/info.png").createImage());
			DataLoader l = new DataLoader(c, sql);

			Thread t = new Thread(l);
			// The inputs are disabled before the thread starts so a second search cannot overlap.
			// Only the DataLoader callbacks enable them again.
			searchText.setEnabled(false);
			searchBtn.setEnabled(false);
			t.start();

		} catch (Exception e) {
			// Reached only when building the query or getting the connector fails before the
			// thread starts. No callback will come, so the inputs are re-enabled here.
			searchText.setEnabled(true);
			searchBtn.setEnabled(true);
			tree.removeAll();
			TreeItem script = new TreeItem(tree, SWT.NONE);
			script.setText(e.getMessage());
			script.setImage(Activator.getImageDescriptor("icons/error.png").createImage());
		}

	}

	private void createTreeColumn(Tree tree, String name, int width, int style) {
		TreeColumn col = new TreeColumn(tree, style);
		col.setText(name);
		col.setWidth(width);

	}

	/**
	 * Runs one query off the UI thread and hands the result to the UI thread through asyncExec,
	 * since SWT widgets may only be touched there.
	 */
	class DataLoader implements Runnable {

		private Connector c;
		private String sql;

		DataLoader(Connector c, String sql) {
			this.c = c;
			this.sql = sql;

		}

		@Override
		public void run() {

			try {

				final DataSet data = c.execQuery("jetspeed", sql);

				// When Done, CALL FRONTEND
				Display.getDefault().asyncExec(new Runnable() {
					@Override
					public void run() {

						// The dialog may have closed while the query ran. Returning avoids
						// touching disposed widgets, which would throw.
						if (tree.isDisposed()) {
							return;
						}
						tree.removeAll();

						if (data.size() > 0) {

							// One image is created and shared by every result row.
							Image scriptImg = Activator.getImageDescriptor("icons/script.png").createImage();
							// Display data
							for (int i = 0; i < data.size(); i++) {

								Row row = data.get(i);
								String code = row.get("SCRIPT_CODE");
								String title = row.get("SCRIPT_TITLE");
								String date = row.get("REC_DATE");
								String user = row.get("REC_FUL_NAM");

								TreeItem script = new TreeItem(tree, SWT.NONE);
								script.setImage(scriptImg);
								// The Row is kept on the item so a double-click can rebuild the
								// Script from it.
								script.setData(row);
								script.setText(new String[] { code, title, user, date });

							}
						} else {
							TreeItem script = new TreeItem(tree, SWT.NONE);
							script.setText("No Scripts Found");
							script.setImage(Activator.getImageDescriptor("icons/info.png").createImage());
						}
						searchText.setEnabled(true);
						searchBtn.setEnabled(true);
					}
				});
			} catch (Exception e) {
				// Errors are shown the same way as results: on the UI thread, with the same
				// disposal check, as a single error row.
				Display.getDefault().asyncExec(new Runnable() {
					@Override
					public void run() {
						if (tree.isDisposed()) {
							return;
						}
						searchText.setEnabled(true);
						searchBtn.setEnabled(true);
						tree.removeAll();
						TreeItem script = new TreeItem(tree, SWT.NONE);
						script.setText(e.getMessage());
						script.setImage(Activator.getImageDescriptor("icons/error.png").createImage());
					}
				});
			}

		}

	}

	@Override
	protected Point getInitialSize() {
		return new Point(800, 600);
	}

	protected boolean isResizable() {
		return true;
	}

	@Override
	protected void okPressed() {
		try {

			super.okPressed();
		} catch (Exception e) {

			setMessage(e.getMessage(), IMessageProvider.ERROR);
		}

	}

}
