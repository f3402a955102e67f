/*
 * Shared setup for navigator views that sit in a PShelf. It builds the search box with its
 * preset-search menu, the two-column navigation strip and right-aligned toolbar, the
 * expand/collapse toggle, and the context menu and focus registration for a tree viewer. The
 * handler service is fetched once from the workbench part site and is read by
 * ExpandCollapseListener to run the expand and collapse commands. Item ids passed to setItemIds go
 * to the NodeSorter, and getTreeId builds a tree identifier from a preference. Tree building and
 * refresh come from ThoughtTreeBuilder.
 */
package com.lormebex.ui.navigator.viewers;

import com.lormebex.Messages;
import com.lormebex.colors.ImageManager;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.ui.search.NavigatorItemName;
import com.lormebex.ui.search.SearchMenuListener;
import com.lormebex.ui.search.ThoughtSearchListener;
import com.lormebex.ui.support.UiHelper;
import com.lormebex.ui.navigator.sorter.NodeSorter;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.nebula.widgets.pshelf.PShelf;
import org.eclipse.nebula.widgets.pshelf.PShelfItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.swt.IFocusService;

/**
 * Base class for navigator views.
 * 
 */
public abstract class NavigatorViewBase extends ThoughtTreeBuilder {

	protected final static String cssIdKey = "org.eclipse.e4.ui.css.id";
	
	/**
	 * Joined with the preference tree index in getTreeId.
	 */
	private final static String TREE_ID_PREFIX = "ST_Tree_";
	
	protected final static ImageManager iconProvider = ImageManager.getInstance();

	protected final PShelf shelf;
	protected final IHandlerService handlerService;
	protected final IViewSite viewSite;

	protected final NodeSorter sorter;
	
	public final static String ITEM_NAME_KEY = "ItemName";
	
	public NavigatorViewBase(PShelf shelf, IWorkbenchPartSite site, IViewSite viewSite){
		super();
		this.shelf = shelf;
		// Obtained once here; ExpandCollapseListener reads this field to execute its commands.
		this.handlerService = (IHandlerService) site.getService(IHandlerService.class);
		this.viewSite = viewSite;
		// One sorter per view, fed by setItemIds.
		this.sorter = new NodeSorter();
	}
	
	/**
	 * Create and configure a search box for a pane
	 * @param parent
	 */
	protected void createSearchBox(Composite parent){
		
		// The box takes spare width but not height, is centered vertically, and is kept at least
		// 150 pixels wide by the hint, with a small left and top indent.
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = false;
		gridData.verticalAlignment = SWT.CENTER;
		gridData.horizontalAlignment = SWT.FILL;
		gridData.horizontalIndent = 5;
		gridData.verticalIndent = 3;
		gridData.widthHint = 150;
		
		// SEARCH with the cancel and search icons lets the platform draw the native search field
		// and its clear button.
		Text searchBox = new Text(parent, SWT.SEARCH | SWT.ICON_CANCEL | SWT.ICON_SEARCH);
		searchBox.setLayoutData(gridData);
		// The CSS class name lets the application's stylesheet style this field.
		searchBox.setData("org.eclipse.e4.ui.css.CssClassName", "STInputText");
		
		if (UiHelper.isWindows()){
			// On Windows the hint is set as real text, so the field starts with that text in it.
			searchBox.setText(Messages.AbstractViewer_7);
		}
		
		// One listener object handles key, modify and focus events for the box.
		ThoughtSearchListener searchListener = new ThoughtSearchListener(searchBox);
		
		searchBox.addKeyListener(searchListener);
		searchBox.addModifyListener(searchListener);
		searchBox.addFocusListener(searchListener);
		
		Menu searchMenu = new Menu(searchBox);
		
		// All selectable items share this one listener; each one differs only by the
		// NavigatorItemName stored under the "itemName" key.
		final SearchMenuListener searchMenuListener = new SearchMenuListener(searchBox);
		
		//Tasks
		MenuItem myTasksItem = new MenuItem(searchMenu, SWT.NONE);
		myTasksItem.setText(Messages.AbstractViewer_0);
		myTasksItem.setData("itemName", NavigatorItemName.MY_NEXT_TASKS);
		myTasksItem.addSelectionListener(searchMenuListener);
		
		//Add separator
		new MenuItem(searchMenu, SWT.SEPARATOR);
		
		MenuItem tasksByAssignmentItem = new MenuItem(searchMenu, SWT.CASCADE);
		// A cascade item shows no search by itself; it only opens the submenu attached below.
		tasksByAssignmentItem.setText(Messages.AbstractViewer_1);
		
		//Build tasks submenu
		Menu tasksSubMenu = new Menu(viewSite.getShell(), SWT.DROP_DOWN);
		
		//Office tasks
		MenuItem officeTasksItem = new MenuItem(tasksSubMenu, SWT.NONE);
		officeTasksItem.setText(Messages.AbstractViewer_2);
		officeTasksItem.setData("itemName", NavigatorItemName.OFFICE_TASKS);
		officeTasksItem.addSelectionListener(searchMenuListener);
		
		//Personal tasks
		MenuItem privateTasksItem = new MenuItem(tasksSubMenu, SWT.NONE);
		privateTasksItem.setText(Messages.AbstractViewer_8);
		privateTasksItem.setData("itemName", NavigatorItemName.PRIVATE_TASKS);
		privateTasksItem.addSelectionListener(searchMenuListener);
		
		//Other tasks
		MenuItem otherTasksItem = new MenuItem(tasksSubMenu, SWT.NONE);
		otherTasksItem.setText(Messages.AbstractViewer_9);
		otherTasksItem.setData("itemName", NavigatorItemName.OTHER_TASKS);
		otherTasksItem.addSelectionListener(searchMenuListener);
		
		//All tasks
		MenuItem allTasksItem = new MenuItem(tasksSubMenu, SWT.NONE);
		allTasksItem.setText(Messages.AbstractViewer_11);
		allTasksItem.setData("itemName", NavigatorItemName.TASKS);
		allTasksItem.addSelectionListener(searchMenuListener);
		
		// The submenu is created on the view site's shell as a drop-down and only becomes
		// reachable once it is attached to its cascade item.
		tasksByAssignmentItem.setMenu(tasksSubMenu);
		
		//Projects
		MenuItem projectsByAssignmentItem = new MenuItem(searchMenu, SWT.CASCADE);
		projectsByAssignmentItem.setText(Messages.AbstractViewer_12);
		
		//Build projects submenu
		Menu projectsSubMenu = new Menu(viewSite.getShell(), SWT.DROP_DOWN);
		
		//Office projects
		MenuItem officeProjectsItem = new MenuItem(projectsSubMenu, SWT.NONE);
		officeProjectsItem.setText(Messages.AbstractViewer_13);
		officeProjectsItem.setData("itemName", NavigatorItemName.OFFICE_PROJECTS);
		officeProjectsItem.addSelectionListener(searchMenuListener);
		
		//Personal projects
		MenuItem privateProjectsItem = new MenuItem(projectsSubMenu, SWT.NONE);
		privateProjectsItem.setText(Messages.AbstractViewer_14);
		privateProjectsItem.setData("itemName", NavigatorItemName.PRIVATE_PROJECTS);
		privateProjectsItem.addSelectionListener(searchMenuListener);
		
		//Other projects
		MenuItem otherProjectsItem = new MenuItem(projectsSubMenu, SWT.NONE);
		otherProjectsItem.setText(Messages.AbstractViewer_15);
		otherProjectsItem.setData("itemName", NavigatorItemName.OTHER_PROJECTS);
		otherProjectsItem.addSelectionListener(searchMenuListener);
		
		//All Projects
		MenuItem allProjectsItem = new MenuItem(projectsSubMenu, SWT.NONE);
		allProjectsItem.setText(Messages.AbstractViewer_17);
		allProjectsItem.setData("itemName", NavigatorItemName.PROJECTS);
		allProjectsItem.addSelectionListener(searchMenuListener);
		
		// Same pattern as the tasks cascade: the projects submenu is attached to its cascade item.
		projectsByAssignmentItem.setMenu(projectsSubMenu);
		
		//Calendar events
		MenuItem eventsMenuItem = new MenuItem(searchMenu, SWT.NONE);
		eventsMenuItem.setText(Messages.AbstractViewer_18);
		eventsMenuItem.setData("itemName", NavigatorItemName.EVENTS);
		eventsMenuItem.addSelectionListener(searchMenuListener);
		
		//Add separator
		new MenuItem(searchMenu, SWT.SEPARATOR);
		
		//Clear search item
		MenuItem clearSearchItem = new MenuItem(searchMenu, SWT.NONE);
		clearSearchItem.setText(Messages.AbstractViewer_19);
		// Clear search goes through the same listener as the preset searches, told apart only by
		// its item name.
		clearSearchItem.setData("itemName", NavigatorItemName.CLEAR_SEARCH);
		clearSearchItem.addSelectionListener(searchMenuListener);
		
		//Add menu to search box
		searchBox.setMenu(searchMenu);
	}
	
	/**
	 * Create and configure a navigation composite
	 * @param item
	 * @return
	 */
	protected Composite createNavigationComposite(PShelfItem item){
		// The composite lives in the shelf item's body and carries the same CSS class as the
		// toolbar.
		Composite navigationComposite = new Composite(item.getBody(), SWT.NONE);
		navigationComposite.setData("org.eclipse.e4.ui.css.CssClassName", "NavigationToolbar");
		
		GridLayout gridLayout = new GridLayout();
		// Two columns with no margins; createGridData's horizontal span of 2 lets a tree below
		// fill both columns.
		gridLayout.numColumns = 2;
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		gridLayout.verticalSpacing = 1;

		navigationComposite.setLayout(gridLayout);
		
		return navigationComposite;
	}
	
	protected ToolBar createToolBar(Composite parent){
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = false;
		gridData.verticalAlignment = SWT.CENTER;
		// Right alignment with spare width grabbed pushes the toolbar to the right edge of its
		// cell.
		gridData.horizontalAlignment = SWT.RIGHT;
		
		ToolBar toolBar = new ToolBar(parent, SWT.HORIZONTAL | SWT.FLAT | SWT.RIGHT);
		toolBar.setLayoutData(gridData);
		toolBar.setData("org.eclipse.e4.ui.css.CssClassName", "NavigationToolbar");
		
		return toolBar;
	}
	
	/**
	 * Add expand / collapse tool item.
	 * 
	 * @param parent
	 * @param collapseCommand 
	 * @param expandCommand
	 */
	protected void addExpandCollapseItem(ToolBar parent, String collapseCommand, String expandCommand){
		// A CHECK item keeps a toggled state, which ExpandCollapseListener reads on each click; it
		// starts unchecked with the expand-all icon, matching the listener's unchecked branch.
		ToolItem expandCollapseItem = new ToolItem(parent, SWT.CHECK);
		expandCollapseItem.setToolTipText(Messages.AbstractViewer_3);
		expandCollapseItem.setImage(ImageManager.getInstance().getImage("icons/apps/expandAll.png"));
		expandCollapseItem.addSelectionListener(new ExpandCollapseListener(this, collapseCommand, expandCommand));
	}
	
	/**
	 * Register viewer and create a context menu.
	 * @param treeViewer
	 */
	public void registerContextMenu(TreeViewer treeViewer, String focusId){

		MenuManager menuManager = new MenuManager();
		Menu contextMenu = menuManager.createContextMenu(treeViewer.getTree());
		// The menu manager builds the menu on the tree control and the tree must be told to show
		// it.
		treeViewer.getTree().setMenu(contextMenu);
		
		// Registering with the site lets the workbench add contributed menu items for this viewer.
		viewSite.registerContextMenu(menuManager, treeViewer);
		IFocusService focusService = (IFocusService) viewSite.getService(IFocusService.class);
		
		
		// The focus id lets handlers scoped to that id react while this tree has focus.
		focusService.addFocusTracker(treeViewer.getControl(), focusId);
		// Replaces the site's selection provider, so when several trees register, the last one set
		// is the one the workbench follows.
		viewSite.setSelectionProvider(treeViewer);
	}
	
	/**
	 * Pass the item ids to the sorter.
	 * @param itemIds
	 * @param useDate
	 */
	public void setItemIds(List<String> itemIds, boolean useDate){
		List<String> ids = itemIds;
		
		// A null list is replaced with a new empty list.
		if (ids == null){
		    ids = new ArrayList<String>();
		}
		
		// With no ids and no date ordering, "-1" is added so the sorter never receives an empty
		// list; an empty list from the caller gets "-1" added to it. With useDate true an empty
		// list passes on as it is.
		if (ids.size() == 0 && !useDate){
		    //add a placeholder id
		    ids.add("-1");
		}
		
		sorter.setItemIds(ids);
	}
	
	protected String getTreeId(){
	    //get index and add to prefix
        int treeIndex = PreferenceAccessor.getInstance().getTreeIndex();

        // A tree index of 3 yields "ST_Tree_3".
        return new StringBuilder(TREE_ID_PREFIX).append(String.valueOf(treeIndex)).toString();
	}
}
