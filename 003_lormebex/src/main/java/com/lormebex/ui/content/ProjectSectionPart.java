/*
 * Shows a project thought as a themed form whose body holds a Gantt chart section. The constructor
 * builds the form at once from the thought's title, image and colour, and then adds the chart.
 * Afterwards, callers can refresh the chart, set its date range, or change the header title, image
 * or keyline.
 */
package com.lormebex.ui.content;

import com.lormebex.colors.ColorManager;
import com.lormebex.colors.ColorPalette;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.subthought.ThoughtProject;
import com.lormebex.ui.content.widgets.GanttChartSection;
import com.lormebex.ui.support.UiHelper;

import java.util.Date;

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

public class ProjectSectionPart extends ViewPart implements EditablePart {
	
    private Thought thought;

    private FormToolkit toolkit;
    private Form form;
    private Composite container;
    private GanttChartSection projectSection;
    
    
    /**
     * The thought must be set before createPartControl runs, since the header and the chart
     * section both read it.
     */
    public ProjectSectionPart(Composite superParent, Thought thought) {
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
    	
    	// In the dark theme the base colour is dark grey, and the form uses mid-grey background
    	// and white text.
    	if (UiHelper.isDarkTheme()) {
    		white = cmanager.getNamedColor(ColorPalette.DARK_GREY);
    		form.setBackground(cmanager.getNamedColor(ColorPalette.MID_GREY));
    		form.setForeground(cmanager.getNamedColor(ColorPalette.WHITE));
    	}
    	else {
    		form.setBackground(cmanager.getNamedColor(ColorPalette.LIGHT_GREY));
    		form.setForeground(cmanager.getNamedColor(ColorPalette.BLACK));
    	}
    	// A thought colour that equals the base colour is swapped for light grey so the keyline
    	// stays visible against the header.
    	Color color = cmanager.getThemeColor(UiHelper.getThoughtColor(thought));
    	if (color.getRGB().equals(white.getRGB())) {
    		color = cmanager.getNamedColor(ColorPalette.LIGHT_GREY);
    	}
    	// A vertical gradient from the base colour to the thought colour across the full header
    	// height.
    	form.setTextBackground(new Color[]{ white, color }, new int[]{ 100 }, true);
    	
    	form.setHeadColor(IFormColors.H_BOTTOM_KEYLINE1, color);
    	form.setHeadColor(IFormColors.H_BOTTOM_KEYLINE2, color);
		form.setHeadColor(IFormColors.H_HOVER_LIGHT, white);
		form.setHeadColor(IFormColors.H_HOVER_FULL, white);
		form.setHeadColor(IFormColors.TB_TOGGLE, white);
		form.setHeadColor(IFormColors.TB_TOGGLE_HOVER, white);
		
		form.setSeparatorVisible(true);
		// Must come before the chart is built so the toolkit creates its widgets without borders.
		toolkit.setBorderStyle(SWT.NULL);
    	
		GridLayout headerLayout = new GridLayout();
		headerLayout.numColumns = 1;
		headerLayout.marginHeight = 2;
		headerLayout.marginWidth = 2;
		headerLayout.verticalSpacing = 2;
		form.getBody().setLayout(headerLayout);
		
		// create the project chart section
		projectSection = new GanttChartSection((ThoughtProject) thought, toolkit);
		projectSection.buildSection(form);
    	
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
    	// Each step is null-guarded, so a part whose construction failed partway can still be
    	// disposed; the order is toolkit, then chart section, then form.
    	if (toolkit != null) 
    		toolkit.dispose();
    	if (projectSection != null)
    		projectSection.dispose();
    	if (form != null) {
    		form.dispose();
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
	 * Gives callers direct access to the chart; null only if construction did not reach the chart
	 * step.
	 */
	public GanttChartSection getProjectSection() {
		return projectSection;
	}
	
	public void refresh() {
		if (projectSection != null) {
			projectSection.refresh();
		}
	}
	
	
	/**
	 * Passes the dates through to the chart unchanged; the call does nothing when no chart exists.
	 */
	public void setDateRange(Date minDate, Date maxDate) {
		if (projectSection != null) {
			projectSection.setRange(minDate, maxDate);
		}
	}
	
	
	public void setFormTitle(String title) {
		if (title != null && form != null) {
			form.setText(title);
		}
	}	
	
	
	  /**
	   * Compares only against literal white in every theme, then redraws so the new keylines are
	   * painted.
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
