/*
 * Multi-page workbench editor for one thought. init accepts only a ThoughtEditorInput, then sets
 * the part name, status line and title image from the stored thought. createPages then adds the
 * text editor, notes, versions and properties pages, plus a project page when the thought is a
 * ThoughtProject. Each page helper loads the thought from the input and reports its own failures,
 * so one broken page doesn't stop the rest. The page index fields let pageChange refresh the notes
 * and properties pages each time they are entered. A workspace listener, registered in the
 * constructor and removed in dispose, passes pre-close events to a ProjectCloseTask on the UI
 * thread.
 */
package com.lormebex.ui.editor;

import static com.lormebex.ui.support.EditorUtils.getThoughtFromInput;
import static com.lormebex.ui.support.ThoughtUiUtils.cleanupDeadLinks;
import static com.lormebex.ui.support.UiHelper.getThoughtImage;
import static com.lormebex.ui.support.UiHelper.getThoughtStatusText;
import static com.lormebex.ui.support.UiHelper.setStatusLineText;

import com.lormebex.Messages;
import com.lormebex.colors.ImageManager;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.subthought.ThoughtProject;
import com.lormebex.data.model.sync.Change;
import com.lormebex.logging.ErrorReporter;
import com.lormebex.ui.content.EditorCreationException;
import com.lormebex.ui.content.ProjectSectionPart;
import com.lormebex.ui.content.ThoughtPanelFactory;
import com.lormebex.ui.handlers.thought.SaveHandler;
import com.lormebex.ui.support.DaoProvider;

import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.MultiPageEditorPart;

public class ThoughtEditors extends MultiPageEditorPart implements IResourceChangeListener {

	public static final String EDITOR_ID = "com.lormebex.editor.ThoughtEditor";

	private com.lormebex.ui.content.ThoughtDetailPart propertiesPage;
	private com.lormebex.ui.content.ThoughtFormPart versionsPage;
	private com.lormebex.ui.content.LinkPart notesPage;
	private ProjectSectionPart projectPage;
	private com.lormebex.ui.content.EditablePart editorPage;
	private StyledText changes;

	/**
	 * Indexes returned by addPage; each stays 0 when its page isn't added, so pageChange also
	 * checks the page field for null before using it.
	 */
	private int notesPageIndex;
	private int propertiesPageIndex;
	private int projectPageIndex;
	private int versionsPageIndex;
	/**
	 * Changed only through setDirty; isDirty reports it to the workbench.
	 */
	private boolean dirty;

	public ThoughtEditors() {
		super();
		// Must be matched by the removal in dispose; otherwise the workspace keeps calling a
		// disposed editor and keeps it reachable.
		ResourcesPlugin.getWorkspace().addResourceChangeListener(this);
		dirty = false;
	}

	private void addEditorPage() {
		try {
			// If creation fails, no page is added and editorPage stays null, so the next page
			// added takes index 0.
			editorPage = ThoughtPanelFactory.getInstance().createPanel(getContainer(), this);
			int index = addPage(editorPage.getControl());
			setPageText(index, Messages.ThoughtEditors_0);
		} catch (EditorCreationException e) {
			ErrorReporter.reportError("Error", "Can't create thought editor!", e, true);
		}
	}

	/**
	 * Builds a read-only text page: with two changes it holds the changes header, "Number of
	 * changes: 2", each change's toString with no separator between them, then the thought
	 * section.
	 */
	private void addChangesPage() throws ThoughtDataException {
		final Composite parent = new Composite(getContainer(), SWT.NONE);
		final FillLayout layout = new FillLayout();
		final Thought thought = getThoughtFromInput(getEditorInput());

		parent.setLayout(layout);
		changes = new StyledText(parent, SWT.H_SCROLL | SWT.V_SCROLL);
		changes.setEditable(false);

		final StringBuffer text = new StringBuffer();
		text.append("======== CHANGES ======== \n");

		final List<Change> changeList = DaoProvider.getChangeDao().findByThoughtId(thought.getId());
		text.append("Number of changes: ");
		text.append(changeList.size() + " \n");

		for (final Change change : changeList) {
			text.append(change.toString());
		}

		text.append("\n======== THOUGHT ======== \n");
		text.append(thought.toString());

		changes.setText(text.toString());

		final int index = addPage(parent);
		setPageText(index, Messages.ThoughtEditors_1);
	}

	private void addProjectPage() throws ThoughtDataException {
		// A failure in this first lookup goes up to createPages; only the second lookup below is
		// reported here.
		Thought thought = getThoughtFromInput(getEditorInput());

		// Only project thoughts get a project page; other thoughts end up with one page fewer.
		if (thought instanceof ThoughtProject) {
			try {
				projectPage = new ProjectSectionPart(getContainer(), //
						getThoughtFromInput(getEditorInput()));
				projectPageIndex = addPage(projectPage.getControl());
				setPageText(projectPageIndex, Messages.ThoughtEditors_4);
			} catch (final ThoughtDataException e) {
				ErrorReporter.reportError("Error", "Can't retrieve thought from DB!", e, true);
			}
		}
	}

	private void addPropertiesPage() {
		try {
			final Thought thought = getThoughtFromInput(getEditorInput());
			propertiesPage = new com.lormebex.ui.content.ThoughtDetailPart(getContainer(), thought);
			propertiesPageIndex = addPage(propertiesPage.getControl());
			setPageText(propertiesPageIndex, Messages.ThoughtEditors_2);
		} catch (final ThoughtDataException e) {
			ErrorReporter.reportError("Error", "Can't retrieve thought from DB!", e, true);
		}
	}

	private void addNotesPage() {
		try {
			final Thought thought = getThoughtFromInput(getEditorInput());
			notesPage = new com.lormebex.ui.content.LinkPart(getContainer(), thought);
			notesPageIndex = addPage(notesPage.getControl());
			setPageText(notesPageIndex, Messages.ThoughtEditors_3);
		} catch (final ThoughtDataException e) {
			ErrorReporter.reportError("Error", "Can't retrieve thought from DB!", e, true);
		}
	}

	private void addVersionsPage() {
		try {
			final Thought thought = getThoughtFromInput(getEditorInput());
			versionsPage = new com.lormebex.ui.content.ThoughtFormPart(getContainer(), thought);
			versionsPageIndex = addPage(versionsPage.getControl());
			setPageText(versionsPageIndex, " " + Messages.VersionSection_4 + " ");
		} catch (final ThoughtDataException e) {
			ErrorReporter.reportError("Error", "Can't retrieve thought from DB!", e, true);
		}
	}

	/**
	 * Schedules a refresh on the UI thread.
	 */
	public void refreshLater() {
		// asyncExec returns at once, so the rebuild runs later on the UI thread even when called
		// from another thread.
		Display.getDefault().asyncExec(new EditorRebuildTask(this));
	}

	@Override
	protected void createPages() {

		try {

			// Order fixes the page indexes: editor 0, notes 1, versions 2, properties 3 and
			// project 4 when every page is created.
			addEditorPage();
			addNotesPage();
			addVersionsPage();
			addPropertiesPage();
			addProjectPage();

		} catch (final ThoughtDataException e) {
			ErrorReporter.reportError("DB Error", "Can't create editor page!", e, true);
		}

		updateTitle();
	}

	@Override
	public void dispose() {
		// The listener is removed before the pages are torn down, and the pages are disposed
		// before the superclass dispose runs.
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
		disposePages();
		super.dispose();
	}

	/**
	 * Each null check skips a page that was never created; the changes widget is also checked so
	 * it isn't disposed twice.
	 */
	final void disposePages() {
		if (null != changes && !changes.isDisposed()) {
			changes.dispose();
		}
		if (null != editorPage) {
			editorPage.dispose();
		}
		if (null != notesPage) {
			notesPage.dispose();
		}
		if (null != propertiesPage) {
			propertiesPage.dispose();
		}
		if (null != projectPage) {
			projectPage.dispose();
		}
		if (null != versionsPage) {
			versionsPage.dispose();
		}
	}

	@Override
	public void init(final IEditorSite site, final IEditorInput input) throws PartInitException {
		// setSite and setInput must come before the next two calls, because updateStatusLine reads
		// getSite() and createTitleImage reads getEditorInput().
		if (input instanceof ThoughtEditorInput) {
			ThoughtEditorInput thoughtInput = (ThoughtEditorInput) input;
			setPartName(thoughtInput.getDisplayName());

			setSite(site);
			setInput(input);

			updateStatusLine(thoughtInput.getThoughtId());
			setTitleImage(createTitleImage());
		} else {
			throw new PartInitException("Invalid Input: Must be ThoughtEditorInput");
		}
	}

	/**
	 * When the thought can't be loaded, the error is reported and the generic thought icon is used
	 * instead.
	 */
	private Image createTitleImage() {
		try {
			return getThoughtImage(getThoughtFromInput(getEditorInput()));
		} catch (ThoughtDataException e) {
			ErrorReporter.reportError("Error", "Can't retrieve thought image.", //
					e, true);
		}
		return ImageManager.getInstance().getImage("icons/items/simpleThoughtNew.png");
	}

	private void updateStatusLine(long id) {
		try {
			// The thought is looked up by id on every call, so the status text follows the current
			// stored state.
			String text = getThoughtStatusText(DaoProvider.getThoughtDao().findById(id));

			IWorkbenchPartSite site = getSite();
			// The status line is written only when the site is an editor site; otherwise the text
			// is computed and dropped.
			if (site instanceof IEditorSite) {
				IEditorSite editorSite = (IEditorSite) site;
				IActionBars actionBars = editorSite.getActionBars();
				IStatusLineManager statusLineManager = actionBars.getStatusLineManager();
				setStatusLineText(statusLineManager, text);
			}
		} catch (ThoughtDataException e) {
			ErrorReporter.reportError("DB Error", "Can't retrieve thought!", e, true);
		}
	}

	@Override
	public void setFocus() {
		super.setFocus();
		IEditorInput editorInput = getEditorInput();
		if (editorInput instanceof ThoughtEditorInput) {
			final ThoughtEditorInput input = (ThoughtEditorInput) editorInput;
			// Refreshed each time the editor gains focus, so the status bar shows this thought
			// after the user switches between editors.
			updateStatusLine(input.getThoughtId());
		}
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

	@Override
	public void resourceChanged(IResourceChangeEvent event) {
		// Only pre-close events are handled; resource notifications can arrive off the UI thread,
		// so the task is posted with asyncExec.
		if (event.getType() == IResourceChangeEvent.PRE_CLOSE) {
			Display.getDefault().asyncExec(new ProjectCloseTask(this, event));
		}
	}

	public void updateTitle() {
		IEditorInput input = getEditorInput();
		// Replaces the part name set in init with the input's name and tooltip.
		setPartName(input.getName());
		setTitleToolTip(input.getToolTipText());
	}

	public void updateTitleImage(Image image) {
		if (null != image) {
			setTitleImage(image);
		}
	}

	/**
	 * The content comes from the editor input, not from editorPage, and is null when the input
	 * isn't a ThoughtEditorInput.
	 */
	public ThoughtEditorContent getEditorThought() {
		ThoughtEditorContent editorThought = null;

		IEditorInput editorInput = getEditorInput();
		if (editorInput instanceof ThoughtEditorInput) {
			ThoughtEditorInput input = (ThoughtEditorInput) editorInput;
			editorThought = input.getEditor();
		}

		return editorThought;
	}

	@Override
	public void doSave(final IProgressMonitor monitor) {
		try {
			// The progress monitor is not used; a failed save is reported to the user instead of
			// being thrown.
			new SaveHandler(this).execute(null);
		} catch (ExecutionException e) {
			ErrorReporter.reportError("Error", "Can't save thought!", e, true);
		}
	}

	@Override
	public void doSaveAs() {
		/* save as is not supported */
	}

	@Override
	public boolean isDirty() {
		return dirty;
	}

	public com.lormebex.ui.content.EditablePart getEditorPage() {
		return editorPage;
	}

	public com.lormebex.ui.content.LinkPart getNotesPage() {
		return notesPage;
	}

	public com.lormebex.ui.content.ThoughtDetailPart getPropertiesPage() {
		return propertiesPage;
	}

	public ProjectSectionPart getProjectPage() {
		return projectPage;
	}

	public com.lormebex.ui.content.ThoughtFormPart getVersionsPage() {
		return versionsPage;
	}

	public void showEditorPage() {
		// Index 0 is the text editor page only when addEditorPage succeeded.
		setActivePage(0);
	}

	@Override
	protected void pageChange(int newPageIndex) {

		ThoughtEditorContent editor = getEditorThought();
		if (newPageIndex == notesPageIndex && //
				null != notesPage && //
				null != editor) {
			// Links are cleaned up in the editor's layer before the notes page reloads them, so
			// the page reads the cleaned state.
			cleanupDeadLinks(editor.getLayerManager(), editor.getThoughtId());
			notesPage.refreshLinks();
		} else if (newPageIndex == propertiesPageIndex && //
				null != propertiesPage && //
				null != editor) {
			propertiesPage.refreshSections();
		}
		// The superclass switch runs after the refresh, so the page shows updated content when it
		// becomes active.
		super.pageChange(newPageIndex);
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
		// Firing PROP_DIRTY makes the workbench call isDirty again and update the editor's dirty
		// marker and save state.
		firePropertyChange(IEditorPart.PROP_DIRTY);
	}

	/** Open to the editor's rebuild task. */
	@Override
	protected void setActivePage(int pageIndex) {
		super.setActivePage(pageIndex);
	}

	/** Open to the editor's rebuild task. */
	@Override
	protected int getPageCount() {
		return super.getPageCount();
	}
}
