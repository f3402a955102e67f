/*
 * Static helpers that link the navigator tree viewers, the open workbench editors and the data
 * layer for command handlers and editors. Selection lookups read the navigator's active viewer or
 * the event's active editor, and return an ID, -1 or null when nothing fits. Editor helpers scan
 * every page of the active workbench window and match editors by the thought ID held in their
 * input. View helpers build or patch the ThoughtGroup node trees that serve as viewer inputs,
 * reading parents and children through the DAOs, and then refresh the viewers. The other helpers
 * create child thoughts, reconcile stored links with the links in a text, and run commands by ID.
 */
package com.lormebex.ui.support;

import com.onpositive.richtext.model.BasePartition;
import com.onpositive.richtext.model.LinkPartition;
import com.onpositive.richtexteditor.model.resources.LayerManager;
import com.lormebex.Activator;
import com.lormebex.ThoughtException;
import com.lormebex.colors.ColorManager;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.TagDao;
import com.lormebex.data.dao.ThoughtLinkDao;
import com.lormebex.data.model.Tag;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtChild;
import com.lormebex.data.model.ThoughtState;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.data.model.subthought.ProjectPriority;
import com.lormebex.data.model.subthought.ProjectState;
import com.lormebex.data.model.subthought.ThoughtProject;
import com.lormebex.data.model.subthought.ThoughtTask;
import com.lormebex.data.model.util.ModelHelper;
import com.lormebex.data.model.util.SortIndexHelper;
import com.lormebex.data.sync.ChangeBuilder;
import com.lormebex.logging.ErrorReporter;
import com.lormebex.ui.editor.ThoughtEditorContent;
import com.lormebex.ui.editor.ThoughtEditorInput;
import com.lormebex.ui.editor.ThoughtEditors;
import com.lormebex.ui.editorversion.ThoughtVersionEditorInput;
import com.lormebex.ui.handlers.thought.ThoughtMarkSet;
import com.lormebex.ui.navigator.ThoughtsNavigator;
import com.lormebex.ui.navigator.model.RankedNode;
import com.lormebex.ui.navigator.model.ThoughtGroup;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.NotEnabledException;
import org.eclipse.core.commands.NotHandledException;
import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.graphics.Color;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.ISources;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.handlers.IHandlerService;

/**
 * Every member is static and the private constructor blocks instantiation. Shared state is read
 * from the plugin Activator, the workbench and DaoProvider instead of from fields.
 */
public final class ThoughtUiUtils {

    private ThoughtUiUtils() {}

    /**
     * Retrieves the currently selected {@link Thought}'s ID, or -1.
     *
     * @param event the execution event to search for a {@link Thought} (via the active editor)
     * @param allowFromEditor if true, allows retrieving the ID from the active editor
     * @return the {@link Long} ID of the selected {@link Thought}, or -1
     */
    public static long getSelectedThoughtId(ExecutionEvent event, boolean allowFromEditor) {
        assert event != null : "Execution event is null, can't find according thought ID!";

        // Stays -1 when there is no active viewer, no selection, or a first element that is not a
        // ThoughtGroup.
        long thoughtId = -1;
        ThoughtGroup thoughtGroup;
        TreeViewer viewer = Activator.getDefault().getThoughtsNavigator().getActiveViewer();

        ISelection selection = null;
        if (viewer != null) {
            selection = viewer.getSelection();
        }

        // Only the first element of a multi-selection is looked at. A selection of any other type
        // leaves the ID at -1.
        if (selection instanceof TreeSelection) {
            TreeSelection treeSelection = (TreeSelection) selection;
            if (treeSelection.getFirstElement() instanceof ThoughtGroup) {
                thoughtGroup = (ThoughtGroup) treeSelection.getFirstElement();
                if (thoughtGroup != null) {
                    thoughtId = thoughtGroup.getId();
                } else {
                    LogHelper.log("TreeSelection is null, can't retrieve thought!");
                }
            }
        }

        // When allowed and the navigation context is not active, the editor's ID replaces the
        // navigator result outright, so the result can fall back to -1 if no thought editor is
        // active. Example: node 42 is selected and an editor shows thought 7 while focus is
        // outside the navigator, giving 7.
        if (allowFromEditor && !Activator.getDefault().getContextService().isNavigationContextActive()) {
            thoughtId = getThoughtIdFromEvent(event);
        }
        return thoughtId;
    }


    /**
     * Retrieves the {@link Tag} of the selected navigator node, or of its parent node, or {@code null}.
     *
     * @param event the execution event
     * @return the selected {@link Tag}, or {@code null}
     */
    public static Tag getSelectedTag(ExecutionEvent event) {
        assert event != null : "Execution event is null, can't find according thought ID!";
        // Stays null when there is no active viewer, the first element is not a ThoughtGroup, or
        // neither the node nor its parent is a RankedNode whose ID the TagDao resolves.
        Tag rootTag = null;
        ThoughtGroup thoughtGroup;
        TagDao tagDao = DaoProvider.getTagDao();
        TreeViewer viewer = Activator.getDefault().getThoughtsNavigator().getActiveViewer();

        ISelection selection = null;
        if (viewer != null) {
            selection = viewer.getSelection();
        }

        if (selection instanceof TreeSelection) {
            TreeSelection treeSelection = (TreeSelection) selection;
            if (treeSelection.getFirstElement() instanceof ThoughtGroup) {
                thoughtGroup = (ThoughtGroup) treeSelection.getFirstElement();
                if (thoughtGroup != null) {
                    // A tag node's ID is tried as a tag ID first. Otherwise the parent tag node's
                    // ID is tried, so a selected thought under a tag node yields that tag.
                    if (thoughtGroup instanceof RankedNode) {
                        rootTag = tagDao.getTag(thoughtGroup.getId());
                    }
                    if (rootTag == null) {
                        ThoughtGroup parentTag = thoughtGroup.getParent();
                        if (parentTag instanceof RankedNode) {
                            rootTag = tagDao.getTag(parentTag.getId());
                        }
                    }
                } else {
                    LogHelper.log("TreeSelection is null, can't retrieve thought!");
                }
            }
        }

        return rootTag;
    }


    /**
     * Retrieves the ID of the selected (opened) editor thought.
     *
     * @return the {@link Long} thought ID of the active editor, or -1
     */
    public static long getActiveEditorThoughtId() {
        // Uses the workbench's active editor through UiHelper instead of an event, so it works
        // outside a command handler. Any input other than ThoughtEditorInput, version inputs
        // included, gives -1.
        long thoughtId = -1;

        IEditorPart editor = UiHelper.getActiveEditor();
        if (editor != null) {
            IEditorInput editorInput = editor.getEditorInput();

            if (editorInput instanceof ThoughtEditorInput) {
                thoughtId = ((ThoughtEditorInput) editorInput).getThoughtId();
            }
        }
        return thoughtId;
    }

    /**
     * Finds the {@link ThoughtEditorContent} for the given {@code thoughtId}.
     *
     * @param thoughtId the {@link Long} thought ID to find the according editor for
     * @return the according {@link ThoughtEditorContent}'s editor page
     */
    public static ThoughtEditorContent getEditorPageForThought(long thoughtId) {
        // Stays null when no editor for the thought is open, or when its reference has no created
        // editor part.
        ThoughtEditorContent editorContent = null;
        ThoughtEditors thoughtEditor = findThoughtEditor(thoughtId);
        if (thoughtEditor != null) {
            editorContent = thoughtEditor.getEditorThought();
        }
        return editorContent;
    }


    /**
     * Tries to find the opened {@link ThoughtEditors} for the given thought ID.
     *
     * @param thoughtId the ID to find the editor for
     * @return the according {@link ThoughtEditors}, or {@code null}
     */
    public static ThoughtEditors findThoughtEditor(long thoughtId) {
        ThoughtEditors editor = null;

        // Only the pages of the active window are searched. On each page the inner loop stops at
        // the first reference whose input carries the ID, and later pages are still visited.
        // getEditor(false) does not restore a part, so a matching reference that is not yet
        // restored yields null.
        IWorkbenchPage[] workbenchPages = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getPages();
        for (int i = 0; i < workbenchPages.length; i++) {
            IEditorReference[] editorReferences = workbenchPages[i].getEditorReferences();
            for (int ii = 0; ii < editorReferences.length; ii++) {
                IEditorReference editorRef = editorReferences[ii];
                try {
                    // An editor with an input of some other type makes toThoughtEditorInput report
                    // an error before that editor is skipped.
                    ThoughtEditorInput editorInput = toThoughtEditorInput(editorRef.getEditorInput());
                    if (editorInput != null && (editorInput.getThoughtId() == thoughtId)) {
                        IEditorPart editorPart = editorRef.getEditor(false);
                        if (editorPart instanceof ThoughtEditors) {
                            editor = (ThoughtEditors) editorPart;
                        }
                        break;
                    }
                } catch (PartInitException e) {
                    // A reference whose input cannot be obtained is reported and skipped, and the
                    // scan goes on with the next reference.
                    ErrorReporter.reportError("Error", "Can't find related editor!", e, true);
                }
                if (editor != null) {
                    break;
                }
            }
        }
        return editor;
    }

    /**
     * Finds all opened editors the user altered.
     *
     * @return the according {@link ThoughtEditors}
     */
    public static List<ThoughtEditors> getDirtyThoughtEditors() {
        List<ThoughtEditors> dirtyEditors = new ArrayList<>();

        IWorkbenchPage[] workbenchPages = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getPages();
        for (int i = 0; i < workbenchPages.length; i++) {
            IEditorReference[] editorReferences = workbenchPages[i].getEditorReferences();
            for (int ii = 0; ii < editorReferences.length; ii++) {
                // getEditor(false) returns only parts already created, so editors that are not yet
                // restored are never counted as dirty.
                IEditorPart editor = editorReferences[ii].getEditor(false);
                if (editor instanceof ThoughtEditors) {
                    ThoughtEditors editors = (ThoughtEditors) editor;
                    if (editors.isDirty()) {
                        dirtyEditors.add(editors);
                    }
                }
            }
        }
        return dirtyEditors;
    }

    /**
     * Searches for all currently opened editors.
     *
     * @return all opened {@link ThoughtEditorInput}.
     */
    public static List<ThoughtEditorInput> getOpenThoughtEditorInputs() {
        List<ThoughtEditorInput> editorInputs = new ArrayList<>();

        IWorkbenchPage[] workbenchPages = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getPages();
        for (int i = 0; i < workbenchPages.length; i++) {
            IEditorReference[] editorReferences = workbenchPages[i].getEditorReferences();
            for (int ii = 0; ii < editorReferences.length; ii++) {
                try {
                    // Each reference adds the result of toThoughtEditorInput, so version inputs
                    // and inputs of other types arrive as null entries. Callers need to skip those
                    // nulls.
                    editorInputs.add(toThoughtEditorInput(editorReferences[ii].getEditorInput()));
                } catch (PartInitException e) {
                    ErrorReporter.reportError("Error", "Can't find open thought editor!", e, true);
                }
            }
        }
        return editorInputs;
    }

    /**
     * Casts the given {@link IEditorInput} to {@link ThoughtEditorInput}.
     *
     * @param editorInput the input to cast
     * @return the cast {@link ThoughtEditorInput}
     */
    public static ThoughtEditorInput toThoughtEditorInput(IEditorInput editorInput) {
        // There are three outcomes. A thought input is returned as is. A version input gives null
        // without a report. Anything else, null included, is reported through ErrorReporter with
        // an IllegalArgumentException and also gives null.
        ThoughtEditorInput thoughtEditorInput = null;
        if (editorInput instanceof ThoughtEditorInput) {
            thoughtEditorInput = (ThoughtEditorInput) editorInput;
        } else if (editorInput instanceof ThoughtVersionEditorInput) {
            return null;
        } else {
            ErrorReporter.reportError("Error", "Can't retrieve editor input!", new IllegalArgumentException(), true);
        }
        return thoughtEditorInput;
    }



    /**
     * Casts the given {@link IEditorInput} to {@link ThoughtVersionEditorInput}.
     *
     * @param editorInput the input to cast
     * @return the cast {@link ThoughtVersionEditorInput}
     */
    public static ThoughtVersionEditorInput toVersionEditorInput(IEditorInput editorInput) {
        // Any input other than a version input, null included, is reported and gives null.
        ThoughtVersionEditorInput thoughtVersionEditorInput = null;
        if (editorInput instanceof ThoughtVersionEditorInput) {
            thoughtVersionEditorInput = (ThoughtVersionEditorInput) editorInput;
        } else {
            ErrorReporter.reportError("Error", "Can't retrieve version editor input!",
                    new IllegalArgumentException(), true);
        }
        return thoughtVersionEditorInput;
    }


    /**
     * Closes the {@link ThoughtEditors} associated with {@code thoughtId}.
     *
     * @param thoughtId the ID to find an editor for
     * @param force passed as the save flag to {@link IWorkbenchPage#closeEditor(IEditorPart, boolean)}
     */
    public static void closeThoughtEditor(long thoughtId, boolean force) {
        IWorkbenchWindow workbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        ThoughtEditors thoughtEditor = findThoughtEditor(thoughtId);
        if (thoughtEditor != null) {
            workbenchWindow.getActivePage().closeEditor(thoughtEditor, force);
        }
        // The mark for the thought is cleared whether or not an editor was found and closed.
        ThoughtMarkSet.getInstance().setMarked(false, thoughtId);
    }


    /**
     * Closes the editors associated with {@code thoughtId}.
     *
     * @param event the {@link ExecutionEvent}, must not be null
     * @param thoughtId the ID to find the editors for
     * @param includeChildren include all thoughts in the children-tree to close
     * @param force passed as the save flag to {@link IWorkbenchPage#closeEditor(IEditorPart, boolean)}
     */
    public static void closeThoughtTree(ExecutionEvent event, long thoughtId, boolean includeChildren, boolean force)
            throws ExecutionException {
        assert event != null;

        IWorkbenchWindow workbenchWindow = HandlerUtil.getActiveWorkbenchWindowChecked(event);
        IEditorPart activeEditor = HandlerUtil.getActiveEditor(event);
        // The event's active editor is tried first, which avoids a scan of all pages. Otherwise
        // findThoughtEditor searches the whole window.
        if ((activeEditor != null) && isEditorForThought(activeEditor.getEditorInput(), thoughtId)) {
            workbenchWindow.getActivePage().closeEditor(activeEditor, force);
        } else {
            ThoughtEditors thoughtEditor = findThoughtEditor(thoughtId);
            if (thoughtEditor != null) {
                workbenchWindow.getActivePage().closeEditor(thoughtEditor, force);
            }
        }

        try {
            // Children are read only while the thought still exists in the database. Each child
            // call passes includeChildren as true, so the whole subtree is closed depth first.
            // Example: 1 has children 2 and 3, and 2 has child 4. Editors close in the order 1, 2,
            // 4, 3, and marks clear in the order 4, 2, 3, 1.
            if (includeChildren && (DaoProvider.getThoughtDao().getThought(thoughtId) != null)) {
                List<Thought> children = DaoProvider.getThoughtChildDao().getChildren(thoughtId);
                for (Thought thought : children) {
                    closeThoughtTree(event, thought.getId(), true, force);
                }
            }
        } catch (ThoughtDataException e) {
            // A database failure is shown to the user and then rethrown as ExecutionException, so
            // this thought's mark is not cleared. A failure in a descendant also stops its
            // remaining siblings.
            ErrorReporter.reportError("DB Error", "Can't retrieve though from DB!", e, true);
            throw new ExecutionException("DB Error, select thought and children!", e);
        }

        ThoughtMarkSet.getInstance().setMarked(false, thoughtId);
    }

    /**
     * Retrieves the ID of associated with the given {@link ExecutionEvent}, or -1.
     *
     * @param event the execution event of a {@link Thought}'s editor
     * @return the {@link Long} ID of the selected {@link Thought}, or -1
     */
    public static long getThoughtIdFromEvent(ExecutionEvent event) {
        long thoughtId = -1;

        assert event != null;
        // The editor comes from the event's context instead of the workbench, so the ID belongs to
        // the editor that was active when the command fired. Inputs other than ThoughtEditorInput
        // give -1.
        IEditorPart activeEditor = getActiveEditorFromEvent(event);
        if (activeEditor != null) {
            IEditorInput editorInput = activeEditor.getEditorInput();
            if (editorInput instanceof ThoughtEditorInput) {
                thoughtId = ((ThoughtEditorInput) editorInput).getThoughtId();
            }
        }
        return thoughtId;
    }

    private static IEditorPart getActiveEditorFromEvent(ExecutionEvent event) {
        // The lookup returns whatever the evaluation context holds under the active editor name.
        // An absent value, or anything that is not an IEditorPart, yields null.
        Object evtVar = HandlerUtil.getVariable(event, ISources.ACTIVE_EDITOR_NAME);
        if (evtVar instanceof IEditorPart) {
            return (IEditorPart) evtVar;
        }
        return null;
    }

    /**
     * Deletes the given {@link Thought} {@code thought} from the views by searching all existing models.
     *
     * @param thought the {@link Thought} to remove from the views
     */
    public static void removeThoughtFromViews(Thought thought) {

        ThoughtsNavigator thoughtsNavigator = Activator.getDefault().getThoughtsNavigator();

        if (thoughtsNavigator != null) {
            // Each viewer's input must be a ThoughtGroup. Every viewer that holds the node has it
            // detached from its parent and is refreshed. Viewers without the node are left
            // untouched.
            List<TreeViewer> viewers = thoughtsNavigator.getViewers();
            for (TreeViewer treeViewer : viewers) {
                ThoughtGroup inputModel = (ThoughtGroup) treeViewer.getInput();
                ThoughtGroup tmpModel = inputModel.findById(thought.getId());
                if (tmpModel != null) {
                    ThoughtGroup parent = tmpModel.getParent();
                    parent.removeChild(tmpModel);
                    treeViewer.refresh();
                }
            }

            try {
                // The tag view is rebuilt through its controller instead of being patched. A data
                // error there is only logged, so the node removal above still stands.
                thoughtsNavigator.getTaggedController().refresh();
            } catch (ThoughtDataException e) {
                LogHelper.log("Can't refresh tag viewer", e);
            }
        }
    }


    /**
     * Synchronizes an updated thought with the models for the view
     *
     * @param thought the thought to update
     */
    public static void updateThoughtTitle(Thought thought) {
        assert thought != null;

        ThoughtsNavigator thoughtsNavigator = Activator.getDefault().getThoughtsNavigator();

        if (thoughtsNavigator != null) {
            List<TreeViewer> viewers = thoughtsNavigator.getViewers();
            for (TreeViewer treeViewer : viewers) {
                ThoughtGroup inputModel = (ThoughtGroup) treeViewer.getInput();
                ThoughtGroup tmpModel = inputModel.findById(thought.getId());
                if (tmpModel != null) {
                    // Only the node's name changes. Its state and other fields keep their earlier
                    // values until updateThoughtState or a rebuild sets them.
                    tmpModel.setName(thought.getTitle());
                    treeViewer.refresh();
                }
            }
        }
    }


    /**
     * Synchronizes an updated thought's state with the models for the view
     *
     * @param thought the thought to update
     */
    public static void updateThoughtState(Thought thought) {
        assert (thought != null);

        ThoughtsNavigator thoughtsNavigator = Activator.getDefault().getThoughtsNavigator();

        if (thoughtsNavigator != null) {
            List<TreeViewer> viewers = thoughtsNavigator.getViewers();
            for (TreeViewer treeViewer : viewers) {
                ThoughtGroup inputModel = (ThoughtGroup) treeViewer.getInput();
                // Viewers without input are skipped. The stored state value is converted to the
                // ThoughtState enum before it is set on the node.
                if (inputModel != null) {
                    ThoughtGroup tmpModel = inputModel.findById(thought.getId());
                    if (tmpModel != null) {
                        tmpModel.setState(ThoughtState.getThoughtState(thought.getState()));
                        treeViewer.refresh();
                    }
                }
            }
        }
    }

    /**
     * Synchronizes an updated tag with the tag view
     *
     * @param tag the tag to update
     */
    public static void updateTagInViews(Tag tag) {
        assert tag != null;

        ThoughtsNavigator thoughtsNavigator = Activator.getDefault().getThoughtsNavigator();

        if (thoughtsNavigator != null) {
            TreeViewer treeViewer = thoughtsNavigator.getTaggedViewer();
            ThoughtGroup inputModel = (ThoughtGroup) treeViewer.getInput();
            // Only the tagged viewer is searched, and only a RankedNode with the tag's ID is
            // renamed. The new label is the tag name with a thought count appended by
            // DateTimeUtils.appendCount. The count is read fresh from the TagDao on each call.
            ThoughtGroup tmpModel = inputModel.findById(tag.getTagId());
            if (tmpModel instanceof RankedNode) {
                TagDao tagDao = DaoProvider.getTagDao();
                long count = tagDao.countThoughts(tag.getTagId());
                tmpModel.setName(DateTimeUtils.appendCount(tag.getTagName(), count));
                treeViewer.refresh();
            }
        }
    }

    /**
     * Refreshes all viewers of the navigator.
     */
    public static void refreshNavigatorViews() {

        ThoughtsNavigator thoughtsNavigator = Activator.getDefault().getThoughtsNavigator();

        // The navigator is not null-checked here, so it must exist when this is called.
        List<TreeViewer> viewers = thoughtsNavigator.getViewers();
        for (TreeViewer treeViewer : viewers) {
            treeViewer.refresh();
        }
    }

    /**
     * Redraws and refreshes the viewer showing all thoughts.
     */
    public static void refreshNavigatorTree() {
        TreeViewer viewer = Activator.getDefault().getThoughtsNavigator().getAllViewer();
        if (viewer != null) {
            // The tree is redrawn and then refreshed with label updates, so changed names and
            // colors also show on nodes whose element object did not change.
            viewer.getTree().redraw();
            viewer.refresh(true);
        }
    }

    /**
     * True only for a ThoughtEditorInput carrying the same ID. Version inputs and all other inputs
     * give false.
     */
    private static boolean isEditorForThought(IEditorInput editorInput, long thoughtId) {
        boolean relatedEditor = false;
        if (editorInput instanceof ThoughtEditorInput) {
            ThoughtEditorInput thoughtEditorInput = (ThoughtEditorInput) editorInput;
            if (thoughtEditorInput.getThoughtId() == thoughtId) {
                relatedEditor = true;
            }
        }
        return relatedEditor;
    }

    /**
     * Adds the given {@link Thought} {@code thought} to the views by searching all existing models.
     *
     * @param thought the {@link Thought} to add to the views
     */
    public static void addThoughtToViews(Thought thought) {
        assert (thought != null);

        ThoughtsNavigator thoughtsNavigator = Activator.getDefault().getThoughtsNavigator();
        // This flag limits selection to the first viewer that receives the new node.
        boolean elementSelected = false;

        if (thoughtsNavigator != null) {
            ThoughtType thoughtType = ThoughtType.getThoughtType(thought.getType());
            ThoughtState state = ThoughtState.getThoughtState(thought.getState());

            ColorManager colorManager = ColorManager.getInstance();

            // Target viewers follow from type and state. A trashed thought goes to the trash
            // viewer, and a thought of the five listed types outside trash goes to the all viewer.
            List<TreeViewer> viewers = getViewersForState(thoughtType, state);
            for (TreeViewer treeViewer : viewers) {
                if (treeViewer.getInput() instanceof ThoughtGroup) {
                    ThoughtGroup inputModel = (ThoughtGroup) treeViewer.getInput();
                    ThoughtGroup tmpModel = inputModel.findById(thought.getId());
                    // If any target viewer already holds the node, the whole method ends here, so
                    // later viewers in the list receive nothing.
                    if (tmpModel != null) {
                        /* Element already exists */
                        return;
                    }
                    // The node's color is built from the thought's marker RGB values through the
                    // shared ColorManager.
                    Color color = colorManager.getColor(thought.getMarkerRedColor(), thought.getMarkerGreenColor(),
                            thought.getMarkerBlueColor());

                    ThoughtState thoughtState = ThoughtState.getThoughtState(thought.getState());
                    ProjectPriority projectPriority = UiHelper.getProjectPriority2(thought);
                    ProjectState projectState = UiHelper.getProjectState2(thought);
                    Date endDate = UiHelper.getThoughtEndDate(thought);

                    tmpModel = new ThoughtGroup(thought.getTitle(), thoughtType, thought.getId(),
                            thought.getCreatedDate(), thought.getModifiedDate(), thought.getViewDate(), color,
                            thought.getSortIndex(), thoughtState, projectPriority, projectState, endDate);

                    /* Attach below the parent node, or at the root if there is no parent */
                    Thought parent = DaoProvider.getThoughtChildDao().getParent(thought.getId());
                    if (parent != null) {
                        ThoughtGroup parentTreeEntry = inputModel.findById(parent.getId());
                        // When the parent exists in the database but has no node in this viewer,
                        // the new node is not attached anywhere. Its children are still built
                        // below.
                        if (parentTreeEntry != null) {
                            parentTreeEntry.addTo(tmpModel);
                        }
                    } else {
                        inputModel.addTo(tmpModel);
                    }

                    // The whole stored subtree is rebuilt under the new node, so the thought
                    // appears together with its descendants.
                    List<Thought> children = DaoProvider.getThoughtChildDao().getChildren(thought.getId());
                    addChildThoughts(children, tmpModel);

                    treeViewer.refresh();

                    // The new node is selected and revealed, then collapsed completely, so a large
                    // subtree does not open out in the viewer.
                    if (!elementSelected) {
                        elementSelected = true;
                        StructuredSelection selection = new StructuredSelection(tmpModel);
                        treeViewer.setSelection(selection, true);
                        if (tmpModel.hasChildren()) {
                            treeViewer.collapseToLevel(tmpModel, TreeViewer.ALL_LEVELS);
                        }
                    }
                }
            }
        }
    }

    private static void addChildThoughts(List<Thought> children, ThoughtGroup parent) {
        // Works depth first. Each child node is added and then filled with its own children before
        // the next sibling, so sibling order follows the list the DAO returns. An empty list ends
        // the recursion.
        if (children.size() > 0) {
            for (Thought thought : children) {

                ThoughtType thoughtType = ThoughtType.getThoughtType(thought.getType());
                ThoughtState state = ThoughtState.getThoughtState(thought.getState());
                ColorManager colorManager = ColorManager.getInstance();
                Color color = colorManager.getColor(thought.getMarkerRedColor(), thought.getMarkerGreenColor(),
                        thought.getMarkerBlueColor());

                ProjectPriority projectPriority = UiHelper.getProjectPriority2(thought);
                ProjectState projectState = UiHelper.getProjectState2(thought);
                Date endDate = UiHelper.getThoughtEndDate(thought);

                ThoughtGroup dataModel = new ThoughtGroup(thought.getTitle(), thoughtType, thought.getId(),
                        thought.getCreatedDate(), thought.getModifiedDate(), thought.getViewDate(), color,
                        thought.getSortIndex(), state, projectPriority, projectState, endDate);
                parent.addChild(dataModel);

                List<Thought> childChildren = DaoProvider.getThoughtChildDao().getChildren(thought.getId());
                addChildThoughts(childChildren, dataModel);
            }
        }
    }

    /**
     * Collects the navigator viewers that show thoughts of the given type and state.
     *
     * @param thoughtType the type of the thought
     * @param state the state of the thought
     * @return the matching {@link TreeViewer}s
     */
    public static List<TreeViewer> getViewersForState(ThoughtType thoughtType, ThoughtState state) {
        List<TreeViewer> viewers = new ArrayList<>();

        ThoughtsNavigator thoughtsNavigator = Activator.getDefault().getThoughtsNavigator();
        if (thoughtsNavigator != null) {

            // A trashed thought maps only to the trash viewer. Examples: TASK in TRASH gives the
            // trash viewer. EVENT in any other state gives the all viewer. A type outside the five
            // listed, when not trashed, gives an empty list, so callers add nothing.
            if (state == ThoughtState.TRASH) {
                viewers.add(thoughtsNavigator.getTrashViewer());
            }

            // All five branches add the same all viewer, so they act as one test: any of these
            // types outside trash.
            if ((thoughtType == ThoughtType.THOUGHT) && (state != ThoughtState.TRASH)) {
                viewers.add(thoughtsNavigator.getAllViewer());
            } else if ((thoughtType == ThoughtType.CONTACT) && (state != ThoughtState.TRASH)) {
                viewers.add(thoughtsNavigator.getAllViewer());
            } else if ((thoughtType == ThoughtType.EVENT) && (state != ThoughtState.TRASH)) {
                viewers.add(thoughtsNavigator.getAllViewer());
            } else if ((thoughtType == ThoughtType.PROJECT) && (state != ThoughtState.TRASH)) {
                viewers.add(thoughtsNavigator.getAllViewer());
            } else if ((thoughtType == ThoughtType.TASK) && (state != ThoughtState.TRASH)) {
                viewers.add(thoughtsNavigator.getAllViewer());
            }
        }

        return viewers;
    }

    /**
     * Adds a node for {@code movedThought}, with its subtree, below the node of {@code newParent} in the views.
     *
     * @param movedThought the {@link Thought} to add to the views
     * @param newParent the parent {@link Thought} to add it below
     */
    public static void moveThoughtInViews(Thought movedThought, Thought newParent) {
        assert movedThought != null;
        assert newParent != null;

        ThoughtsNavigator thoughtsNavigator = Activator.getDefault().getThoughtsNavigator();
        boolean elementSelected = false;

        if (thoughtsNavigator != null) {
            ThoughtType thoughtType = ThoughtType.getThoughtType(movedThought.getType());
            // Viewers are chosen by the moved thought's type but by the new parent's state. So a
            // thought placed under a trashed parent is sent to the trash viewer.
            ThoughtState state = ThoughtState.getThoughtState(newParent.getState());
            ColorManager colorManager = ColorManager.getInstance();

            List<TreeViewer> viewers = getViewersForState(thoughtType, state);
            for (TreeViewer treeViewer : viewers) {
                if (treeViewer.getInput() instanceof ThoughtGroup) {
                    ThoughtGroup inputModel = (ThoughtGroup) treeViewer.getInput();
                    // Only viewers that already show the new parent get a node. Any node for the
                    // thought at an earlier position is not touched here.
                    ThoughtGroup tmpModel = inputModel.findById(newParent.getId());

                    if (tmpModel != null) {
                        Color color = colorManager.getColor(movedThought.getMarkerRedColor(),
                                movedThought.getMarkerGreenColor(), movedThought.getMarkerBlueColor());

                        ThoughtState movedThoughtState = ThoughtState.getThoughtState(movedThought.getState());

                        ProjectPriority projectPriority = UiHelper.getProjectPriority2(movedThought);
                        ProjectState projectState = UiHelper.getProjectState2(movedThought);
                        Date endDate = UiHelper.getThoughtEndDate(movedThought);

                        ThoughtGroup movedModel = new ThoughtGroup(movedThought.getTitle(), thoughtType,
                                movedThought.getId(), movedThought.getCreatedDate(), movedThought.getModifiedDate(),
                                movedThought.getViewDate(), color, movedThought.getSortIndex(), movedThoughtState,
                                projectPriority, projectState, endDate);

                        // The subtree is built before the node is attached, so the refresh below
                        // shows it complete.
                        addSubtreeToNode(movedThought, movedModel);

                        tmpModel.addTo(movedModel);
                        treeViewer.refresh();

                        if (!elementSelected) {
                            elementSelected = true;
                            StructuredSelection selection = new StructuredSelection(movedModel);
                            treeViewer.setSelection(selection, true);
                            if (movedModel.hasChildren()) {
                                treeViewer.collapseToLevel(movedModel, TreeViewer.ALL_LEVELS);
                            }
                        }
                    }
                }
            }
        }
    }

    private static void addSubtreeToNode(Thought thought, ThoughtGroup parent) {
        List<Thought> childThoughts = DaoProvider.getThoughtChildDao().getChildren(thought.getId());
        // The child list is null-checked here. Descendant nodes get a null color, unlike the top
        // node built by the caller. The recursion runs depth first and ends at thoughts without
        // children.
        if (childThoughts != null && childThoughts.size() > 0) {

            for (Thought childThought : childThoughts) {
                ThoughtType type = ThoughtType.getThoughtType(childThought.getType());
                ThoughtState thoughtState = ThoughtState.getThoughtState(childThought.getState());

                ProjectPriority projectPriority = UiHelper.getProjectPriority2(childThought);
                ProjectState projectState = UiHelper.getProjectState2(childThought);
                Date endDate = UiHelper.getThoughtEndDate(childThought);

                ThoughtGroup model = new ThoughtGroup(childThought.getTitle(), type, childThought.getId(),
                        childThought.getCreatedDate(), childThought.getModifiedDate(), childThought.getViewDate(), null,
                        childThought.getSortIndex(), thoughtState, projectPriority, projectState, endDate);

                parent.addTo(model);
                addSubtreeToNode(childThought, model);
            }
        }

    }


    /**
     * Calls an internal command
     *
     * @param commandId the command ID to execute
     * @return the return value of {@link IHandlerService#executeCommand(String, Event)}
     */
    @SneakyThrows
    public static Object executeInternalCommand(String commandId) {
        // The command runs through the workbench handler service with no triggering event.
        IHandlerService handlerService =
                (IHandlerService) PlatformUI.getWorkbench().getService(IHandlerService.class);
        try {
            return handlerService.executeCommand(commandId, null);
        } catch (ExecutionException e) {
            // Execution failures are wrapped and propagate, and Lombok's @SneakyThrows lets a
            // checked exception leave without a throws clause. Undefined, disabled and unhandled
            // commands are only logged, and the method returns null for them.
            throw new ThoughtException("Can't call internal command: " + commandId, e);
        } catch (NotDefinedException e) {
            LogHelper.log("NotDefinedException by call command: " + commandId, e);
        } catch (NotEnabledException e) {
            LogHelper.log("NotEnabledException by call command: " + commandId, e);
        } catch (NotHandledException e) {
            LogHelper.log("NotHandledException by call command: " + commandId, e);
        }
        return null;
    }

    /**
     * Removes entries in the {@code ThoughtLink} table which aren't linked in the {@link LayerManager}.
     *
     * @param layerManager the {@link LayerManager}
     * @param userId the user ID to clean up database entries
     */
    public static void cleanupDeadLinks(LayerManager layerManager, long userId) {
        try {
            // Links are collected before anything is deleted. A null layer manager makes
            // collectLinkUrls throw, so no row is removed, and the error is logged.
            Set<String> linkedThoughtIds = collectLinkUrls(layerManager);
            deleteUnlistedLinks(linkedThoughtIds, userId);
        } catch (ThoughtDataException e1) {
            LogHelper.log("DB Error, can't clean up dead links!", e1);
        }
    }

    /**
     * Removes entries in the {@code ThoughtLink} table which aren't linked in the {@link LayerManager}.
     *
     * @param linkedThoughtIds the set of currently linked IDs
     * @param userId the user ID to clean up database entries
     */
    public static void deleteUnlistedLinks(Set<String> linkedThoughtIds, long userId) {
        try {
            ThoughtLinkDao thoughtLinkDao = DaoProvider.getThoughtLinkDao();
            List<Thought> existingLinks = thoughtLinkDao.getLinkedThoughts(userId);
            for (Thought thought : existingLinks) {
                // IDs are compared as decimal strings, so the set must hold String.valueOf forms.
                // Example: the set {"12","40"} with stored links to 12 and 33 deletes only 33. An
                // empty set deletes every stored link for the given user ID.
                if (!linkedThoughtIds.contains(String.valueOf(thought.getId()))) {
                    thoughtLinkDao.deleteLink(userId, thought.getId());
                }
            }
        } catch (ThoughtDataException e1) {
            LogHelper.log("DB Error, can't clean up dead links!", e1);
        }
    }

    /**
     * Collects currently linked thought IDs within the {@link LayerManager}'s text.
     *
     * @param layerManager the {@link LayerManager}
     * @return the set of currently linked thought IDs
     */
    public static Set<String> collectLinkUrls(LayerManager layerManager) {
        Set<String> links = new HashSet<>();
        if (layerManager != null) {

            // Only LinkPartition entries count. URLs for which UiHelper.extractThoughtId gives
            // null are skipped, and repeated IDs collapse into one set entry.
            List<BasePartition> partitions = layerManager.getLayer().getPartitions();
            for (BasePartition basePartition : partitions) {
                if (basePartition instanceof LinkPartition) {
                    LinkPartition linkPartition = (LinkPartition) basePartition;
                    String url = linkPartition.getUrl();
                    String thoughtId = UiHelper.extractThoughtId(url);
                    if (thoughtId != null) {
                        links.add((thoughtId));
                    }
                }
            }
        } else {
            // ThoughtDataException is thrown here without a throws clause or @SneakyThrows, so it
            // is unchecked. The callers in this class catch it explicitly.
            throw new ThoughtDataException("Can't collect existing links in thought, layer manager is null!");
        }
        return links;
    }

    /**
     * Creates and stores a new child under parent, records sync changes, recalculates sort indexes
     * and then shows the child in the navigator. A null parent or a null or empty title does
     * nothing.
     */
    public static void createChildThought(Thought parent, String newThoughtTitle, ThoughtType thoughtType, boolean newParent) {
        if(parent != null && newThoughtTitle != null && newThoughtTitle.length() > 0) {
            Thought child = ModelHelper.createThought(newThoughtTitle, thoughtType, parent.getCollectionId());

            // A task or project child takes its category from the parent's task or project
            // category, whichever the parent has. Any other pair of types keeps the category set
            // by ModelHelper.
            if ((child instanceof ThoughtTask) && (parent instanceof ThoughtProject)) {
                ((ThoughtTask) child).setTaskCategory(((ThoughtProject) parent).getProjectCategory());
            }
            if ((child instanceof ThoughtTask) && (parent instanceof ThoughtTask)) {
                ((ThoughtTask) child).setTaskCategory(((ThoughtTask) parent).getTaskCategory());
            }
            if ((child instanceof ThoughtProject) && (parent instanceof ThoughtProject)) {
                ((ThoughtProject) child).setProjectCategory(((ThoughtProject) parent).getProjectCategory());
            }
            if ((child instanceof ThoughtProject) && (parent instanceof ThoughtTask)) {
                ((ThoughtProject) child).setProjectCategory(((ThoughtTask) parent).getTaskCategory());
            }

            long id = DaoProvider.getThoughtDao().insertThought(child);
            // The child is reloaded by its new ID, so the later steps use the stored record,
            // including the mobile thought ID passed into the parent's change.
            child = DaoProvider.getThoughtDao().getThought(id);
            // Changes are recorded for sync: a create change for the child, then, once the link
            // row is stored, a child change on the parent.
            new ChangeBuilder(child).addCreateChange();

            ThoughtChild tc = new ThoughtChild();
            tc.setChildId(id);
            tc.setParentId(parent.getId());
            DaoProvider.getThoughtChildDao().insertChild(tc);

            new ChangeBuilder(parent).addChildChange(child.getMobileThoughtId());

            // Sort indexes are recalculated around the new child. The returned map, keyed by
            // thought ID, feeds both the reload below and the node update after the view insert.
            Map<Long, Thought> sortIndexMap = SortIndexHelper.recalculateSortIndexes(id);
            if (newParent) {
                // When newParent is true, the child is replaced by UiHelper.refreshThought applied
                // to the map's entry for the new ID.
                child = UiHelper.refreshThought(sortIndexMap.get(id));
            }

            // Add, as child, to parent in the views
            moveThoughtInViews(child, parent);

            // Passing null walks the all viewer's whole tree, so every node whose ID is in the map
            // receives its new index.
            updateSortIndexes(sortIndexMap, null);

            refreshNavigatorTree();
            // Afterwards the tree is redrawn with labels and the charts are refreshed for the new
            // child.
            ThoughtSaver.refreshCharts(child);
        }
    }


    /**
     * Copies new sort indexes from the map into matching nodes below parentNode, recursively. A
     * null parentNode means the all viewer's input is used as the root, and nothing happens if
     * that input is not a ThoughtGroup. Only descendants are updated; the root node's own index is
     * not.
     */
    public static void updateSortIndexes(Map<Long, ?> changedNodes, ThoughtGroup parentNode) {

        if (parentNode == null) {

            try {
                TreeViewer viewer = Activator.getDefault().getThoughtsNavigator().getAllViewer();
                Object inputObj = viewer.getInput();
                if (inputObj instanceof ThoughtGroup) {
                    parentNode = (ThoughtGroup) inputObj;
                }
            } catch (ThoughtDataException e) {
                LogHelper.log("Can't update sort index!", e);
            }
        }

        if (parentNode != null) {
            ThoughtGroup[] headNodes = parentNode.getChildArray();
            for (ThoughtGroup node : headNodes) {

                // The map holds either the changed thoughts or just their new indexes.
                Object changed = changedNodes.get(node.getId());
                // The node's long ID is boxed to Long for the lookup. Example: with the map
                // {7→3L}, node 7 gets index 3. Nodes missing from the map, or mapped to any other
                // value type, keep their index.
                if (changed instanceof Thought) {
                    node.setSortIndex(((Thought) changed).getSortIndex());
                } else if (changed instanceof Long) {
                    node.setSortIndex((Long) changed);
                }

                // Recursion goes into every node that has children, whether or not the node itself
                // changed.
                if (node.hasChildren()) {
                    updateSortIndexes(changedNodes, node);
                }
            }
        }

    }


    /**
     * Appends every project among the ancestors of thought to the list, nearest first. It walks up
     * through the ThoughtChildDao until a thought has no parent, passing through ancestors that
     * are not projects. Example: task → note N → project P → project Q gives [P, Q]. The starting
     * thought itself is never added, even if it is a project.
     */
    public static void collectProjectAncestors(List<ThoughtProject> project, Thought thought) {
        if(thought != null) {
            Thought parent = DaoProvider.getThoughtChildDao().getParent(thought.getId());
            if(parent instanceof ThoughtProject) {
                project.add((ThoughtProject) parent);
                collectProjectAncestors(project, parent);
            } else if(parent != null) {
                collectProjectAncestors(project, parent);
            }
        }
    }
}
