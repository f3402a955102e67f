/*
 * Single-page sign-in form that asks only for a password. Completion is kept in the complete flag,
 * which PasswordFieldListener sets when the field changes and which isPageComplete returns.
 * SignInWizard reads the entered password through getPassword when Finish is pressed.
 */
package com.lormebex.ui.login2;

import com.lormebex.Messages;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class SignInPage extends WizardPage {

    public static final String PAGE_NAME = "Sign In Page";
    /**
     * Resolved from Messages when this class is first loaded.
     */
    public static final String TITLE = Messages.LoginWizardPage_0;
    public static final String DESCRIPTION = Messages.LoginWizardPage_1;

    /**
     * Package-private so PasswordFieldListener can compare the event's widget with it and read its
     * text.
     */
    Text passwordText;
    /**
     * Starts false, so Finish is disabled until a password is typed.
     */
    boolean complete = false;

    public SignInPage(String pageName, String title, ImageDescriptor imageDesc) {
        super(pageName, title, imageDesc);
    }

    protected SignInPage(String pageName) {
        super(pageName);
    }
    
    @Override
    public boolean isPageComplete() {
        // Returns the flag set by PasswordFieldListener instead of the base class's stored state.
        return complete;
    }

    @Override
    public void createControl(Composite parent) {
        Composite control = new Composite(parent, SWT.NONE);
        // Two columns: the label goes in the first column and the password field in the second.
        GridLayout gl = new GridLayout(2, false);
        gl.marginRight = 10;
        gl.marginLeft = 10;
        control.setLayout(gl);
        // Each spacer spans both columns, so these three calls add three empty rows above the
        // password row.
        addSpacer(control);
        addSpacer(control);
        addSpacer(control);
        GridData gd = new GridData();
        gd.horizontalAlignment = GridData.FILL;
        gd.grabExcessHorizontalSpace = true;
        gd.horizontalSpan = 1;
        gd.horizontalIndent = 2;
        Label l1 = new Label(control, SWT.NONE);
        l1.setText(Messages.LoginWizardPage_5);
        GridData gd1 = new GridData();
        l1.setLayoutData(gd1);
        passwordText = new Text(control, SWT.SINGLE | SWT.LEFT | SWT.PASSWORD | SWT.BORDER);
        // Tags the field with a CSS class name so the e4 styling engine can style it.
        passwordText.setData("org.eclipse.e4.ui.css.CssClassName", "STInputText");
        // The Modify listener fires on every text change, keeping the completion state current as
        // the user types or deletes.
        passwordText.addListener(SWT.Modify, new PasswordFieldListener(this));
        passwordText.setLayoutData(gd);
        // Focus goes to the password field so the user can type at once.
        passwordText.setFocus();
        setControl(control);
    }

    /**
     * Adds the spacer.
     * 
     * @param parent
     *            the parent
     */
    private void addSpacer(Composite parent) {
        // An empty label used only to take up one row of the grid.
        Label spacer = new Label(parent, SWT.LEFT);
        GridData spacerGD = new GridData();
        spacerGD.horizontalAlignment = GridData.BEGINNING;
        spacerGD.horizontalSpan = 2;
        spacerGD.grabExcessHorizontalSpace = false;
        spacerGD.verticalAlignment = GridData.CENTER;
        spacerGD.grabExcessVerticalSpace = false;
        spacer.setLayoutData(spacerGD);
    }

    public String getPassword() {
        // Null before createControl has built the field.
        if (passwordText != null)
            return passwordText.getText();
        return null;
    }
}
