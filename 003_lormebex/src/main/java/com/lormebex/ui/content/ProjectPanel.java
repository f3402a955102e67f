package com.lormebex.ui.content;

import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtVersion;
import com.lormebex.data.model.subthought.ProjectCategory;
import com.lormebex.data.model.subthought.ProjectPriority;
import com.lormebex.data.model.subthought.ProjectState;
import com.lormebex.ui.content.widgets.ProjectPropertiesSection;
import com.lormebex.ui.editor.ThoughtEditors;
import com.lormebex.ui.editorversion.ThoughtVersionEditors;

import java.sql.Timestamp;

import org.eclipse.swt.widgets.Composite;

/**
 * A specialized ThoughtEditorPart implementation for presenting details
 * about {@link com.lormebex.data.model.Thought} entities of type
 * {@code ThoughtType.PROJECT}.
 */
public class ProjectPanel extends ThoughtEditorPart {

    /**
     * Section that is used for displaying details for a project thought
     */
    private ProjectPropertiesSection panel;

    /**
     * Creates a new {@code ProjectPanel} with the specified thought.
     * 
     * @param parent the parent composite
     * 
     * @param pia the thought to be displayed
     * @param editors the editors
     */
    public ProjectPanel(Composite parent, Thought pia, ThoughtEditors editors) {
        super(parent, pia, editors);
    }

    /**
     * Creates a new {@code ProjectPanel} with the specified version thought.
     * 
     * @param parent the parent composite
     * 
     * @param version the version thought to be displayed
     * @param editors the version editors
     */
    public ProjectPanel(Composite parent, ThoughtVersion version,
                           ThoughtVersionEditors editors) {
        super(parent, version, editors);
    }

    @Override
    public void createPartControl(Composite parent) {
        // A null editors field selects the read-only version form. Otherwise the editable thought
        // form is built. Each branch builds its form before adding controls, because the controls
        // are placed into that form.
        if (editors != null) {
            buildThoughtForm(parent);
            createEditorControls();
            createSections();
        } else {
            buildVersionForm(parent);
            createVersionControls();
            createVersionSections();
        }
    }

    /**
     * Populates the Thought Editor with Controls that will display information
     * about the ProjectPanel Thought and allow the information to be modified
     * by the User.
     */
    private void createEditorControls() {
        // The editors are handed over so that changes made in the section are linked to the
        // thought editors.
        panel = new ProjectPropertiesSection(thought, toolkit, editors);
        panel.buildSection(form);
    }

    /**
     * Populates the Version Thought Editor with Controls that will display
     * information about the ProjectPanel Thought.
     */
    private void createVersionControls() {
        // No editors are passed, so this section only shows the values of the stored version.
        panel = new ProjectPropertiesSection(version, toolkit);
        panel.buildSection(form);
    }

    /**
     * Returns null until createPartControl has built the section. The same holds for every getter
     * below.
     */
    public ProjectCategory getCategory() {
        ProjectCategory result = null;
        // The section exists only after createPartControl has run. Each accessor checks for it, so
        // calls made before then are ignored instead of failing.
        if (panel != null) {
            result = panel.getSelectedCategory();
        }
        return result;
    }

    public ProjectPriority getPriority() {
        ProjectPriority result = null;
        if (panel != null) {
            result = panel.getSelectedPriority();
        }
        return result;
    }

    public ProjectState getState() {
        ProjectState result = null;
        if (panel != null) {
            result = panel.getSelectedState();
        }
        return result;
    }

    public Timestamp getStartTime() {
        Timestamp result = null;
        if (panel != null) {
            result = panel.getStartDate();
        }
        return result;
    }

    public Timestamp getEndTime() {
        Timestamp result = null;
        if (panel != null) {
            result = panel.getEndDate();
        }
        return result;
    }

    public void setStartTime(Timestamp start) {
        if (panel != null) {
            panel.setStartDate(start);
        }
    }

    public void setEndTime(Timestamp end) {
        if (panel != null) {
            panel.setEndDate(end);
        }
    }

    /**
     * This, like the other setters, does nothing while the section is not built, so the value is
     * not kept for later.
     */
    public void setState(ProjectState state) {
        if (panel != null) {
            panel.setState(state);
        }
    }

    public void setCategory(ProjectCategory category) {
        if (panel != null) {
            panel.setCategory(category);
        }
    }

    public void setPriority(ProjectPriority priority) {
        if (panel != null) {
            panel.setPriority(priority);
        }
    }

}
