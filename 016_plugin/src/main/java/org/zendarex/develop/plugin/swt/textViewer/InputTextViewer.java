/*
 * Composite holding a JFace SourceViewer with a line-number ruler, an undo manager limited to 500
 * steps and a verify-key listener, laid out to fill its bounds. The constructor builds all of
 * these in createContents; callers then attach a document, directly or through a partitioner, and
 * a SourceViewerConfiguration. Overwrite mode is stored as data on the StyledText under
 * OVERWRITE_MODE. getStyledTextModeText reads it to set the caret image and return the mode label.
 */
package org.zendarex.develop.plugin.swt.textViewer;

import org.zendarex.develop.plugin.factory.ResourceFactory;
import org.zendarex.develop.plugin.swt.textViewer.listener.StyledTextKeyListener;
import org.zendarex.develop.plugin.swt.textViewer.listener.StyledTextKeyManager;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocumentPartitioner;
import org.eclipse.jface.text.IUndoManager;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.text.TextViewerUndoManager;
import org.eclipse.jface.text.source.CompositeRuler;
import org.eclipse.jface.text.source.LineNumberRulerColumn;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

public class InputTextViewer extends Composite {

	// variables
	public static final String OVERWRITE_MODE        = "OVERWRITE_MODE";
	public static final String BLOCKSELECTION_MODE   = "BLOCKSELECTION_MODE";
	
	private SourceViewer sourceViewer;
	
	private StyledText styledText = null;
	
	private Document document = null;
	
	private IUndoManager undoManager = null;
	
	private LineNumberRulerColumn lineNumberRuler = null;
	
	/**
	 * @param parent Composite
	 * @param style int
	 */
	public InputTextViewer(Composite parent, int style) {
		// The composite always gets SWT.BORDER; the caller's style goes to the SourceViewer in
		// createContents.
		super(parent, SWT.BORDER);
		
		// set layout f. Resizing Controls
		FillLayout layout = new FillLayout();
		setLayout(layout);
		
		createContents(style);
	}
	
	/**
	 * @param partitioner IDocumentPartitioner
	 */
	public void setDocumentPartitioner(IDocumentPartitioner partitioner) {
		// Creates a Document the first time. The partitioner is connected before it is set on the
		// document, and the document goes to the viewer last, so the viewer receives an already
		// partitioned document.
		if (this.document == null) this.document = new Document();
		
		partitioner.connect(this.document);
		this.document.setDocumentPartitioner(partitioner);

		sourceViewer.setDocument(this.document);
	}
	
	

	/**
	 * @param config SourceViewerConfiguration
	 */
	public void setCongigure(SourceViewerConfiguration config) {
		// Clears the previous configuration before installing the new one. The same undo manager
		// is then connected to the viewer again, and the caret image is refreshed for the current
		// mode.
		sourceViewer.unconfigure();
		sourceViewer.configure(config);
		
        // connect undoManager
        undoManager.connect(sourceViewer);
        sourceViewer.setUndoManager(undoManager);
		
        // set StyledText Mode text
        getStyledTextModeText();
	}
	
	
	/**
	 * @param style int
	 */
	protected void createContents(int style) {
		// Vertical Ruler(s)
		CompositeRuler vruler = new CompositeRuler();

		// Line Numbers
		lineNumberRuler = new LineNumberRulerColumn();
        // The line-number column sits at index 0, the leftmost place in the vertical ruler.
        vruler.addDecorator(0, lineNumberRuler);
		
		// SourceViewer
        sourceViewer = new SourceViewer(this, vruler, style);
        
        // StyledText
        styledText = sourceViewer.getTextWidget();
        
        // TextIndent Zero
        styledText.setIndent(0);
        
        // Mode Insert
        styledText.setData(OVERWRITE_MODE, false);
        
        // set undoManager ( Maximum = 500 )
        undoManager = new TextViewerUndoManager(500);
        // The same manager object is handed to the key manager below, so key handling and the
        // viewer use one undo history.
        undoManager.connect(sourceViewer);
        sourceViewer.setUndoManager(undoManager);
        
        // KeyListener to Manage
        StyledTextKeyManager keyManager = new StyledTextKeyManager();
        keyManager.setStyledText(styledText);
        keyManager.setUndoManager(undoManager);
        
        StyledTextKeyListener keyListener = new StyledTextKeyListener();
        keyListener.setTextKeyManager(keyManager);
    	// A verify-key listener sees each key before the widget applies it.
    	styledText.addVerifyKeyListener(keyListener);
    	
    	
    	// set Font
    	ResourceFactory.applyFont(styledText, "BASE_INPUT_TEXT_FONT");
	}
	
	
	
	/**
	 * @return TextViewer sourceViewer
	 */
	public TextViewer getSourceViewer() {
		return sourceViewer;
	}
	
	
	/**
	 * @return StyledText styledText
	 */
	public StyledText getStyledText() {
		return styledText;
	}
	
	
	/**
	 * @return Document document
	 */
	public Document getDocument() {
		return document;
	}
	
	
	
	/**
	 * Updates the caret image for the current mode and returns the mode label.
	 */
	public String getStyledTextModeText() {
		boolean overwrite = false;
		
		// Missing data counts as insert mode; createContents stores false, so this stays insert
		// until something sets the flag.
		if (styledText != null && styledText.getData(InputTextViewer.OVERWRITE_MODE) != null) {
			overwrite = ((Boolean)styledText.getData(InputTextViewer.OVERWRITE_MODE)).booleanValue();
		}
		Font f = styledText.getFont();
		// The image is chosen from the font and the line height, so it follows font changes when
		// this method runs again.
		Image img = CursorImageManager.getInstance().getCursorImage(overwrite, f, styledText.getLineHeight());
		styledText.getCaret().setImage(img);
		
		
		return overwrite ? "Overwrite" : "Insert";
	}
	
	/**
	 * @see org.eclipse.swt.widgets.Composite#layout()
	 */
	@Override
	public void layout() {
		// redraw Linenumbers
		if (lineNumberRuler != null) lineNumberRuler.redraw();
		
		// The line numbers are redrawn before the normal layout.
		super.layout();
	}

	
	/**
	 * @param document Document
	 */
	public void setDocument(Document document) {
		this.document = document;
		// Replaces any document set before, including one created by setDocumentPartitioner.
		sourceViewer.setDocument(document);
	}


	/**
	 * @return IDocumentPartitioner
	 */
	public IDocumentPartitioner getDocumentPartitioner() {
		// Returns null until a document has been set.
		if (this.document == null) return null;
		return document.getDocumentPartitioner();
	}

	
	public void undoManagerReset() {
		// Clears the undo and redo history, for example after new content has been loaded.
		undoManager.reset();
	}


	/**
	 * @return LineNumberRulerColumn lineNumberRuler
	 */
	public LineNumberRulerColumn getLineNumber() {
		return lineNumberRuler;
	}


	/**
	 * @return IUndoManager undoManager
	 */
	public IUndoManager getUndoManager() {
		return undoManager;
	}

}
