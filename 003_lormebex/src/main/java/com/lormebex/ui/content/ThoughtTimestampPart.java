/*
 * Extends the editor part with an event section placed above the standard editor sections, for
 * both live thoughts and saved versions. Getters and setters pass the event's location and start
 * and end times through to that section and return null when it does not exist.
 */
package com.lormebex.ui.content;

import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtVersion;
import com.lormebex.ui.content.widgets.EventSection;
import com.lormebex.ui.editor.ThoughtEditors;
import com.lormebex.ui.editorversion.ThoughtVersionEditors;

import java.sql.Timestamp;

import org.eclipse.swt.widgets.Composite;

public class ThoughtTimestampPart extends ThoughtEditorPart {
	
    /**
     * No initializer: it is assigned during the superclass constructor, and an explicit
     * initializer would run afterwards and reset it.
     */
    private EventSection timestampSection;
	
    public ThoughtTimestampPart(Composite container, Thought thought, ThoughtEditors editors) {
    	super(container, thought, editors);
    }
    

	public ThoughtTimestampPart(Composite container, ThoughtVersion version, ThoughtVersionEditors editors) {
		super(container, version, editors);
	}
	
	/**
	 * Runs from the superclass constructor; only editors being non-null selects the thought path,
	 * otherwise the version path is taken.
	 */
	@Override
	public void createPartControl(Composite parent) {
		
    	// check if thought or version
    	if (editors != null) {
    		// build form and the editor sections
    		buildThoughtForm(parent);
    		// The event section is built before the standard sections, so it appears at the top of
    		// the form.
    		createThoughtTimestampSection();
    		createSections();
    	}
    	else {
    		// build form and the editor sections
    		buildVersionForm(parent);
    		createVersionTimestampSection();
    		createVersionSections();
    	}
    	
	}
	
	private void createThoughtTimestampSection() {
		timestampSection = new EventSection(thought, toolkit, editors);
		timestampSection.buildSection(form);
    }
    
    private void createVersionTimestampSection() {
		timestampSection = new EventSection(version, toolkit);
		timestampSection.buildSection(form);
    }
    
    
    /**
     * The note is stored as the event section's location.
     */
    public String getNote() {
		String note = null;
		if (timestampSection != null) {
			note = timestampSection.getLocation();
		}
		return note;
	}
	
	public void setNote(String note) {
		if (timestampSection != null) {
			timestampSection.setLocation(note);
		}
	}

	
	/**
	 * Returns null when no event section was built.
	 */
	public Timestamp getStartTime() {
		Timestamp startDate = null;
		if (timestampSection != null) {
			startDate = timestampSection.getStartDate();
		}
		return startDate;
	}
	
	public void setStartTime(Timestamp startDate) {
		if (timestampSection != null) {
			timestampSection.setStartDate(startDate);
		}
	}
	

	public Timestamp getEndTime() {
		Timestamp endDate = null;
		if (timestampSection != null) {
			endDate = timestampSection.getEndDate();
		}
		return endDate;
	}
	
	public void setEndTime(Timestamp endDate) {
		if (timestampSection != null) {
			timestampSection.setEndDate(endDate);
		}
	}
    
}
