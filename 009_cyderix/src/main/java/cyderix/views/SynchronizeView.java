/*
 * Shows the result of a project synchronization as a filterable tree in a workbench view, with
 * per-node actions to compare, commit, get latest or mark as merged. createPartControl first
 * validates the license, then builds a FilteredTree whose content provider walks INode children,
 * starting from the SyncRoot held in treeRoot. sync clears that root and schedules a
 * ProjectSynchronizer job with a listener built on this view; refresh installs a new SyncRoot and
 * reapplies the checked status filter. After an action finishes, onActionComplete recomputes the
 * node's status and either removes or redraws its row.
 */
package cyderix.views;

import cyderix.api.factory.ProjectFactory;
import cyderix.api.tree.IEditableNode;
import cyderix.api.tree.INode;
import cyderix.api.tree.Project;
import cyderix.api.tree.SyncExpressionNode;
import cyderix.api.tree.SyncRoot;
import cyderix.api.tree.SyncRoot.SyncStatus;
import cyderix.api.tree.SyncScriptNode;
import cyderix.notification.notifier.NotificationType;
import cyderix.notification.notifier.NotifierDialog;
import cyderix.remote.project.loader.ProjectLoaderListener;
import cyderix.remote.project.loader.ProjectSynchronizer;
import cyderix.views.actions.CommitAction;
import cyderix.views.actions.CompareWithLocal;
import cyderix.views.actions.CompareWithServer;
import cyderix.views.actions.GetLatest;
import cyderix.views.actions.MarkAsMerged;
import cyderix.views.actions.PropertiesAction;
import cyderix.views.actions.SynchronizeAction;
import cyderix.views.actions.SynchronizeFilterAction;
import cyderix.views.console.Console;

import com.cyderix.Activator;
import com.cyderix.license.License;

import java.util.ArrayList;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;
import org.eclipse.ui.part.DrillDownAdapter;
import org.eclipse.ui.part.ViewPart;

public class SynchronizeView extends ViewPart implements CyderixProjectView {
	
	public static final String ID = "cyderix.views.SynchronizeView";

	/**
	 * Root of the sync result. While it is null (before the first result and during sync), the
	 * content provider returns no rows and filter does nothing.
	 */
	private SyncRoot treeRoot = null;
	public TreeViewer viewer;
	public FilteredTree tree;
	private CompareWithServer comparewithServerAction;
	private CompareWithLocal comparewithlocalAction;
	private CommitAction commitAction;
	private GetLatest getlatest;
	private MarkAsMerged markasmerged;
	private SynchronizeAction syncAction;
	private PropertiesAction propertiesAction;
	/**
	 * Holds the exception that stopped createPartControl. Any field assigned after the failing
	 * step stays null.
	 */
	public Exception startupError;
	private DrillDownAdapter drillDownAdapter;
	/**
	 * Filter actions in toolbar order. Index 0 is "All" (SyncStatus.none), which onFilterPressed
	 * falls back to.
	 */
	private ArrayList<SynchronizeFilterAction> filters;
	
	class ViewContentProvider implements
			IStructuredContentProvider, ITreeContentProvider {
		
		public void inputChanged(Viewer v, Object oldInput, Object newInput) {
		}
		
		public void dispose() {
		}
		
		@Override
		public Object[] getElements(Object parent) {
			// The viewer input is the view site, so the top level shows treeRoot's children rather
			// than the site itself.
			if (parent.equals(getViewSite())) {
				return getChildren(treeRoot);
			}
			return getChildren(parent);
		}
		
		public Object getParent(Object child) {
			Object parent = null;
			
			if (child instanceof INode)
				parent = ((INode) child).getParent();
			
			return parent;
		}
		
		/**
		 * Non-INode parents and a failing getChildren both yield an empty array. The failure is
		 * reported through showMessage instead of being thrown into the viewer.
		 */
		public Object[] getChildren(Object parent) {
			Object[] ret = new Object[0];
			
			if (parent instanceof INode) {
				try {
					ret = ((INode) parent).getChildren();
				} catch (Exception e) {
					showMessage(e.getMessage());
				}
			}
			
			return ret;
		}
		
		public boolean hasChildren(Object parent) {
			boolean hasChild = false;
			
			if (parent instanceof INode) {
				try {
					// Fetches the children again just to test the count, so a failing node reports
					// its error here as well as in getChildren.
					hasChild = ((INode) parent).getChildren().length > 0;
				} catch (Exception e) {
					showMessage(e.getMessage());
				}
			}
			
			return hasChild;
		}
	}
	
	class ViewLabelProvider extends LabelProvider {
		
		public String getText(Object obj) {
			return obj.toString();
		}
		
		/**
		 * Uses the workbench's generic element icon for anything that is not an INode.
		 */
		public Image getImage(Object obj) {
			Image ret = PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_ELEMENT);
			
			if (obj instanceof INode) {
				ret = ((INode) obj).getImage();
			} 
			
			return ret;
		}
	}

	/**
	 * With no overrides, ViewerSorter orders rows by their label text.
	 */
	class NameSorter extends ViewerSorter {
	}

	public void createPartControl(Composite parent) {
		
		License lic = License.get();
		
		try {
			// If validation throws, no tree or actions are built and the catch block shows the
			// message instead.
			lic.validate();
		
			PatternFilter patternFilter = new PatternFilter();
			tree= new FilteredTree(parent, SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI, patternFilter, true);
			viewer = tree.getViewer();
			drillDownAdapter = new DrillDownAdapter(viewer);
			viewer.setContentProvider(new ViewContentProvider());
			viewer.setLabelProvider(new ViewLabelProvider());
			viewer.setSorter(new NameSorter());
			// The input never changes after this. New data arrives through treeRoot, and a refresh
			// re-reads it via getElements.
			viewer.setInput(getViewSite());
			PlatformUI.getWorkbench().getHelpSystem().setHelp(viewer.getControl(), "Cyderix.viewer");
		
			// makeActions must run before the menu and toolbar hooks, because fillLocalToolBar
			// adds syncAction and iterates filters, which would be null otherwise.
			makeActions();
			hookContextMenu();
			hookDoubleClickAction();
			contributeToActionBars();
			
		} catch (Exception e) {
			startupError = e;
			// Fallback UI is a two-column container holding the error text. The logo CLabel is
			// created on parent, not on the container.
			Composite container = new Composite(parent, SWT.NONE);
			container.setLayoutData(new GridData(SWT.NONE, SWT.NONE, true, true));
			GridLayout layout = new GridLayout(2, false);
			
			container.setLayout(layout);
			CLabel label = new CLabel(parent, SWT.NONE);
			label.setImage(Activator.getImageDescriptor("icons/cyderixLogo.png").createImage());
			
			Label messageLabel = new Label(container, SWT.NONE);
			messageLabel.setText(e.getMessage());
		}
	}

	private void hookContextMenu() {
		MenuManager menuMgr = new MenuManager("#PopupMenu");
		// Clears the menu each time it opens, so fillContextMenu rebuilds it for the current
		// selection.
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				SynchronizeView.this.fillContextMenu(manager);
			}
		});
		Menu menu = menuMgr.createContextMenu(viewer.getControl());
		viewer.getControl().setMenu(menu);
		getSite().registerContextMenu(menuMgr, viewer);
	}

	private void contributeToActionBars() {
		IActionBars bars = getViewSite().getActionBars();
		fillLocalPullDown(bars.getMenuManager());
		fillLocalToolBar(bars.getToolBarManager());
	}

	private void fillLocalPullDown(IMenuManager manager) {
	}

	private void fillContextMenu(IMenuManager manager) {
		
		// Only the first selected element decides the menu. An empty selection leaves the menu
		// empty.
		ISelection selection = viewer.getSelection();
		
		if (!selection.isEmpty() && selection instanceof IStructuredSelection) {
			Object obj = ((IStructuredSelection) selection).getFirstElement();
			
			// Editable nodes get the compare, commit, get-latest, merge and properties actions.
			// Any other element gets sync plus drill-down navigation.
			if (obj instanceof IEditableNode) {
				manager.add(comparewithServerAction);
				manager.add(comparewithlocalAction);
				manager.add(new Separator("additions"));
				
				if (obj instanceof SyncExpressionNode) {
					SyncExpressionNode filter = (SyncExpressionNode)obj;
					
					// Commit is hidden only for an expression node whose status is newIncoming.
					// Every other editable node gets it.
					if (filter.getStatus() != SyncStatus.newIncoming) {
						manager.add(commitAction);
					}
				} else {
					manager.add(commitAction);
				}
				
				manager.add(getlatest);
				manager.add(markasmerged);
				manager.add(new Separator("additions"));
				manager.add(propertiesAction);
				
			} else {
				manager.add(syncAction);
				drillDownAdapter.addNavigationActions(manager);
			}
		}
	}

	private void fillLocalToolBar(IToolBarManager manager) {
		manager.add(syncAction);
		manager.add(new Separator("additions"));
	
		for (Action a : filters) {
			manager.add(a);
		}
	}

	private void makeActions() {
		comparewithServerAction = new CompareWithServer(this);
		comparewithlocalAction = new CompareWithLocal(this);
		markasmerged = new MarkAsMerged(this);
		syncAction = new SynchronizeAction(this);
		propertiesAction = new PropertiesAction(this);
		filters = new ArrayList<SynchronizeFilterAction>();
		
		filters.add(new SynchronizeFilterAction(this, "All", SyncStatus.none));
		filters.add(new SynchronizeFilterAction(this, "Incoming", SyncStatus.incoming));
		filters.add(new SynchronizeFilterAction(this, "Outgoing", SyncStatus.outgoing));
		filters.add(new SynchronizeFilterAction(this, "Conflict", SyncStatus.conflict));
		// "All" starts checked, so getFilter initially returns SyncStatus.none.
		filters.get(0).setChecked(true);
		
		commitAction = new CommitAction(this);
		getlatest = new GetLatest(this);
	}

	private void hookDoubleClickAction() {
		viewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				// Runs compare-with-server for any double-clicked element, whatever its type.
				comparewithServerAction.run();
			}
		});
	}
	
	@Override
	public void showMessage(String message) {
		NotifierDialog.notify("Cyderix", message, NotificationType.INFO);
	}
	
	@Override
	public void showError(String message) {
		MessageDialog.openError(viewer.getControl().getShell(), "Cyderix", message);
	}

	@Override
	public void setFocus() {
	}
	
	public void setTreeRoot(SyncRoot root) {
		this.treeRoot = root;
	}

	/**
	 * True once a SyncRoot is set. sync resets it to false until a new result is installed.
	 */
	public boolean hasProject() {
		
		if (treeRoot != null) {
			return true;
		}
		
		return false;
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public Object getAdapter(Class adapter) {
		return super.getAdapter(adapter);
	}

	@Override
	public Project getProject() throws Exception {
		return ProjectFactory.getCurrentProject();
	}

	@Override
	public TreeViewer getViewer() throws Exception {
		return viewer;
	}

	@Override
	public void refresh(Project project) {
		treeRoot = project.getSyncResult();
		// Applies the currently checked filter to the new result, which also refreshes and expands
		// the tree.
		filter();
	}

	@Override
	public void onActionComplete(Action action, IEditableNode n) throws Exception {
		if (n instanceof SyncExpressionNode) {
			SyncExpressionNode sn = (SyncExpressionNode)n;
			// Status is rebuilt from scratch. Changed locally and dirty on the server gives
			// conflict; changed and clean gives outgoing; unchanged and dirty gives incoming;
			// unchanged and clean, or deleted on the server, stays none.
			sn.setStatus(SyncStatus.none);
			
			if (!sn.isDeletedOnServer()) {
				if (sn.isChanged(getProject().getWorkspaceProject())) {
					sn.setStatus(SyncStatus.outgoing);
					
					if (n.isServerDirty()) {
						sn.setStatus(SyncStatus.conflict);
					}
							
				} else {
					if (n.isServerDirty()) {
						sn.setStatus(SyncStatus.incoming);
					}
				}
			}
			
			// A node that ends at none no longer needs syncing, so its row is removed. Otherwise
			// only its row is redrawn.
			if (sn.getStatus() == SyncStatus.none) {
				viewer.remove(n);
			} else {
				viewer.refresh(n);
			}
		} else if (n instanceof SyncScriptNode) {
			// Same status rules as for expression nodes, applied to script nodes. Editable nodes
			// of any other type are left untouched.
			SyncScriptNode sn = (SyncScriptNode)n;
			sn.setStatus(SyncStatus.none);
			
			if (!sn.isDeletedOnServer()) {
				if (sn.isChanged(getProject().getWorkspaceProject())) {
					sn.setStatus(SyncStatus.outgoing);
					
					if (n.isServerDirty()) {
						sn.setStatus(SyncStatus.conflict);
					}
							
				} else {
					if (n.isServerDirty()) {
						sn.setStatus(SyncStatus.incoming);
					}
				}
			}
			
			if (sn.getStatus() == SyncStatus.none) {
				viewer.remove(n);
			} else {
				viewer.refresh(n);
			}
		}
	}
	
	public void sync() throws Exception {
		// Blanks the tree while the job runs; refresh(true) also updates labels of existing
		// elements.
		treeRoot = null;
		viewer.refresh(true);
		ProjectSynchronizer p = new ProjectSynchronizer("Synchronizing Project", getProject().getWorkspaceProject());
		p.addJobChangeListener(new ProjectLoaderListener(this));
		// The job runs asynchronously, so sync returns before any result arrives.
		p.schedule();
	}

	private SyncStatus getFilter() {
		SyncStatus ret = SyncStatus.none;
		
		// The first checked action wins. If none is checked, the result is none, the same as
		// "All".
		for (SynchronizeFilterAction a : filters) {
			if (a.isChecked()) {
				ret = a.getStatus();
				break;
			}
		} 
		
		return ret;
	}

	public void filter() {
		
		if (treeRoot != null) {
			// The root applies the status filter before the viewer re-reads and fully expands the
			// tree.
			treeRoot.filter(getFilter());
			viewer.refresh(true);
			viewer.expandAll();
		}
	}

	public void onFilterPressed(SynchronizeFilterAction action) {
		// Makes the filters behave like radio buttons by unchecking every action except the
		// pressed one.
		for (SynchronizeFilterAction a : filters) {
			if (a != action) {
				a.setChecked(false);
			}
		}
		
		// Pressing an already-checked filter unchecks it, so "All" is checked instead. For
		// example, clicking Incoming twice leaves only All checked.
		if (!action.isChecked()) {
			filters.get(0).setChecked(true);
		}
		
		try {
			// If the project cannot be read, only a warning is logged and filtering still
			// proceeds.
			setPartName("Cyderix Synchronize View: " + getProject().getName() + "  (" + action.getText() + ")");
		} catch (Exception e) {
			Console.warn(e);
		}
		
		filter();
	}
}
