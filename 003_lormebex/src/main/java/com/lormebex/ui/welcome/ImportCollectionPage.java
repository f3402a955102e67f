/*
 * Wizard page that lists every registered thought safe as a checkbox row with an edit button, lets
 * the user supply credentials for each safe, and reports which safes are both checked and
 * credentialed. createControl builds a scrolling group whose rows come from createSafeRows. That
 * method reads the safes from preferences and reuses the auto-login entry from
 * findPreselectedEntry when folder and username match. A row's checkbox and edit button carry the
 * same ImportEntry as widget data: SafeSelectionListener toggles its enabled flag, and editEntry
 * fills in its credentials and its selected flag. isPageComplete and getSelectedEntries both read
 * the shared entries list after those updates.
 */
package com.lormebex.ui.welcome;

import com.lormebex.Messages;
import com.lormebex.core.ThoughtCoreException;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.core.preferences.ThoughtSafe;
import com.lormebex.core.util.KrCy;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.database.H2Connector;
import com.lormebex.ui.dialog.DatabaseLoginDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

/**
 * WizardPage to display a list of possible {@link ThoughtSafe} to import into
 * the new library, preselect one, if necessary.
 */
public class ImportCollectionPage extends WizardPage {
    /** the page name. */
    public static final String pageName = "import-collection-wizard-page"; //$NON-NLS-1$

    /** the list of {@link ImportEntry} objects for this page. */
    private List<ImportEntry> entries;

    /**
     * Constructs the page.
     * 
     * @param pageName  the page name
     * @param title     the title
     * @param titleImage the image shown for this page
     */
    public ImportCollectionPage(final String pageName, final String title, final ImageDescriptor titleImage) {
        super(pageName, title, titleImage);

        // entries starts empty and is filled only by createSafeRows, so before createControl runs
        // the page is never complete and getSelectedEntries returns an empty list.
        entries = new ArrayList<ImportEntry>();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void createControl(final Composite parent) {
        final Composite area = new Composite(parent, SWT.NONE);
        final FormLayout layout = new FormLayout();
        layout.marginTop = 10;
        area.setLayout(layout);

        final FormData contentData = new FormData();
        // Only the left edge is attached, so the content keeps its preferred size, which the
        // group's 430 by 150 hints below determine.
        contentData.left = new FormAttachment(area, 0);

        final Composite content = new Composite(area, SWT.NONE);
        content.setLayout(new GridLayout(1, false));
        content.setLayoutData(contentData);

        final Group group = new Group(content, SWT.NONE);
        group.setLayout(new GridLayout(1, false));
        final GridData groupData = new GridData(SWT.FILL, SWT.FILL, true, true);
        groupData.heightHint = 150;
        groupData.widthHint = 430;
        group.setLayoutData(groupData);

        final ScrolledComposite scrollComposite = new ScrolledComposite(group, SWT.V_SCROLL);
        scrollComposite.setLayout(new GridLayout(1, false));
        scrollComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        final Composite safes = createSafeRows(scrollComposite);

        scrollComposite.setContent(safes);
        scrollComposite.setExpandHorizontal(true);
        scrollComposite.setExpandVertical(true);
        // The minimum size is the rows' full preferred size; when the rows are taller than the
        // scrolled area a vertical scrollbar appears instead of the rows being squeezed.
        scrollComposite.setMinSize(safes.computeSize(SWT.DEFAULT, SWT.DEFAULT));

        // page setup done
        setControl(area);
    }

    /**
     * Creates and populates the rows for the {@link ScrolledComposite}.
     * 
     * @param parent the parent {@link ScrolledComposite}
     * @return composite  the rows {@link Composite}
     */
    private Composite createSafeRows(final ScrolledComposite parent) {
        Composite area = new Composite(parent, SWT.NONE);
        FormLayout areaLayout = new FormLayout();
        areaLayout.marginTop = 0;
        area.setLayout(areaLayout);

        GridData areaData = new GridData();
        areaData.grabExcessVerticalSpace = true;
        areaData.grabExcessHorizontalSpace = true;
        area.setLayoutData(areaData);

        // Stays empty if reading the preferences fails, which leaves the page with no rows and
        // never complete.
        List<ThoughtSafe> safes = Collections.emptyList();

        try {
            safes = PreferenceAccessor.getInstance().getAllThoughtSafes();
        } catch (ThoughtCoreException ex) {
            LogHelper.logError("Error to get all thought safes", ex);
        }

        Button previousButton = null;
        Button previousEditButton = null;

        // Looked up once before the loop; the result is null unless the stored auto-login
        // credentials open the safe's database.
        final ImportEntry preselected = findPreselectedEntry();

        for (ThoughtSafe safe : safes) {
            ImportEntry entry;

            // A safe matches the auto-login entry when both its username and its folder are equal;
            // that row then reuses the entry, already selected and holding credentials, instead of
            // a fresh unselected one.
            if (preselected != null && safe.getUsername().equals(preselected.getSafe().getUsername())
                    && safe.getFolder().equals(preselected.getSafe().getFolder())) {
                entry = preselected;
            } else {
                entry = new ImportEntry();
                entry.setEnabled(true);
                entry.setSafe(safe);
                entry.setSelected(false);
            }
            // Entries are appended in the same order as the safes come from preferences.
            entries.add(entry);

            FormData buttonData = new FormData();
            buttonData.left = new FormAttachment(area, 10);

            // The first row has no top attachment, so it sits at the top of the area; each later
            // checkbox hangs 18 pixels below the previous one.
            if (previousButton != null) {
                buttonData.top = new FormAttachment(previousButton, 18);
            }
            buttonData.width = 300;
            final Button safeButton = new Button(area, SWT.CHECK);
            safeButton.setLayoutData(buttonData);
            safeButton.setText(safe.getName());
            safeButton.setData(entry);
            // every safe is checked initially
            safeButton.setSelection(true);
            // The checkbox starts checked, which matches the entry's enabled flag of true; the
            // listener keeps that flag in step with later clicks.
            safeButton.addSelectionListener(new SafeSelectionListener(ImportCollectionPage.this));

            FormData editButtonData = new FormData();
            editButtonData.left = new FormAttachment(safeButton, 20);

            // Edit buttons form their own chain, each 7 pixels below the previous edit button and
            // 20 pixels right of its own row's checkbox.
            if (previousEditButton != null) {
                editButtonData.top = new FormAttachment(previousEditButton, 7);
            }
            final Button editEntryButton = new Button(area, SWT.PUSH);
            editEntryButton.setLayoutData(editButtonData);

            // A row that already has credentials, such as the preselected auto-login entry, shows
            // the first label and cannot be edited; every other row shows the second label and
            // opens the login dialog.
            if (entry.isSelected()) {
                editEntryButton.setText(Messages.IMPORT_COLLECTION_WIZARD_1);
                editEntryButton.setEnabled(false);
            } else {
                editEntryButton.setText(Messages.IMPORT_COLLECTION_WIZARD_2);
                editEntryButton.setEnabled(true);
            }
            // Sharing the entry through setData is how editEntry later finds out which row was
            // clicked.
            editEntryButton.setData(entry);
            editEntryButton.addSelectionListener(new EditEntryListener(ImportCollectionPage.this));

            previousEditButton = editEntryButton;
            previousButton = safeButton;
        }
        area.pack();

        return area;
    }

    /**
     * If auto-login is enabled preselect the entry that matches the auto-login
     * of the previous library.
     */
    private ImportEntry findPreselectedEntry() {
        ImportEntry entry = null;

        // Preselection needs auto-login turned on, a stored safe and a non-empty stored password;
        // otherwise null is returned.
        if (PreferenceAccessor.getInstance().isAutoLogin()) {
            final ThoughtSafe autoLoginSafe = PreferenceAccessor.getInstance().getAutoLoginSafe();

            if (autoLoginSafe != null && !PreferenceAccessor.getInstance().getAutoLoginPassword().isEmpty()) {
                String password = KrCy.getInstance()
                        .decrypt(PreferenceAccessor.getInstance().getAutoLoginPassword());
                String username = PreferenceAccessor.getInstance().getAutoLoginUser();
                // The database file is the folder, a slash, the username and ".h2.db"; folder
                // "/data" with username "col" gives "/data/col.h2.db".
                String file = autoLoginSafe.getFolder() + "/" + autoLoginSafe.getUsername() + ".h2.db"; //$NON-NLS-1$ //$NON-NLS-2$

                // The entry is created only when canConnect succeeds with the decrypted password,
                // so stale auto-login values produce no preselection.
                if (H2Connector.getInstance().canConnect(file, username, password)) {
                    entry = new ImportEntry();
                    entry.setPassword(password);
                    entry.setUsername(username);
                    entry.setEnabled(true);
                    entry.setSelected(true);
                    entry.setSafe(autoLoginSafe);
                }
            }
        }
        return entry;
    }

    /**
     * Opens a dialog to enter a username and password to migrate the collections
     * specified in the {@link ThoughtSafe}. Updates the display according to the
     * user input.
     * 
     * @param button the {@link Button} that triggered this call
     */
    void editEntry(final Button button) {
        // Buttons whose data is not an ImportEntry are ignored.
        if (button.getData() instanceof ImportEntry) {
            ImportEntry entry = (ImportEntry) button.getData();
            DatabaseLoginDialog loginDialog = new DatabaseLoginDialog(getShell(), entry);

            // Cancelling the dialog, or getting null connection info back, leaves both the entry
            // and the button untouched.
            if (loginDialog.open() == IDialogConstants.OK_ID) {
                ImportEntry dialogEntry = loginDialog.getConnectionInfo();
                if (dialogEntry != null) {
                    entry.setPassword(dialogEntry.getPassword());
                    entry.setUsername(dialogEntry.getUsername());
                    entry.setSelected(true);
                    // Once credentials are stored the button is disabled and relabelled, so each
                    // entry can be edited at most once; pack resizes the button to fit its new
                    // label.
                    button.setEnabled(false);
                    button.setText(Messages.IMPORT_COLLECTION_WIZARD_1);
                    button.pack();
                    // Completion is checked again because this entry may be the first one that is
                    // both checked and credentialed.
                    setPageComplete(isPageComplete());
                }
            }
        }
    }

    /**
     * Returns the list of {@link ImportEntry} objects that are selected for import.
     * 
     * @return selectedEntries the list of the entries selected for import
     */
    public List<ImportEntry> getSelectedEntries() {
        // An entry needs both enabled (checkbox checked) and selected (credentials supplied); a
        // preselected entry whose checkbox was unchecked, for example, is left out.
        final List<ImportEntry> selectedEntries = new ArrayList<ImportEntry>();

        for (ImportEntry entry : entries) {
            if (entry.isEnabled() && entry.isSelected()) {
                selectedEntries.add(entry);
            }
        }
        return selectedEntries;
    }

    /**
     * At least one of the given entries must be checked and have credentials in
     * order to proceed.
     * 
     * {@inheritDoc}
     */
    @Override
    public boolean isPageComplete() {
        // Returns true as soon as one entry is checked and credentialed; with three rows where
        // only the auto-login row has credentials, unchecking that row makes the page incomplete.
        boolean complete = false;

        for (ImportEntry entry : entries) {
            if (entry.isEnabled() && entry.isSelected()) {
                complete = true;
                break;
            }
        }
        return complete;
    }
}
