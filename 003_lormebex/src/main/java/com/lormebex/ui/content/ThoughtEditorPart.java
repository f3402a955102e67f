/*
 * Builds an editor form for either a live thought or a saved version of it, chosen by which
 * constructor was used. The thought path adds a content editor, attachments and tags; the version
 * path adds only a content editor. Both paths first build a themed header in buildThoughtForm or
 * buildVersionForm, then add sections through the shared toolkit and form. Subclasses override
 * createPartControl to add their own sections, using the protected fields set here.
 */
package com.lormebex.ui.content;

import com.lormebex.colors.ColorManager;
import com.lormebex.colors.ColorPalette;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtVersion;
import com.lormebex.ui.content.widgets.AttachmentSection;
import com.lormebex.ui.content.widgets.TagSection;
import com.lormebex.ui.content.widgets.ThoughtEditorSection;
import com.lormebex.ui.editor.ThoughtEditors;
import com.lormebex.ui.editorversion.ThoughtVersionEditors;
import com.lormebex.ui.support.UiHelper;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.IFormColors;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.part.ViewPart;

public class ThoughtEditorPart extends ViewPart implements EditablePart {
	
    /**
     * Exactly one of editors and versionEditors is set by each constructor, and it pairs with
     * thought or version respectively; the other pair stays null.
     */
    protected final ThoughtEditors editors;
    protected final ThoughtVersionEditors versionEditors;
    protected final Thought thought;
    protected final ThoughtVersion version;

    protected FormToolkit toolkit;
    /**
     * Protected so subclasses can build extra sections on the same toolkit and form.
     */
    protected Form form;
    private Composite container;
    private AttachmentSection attachmentSection;
    private TagSection tagSection;
    
    
    /**
     * Thought mode: the version fields are nulled before createPartControl runs, so the thought
     * branch is selected.
     */
    public ThoughtEditorPart(Composite container, Thought thought, ThoughtEditors editors) {
    	this.editors = editors;
    	this.versionEditors = null;
    	this.thought = thought;
    	this.version = null;
    	
    	createPartControl(container);
    }


	/**
	 * Version mode: the thought fields are nulled, so createPartControl takes the version branch.
	 */
	public ThoughtEditorPart(Composite container, ThoughtVersion version, ThoughtVersionEditors versionEditors) {
    	this.versionEditors = versionEditors;
    	this.editors = null;
    	this.thought = null;
    	this.version = version;
    	
    	createPartControl(container);
	}

	/**
	 * Called from the constructors; if neither the editors/thought pair nor the
	 * versionEditors/version pair is complete, nothing is built and the container stays null.
	 */
	@Override
	public void createPartControl(Composite parent) {
    	
    	// check if thought or version
    	if (editors != null && thought != null) {
    		// build form and the editor sections
    		buildThoughtForm(parent);
    		createSections();
    	}
    	else if (versionEditors != null && version != null) {
    		// build form and the editor sections
    		buildVersionForm(parent);
    		createVersionSections();
    	}
    	
	}

    protected void createSections() {
		// The attachment section is created first because the editor section takes it as an
		// argument, but it is built after the editor section so it appears below it.
		attachmentSection = new AttachmentSection(thought, toolkit);
    	ThoughtEditorSection ths = new ThoughtEditorSection(editors, toolkit, thought, attachmentSection);
		ths.buildSection(form);
		attachmentSection.buildSection(form);
		
		// Tags are built last, at the bottom of the body.
		tagSection = new TagSection(thought, toolkit);
    	tagSection.buildSection(form);

    }
    
    /**
     * Versions get only the content editor section; no attachment or tag section is created, so
     * their getters return null.
     */
    protected void createVersionSections() {
    	ThoughtEditorSection ths = new ThoughtEditorSection(versionEditors, toolkit);
		ths.buildSection(form);

    }
    
    /**
     * Unlike the other parts, no form background is set here, only the foreground colour from the
     * theme.
     */
    protected void buildThoughtForm(Composite parent) {
		// Create top level container -- holds the thought summary and metadata
    	container = new Composite(parent, SWT.NONE);
    	container.setLayout(new FillLayout());
    	toolkit = new FormToolkit(container.getDisplay());
    	form = toolkit.createForm(container);
    	
    	ColorManager cm = ColorManager.getInstance();
    	Color white = cm.getNamedColor(ColorPalette.WHITE);
    	
    	if (UiHelper.isDarkTheme()) {
    		white = cm.getNamedColor(ColorPalette.DARK_GREY);
    		form.setForeground(cm.getNamedColor(ColorPalette.WHITE));
    	}
    	else {
    		form.setForeground(cm.getNamedColor(ColorPalette.BLACK));
    	}
    	form.setText(thought.getTitle());
    	form.setImage(UiHelper.getThoughtImage(thought));
    	Color black = cm.getNamedColor(ColorPalette.BLACK);
    	Color color = cm.getThemeColor(UiHelper.getThoughtColor(thought));
    	
    	// Both the base colour and black are replaced with GREY_235; e.g. a black thought in the
    	// light theme gets a GREY_235 keyline and gradient end.
    	if (color.getRGB().equals(white.getRGB()) || color.getRGB().equals(black.getRGB())) {
    		color = cm.getNamedColor(ColorPalette.GREY_235);
    	}
    	
    	// Vertical gradient from the base colour at the top to the chosen colour, over the full
    	// header height.
    	form.setTextBackground(new Color[]{ white, color }, new int[]{ 100 }, true);
    	
    	form.setHeadColor(IFormColors.H_BOTTOM_KEYLINE1, color);
    	form.setHeadColor(IFormColors.H_BOTTOM_KEYLINE2, color);
		form.setHeadColor(IFormColors.H_HOVER_LIGHT, white);
		form.setHeadColor(IFormColors.H_HOVER_FULL, white);
		form.setHeadColor(IFormColors.TB_TOGGLE, white);
		form.setHeadColor(IFormColors.TB_TOGGLE_HOVER, white);
		
		form.setSeparatorVisible(true);
    	
		GridLayout headerLayout = new GridLayout();
		headerLayout.numColumns = 1;
		headerLayout.marginHeight = 2;
		headerLayout.marginWidth = 2;
		headerLayout.verticalSpacing = 2;
		form.getBody().setLayout(headerLayout);
		
    }
    
	/**
	 * Same header theming as buildThoughtForm, but the title, image and colour come from the
	 * version.
	 */
	protected void buildVersionForm(Composite parent) {
		// Create top level container -- holds the thought summary and metadata
    	container = new Composite(parent, SWT.NONE);
    	FillLayout layout = new FillLayout();
    	layout.type = SWT.HORIZONTAL;
		container.setLayout(layout);
    	toolkit = new FormToolkit(container.getDisplay());
    	form = toolkit.createForm(container);
    	
    	ColorManager cm = ColorManager.getInstance();
    	Color white = cm.getNamedColor(ColorPalette.WHITE);
    	
    	if (UiHelper.isDarkTheme()) {
    		white = cm.getNamedColor(ColorPalette.DARK_GREY);
    		form.setForeground(cm.getNamedColor(ColorPalette.WHITE));
    	}
    	else {
    		form.setForeground(cm.getNamedColor(ColorPalette.BLACK));
    	}
    	// The title is the version's title with the date text from UiHelper appended.
    	form.setText(version.getTitle() + UiHelper.getVersionDateText(version.getVersionDate()));
    	form.setImage(UiHelper.getThoughtVersionImage(version));
    	Color black = cm.getNamedColor(ColorPalette.BLACK);
    	Color color = cm.getThemeColor(UiHelper.getThoughtVersionColor(version));
    	// Base-coloured or black version colours fall back to GREY_235, as for thoughts.
    	if (color.getRGB().equals(white.getRGB()) || color.getRGB().equals(black.getRGB())) {
    		color = cm.getNamedColor(ColorPalette.GREY_235);
    	}
    	form.setTextBackground(new Color[]{ white, color }, new int[]{ 100 }, true);
    	
    	form.setHeadColor(IFormColors.H_BOTTOM_KEYLINE1, color);
    	form.setHeadColor(IFormColors.H_BOTTOM_KEYLINE2, color);
		form.setHeadColor(IFormColors.H_HOVER_LIGHT, white);
		form.setHeadColor(IFormColors.H_HOVER_FULL, white);
		form.setHeadColor(IFormColors.TB_TOGGLE, white);
		form.setHeadColor(IFormColors.TB_TOGGLE_HOVER, white);
		
		form.setSeparatorVisible(true);
    	
		GridLayout headerLayout = new GridLayout();
		headerLayout.numColumns = 1;
		headerLayout.marginHeight = 2;
		headerLayout.marginWidth = 2;
		headerLayout.verticalSpacing = 2;
		form.getBody().setLayout(headerLayout);
		
    }
	
	@Override
	public void setFormImage(Image image) {
		if (image != null && form != null) {
			form.setImage(image);
		}
	}

    public Control getControl() {
    	return container;
    }
    
    /**
     * Null checks cover version mode, where no attachment section exists, and a part whose build
     * did not run.
     */
    public void dispose() {
    	if (toolkit != null) 
    		toolkit.dispose();
    	if (attachmentSection != null) {
    		attachmentSection.disposeControls();
    		
    	}
    	super.dispose();
    }

	
	/**
	 * Passing the focus request to the container
	 */
	public void setFocus() {
		container.setFocus();
	}
	
	
	/**
	 * Returns the attachment section; null in version mode.
	 */
	public AttachmentSection getContentSection() {
		return attachmentSection;
	}
	
	/**
	 * Returns the tag section, not a details section; null in version mode.
	 */
	public TagSection getDetailsSection() {
		return tagSection;
	}
	
	public void setFormTitle(String title) {
		if (title != null && form != null) {
			form.setText(title);
		}
	}
	

	  /**
	   * Only white is replaced here, by light grey, whereas the build methods replace the base
	   * colour and black with GREY_235.
	   */
	  public void setKeylineColor(Color c) {
	    	if (c != null && form != null) {
	    		Color color = ColorManager.getInstance().getThemeColor(c);
	    		Color white = ColorManager.getInstance().getNamedColor(ColorPalette.WHITE);
	    		if (color.getRGB().equals(white.getRGB())) {
	    			color = ColorManager.getInstance().getNamedColor(ColorPalette.LIGHT_GREY);
	    		}
	    		form.setHeadColor(IFormColors.H_BOTTOM_KEYLINE1, color);
	    		form.setHeadColor(IFormColors.H_BOTTOM_KEYLINE2, color);
	    		form.redraw();
	    	}
	    }
	
}
