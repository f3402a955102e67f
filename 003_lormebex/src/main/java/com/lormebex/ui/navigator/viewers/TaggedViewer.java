package com.lormebex.ui.navigator.viewers;

import com.lormebex.Messages;
import com.lormebex.colors.ColorManager;
import com.lormebex.colors.ImageManager;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Tag;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtState;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.data.model.subthought.ProjectPriority;
import com.lormebex.data.model.subthought.ProjectState;
import com.lormebex.logging.Strings;
import com.lormebex.ui.navigator.ThoughtLabelProvider;
import com.lormebex.ui.navigator.ThoughtTreeContentProvider;
import com.lormebex.ui.navigator.ToolItemMenuAdapter;
import com.lormebex.ui.navigator.model.RankedNode;
import com.lormebex.ui.navigator.model.ThoughtGroup;
import com.lormebex.ui.navigator.sorter.SorterFactory;
import com.lormebex.ui.navigator.sorter.SorterName;
import com.lormebex.ui.navigator.sorter.TagNameSorter;
import com.lormebex.ui.support.DaoProvider;
import com.lormebex.ui.support.DateTimeUtils;
import com.lormebex.ui.support.UiHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.nebula.widgets.pshelf.PShelf;
import org.eclipse.nebula.widgets.pshelf.PShelfItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPartSite;

/**
 * Navigator view that displays all tags and thoughts within them.
 */
public class TaggedViewer extends NavigatorViewBase {
	/** Name of this viewer as it is set as PShelfItem data. */
	public static final String TAGGED_VIEWER_NAME = "TaggedViewer";

	/** The tree viewer that keeps list of all tags and their thoughts. */
	TreeViewer viewer;

	/** The shelf item of this viewer. */
	private PShelfItem shelfItem;

	/** A current comparator that describes how all lines are sorted. */
	private ViewerComparator savedSorter = loadSavedSorter();
	/**
	 * Drop-down button whose image follows the active sorter; assigned in addToolBar, so
	 * updateSortIcon must not run before getViewer.
	 */
	private ToolItem sortToolItem;

	/**
	 * The shelf item is not created here but lazily in getViewer, so selectShelfItem and
	 * disposeShelfItem depend on getViewer having run.
	 */
	public TaggedViewer(PShelf shelf, IWorkbenchPartSite partSite, IViewSite viewSite) {
		super(shelf, partSite, viewSite);
	}

	/**
	 * Loads saved comparator for sorting nodes in a tagged viewer tree.
	 * Falls back to the top tag sorter.
	 * @return nodes comparator from saved settings.
	 */
	private ViewerComparator loadSavedSorter() {
		// Runs during field initialisation, before the constructor body, so it may only use
		// statics and the settings store.
		SorterFactory factory = SorterFactory.getInstance();
		try {
			final long userId = PreferenceAccessor.getInstance().getCurrentUserId();
			final String sortKey = DaoProvider.getSettingDao().getValue("last-tag-sorting-order", userId);
			// An unset or empty key falls through to the top tag sorter, as does a failed settings
			// read.
			if (sortKey != null && !Strings.isEmpty(sortKey)) {
				return factory.getSorter(SorterName.fromKey(sortKey));
			}
		} catch (ThoughtDataException e) {
			// A read failure is only logged; the viewer still opens with the default order.
			LogHelper.error("Can't read last tag sorting order!", e);
		}
		return factory.getSorter(SorterName.TOP_TAG_SORTER);
	}

	/** Selects the shelf item of this viewer, if it exists. */
	public void selectShelfItem() {
		// Null until getViewer has created the item; calling earlier does nothing.
		if (shelfItem != null) {
			shelf.setSelection(shelfItem);
		}
	}

	@Override
	public TreeViewer getViewer() {
		// Each call creates a new shelf item and tree, so this is meant to be called once per
		// viewer.
		shelfItem = new PShelfItem(shelf, SWT.NONE);
		shelfItem.setData("ItemName", TAGGED_VIEWER_NAME);
		shelfItem.setText(Messages.NavigationTaggedViewer_0);
		shelfItem.getBody().setLayout(new FillLayout());
		shelfItem.setImage(iconProvider.getImage("icons/apps/tag.png"));
		Composite composite = createNavigationComposite(shelfItem);


		GridData gridData = createGridData();
		// The toolbar is added before the tree so it sits above it in the composite.
		addToolBar(composite);
		viewer = new TreeViewer(composite, SWT.NONE);
		viewer.getTree().setLayoutData(gridData);
		// Hash lookup requires node equals and hashCode to be consistent, since the tree maps
		// elements to items by them.
		viewer.setUseHashlookup(true);
		viewer.setContentProvider(new ThoughtTreeContentProvider());
		viewer.setLabelProvider(new ThoughtLabelProvider());
		// Input is set before the comparator, so the first sort happens when the comparator is
		// applied.
		viewer.setInput(buildTree());

		// current comparator
		viewer.setComparator(savedSorter);

		// Sets the CSS id so the tree is styled by the theme.
		viewer.getTree().setData("org.eclipse.e4.ui.css.id", getTreeId());
		viewer.addDoubleClickListener(new TaggedViewerDoubleClickListener(this));

		// listener that clears the status line on selection change
		ISelectionChangedListener listener = new TaggedViewerSelectionListener(this);
		viewer.addSelectionChangedListener(listener);

		return viewer;
	}

	/**
	 * Adds expand+collapse and sort buttons that work over tagged viewer.
	 * 
	 * @param composite visible thought tab composite, where we should put this toolbar
	 */
	private void addToolBar(Composite composite) {
		ToolBar toolBar = createToolBar(composite);
		addExpandCollapseItem(toolBar, "com.lormebex.ui.commands.collapseAllTaggedViewerElementsCommand",
				"com.lormebex.ui.commands.expandAllTaggedViewerElementsCommand");

		// add sort drop down button
		sortToolItem = new ToolItem(toolBar, SWT.DROP_DOWN);
		// Empty text keeps the button image only.
		sortToolItem.setText("");
		// Runs before the viewer exists, so the icon comes from savedSorter at this point.
		updateSortIcon();
		ToolItemMenuAdapter sortMenu = new ToolItemMenuAdapter(sortToolItem, handlerService);
		sortMenu.addMenuItem(Messages.NavigationTaggedViewer_1, ImageManager.getInstance().getImage("icons/apps/sort-by-tag-usage.png"),
				"com.lormebex.ui.commands.SortByTopTaggedViewerCommand");
		sortMenu.addMenuItem(Messages.NavigationTaggedViewer_2, ImageManager.getInstance().getImage("icons/apps/sort-by-name.png"),
				"com.lormebex.ui.commands.SortByNameTaggedViewerCommand");
		sortToolItem.addSelectionListener(sortMenu);

		// recalculate its size
		toolBar.pack();
	}

	/**
	 * Shows image of sorting order on sort drop-down button.
	 */
	public void updateSortIcon() {
		ImageManager imageManager = ImageManager.getInstance();

		Image sortIcon = null;
		ViewerComparator iSorter = savedSorter; // start by defaults
		// Once the viewer has a sorter it wins over the saved default, so the icon tracks sort
		// commands.
		if (viewer != null && viewer.getSorter() != null) {
			iSorter = viewer.getSorter();
		}

		// Only the name sorter has its own icon; every other comparator, including the default,
		// shows tag usage.
		if (iSorter instanceof TagNameSorter) {
			sortIcon = imageManager.getImage("icons/apps/sort-by-name.png");
		} else {
			sortIcon = imageManager.getImage("icons/apps/sort-by-tag-usage.png");
		}

		// Throws if called before addToolBar, because sortToolItem is still null.
		sortToolItem.setImage(sortIcon);
	}

	/**
	 * Builds whole list of tags and their child thoughts. Tags without visible thoughts are
	 * not shown.
	 * 
	 * @return root of the tagged tree structure that is organized by tag groups.
	 */
	private ThoughtGroup buildTree() {
		// start with root group that keeps our virtual ids
		final ThoughtGroup root = new ThoughtGroup("", ThoughtType.THOUGHT, Thought.NO_PARENT_ID, ThoughtState.VISIBLE);

		// Tags are loaded per current user; the thoughts of each tag are read by tag id alone.
		final long userId = PreferenceAccessor.getInstance().getCurrentUserId();
		final List<Tag> tags = (List<Tag>) (List) tagDao.getAllTags(userId);
		for (Tag tag : tags) {
			// get thoughts by tags
			final List<Thought> thoughts = collectVisibleThoughts(tag.getTagId());
			// Tags whose thoughts are all hidden are left out, so the tree never shows an empty
			// tag.
			if (thoughts.size() > 0) {
				ThoughtGroup tagNode = buildTagNode(tag, thoughts);
				root.addTo(tagNode);
			}
		}

		return root;
	}

	/**
	 * Prepares tag and its thoughts to be shown inside a tagged viewer tree.
	 * 
	 * @param tag parent tag.
	 * @param thoughts all thoughts with this tag shown in a tagged viewer.
	 */
	private ThoughtGroup buildTagNode(Tag tag, List<Thought> thoughts) {
		// attach count of thoughts per this tag
		final String tagName = DateTimeUtils.appendCount(tag.getTagName(), thoughts.size());

		// the tag node also keeps the number of its thoughts
		final ThoughtGroup tagNode = new RankedNode(tagName, ThoughtType.TAG,
				tag.getTagId(), thoughts.size(), tag.getTagId());
		
		// attach children to the tag node
		for (final Thought thought : thoughts) {
			// The type and state codes stored on the thought are mapped to enums for the node.
			final ThoughtType type = ThoughtType.getThoughtType(thought.getType());
			final ThoughtState state = ThoughtState.getThoughtState(thought.getState());
			final ProjectPriority priority = UiHelper.getProjectPriority2(thought);
			final ProjectState projectState = UiHelper.getProjectState2(thought);
			final Date endDate = UiHelper.getThoughtEndDate(thought);

			// create color
			final Color baseColor = ColorManager.getInstance()
					.getColor(thought.getMarkerRedColor(), thought.getMarkerGreenColor(), thought.getMarkerBlueColor());
			// The marker color is adapted before use on the node.
			final Color adaptedColor = ColorManager.getInstance().getAdaptedColor(baseColor);

			final ThoughtGroup child = new ThoughtGroup(thought.getTitle(), type, thought.getId(), thought.getCreatedDate(),
					thought.getModifiedDate(), thought.getViewDate(), adaptedColor, thought.getSortIndex(),
					state, priority, projectState, endDate);
			tagNode.addTo(child);
		}
		return tagNode;
	}

	/**
	 * Collects only thoughts for a specific tag that are visible or mobile.
	 * 
	 * @param tagId requested tag.
	 * @return list of visible or mobile thoughts on this tag.
	 */
	private List<Thought> collectVisibleThoughts(long tagId) {
		// get plain list of thought of the tag
		final List<Thought> thoughts = new ArrayList<Thought>();
		final List<Thought> tagsOnThought = (List<Thought>) (List) tagDao.getThoughtsByTag(tagId);
		for (Thought thought : tagsOnThought) {
			// filter out invisible thoughts
			int state = thought.getState();
			// Only VISIBLE and MOBILE pass; all other states are dropped.
			if (state == ThoughtState.VISIBLE.getValue() || state == ThoughtState.MOBILE.getValue()) {
				thoughts.add(thought);
			}
		}
		return thoughts;
	}

	/**
	 * Updates sub tree where all added or removed thoughts are shown.
	 */
	@Override
	public void refresh() {
		if (viewer != null) {
			// The tree is rebuilt from storage, so expanded nodes are not kept here, unlike
			// ThoughtViewer.
			viewer.setInput(buildTree());
			// The CSS id is set again after new input so styling stays applied.
			viewer.getTree().setData("org.eclipse.e4.ui.css.id", getTreeId()); // reference to CSS
			viewer.refresh();
		}
	}

	/** @return tree viewer of this shelf item. */
	public TreeViewer getTaggedTreeViewer() {
		return viewer;
	}
	
	public void disposeShelfItem() {
		// Throws if getViewer was never called, since shelfItem is then null.
		shelfItem.dispose();
	}
}
