/*
 * Builds and maintains the form section that lists a thought's stored versions. buildSection loads
 * the versions from the DAO and then creates a titled section holding a table and four action
 * buttons. Each table row stores its SimpleThoughtVersion as item data. The listener classes call
 * back into getSelectedVersion, openSelectedVersion and refresh, and read the package-visible
 * fields versions, thought and versionDao. refresh reloads from the DAO and rebuilds rows,
 * columns, title and button states. It depends on buildSection having run first.
 */
package com.lormebex.ui.content.widgets;

import com.lormebex.Activator;
import com.lormebex.Messages;
import com.lormebex.colors.ColorManager;
import com.lormebex.colors.ColorPalette;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.ThoughtVersionDao;
import com.lormebex.data.model.SimpleThoughtVersion;
import com.lormebex.data.model.Thought;
import com.lormebex.ui.support.DaoProvider;
import com.lormebex.ui.support.DateTimeUtils;
import com.lormebex.ui.support.UiHelper;

import java.util.Collections;
import java.util.List;

import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class VersionSection extends AbstractDetailSection {

    /**
     * Package-visible so the delete-all listener can show the count. It starts as an empty list,
     * so size() is safe before the first load.
     */
    List<SimpleThoughtVersion> versions;

    Thought thought;
    /**
     * Shared with the listeners, which run their delete and load calls through this same DAO
     * instance.
     */
    ThoughtVersionDao versionDao;
    private FormToolkit toolkit;
    private Section section;
    private Composite container;
    private Table table;

    private Button openButton;
    private Button revertButton;
    private Button deleteButton;
    private Button deleteAllButton;

    /**
     * Extra pixels added to each packed column. For example, a column packed to 120 becomes 160.
     */
    private static final int COLUMN_PADDING = 40;

    public VersionSection(Thought thought, FormToolkit toolkit) {
        this.toolkit = toolkit;
        this.thought = thought;
        this.versions = Collections.emptyList();
        this.versionDao = DaoProvider.getThoughtVersionDao();
    }

    @Override
    public void buildSection(Form form) {
        // Loading first means the title count, the table rows and the buttons' enabled states all
        // reflect the stored versions when they are created.
        loadVersions();

        /*
         * Versions section.
         */
        this.section = new Section(form.getBody(), Section.TITLE_BAR);
        updateSectionTitle();
        this.section.setLayoutData(createFillLayoutData());
        this.section.setExpanded(true);
        styleSection(this.section);
        // The toolbar is placed in the section's title bar as its text client.
        this.section.setTextClient(createToolBar(this.section));

        this.container = toolkit.createComposite(this.section, SWT.WRAP);
        FillLayout containerLayout = new FillLayout();
        this.container.setLayout(containerLayout);
        styleComposite(this.container);

        // The table and buttons go into the container before it becomes the section's client.
        createTable();

        this.section.setClient(container);
    }

    private ToolBar createToolBar(Section section) {
        ToolBarManager manager = new ToolBarManager(SWT.FLAT);
        ToolBar toolBar = manager.createControl(section);
        ImageDescriptor desc = Activator.getImageDescriptor("icons/apps/versions.png");
        manager.add(new VersionsToolBarAction(this, "", desc));
        manager.update(true);

        return toolBar;
    }

    private void createTable() {
        Composite ownerComposite = new Composite(container, SWT.NONE);
        FormLayout formLayout = new FormLayout();
        formLayout.marginHeight = 5;
        formLayout.marginWidth = 5;
        formLayout.spacing = 5;
        ownerComposite.setLayout(formLayout);

        Composite tableComposite = new Composite(ownerComposite, SWT.NONE);
        FillLayout tableComositeLayout = new FillLayout();
        tableComposite.setLayout(tableComositeLayout);
        FormData tableDecriptionFormData = new FormData();
        tableDecriptionFormData.top = new FormAttachment(0);
        tableDecriptionFormData.left = new FormAttachment(0);
        // The table takes the left 70% of the width, and the buttons are attached to its right
        // edge and run to 100%.
        tableDecriptionFormData.right = new FormAttachment(70);
        tableDecriptionFormData.bottom = new FormAttachment(100);
        tableComposite.setLayoutData(tableDecriptionFormData);

        Composite buttonsComposite = new Composite(ownerComposite, SWT.NONE);
        buttonsComposite.setLayout(new GridLayout());
        FormData buttonsFormData = new FormData();
        buttonsFormData.top = new FormAttachment(0);
        buttonsFormData.left = new FormAttachment(tableComposite);
        buttonsFormData.right = new FormAttachment(100);
        buttonsFormData.bottom = new FormAttachment(100);
        buttonsComposite.setLayoutData(buttonsFormData);

        // Table.
        this.table = new Table(tableComposite, SWT.SINGLE | SWT.BORDER);
        ColorManager colorManager = ColorManager.getInstance();
        if (UiHelper.isDarkTheme()) {
            this.table.setBackground(colorManager.getThemeColor(ColorPalette.DARK_GREY));
            this.table.setForeground(colorManager.getThemeColor(ColorPalette.WHITE));
        } else {
            this.table.setBackground(colorManager.getThemeColor(ColorPalette.LIGHT_GREY));
            this.table.setForeground(colorManager.getThemeColor(ColorPalette.BLACK));
        }
        // Row clicks are picked up by the mouse listener, where a double-click opens the selected
        // version. The selection listener adds no behaviour.
        this.table.addSelectionListener(new VersionRowSelectionListener(this));
        this.table.addMouseListener(new VersionTableMouseListener(this));
        this.table.setHeaderVisible(false);
        this.table.setLinesVisible(true);

        // Fills the rows before the buttons are created, so those buttons can read the loaded list
        // to set their enabled state.
        populateTable();

        this.table.setFocus();

        createButtons(buttonsComposite);
    }

    /**
     * Creates three new columns on every call, which is why refresh disposes the old columns
     * first. Each row shows the relative date, the weekday and a sync marker. The third cell stays
     * a single space unless the version was created by sync. Every cell starts with a space as
     * padding.
     */
    private void populateTable() {
        TableColumn column1 = new TableColumn(this.table, SWT.LEFT);
        TableColumn column2 = new TableColumn(this.table, SWT.LEFT);
        TableColumn column3 = new TableColumn(this.table, SWT.LEFT);

        for (SimpleThoughtVersion tv : this.versions) {

            String val1 = " " + DateTimeUtils.formatRelativeDate(tv.getVersionDate());
            String val2 = " " + DateTimeUtils.getDayOfWeek(tv.getVersionDate());
            String val3 = " ";
            if (tv.isCreatedBySync()) {
                val3 += Messages.VersionSection_6;
            }

            TableItem item = new TableItem(this.table, SWT.NONE);
            item.setText(new String[]{val1, val2, val3});
            // The version object is attached to the row so getSelectedVersion can return it
            // without a separate index lookup.
            item.setData(tv);
        }

        // Columns are packed after all rows exist so pack measures the real content, and then the
        // padding is added.
        column1.pack();
        column1.setWidth(column1.getWidth() + COLUMN_PADDING);

        column2.pack();
        column2.setWidth(column2.getWidth() + COLUMN_PADDING);

        column3.pack();
        column3.setWidth(column3.getWidth() + COLUMN_PADDING);

        // Selecting the first row when rows exist gives open, revert and delete a target without a
        // click. An empty list leaves no selection.
        if (versions.size() > 0) {
            this.table.select(0);
        }
    }

    /**
     * If the DAO fails, the error is only logged and versions keeps its previous value, which is
     * the initial empty list or the last successful load.
     */
    private void loadVersions() {
        try {
            this.versions = this.versionDao.getVersions(thought.getId());
        } catch (ThoughtDataException e) {
            LogHelper.logError("Can't update description of an attachment.", e);
        }
    }

    private void createButtons(Composite owner) {
        Font currentFont = owner.getFont();

        Composite buttonsComposite = new Composite(owner, SWT.NONE);

        GridLayout buttonsLayout = new GridLayout();
        buttonsLayout.marginWidth = 0;
        buttonsLayout.marginHeight = 0;
        buttonsComposite.setLayout(buttonsLayout);

        GridData buttonsGrid = new GridData();
        buttonsGrid.verticalAlignment = GridData.FILL;
        buttonsGrid.horizontalAlignment = GridData.FILL;
        buttonsComposite.setLayoutData(buttonsGrid);
        buttonsComposite.setFont(currentFont);

        // The order of these calls sets the vertical order of the buttons in the grid.
        createOpenButton(currentFont, buttonsComposite);
        createRevertButton(currentFont, buttonsComposite);
        createDeleteButton(currentFont, buttonsComposite);
        createDeleteAllButton(currentFont, buttonsComposite);
    }

    private void createOpenButton(Font currentFont, Composite buttonOwner) {
        this.openButton = new Button(buttonOwner, SWT.PUSH);
        this.openButton.setText(Messages.VersionSection_2);
        this.openButton.addSelectionListener(new OpenVersionListener(this));
        this.openButton.setFont(currentFont);
        // Each button is enabled only when at least one version exists. refresh recomputes the
        // same condition for all four buttons.
        this.openButton.setEnabled(this.versions.size() > 0);
        layoutButton(this.openButton);
    }

    private void createRevertButton(Font currentFont, Composite buttonOwner) {
        this.revertButton = new Button(buttonOwner, SWT.PUSH);
        this.revertButton.setText(Messages.VersionSection_1);
        this.revertButton.addSelectionListener(new RevertVersionListener(this));
        this.revertButton.setFont(currentFont);
        this.revertButton.setEnabled(this.versions.size() > 0);
        layoutButton(this.revertButton);
    }

    private void createDeleteButton(Font currentFont, Composite buttonOwner) {
        this.deleteButton = new Button(buttonOwner, SWT.PUSH);
        this.deleteButton.setText(Messages.VersionSection_0);
        this.deleteButton.addSelectionListener(new DeleteVersionListener(this));
        this.deleteButton.setFont(currentFont);
        this.deleteButton.setEnabled(this.versions.size() > 0);
        layoutButton(this.deleteButton);
    }

    private void createDeleteAllButton(Font currentFont, Composite buttonOwner) {
        this.deleteAllButton = new Button(buttonOwner, SWT.PUSH);
        this.deleteAllButton.setText(Messages.VersionSection_5);
        this.deleteAllButton.addSelectionListener(new DeleteAllVersionsListener(this));
        this.deleteAllButton.setFont(currentFont);
        this.deleteAllButton.setEnabled(this.versions.size() > 0);
        layoutButton(this.deleteAllButton);
    }

    /**
     * Gives the button a minimum width of 100 pixels. A natural width of 72 becomes 100, and one
     * of 130 stays 130.
     */
    private void layoutButton(Button button) {
        GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        int widthHint = button.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x;
        data.widthHint = Math.max(100, widthHint);
        button.setLayoutData(data);
    }

    /**
     * Reached from the open button and from a double-click. A missing selection does nothing, and
     * a load failure is only logged.
     */
    final void openSelectedVersion() {
        try {
            SimpleThoughtVersion tv = getSelectedVersion();
            if (tv != null) {
                UiHelper.openThoughtVersion(this.versionDao.getVersion(tv.getThoughtVersionId()));
            }
        } catch (ThoughtDataException e) {
            LogHelper.logError("Can't open thought link!", e);
        }
    }

    /**
     * Returns null when nothing is selected (index -1) or when the row's data is not a
     * SimpleThoughtVersion. Callers treat null as "no action".
     */
    final SimpleThoughtVersion getSelectedVersion() {
        int index = this.table.getSelectionIndex();
        if (index > -1) {
            TableItem item = this.table.getItem(index);
            if (item != null && item.getData() instanceof SimpleThoughtVersion) {
                return (SimpleThoughtVersion) item.getData();
            }
        }
        return null;
    }

    /**
     * Must be called only after buildSection, because section is used without a null check at the
     * end. The table and button checks tolerate a section that has not been built.
     */
    public void refresh() {
        loadVersions();
        updateSectionTitle();

        if (this.table != null) {
            this.table.removeAll();
            // Disposing column 0 repeatedly until none are left removes the three columns from the
            // previous populate. Otherwise each refresh would add three more.
            while (this.table.getColumnCount() > 0) {
                this.table.getColumns()[0].dispose();
            }
            populateTable();
            // The theme colours are applied again after the rebuild, in the same way as in
            // createTable.
            if (UiHelper.isDarkTheme()) {
                table.setBackground(ColorManager.getInstance().getThemeColor(ColorPalette.DARK_GREY));
                table.setForeground(ColorManager.getInstance().getThemeColor(ColorPalette.WHITE));
            } else {
                table.setBackground(ColorManager.getInstance().getThemeColor(ColorPalette.LIGHT_GREY));
                table.setForeground(ColorManager.getInstance().getThemeColor(ColorPalette.BLACK));
            }
        }
        if (this.revertButton != null) {
            this.revertButton.setEnabled(this.versions.size() > 0);
        }
        if (this.deleteAllButton != null) {
            this.deleteAllButton.setEnabled(this.versions.size() > 0);
        }
        if (this.openButton != null) {
            this.openButton.setEnabled(this.versions.size() > 0);
        }
        if (this.deleteButton != null) {
            this.deleteButton.setEnabled(this.versions.size() > 0);
        }
        // Collapse and expand again so the section lays out its new content.
        this.section.setExpanded(false);
        this.section.setExpanded(true);
    }

    /**
     * Puts the current version count into the section title through NLS.bind as the first
     * argument. Nothing happens before the section exists.
     */
    private void updateSectionTitle() {
        if (this.section != null) {
            String sectionTitle = NLS.bind(Messages.VersionSection_3, String.valueOf(this.versions.size()));
            this.section.setText(sectionTitle);
        }
    }
}
