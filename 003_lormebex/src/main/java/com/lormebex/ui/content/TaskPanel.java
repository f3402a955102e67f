/*
 * Shows a task thought through one TaskSection, either as an editable form when the part was
 * created with thought editors or as a read-only version form otherwise. createPartControl picks
 * the mode, builds the form, places the section in it and then adds the inherited sections. Every
 * getter and setter forwards to that section. Before createPartControl has run, getters return
 * null, 0f or the HOURS value, and setters do nothing.
 */
package com.lormebex.ui.content;

import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtVersion;
import com.lormebex.data.model.subthought.ProjectCategory;
import com.lormebex.data.model.subthought.ProjectEstimationType;
import com.lormebex.data.model.subthought.ProjectPriority;
import com.lormebex.data.model.subthought.ProjectState;
import com.lormebex.ui.content.widgets.TaskSection;
import com.lormebex.ui.editor.ThoughtEditorContent;
import com.lormebex.ui.editor.ThoughtEditors;
import com.lormebex.ui.editorversion.ThoughtVersionEditors;

import java.sql.Timestamp;

import org.eclipse.swt.widgets.Composite;

/**
 * Delegate that displays information about Thoughts of Type
 * ThoughtType.TASK.
 */
public class TaskPanel extends ThoughtEditorPart {

  /**
   * The single section holding every task field; it stays null until createPartControl builds it,
   * which is why each accessor below checks it before forwarding.
   */
  private TaskSection panel;

  public TaskPanel(Composite parent, Thought pia, ThoughtEditors editors) {
    super(parent, pia, editors);
  }

  public TaskPanel(Composite parent, ThoughtVersion version, ThoughtVersionEditors editors) {
    super(parent, version, editors);
  }

  @Override
  public void createPartControl(Composite parent) {
    // The mode follows the inherited editors field: when it is set the editable form is built,
    // otherwise the version form; in both branches the form is built first because the section is
    // built into it.
    if (null!=editors) {
      buildThoughtForm(parent);
      createEditorControls();
      createSections();
    } else {
      buildVersionForm(parent);
      createVersionControls();
      createVersionSections();
    }
  }

  private void createEditorControls() {
    // The editable variant receives the editors so that changes made in the section can reach
    // them.
    panel = new TaskSection(thought, toolkit, editors);
    panel.buildSection(form);
  }

  private void createVersionControls() {
    // The version variant gets no editors, so this section only displays the stored version.
    panel = new TaskSection(version, toolkit);
    panel.buildSection(form);
  }

  public ProjectCategory getCategory() {
    ProjectCategory result = null;
    if (null != panel) {
      result = panel.getSelectedCategory();
    }
    return result;
  }

  public void setCategory(ProjectCategory category) {
    if (null != panel) {
      panel.setSelectedCategory(category);
    }
  }

  public ProjectPriority getPriority() {
    ProjectPriority result = null;
    if (null != panel) {
      result = panel.getSelectedPriority();
    }
    return result;
  }

  public void setPriority(ProjectPriority priority) {
    if (null != panel) {
      panel.setSelectedPriority(priority);
    }
  }

  public ProjectState getState() {
    ProjectState result = null;
    if (null != panel) {
      result = panel.getSelectedState();
    }
    return result;
  }

  public Timestamp getStartTime() {
    Timestamp result = null;
    if (null != panel) {
      result = panel.getStartDate();
    }
    return result;
  }

  public Timestamp getEndTime() {
    Timestamp result = null;
    if (null != panel) {
      result = panel.getEndDate();
    }
    return result;
  }

  public void setStartTime(Timestamp start) {
    if (null != panel) {
      panel.setStartDate(start);
    }
  }

  public void setEndTime(Timestamp end) {
    if (null != panel) {
      panel.setEndDate(end);
    }
  }

  public void setState(ProjectState state) {
    if (null != panel) {
      panel.setSelectedState(state);
    }
  }

  public int getEstimationTypeValue() {
    // Defaults to the HOURS value when no section exists, so callers get a usable estimation type
    // even before the controls are built.
    int result = ProjectEstimationType.HOURS.getValue();
    if (null != panel) {
      result = panel.getSelectedEstimationType().getValue();
    }
    return result;
  }

  public void setEstimationType(ProjectEstimationType type) {
    if (null != panel) {
      panel.setSelectedEstimationType(type);
    }
  }

  public float getEstimation() {
    // Reports 0f as the effort until the section exists.
    float result = 0f;
    if (null != panel) {
      result = panel.getEffort();
    }
    return result;
  }

  public void setEstimation(float estimation) {
    if (null != panel) {
      panel.setEffort(estimation);
    }

  }

  /**
   * Returns the editor content held by the inherited editors field rather than anything kept by
   * this panel.
   */
  public ThoughtEditorContent getDetailPage() {
    return editors.getEditorThought();
  }

}
