/*
 * Shows a workspace project's model as a filtered, sorted tree inside an Eclipse view, and routes
 * gestures on its nodes to action objects that each receive this view. createPartControl validates
 * the license and picks the first open workspace project holding conf/conf.aap. It schedules a
 * ProjectLoader job with a ProjectLoaderListener bound to this view, then builds the viewer from
 * the inner content, label and sorter classes. Until a Root is set through setTreeRoot or refresh,
 * the tree shows a single placeholder message. The context menu is rebuilt each time it opens,
 * based on the type of the first selected node, after the project's read-only setting enables or
 * disables the editing actions. A workspace resource listener and a page selection listener are
 * added during setup and removed in dispose.
 */
package cyderix.views;

import cyderix.ResourceChange;
import cyderix.api.factory.ProjectFactory;
import cyderix.api.releases.ReleaseNote;
import cyderix.api.releases.ReleaseNoteEntry;
import cyderix.api.releases.ReleaseNoteType;
import cyderix.api.releases.ReleaseNotes;
import cyderix.api.servers.Server;
import cyderix.api.tree.ANode;
import cyderix.api.tree.AsitNode;
import cyderix.api.tree.EventNode;
import cyderix.api.tree.EventsNode;
import cyderix.api.tree.ExpressionNode;
import cyderix.api.tree.FieldNode;
import cyderix.api.tree.FormEventNode;
import cyderix.api.tree.IEditableNode;
import cyderix.api.tree.INode;
import cyderix.api.tree.ModuleEventNode;
import cyderix.api.tree.ModuleNode;
import cyderix.api.tree.Project;
import cyderix.api.tree.RecordNode;
import cyderix.api.tree.Root;
import cyderix.api.tree.TableNode;
import cyderix.notification.notifier.NotificationType;
import cyderix.notification.notifier.NotifierDialog;
import cyderix.remote.project.loader.ProjectLoader;
import cyderix.remote.project.loader.ProjectLoaderListener;
import cyderix.views.actions.AddExpression;
import cyderix.views.actions.AddScript;
import cyderix.views.actions.AddToReleaseNote;
import cyderix.views.actions.ArchiveAction;
import cyderix.views.actions.AutoFilterAction;
import cyderix.views.actions.CheckForTranslations;
import cyderix.views.actions.CommitAction;
import cyderix.views.actions.CompareWithLocal;
import cyderix.views.actions.CompareWithOtherServer;
import cyderix.views.actions.CompareWithServer;
import cyderix.views.actions.CompressAction;
import cyderix.views.actions.CopyFieldName;
import cyderix.views.actions.DeleteRelease;
import cyderix.views.actions.DisableExpression;
import cyderix.views.actions.DoubleClickAction;
import cyderix.views.actions.Export;
import cyderix.views.actions.ExportToExcel;
import cyderix.views.actions.ExportTranslations;
import cyderix.views.actions.GenerateAutoComplete;
import cyderix.views.actions.GenerateRecordScript;
import cyderix.views.actions.GenerateScripts;
import cyderix.views.actions.GenerateTableScript;
import cyderix.views.actions.GetLatest;
import cyderix.views.actions.GetServerLog;
import cyderix.views.actions.ImportFromXls;
import cyderix.views.actions.MarkAsMerged;
import cyderix.views.actions.MergeRelease;
import cyderix.views.actions.NewRelease;
import cyderix.views.actions.OpenInBrowser;
import cyderix.views.actions.OpenScript;
import cyderix.views.actions.OpenServerLog;
import cyderix.views.actions.OverrideAndUpdate;
import cyderix.views.actions.PropertiesAction;
import cyderix.views.actions.RecentProjects;
import cyderix.views.actions.RefreshAction;
import cyderix.views.actions.RemoveScript;
import cyderix.views.actions.ScriptTest;
import cyderix.views.actions.Search;
import cyderix.views.actions.SynchronizeAction;
import cyderix.views.actions.UpdateModule;
import cyderix.views.selection.SelectionListener;

import com.cyderix.Activator;
import com.cyderix.license.License;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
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
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;
import org.eclipse.ui.part.DrillDownAdapter;
import org.eclipse.ui.part.ViewPart;

/**
 * This class represents the tree view
 */

public class ProjectView extends ViewPart implements CyderixProjectView  {
	public static final String ID = "cyderix.views.ProjectView";
	/**
	 * Model root. Null means nothing is loaded, so the content provider shows loadingMessage and
	 * getProject throws. It is replaced by setTreeRoot and refresh and cleared by setLoading.
	 */
	private Root treeRoot = null;

	/**
	 * The same viewer that tree.getViewer() returns, cached in createPartControl. It stays null if
	 * startup failed, and showError, refresh and setLoading all dereference it.
	 */
	public TreeViewer viewer;
	public FilteredTree tree;

	private DrillDownAdapter drillDownAdapter;

	private RecentProjects recentProjects;
	public RefreshAction refreshAction;
	private OverrideAndUpdate overrideAction;
	private CompareWithServer comparewithServerAction;
	private CompareWithLocal comparewithlocalAction;
	private CommitAction commitAction;
	private DisableExpression disableExpression;

	private GetLatest getlatest;
	private MarkAsMerged markasmerged;

	
	/**
	 * Run on every double click through hookDoubleClickAction.
	 */
	private Action doubleClickAction;
	/**
	 * Both copy actions share one class; the boolean passed in makeActions is false for this one
	 * and true for the qualified variant.
	 */
	private CopyFieldName copyFieldName;
	private CopyFieldName copyQualifiedFieldName;

	private ScriptTest scripttest;
	public OpenScript openscript;
	private PropertiesAction propertiesAction;
	private AutoFilterAction autoFilterAction;
	private GenerateTableScript generateTableScript;
	private GenerateRecordScript generateRecordScript;

	private RemoveScript removescript;
	public AddScript addScript;
	private SynchronizeAction syncAction;
	private GenerateScripts generateScripts;
	private Export export;
	private ExportToExcel exportxls;

	private UpdateModule updateModule;

	private AddExpression addExpression;
	/**
	 * Read only by filter(): while false, filter() never changes the filter text.
	 */
	public boolean AUTO_FILTER = false;
	/**
	 * Set when createPartControl throws. From then on, getProject rethrows this exception instead
	 * of reporting an unloaded project.
	 */
	private Exception startupError;
	private GenerateAutoComplete generateautocomplete;

	private NewRelease newRelease;
	private DeleteRelease deleteRelease;
	private AddToReleaseNote addToReleaseNote;

	private MergeRelease mergeRelease;
	private GetServerLog getServerLog;
	private ImportFromXls importFromXls;
	private ResourceChange resourceChange;
	/**
	 * The page the selection listener was added to, kept so dispose removes it from that same
	 * page. It stays null if startup failed before registration.
	 */
	private IWorkbenchPage selectionPage;
	private SelectionListener selectionListener;
	private CheckForTranslations checkForTranslations;
	/**
	 * Importer and exporter are the same class; makeActions passes true for the exporter and false
	 * for the importer.
	 */
	private ExportTranslations translationExporter;
	private ExportTranslations translationImporter;
	private CompressAction compress;
	private OpenServerLog openlog;
	private OpenInBrowser openInBrowser;
	private Search search;
	private ArchiveAction archive;
	/**
	 * Text of the single placeholder row shown while treeRoot is null. createPartControl and
	 * setLoading overwrite it.
	 */
	private String loadingMessage = "Loading...";
	/*
	 * The content provider class is responsible for providing objects to the
	 * view.
	 */

	class ViewContentProvider implements IStructuredContentProvider,
			ITreeContentProvider {
		
		public void inputChanged(Viewer v, Object oldInput, Object newInput) {
		}
		
		public void dispose() {
		}
		
		/**
		 * The view site is the viewer input, so that case maps to the root's children, or to a
		 * one-element array holding loadingMessage when no root exists yet. Any other parent is
		 * handled as a node.
		 */
		public Object[] getElements(Object parent) {
			if (parent.equals(getViewSite())) {
				if( treeRoot == null) {
					return new Object[]{loadingMessage};
				}
				return getChildren(treeRoot);
			}
			return getChildren(parent);
		}
		
		public Object getParent(Object child) {
			Object parent = null;
			if (child instanceof INode) {
				parent = ((INode) child).getParent();
			}
			return parent;
		}
		
		/**
		 * Elements that are not INode, such as the placeholder string, get no children. An
		 * exception from a node is shown as an info notification and yields an empty array, so the
		 * branch draws empty instead of failing.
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
		
		/**
		 * Fetches the whole child array only to test whether its length is above zero. Failures
		 * here go to a modal error dialog, not the notification used by getChildren.
		 */
		public boolean hasChildren(Object parent) {
			boolean hasChild = false;
			if (parent instanceof INode) {
				try {
					hasChild = ((INode) parent).getChildren().length > 0;
				} catch (Exception e) {
					showError(e.getMessage());
				}
			}
			return hasChild;
		}
	}

	class ViewLabelProvider extends LabelProvider {
		
		/**
		 * Labels come from toString, which also renders the placeholder string as itself.
		 */
		public String getText(Object obj) {
			return obj.toString();
		}
		
		/**
		 * Starts from the workbench's generic element icon so that non-node rows such as the
		 * placeholder still get an image; nodes supply their own.
		 */
		public Image getImage(Object obj) {
			Image ret = PlatformUI
					.getWorkbench()
					.getSharedImages()
					.getImage(org.eclipse.ui.ISharedImages.IMG_OBJ_ELEMENT);
			if (obj instanceof INode) {
				ret = ((INode) obj).getImage();
			}
			return ret;
		}
	}
	
	class NameSorter extends ViewerSorter {
		
		/**
		 * Two expression nodes are ordered by their expression's order value via compareTo: orders
		 * 1 and 2 put 1 first whatever their labels. Every other pair, including mixed ones, falls
		 * back to ViewerSorter's label comparison.
		 */
		public int compare(Viewer viewer, Object e1, Object e2) {
			if (e1 instanceof ExpressionNode && e2 instanceof ExpressionNode) {
				ExpressionNode exp1 = (ExpressionNode) e1;
				ExpressionNode exp2 = (ExpressionNode) e2;
				return exp1.getExpression().getOrder().compareTo(
						exp2.getExpression().getOrder());
			}
			return super.compare(viewer, e1, e2);
		}
	}

	/**
	 * This constructor will add a resource listener so it can refresh itself
	 * when an underlying resource is changed or deleted
	 */
	public ProjectView() {
		// Registered at construction, before any controls exist, so a change can be reported
		// before createPartControl runs. dispose removes this same listener instance.
		resourceChange = new ResourceChange(this);
		ResourcesPlugin.getWorkspace().addResourceChangeListener(resourceChange);
	}

	/**
	 * Will be invoked by our resource change listener
	 * 
	 * @param res
	 */
	public void onResourceChange(final IResource res) {
		// Posted with asyncExec so the tree is touched on the UI thread, whichever thread reported
		// the change.
		Display.getDefault().asyncExec(new Runnable() {
			

			public void run() {
				try {
					IProject p = getProject().getWorkspaceProject();
					String path = res.getFullPath().toPortableString();
					// Only children of currently expanded nodes are checked. A child is refreshed
					// when its editable file's full path equals the changed resource's path, so a
					// change to /p/scripts/a.js refreshes just the node whose editable file is
					// /p/scripts/a.js.
					Object[] visible = tree.getViewer().getExpandedElements();
					for (Object element : visible) {
						if (element instanceof ANode) {
							ANode node = (ANode) element;
							Object[] children = node.getChildren();
							for (Object child : children) {
								if (child instanceof IEditableNode) {
									IEditableNode editable = (IEditableNode) child;
									if (editable.getEditableFile(p).getFullPath()
											.toPortableString().equals(path)) {
										viewer.refresh(child);
									}
								}
							}
						}
					}
				} catch (Exception e) {
					// Any failure ends the scan and is printed to standard output, including
					// getProject throwing because nothing is loaded yet.
					System.out.println("ERROR: "+e.getMessage());
				}
			}
		});
	}

	/**
	 * Uses the active window when one exists; otherwise it walks all windows. Because the helper
	 * throws rather than return null, the first window either yields a project or ends the search
	 * with an exception. With zero windows, the result is null.
	 */
	public IProject getProjectExplorerSelection() throws Exception {
		IProject ret = null;
		

		IWorkbench bench = PlatformUI.getWorkbench();
		IWorkbenchWindow window = bench.getActiveWorkbenchWindow();

		if (window == null) {
			for (int i = 0; i < bench.getWorkbenchWindowCount(); i++) {
				window = bench.getWorkbenchWindows()[i];
				IWorkbenchPage page = window.getActivePage();
				ret = getProjectExplorerSelection(page);
				if (ret != null) {
					return ret;
				}
			}
		} else {
			IWorkbenchPage page = window.getActivePage();
			ret = getProjectExplorerSelection(page);
		}

		return ret;
	}

	/**
	 * Finds the Project Explorer on the page, opening it if absent, and maps its first selected
	 * element to a project. Files and folders give their owning project and a project gives
	 * itself. Anything else, or an empty selection, falls back to the first qualifying project.
	 */
	private IProject getProjectExplorerSelection(IWorkbenchPage page)
			throws Exception {
		ISelection selection = null;
		IViewPart projectExplorer = page
				.findView("org.eclipse.ui.navigator.ProjectExplorer");
		if (projectExplorer == null) {
			projectExplorer = page
					.showView("org.eclipse.ui.navigator.ProjectExplorer");
		}

		IProject ip = null;
		selection = projectExplorer.getSite().getSelectionProvider()
				.getSelection();
		if (selection.isEmpty()) {
			ip = getFirstCyderixProject();
		} else {
			IStructuredSelection ssel = (IStructuredSelection) selection;
			Object obj = ssel.getFirstElement();

			if (obj instanceof IFile) {
				IFile f = (IFile) obj;
				ip = f.getProject();
			} else if (obj instanceof IFolder) {
				IFolder f = (IFolder) obj;
				ip = f.getProject();
			} else if (obj instanceof IProject) {
				ip = (IProject) obj;
			} else {
				ip = getFirstCyderixProject();
			}
			// A selected project that is closed or lacks conf/conf.aap is not treated as an Cyderix
			// project and is replaced by the first one that qualifies.
			if (ip != null) {
				IFile f = ip.getFile("conf/conf.aap");
				if (!ip.isOpen() || !f.exists()) {
					ip = getFirstCyderixProject();
				}
			}
		}

		// Null here means neither the selection nor the workspace scan produced a qualifying
		// project.
		if (ip == null) {
			throw new Exception("Please select or open an Cyderix Project");
		}
		return ip;
	}

	/**
	 * Scans workspace projects in the order getProjects returns them and takes the first one that
	 * is open and has conf/conf.aap. Returns null when none qualifies.
	 */
	private IProject getFirstCyderixProject() {
		IProject ret = null;

		IProject[] allProjects = ResourcesPlugin.getWorkspace().getRoot()
				.getProjects();
		for (IProject p : allProjects) {
			if (p.isOpen()) {
				IFile f = p.getFile("conf/conf.aap");
				if (f.exists()) {
					ret = p;
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * Returns this views current Project
	 * 
	 * @return
	 * @throws Exception
	 */
	public cyderix.api.tree.Project getProject() throws Exception {
		// A startup failure takes precedence, so callers see its original cause rather than a
		// not-loaded message.
		if( startupError != null) {
			throw startupError;
		}
		// Also throws while a root exists but holds no project.
		if (treeRoot != null && treeRoot.getProject() != null) {
			return treeRoot.getProject();
		}
		throw new Exception("Project is not loaded yet");
	}

	/**
	 * This is a callback that will allow us to create the viewer and initialize
	 * it.
	 */
	public void createPartControl(Composite parent) {
		// License validation runs first. If it or any later step throws, the catch records the
		// exception for getProject and builds a message panel instead of the tree, so no actions,
		// menus or selection listener are set up.
		License lic = License.get();
		try {
			lic.validate();
			IProject fap = getFirstCyderixProject();
			
			// Loading is scheduled as a background job before the tree exists. The viewer created
			// next starts with treeRoot null, so its only row is loadingMessage.
			if (fap == null) {
				loadingMessage = "Please select or open an Cyderix Project";
			} else  {
				loadingMessage = "Loading "+fap.getName()+" ...";
				ProjectLoader p = new ProjectLoader("Loading Project", fap);
				p.addJobChangeListener(new ProjectLoaderListener(this));
				p.schedule();
			}

			PatternFilter patternFilter = new PatternFilter();
			// SWT.MULTI allows several rows to be selected, which the release-note merge entry in
			// fillContextMenu depends on.
			tree = new FilteredTree(parent, SWT.MULTI | SWT.H_SCROLL
					| SWT.V_SCROLL, patternFilter, true);
			viewer = tree.getViewer();

			drillDownAdapter = new DrillDownAdapter(viewer);

			viewer.setContentProvider(new ViewContentProvider());
			viewer.setLabelProvider(new ViewLabelProvider());
			viewer.setSorter(new NameSorter());
			// The view site is the input marker that getElements recognises as the top level.
			viewer.setInput(getViewSite());

			// Rows can be dragged out as text with copy semantics only.
			Transfer[] types = new Transfer[] { TextTransfer.getInstance() };
			int operations = DND.DROP_COPY;
			DragSource source = new DragSource(viewer.getTree(), operations);
			source.setTransfer(types);
			source.addDragListener(new DragListener(this));

			// Set the help context id for the viewer's control
			PlatformUI.getWorkbench().getHelpSystem()
					.setHelp(viewer.getControl(), "Cyderix.viewer");

			// Actions must exist before the context menu, double-click hook and action bars that
			// add them are set up.
			makeActions();
			hookContextMenu();
			hookDoubleClickAction();
			contributeToActionBars();

			IWorkbenchPage page = getSite().getPage();
			selectionListener = new SelectionListener(this);
			// Registered on this view's page, which is kept for removal in dispose.
			page.addSelectionListener(selectionListener);
			selectionPage = page;
		} catch(Exception e) {
			startupError = e;
			
			// Fallback shown when startup failed: the exception's message, or its toString when
			// the message is null.
			Composite container = new Composite(parent, SWT.NONE);
			container.setLayoutData(new GridData( SWT.NONE, SWT.NONE, true, true));
			GridLayout layout = new GridLayout(2,false);
			container.setLayout(layout);
			CLabel label = new CLabel(parent, SWT.NONE);
			label.setImage(Activator.getImageDescriptor("icons/cyderixLogo.png").createImage());
			Label l = new Label(container, SWT.NONE);
			l.setText(e.getMessage() != null ? e.getMessage() : e.toString());
		}
	}

	private void hookContextMenu() {
		// setRemoveAllWhenShown empties the menu before each opening so fillContextMenu can
		// rebuild it for the current selection. Registering with the site lets other contributions
		// join the menu.
		MenuManager menuMgr = new MenuManager("#PopupMenu");
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				ProjectView.this.fillContextMenu(manager);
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

	/**
	 * The view's pull-down menu always offers the three script actions, whatever is selected.
	 */
	private void fillLocalPullDown(IMenuManager manager) {
		manager.add(scripttest);
		manager.add(openscript);
		manager.add(addScript);
	}

	/**
	 * Adds a "Compare with" submenu holding the server and local compares. It then adds one
	 * CompareWithOtherServer entry for each other loaded project, compared by name ignoring case,
	 * whose workspace project has conf/conf.aap. Because it is built on every opening, newly
	 * loaded projects appear.
	 */
	private void createCompareMenu(IMenuManager manager) {
		MenuManager compareSubmenu = new MenuManager("Compare with", Activator.getImageDescriptor("icons/compare.png"),null);
		manager.add(compareSubmenu);
		compareSubmenu.add(comparewithServerAction);
		compareSubmenu.add(comparewithlocalAction);
		compareSubmenu.add(new Separator("additions"));
		for (Project p : ProjectFactory.getLoadedProjects().values()) {
			String projectName = p.getName();
			if( !projectName.equalsIgnoreCase(treeRoot.getProject().getName())) {
				IProject ip = p.getWorkspaceProject();
				if( ip.getFile("conf/conf.aap").exists()) {
					compareSubmenu.add(new CompareWithOtherServer(this, p));
				}
			}
		}
		
	}

	/**
	 * Sets the listed actions enabled or disabled from the loaded project's read-only setting.
	 * With no project loaded, it returns early and leaves their current state unchanged. It runs
	 * on each menu opening and in refresh, so a newly loaded project's setting takes effect.
	 */
	private void adjustSecurity() {
		Action[] editable = { translationImporter, compress, 
				openlog, importFromXls, commitAction, 
				disableExpression, markasmerged, removescript,
				addScript, generateScripts,addExpression, getServerLog};
		
		if( treeRoot == null || treeRoot.getProject() == null) {
			return;
		}
		
		boolean readOnly = treeRoot.getProject().getSettings().isReadOnly();
		for (Action a :editable) {
			a.setEnabled(!readOnly);
		}
	}
	/**
	 * Only the first selected element decides the entries. The else-if chain tests types in order,
	 * so an object matching several checks gets only the first matching branch's entries.
	 */
	private void fillContextMenu(IMenuManager manager) {
		adjustSecurity();
		
		ISelection selection = viewer.getSelection();
		if( selection.isEmpty() || !(selection instanceof IStructuredSelection)) {
			return;
		}
		IStructuredSelection sel = (IStructuredSelection) selection;
		Object obj = sel.getFirstElement();
		ANode node = (ANode)obj;
		manager.add(copyFieldName);
		if(obj instanceof ExpressionNode) {
			manager.add(disableExpression);
		}
		if (obj instanceof IEditableNode) {
			createCompareMenu(manager);
			manager.add(commitAction);
			manager.add(getlatest);
			manager.add(markasmerged);
			
			manager.add(removescript);
			manager.add(export);
			manager.add(addToReleaseNote);
			manager.add(compress);
		} else if (obj instanceof Project) {
			manager.add(openInBrowser);
			manager.add(refreshAction);
			manager.add(overrideAction);
			manager.add(syncAction);
			manager.add(new Separator("additions"));
			manager.add(generateautocomplete);
			manager.add(translationImporter);
			manager.add(openlog);
			manager.add(search);
		} else if (obj instanceof FieldNode) {
			manager.add(addExpression);
			manager.add(copyQualifiedFieldName);
		} else if (obj instanceof RecordNode) {
			manager.add(generateScripts);
			manager.add(generateRecordScript);
			manager.add(copyQualifiedFieldName);
			manager.add(addToReleaseNote);
			manager.add(export);
		} else if (obj instanceof EventsNode) {
			manager.add(addScript);
			manager.add(openscript);
		} else if (obj instanceof TableNode) {
			manager.add(generateTableScript);
			TableNode tn = (TableNode)obj;
			if(tn.getParent() instanceof AsitNode) {
				manager.add(exportxls);
				manager.add(importFromXls);
			}
		} else if (obj instanceof FormEventNode) {
			manager.add(addExpression);
		} else if (obj instanceof ModuleEventNode) {
			manager.add(addScript);
		} else if (obj instanceof EventNode) {
			manager.add(addScript);
		} else if (obj instanceof ModuleNode) {
			manager.add(updateModule);
		} else if (obj instanceof ReleaseNotes) {
			manager.add(newRelease);
		} else if (obj instanceof ReleaseNote) {
			manager.add(deleteRelease);
			manager.add(archive);
			manager.add(addToReleaseNote);
			manager.add(export);
			manager.add(exportxls);
			manager.add(checkForTranslations);
			manager.add(translationExporter);
			// Merging is offered only when more than one element is selected, for example two
			// release notes.
			if( sel.size() > 1) {
				manager.add(mergeRelease);
			}
		} else if (obj instanceof ReleaseNoteType ) {
			manager.add(addToReleaseNote);
		} else if (obj instanceof ReleaseNoteEntry ) {
			manager.add(deleteRelease);
		} else if (obj instanceof Server) {
			manager.add(getServerLog);
			manager.add(openlog);
		}
		// Drill-down navigation, the standard additions group, and Properties for nodes that
		// provide a dialog come after the type-specific entries.
		drillDownAdapter.addNavigationActions(manager);
		manager.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
		if (node.getDialog() != null) {
			manager.add(propertiesAction);
		}
	}

	/**
	 * Toolbar entries are fixed and do not depend on the selection, unlike the context menu.
	 */
	private void fillLocalToolBar(IToolBarManager manager) {
		manager.add(recentProjects);
		manager.add(autoFilterAction);
		manager.add(refreshAction);
		manager.add(overrideAction);
		manager.add(syncAction);
		drillDownAdapter.addNavigationActions(manager);
	}

	/**
	 * Every action gets this view as its first argument. Of the actions the menus and toolbars
	 * use, several exist once and are shared across many node types in fillContextMenu.
	 */
	private void makeActions() {
		recentProjects = new RecentProjects(this);
		refreshAction = new RefreshAction(this);
		overrideAction = new OverrideAndUpdate(this);
		syncAction = new SynchronizeAction(this);
		generateautocomplete = new GenerateAutoComplete(this);
		newRelease = new NewRelease(this);
		deleteRelease = new DeleteRelease(this);
		archive = new ArchiveAction(this);
		getServerLog = new GetServerLog(this);
		importFromXls = new ImportFromXls(this);
		
		checkForTranslations = new CheckForTranslations(this);
		translationExporter = new ExportTranslations(this, true);
		translationImporter = new ExportTranslations(this,false);
		
		addToReleaseNote = new AddToReleaseNote(this);
		mergeRelease = new MergeRelease(this);
		comparewithServerAction = new CompareWithServer(this);
		comparewithlocalAction = new CompareWithLocal(this);
		markasmerged = new MarkAsMerged(this);
		commitAction = new CommitAction(this);
		compress = new CompressAction(this);
		openlog = new OpenServerLog(this);
		search = new Search(this);
		getlatest = new GetLatest(this);
		doubleClickAction = new DoubleClickAction(this);
		copyFieldName = new CopyFieldName(this, false);
		addScript = new AddScript(this);
		updateModule = new UpdateModule(this);
		export = new Export(this);
		exportxls = new ExportToExcel(this);
		generateScripts = new GenerateScripts(this);
		addExpression = new AddExpression(this);
		generateRecordScript = new GenerateRecordScript(this);
		copyQualifiedFieldName = new CopyFieldName(this, true);
		scripttest = new ScriptTest(this);
		openscript = new OpenScript(this);
		propertiesAction = new PropertiesAction(this);
		autoFilterAction = new AutoFilterAction(this);
		generateTableScript = new GenerateTableScript(this);

		removescript = new RemoveScript(this);
		disableExpression = new DisableExpression(this);
		openInBrowser = new OpenInBrowser(this);
	}

	/**
	 * Every double click runs the same action, whatever row was clicked.
	 */
	private void hookDoubleClickAction() {
		viewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				doubleClickAction.run();
			}
		});
	}

	/**
	 * A notification used for non-fatal messages, such as a node failing to list its children.
	 */
	public void showMessage(String message) {
		NotifierDialog.notify("Cyderix", message, NotificationType.INFO);
	}

	/**
	 * Opens a modal dialog on the viewer's shell, so it needs the viewer created in
	 * createPartControl.
	 */
	public void showError(String message) {
		MessageDialog.openError(viewer.getControl().getShell(), "Cyderix",
				message);
	}

	public void setFocus() {
	}

	@Override
	public void dispose() {
		// Removes the workspace listener added in the constructor, and the selection listener only
		// if createPartControl got far enough to register it.
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(resourceChange);
		if (selectionPage != null) {
			selectionPage.removeSelectionListener(selectionListener);
		}
		super.dispose();
	}

	/**
	 * Only stores the root; the tree is not refreshed here, which refresh and setLoading do
	 * themselves.
	 */
	public void setTreeRoot(Root root) {
		this.treeRoot = root;
	}

	/**
	 * Writes the given name into the filter box, but only while a root exists and AUTO_FILTER is
	 * on.
	 */
	public void filter(String name) {
		if (hasProject() && AUTO_FILTER) {
			tree.getFilterControl().setText(name);
		}
	}

	/**
	 * True as soon as a root is set, even if that root holds no project.
	 */
	public boolean hasProject() {
		if (treeRoot != null) {
			return true;
		}
		return false;
	}

	public Object getAdapter(Class adapterType) {
		return super.getAdapter(adapterType);
	}

	public TreeViewer getViewer() {
		return viewer;
	}

	/**
	 * Wraps the project in a new Root, reapplies the read-only state, and refreshes the whole tree
	 * including labels. It then expands every element still selected so those branches stay open.
	 */
	public void refresh(final Project project) {
		setTreeRoot(new Root(project));
		adjustSecurity();
		viewer.refresh(true);
		ISelection selection = viewer.getSelection();
		if( selection != null) 
		{
			for(Object obj : ((IStructuredSelection)selection).toList()) {
				viewer.setExpandedState(obj, true);
			}
		}
	}

	/**
	 * Refreshes only the given node, posted to the UI thread because actions may finish on another
	 * thread.
	 */
	public void onActionComplete(Action commitAction, final IEditableNode n) {
		Display.getDefault().asyncExec(new Runnable() {

			public void run() {
				ProjectView.this.getViewer().refresh(n);
			}
		});
		
	}

	/**
	 * Drops the current root so the tree shows msg as its single placeholder row; getProject
	 * throws until a new root is set.
	 */
	public void setLoading(String msg) {
		treeRoot = null;
		loadingMessage = msg;
		viewer.refresh(true);
	}
}
