/*
 * Preference page for automatic database backups: an enable check box, the number of backups to
 * keep, the backup directory and, when a backup file exists, its path and modification time.
 * Whether backups are offered is fixed at construction from LicenseChecker. Each constructor
 * resolves the directory from the stored preference or the H2 default. init must run before
 * createContents, which reads the preferences field, and two listener objects are given the page
 * itself. performOk writes the check box, the path text and the spinner back to the preferences.
 */
package com.lormebex.preferences.pages;

import com.lormebex.Messages;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.database.H2Connector;
import com.lormebex.data.database.util.DatabaseHelper;
import com.lormebex.license.LicenseChecker;
import com.lormebex.ui.support.DateTimeUtils;
import com.lormebex.ui.support.UiHelper;

import java.io.File;
import java.sql.Timestamp;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class BackupPage extends PreferencePage implements IWorkbenchPreferencePage{

    /**
     * Evaluated once when the page object is built, before any constructor body runs, so a later
     * licence change is not seen by this instance.
     */
    final boolean backupSupported = LicenseChecker.isLicensed();

    /**
     * The path as resolved when the page is built; a changed path lives in backupPathText, which
     * performOk saves.
     */
    final String backupPath;

    private final String defaultBackupPath;

    /**
     * These four fields are package-private, unlike the rest, so same-package classes such as the
     * listeners given this page can reach them.
     */
    Button enableBackupButton;

    Spinner backupCountSpinner;

    Text backupPathText;

    Button browseButton;

    private PreferenceAccessor preferences;

    private Group lastBackupGroup;

    private Label autoBackupLabel;

    private Label backupPathLabel;

    private Label lastBackupDateLabel;

    public BackupPage() {
        super();
        // All three constructors do the same two steps: ask H2Connector for the default path, then
        // prefer a stored path over it.
        defaultBackupPath = H2Connector.getInstance().getDefaultBackupPath();
        backupPath = resolveBackupPath(defaultBackupPath);
    }

    /**
     * Constructor with title.
     *
     * @param title the title of the page
     */
    public BackupPage(final String title) {
        super(title);
        defaultBackupPath = H2Connector.getInstance().getDefaultBackupPath();
        backupPath = resolveBackupPath(defaultBackupPath);
    }

    /**
     * Constructor with title and image.
     *
     * @param title the title of the page
     * @param image the image for the page
     */
    public BackupPage(final String title, final ImageDescriptor image) {
        super(title, image);
        defaultBackupPath = H2Connector.getInstance().getDefaultBackupPath();
        backupPath = resolveBackupPath(defaultBackupPath);
    }

    @Override
    public void init(IWorkbench workbench) {
        preferences = PreferenceAccessor.getInstance();
    }
    /**
     * Runs from the constructors, before init sets the preferences field, so it calls
     * PreferenceAccessor.getInstance() itself. A null or empty stored path falls back to the
     * default, so an empty string never reaches the path text.
     */
    private String resolveBackupPath(final String defaultBackupPath) {
        String iBackupPath = PreferenceAccessor.getInstance().getBackupPath();
        if (iBackupPath == null || iBackupPath.length() == 0) {
            iBackupPath = defaultBackupPath;
        }
        return iBackupPath;
    }

    @Override
    protected Control createContents(final Composite parent) {
        final Font font = parent.getFont();

        final Composite globalContainer = new Composite(parent, SWT.NONE);
        GridLayout gl = new GridLayout();
        gl.marginWidth = 0;
        gl.marginHeight = 0;
        globalContainer.setLayout(gl);

        GridData gd = new GridData();
        gd.verticalAlignment = SWT.FILL;
        gd.horizontalAlignment = SWT.FILL;
        globalContainer.setLayoutData(gd);
        globalContainer.setFont(font);

        autoBackupLabel = new Label(globalContainer, SWT.NONE);
        autoBackupLabel.setText(Messages.BackupPrefs_AUTO_BACKUP);

        final GridData autoBackupLabelGridData = new GridData();
        autoBackupLabelGridData.verticalAlignment = SWT.FILL;
        autoBackupLabelGridData.horizontalAlignment = SWT.FILL;
        autoBackupLabel.setLayoutData(autoBackupLabelGridData);
        autoBackupLabel.setFont(font);

        enableBackupButton = new Button(globalContainer, SWT.CHECK);
        enableBackupButton.setText(Messages.BackupPrefs_ENABLE_BACKUP);
        enableBackupButton.setFont(font);
        // isBackupEnabled reads the preferences field, so this needs init to have run first.
        enableBackupButton.setSelection(isBackupEnabled());
        enableBackupButton
                .addSelectionListener(new BackupPageSelectionListener(this));

        final Composite backupMaxComposite = new Composite(globalContainer,
                SWT.NONE);
        final GridLayout layout = new GridLayout(2, false);
        // These two lines change gl, the outer container's layout, not the layout set on
        // backupMaxComposite just below. The same holds for the two lines after backupLayout.
        gl.marginWidth = 3;
        gl.marginHeight = 10;
        backupMaxComposite.setLayout(layout);

        Label maxBackupsLabel = new Label(backupMaxComposite, SWT.NONE);
        maxBackupsLabel.setText(Messages.BackupPage_3);

        backupCountSpinner = new Spinner(backupMaxComposite, SWT.BORDER | SWT.READ_ONLY);
        // The range is 2 to 10. performDefaults sets 0, which the spinner clamps to 2, so 2 is the
        // count a following OK stores.
        backupCountSpinner.setMaximum(10);
        backupCountSpinner.setMinimum(2);
        backupCountSpinner.setIncrement(1);
        backupCountSpinner.setSelection(preferences.getMaxBackupCount());
        backupCountSpinner.setToolTipText(Messages.BackupPage_4);
        // The count spinner and the browse button start disabled when backups are off or
        // unlicensed.
        backupCountSpinner.setEnabled(isBackupEnabled());

        final Composite backupPathComposite = new Composite(globalContainer,
                SWT.NONE);
        final GridLayout backupLayout = new GridLayout(3, false);
        gl.marginWidth = 3;
        gl.marginHeight = 10;
        backupPathComposite.setLayout(backupLayout);

        final Label backupPathCaptionLabel = new Label(backupPathComposite, SWT.NONE);
        backupPathCaptionLabel.setText(Messages.BackupPage_0);

        final GridData backupPathTextData = new GridData();
        backupPathTextData.horizontalAlignment = SWT.BEGINNING;
        backupPathTextData.grabExcessHorizontalSpace = true;
        backupPathTextData.horizontalSpan = 1;
        backupPathTextData.horizontalIndent = 2;
        backupPathTextData.widthHint = 200;
        // Read-only, so the path changes only through the browse listener or performDefaults.
        backupPathText = new Text(backupPathComposite, SWT.LEFT | SWT.READ_ONLY
                | SWT.SINGLE | SWT.BORDER);

        backupPathText.setLayoutData(backupPathTextData);
        backupPathText.setText(backupPath);
        backupPathText.setToolTipText(backupPath);

        browseButton = new Button(backupPathComposite, SWT.PUSH);
        browseButton.setEnabled(isBackupEnabled());
        browseButton.setText(Messages.NewThoughtSafeWizardPage_3);
        browseButton.addSelectionListener(new BrowseBackupListener(this));

        // The file derived from the path may be null or missing, and each helper below checks both
        // cases.
        final File backupFile = DatabaseHelper.getBackupFile(backupPath);
        final String backupFileTooltip = describeBackupFile(backupFile);
        final String backupFileDate = formatLastBackupDate(backupFile);

        lastBackupGroup = new Group(globalContainer, SWT.NONE);
        lastBackupGroup.setLayout(new GridLayout(2, false));
        lastBackupGroup.setText(Messages.BackupPrefs_LAST_SUCCESSFULL_INFO);
        // Hidden when no backup file exists or backups are not licensed, though its labels are
        // still filled.
        lastBackupGroup.setVisible(backupFileExists(backupFile));
        lastBackupGroup.setToolTipText(backupFileTooltip);

        final Label lastBackupPathLabel = new Label(lastBackupGroup, SWT.NONE);
        lastBackupPathLabel.setText(Messages.BackupPrefs_BACKUP_PATH);
        lastBackupPathLabel.setToolTipText(backupFileTooltip);

        backupPathLabel = new Label(lastBackupGroup, SWT.NONE);
        // The label shows a shortened path sized against the container, while the tooltip keeps
        // the full text.
        final String title = UiHelper.shortenText(backupFileTooltip,
                UiHelper.fitLabelWidth(backupFileTooltip, globalContainer, 60));
        backupPathLabel.setText(title);
        backupPathLabel.setToolTipText(backupFileTooltip);

        final Label lastBackupDateLbl = new Label(lastBackupGroup, SWT.NONE);
        lastBackupDateLbl.setText(Messages.BackupPrefs_LAST_BACKUP_DATE);

        lastBackupDateLabel = new Label(lastBackupGroup, SWT.NONE);
        lastBackupDateLabel.setText(backupFileDate);
        return globalContainer;
    }

    /**
     * Check if backups are enabled.
     *
     * @return <code>true</code> if enabled otherwise <code>false</code>
     */
    private boolean isBackupEnabled() {
        // Unlicensed installs report disabled whatever the stored preference says.
        if (!backupSupported) {
            return false;
        }
        return preferences.isBackupEnabled();
    }
    
    /**
     * Describe the backup file.
     * @param file backup file
     * @return description text
     */
    private String describeBackupFile(final File file) {
        // Falls back to the no-file message for a null or missing file, so callers always get
        // text.
        String text = Messages.BackupPrefs_NO_FILE_EXIST;
        if (file != null && file.exists()) {
            text = file.getAbsolutePath();
        }
        return text;
    }
    
    /**
     * Format the last backup date.
     * @param file backup file
     * @return formatted date
     */
    private String formatLastBackupDate(final File file) {
        // "---" stays when the file is null or missing, or when formatting fails; in that last
        // case the error is logged rather than thrown.
        String dateString = "---";
        if (file != null && file.exists()) {
            try {
                dateString = DateTimeUtils.formatDateTime(new Timestamp(file.lastModified()));
            } catch (Exception ex) {
                LogHelper.error("Can't retrieve last backup date!", ex);
            }
        }
        return dateString;
    }

    /**
     * Check if a backup file exists.
     * @param file backup file
     * @return <code>true</code> if file exists
     */
    private boolean backupFileExists(final File file) {
        boolean exists = false;
        // Unlicensed always gives false, even if a file is present.
        if (!backupSupported) {
            return exists;
        }
        if (file != null && file.exists()) {
            exists = true;
        }
        return exists;
    }

    @Override
    protected void performDefaults() {
        // Unlicensed: backup is switched off in the preferences at once and the info group is
        // hidden, while the stored path is left as it was.
        if (!backupSupported) {
            preferences.setBackupEnabled(false);
            enableBackupButton.setSelection(false);
            lastBackupGroup.setVisible(false);
            backupCountSpinner.setSelection(0);
        } else {
            // Licensed: the enabled flag and default path are written at once and the widgets
            // follow. The count is only stored on OK, and the last-backup group is not refreshed
            // for the new path.
            preferences.setBackupEnabled(true);
            preferences.setBackupPath(defaultBackupPath);
            enableBackupButton.setSelection(true);
            backupPathText.setText(defaultBackupPath);
            backupCountSpinner.setSelection(0);
            backupCountSpinner.setEnabled(true);
            browseButton.setEnabled(true);
        }
        super.performDefaults();
    }

    @Override
	public boolean performOk() {
        // Writes the widgets as they stand without consulting backupSupported, and always returns
        // true.
        preferences.setBackupEnabled(enableBackupButton.getSelection());
        preferences.setBackupPath(backupPathText.getText());
        preferences.setMaxBackupCount(backupCountSpinner.getSelection());
        return true;
    }
    

}
