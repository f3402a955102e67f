/*
 * Puts a GEF graphical viewer with a scalable free-form root into a composite and ties it to an
 * edit domain, whose command stack records the edits. The nested Factory picks an edit part for
 * each model object, and the diagram part lists the diagram's children and refreshes them on any
 * property change. The action registry holds undo, redo, copy and save for the context menu.
 * setContentsWithoutElementLocation shows a diagram, reads its figures' sizes, lays the elements
 * out in rows and shows it again. createImage paints the printable layers for both the clipboard
 * copy and the PNG export.
 */
package org.zendarex.develop.plugin.gef;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zendarex.develop.plugin.NLS_Constants;
import org.zendarex.develop.plugin.gef.HR.editpart.ElementEditPart;
import org.zendarex.develop.plugin.gef.HR.editpart.HRConnectionEditPart;
import org.zendarex.develop.plugin.gef.HR.editpart.HRModelEditPart;
import org.zendarex.develop.plugin.gef.HR.model.HRElementModel;
import org.zendarex.develop.plugin.gef.HR.model.HRModel;
import org.zendarex.develop.plugin.gef.model.ElementConnection;
import org.zendarex.develop.plugin.gef.model.ElementDiagram;
import org.zendarex.develop.plugin.gef.model.ElementModel;
import org.zendarex.develop.plugin.gef.model.figure.TableFigure;
import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.FreeformLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LightweightSystem;
import org.eclipse.draw2d.SWTGraphics;
import org.eclipse.draw2d.Viewport;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.draw2d.parts.ScrollableThumbnail;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.ImageTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.ui.actions.ActionFactory;

/**
 * A GEF diagram viewer inside a composite (no workbench editor needed): it shows an ElementDiagram
 * (HR elements, their connections, and plain elements as tables), with undo and redo of the edits,
 * and a context menu that also copies the diagram to the clipboard or saves it as an image.
 */
public class GefGraphicalEditor {
	/**
	 * Horizontal gap between the elements of a row, vertical gap between rows, and the top margin
	 * of the first row; x starts at 0, so MARGIN only affects the vertical position.
	 */
	private static final int GAP_X = 30, GAP_Y = 40, MARGIN = 10;

	private final DosomeScrollingGraphicalViewer viewer;
	private final DefaultEditDomain editDomain;
	private final ActionRegistry actionRegistry = new ActionRegistry();

	public GefGraphicalEditor(Composite parent) {
		viewer = new DosomeScrollingGraphicalViewer();
		viewer.createControl(parent);
		viewer.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		viewer.getControl().setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		viewer.setRootEditPart(new ScalableFreeformRootEditPart());
		viewer.setEditPartFactory(new Factory());
		// No editor part: the domain serves only this viewer and supplies the command stack that
		// undo and redo act on.
		editDomain = new DefaultEditDomain(null);
		editDomain.addViewer(viewer);
		createActions();
		viewer.setContextMenu(new GefGraphicalEditorContextMenuProvider(viewer, actionRegistry));
	}

	private void createActions() {
		final CommandStack stack = editDomain.getCommandStack();
		actionRegistry.registerAction(action(ActionFactory.UNDO.getId(), "Undo", stack::undo));
		actionRegistry.registerAction(action(ActionFactory.REDO.getId(), "Redo", stack::redo));
		actionRegistry.registerAction(action(ActionFactory.SAVE.getId(), NLS_Constants.TOOLTIP_SAVE_GEF_TREE, this::saveImage));
		actionRegistry.registerAction(action(ActionFactory.COPY.getId(), NLS_Constants.TOOLTIP_COPY_GEF_TREE, this::copyImage));
		// After each stack change, undo and redo are enabled only when there is something to undo
		// or redo; the stack starts empty, so both start disabled.
		stack.addCommandStackListener(e -> {
			actionRegistry.getAction(ActionFactory.UNDO.getId()).setEnabled(stack.canUndo());
			actionRegistry.getAction(ActionFactory.REDO.getId()).setEnabled(stack.canRedo());
		});
		actionRegistry.getAction(ActionFactory.UNDO.getId()).setEnabled(false);
		actionRegistry.getAction(ActionFactory.REDO.getId()).setEnabled(false);
	}

	private static Action action(String id, String text, final Runnable run) {
		Action action = new Action(text) {
			public void run() {
				run.run();
			}
		};
		// The registry files each action under its id, so the ActionFactory ids set here are the
		// keys for finding them.
		action.setId(id);
		return action;
	}

	/**
	 * Shows the diagram with its elements placed anew (the locations the models hold are not used):
	 * elements no connection points at go in the top row, each one a connection reaches one row
	 * below its source, side by side within a row from x = 0, the one place where HRModelFigure's
	 * one-time shift brings a lock message that would start left of the figure to its left edge.
	 */
	public void setContentsWithoutElementLocation(ElementDiagram diagram) {
		// Shown once first so that edit parts and figures exist and their preferred sizes can be
		// read.
		viewer.setContents(diagram);
		Map<ElementModel, Integer> rows = new HashMap<ElementModel, Integer>();
		List<ElementModel> queue = new ArrayList<ElementModel>();
		// Breadth-first from the elements that no connection reaches: each of these gets row 0,
		// and an element first reached from one in row r gets row r + 1.
		for (ElementModel element : diagram.getChildren()) {
			if (element.getTargetConnections().isEmpty()) {
				rows.put(element, 0);
				queue.add(element);
			}
		}
		// The queue grows while it is walked; rows.containsKey keeps any element from being queued
		// twice, so cycles end, and connections to elements outside the diagram are not followed.
		for (int i = 0; i < queue.size(); i++) {
			ElementModel element = queue.get(i);
			for (ElementConnection c : element.getSourceConnections()) {
				ElementModel next = c.getEndPoint();
				if (diagram.getChildren().contains(next) && !rows.containsKey(next)) {
					rows.put(next, rows.get(element) + 1);
					queue.add(next);
				}
			}
		}
		// Elements reachable only inside a cycle have incoming connections but are never reached
		// from a root; they go to row 0, after the others.
		for (ElementModel element : diagram.getChildren()) {
			if (!rows.containsKey(element)) {
				rows.put(element, 0);
				queue.add(element);
			}
		}
		List<Integer> rowHeights = new ArrayList<Integer>();
		List<Integer> rowWidths = new ArrayList<Integer>();
		Map<ElementModel, Dimension> sizes = new HashMap<ElementModel, Dimension>();
		for (ElementModel element : queue) {
			Object part = viewer.getEditPartRegistry().get(element);
			// The figure's preferred size is used where an edit part exists, otherwise the size
			// the model holds.
			Dimension size = part instanceof GraphicalEditPart ? ((GraphicalEditPart) part).getFigure().getPreferredSize() : element.getSize();
			sizes.put(element, size);
			int row = rows.get(element);
			while (rowHeights.size() <= row) {
				rowHeights.add(0);
				rowWidths.add(0);
			}
			rowHeights.set(row, Math.max(rowHeights.get(row), size.height));
		}
		for (ElementModel element : queue) {
			int row = rows.get(element);
			// y adds the heights of the rows above, each plus a gap: with row heights 50 and 80,
			// row 2 starts at 10 + 50 + 40 + 80 + 40 = 220.
			int y = MARGIN;
			for (int r = 0; r < row; r++) {
				y += rowHeights.get(r) + GAP_Y;
			}
			Dimension size = sizes.get(element);
			element.setSize(size);
			// x is the running width of the row: elements 100 and 120 wide get x = 0 and x = 130,
			// in queue order.
			element.setLocation(new Point(rowWidths.get(row), y));
			rowWidths.set(row, rowWidths.get(row) + size.width + GAP_X);
		}
		// figures that place their parts from the model's location when they are made (HRModelFigure)
		// are made again at the new places
		viewer.setContents(diagram);
	}

	/** Adds listeners to the viewer's selection. */
	public void setSelectionChangeListenerList(List<ISelectionChangedListener> list) {
		viewer.getSelectionListeners().addAll(list);
	}

	/** The whole diagram as an image; the caller disposes it. */
	private Image createImage() {
		IFigure figure = ((ScalableFreeformRootEditPart) viewer.getRootEditPart()).getLayer(LayerConstants.PRINTABLE_LAYERS);
		Rectangle bounds = figure.getBounds();
		// A free-form layer can be empty or lie at negative coordinates; the size is kept at 1 by
		// 1 or more because an SWT Image cannot be zero-sized, and the translation moves the
		// bounds' corner to 0,0.
		Image image = new Image(viewer.getControl().getDisplay(), Math.max(1, bounds.width), Math.max(1, bounds.height));
		GC gc = new GC(image);
		SWTGraphics graphics = new SWTGraphics(gc);
		graphics.translate(-bounds.x, -bounds.y);
		graphics.setBackgroundColor(viewer.getControl().getBackground());
		graphics.fillRectangle(bounds);
		figure.paint(graphics);
		graphics.dispose();
		gc.dispose();
		return image;
	}

	private void copyImage() {
		Image image = createImage();
		Clipboard clipboard = new Clipboard(viewer.getControl().getDisplay());
		// The clipboard is given the image data, so the image itself can be disposed right after.
		clipboard.setContents(new Object[] { image.getImageData() }, new Transfer[] { ImageTransfer.getInstance() });
		clipboard.dispose();
		image.dispose();
	}

	private void saveImage() {
		FileDialog dialog = new FileDialog(viewer.getControl().getShell(), SWT.SAVE);
		dialog.setFilterExtensions(new String[] { "*.png" });
		dialog.setOverwrite(true);
		// Null when the user cancels; setOverwrite makes the dialog ask before an existing file is
		// replaced.
		String file = dialog.open();
		if (file != null) {
			Image image = createImage();
			ImageLoader loader = new ImageLoader();
			loader.data = new ImageData[] { image.getImageData() };
			loader.save(file, SWT.IMAGE_PNG);
			image.dispose();
		}
	}

	/** A thumbnail of the diagram, in which the visible part can be dragged. */
	public class OutlinePage {

		public void createControl(Composite parent) {
			Canvas canvas = new Canvas(parent, SWT.BORDER);
			canvas.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			LightweightSystem lws = new LightweightSystem(canvas);
			ScalableFreeformRootEditPart root = (ScalableFreeformRootEditPart) viewer.getRootEditPart();
			// The thumbnail tracks the root viewport, so dragging its frame scrolls the viewer.
			final ScrollableThumbnail thumbnail = new ScrollableThumbnail((Viewport) root.getFigure());
			thumbnail.setSource(root.getLayer(LayerConstants.PRINTABLE_LAYERS));
			lws.setContents(thumbnail);
			canvas.addDisposeListener(e -> thumbnail.deactivate());
		}
	}

	/** The diagram: a free-form layer holding its elements. */
	private static class DiagramEditPart extends AbstractGraphicalEditPart implements java.beans.PropertyChangeListener {

		protected IFigure createFigure() {
			FreeformLayer layer = new FreeformLayer();
			layer.setLayoutManager(new FreeformLayout());
			return layer;
		}

		protected void createEditPolicies() {
		}

		protected List getModelChildren() {
			return ((ElementDiagram) getModel()).getChildren();
		}

		/**
		 * isActive guards against listening twice: the model gets this part as listener once per
		 * activation and loses it on deactivation.
		 */
		public void activate() {
			if (!isActive()) {
				super.activate();
				((ElementModel) getModel()).addPropertyChangeListener(this);
			}
		}

		public void deactivate() {
			if (isActive()) {
				super.deactivate();
				((ElementModel) getModel()).removePropertyChangeListener(this);
			}
		}

		/**
		 * Any property change rebuilds the child edit parts from getModelChildren, so added and
		 * removed elements show up.
		 */
		public void propertyChange(java.beans.PropertyChangeEvent event) {
			refreshChildren();
		}
	}

	/** A plain element, shown as a table of its text lines. */
	private static class TableEditPart extends ElementEditPart {
		protected IFigure createFigure() {
			return new TableFigure((ElementModel) getModel());
		}
	}

	private static class Factory implements EditPartFactory {
		public EditPart createEditPart(EditPart context, Object model) {
			EditPart part;
			// The first matching test wins, so a model that is an instance of several of these
			// classes gets the earlier part; any model not matched, whatever its type, becomes a
			// TableEditPart.
			if (model instanceof ElementDiagram) {
				part = new DiagramEditPart();
			} else if (model instanceof HRModel) {
				part = new HRModelEditPart();
			} else if (model instanceof ElementConnection) {
				part = new HRConnectionEditPart();
			} else if (model instanceof HRElementModel) {
				part = new ElementEditPart();
			} else {
				part = new TableEditPart();
			}
			part.setModel(model);
			return part;
		}
	}
}
