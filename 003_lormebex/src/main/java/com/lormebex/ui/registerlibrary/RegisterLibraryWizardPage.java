package com.lormebex.ui.registerlibrary;

import com.lormebex.Messages;
import com.lormebex.core.util.KrCy;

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
 * Creates a wizard page to register a thought library.
 */
public class RegisterLibraryWizardPage
        extends WizardPage {
    /** The name of the register library wizard page. */
    public static final String PAGE_NAME
            = "register-library-wizard-page";
    /** The extension filter. */
    private static final String FILE_FILTER = "*.h2.db";

    /** The input text field for the path to the H2 database file. */
    Text pathField;

    /** The masked input text field used to connect to the database. */
    Text libraryNameField;

    /** The button used to validate that the database can be connected to. */
    Button registerButton;

    /** The flag if the masked field has an entry -- default is false. */
    boolean nameEntered = false;

    /** The flag if the library path has been selected -- default is false. */
    boolean pathSelected = false;

    /** The flag to determine if the database file is valid -- default is false.
     */
    boolean databaseValid = false;

    /**
     * Class constructor.
     *
     * @param pageName the name of the page
     * @param title    the Shell's title bar text.
     * @param image    the image used in the dialog. If null, no image will
     *                 be shown.
     */
    public RegisterLibraryWizardPage(final String pageName,
                                        final String title,
                                        final ImageDescriptor image) {
        super(pageName, title, image);
    }

    /**
     * Returns true if the input fields are populated and the database has
     * been validated -- otherwise it returns false. The register button is
     * enabled once both input fields are populated.
     *
     * @return true if the page is complete; otherwise false
     */
    @Override
    public boolean isPageComplete() {
        // Completion needs a successful validation, while the register button only needs both
        // fields filled, so the two can differ.
        boolean complete = false;

        if (nameEntered && pathSelected && databaseValid) {
            complete = true;
        }

        // This is checked because the button exists only after createControl, and isPageComplete
        // can be called before that.
        if (registerButton != null) {
            if (!nameEntered || !pathSelected) {
                registerButton.setEnabled(false);
            } else {
                registerButton.setEnabled(true);
            }
        }

        return complete;
    }

    /**
     * Returns false -- there are no additional wizard pages used in this
     * wizard.
     *
     * @return false
     */
    @Override
    public boolean canFlipToNextPage() {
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
        // There are three columns: label, field, and button. The name field spans two columns, so
        // the rows line up without a third widget.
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
        pathLabel.setText(Messages.RegisterThoughtLibraryWizardPage_0);
        pathLabel.setLayoutData(new GridData());

        pathField = new Text(container, SWT.SINGLE | SWT.BORDER | SWT.LEFT
                | SWT.READ_ONLY);
        // This CSS class name lets the e4 styling engine theme the field.
        pathField.setData("org.eclipse.e4.ui.css.CssClassName", "STInputText");
        pathField.setLayoutData(pathData);
        // Starting empty matters because the browse listener uses the current text as the dialog's
        // starting folder.
        pathField.setText("");
        pathField.setToolTipText("");

        Button browseButton = new Button(container, SWT.PUSH);
        browseButton.setText(Messages.RegisterThoughtSafeWizardPage_3);
        browseButton.addSelectionListener(new LibraryBrowseListener(this));

        GridData nameData = new GridData();
        nameData.horizontalAlignment = SWT.FILL;
        nameData.grabExcessHorizontalSpace = true;
        nameData.horizontalSpan = 2;
        nameData.horizontalIndent = 2;

        Label nameLabel = new Label(container, SWT.NONE);
        nameLabel.setText(Messages.RegisterThoughtSafeWizardPage_7);
        nameLabel.setLayoutData(new GridData());

        // The field is masked, and its raw text is what the validation listener passes to the
        // connection check.
        libraryNameField = new Text(container, SWT.SINGLE | SWT.BORDER
                | SWT.LEFT | SWT.PASSWORD);
        libraryNameField.setData("org.eclipse.e4.ui.css.CssClassName",
                "STInputText");
        libraryNameField.setLayoutData(nameData);
        libraryNameField.addListener(SWT.Modify,
                new LibraryNameListener(this));

        // The empty label fills the first column, so the register button sits under the fields.
        Label spacerLabel = new Label(container, SWT.NONE);
        spacerLabel.setText("");
        spacerLabel.setLayoutData(new GridData());

        registerButton = new Button(container, SWT.PUSH);
        registerButton.setLayoutData(new GridData());
        registerButton.setText(Messages.RegisterThoughtLibraryWizardPage_2);
        // The button stays disabled until isPageComplete sees both a name and a path.
        registerButton.setEnabled(false);
        registerButton.addSelectionListener(new ValidateLibraryListener(this));

        setControl(container);
    }

    /**
     * Returns the path selected for the H2 database file to store the
     * thought library.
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
     * Returns the entry of the masked field, passed through the crypto
     * helper.
     *
     * @return the processed entry, or null if the field does not exist
     */
    public String getLibraryName() {
        if (libraryNameField != null) {
            // The caller gets the result of the crypto helper, not the raw text typed into the
            // field.
            return KrCy.getInstance().decrypt(libraryNameField.getText());
        }
        return null;
    }
}
