/*
 * Editable rich text viewer for one thought, embedded as a page of a ThoughtEditors multi-page
 * editor. The constructor looks the thought up by the id held in a ThoughtEditorInput and pastes
 * its HTML, with two fallbacks if the paste fails. It then links itself into the input and
 * registers the document and key listeners that mark the editor dirty and open content assist.
 * Title and keyline colour changes are passed on to whichever editor pages exist.
 * createLayerManager supplies a ThoughtLayerManager with HTML loader and serializer factories
 * built on first use.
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
import com.lormebex.colors.ColorManager;
import com.lormebex.colors.ColorPalette;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.ui.editor.html.HtmlLoaderFactory;
import com.lormebex.ui.editor.html.HtmlSerializerFactory;
import com.lormebex.ui.support.DaoProvider;
import com.lormebex.ui.support.UiHelper;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IContributionManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.IEditorInput;

public class ThoughtEditorContent extends RichTextViewer {

    /**
     * Package-visible so ThoughtDocumentListener can read it; stays null when the input is not a
     * ThoughtEditorInput or carries id -1.
     */
    Thought thought;
    /**
     * Assigned only in loadThought, and only for a ThoughtEditorInput; otherwise null.
     */
    private ThoughtEditorInput editorInput;
    private IHTMLLoaderFactory loaderFactory;
    private IHTMLSerializerFactory serializerFactory;
    private final ThoughtEditors editors;
    /**
     * -1 means no thought was loaded.
     */
    private long thoughtId = -1;
    /**
     * The view count is taken from the thought at load time and is not refreshed afterwards.
     */
    private long viewCounter;

    public ThoughtEditorContent(Composite parent, ThoughtEditors controller) throws CoreException {
        super(parent, null, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.WRAP);
        layoutMarginWidth = 0;
        layoutMarginHeight = 0;
        toolbarSeparatorLine = false;
        this.editors = controller;
        configure(new EditorSourceViewerConfiguration());
        RichTextViewerControlConfiguration conf = getConfiguration();
        conf.setPreferenceStore(Activator.getDefault().getPreferenceStore());

        try {
            // The lookup reads the controller's editor input, so that input must be set before
            // this viewer is built.
            thought = loadThought(controller.getEditorInput());
            if (thought != null) {
                viewCounter = thought.getViewCounter();
                thoughtId = thought.getId();
                try {
                    // The first attempt pastes the stored HTML unchanged.
                    getLayerManager().pasteHTML(thought.getContent(), 0);
                }catch(RuntimeException ex) {
                    //Remove span tags and try again
                    LogHelper.logError("Can't paste HTML content must remove Span tags!", ex);
                    String content = thought.getContent();
                    // The regex removes opening and closing span tags, with any attributes, and
                    // keeps the text between them; for example '<span style="x">a</span>' becomes
                    // 'a'.
                    content = content.replaceAll("\\</?span[^\\>]*\\>", "");
                    try {
                        getLayerManager().pasteHTML(content, 0);
                        // The thought object keeps the stripped content only when this second
                        // paste succeeds; nothing is saved to the store here.
                        thought.setContent(content);
                    }catch(RuntimeException ex2) {
                        LogHelper.logError("Can't paste HTML content must use raw content!", ex2);
                        // The last fallback pastes the raw content; an exception from this paste
                        // propagates out of the constructor.
                        getLayerManager().pasteHTML(thought.getRawContent(), 0);
                    }
                }
                // Toolbar creation is turned on only when a thought was loaded.
                conf.setCreateToolbar(true);
                // editorInput cannot be null here, because a non-null thought means loadThought
                // stored a ThoughtEditorInput.
                editorInput.setTextWidget(getTextWidget());
                editorInput.setEditor(this);
                // Listeners are added after the paste, so loading the content does not mark the
                // editor dirty.
                addRichDocumentListener(new ThoughtDocumentListener(this, controller));
                getTextWidget().addKeyListener(new EditorKeyAdapter(this));
            }
        } catch (ThoughtDataException e) {
            // Data errors surface as a CoreException carrying an error status.
            throw new CoreException(LogHelper.createErrorStatus("DB Error", e));
        }
        // Removes the undo manager, so no undo history is kept for this text.
        setUndoManager(null);
        // Scrolls back to the first line after the content has been pasted.
        this.setTopIndex(0);
    }

    /**
     * Propagate the text to all page implementations.
     * 
     * @param text the current title string
     */
    public void propagateText(String text) {
        // Pages may not exist yet, so every call checks both the controller and the page for null.
        if (editors != null && editors.getEditorPage() != null) {
            editors.getEditorPage().setFormTitle(text);
        }
        if (editors != null && editors.getNotesPage() != null) {
            editors.getNotesPage().setFormTitle(text);
        }
        if (editors != null && editors.getPropertiesPage() != null) {
            editors.getPropertiesPage().setFormTitle(text);
        }
        if (editors != null && editors.getProjectPage() != null) {
            editors.getProjectPage().setFormTitle(text);
        }
        if (editors != null && editors.getVersionsPage() != null) {
            editors.getVersionsPage().setFormTitle(text);
        }
    }

    /**
     * Propagate the color to all page implementations.
     * 
     * @param color the new color
     */
    public void propagateColor(Color color) {
        // Same guard pattern as propagateText: only existing pages receive the colour.
        if (editors != null && editors.getEditorPage() != null) {
            editors.getEditorPage().setKeylineColor(color);
        }
        if (editors != null && editors.getNotesPage() != null) {
            editors.getNotesPage().setKeylineColor(color);
        }
        if (editors != null && editors.getPropertiesPage() != null) {
            editors.getPropertiesPage().setKeylineColor(color);
        }
        if (editors != null && editors.getProjectPage() != null) {
            editors.getProjectPage().setKeylineColor(color);
        }
        if (editors != null && editors.getVersionsPage() != null) {
            editors.getVersionsPage().setKeylineColor(color);
        }
    }

    public void replaceContent(String content) {
        // Does nothing when either the layer manager or the controller is missing.
        if (getLayerManager() != null && editors != null) {
            // Select-all followed by cut empties the widget, which also places the old text on the
            // clipboard.
            getTextWidget().selectAll();
            getTextWidget().cut();

            // Must run on the UI thread, because Display.getCurrent() returns null elsewhere.
            final Display display = Display.getCurrent();
            Clipboard cb = new Clipboard(display);
            // Clears the clipboard so the text removed by the cut does not stay there.
            cb.clearContents();

            // No span-stripping fallback applies here, so a failed paste propagates to the caller.
            getLayerManager().pasteHTML(content, 0);
        }
    }

    /**
     * Stores the input in the editorInput field as a side effect, even when no thought is found.
     */
    private Thought loadThought(IEditorInput editorInput) throws ThoughtDataException {
        Thought thought = null;
        if (editorInput instanceof ThoughtEditorInput) {
            this.editorInput = (ThoughtEditorInput) editorInput;
            long id = -1;
            if (this.editorInput != null) {
                id = this.editorInput.getThoughtId();
            }
            // An id of -1 means no thought, so no lookup is made.
            if (id != -1) {
                thought = DaoProvider.getThoughtDao().findById(id);
            }
        }
        return thought;
    }

    /**
     * @return id of the thought currently displayed
     */
    public long getThoughtId() {
        return thoughtId;
    }

    public long getViewCounter() {
        return viewCounter;
    }

    public IEditorInput getEditorInput() {
        return editorInput;
    }

    @Override
    protected IContributionManager createToolbarManager() {
        ToolBar bar = new ToolBar((Composite) getControl(), SWT.FLAT | SWT.HORIZONTAL);
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.verticalIndent = 0;
        gd.grabExcessHorizontalSpace = true;
        bar.setLayoutData(gd);
        // The toolbar background follows the theme: the MID_GREY palette colour in the dark theme,
        // GREY_235 otherwise.
        if (UiHelper.isDarkTheme()){
            bar.setBackground(ColorManager.getInstance().getColor(ColorPalette.MID_GREY));
        } else {
            bar.setBackground(ColorManager.getInstance().getColor(ColorPalette.GREY_235));
        }
        return new ToolBarManager(bar);
    }

    @Override
    protected void fillPopupMenu(IMenuManager menu) {
        // With no controller, the popup menu stays empty.
        if (editors != null) {
            // The inherited action factory must be a RichTextActions, which createActionFactory
            // returns here; any other factory makes menu building throw.
            if (factory instanceof RichTextActions) {
                RichTextActions menuFactory = (RichTextActions) factory;
                for (IContributionItem item : menuFactory.createContextItems()) {
                    menu.add(item);
                }
            } else {
                throw new IllegalArgumentException("Action factory is null or not a RichTextActionFactory!");
            }
        }
    }

    @Override
    protected ActionFactory createActionFactory() {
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
        // Created once and reused for each layer manager.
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

    public Thought getThought() {
        return thought;
    }

    public ThoughtEditors getEditors() {
        return editors;
    }

    public void focusText(){
        StyledText control = getTextWidget();
        // The text widget may be missing, so focus is set only when it exists.
        if (control != null) {
            control.setFocus();
        }
    }
}
