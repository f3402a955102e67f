/*
 * Shows a thought's metadata as a themed form: a general details section always, plus a task or
 * project section when the thought is of that type. The constructor builds the header from the
 * thought's title, image and colour, then the sections in order. refreshSections updates whichever
 * sections exist, and the setters restyle the header later.
 */
package com.lormebex.ui.content;

import com.lormebex.colors.ColorManager;
import com.lormebex.colors.ColorPalette;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.ui.content.widgets.MetaDataSection;
import com.lormebex.ui.content.widgets.ProjectMetaDataSection;
import com.lormebex.ui.content.widgets.TaskMetaDataSection;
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

public class ThoughtDetailPart extends ViewPart implements EditablePart {
	
    private Thought thought;

    private FormToolkit toolkit;
    private Form form;
    private Composite container;
    private MetaDataSection detailsSection;
    /**
     * Null unless the thought's type is TASK.
     */
    private TaskMetaDataSection taskSection;
    /**
     * Null unless the thought's type is PROJECT.
     */
    private ProjectMetaDataSection projectSection;
    
    
    /**
     * createPartControl runs inside the constructor, so the thought field has to be assigned
     * before it.
     */
    public ThoughtDetailPart(Composite superParent, Thought thought) { 
    	this.thought = thought;
    	createPartControl(superParent);
    }
    
    
    public void createPartControl(Composite superParent) {
		// Create top level container -- holds the thought summary and metadata
    	container = new Composite(superParent, SWT.NONE);
    	container.setLayout(new FillLayout());
    	toolkit = new FormToolkit(container.getDisplay());
    	form = toolkit.createForm(container);
    	form.setText(thought.getTitle());
    	form.setImage(UiHelper.getThoughtImage(thought));
    	
    	ColorManager cmanager = ColorManager.getInstance();
    	Color white = cmanager.getNamedColor(ColorPalette.WHITE);
    	
    	// Dark theme: the base colour becomes dark grey, the form uses mid-grey background and
    	// white foreground.
    	if (UiHelper.isDarkTheme()) {
    		white = cmanager.getNamedColor(ColorPalette.DARK_GREY);
    		form.setBackground(cmanager.getNamedColor(ColorPalette.MID_GREY));
    		form.setForeground(cmanager.getNamedColor(ColorPalette.WHITE));
    	}
    	else {
    		form.setBackground(cmanager.getNamedColor(ColorPalette.LIGHT_GREY));
    		form.setForeground(cmanager.getNamedColor(ColorPalette.BLACK));
    	}
    	// When the thought colour equals the base colour it is replaced by light grey, so the
    	// keyline and gradient end stay visible.
    	Color color = cmanager.getThemeColor(UiHelper.getThoughtColor(thought));
    	if (color.getRGB().equals(white.getRGB())) {
    		color = cmanager.getNamedColor(ColorPalette.LIGHT_GREY);
    	}
    	// Vertical gradient from the base colour to the thought colour, covering 100% of the
    	// header.
    	form.setTextBackground(new Color[]{ white, color }, new int[]{ 100 }, true);
    	
    	form.setHeadColor(IFormColors.H_BOTTOM_KEYLINE1, color);
    	form.setHeadColor(IFormColors.H_BOTTOM_KEYLINE2, color);
		form.setHeadColor(IFormColors.H_HOVER_LIGHT, white);
		form.setHeadColor(IFormColors.H_HOVER_FULL, white);
		form.setHeadColor(IFormColors.TB_TOGGLE, white);
		form.setHeadColor(IFormColors.TB_TOGGLE_HOVER, white);
		
		form.setSeparatorVisible(true);
		// Set before any section is built, so the section widgets made through the toolkit get no
		// border.
		toolkit.setBorderStyle(SWT.NULL);
    	
		GridLayout headerLayout = new GridLayout();
		headerLayout.numColumns = 1;
		headerLayout.marginHeight = 2;
		headerLayout.marginWidth = 2;
		headerLayout.verticalSpacing = 2;
		form.getBody().setLayout(headerLayout);
		
		// create the metadata sections
        detailsSection = new MetaDataSection(thought, toolkit);
		detailsSection.buildSection(form);
		
		// Types are compared by their integer value; the two checks are independent, so a thought
		// gets at most one of the two extra sections, depending on its type.
		if (thought.getType() == ThoughtType.TASK.getValue()) {
			taskSection = new TaskMetaDataSection(thought, toolkit);
			taskSection.buildSection(form);
		}
		
		if (thought.getType() == ThoughtType.PROJECT.getValue()) {
			projectSection = new ProjectMetaDataSection(thought, toolkit);
			projectSection.buildSection(form);
		}
    	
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
    
    public void dispose() {
    	// The toolkit is released before the view part's teardown.
    	toolkit.dispose();
    	super.dispose();
    }

	
	/**
	 * Passing the focus request to the container
	 */
	public void setFocus() {
		container.setFocus();
	}
	
	
	/**
	 * Exposes the general details section; it is set for every thought that finished construction.
	 */
	public MetaDataSection getDetailsSection() {
		return detailsSection;
	}
	
	/**
	 * Null checks matter because the task and project sections exist only for their own thought
	 * types.
	 */
	public void refreshSections() {
		if (detailsSection != null) {
			detailsSection.refresh();
		}
		if (taskSection != null) {
			taskSection.refresh();
		}
		if (projectSection != null) {
			projectSection.refresh();
		}
	}
	
	public void setFormTitle(String title) {
		if (title != null && form != null) {
			form.setText(title);
		}
	}	

	  /**
	   * Unlike createPartControl, it compares against literal white in both themes and uses light
	   * grey; redraw repaints the header.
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
