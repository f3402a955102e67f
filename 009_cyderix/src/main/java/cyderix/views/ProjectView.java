/*
 * Shows a Cyderix project in an Eclipse view as a filterable tree, with context menu, toolbar,
 * pull-down and double-click actions that all act back on this view. The tree's input is the view
 * site; the content provider maps that site to the children of a Root, and Root is built lazily by
 * getProject from the project chosen in the Project Explorer, or else from the first open project
 * that holds conf/conf.aap. createPartControl wires the viewer, creates the actions and hooks the
 * menus. If any step there fails, it keeps the exception, and every later getProject call rethrows
 * it. A workspace listener registered in the constructor refreshes nodes whose files change, and
 * dispose removes it along with the page selection listener.
 */
package cyderix.views;

import cyderix.ResourceChange;
import cyderix.api.factory.ProjectFactory;
import cyderix.api.releases.ReleaseNote;
import cyderix.api.releases.ReleaseNoteEntry;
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
import cyderix.views.actions.AddExpression;
import cyderix.views.actions.AddScript;
import cyderix.views.actions.AddToReleaseNote;
import cyderix.views.actions.AutoFilterAction;
import cyderix.views.actions.CommitAction;
import cyderix.views.actions.CompareWithLocal;
import cyderix.views.actions.CompareWithServer;
import cyderix.views.actions.CopyFieldName;
import cyderix.views.actions.DeleteRelease;
import cyderix.views.actions.DisableExpression;
import cyderix.views.actions.DoubleClickAction;
import cyderix.views.actions.Export;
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
import cyderix.views.actions.OpenScript;
import cyderix.views.actions.OverrideAndUpdate;
import cyderix.views.actions.PropertiesAction;
import cyderix.views.actions.RefreshAction;
import cyderix.views.actions.RemoveScript;
import cyderix.views.actions.ScriptTest;
import cyderix.views.actions.SynchronizeAction;
import cyderix.views.actions.UpdateModule;
import cyderix.views.console.Console;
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
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;
import org.eclipse.ui.part.DrillDownAdapter;
import org.eclipse.ui.part.ViewPart;

/**
 * Cyderix project explorer view. Shows the current Cyderix project as a filterable tree of nodes.
 */
public class ProjectView extends ViewPart implements CyderixProjectView {
    /**
     * View id
     */
	public static final String ID = "cyderix.views.ProjectView"; //$NON-NLS-1$

	/**
	 * Stays null until getProject loads a project or setTreeRoot/refresh supplies one; getElements
	 * reads its children whenever the viewer asks for top-level elements.
	 */
	private Root treeRoot = null;

	public TreeViewer viewer;

    public FilteredTree tree;

    private DrillDownAdapter drillDownAdapter;

    private RefreshAction refreshAction;

    private OverrideAndUpdate overrideAction;

    private CompareWithServer comparewithServerAction;

    private CompareWithLocal comparewithlocalAction;

    private CommitAction commitAction;

    private DisableExpression disableExpression;

    private GetLatest getlatest;

    private MarkAsMerged markasmerged;

    private Action doubleClickAction;

    private CopyFieldName copyFieldName;

    private CopyFieldName copyQualifiedFieldName;

    private ScriptTest scripttest;

    private OpenScript openscript;

    private PropertiesAction propertiesAction;

    private AutoFilterAction autoFilterAction;

    private GenerateTableScript generateTableScript;

    private GenerateRecordScript generateRecordScript;

    private RemoveScript removescript;

    private AddScript addScript;

    private SynchronizeAction syncAction;

    private GenerateScripts generateScripts;

    private Export export;

    private UpdateModule updateModule;

    private AddExpression addExpression;

    /**
     * When false, filter only makes sure a project is loaded and leaves the filter text untouched;
     * when true it also writes the name into the filter box.
     */
    public boolean AUTO_FILTER=false;

	/**
	 * Set only when createPartControl fails; getProject rethrows it on every call, so no project
	 * is ever loaded for a view whose controls were not built.
	 */
	private Exception startupError;

    private GenerateAutoComplete generateautocomplete;

    private NewRelease newRelease;

    private DeleteRelease deleteRelease;

    private AddToReleaseNote addToReleaseNote;

    private MergeRelease mergeRelease;

    private GetServerLog getServerLog;

    private ImportFromXls importFromXls;

    /**
     * Registered with the workspace in the constructor and removed in dispose; it calls back into
     * onResourceChange.
     */
    private ResourceChange resourceChange;

    /**
     * The page the selection listener was added to, kept so dispose removes it from that same
     * page; it stays null if createPartControl failed before that step.
     */
    private IWorkbenchPage selectionPage;

    private SelectionListener selectionListener;

    /**
     * We use a TreeContentProvider for all nodes.
     */
	class ViewContentProvider implements IStructuredContentProvider, ITreeContentProvider {
		public void inputChanged(Viewer v, Object oldInput, Object newInput) {
		}

		public void dispose() {
		}

		/**
		 * The viewer input is the view site (set in createPartControl), so a request for the
		 * site's elements returns the Root's top-level children; any other parent is expanded like
		 * a normal node.
		 */
		public Object[] getElements(Object parent) {
			if (parent.equals(getViewSite())) {
				return getChildren(treeRoot);
			}
			return getChildren(parent);
		}

		public Object getParent(Object child) {
			Object parent = null;
			if (child instanceof INode) {
				parent = ((INode)child).getParent();
			}
			return parent;
		}

		/**
		 * Anything that is not an INode has no children. If a node fails to list its children, the
		 * message goes to a notification and an empty array is returned, so the branch shows as
		 * empty instead of failing the viewer.
		 */
		public Object[] getChildren(Object parent) {
			Object ret[] = new Object[0];
			if (parent instanceof INode) {
				try {
                    ret = ((INode)parent).getChildren();
                } catch (Exception e) {
                    showMessage(e.getMessage());
                }
			}
			return ret;
		}

		/**
		 * Builds the full child array just to test its length. Unlike getChildren, a failure here
		 * opens a modal error dialog, and the node is treated as a leaf.
		 */
		public boolean hasChildren(Object parent) {
			boolean hasChild = false;
			if (parent instanceof INode) {
			    try {
                    hasChild = ((INode)parent).getChildren().length > 0;
                } catch (Exception e) {
                    showError(e.getMessage());
                }
			}
			return hasChild;
		}
	}


	/**
	 * We use a Label Provider for all nodes.
	 */
	class ViewLabelProvider extends LabelProvider {

		/**
		 * The label is the node's toString; the FilteredTree's PatternFilter matches its filter
		 * text against this label text.
		 */
		public String getText(Object obj) {
			return obj.toString();
		}
		/**
		 * Starts from the workbench's generic elements image and replaces it with the node's own
		 * image for any INode.
		 */
		public Image getImage(Object obj) {
			Image ret = PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_ELEMENTS);
			if (obj instanceof INode) {
				ret = ((INode)obj).getImage();
			}
			return ret;
		}
	}
	/**
	 * When both elements are ExpressionNodes, they are ordered by comparing the values of their
	 * expression's getOrder; any other pair, such as an expression beside a field, falls back to
	 * ViewerSorter's default comparison, which uses category first and then label text.
	 */
	class NameSorter extends ViewerSorter {
		@Override
		public int compare(Viewer viewer, Object e1, Object e2) {
			if ((e1 instanceof ExpressionNode) &&
					(e2 instanceof ExpressionNode)) {
				ExpressionNode exp1 = (ExpressionNode)e1;
				ExpressionNode exp2 = (ExpressionNode)e2;
				return exp1.getExpression().getOrder().compareTo(exp2.getExpression().getOrder());
			} else {
				return super.compare(viewer, e1, e2);
			}
		}
	}

	public ProjectView() {
	    // listen for workspace resource changes so that edited node files refresh their tree entries.
	    resourceChange = new ResourceChange(this);
	    // This listener stays registered for the life of the view and is removed in dispose.
	    ResourcesPlugin.getWorkspace().addResourceChangeListener(resourceChange);
	}

	/**
	 * Called via the ResourceChange listener when a resource changes. If that resource is the editable
	 * file of a child of an expanded node, that child is refreshed in the tree.
	 * @param res the changed resource
	 */
	public void onResourceChange(final IResource res) {
        // Runs on the display thread because it reads the tree's expanded state and refreshes
        // widgets, which SWT permits only from the UI thread.
        Display.getDefault().asyncExec(new Runnable() {
            public void run() {
                 try {
                    // getProject may load the project or throw (for instance after a startup
                    // error); any exception here is only printed, so a failed lookup simply skips
                    // the refresh.
                    IProject p = getProject().getWorkspaceProject();
                    String path = res.getFullPath().toPortableString();
                    // Only direct children of expanded nodes are checked. A changed file belonging
                    // to a node whose parent is collapsed is not refreshed here, and it is loaded
                    // fresh when expanded. Paths are compared as portable full-path strings.
                    for (Object element : tree.getViewer().getExpandedElements()) {
                        if (element instanceof ANode) {
                            ANode node = (ANode)element;
                            for (Object child : node.getChildren()) {
                                if (child instanceof IEditableNode) {
                                    IEditableNode editable = (IEditableNode)child;
                                    if (editable.getEditableFile(p).getFullPath().toPortableString().equals(path)) {
                                        viewer.refresh(child);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    System.out.println("ERROR: " + e.getMessage());//$NON-NLS-1$
                }
            }
        });
	}

	/**
	 * Prefers the active window's active page. When there is no active window, as can happen off
	 * the UI thread or during startup, it walks every workbench window in order and returns the
	 * first project found.
	 */
	public IProject getProjectExplorerSelection() throws Exception {
	    IProject ret = null;
        IWorkbench bench = PlatformUI.getWorkbench();
        IWorkbenchWindow window = bench.getActiveWorkbenchWindow();
        // Without an active window, look through the active page of every workbench window.
        if (window==null) {
            for (int i = 0; i < bench.getWorkbenchWindowCount(); i++) {
                window = bench.getWorkbenchWindows()[i];
                IWorkbenchPage page = window.getActivePage();
                ret = getProjectExplorerSelection(page);
                if (ret!=null) {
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
	 * Looks up the Project Explorer view on the page and opens it if it is not already open, so a
	 * selection provider is always present. A file or folder resolves to its containing project,
	 * and a project resolves to itself.
	 */
	private IProject getProjectExplorerSelection(IWorkbenchPage page) throws Exception {
	    ISelection selection = null;
        IViewPart projectExplorer = page.findView("org.eclipse.ui.navigator.ProjectExplorer"); //$NON-NLS-1$
        if (projectExplorer == null) {
            projectExplorer = page.showView("org.eclipse.ui.navigator.ProjectExplorer"); //$NON-NLS-1$
        }
        IProject ip = null;
        selection = projectExplorer.getSite().getSelectionProvider().getSelection();
        if (selection.isEmpty()) {
            // use first cyderix project
            ip = getFirstCyderixProject();
        } else {
            IStructuredSelection ssel = (IStructuredSelection)selection;
            Object obj = ssel.getFirstElement();
            if (obj instanceof IFile) {
                IFile f = (IFile)obj;
                ip = f.getProject();
            } else if (obj instanceof IFolder) {
                IFolder f = (IFolder)obj;
                ip = f.getProject();
            } else if (obj instanceof IProject) {
                ip = (IProject)obj;
            }
            // A project counts as an Cyderix project only if it is open and contains conf/conf.aap.
            // Any other selection falls back to the first project that qualifies.
            if (ip!=null) {
                IFile f = ip.getFile("conf/conf.aap"); //$NON-NLS-1$
                if (!ip.isOpen() || !f.exists()) {
                    // this is not the project we want.
                    ip = getFirstCyderixProject();
                }
            }
        }
        // Reached with null when the first selected element is not a file, folder or project, or
        // when the fallback search finds no open project containing conf/conf.aap.
        if (ip==null) {
            throw new Exception("Please select or open an Cyderix Project");
        }
        return ip;
    }

	/**
	 * Scans workspace projects in the order getProjects returns them and stops at the first open
	 * one that contains conf/conf.aap; it returns null when none qualify.
	 */
	private IProject getFirstCyderixProject() {
	    IProject ret = null;
        IProject[] allProjects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
        for (IProject p : allProjects) {
            if (p.isOpen()) {
                IFile f = p.getFile("conf/conf.aap"); //$NON-NLS-1$
                if (f.exists()) {
                    ret = p;
                    break;
                }
            }
        }
        return ret;
    }

    /**
	 * Get the Project tree represented by this view, loading it from the selected workspace project if needed.
	 * @return the current project
	 * @throws Exception the startup error, or when no Cyderix project can be found
	 */
	@Override
    public Project getProject() throws Exception {
	    // Rethrowing the stored error keeps actions from working against a view whose tree was
	    // never created.
	    if (startupError != null) {
	        throw startupError;
	    }
	    // The tree is built lazily. A root with no project counts as unloaded, so the next call
	    // loads the project chosen in the Project Explorer or the first open Cyderix project.
	    if (treeRoot == null || treeRoot.getProject() == null) {
            // Loads by the workspace project's name. If the lookup throws, treeRoot stays
            // unchanged and the next call tries again.
            Project project = ProjectFactory.getProject(getProjectExplorerSelection().getName(), false, null);
            treeRoot = new Root(project);
            // The refresh is queued, not run at once, so this method can return the project first.
            // The viewer then asks getElements again and shows the new root's children.
            Display.getDefault().asyncExec(new Runnable() {
                public void run() {
                    viewer.refresh();
                }
            } );
        }
	    return treeRoot.getProject();
	}

	/**
	 * Call-back method from View to create the tree widget.
	 */
	public void createPartControl(Composite parent) {
        // The license is validated before any widget is built; a failure jumps straight to the
        // error display below.
        License lic = License.get();
	    try {
            lic.validate();
            PatternFilter patternFilter = new PatternFilter();
            tree = new FilteredTree(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL, patternFilter, true);
            viewer = tree.getViewer();
            drillDownAdapter = new DrillDownAdapter(viewer);
            viewer.setContentProvider(new ViewContentProvider());
            viewer.setLabelProvider(new ViewLabelProvider());
            viewer.setSorter(new NameSorter());
            // Setting the view site as input is what makes getElements resolve top-level elements
            // from treeRoot.
            viewer.setInput(getViewSite());
            // Dragging from the tree offers a copy of text only; the DragListener built with this
            // view supplies that text.
            Transfer[] types = new Transfer[] {TextTransfer.getInstance()};
            int operations = DND.DROP_COPY;
            DragSource source = new DragSource(viewer.getTree(), operations);
            source.setTransfer(types);
            source.addDragListener(new DragListener(this));
            PlatformUI.getWorkbench().getHelpSystem().setHelp(viewer.getControl(), "Cyderix.viewer");//$NON-NLS-1$
            // Actions must exist before the menus and bars are filled, because those steps add
            // these action fields directly.
            makeActions();
            hookContextMenu();
            hookDoubleClickAction();
            contributeToActionBars();
            // The selection listener goes on the active page at creation time; that page is kept
            // so dispose can unregister from it.
            IWorkbenchPage page=PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
            selectionListener = new SelectionListener(this);
            page.addSelectionListener(selectionListener);
            selectionPage = page;
        } catch (Exception e) {
            // show the startup error (e.g. a failed license check) instead of the tree.
            startupError = e;
            Composite container = new Composite(parent, SWT.NONE);
            container.setLayoutData(new GridData(0, 0, true, true));
            GridLayout layout = new GridLayout(2, false);
            container.setLayout(layout);
            CLabel label = new CLabel(parent, SWT.NONE);
            label.setImage(Activator.getImageDescriptor("icons/cyderixLogo.png").createImage()); //$NON-NLS-1$
            Label l = new Label(container, SWT.NONE);
            // Shows the exception message, or the exception's toString when the message is null,
            // so the user always gets some text.
            l.setText(e.getMessage() != null ? e.getMessage() : e.toString());
        }
	}

	private void hookContextMenu() {
		MenuManager menuMgr = new MenuManager("#PopupMenu"); //$NON-NLS-1$
		// With remove-all-when-shown, the menu is emptied and rebuilt by fillContextMenu each time
		// it opens, so its items always match the current selection.
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				fillContextMenu(manager);
			}
		});
		Menu menu = menuMgr.createContextMenu(viewer.getControl());
		viewer.getControl().setMenu(menu);
		// Registering the menu lets other plug-ins contribute to it; their items land at the
		// "additions" separator added in fillContextMenu.
		getSite().registerContextMenu(menuMgr, viewer);
	}

	private void contributeToActionBars() {
		IActionBars bars = getViewSite().getActionBars();
		fillLocalPullDown(bars.getMenuManager());
		fillLocalToolBar(bars.getToolBarManager());
	}

	/**
	 * The view's pull-down menu always offers the script test, open-script and add-script actions,
	 * whatever is selected.
	 */
	private void fillLocalPullDown(IMenuManager manager) {
	    manager.add(scripttest);
		manager.add(openscript);
		manager.add(addScript);
	}

	/**
	 * Fill the context menu with the actions that apply to the selected node.
	 * @param manager the context menu manager
	 */
	private void fillContextMenu(IMenuManager manager) {
	    // Only the first selected element chooses the actions, except for release notes, where
	    // merging needs more than one selected item. An empty selection gives an empty menu.
	    ISelection selection = viewer.getSelection();
	    if ((!selection.isEmpty()) && (selection instanceof IStructuredSelection)) {
	        IStructuredSelection sel = (IStructuredSelection)selection;
	        Object obj = sel.getFirstElement();
	        // The cast requires the first selected element to be an ANode; the node's dialog later
	        // decides whether Properties is offered.
	        ANode node = (ANode)obj;
	        manager.add(copyFieldName);
	        if (obj instanceof ExpressionNode) {
	            manager.add(disableExpression);
	        }
	        // The checks run in order and stop at the first match, so a node that is both editable
	        // and one of the later types gets only the editable-file actions. Copy field name is
	        // always added first.
	        if (obj instanceof IEditableNode) {
	            manager.add(comparewithServerAction);
	            manager.add(comparewithlocalAction);
	            manager.add(commitAction);
	            manager.add(getlatest);
	            manager.add(markasmerged);
                manager.add(removescript);
                manager.add(export);
                manager.add(addToReleaseNote);
	        } else if (obj instanceof Project) {
	            manager.add(refreshAction);
                manager.add(overrideAction);
                manager.add(syncAction);
                manager.add(generateautocomplete);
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
	            boolean asitTable = ((TableNode)obj).getParent() instanceof AsitNode;
	        } else if (obj instanceof FormEventNode) {
	            manager.add(addExpression);
	        } else if (obj instanceof ModuleEventNode) {
	            manager.add(addScript); // Module/Event
	        } else if (obj instanceof EventNode) {
	            manager.add(addScript);
	        } else if (obj instanceof ModuleNode) {
	            manager.add(updateModule);
	        } else if (obj instanceof ReleaseNotes) {
	            manager.add(newRelease);
	        } else if (obj instanceof ReleaseNote) {
	            manager.add(deleteRelease);
	            manager.add(addToReleaseNote);
	            manager.add(export);
	            if (sel.size()>1) { // allow user to select multiple
    	            manager.add(mergeRelease);
	            }
            } else if (obj instanceof ReleaseNoteEntry) {
                manager.add(deleteRelease);
	        } else if (obj instanceof Server) {
	            manager.add(getServerLog);
	        }
            // Drill-down navigation, the additions separator and Properties are added for every
            // non-empty selection, after the type-specific actions.
            drillDownAdapter.addNavigationActions(manager);
            // Other plug-ins can contribute their actions here
            manager.add(new Separator("additions"));//$NON-NLS-1$
	        // Properties appears only for nodes that have a dialog to show.
	        if (node.getDialog()!=null) {
	            manager.add(propertiesAction);
	        }
	    }
	}

	/**
	 * The toolbar is fixed: auto filter, refresh, override-and-update, synchronize, then
	 * drill-down navigation.
	 */
	private void fillLocalToolBar(IToolBarManager manager) {
        manager.add(autoFilterAction);
	    manager.add(refreshAction);
        manager.add(overrideAction);
        manager.add(syncAction);
		drillDownAdapter.addNavigationActions(manager);
	}

	/**
	 * Each action gets this view so it can reach the selection, the project and the messages. The
	 * two CopyFieldName instances differ only in the flag, false for the plain name and true for
	 * the qualified one used on fields and records.
	 */
	private void makeActions() {
        refreshAction = new RefreshAction(this);
        overrideAction = new OverrideAndUpdate(this);
        syncAction = new SynchronizeAction(this);
        generateautocomplete = new GenerateAutoComplete(this);
        newRelease = new NewRelease(this);
        deleteRelease = new DeleteRelease(this);
        getServerLog = new GetServerLog(this);
        importFromXls = new ImportFromXls(this);
        addToReleaseNote = new AddToReleaseNote(this);
        mergeRelease = new MergeRelease(this);
        comparewithServerAction = new CompareWithServer(this);
        comparewithlocalAction = new CompareWithLocal(this);
        markasmerged = new MarkAsMerged(this);
        commitAction = new CommitAction(this);
        getlatest = new GetLatest(this);
        doubleClickAction = new DoubleClickAction(this);
        copyFieldName = new CopyFieldName(this, false);
        addScript = new AddScript(this);
        updateModule = new UpdateModule(this);
        export = new Export(this);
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
	}

	private void hookDoubleClickAction() {
		viewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				// The event is ignored; the action reads the current selection from the view
				// itself.
				doubleClickAction.run();
			}
		});
	}

	/**
	 * Show a message to the user via NotifierDialog
	 * @param message the message text
	 */
	@Override
	public void showMessage(String message) {
		// Informational messages use a non-modal notification rather than a dialog.
		NotifierDialog.notify("Cyderix", message, NotificationType.INFO);
	}

	@Override
	public void showError(String message) {
		// Errors open a modal dialog on the viewer's shell, so this needs the viewer to have been
		// created.
		MessageDialog.openError(viewer.getControl().getShell(),
				"Cyderix", message);
	}

	@Override
    public void setFocus() {
	}

	@Override
	public void dispose() {
	    // Unregisters both listeners so the disposed view gets no further callbacks. selectionPage
	    // is null when createPartControl failed, and that case is skipped.
	    ResourcesPlugin.getWorkspace().removeResourceChangeListener(resourceChange);
	    if (selectionPage != null) {
	        selectionPage.removeSelectionListener(selectionListener);
	    }
	    super.dispose();
	}

	public void setTreeRoot(Root root) {
		// Replaces the root without refreshing the viewer; refresh(Project) does both.
		this.treeRoot = root;
	}

	/**
	 * Apply a Name filter on the Project Explorer
	 * @param name the filter text
	 */
    public void filter(String name) {
        // First we check if we already have a tree in place; if not, we will call getProject() to generate
        // the tree immediately.
        if (!hasProject()) {
            // Loads the project first when no root exists. A failure is only logged to the
            // console, and filtering goes on regardless.
            try {
                getProject();
            }catch(Exception e) { Console.info(e.getMessage()); }
        }
        if(AUTO_FILTER) {
            // Now, apply the filter.
            tree.getFilterControl().setText(name);
        }
    }

    public boolean hasProject(){
        // True for any non-null root, even one whose project is null, which getProject still
        // treats as not loaded.
        if (treeRoot != null){
             return true;
        }
        return false;
    }

    @Override
    public Object getAdapter(Class adapterType) {
        return super.getAdapter(adapterType);
    }

    @Override
    public TreeViewer getViewer() {
        return viewer;
    }

    @Override
    public void refresh(Project project) {
        setTreeRoot(new Root(project));
        // Refreshing with true also updates labels of existing items, not just the structure, so
        // renamed nodes show their new text.
        viewer.refresh(true);
    }

    @Override
    public void onActionComplete(Action commitAction, IEditableNode n) {
    }

}
