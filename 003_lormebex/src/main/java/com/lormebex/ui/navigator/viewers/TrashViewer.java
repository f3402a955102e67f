package com.lormebex.ui.navigator.viewers;

import com.lormebex.Messages;
import com.lormebex.colors.ImageManager;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtState;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.ui.navigator.ThoughtLabelProvider;
import com.lormebex.ui.navigator.ThoughtTreeContentProvider;
import com.lormebex.ui.navigator.model.ThoughtGroup;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.nebula.widgets.pshelf.PShelf;
import org.eclipse.nebula.widgets.pshelf.PShelfItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPartSite;

/** View for thoughts marked as trash. */
public class TrashViewer extends NavigatorViewBase {
	/** Name of this viewer as it is set as PShelfItem data. */
	public static final String TRASH_VIEWER_NAME = "TrashViewer";

	/** Shelf item to hold trash thoughts. */
	private final PShelfItem shelfItem;

	/** Viewer that holds all trash thoughts. */
	private TreeViewer viewer;

	/** States passed on when building the trash nodes. */
	private Set<ThoughtState> selectedStates;

	public TrashViewer(PShelf shelf, IWorkbenchPartSite site, IViewSite viewSite) {
		super(shelf, site, viewSite);
		// Created in the constructor body, after the superclass has set shelf and iconProvider.
		shelfItem = createShelfItem();
	}

	/**
	 * @return shelf tab created to hold trash thoughts.
	 */
	private PShelfItem createShelfItem() {
		PShelfItem lShelfItem = new PShelfItem(shelf, SWT.NONE);
		lShelfItem.setData("ItemName", TRASH_VIEWER_NAME);
		lShelfItem.setText(Messages.NavigationTrashViewer_0);
		lShelfItem.getBody().setLayout(new FillLayout());
		lShelfItem.setImage(iconProvider.getImage("icons/apps/bin.png"));
		// Set created empty here; nothing in this class adds to it, so buildNode gets an empty
		// set.
		selectedStates = new HashSet<ThoughtState>();
		return lShelfItem;
	}

	@Override
	public TreeViewer getViewer() {
		Composite composite = createNavigationComposite(shelfItem);
		addToolBar(composite);
		GridData gridData = createGridData();
		// Multi-selection and scroll bars are enabled here, unlike the other viewers.
		viewer = new TreeViewer(composite, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		viewer.setUseHashlookup(true);
		viewer.setContentProvider(new ThoughtTreeContentProvider());
		viewer.setLabelProvider(new ThoughtLabelProvider());
		// Input is set before the layout data; no comparator is set, so the model order is kept.
		viewer.setInput(buildTrashTree());
		viewer.getTree().setLayoutData(gridData);
		viewer.getTree().setData("org.eclipse.e4.ui.css.id", getTreeId());
		ISelectionChangedListener listener = new TrashViewerSelectionListener(this);
		viewer.addSelectionChangedListener(listener);

		return viewer;
	}

	/**
	 * Adds toolbar with delete button only.
	 * @param composite to put tool bar.
	 */
	private void addToolBar(Composite composite) {
		ToolBar toolBar = createToolBar(composite);
		// The delete button always starts enabled.
		addDeleteButton(toolBar, "com.lormebex.ui.commands.deleteAllCommand", true);

		// recalculate its size
		toolBar.pack();
	}
	
	/**
	 * Creates tool bar item for deletion.
	 * @param toolBar bar to keep this button.
	 * @param commandId command executed on selection.
	 * @param enable tool button.
	 * @return created tool button.
	 */
	private ToolItem addDeleteButton(ToolBar toolBar, String commandId, boolean enable) {
		// add delete tool
		ToolItem toolItem = new ToolItem(toolBar, SWT.PUSH);
		toolItem.setToolTipText(Messages.NavigationTrashViewer_1);
		Image toolIcon = ImageManager.getInstance().getImage("icons/apps/delete.png");
		toolItem.setImage(toolIcon);
		toolItem.setEnabled(enable);
		// A push button keeps no pressed state; false resets it explicitly.
		toolItem.setSelection(false);
		toolItem.addSelectionListener(new TrashDeleteListener(this, commandId));
		return toolItem;
	}

	/**
	 * Builds whole list of only top level trash thoughts. Thoughts that are children of another
	 * thought are not shown here.
	 * 
	 * @return root of the trash tree structure.
	 */
	private ThoughtGroup buildTrashTree() {
		final ThoughtGroup root = new ThoughtGroup("", ThoughtType.THOUGHT, Thought.NO_PARENT_ID,
				ThoughtState.VISIBLE);

		final long userId = PreferenceAccessor.getInstance().getCurrentUserId();
		// put thoughts with specific states
		List<Thought> thoughts = (List<Thought>) (List) thoughtDao.getByState(ThoughtState.TRASH, userId);
		for (Thought thought : thoughts) {
			// Trashed children are skipped here and appear under their trashed parent node.
			if (!childDao.isChild(thought.getId())) {
				ThoughtGroup group = buildNode(thought, selectedStates);
				root.addTo(group);
			}
		}

		return root;
	}

	/**
	 * Updates sub tree where all added or removed thoughts are shown.
	 */
	@Override
	public void refresh() {
		if (viewer != null) {
			// Full rebuild from storage; expansion state is not kept.
			viewer.setInput(buildTrashTree());
			viewer.getTree().setData("org.eclipse.e4.ui.css.id", getTreeId()); // reference to CSS
			viewer.refresh();
		}
	}
	
	public void disposeShelfItem() {
		// Shelf item exists from the constructor, so this is valid at any time.
		shelfItem.dispose();
	}
}
