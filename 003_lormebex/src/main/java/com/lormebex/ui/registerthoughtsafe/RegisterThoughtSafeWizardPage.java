package com.lormebex.ui.registerthoughtsafe;

import com.lormebex.Messages;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Creates a wizard page to register a new ThoughtSafe.
 */
public class RegisterThoughtSafeWizardPage
        extends WizardPage {
    /** The name of the ThoughtSafe wizard page. */
    public static final String PAGE_NAME
            = "register-thought-safe-wizard-page";

    /** The extension filter. */
    private static final String FILE_FILTER = "*.db";

    /** The input text field for the path to the H2 database file. */
    Text pathField;

    /** The input text field for the name of the thought safe. */
    Text nameField;

    /** The input text field for the default user name for the database. */
    Text userNameField;

    /** The input text field for the default password for the database. */
    Text passwordField;

    /** The flag if the user name has been entered -- default is false. */
    boolean userNameEntered = false;

    /** The flag if the password has been entered -- default is false. */
    boolean passwordEntered = false;

    /** The flag if the database path has been selected -- default is false. */
    boolean pathSelected = false;

    /** The flag if the thought safe name has been entered -- default is false.
     */
    boolean nameEntered = false;

    /**
     * Class constructor.
     *
     * @param pageName the name of the page
     * @param title    the Shell's title bar text.
     * @param image    the image used in the dialog. If null, no image will
     *                 be shown.
     */
    public RegisterThoughtSafeWizardPage(final String pageName,
                                        final String title,
                                        final ImageDescriptor image) {
        super(pageName, title, image);
    }

    /**
     * Returns true if all of the input fields are populated -- otherwise
     * it returns false.
     *
     * @return true if all input fields are populated; otherwise false
     */
    @Override
    public boolean isPageComplete() {
        // Finish is enabled only when all four flags are set; there is no connection check before
        // finishing.
        if (userNameEntered && passwordEntered && pathSelected
                && nameEntered) {
            return true;
        }
        return false;
    }

    /**
     * This creates the visual contents of the wizard page.
     *
     * @param parent the parent composite container
     */
    @Override
    public void createControl(final Composite parent) {

        Composite container = new Composite(parent, SWT.NONE);
        // There are three columns. Text rows span two columns so they align with the path field
        // plus the browse button.
        GridLayout layout = new GridLayout(3, false);
        layout.marginRight = 10;
        layout.marginLeft = 10;
        container.setLayout(layout);

        GridData pathData = new GridData();
        pathData.horizontalAlignment = SWT.FILL;
        pathData.grabExcessHorizontalSpace = true;
        pathData.horizontalSpan = 1;
        pathData.horizontalIndent = 2;

        Label pathLabel = new Label(container, SWT.NONE);
        pathLabel.setText(Messages.RegisterThoughtSafeWizardPage_0);
        pathLabel.setLayoutData(new GridData());

        pathField = new Text(container, SWT.SINGLE | SWT.BORDER | SWT.LEFT
                | SWT.READ_ONLY);
        pathField.setData("org.eclipse.e4.ui.css.CssClassName", "STInputText");
        pathField.setLayoutData(pathData);
        // Starting empty means the first browse opens at the dialog's default folder.
        pathField.setText("");
        pathField.setToolTipText("");

        Button browseButton = new Button(container, SWT.PUSH);
        browseButton.setText(Messages.RegisterThoughtSafeWizardPage_3);
        browseButton.addSelectionListener(new ThoughtSafeBrowseListener(this));

        GridData nameData = new GridData();
        nameData.horizontalAlignment = SWT.FILL;
        nameData.grabExcessHorizontalSpace = true;
        nameData.horizontalSpan = 2;
        nameData.horizontalIndent = 2;

        Label nameLabel = new Label(container, SWT.NONE);
        nameLabel.setText(Messages.RegisterThoughtSafeWizardPage_5);
        nameLabel.setLayoutData(new GridData());

        nameField = new Text(container, SWT.SINGLE | SWT.BORDER | SWT.LEFT);
        nameField.setData("org.eclipse.e4.ui.css.CssClassName", "STInputText");
        nameField.setLayoutData(nameData);
        nameField.addListener(SWT.Modify,
                new NameChangeListener(this));

        Label userNameLabel = new Label(container, SWT.NONE);
        userNameLabel.setText(Messages.RegisterThoughtSafeWizardPage_6);
        userNameLabel.setLayoutData(new GridData());

        userNameField = new Text(container, SWT.SINGLE | SWT.BORDER
                | SWT.LEFT);
        userNameField.setData("org.eclipse.e4.ui.css.CssClassName",
                "STInputText");
        // This GridData instance is shared with the name and password fields, so changing it
        // affects all three.
        userNameField.setLayoutData(nameData);
        userNameField.addListener(SWT.Modify,
                new UserNameChangeListener(this));

        Label passwordLabel = new Label(container, SWT.NONE);
        passwordLabel.setText(Messages.RegisterThoughtSafeWizardPage_7);
        passwordLabel.setLayoutData(new GridData());

        // Only the password field is masked.
        passwordField = new Text(container, SWT.SINGLE | SWT.BORDER
                | SWT.LEFT | SWT.PASSWORD);
        passwordField.setData("org.eclipse.e4.ui.css.CssClassName",
                "STInputText");
        passwordField.setLayoutData(nameData);
        passwordField.addListener(SWT.Modify,
                new PasswordChangeListener(this));

        setControl(container);
    }

    /**
     * Returns the path selected for the H2 database file of the
     * thought safe.
     *
     * @return the path to the H2 database file
     */
    public String getPath() {
        if (pathField != null) {
            return pathField.getText();
        }
        return null;
    }

    /**
     * Returns the name entered for the thought safe.
     *
     * @return the thought safe name
     */
    public String getThoughtSafeName() {
        if (nameField != null) {
            return nameField.getText();
        }
        return null;
    }

    /**
     * Returns the user name entered for the database.
     *
     * @return the database user name
     */
    public String getUserName() {
        if (userNameField != null) {
            return userNameField.getText();
        }
        return null;
    }

    /**
     * Returns the password entered for the database.
     *
     * @return the database password
     */
    public String getPassword() {
        if (passwordField != null) {
            return passwordField.getText();
        }
        return null;
    }
}
