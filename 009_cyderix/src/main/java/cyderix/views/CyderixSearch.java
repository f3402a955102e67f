/*
 * Provides a workbench view that searches the remote database for scripts and expressions whose
 * text contains a typed string, and opens a chosen hit in an editor. createPartControl checks the
 * license and then builds the search box, button and result tree. Enter or the button runs
 * search(), which builds one union query, shows a placeholder row, disables both inputs and starts
 * a DataLoader thread. That thread runs the query and posts the rows back to the UI thread, which
 * fills the tree and enables the inputs again. The project and connector are fetched again through
 * the ProjectView on each search and each double-click.
 */
package cyderix.views;

import cyderix.api.tree.Project;
import cyderix.remote.Connector;
import cyderix.remote.Expression;
import cyderix.remote.Script;
import cyderix.remote.db.DataSet;
import cyderix.remote.db.Row;
import cyderix.views.console.Console;

import com.cyderix.Activator;
import com.cyderix.license.License;

import org.apache.commons.lang.StringEscapeUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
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
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.part.ViewPart;

public class CyderixSearch extends ViewPart{
	
	
	/**
	 * Public view id, matching the string registered for this view in the workbench.
	 */
	public static final String ID = "cyderix.views.CyderixSearch";

	private Tree tree;
	/**
	 * The search field and button are disabled while a query runs, so two loaders cannot run at
	 * once from the UI.
	 */
	private Text searchText;
	private Button searchBtn; 
	@Override
	public void createPartControl(Composite parent) {
		
		try{
			// License validation runs before any widget is built, so an invalid license skips the
			// whole search UI and drops into the catch block.
			License.get().validate();
			design(parent);
			contributeToActionBars();
		}catch( Exception e){
			
			// Fallback UI for any failure above, including a license failure, that shows the logo
			// and the exception message instead of the search controls.
			Composite container = new Composite(parent, SWT.NONE);
			container.setLayoutData(new GridData( SWT.NONE, SWT.NONE,true,true));
			GridLayout layout = new GridLayout(2, false);
			container.setLayout(layout);
			
			CLabel label = new CLabel( parent, SWT.NONE);
			label.setImage( Activator.getImageDescriptor("icons/cyderixLogo.png").createImage() );
			
			Label message = new Label( container, SWT.NONE);
			message.setText( e.getMessage());
		}
		
		
	}
	
	/**
	 * Builds a two-column grid: text field and button on the first row, and the result tree
	 * spanning both columns below, taking all spare space.
	 */
	private void design(Composite area){
		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData( SWT.FILL, SWT.FILL,true,true));
		GridLayout layout = new GridLayout(2, false);
		container.setLayout(layout);
		
		{
			GridData gd = new GridData();
			gd.grabExcessHorizontalSpace = true;
			gd.horizontalAlignment = SWT.FILL;
			searchText = new Text(container, SWT.BORDER);
			searchText.setLayoutData(gd);
			searchText.addKeyListener(new KeyListener() {
				
				@Override
				public void keyReleased(KeyEvent arg0) {
				}
				
				@Override
				public void keyPressed(KeyEvent ev) {
					// Enter starts the search
					if ( ev.keyCode == SWT.CR)
						search();
					
				}
			});
		}
		
		{
			// The button does not grab extra width, so the text field takes the rest of the row.
			searchBtn = new Button(container, SWT.PUSH);
			GridData gd = new GridData();
			gd.grabExcessHorizontalSpace = false;
			gd.horizontalAlignment = SWT.FILL;
			searchBtn.setText("Search");
			searchBtn.setLayoutData(gd);
			searchBtn.addMouseListener(new MouseListener() {
				
				
				@Override
				public void mouseUp(MouseEvent arg0) {
				}
				
				@Override
				public void mouseDown(MouseEvent e) {
					// Search fires on mouse press, not on release or selection.
					search();
				}
				
				@Override
				public void mouseDoubleClick(MouseEvent arg0) {
				}
			});
		}
		
		
		{
			tree = new Tree(container, SWT.NONE | SWT.H_SCROLL | SWT.V_SCROLL |  SWT.BORDER);
			tree.setHeaderVisible(true);
			GridData gd = new GridData();
			gd.grabExcessHorizontalSpace = true;
			gd.grabExcessVerticalSpace = true;
			gd.horizontalAlignment = SWT.FILL;
			gd.verticalAlignment = SWT.FILL;
			gd.horizontalSpan = 2;
			tree.setLayoutData(gd);
			
			// Column order here must match the order of the String array passed to setText when
			// results are added: code, type, user, date.
			TreeColumn col = createTreeColumn(tree,"Code", 400,SWT.LEFT);
				
			createTreeColumn(tree,"Type", 100, SWT.LEFT);
			createTreeColumn(tree,"Updated By", 100, SWT.LEFT);
			createTreeColumn(tree,"Updated On", 200, SWT.LEFT);
			
			// Only sets the header's sort indicator on the Code column.
			tree.setSortColumn( col );
			
			// Double-click opens the script or expression in an editor
			tree.addListener(SWT.MouseDoubleClick, new Listener() {
				
				@Override
				public void handleEvent(Event event) {
					try{
						Point p = new Point( event.x, event.y);
						// Finds the row under the pointer; clicks on empty space give null and do
						// nothing.
						TreeItem item = tree.getItem( p );
						if ( item != null && item.getData() instanceof Row ){
							Row row = (Row) item.getData();
							Project project = getProject();

							String name = row.get("NAME");
							IFile file = null;
							
							// The TYPE column is the literal 'SCRIPT' or 'EXPRESSION' set by the
							// search query, so anything else takes the expression path.
							if ( row.get("TYPE").equals("SCRIPT")){
								// The script is built with empty text; the project receives name,
								// user and creation date and returns the workspace file to open.
								Script script = new Script( name, "", row.get("USER"), row.get("CREATED") );
								
								
								file = project.addToFavorite(script,false);
								
								
								// The project view is refreshed so the newly added favourite shows
								// up there.
								ProjectView view = getProjectView();								
								view.viewer.refresh(true);
									
							}
							else{
								// Uses the project's cached expression if present; otherwise
								// fetches it from the server, saves it into the EXPRESSIONS folder
								// and caches it, so later opens skip the fetch.
								Expression exp = project.getExpressions().getByName(name);
								
								if ( exp == null){
									exp = project.getConnector().getExpression(name);
									exp.save( project.getWorkspaceProject().getFolder("EXPRESSIONS"));
									project.getExpressions().add( exp);
								}
								
								// The path must match where save wrote the file, e.g. a file name
								// "ABC" opens /EXPRESSIONS/ABC.js.
								String filename = exp.getFileName() + ".js";
								file = project.getWorkspaceProject().getFile("/EXPRESSIONS/"+ filename);
								
							}
							
							// The editor is picked by file name, so the ".js" suffix decides which
							// default editor opens expressions.
							IEditorDescriptor desc = PlatformUI.getWorkbench().
									getEditorRegistry().getDefaultEditor(file.getName());
								
							IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
							FileEditorInput editor = new FileEditorInput(file);
							page.openEditor(editor, desc.getId());
						}
						
					}catch( Exception e){
						// Any failure while opening is sent to the console; the tree stays
						// unchanged.
						Console.error(e);
					}
				}
					
			});
			
		}
		
		
		
		
	}
	private void search(){
		
		try{
			
			Connector connector = getConnector();
			
			// Wraps the escaped input in % wildcards for a substring LIKE match, e.g. "foo"
			// becomes '%foo%'; empty input gives '%%'.
			String text = "%"+  StringEscapeUtils.escapeSql( searchText.getText() ) + "%";
			String agency = StringEscapeUtils.escapeSql( connector.getSettings().getAgency() );
			// Both halves return the same four aliased columns (TYPE, NAME, CREATED, USER) so
			// UNION ALL can combine them, and both filter on the agency, the search text and
			// REC_STATUS 'A'.
			String sql = "select 'SCRIPT' 'TYPE', SCRIPT_CODE 'NAME',REC_DATE 'CREATED', REC_FUL_NAM 'USER' from REVT_AGENCY_SCRIPT ";
			sql += " WHERE  SERV_PROV_CODE='"+ agency + "'";
			sql += " AND SCRIPT_TEXT like '"+ text + "' AND REC_STATUS='A' ";
			sql += "union all ";
			sql += "select 'EXPRESSION' 'TYPE',EXPRESSION_NAME 'NAME',REC_DATE 'CREATED', REC_FUL_NAM 'USER' from REXPRESSION ";
			sql += " WHERE SERV_PROV_CODE='"+ agency + "'";
			sql += " AND SCRIPT_TEXT like '"+ text + "' AND REC_STATUS='A'";
			
			// Clears old results and shows a single info row until the loader replaces it.
			tree.removeAll();
			TreeItem script = new TreeItem(tree, SWT.NONE);
			script.setText("Searching ...");
			
			Image scriptImg = Activator.getImageDescriptor("icons/info.png").createImage();
			script.setImage( scriptImg );
			// SWT images hold native resources, so each row image is disposed when its item is
			// disposed, such as by the next removeAll.
			script.addListener(SWT.Dispose, ev -> scriptImg.dispose());
			
			
			DataLoader loader = new DataLoader( connector, sql);
			Thread t = new Thread( loader);
			
			// Inputs are disabled before the thread starts; from here on only the loader's UI
			// callbacks enable them again.
			searchText.setEnabled( false );
			searchBtn.setEnabled( false );
			
			t.start();
		
			
		}catch(Exception e ){
			
			// Failure before the thread starts, such as getting the connector, enables the inputs
			// again and shows the message as one error row.
			searchText.setEnabled( true );
			searchBtn.setEnabled( true );
			
			tree.removeAll();
			TreeItem script = new TreeItem(tree, SWT.NONE);
			script.setText( e.getMessage());
			
			Image scriptImg = Activator.getImageDescriptor("icons/error.png").createImage();
			script.setImage( scriptImg );
			script.addListener(SWT.Dispose, ev -> scriptImg.dispose());
			
		}
		
	}
	
	// Runs the search query off the UI thread and fills the tree with the results
	class DataLoader implements Runnable{
		
		private Connector c;
		private String sql;
		
		DataLoader( Connector c, String sql){
			this.c = c;
			this.sql = sql;
		}
		
		@Override
		public void run() {
			try{
				// Runs the query on this background thread so the UI stays responsive while it
				// waits.
				DataSet data = c.execQuery("jetspeed", sql);
				
				

				// SWT widgets may only be touched on the UI thread, so results are applied through
				// asyncExec.
				Display.getDefault().asyncExec(new Runnable() {
							
							@Override
							public void run() {
								// The view may have been closed while the query ran, so a disposed
								// tree ends the callback.
								if (tree.isDisposed()) {
									return;
								}
								tree.removeAll();
								
								
								if ( data.size() > 0 ){
									
									
									for( int i = 0; i < data.size(); i++){
										Row row = data.get(i);
										String code = row.get("NAME");
										String type = row.get("TYPE");
										String date = row.get("CREATED");
										String user = row.get("USER");
										
										TreeItem script = new TreeItem(tree, SWT.NONE);
										
										// The icon file comes from the row type in lower case,
										// e.g. SCRIPT loads icons/script.png.
										Image scriptImg = Activator.getImageDescriptor("icons/"+ type.toLowerCase()  + ".png").createImage();
										
										script.setImage( scriptImg );
										script.addListener(SWT.Dispose, new Listener() {
											@Override
											public void handleEvent(Event ev) {
												scriptImg.dispose();
											}
										});
										// The Row is kept on the item so the double-click handler
										// can read NAME and TYPE back.
										script.setData( row );
										
										script.setText(new String[]{ code, type, user, date});
									}
									
									
								}else{
									
									
									TreeItem script = new TreeItem(tree, SWT.NONE);
									script.setText("No Scripts or Expression Found");
									
									Image scriptImg = Activator.getImageDescriptor("icons/info.png").createImage();
									script.setImage( scriptImg );
									script.addListener(SWT.Dispose, ev -> scriptImg.dispose());
								}
								
								
								// Inputs are enabled again only after the tree is filled.
								searchText.setEnabled( true);
								searchBtn.setEnabled( true );
								
								
							}
				});
				
				
			}catch( Exception e){
				
				// Query errors are also shown on the UI thread, as a single error row with inputs
				// enabled again.
				Display.getDefault().asyncExec(new Runnable() {
					
					@Override
					public void run() {
						if (tree.isDisposed()) {
							return;
						}
						searchText.setEnabled( true );
						searchBtn.setEnabled( true );
						
						tree.removeAll();
						TreeItem script = new TreeItem(tree, SWT.NONE);
						script.setText( e.getMessage());
						
						Image scriptImg = Activator.getImageDescriptor("icons/error.png").createImage();
						script.setImage( scriptImg );
						script.addListener(SWT.Dispose, ev -> scriptImg.dispose());
						
					}
				});
				
			}
		}
		
		
		
	}
	
	
	
	/**
	 * Creates a column with the given header text, width in pixels and alignment style, and
	 * returns it.
	 */
	private TreeColumn createTreeColumn( Tree tree, String name, int width,  int align ){

		TreeColumn col = new TreeColumn(tree, align);
		col.setText(name);
		col.setWidth( width );
		return col;
		
	}
	
	
	public ProjectView getProjectView() throws Exception{
		IWorkbenchPage page = this.getViewSite().getWorkbenchWindow().getActivePage();
		// findView returns null when the project view is not open on the active page.
		ProjectView view = (ProjectView) page.findView( "cyderix.views.ProjectView" );
		
		return view;
	}
	public Project getProject() throws Exception{
		
		Project project = getProjectView().getProject();
		// Each project lookup also retitles this view with the current project's name.
		this.setPartName("Cyderix Search View (" + project.getName() +")");

		return project;
	
	}
	
	public Connector getConnector() throws Exception{
		return getProject().getConnector();
	}
	
	private void contributeToActionBars() {
	}
	@Override
	public void setFocus() {
	}
	
	@Override
	public Object getAdapter( Class adapter ) {
		return super.getAdapter(adapter);
	}

}
