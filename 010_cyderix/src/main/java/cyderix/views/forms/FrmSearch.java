/*
 * Searches the project's stored scripts by text and opens a chosen result in an editor. search
 * builds a LIKE query over REVT_AGENCY_SCRIPT, limited to the connector's agency, runs it through
 * the project's Connector and fills the tree with one item per row, keeping the Row as item data.
 * Double-clicking a result adds it to the project's favorites, refreshes the project viewer, opens
 * the file in its default editor and closes the dialog. The button bar is replaced by an empty
 * composite, so there are no OK or Cancel buttons.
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
	private ProjectView view;
	private Tree tree;
	private Text searchText;

	public FrmSearch(Shell parentShell,ProjectView view) {
		super(parentShell);
		this.view = view;
		setTitleAreaColor(Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND).getRGB());
		setTitleImage(Activator.getImageDescriptor("icons/cyderixLogo.png").createImage());
	}

	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Cyderix Script Search");
		newShell.setImage(Activator.getImageDescriptor("icons/search.png").createImage());
	}
	
	/**
	 * Returns an empty composite, so none of the standard dialog buttons are created.
	 */
	@Override
	protected Control createButtonBar(Composite parent) {
	     Composite buttonBar = new Composite(parent, SWT.NONE);
	     return buttonBar;
	 }
	
	@Override
	public void create() {
		super.create();
		setTitle("Search Project");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(SWT.FILL,
				SWT.FILL, true, true));
		// Two columns: the search text stretches in the first, the Search button sits in the
		// second, and the tree below spans both.
		GridLayout layout = new GridLayout(2, false);
		container.setLayout(layout);

		GridData data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		searchText = new Text(container, SWT.BORDER);
		searchText.setLayoutData(data);
		searchText.addKeyListener(new KeyListener() {

			public void keyReleased(KeyEvent arg0) {
				
			}

			public void keyPressed(KeyEvent ev) {
				// Enter in the text field runs the same search as the button.
				if (ev.keyCode == SWT.CR) { //ENTER KEY
					search();
				}
			}
			
		});
		
		Button b = new Button(container, SWT.PUSH);
		GridData data2 = new GridData();
		data2.grabExcessHorizontalSpace = false;
		data2.horizontalAlignment = GridData.FILL;
		b.setText("Search");
		b.setLayoutData(data2);
		b.addMouseListener(new MouseListener() {
			
			public void mouseUp(MouseEvent arg0) {
				
			}
			
			// The search fires on mouse press; keyboard activation of the button is not handled
			// here, and Enter in the text field covers that case.
			public void mouseDown(MouseEvent e) {
				search();
			}
			
			public void mouseDoubleClick(MouseEvent arg0) {
				
			}
		});
		
		
		tree = new Tree(container, SWT.BORDER| SWT.V_SCROLL | SWT.H_SCROLL);
		tree.setHeaderVisible(true);
		GridData data3 = new GridData();
		data3.grabExcessHorizontalSpace = true;
		data3.grabExcessVerticalSpace = true;
		data3.horizontalAlignment = GridData.FILL;
		data3.verticalAlignment = GridData.FILL;
		data3.horizontalSpan = 2;
		tree.setLayoutData(data3);
	
		
		// The column order must match the array built in search: code, title, user, date, although
		// the query selects REC_DATE before REC_FUL_NAM.
		createTreeColumn(tree, "Code",200, SWT.LEFT);
		createTreeColumn(tree, "Title",200, SWT.LEFT);
		createTreeColumn(tree, "Updated By",100, SWT.LEFT);
		createTreeColumn(tree, "Updated On",150, SWT.LEFT);
		tree.addListener(SWT.MouseDoubleClick, new Listener() {

			public void handleEvent(Event event) {
				try {
					Point point = new Point(event.x, event.y);
					// getItem returns null for clicks on empty space. Placeholder items (no
					// results or an error) carry no Row, so the instanceof test makes
					// double-clicking them do nothing.
					TreeItem item = tree.getItem(point);
					if (item != null) {
						if (item.getData() instanceof Row) {	
							Row r = (Row) item.getData();
							// Reads the same four columns the query selects, so the select list
							// and these keys must change together.
							Script script = new Script(r.get("SCRIPT_CODE"),r.get("SCRIPT_TITLE"),r.get("REC_FUL_NAM"),r.get("REC_DATE"));
							Project p = view.getProject();
							// Returns the workspace file that the editor opens below;
							// refresh(true) then shows the new favorite in the project view.
							IFile file = p.addToFavorite(script,false);
							view.viewer.refresh(true);
							
							// If no default editor matches the file name, desc is null; the
							// resulting exception is logged and the dialog stays open.
							IEditorDescriptor desc = PlatformUI.getWorkbench()
									.getEditorRegistry().getDefaultEditor(file.getName());
							IWorkbenchPage page = PlatformUI.getWorkbench()
									.getActiveWorkbenchWindow().getActivePage();
							FileEditorInput editor = new FileEditorInput(file);
							page.openEditor(editor, desc.getId());
							// Closes the dialog only once the editor has opened.
							okPressed();
						}
					}
				} catch (Exception e) {
					Console.error(e);
				}
			}
		});
		
		return area;
	}
	
	private void search() {
		try {
			// Wraps the text in % wildcards for a substring match. escapeSql doubles single
			// quotes, so O'Neil becomes %O''Neil% and stays inside the quoted literal. Typed % and
			// _ still act as wildcards, and an empty search gives "%%", which matches every script
			// of the agency.
			String text = "%"+StringEscapeUtils.escapeSql(searchText.getText())+"%";
			Connector c = view.getProject().getConnector();
			// DISTINCT applies to the whole selected row, so one code can appear more than once if
			// its title, date or user differs.
			String sql = "select distinct(SCRIPT_CODE),SCRIPT_TITLE,REC_DATE, REC_FUL_NAM from REVT_AGENCY_SCRIPT ";
			sql += " WHERE ";
			sql += " SERV_PROV_CODE='"+StringEscapeUtils.escapeSql(c.agency)+"'";
			sql += " AND SCRIPT_TEXT like '"+text+"'";
			DataSet data = c.execQuery("jetspeed", sql);
			
			// Earlier results are cleared before the new rows or the placeholder are added.
			tree.removeAll();
			if (data.size() >0) {
				// A single image is shared by every result item.
				Image scriptImg = Activator.getImageDescriptor("icons/script.png").createImage();
					for (int i=0; i< data.size(); i++) {
						Row row = data.get(i);
						String code = row.get("SCRIPT_CODE");
						String title = row.get("SCRIPT_TITLE");
						String date = row.get("REC_DATE");
						String user = row.get("REC_FUL_NAM");
						
						TreeItem script = new TreeItem(tree, SWT.NONE);
						script.setImage(scriptImg);
						script.setData(row);
						script.setText(new String[] { code, title,user, date});
					}
			} else {
				// Placeholder item with no data, which the double-click handler ignores.
				TreeItem script = new TreeItem(tree, SWT.NONE);
				script.setText("No Scripts Found");
				script.setImage(Activator.getImageDescriptor("icons/info.png").createImage());
			}
		} catch (Exception e) {
			// On any failure the tree shows one item with the exception message and an error icon,
			// and no Row data.
			tree.removeAll();
			TreeItem script = new TreeItem(tree, SWT.NONE);
			script.setText(e.getMessage());
			script.setImage(Activator.getImageDescriptor("icons/error.png").createImage());
		}
	}

	private void createTreeColumn(Tree tree,String name,int width,int style) {
		TreeColumn col = new TreeColumn(tree, style);
		col.setText(name);
		col.setWidth(width);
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

			// Delegates to the default close; an exception while closing is shown as an error in
			// the title area.
			super.okPressed();
		} catch (Exception e) {
			setMessage(e.getMessage(), IMessageProvider.ERROR);
		}
	}

}
