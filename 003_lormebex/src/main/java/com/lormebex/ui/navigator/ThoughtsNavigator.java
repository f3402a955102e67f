/*
 * Navigator view that places three tree viewers in a PShelf, one each for all thoughts, trash and
 * tagged thoughts, and each viewer is built and owned by its controller. createPartControl
 * registers the view with the Activator, styles the shelf for the current theme and creates the
 * viewers; shelf selection events then set which viewer is active. Viewers that failed to be
 * created stay null and are built later by the ensure methods or the lazy getters, and
 * getActiveViewer falls back to the all viewer.
 */
package com.lormebex.ui.navigator;

import com.lormebex.Activator;
import com.lormebex.colors.ColorManager;
import com.lormebex.colors.ColorPalette;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.logging.ErrorReporter;
import com.lormebex.ui.navigator.viewers.TaggedViewer;
import com.lormebex.ui.navigator.viewers.ThoughtViewer;
import com.lormebex.ui.navigator.viewers.TrashViewer;
import com.lormebex.ui.support.UiHelper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.nebula.widgets.pshelf.PShelf;
import org.eclipse.nebula.widgets.pshelf.RedmondShelfRenderer;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

public class ThoughtsNavigator extends ViewPart {
    public static final String VIEW_ID = "com.lormebex.view.navigator.ThoughtsNavigator";
    PShelf shelf;
    TreeViewer allViewer;
    private TreeViewer taggedViewer;
    private TreeViewer trashViewer;
    ThoughtViewer allViewerController;
    TaggedViewer taggedController;
    /**
     * Set by a shelf selection or by the first getActiveViewer call; null until then.
     */
    TreeViewer activeViewer;
    TrashViewer trashController;

    public void createPartControl(Composite parent) {
        // Registration happens before any viewer is built, so it still takes place if viewer
        // creation fails below.
        Activator.getDefault().setThoughtsNavigator(this);
        shelf = new PShelf(parent, 64);
        RedmondShelfRenderer renderer = new RedmondShelfRenderer();
        shelf.setRenderer(renderer);
        applyColors(renderer);
        shelf.addSelectionListener(new ShelfSelectionListener(this));
        // Viewers are created in the order all, trash, tagged; a ThoughtDataException stops the
        // remaining ones, leaves their fields null, and is reported as a database error.
        try {
            createAllViewer();
            createTrashViewer();
            createTaggedViewer();
        } catch (ThoughtDataException e) {
            ErrorReporter.reportError("DB Error", "Can't retrieve thoughts!",
                    e, true);
        }
    }

    /**
     * The dark theme takes its colors from the theme palette; the light theme uses fixed grey RGB
     * values and also sets a hover foreground, which the dark branch leaves at the renderer's own
     * setting.
     */
    private void applyColors(RedmondShelfRenderer renderer) {
        ColorManager colorManager = ColorManager.getInstance();
        if (UiHelper.isDarkTheme()) {
            renderer.setGradient1(colorManager.getThemeColor(ColorPalette.DARK_GREY));
            renderer.setGradient2(colorManager.getThemeColor(ColorPalette.MID_GREY));
            renderer.setSelectedGradient1(colorManager.getThemeColor(ColorPalette.DARK_GREY));
            renderer.setSelectedGradient2(colorManager.getThemeColor(ColorPalette.GREY_110));
            renderer.setHoverGradient1(colorManager.getThemeColor(ColorPalette.GREY_110));
            renderer.setHoverGradient2(colorManager.getThemeColor(ColorPalette.MID_GREY));
            renderer.setForeground(colorManager.getThemeColor(ColorPalette.NEAR_BLACK));
            renderer.setSelectedForeground(colorManager.getThemeColor(ColorPalette.WHITE));
            renderer.setLineColor(colorManager.getThemeColor(ColorPalette.MID_GREY));
        } else {
            renderer.setGradient1(colorManager.getColor(196, 196, 196));
            renderer.setGradient2(colorManager.getColor(235, 235, 235));
            renderer.setSelectedGradient1(colorManager.getColor(235, 235, 235));
            renderer.setSelectedGradient2(colorManager.getColor(255, 255, 255));
            renderer.setHoverGradient1(colorManager.getColor(159, 159, 159));
            renderer.setHoverGradient2(colorManager.getColor(243, 241, 245));
            renderer.setHoverForeground(colorManager.getColor(66, 66, 66));
            renderer.setForeground(colorManager.getColor(76, 76, 76));
            renderer.setSelectedForeground(colorManager.getColor(66, 66, 66));
            renderer.setLineColor(colorManager.getColor(159, 159, 159));
        }
    }

    private void createAllViewer() {
        allViewerController = new ThoughtViewer(shelf, getSite(),
                this.getViewSite());
        allViewer = allViewerController.getViewer();
        allViewerController.registerContextMenu(allViewer, "com.lormebex.ui.navigator.AllViewer");
        // Only the all viewer's control is registered with the context service.
        Activator.getDefault().getContextService().registerControl(allViewer);
    }

    private void createTaggedViewer() {
        this.taggedController = new TaggedViewer(this.shelf, getSite(),
                this.getViewSite());
        this.taggedViewer = this.taggedController.getViewer();
        this.taggedController.registerContextMenu(this.taggedViewer, "com.lormebex.ui.navigator.TaggedViewer");
    }

    private void createTrashViewer() {
        this.trashController = new TrashViewer(this.shelf, getSite(),
                this.getViewSite());
        this.trashViewer = this.trashController.getViewer();
        this.trashController.registerContextMenu(this.trashViewer, "com.lormebex.ui.navigator.TrashViewer");
    }

    void onShelfSelection(SelectionEvent e) {
        if ((e != null) && (e.getSource() instanceof PShelf)) {
            // The selected shelf item's ItemName data picks the active viewer; an unknown name, a
            // null name or a viewer that is not yet created leaves activeViewer unchanged.
            String selectionName = (String) ((PShelf) e.getSource()).getSelection().getData("ItemName");
            if ((this.taggedViewer != null) && (selectionName != null)
                    && (selectionName.equals("TaggedViewer"))) {
                this.activeViewer = this.taggedViewer;
            }
            if ((this.allViewer != null) && (selectionName != null)
                    && (selectionName.equals("ThoughtViewer"))) {
                this.activeViewer = this.allViewer;
            }
            if ((this.trashViewer != null) && (selectionName != null)
                    && (selectionName.equals("TrashViewer"))) {
                this.activeViewer = this.trashViewer;
            }
        }
    }

    /**
     * Creates the trash viewer and redraws the shelf when the viewer is missing, and otherwise
     * refreshes the existing one; with no shelf and no controller it does nothing.
     */
    public void ensureTrashViewer() {
        if ((this.trashController == null) && (this.shelf != null)) {
            createTrashViewer();
            this.shelf.redraw();
        } else if (this.trashController != null) {
            this.trashController.refresh();
        }
    }

    /**
     * Unlike ensureTrashViewer, this method does not refresh an existing tagged viewer.
     */
    public void ensureTaggedViewer() {
        if ((this.taggedController == null) && (this.shelf != null)) {
            createTaggedViewer();
            this.shelf.redraw();
        }
    }

    public void refreshViewers() {
        // Runs the refresh later on the UI thread through asyncExec, so callers return before the
        // viewers update.
        getSite().getShell().getDisplay().asyncExec(new RefreshViewersRunnable(this));
    }

    /**
     * Does nothing when the all viewer is null, which happens if creating the viewers failed.
     */
    public void setFocus() {
        if (this.allViewer != null) {
            this.allViewer.getControl().setFocus();
        }
    }

    /**
     * Lists the existing viewers in the order all, tagged, trash, skipping any that are null.
     */
    public List<TreeViewer> getViewers() {
        List<TreeViewer> al = new ArrayList<TreeViewer>();
        if (this.allViewer != null) {
            al.add(this.allViewer);
        }
        if (this.taggedViewer != null) {
            al.add(this.taggedViewer);
        }
        if (this.trashViewer != null) {
            al.add(this.trashViewer);
        }
        return al;
    }

    /**
     * The three viewer getters build their viewer on first request, when its field is null, using
     * the current shelf.
     */
    public TreeViewer getTaggedViewer() {
        if (this.taggedViewer == null)
            createTaggedViewer();
        return this.taggedViewer;
    }

    public TreeViewer getAllViewer() {
        if (this.allViewer == null)
            createAllViewer();
        return this.allViewer;
    }

    public TreeViewer getTrashViewer() {
        if (this.trashViewer == null)
            createTrashViewer();
        return this.trashViewer;
    }

    /**
     * The controller getters return null, without creating anything, for a viewer that was never
     * built.
     */
    public ThoughtViewer getAllController() {
        return this.allViewerController;
    }

    public TaggedViewer getTaggedController() {
        return this.taggedController;
    }

    public TrashViewer getTrashController() {
        return this.trashController;
    }

    /**
     * Defaults to the all viewer and caches it when no shelf selection has happened; it can still
     * return null if the all viewer was never created.
     */
    public TreeViewer getActiveViewer() {
        if (this.activeViewer == null) {
            this.activeViewer = this.allViewer;
        }
        return this.activeViewer;
    }
}
