/*
 * Rich text viewer that shows the HTML content of a Thought or a ThoughtVersion with no toolbar
 * and no popup entries. Both constructors set the viewer up the same way: zero margins, the shared
 * EditorSourceViewerConfiguration for assist and links, and the plugin preference store. They then
 * paste the content after numeric entities have been unescaped. The layer manager is a
 * ThoughtLayerManager that receives HTML loader and serializer factories, which are created on
 * first use.
 */
package com.lormebex.ui.editor;

import com.onpositive.richtexteditor.actions.ActionFactory;
import com.onpositive.richtexteditor.io.html.IHTMLLoaderFactory;
import com.onpositive.richtexteditor.io.html.IHTMLSerializerFactory;
import com.onpositive.richtexteditor.model.resources.LayerManager;
import com.onpositive.richtexteditor.util.DocumentWrapper;
import com.onpositive.richtexteditor.viewer.RichTextViewer;
import com.onpositive.richtexteditor.viewer.RichTextViewerControlConfiguration;
import com.lormebex.Activator;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtVersion;
import com.lormebex.ui.editor.html.HtmlLoaderFactory;
import com.lormebex.ui.editor.html.HtmlSerializerFactory;
import com.lormebex.ui.support.EditorUtils;

import org.eclipse.jface.action.IContributionManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;

public class ReadOnlyTextEditor extends RichTextViewer {

    private IHTMLLoaderFactory loaderFactory;
    private IHTMLSerializerFactory serializerFactory;

    public ReadOnlyTextEditor(Composite parent, Thought thought) {
        super(parent, null, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.WRAP);
        layoutMarginWidth = 0;
        layoutMarginHeight = 0;
        toolbarSeparatorLine = false;
        configure(new EditorSourceViewerConfiguration());
        RichTextViewerControlConfiguration conf = getConfiguration();
        conf.setPreferenceStore(Activator.getDefault().getPreferenceStore());
        // Toolbar creation is switched off; createToolbarManager still builds a hidden bar in case
        // the base viewer asks for one.
        conf.setCreateToolbar(false);
        if (thought != null) {
            final String unescapeNumericEntities = EditorUtils.unescapeNumericEntities(thought.getContent(), true);
            // The content is pasted at offset 0 of the freshly created document.
            getLayerManager().pasteHTML(unescapeNumericEntities, 0);
        } else {
            // The null check comes after the widget has been built, so the parent composite
            // already holds the new control when this exception is thrown.
            throw new IllegalArgumentException("Thought is null!");
        }
    }

    public ReadOnlyTextEditor(Composite parent, ThoughtVersion thoughtVersion) {
        super(parent, null, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.WRAP);
        layoutMarginWidth = 0;
        layoutMarginHeight = 0;
        toolbarSeparatorLine = false;
        configure(new EditorSourceViewerConfiguration());
        RichTextViewerControlConfiguration conf = getConfiguration();
        conf.setPreferenceStore(Activator.getDefault().getPreferenceStore());
        conf.setCreateToolbar(false);
        if (thoughtVersion != null) {
            // Same path as the Thought constructor, but reads the content of the version.
            final String unescapeNumericEntities = EditorUtils.unescapeNumericEntities(thoughtVersion.getContent(), true);
            getLayerManager().pasteHTML(unescapeNumericEntities, 0);
        } else {
            throw new IllegalArgumentException("ThoughtVersion is null!");
        }
    }

    /**
     * Leaves the context menu empty, so none of the rich text actions are offered there.
     */
    @Override
    protected void fillPopupMenu(IMenuManager menu) {
        // do nothing
    }

    @Override
    protected IContributionManager createToolbarManager() {
        // Returns a working manager over a toolbar hidden with setVisible(false), so anything
        // contributed to it has a place but is never shown.
        ToolBar bar = new ToolBar((Composite) getControl(), SWT.FLAT | SWT.HORIZONTAL);
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.verticalIndent = 0;
        gd.grabExcessHorizontalSpace = true;
        bar.setLayoutData(gd);
        bar.setVisible(false);
        ToolBarManager manager = new ToolBarManager(bar);
        return manager;
    }

    @Override
    protected ActionFactory createActionFactory() {
        // Uses the same RichTextActions factory as the editable viewer; the empty popup menu keeps
        // its context items out of sight.
        return new RichTextActions(getLayerManager(), this);
    }

    @Override
    protected LayerManager createLayerManager(StyledText textWidget, IDocument document) {
        // The document is wrapped in a DocumentWrapper, and the manager gets the HTML factories
        // used for pasting and serialising.
        ThoughtLayerManager layerManager = new ThoughtLayerManager(textWidget, new DocumentWrapper(document));
        layerManager.setLoaderFactory(getLoaderFactory());
        layerManager.setSerializerFactory(getSerializerFactory());
        return layerManager;
    }

    private IHTMLLoaderFactory getLoaderFactory() {
        // Created on first use and then reused for every layer manager this viewer creates.
        if (loaderFactory == null) {
            loaderFactory = new HtmlLoaderFactory();
        }
        return loaderFactory;
    }

    private IHTMLSerializerFactory getSerializerFactory() {
        if (serializerFactory == null) {
            serializerFactory = new HtmlSerializerFactory();
        }
        return serializerFactory;
    }

    public void setTextLayoutData(GridData layoutData) {
        // Sets layout data on the inner text widget rather than on the viewer's outer composite.
        getTextWidget().setLayoutData(layoutData);
    }
}
