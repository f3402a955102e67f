package com.lormebex.ui.content.widgets;

import com.lormebex.Messages;
import com.lormebex.colors.ColorManager;
import com.lormebex.colors.ColorPalette;
import com.lormebex.colors.ImageManager;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtVersion;
import com.lormebex.data.model.subthought.ProjectCategory;
import com.lormebex.data.model.subthought.ProjectEstimationType;
import com.lormebex.data.model.subthought.ProjectPriority;
import com.lormebex.data.model.subthought.ProjectState;
import com.lormebex.data.model.subthought.ThoughtTask;
import com.lormebex.data.model.subversions.ThoughtTaskVersion;
import com.lormebex.ui.editor.ThoughtEditors;
import com.lormebex.ui.handlers.thought.ThoughtMarkSet;
import com.lormebex.ui.support.UiHelper;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.eclipse.nebula.widgets.datechooser.DateChooserCombo;
import org.eclipse.nebula.widgets.datechooser.DateChooserTheme;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Detail section for a task, built in one of two modes: editable for a live task, or read-only for
 * a stored version. Exactly one of task and taskVersion is non-null.
 */
public class TaskSection extends AbstractDetailSection {

	// constant to define fixed width for combobox elements
	private static final int COMBO_WIDTH = 100;

	// constant definition for fix label widths
	private static final int LABEL_WIDTH = 65;

	// object member for ThoughtTask
	private final ThoughtTask task;

	// object member for ThoughtTaskVersion
	private final ThoughtTaskVersion taskVersion;

	// object member for FormToolkit instance from Form
	private final FormToolkit toolkit;

	// object member for the section
	private Section section;

	// object member for the composite within section
	private Composite container;

	// object member for the begin date chooser
	private DateChooserCombo startDateChooser;

	// object member for the end date chooser
	private DateChooserCombo endDateChooser;

	// object member for the editor part instance
	private final ThoughtEditors editors;

	// object member for the priority combo widget
	private Combo priorityCombo;

	// object member for the state combo widget
	private Combo stateCombo;

	// object member for the category combo widget
	private Combo categoryCombo;

	// object member for the estimation spinner
	private Spinner estimationSpinner;

	// object member for the estimation type combo
	private Combo estimationTypeCombo;

	// object member for theme manager
	private final ColorManager themeManager;

	/**
	 * Constructor
	 * 
	 * @param task
	 * @param toolkit
	 * @param editors
	 */
	public TaskSection(Thought task, FormToolkit toolkit, ThoughtEditors editors) {
		super();
		// The cast fails with a ClassCastException unless the thought passed in is a ThoughtTask.
		this.task = (ThoughtTask) task;
		// A null version marks this section as the editable mode, and the rest of the class
		// branches on that.
		this.taskVersion = null;
		this.toolkit = toolkit;
		this.editors = editors;

		// initialize members
		this.themeManager = ColorManager.getInstance();
	}

	/**
	 * Constructor
	 * 
	 * @param version
	 * @param toolkit
	 */
	public TaskSection(ThoughtVersion version, FormToolkit toolkit) {
		super();
		// A null task marks this section as the read-only version mode, so onFieldChanged never
		// marks anything dirty here.
		this.task = null;
		// The cast goes through Object first, so it compiles whatever the declared types are. It
		// still fails at runtime unless the version is a ThoughtTaskVersion.
		this.taskVersion = (ThoughtTaskVersion) version;
		this.toolkit = toolkit;
		// There is no editor in version mode, so field changes cannot set a dirty state.
		this.editors = null;

		// initialize members
		this.themeManager = ColorManager.getInstance();
	}

	/*
	 * (non-Javadoc)
	 * @see com.lormebex.ui.content.widgets.AbstractDetailSection#buildSection(org.eclipse.ui.forms.widgets.Form)
	 */
	@Override
	public void buildSection(Form form) {
		// create the section
		this.section = new Section(form.getBody(), 4096);
		// Every widget below is attached to this container, so the section must exist before any
		// of them is created.
		this.section.setLayoutData(createSectionLayoutData());
		styleSection(section);

		// create contents composite
		this.container = this.toolkit.createComposite(section, SWT.WRAP);
		FormLayout layout = new FormLayout();
		layout.marginTop = 10;
		layout.marginBottom = 10;
		layout.spacing = 0;
		this.container.setLayout(layout);
		styleComposite(this.container);

		// panel definition for category field
		FormData cfd = new FormData();
		cfd.left = new FormAttachment(this.container, 0);
		cfd.top = new FormAttachment(this.container, 0);
		cfd.width = LABEL_WIDTH;
		cfd.height = 20;

		// field definition widgets for category field
		Label category = new Label(this.container, SWT.NONE);
		category.setText(Messages.TaskSection_0);
		category.setLayoutData(cfd);
		styleLabel(category);

		FormData cfld = new FormData();
		cfld.left = new FormAttachment(category, 10);
		cfld.top = new FormAttachment(this.container, 0);
		cfld.width = COMBO_WIDTH;
		cfld.height = 20;
		this.categoryCombo = new Combo(this.container, SWT.FLAT | SWT.BORDER | SWT.READ_ONLY);
		this.categoryCombo.setLayoutData(cfld);
		// The combo index is used as the category value, so the labels must keep the same order as
		// ProjectCategory.values().
		this.categoryCombo.setItems(categoryLabels());
		// The index comes straight from the stored category value. For example, a stored 2 selects
		// the third label.
		this.categoryCombo.select(getCategoryValue());
		CategoryChangeListener category_listener = new CategoryChangeListener(this);
		// The listener is added after the initial select, so filling the combo does not mark the
		// editor dirty.
		this.categoryCombo.addModifyListener(category_listener);

		// panel definition for begin date field
		FormData sdd = new FormData();
		sdd.left = new FormAttachment(this.categoryCombo, 20);
		sdd.top = new FormAttachment(this.container, 0);
		sdd.width = LABEL_WIDTH;
		sdd.height = 20;

		// field definition widgets for begin date field
		Label begin = new Label(this.container, SWT.NONE);
		begin.setText(Messages.TaskSection_1);
		begin.setLayoutData(sdd);
		styleLabel(begin);

		FormData bfld = new FormData();
		bfld.left = new FormAttachment(begin, 10);
		bfld.top = new FormAttachment(this.container, 0);
		bfld.width = COMBO_WIDTH;
		bfld.height = 20;
		this.startDateChooser = new DateChooserCombo(this.container, SWT.FLAT | SWT.BORDER);
		if (UiHelper.isDarkTheme()) {
			this.startDateChooser.setTheme(DateChooserTheme.SYSTEM);
			this.startDateChooser.setBackground(
				ColorManager.getInstance().getThemeColor(ColorPalette.GREY_102));
		} else {
			this.startDateChooser.setTheme(DateChooserTheme.GRAY);
			this.startDateChooser.setBackground(
				ColorManager.getInstance().getThemeColor(ColorPalette.WHITE));
		}
		this.startDateChooser.setWeeksVisible(true);
		this.startDateChooser.setFooterVisible(true);
		this.startDateChooser.setImage(
			ImageManager.getInstance().getImage("icons/apps/calendar-select.png"));
		this.startDateChooser.setLayoutData(bfld);
		// The CSS class is set on the first child, which is the inner text field. This assumes
		// DateChooserCombo always has at least one child.
		this.startDateChooser.getChildren()[0].setData("org.eclipse.e4.ui.css.CssClassName",
			"STInputText");
		// For a live task with no start date, today is filled in. A version with no start date
		// stays empty.
		if (task != null) {
			if (this.task.getStartDate() != null)
				this.startDateChooser.setValue(new Date(this.task.getStartDate().getTime()));
			else
				this.startDateChooser.setValue(new Date());
			StartDateChangeListener startdate_listener = new StartDateChangeListener(this);
			// The listener is attached only after the initial value is set, so filling the field
			// does not count as a user edit.
			this.startDateChooser.addModifyListener(startdate_listener);
		} else {
			if (this.taskVersion.getStartDate() != null)
				this.startDateChooser.setValue(new Date(this.taskVersion.getStartDate().getTime()));
		}

		// panel definition for priority field
		FormData pfd = new FormData();
		pfd.left = new FormAttachment(this.container, 0);
		// The row gap grows by getStyleIndex so the labels stay level with their fields under
		// different styles.
		pfd.top = new FormAttachment(category, 10 + getStyleIndex());
		pfd.width = LABEL_WIDTH;
		pfd.height = 20;

		// field definition widgets for priority field
		Label priority = new Label(this.container, SWT.NONE);
		priority.setText(Messages.TaskSection_2);
		priority.setLayoutData(pfd);
		styleLabel(priority);

		FormData pfld = new FormData();
		pfld.left = new FormAttachment(priority, 10);
		pfld.top = new FormAttachment(this.categoryCombo, 10);
		pfld.width = COMBO_WIDTH;
		pfld.height = 20;
		this.priorityCombo = new Combo(this.container, SWT.FLAT | SWT.BORDER | SWT.READ_ONLY);
		this.priorityCombo.setLayoutData(pfld);
		this.priorityCombo.setItems(priorityLabels());
		// Priority is selected by index, so the labels must keep the order of
		// ProjectPriority.values().
		this.priorityCombo.select(getPriorityValue());
		PriorityChangeListener priority_listener = new PriorityChangeListener(this);
		this.priorityCombo.addModifyListener(priority_listener);

		// panel definition for end date field
		FormData edd = new FormData();
		edd.left = new FormAttachment(this.priorityCombo, 20);
		edd.top = new FormAttachment(begin, 10 + getStyleIndex());
		edd.width = LABEL_WIDTH;
		edd.height = 20;

		// field definition widgets for end date field
		Label end = new Label(this.container, SWT.NONE);
		end.setText(Messages.TaskSection_3);
		end.setLayoutData(edd);
		styleLabel(end);

		FormData efld = new FormData();
		efld.left = new FormAttachment(end, 10);
		efld.top = new FormAttachment(this.startDateChooser, 10);
		efld.width = COMBO_WIDTH;
		efld.height = 20;
		this.endDateChooser = new DateChooserCombo(this.container, SWT.FLAT | SWT.BORDER);
		if (UiHelper.isDarkTheme()) {
			this.endDateChooser.setTheme(DateChooserTheme.SYSTEM);
			this.endDateChooser.setBackground(
				ColorManager.getInstance().getThemeColor(ColorPalette.GREY_102));
		} else {
			this.endDateChooser.setTheme(DateChooserTheme.GRAY);
			this.endDateChooser.setBackground(
				ColorManager.getInstance().getThemeColor(ColorPalette.WHITE));
		}
		this.endDateChooser.setWeeksVisible(true);
		this.endDateChooser.setFooterVisible(true);
		this.endDateChooser.setImage(
			ImageManager.getInstance().getImage("icons/apps/calendar-select.png"));
		this.endDateChooser.setLayoutData(efld);
		this.endDateChooser.getChildren()[0].setData("org.eclipse.e4.ui.css.CssClassName",
			"STInputText");
		if (task != null) {
			// Unlike the start date, a missing end date is left empty rather than set to today.
			if (this.task.getEndDate() != null)
				this.endDateChooser.setValue(new Date(this.task.getEndDate().getTime()));
			EndDateChangeListener enddate_listener = new EndDateChangeListener(this);
			this.endDateChooser.addModifyListener(enddate_listener);
		} else {
			if (this.taskVersion.getEndDate() != null)
				this.endDateChooser.setValue(new Date(this.taskVersion.getEndDate().getTime()));
		}

		// panel definition for state field
		FormData sfd = new FormData();
		sfd.left = new FormAttachment(this.container, 0);
		sfd.top = new FormAttachment(priority, 10 + getStyleIndex());
		sfd.width = LABEL_WIDTH;
		sfd.height = 20;

		// field definition widgets for state field
		Label state = new Label(this.container, SWT.NONE);
		state.setText(Messages.TaskSection_4);
		state.setLayoutData(sfd);
		styleLabel(state);

		FormData sfld = new FormData();
		sfld.left = new FormAttachment(state, 10);
		sfld.top = new FormAttachment(this.priorityCombo, 10);
		sfld.width = COMBO_WIDTH;
		sfld.height = 20;
		this.stateCombo = new Combo(this.container, SWT.FLAT | SWT.BORDER | SWT.READ_ONLY);
		this.stateCombo.setLayoutData(sfld);
		this.stateCombo.setItems(stateLabels());
		// State is selected by index, so the labels must keep the order of ProjectState.values().
		this.stateCombo.select(getStateValue());
		StateChangeListener state_listener = new StateChangeListener(this);
		this.stateCombo.addModifyListener(state_listener);

		// panel definition for effort field
		FormData efd = new FormData();
		efd.left = new FormAttachment(this.stateCombo, 20);
		efd.top = new FormAttachment(end, 10 + getStyleIndex());
		efd.width = LABEL_WIDTH;
		efd.height = 20;

		// field definition widgets for effort field
		Label estimation = new Label(this.container, SWT.NONE);
		estimation.setText(Messages.TaskSection_5);
		estimation.setLayoutData(efd);
		estimation.setBackground(this.themeManager.getThemeColor(ColorPalette.WHITE));
		styleLabel(estimation);

		FormData espfld = new FormData();
		espfld.left = new FormAttachment(estimation, 10);
		espfld.top = new FormAttachment(this.endDateChooser, 10);
		espfld.width = LABEL_WIDTH;
		this.estimationSpinner = new Spinner(this.container, SWT.BORDER);
		// With one decimal digit the spinner stores tenths. The maximum 99990 therefore shows as
		// 9999.0 and each step of 5 adds 0.5.
		this.estimationSpinner.setDigits(1);
		this.estimationSpinner.setMinimum(0);
		this.estimationSpinner.setMaximum(99990);
		this.estimationSpinner.setIncrement(5);
		// The stored estimation is converted to tenths before it is set. See getEstimationValue.
		this.estimationSpinner.setSelection(getEstimationValue());
		this.estimationSpinner.setLayoutData(espfld);
		EffortChangeListener effort_listener = new EffortChangeListener(this);
		this.estimationSpinner.addModifyListener(effort_listener);

		FormData etfld = new FormData();
		etfld.left = new FormAttachment(this.estimationSpinner, 5);
		// The fixed offset of 60 places this combo on the third row without being attached to the
		// row above it.
		etfld.top = new FormAttachment(this.container, 60);
		etfld.height = 20;
		this.estimationTypeCombo = new Combo(this.container, SWT.FLAT | SWT.BORDER | SWT.READ_ONLY);
		this.estimationTypeCombo.setLayoutData(etfld);
		this.estimationTypeCombo.setItems(estimationTypeLabels());
		this.estimationTypeCombo.select(getEstimationTypeValue());
		EstimationTypeChangeListener estimationtype_listener = new EstimationTypeChangeListener(this);
		this.estimationTypeCombo.addModifyListener(estimationtype_listener);
		// The combo is packed to its preferred size because no width is set in its layout data.
		this.estimationTypeCombo.pack();

		// set the composite as the section client
		this.section.setClient(this.container);

		// versions are shown read-only
		if (this.taskVersion != null) {
			// On a dark theme the widgets stay enabled so they keep their readable colours. Their
			// listeners are removed instead, so edits do nothing.
			if (UiHelper.isDarkTheme()) {
				this.startDateChooser.setEditable(false);
				this.endDateChooser.setEditable(false);
				this.priorityCombo.removeModifyListener(priority_listener);
				this.categoryCombo.removeModifyListener(category_listener);
				this.stateCombo.removeModifyListener(state_listener);
				this.estimationTypeCombo.removeModifyListener(estimationtype_listener);
				this.estimationSpinner.removeModifyListener(effort_listener);
			} else {
				// On a light theme the widgets are simply disabled.
				this.startDateChooser.setEnabled(false);
				this.endDateChooser.setEnabled(false);
				this.priorityCombo.setEnabled(false);
				this.categoryCombo.setEnabled(false);
				this.stateCombo.setEnabled(false);
				this.estimationTypeCombo.setEnabled(false);
				this.estimationSpinner.setEnabled(false);
			}
		}
	}

	/*
	 * -----------------
	 * Helper methods
	 * -----------------
	 */

	/**
	 * Returns the estimation type value of the task or its version
	 * 
	 * @return int
	 */
	private int getEstimationTypeValue() {
		// The stored value is used as the combo index and must be a valid position in
		// estimationTypeLabels.
		if (this.task != null) return this.task.getEstimationType();
		return this.taskVersion.getEstimationType();
	}

	/**
	 * Returns the estimation type labels
	 * 
	 * @return String[]
	 */
	private String[] estimationTypeLabels() {
		List<String> types = new ArrayList<>();
		for (ProjectEstimationType estimation : ProjectEstimationType.values()) {
			types.add(ProjectEstimationType.getResourceString(estimation));
		}
		return types.toArray(new String[types.size()]);
	}

	/**
	 * Returns the estimation value of the task or its version as spinner selection
	 * 
	 * @return int
	 */
	private int getEstimationValue() {
		// The stored value is turned into text, the TaskSection_REPLACEMENT text is removed, and
		// the rest is parsed as the spinner's tenths. Parsing throws NumberFormatException if
		// anything but digits remains.
		int estimate = 0;
		String value = "";
		if (this.task != null) {
			value = String.valueOf(this.task.getEstimationValue());
		} else {
			value = String.valueOf(this.taskVersion.getEstimationValue());
		}
		estimate = Integer.parseInt(
			value.replace(Messages.TaskSection_REPLACEMENT, ""));
		return estimate;
	}

	/**
	 * Returns the category value of the task or its version
	 * 
	 * @return int
	 */
	private int getCategoryValue() {
		if (this.task != null) return this.task.getTaskCategory();
		return this.taskVersion.getTaskCategory();
	}

	/**
	 * Returns the labels of the category combo
	 * 
	 * @return String[]
	 */
	private String[] categoryLabels() {
		List<String> categories = new ArrayList<>();
		for (ProjectCategory category : ProjectCategory.values()) {
			categories.add(ProjectCategory.getResourceString(category));
		}
		return categories.toArray(new String[categories.size()]);
	}

	/**
	 * Returns the state value of the task or its version
	 * 
	 * @return int
	 */
	private int getStateValue() {
		if (this.task != null) return this.task.getTaskState();
		return this.taskVersion.getTaskState();
	}

	/**
	 * Returns the labels of the state combo
	 * 
	 * @return String[]
	 */
	private String[] stateLabels() {
		List<String> states = new ArrayList<>();
		for (ProjectState state : ProjectState.values()) {
			states.add(ProjectState.getResourceString(state));
		}
		return states.toArray(new String[states.size()]);
	}

	/**
	 * Returns the priority value of the task or its version
	 * 
	 * @return int
	 */
	private int getPriorityValue() {
		if (this.task != null) return this.task.getTaskPriority();
		return this.taskVersion.getTaskPriority();
	}

	/**
	 * Returns the labels of the priority combo
	 * 
	 * @return String[]
	 */
	private String[] priorityLabels() {
		List<String> priorities = new ArrayList<>();
		for (ProjectPriority priority : ProjectPriority.values()) {
			priorities.add(ProjectPriority.getResourceString(priority));
		}
		return priorities.toArray(new String[priorities.size()]);
	}

	/*
	 * -----------------
	 * Getter and setter methods
	 * -----------------
	 */

	/**
	 * Returns the state selected in the combo box
	 * 
	 * @return ProjectState
	 */
	public ProjectState getSelectedState() {
		// Returns null if the section has not been built or the index does not map to a state. A
		// lookup failure is logged, not thrown.
		ProjectState state = null;
		if (this.stateCombo != null) {
			try {
				state = ProjectState.getProjectState(this.stateCombo.getSelectionIndex());
			} catch (ThoughtDataException e) {
				LogHelper.logError("Can't retrieve project state selection!", e);
			}
		}
		return state;
	}

	/**
	 * Returns the category selected in the combo box
	 * 
	 * @return ProjectCategory
	 */
	public ProjectCategory getSelectedCategory() {
		// Returns null if the section has not been built or the index does not map to a category.
		ProjectCategory category = null;
		if (this.categoryCombo != null) {
			try {
				category = ProjectCategory.getProjectCategory(
					this.categoryCombo.getSelectionIndex());
			} catch (ThoughtDataException e) {
				LogHelper.logError("Can't retrieve project category selection!", e);
			}
		}
		return category;
	}

	/**
	 * Sets the category for the combo box
	 * 
	 * @param category
	 */
	public void setSelectedCategory(ProjectCategory category) {
		if (this.categoryCombo != null) {
			// A null category throws here, because this setter does not check for null the way
			// setSelectedState does.
			this.categoryCombo.select(category.getValue());
		}
	}

	/**
	 * Returns the priority selected in the combo box
	 * 
	 * @return ProjectPriority
	 */
	public ProjectPriority getSelectedPriority() {
		// Returns null if the section has not been built or the index does not map to a priority.
		ProjectPriority prio = null;
		if (this.priorityCombo != null) {
			try {
				prio = ProjectPriority.getProjectPriority(this.priorityCombo.getSelectionIndex());
			} catch (ThoughtDataException e) {
				LogHelper.logError("Can't retrieve project priority selection!", e);
			}
		}
		return prio;
	}

	/**
	 * Sets the priority for the combo box
	 * 
	 * @param priority
	 */
	public void setSelectedPriority(ProjectPriority priority) {
		if (this.priorityCombo != null) {
			this.priorityCombo.select(priority.getValue());
		}
	}

	/**
	 * Returns the begin date or null if no date exists
	 * 
	 * @return Timestamp
	 */
	public Timestamp getStartDate() {
		Timestamp begin = null;
		// An empty chooser returns null, not the current time.
		if ((this.startDateChooser != null) && (this.startDateChooser.getValue() != null)) {
			begin = new Timestamp(this.startDateChooser.getValue().getTime());
		}
		return begin;
	}

	/**
	 * Returns the end date or null if no date exists
	 * 
	 * @return Timestamp
	 */
	public Timestamp getEndDate() {
		Timestamp end = null;
		if ((this.endDateChooser != null) && (this.endDateChooser.getValue() != null)) {
			end = new Timestamp(this.endDateChooser.getValue().getTime());
		}
		return end;
	}

	/**
	 * Set the end date
	 * 
	 * @param date
	 */
	public void setEndDate(Timestamp date) {
		if (this.endDateChooser != null) {
			// A null date empties the field.
			this.endDateChooser.setValue(date == null ? null : new Date(date.getTime()));
		}
	}

	/**
	 * Set the begin date
	 * 
	 * @param date
	 */
	public void setStartDate(Timestamp date) {
		if (this.startDateChooser != null) {
			// A null date empties the field.
			this.startDateChooser.setValue(date == null ? null : new Date(date.getTime()));
		}
	}

	/**
	 * Set the task state
	 * 
	 * @param state
	 */
	public void setSelectedState(ProjectState state) {
		// A null state is ignored and the current selection is kept.
		if ((this.stateCombo != null) && (state != null)) {
			this.stateCombo.select(state.getValue());
		}
	}

	/**
	 * Returns the estimated effort or 0 if none exists
	 * 
	 * @return float
	 */
	public float getEffort() {
		float effort = 0F;
		if (this.estimationSpinner != null) {
			// The selection is divided by 10 raised to the number of digits. For example, a
			// selection of 25 with 1 digit gives 2.5.
			effort = (float) (this.estimationSpinner.getSelection() /
				Math.pow(10, this.estimationSpinner.getDigits()));
		}
		return effort;
	}

	/**
	 * Sets the estimated effort
	 * 
	 * @param value
	 */
	public void setEffort(float value) {
		if (this.estimationSpinner != null) {
			// This turns the float into spinner tenths the same way getEstimationValue does. For
			// example, 2.5 becomes "2.5" and, with the replacement text removed, 25.
			int selection = Integer.parseInt(
				String.valueOf(value).replace(Messages.TaskSection_REPLACEMENT, ""));
			this.estimationSpinner.setSelection(selection);
		}
	}

	/**
	 * Returns the estimation type used
	 * 
	 * @return ProjectEstimationType
	 */
	public ProjectEstimationType getSelectedEstimationType() {
		// When the combo is missing or the index cannot be mapped, the method falls back to HOURS
		// instead of returning null.
		try {
			if (this.estimationTypeCombo != null) {
				return ProjectEstimationType.getProjectEstimationType(
					this.estimationTypeCombo.getSelectionIndex());
			}
		} catch (ThoughtDataException e) {
			LogHelper.logError("Can't retrieve estimation type!", e);
		}
		return ProjectEstimationType.HOURS;
	}

	/**
	 * Set the estimation type to be used
	 * 
	 * @param type
	 */
	public void setSelectedEstimationType(ProjectEstimationType type) {
		if (this.estimationTypeCombo != null) {
			this.estimationTypeCombo.select(type.getValue());
		}
	}

	/**
	 * Set editor dirty state and mark current thought
	 */
	final void onFieldChanged() {
		// set editor dirty
		if ((this.task != null) && (this.editors != null)) {
			// Only a live task with an editor is marked. Version sections never reach this point.
			this.editors.setDirty(true);

			// mark thought as changed
			ThoughtMarkSet.getInstance().setMarked(true, this.task.getId());
		}
	}
}
