// Stands in for the onpositive rich-text editor's RichTextViewer (no registry serves that editor): a
// source viewer whose document is styled by a layer manager. Its control holds an optional tool bar
// over the text; initialize() builds the tool bar, the actions and the context menu. Copy and paste
// carry HTML beside plain text.
package com.onpositive.richtexteditor.viewer;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IContributionManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IUndoManager;
import org.eclipse.jface.text.source.IVerticalRuler;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.HTMLTransfer;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

import com.onpositive.richtexteditor.actions.ActionFactory;
import com.onpositive.richtexteditor.model.resources.LayerManager;
import com.onpositive.richtexteditor.util.DocumentWrapper;

public class RichTextViewer extends SourceViewer {

	protected int layoutMarginWidth = 2;
	protected int layoutMarginHeight = 2;
	protected boolean toolbarSeparatorLine = true;
	protected ActionFactory factory;

	private Composite control;
	private Control body;
	private final LayerManager layerManager;
	private final RichTextViewerControlConfiguration configuration = new RichTextViewerControlConfiguration();

	public RichTextViewer(Composite parent, IVerticalRuler ruler, int styles) {
		super(parent, ruler, styles);
		Document document = new Document();
		setDocument(document);
		layerManager = createLayerManager(getTextWidget(), document);
	}

	@Override
	protected void createControl(Composite parent, int styles) {
		control = new Composite(parent, SWT.NONE);
		control.setLayout(new GridLayout());
		super.createControl(control, styles);
		body = control.getChildren()[0];
		body.setLayoutData(new GridData(GridData.FILL_BOTH));
	}

	protected LayerManager createLayerManager(StyledText textWidget, IDocument document) {
		return new LayerManager(textWidget, new DocumentWrapper(document));
	}

	/** Also takes the margins set since construction; the layer manager paints the styles. */
	@Override
	public void configure(SourceViewerConfiguration configuration) {
		super.configure(configuration);
		if (fPresentationReconciler != null) {
			fPresentationReconciler.uninstall();
			fPresentationReconciler = null;
		}
		GridLayout layout = (GridLayout) control.getLayout();
		layout.marginWidth = layoutMarginWidth;
		layout.marginHeight = layoutMarginHeight;
		control.layout(true);
	}

	@Override
	public Control getControl() {
		return control;
	}

	public LayerManager getLayerManager() {
		return layerManager;
	}

	public RichTextViewerControlConfiguration getConfiguration() {
		return configuration;
	}

	/** Builds the actions, the tool bar (when the configuration asks for one) and the context menu. */
	public void initialize() {
		factory = createActionFactory();
		if (configuration.isCreateToolbar()) {
			IContributionManager toolbar = createToolbarManager();
			for (IContributionItem item : factory.resList != null ? factory.resList : factory.createActionsList()) {
				toolbar.add(item);
			}
			toolbar.update(true);
			if (toolbar instanceof ToolBarManager) {
				Control bar = ((ToolBarManager) toolbar).getControl();
				bar.moveAbove(body);
				if (toolbarSeparatorLine) {
					Label line = new Label(control, SWT.SEPARATOR | SWT.HORIZONTAL);
					line.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
					line.moveBelow(bar);
				}
			}
			control.layout(true);
		}
		MenuManager menu = new MenuManager();
		menu.setRemoveAllWhenShown(true);
		menu.addMenuListener(this::fillPopupMenu);
		StyledText text = getTextWidget();
		text.setMenu(menu.createContextMenu(text));
		text.addCaretListener(event -> factory.selectionChanged(new SelectionChangedEvent(this, getSelection())));
	}

	protected ActionFactory createActionFactory() {
		return new ActionFactory(layerManager, this);
	}

	protected IContributionManager createToolbarManager() {
		ToolBarManager manager = new ToolBarManager(SWT.FLAT | SWT.HORIZONTAL);
		manager.createControl(control).setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return manager;
	}

	protected void fillPopupMenu(IMenuManager menu) {
		if (factory != null) {
			for (IContributionItem item : factory.createActionsList()) {
				menu.add(item);
			}
		}
	}

	public void addRichDocumentListener(com.onpositive.richtext.model.IRichDocumentListener listener) {
		layerManager.addRichDocumentListener(listener);
	}

	/** A null manager only forgets the undo history (of the content loaded so far). */
	@Override
	public void setUndoManager(IUndoManager undoManager) {
		if (undoManager == null && fUndoManager != null) {
			fUndoManager.reset();
		} else {
			super.setUndoManager(undoManager);
		}
	}

	/** Copies the selection as plain text and as HTML. */
	public void copy() {
		Point sel = getTextWidget().getSelectionRange();
		if (sel.y == 0) {
			return;
		}
		Clipboard clipboard = new Clipboard(getTextWidget().getDisplay());
		try {
			clipboard.setContents(
					new Object[] { getTextWidget().getSelectionText(), layerManager.getSerializedString(sel.x, sel.y) },
					new Transfer[] { TextTransfer.getInstance(), HTMLTransfer.getInstance() });
		} finally {
			clipboard.dispose();
		}
	}

	public void cut() {
		Point sel = getTextWidget().getSelectionRange();
		if (sel.y > 0 && getTextWidget().getEditable()) {
			copy();
			getTextWidget().replaceTextRange(sel.x, sel.y, "");
		}
	}

	/** Pastes HTML with its styles when the clipboard has some, else plain text. */
	public void paste() {
		StyledText text = getTextWidget();
		if (!text.getEditable()) {
			return;
		}
		Clipboard clipboard = new Clipboard(text.getDisplay());
		try {
			String html = (String) clipboard.getContents(HTMLTransfer.getInstance());
			if (html == null) {
				text.paste();
				return;
			}
			Point sel = text.getSelectionRange();
			if (sel.y > 0) {
				text.replaceTextRange(sel.x, sel.y, "");
			}
			int before = text.getCharCount();
			layerManager.pasteHTML(html, sel.x);
			text.setSelection(sel.x + text.getCharCount() - before);
		} finally {
			clipboard.dispose();
		}
	}
}
