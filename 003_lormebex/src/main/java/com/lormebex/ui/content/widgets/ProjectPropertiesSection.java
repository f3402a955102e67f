/*
 * Edits a project's category, priority, state, start date and end date in a form section, in one
 * of two modes. Built from a live project with its editors, each control carries a listener that
 * calls applyChange, which marks the editor dirty and the project as marked. Built from a stored
 * version, the section shows that version's values without forwarding edits. buildSection lays the
 * controls out in three rows: category with start date, priority with end date, and then state.
 * Its public getters and setters let the editor read and write the current selections; before
 * buildSection they return null or do nothing. The date listeners in this package read the date
 * combos and editors fields directly.
 */
package com.lormebex.ui.content.widgets;

import com.lormebex.Messages;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtVersion;
import com.lormebex.data.model.subthought.ProjectCategory;
import com.lormebex.data.model.subthought.ProjectPriority;
import com.lormebex.data.model.subthought.ProjectState;
import com.lormebex.data.model.subthought.ThoughtProject;
import com.lormebex.data.model.subversions.ThoughtProjectVersion;
import com.lormebex.colors.ColorManager;
import com.lormebex.colors.ColorPalette;
import com.lormebex.colors.ImageManager;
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
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class ProjectPropertiesSection extends AbstractDetailSection {

	/**
	 * Exactly one of project and projectVersion is non-null, depending on the constructor. Many
	 * methods test project and otherwise dereference projectVersion.
	 */
	private final ThoughtProject project;
	private final ThoughtProjectVersion projectVersion;
	private final FormToolkit toolkit;
	private Section section;
	private Composite container;

	/**
	 * Package-visible so that the start and end date listeners can read both dates.
	 */
	DateChooserCombo startDateCombo;
	DateChooserCombo endDateCombo;
	/**
	 * Null in version mode, which makes applyChange do nothing.
	 */
	final ThoughtEditors editors;
	private Combo priorityCombo;
	private Combo stateCombo;
	private Combo categoryCombo;
	/**
	 * As the code stands, labelWidth (100) is applied to the combos and comboWidth (65) to the
	 * labels.
	 */
	private final static int labelWidth = 100;
	private final static int comboWidth = 65;

	public ProjectPropertiesSection(Thought thought, FormToolkit toolkit, ThoughtEditors editors)
	{
		super();
		this.project = (ThoughtProject) thought;
		this.projectVersion = null;
		this.toolkit = toolkit;
		this.editors = editors;
	}

	public ProjectPropertiesSection(ThoughtVersion thoughtVersion, FormToolkit toolkit)
	{
		super();
		this.project = null;
		this.projectVersion = (ThoughtProjectVersion) thoughtVersion;
		this.toolkit = toolkit;
		this.editors = null;
	}

	@Override
	public void buildSection(Form form) {

		section = new Section(form.getBody(), Section.NO_TITLE);
		section.setLayoutData(createSectionLayoutData());
		styleSection(section);

		container = toolkit.createComposite(section, SWT.WRAP);
		FormLayout layout = new FormLayout();
		layout.marginTop = 10;
		layout.marginBottom = 10;
		layout.spacing = 0;
		container.setLayout(layout);
		styleComposite(container);

		// Category combo
		FormData layoutData = new FormData();
		// Attaching to the container with offset 0 pins this first row to the top-left corner.
		layoutData.left = new FormAttachment(container, 0);
		layoutData.top = new FormAttachment(container, 0);
		layoutData.width = comboWidth;
		layoutData.height = 20;
		Label categoryLabel = new Label(container, SWT.NULL);
		categoryLabel.setText(Messages.ProjectSection_0);
		categoryLabel.setLayoutData(layoutData);
		styleLabel(categoryLabel);

		layoutData = new FormData();
		layoutData.left = new FormAttachment(categoryLabel, 10);
		layoutData.top = new FormAttachment(container, 0);
		layoutData.width = labelWidth;
		layoutData.height = 20;
		categoryCombo = new Combo(container, SWT.READ_ONLY | SWT.FLAT | SWT.BORDER);
		categoryCombo.setLayoutData(layoutData);
		categoryCombo.setItems(getCategoryItems());
		// The stored int is used directly as the combo index. The code relies throughout on combo
		// index and enum value being the same number, with items listed in values() order.
		categoryCombo.select(getCategoryIndex());
		// The listener is added only after the initial selection, so setting up the stored value
		// is not reported as an edit by this listener.
		CategoryModifyListener categoryModifyListener = new CategoryModifyListener(this);
		categoryCombo.addModifyListener(categoryModifyListener);

		// Project start date label and combo
		layoutData = new FormData();
		// No top attachment is set, so the start date stays on the first row, to the right of the
		// category combo.
		layoutData.left = new FormAttachment(categoryCombo, 20);
		layoutData.width = 40;
		layoutData.height = 20;
		Label startDateLabel = new Label(container, SWT.NULL);
		startDateLabel.setText(Messages.ProjectSection_1);
		startDateLabel.setLayoutData(layoutData);
		styleLabel(startDateLabel);

		layoutData = new FormData();
		layoutData.left = new FormAttachment(startDateLabel, 10);
		layoutData.width = labelWidth;
		layoutData.height = 20;
		startDateCombo = new DateChooserCombo(container, SWT.READ_ONLY | SWT.FLAT | SWT.BORDER);
		if(UiHelper.isDarkTheme()) {
			startDateCombo.setTheme(DateChooserTheme.SYSTEM);
			startDateCombo.setBackground(ColorManager.getInstance().getColor(ColorPalette.GREY_102));
		}
		else {
			startDateCombo.setTheme(DateChooserTheme.GRAY);
			startDateCombo.setBackground(ColorManager.getInstance().getColor(ColorPalette.WHITE));
		}
		startDateCombo.setWeeksVisible(true);
		startDateCombo.setFooterVisible(true);
		startDateCombo.setImage(ImageManager.getInstance().getImage("icons/apps/calendar-select.png")); //$NON-NLS-1$
		startDateCombo.setLayoutData(layoutData);
		// Sets an e4 CSS class name on the first child of the date combo so that theming styles it
		// as an input field.
		startDateCombo.getChildren()[0].setData("org.eclipse.e4.ui.css.CssClassName", "STInputText"); //$NON-NLS-1$ //$NON-NLS-2$
		// In live mode a missing start date shows today, and getStartDate will then return that
		// date. Only live mode gets a listener; version mode leaves the field empty when there is
		// no date.
		if(project != null)
		{
			if(project.getStartDate() != null) {
				Date startDate = new Date(project.getStartDate().getTime());
				startDateCombo.setValue(startDate);
			}
			else
			{
				startDateCombo.setValue(new Date());
			}
			startDateCombo.addModifyListener(new StartDateModifyListener(this));
		}
		else
		{
			if(projectVersion.getStartDate() != null) {
				Date date = new Date(projectVersion.getStartDate().getTime());
				startDateCombo.setValue(date);
			}
		}

		// Priority combo
		layoutData = new FormData();
		layoutData.left = new FormAttachment(container, 0);
		// Placing each later row below the label and combo of the row above stacks the rows 10
		// pixels apart.
		layoutData.top = new FormAttachment(categoryLabel, 10);
		layoutData.width = comboWidth;
		layoutData.height = 20;
		Label priorityLabel = new Label(container, SWT.NULL);
		priorityLabel.setText(Messages.ProjectSection_2);
		priorityLabel.setLayoutData(layoutData);
		styleLabel(priorityLabel);

		layoutData = new FormData();
		layoutData.left = new FormAttachment(priorityLabel, 10);
		layoutData.top = new FormAttachment(categoryCombo, 10);
		layoutData.width = labelWidth;
		layoutData.height = 20;
		priorityCombo = new Combo(container, SWT.READ_ONLY | SWT.FLAT | SWT.BORDER);
		priorityCombo.setLayoutData(layoutData);
		priorityCombo.setItems(getPriorityItems());
		priorityCombo.select(getPriorityIndex());
		PriorityModifyListener priorityModifyListener = new PriorityModifyListener(this);
		priorityCombo.addModifyListener(priorityModifyListener);

		// Project end date label and combo
		layoutData = new FormData();
		layoutData.left = new FormAttachment(priorityCombo, 20);
		layoutData.top = new FormAttachment(startDateLabel, 10);
		layoutData.width = 40;
		layoutData.height = 20;
		Label endDateLabel = new Label(container, SWT.NULL);
		endDateLabel.setText(Messages.ProjectSection_3);
		endDateLabel.setLayoutData(layoutData);
		styleLabel(endDateLabel);

		layoutData = new FormData();
		layoutData.left = new FormAttachment(endDateLabel, 10);
		layoutData.top = new FormAttachment(startDateCombo, 10);
		layoutData.width = labelWidth;
		layoutData.height = 20;
		endDateCombo = new DateChooserCombo(container, SWT.BORDER | SWT.FLAT);
		if(UiHelper.isDarkTheme()) {
			endDateCombo.setTheme(DateChooserTheme.SYSTEM);
			endDateCombo.setBackground(ColorManager.getInstance().getColor(ColorPalette.GREY_102));
		}
		else {
			endDateCombo.setTheme(DateChooserTheme.GRAY);
			endDateCombo.setBackground(ColorManager.getInstance().getColor(ColorPalette.WHITE));
		}
		endDateCombo.setWeeksVisible(true);
		endDateCombo.setFooterVisible(true);
		endDateCombo.setImage(ImageManager.getInstance().getImage("icons/apps/calendar-select.png")); //$NON-NLS-1$
		endDateCombo.setLayoutData(layoutData);
		endDateCombo.getChildren()[0].setData("org.eclipse.e4.ui.css.CssClassName", "STInputText"); //$NON-NLS-1$ //$NON-NLS-2$
		// Unlike the start date, a missing end date is left empty and gets no default.
		if(project != null) {
			if(project.getEndDate() != null) {
				Date endDate = new Date(project.getEndDate().getTime());
				endDateCombo.setValue(endDate);
			}
			endDateCombo.addModifyListener(new EndDateModifyListener(this));
		}
		else
		{
			if(projectVersion.getEndDate() != null) {
				Date date = new Date(projectVersion.getEndDate().getTime());
				endDateCombo.setValue(date);
			}
		}

		// State combo
		layoutData = new FormData();
		layoutData.left = new FormAttachment(container, 0);
		layoutData.top = new FormAttachment(priorityLabel, 10);
		layoutData.width = comboWidth;
		layoutData.height = 20;
		Label stateLabel = new Label(container, SWT.NULL);
		stateLabel.setText(Messages.ProjectSection_4);
		stateLabel.setLayoutData(layoutData);
		styleLabel(stateLabel);

		layoutData = new FormData();
		layoutData.left = new FormAttachment(stateLabel, 10);
		layoutData.top = new FormAttachment(priorityCombo, 10);
		layoutData.width = labelWidth;
		layoutData.height = 20;
		stateCombo = new Combo(container, SWT.READ_ONLY | SWT.FLAT | SWT.BORDER);
		stateCombo.setLayoutData(layoutData);
		stateCombo.setItems(getStateItems());
		stateCombo.select(getStateIndex());
		// Changes to the state combo go through DetailsTextListener, which also just calls
		// applyChange.
		DetailsTextListener stateModifyListener = new DetailsTextListener(this);
		stateCombo.addModifyListener(stateModifyListener);

		section.setClient(container);

		// In version mode the dark theme keeps the controls enabled, makes the date fields
		// non-editable and drops the combo listeners, so changing a selection reaches no listener;
		// the light theme disables every control.
		if(this.projectVersion != null) {
			if(UiHelper.isDarkTheme()) {
				startDateCombo.setEditable(false);
				endDateCombo.setEditable(false);
				priorityCombo.removeModifyListener(priorityModifyListener);
				categoryCombo.removeModifyListener(categoryModifyListener);
				stateCombo.removeModifyListener(stateModifyListener);
			}
			else {
				startDateCombo.setEnabled(false);
				endDateCombo.setEnabled(false);	
				priorityCombo.setEnabled(false);
				categoryCombo.setEnabled(false);
				stateCombo.setEnabled(false);
			}
		}
	}

	/* Section combo creation helper start */
	private int getCategoryIndex() {
		if(project != null) {
			return project.getProjectCategory();
		}
		return projectVersion.getProjectCategory();
	}

	private String[] getCategoryItems() {
		List<String> items = new ArrayList<String>();
		for(ProjectCategory category : ProjectCategory.values()) {
			items.add(ProjectCategory.getResourceString(category));
		}
		return items.toArray(new String[items.size()]);
	}

	private int getStateIndex() {
		if(project != null) {
			return project.getProjectState();
		}
		return projectVersion.getProjectState();
	}

	/**
	 * The order of values() sets the item index, and getSelectedState maps that index back.
	 */
	private String[] getStateItems() {
		List<String> items = new ArrayList<String>();
		for(ProjectState category : ProjectState.values()) {
			items.add(ProjectState.getResourceString(category));
		}
		return items.toArray(new String[items.size()]);
	}

	private int getPriorityIndex() {
		if(project != null) {
			return project.getProjectPriority();
		}
		return projectVersion.getProjectPriority();
	}

	private String[] getPriorityItems() {
		List<String> items = new ArrayList<String>();
		for(ProjectPriority category : ProjectPriority.values()) {
			items.add(ProjectPriority.getResourceString(category));
		}
		return items.toArray(new String[items.size()]);
	}
	/* Section combo creation helper end */

	/* Public getter and setter for selections start */
	public ProjectState getSelectedState() {
		ProjectState result = null;
		try
		{
			if(stateCombo != null) {
				result = ProjectState.getProjectState(stateCombo.getSelectionIndex());
			}
		}
		catch(ThoughtDataException e)
		{
			LogHelper.error("Can't retrieve project state selection!", e); //$NON-NLS-1$
		}
		return result;
	}

	/**
	 * Same index-to-enum mapping as getSelectedState, for the category combo.
	 */
	public ProjectCategory getSelectedCategory() {
		ProjectCategory result = null;
		try {
			if(categoryCombo != null) {
				result = ProjectCategory.getProjectCategory(categoryCombo.getSelectionIndex());
			}
		}
		catch(ThoughtDataException e) {
			LogHelper.error("Can't retrieve project category selection!", e); //$NON-NLS-1$
		}
		return result;
	}

	/**
	 * Same index-to-enum mapping as getSelectedState, for the priority combo.
	 */
	public ProjectPriority getSelectedPriority() {
		ProjectPriority result = null;
		try {
			if(priorityCombo != null) {
				result = ProjectPriority.getProjectPriority(priorityCombo.getSelectionIndex());
			}
		}
		catch(ThoughtDataException e) {
			LogHelper.error("Can't retrieve project priority selection!", e); //$NON-NLS-1$
		}
		return result;
	}

	/**
	 * Converts the chosen Date into a Timestamp. Null when no date is set or the combo does not
	 * exist yet.
	 */
	public Timestamp getStartDate() {
		Timestamp date = null;
		if(startDateCombo != null && startDateCombo.getValue() != null) {
			date = new Timestamp(startDateCombo.getValue().getTime());
		}
		return date;
	}

	public Timestamp getEndDate() {
		Timestamp date = null;
		if(endDateCombo != null && endDateCombo.getValue() != null) {
			date = new Timestamp(endDateCombo.getValue().getTime());
		}
		return date;
	}

	public void setEndDate(Timestamp date) {
		if(endDateCombo != null) {
			// A null date empties the field.
			endDateCombo.setValue(date == null ? null : new Date(date.getTime()));
		}
	}

	public void setStartDate(Timestamp date) {
		// A null date empties the start field, as in setEndDate.
		if(startDateCombo != null) {
			startDateCombo.setValue(date == null ? null : new Date(date.getTime()));
		}
	}

	public void setState(ProjectState state) {
		// A null state or a combo that is not built yet is ignored; otherwise the enum's value is
		// used as the combo index.
		if(stateCombo != null && state != null) {
			stateCombo.select(state.getValue());
		}
	}

	public void setCategory(ProjectCategory category) {
		if(categoryCombo != null && category != null) {
			categoryCombo.select(category.getValue());
		}
	}

	public void setPriority(ProjectPriority priority) {
		if(priorityCombo != null && priority != null) {
			priorityCombo.select(priority.getValue());
		}
	}
	/* Public getter and setter for selections end */

	/*
	 * Marks the editor as dirty and the project as marked
	 */
	final void applyChange() {
		// Called by all five listeners in this package. It does nothing in version mode or when
		// there are no editors.
		if(editors != null && project != null) {
			editors.setDirty(true);
			ThoughtMarkSet.getInstance().setMarked(true, project.getId());
		}
	}
}
