package com.lormebex.ui.navigator.viewers;

import com.lormebex.Messages;
import com.lormebex.colors.ImageManager;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.license.LicenseChecker;
import com.lormebex.logging.Strings;
import com.lormebex.ui.navigator.ThoughtLabelProvider;
import com.lormebex.ui.navigator.ThoughtTreeContentProvider;
import com.lormebex.ui.navigator.ToolItemMenuAdapter;
import com.lormebex.ui.navigator.sorter.ColorSorter;
import com.lormebex.ui.navigator.sorter.CreateDateSorter;
import com.lormebex.ui.navigator.sorter.FreeHandSorter;
import com.lormebex.ui.navigator.sorter.LastViewDateSorter;
import com.lormebex.ui.navigator.sorter.ModificationDateSorter;
import com.lormebex.ui.navigator.sorter.NameSorter;
import com.lormebex.ui.navigator.sorter.SorterFactory;
import com.lormebex.ui.navigator.sorter.SorterName;
import com.lormebex.ui.search.NavigatorItemName;
import com.lormebex.ui.search.ThoughtSearcher;
import com.lormebex.ui.support.DaoProvider;

import java.util.HashSet;

import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.nebula.widgets.pshelf.PShelf;
import org.eclipse.nebula.widgets.pshelf.PShelfItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPartSite;

/**
 * View that displays the tree of thoughts and sub thoughts.
 */
public class ThoughtViewer extends NavigatorViewBase {
	/** Name of a viewer as it is set as PShelfItem data. */
	public static final String THOUGHT_VIEWER_NAME = "ThoughtViewer";

	/** Tree for thought navigation. */
	private TreeViewer viewer;

	/**
	 * Kept as a field so the same provider instance serves every rebuild of the tree.
	 */
	private final ThoughtTreeContentProvider contentProvider = new ThoughtTreeContentProvider();

	/** The shelf item this view is displayed on. */
	private final PShelfItem shelfItem = createShelfItem();

	/** Button to fire all commands to sort tree. */
	private ToolItem sortToolItem;

	/**
	 * Sorting order of thought viewer, loaded from saved settings.
	 */
	private ViewerComparator savedSorter = loadSavedSorter();

	/** Current search state. */
	private NavigatorItemName searchState = NavigatorItemName.CLEAR_SEARCH;

	public ThoughtViewer(PShelf shelf, IWorkbenchPartSite site, IViewSite viewSite) {
		super(shelf, site, viewSite);
	}

	/**
	 * Returns last viewer's sorting order from saved settings.
	 */
	public ViewerComparator loadSavedSorter() {
		SorterFactory factory = SorterFactory.getInstance();
		try {
			final long userId = PreferenceAccessor.getInstance().getCurrentUserId();
			final String sortKey = DaoProvider.getSettingDao().getValue("last-thought-sorting-order", userId);
			if (sortKey != null && !Strings.isEmpty(sortKey)) {
				// check if saved sorting order is our custom sorter and license is not active
				// if so, load default CreateDateSorter
				if (sortKey.equals(String.valueOf(SorterName.FREE_HAND_SORTER.getKey()))
						&& !LicenseChecker.isLicensed()) {
					return factory.getSorter(SorterName.CREATE_DATE_SORTER);
				}

				// Any other non-empty key is passed to fromKey as stored.
				return factory.getSorter(SorterName.fromKey(sortKey));
			}
		} catch (ThoughtDataException e) {
			LogHelper.error("Can't read last thought sorting order!", e);
		}

		// Default when no key is stored or reading fails.
		return factory.getSorter(SorterName.CREATE_DATE_SORTER);
	}

	/**
	 * @return the user's sort order as last saved, which the viewer goes back to when a search
	 *         with its own order ends.
	 */
	public ViewerComparator getComparator() {
		return loadSavedSorter();
	}

	/** @return PShelfItem */
	private PShelfItem createShelfItem() {
		final PShelfItem lShelfItem = new PShelfItem(shelf, SWT.NONE);
		lShelfItem.setData("ItemName", THOUGHT_VIEWER_NAME);
		lShelfItem.setText(Messages.NavigationThoughtViewer_0);
		lShelfItem.getBody().setLayout(new FillLayout());
		lShelfItem.setImage(iconProvider.getImage("icons/apps/thought-tree.png"));
		return lShelfItem;
	}

	@Override
	public TreeViewer getViewer() {
		Composite composite = createNavigationComposite(shelfItem);

		// create search text box
		createSearchBox(composite);

		// Search box, then toolbar, then tree: the composite shows children in creation order.
		addToolBar(composite);
		GridData gridData = createGridData();

		// create tree viewer
		viewer = new TreeViewer(composite, SWT.NONE);
		viewer.getTree().setLayoutData(gridData);
		viewer.setUseHashlookup(true);

		viewer.setContentProvider(contentProvider);
		viewer.setLabelProvider(new ThoughtLabelProvider());

		// current comparator
		viewer.setComparator(savedSorter);

		// initial tree content
		viewer.setInput(buildFiltered(null, new HashSet<>(), hiddenStates));

		// current filter
		viewer.addFilter(sorter);
		viewer.getTree().setData("org.eclipse.e4.ui.css.id", getTreeId());

		// add listener to edit on double click
		viewer.addDoubleClickListener(new ThoughtViewerDoubleClickListener(this));

		// listener that shows current thought selection in status line
		ISelectionChangedListener listener = new ThoughtViewerSelectionListener(this);
		viewer.addSelectionChangedListener(listener);

		// drag over
		Transfer[] types = new Transfer[] { LocalSelectionTransfer.getTransfer() };
		int operations = DND.DROP_MOVE;
		// Only move is allowed, via the in-process selection transfer, so drags stay inside this
		// tree.
		viewer.addDragSupport(operations, types, new ThoughtViewerDragListener(viewer));
		viewer.addDropSupport(operations, types, new ThoughtViewerDropListener(viewer));

		return viewer;
	}

	/**
	 * Adds toolbar to inner composite.
	 */
	private void addToolBar(Composite composite) {
		ToolBar toolBar = createToolBar(composite);
		addExpandCollapseItem(toolBar, "com.lormebex.ui.commands.collapseAllThoughtViewerElementsCommand",
				"com.lormebex.ui.commands.expandAllThoughtViewerElementsCommand");

		// add sort drop down button
		sortToolItem = new ToolItem(toolBar, SWT.DROP_DOWN);
		sortToolItem.setText("");
		// Uses savedSorter here, since the viewer is not created until after the toolbar.
		updateSortIcon();
		ToolItemMenuAdapter sortMenu = new ToolItemMenuAdapter(sortToolItem, handlerService);
		sortMenu.addMenuItem(Messages.NavigationThoughtViewer_1, ImageManager.getInstance().getImage("icons/apps/sort-by-name.png"),
				"com.lormebex.ui.commands.SortByNameThoughtViewerCommand");
		sortMenu.addMenuItem(Messages.NavigationThoughtViewer_2, ImageManager.getInstance().getImage("icons/apps/sort-by-creation.png"),
				"com.lormebex.ui.commands.SortByCreationDateThoughtViewerCommand");
		sortMenu.addMenuItem(Messages.NavigationThoughtViewer_3, ImageManager.getInstance().getImage("icons/apps/sort-by-modification.png"),
				"com.lormebex.ui.commands.SortByModificationDateThoughtViewerCommand");
		sortMenu.addMenuItem(Messages.NavigationThoughtViewer_4, ImageManager.getInstance().getImage("icons/apps/sort-by-view.png"),
				"com.lormebex.ui.commands.SortByLastViewDateThoughtViewerCommand");
		sortMenu.addMenuItem(Messages.NavigationThoughtViewer_5, ImageManager.getInstance().getImage("icons/apps/sort-by-color.png"),
				"com.lormebex.ui.commands.SortByColorThoughtViewerCommand");
		sortMenu.addMenuItem(Messages.NavigationThoughtViewer_6, ImageManager.getInstance().getImage("icons/apps/sort-by-own.png"),
				"com.lormebex.ui.commands.SortByFreeHandThoughtViewerCommand");
		sortToolItem.addSelectionListener(sortMenu);

		// recalculate its size
		toolBar.pack();
	}

	/**
	 * Shows image of sorting order on sort drop-down button.
	 */
	public void updateSortIcon() {
		final ImageManager imageManager = ImageManager.getInstance();

		Image sortIcon = null;
		ViewerComparator iSorter = savedSorter; // start by defaults
		if (viewer != null && viewer.getSorter() != null) {
			iSorter = viewer.getSorter();
		}

		if (iSorter instanceof CreateDateSorter) {
			sortIcon = imageManager.getImage("icons/apps/sort-by-creation.png");
		} else if (iSorter instanceof FreeHandSorter) {
			sortIcon = imageManager.getImage("icons/apps/sort-by-own.png");
		} else if (iSorter instanceof LastViewDateSorter) {
			sortIcon = imageManager.getImage("icons/apps/sort-by-view.png");
		} else if (iSorter instanceof ModificationDateSorter) {
			sortIcon = imageManager.getImage("icons/apps/sort-by-modification.png");
		} else if (iSorter instanceof NameSorter) {
			sortIcon = imageManager.getImage("icons/apps/sort-by-name.png");
		} else if (iSorter instanceof ColorSorter) {
			sortIcon = imageManager.getImage("icons/apps/sort-by-color.png");
		} else {
			// Unknown comparators show the creation icon, the same as the default order.
			sortIcon = imageManager.getImage("icons/apps/sort-by-creation.png");
		}

		sortToolItem.setImage(sortIcon);
	}

	/**
	 * Updates sub tree where new or removed thoughts are shown.
	 */
	@Override
	public void refresh() {
		if (viewer != null) {
			// remember expanded items
			Object elements[] = null;
			TreePath[] treePaths = null;
			// A failure only loses expansion; the refresh still goes on.
			try {
				elements = viewer.getExpandedElements();
				treePaths = viewer.getExpandedTreePaths();
			} catch (Exception e) {
				// just could not expand, that's ok, continue
				LogHelper.error("Refresh tree problem:", e);
			}

			// update whole tree
			viewer.setInput(buildFiltered(null, new HashSet<>(), hiddenStates));

			// reapply current search results
			if (searchState != NavigatorItemName.UNKNOWN_SEARCH) {
				setItemIds(ThoughtSearcher.searchFor(getSearchState()).getResults(), true);
			}

			viewer.getTree().setData("org.eclipse.e4.ui.css.id", getTreeId()); // reference to CSS
			// Label update is forced so changed titles and colors show on existing items.
			viewer.refresh(true);


			// apply expanded items
			if (elements != null) {
				viewer.setExpandedElements(elements);
			}
			// Paths are restored too, since one element can appear under more than one parent.
			if (treePaths != null) {
				viewer.setExpandedTreePaths(treePaths);
			}
		}
	}

	public PShelfItem getShelfItem() {
		return shelfItem;
	}

	/** @return viewer of this shelf item. */
	public TreeViewer getThoughtTreeViewer() {
		return viewer;
	}

	public ToolItem getSortToolItem() {
		return sortToolItem;
	}

	public NavigatorItemName getSearchState() {
		return searchState;
	}

	/**
	 * Sets the current search state.
	 * 
	 * @param searchState new search parameter.
	 */
	public void setSearchState(NavigatorItemName searchState) {
		this.searchState = searchState;
	}
}
