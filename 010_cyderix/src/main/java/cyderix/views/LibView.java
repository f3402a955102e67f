/*
 * Eclipse view that shows the knowledge base as a filterable tree, but only after the license
 * validates; otherwise it shows the logo and the license error. The tree starts at a LibRoot
 * handed to ViewContentProvider, and labels come from ViewLabelProvider. Four actions are built
 * once and offered through a context menu that depends on the kind of node selected, and through
 * double-click on files. getProjectView looks up the project view on the same page.
 */
package cyderix.views;

import cyderix.views.console.Console;
import cyderix.views.libs.AITEM;
import cyderix.views.libs.File;
import cyderix.views.libs.Lib;
import cyderix.views.libs.ViewContentProvider;
import cyderix.views.libs.ViewLabelProvider;
import cyderix.views.libs.actions.CompareLib;
import cyderix.views.libs.actions.DeployLib;
import cyderix.views.libs.actions.OpenFile;
import cyderix.views.libs.actions.OpenProperties;

import com.cyderix.Activator;
import com.cyderix.license.License;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;
import org.eclipse.ui.part.DrillDownAdapter;
import org.eclipse.ui.part.ViewPart;

public class LibView extends ViewPart 
{
	public static final String ID = "cyderix.views.LibView";
	private LibRoot treeRoot = null;

	/**
	 * Both fields stay null when the license check fails.
	 */
	public TreeViewer viewer;
	public FilteredTree tree;

	private DrillDownAdapter drillDownAdapter;

	private ViewContentProvider provider;
	private OpenProperties cmd_properties;
	private CompareLib cmd_comparelib;
	private DeployLib cmd_deploylib;
	private OpenFile cmd_openfile;

	public LibView() {
	}
	
	public void endLoading(AITEM parent, Object[] children)
	{
		// Passing true also updates the labels of parent and its descendants.
		viewer.refresh( parent, true );
	}
	
	 public void endLoading(Exception e)
	 {
		 Console.error(e);
	 }
	 
	 public void startLoading()
	 {
	 }
	
	public void createPartControl(Composite parent) {
		
		License lic = License.get();
		try {
			// validate throws on a bad license, which jumps to the fallback UI before any tree is
			// built.
			lic.validate();
			
			PatternFilter patternFilter = new PatternFilter();
	        // SWT.MULTI allows several selected nodes, but the menu and double-click only look at
	        // the first one.
	        tree = new FilteredTree(parent,
	                    SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL,
	                    patternFilter,
	                    true);
		    
			viewer = tree.getViewer();
			
			drillDownAdapter = new DrillDownAdapter(viewer);
			treeRoot = new LibRoot();
			// The view site is the viewer input, while the LibRoot is passed to the provider
			// separately.
			provider = new ViewContentProvider(this,getViewSite(),treeRoot);
			viewer.setContentProvider( provider );
			viewer.setLabelProvider(new ViewLabelProvider(this));
			viewer.setInput(getViewSite());
			// Order matters here: the actions must exist before the menus use them, and
			// drillDownAdapter must exist before contributeToActionBars adds its navigation
			// buttons.
			makeActions();
			hookContextMenu();
			hookDoubleClickAction();
			contributeToActionBars();
		} 
		catch( Exception e)
		{
			// License check failed: show the logo and the reason instead of the tree
			Composite container = new Composite(parent,  SWT.NONE);
			container.setLayoutData(new GridData(0, 0, true, true));
			GridLayout layout = new GridLayout(2, false);
			container.setLayout(layout);
			
		    // The logo label sits directly on parent, while the message label goes into the
		    // two-column container.
		    CLabel label = new CLabel(parent, SWT.NONE);
		    label.setImage(Activator.getImageDescriptor("icons/cyderixLogo.png").createImage());
			Label l = new Label(container, SWT.NONE);
			l.setText( e.getMessage() );
			
		}

	}

	private void makeActions() 
	{
		cmd_properties = new OpenProperties(this);
		cmd_comparelib = new CompareLib(this);
		cmd_deploylib  =new DeployLib(this);
		cmd_openfile = new OpenFile(this);
	}

	private void hookContextMenu() {
		MenuManager menuMgr = new MenuManager("#PopupMenu");
		// The menu is emptied before each showing and rebuilt by fillContextMenu, so it always
		// matches the current selection.
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				fillContextMenu(manager);
			}
		});
		Menu menu = menuMgr.createContextMenu(viewer.getControl());
		viewer.getControl().setMenu(menu);
	}

	private void contributeToActionBars() {
		IActionBars bars = getViewSite().getActionBars();
		fillLocalPullDown(bars.getMenuManager());
		fillLocalToolBar(bars.getToolBarManager());
	}

	private void fillLocalPullDown(IMenuManager manager) {

	}

	private void fillContextMenu(IMenuManager manager) 
	{

		ISelection selection = viewer.getSelection();
		if (!selection.isEmpty() && selection instanceof IStructuredSelection) {
			IStructuredSelection sel = (IStructuredSelection) selection;
			Object obj = sel.getFirstElement();

			// Every tree element is expected to be an AITEM; the cast throws otherwise.
			AITEM node = (AITEM) obj;
			
			// A File node gets open above the separator and properties below it. Right-clicking a
			// Lib shows deploy, then compare, then the separator.
			if (node instanceof File)
				manager.add(cmd_openfile);

			if (node instanceof Lib)
			{
				manager.add(cmd_deploylib);
				manager.add(cmd_comparelib);
			}
			
			// The additions group is the standard slot where other plug-ins contribute menu items.
			manager.add(new Separator("additions"));
			
			if (node instanceof File)
				manager.add(cmd_properties);
		}
	}

	private void fillLocalToolBar(IToolBarManager manager) {
		drillDownAdapter.addNavigationActions(manager);
	}

	private void hookDoubleClickAction()     
	{
		viewer.addDoubleClickListener(new IDoubleClickListener() 
		{
			public void doubleClick(DoubleClickEvent event) 
			{
			  try {
				ISelection selection = viewer.getSelection();
				// Only a File node triggers the action. Errors, including a failed cast, go to the
				// console instead of escaping the listener.
				Object obj = ((IStructuredSelection) selection).getFirstElement();
				if (obj instanceof File)
					cmd_openfile.run(); 
				
			    } catch( Exception e )
				{
			        Console.error(e);
				}
			}
		});
	} 

	@Override
	public void setFocus() {
	}
	
	@Override
	public Object getAdapter( Class adapter )
	{
		return super.getAdapter(adapter);
	}
	
	 /**
	  * Returns null when the project view is not open on the active page. A view with that ID that
	  * is not a ProjectView makes the cast throw.
	  */
	 public ProjectView getProjectView() throws Exception
	 {
		    IWorkbenchWindow  _wnd = this.getViewSite().getWorkbenchWindow();
	        IWorkbenchPage page = _wnd.getActivePage();
	        IViewPart projectv = page.findView("cyderix.views.ProjectView");
		    return (ProjectView)projectv;
	 }

	public TreeViewer getViewer() {
		return viewer;
	}

}
