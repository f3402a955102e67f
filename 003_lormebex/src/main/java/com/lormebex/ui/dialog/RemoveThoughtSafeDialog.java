/*
 * Asks for a user name and password, compares their hash with the password stored in the given
 * sync settings, and on a confirmed OK builds a new locked SyncSettings carrying over user name,
 * last sync time, device name and confirmed state. The verification outcome is kept as a Boolean
 * in statusLabel's data: AutoLoginButtonListener2 sets it, and updateOkButton, called by the field
 * listeners and after the contents are built, combines it with the field contents to enable OK.
 * With inactive settings the credentials group is disabled and the flag starts true, so OK is
 * available at once. getResult is null after Cancel or a declined confirmation.
 */
package com.lormebex.ui.dialog;

import com.lormebex.Messages;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.api.PasswordHasher;
import com.lormebex.ui.support.UiHelper;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class RemoveThoughtSafeDialog extends Dialog
{
    public RemoveThoughtSafeDialog(Shell shell,com.lormebex.preferences.pages.SyncSettings settings)
    {
        super(shell);
        this.settings=settings;
    }
    @Override
    protected Control createContents(Composite parent) 
    {
        Control contents = super.createContents(parent);
        // OK exists only after super.createContents has built the button bar, so its initial
        // enabled state is set here rather than in createDialogArea.
        updateOkButton();
        return contents;
    }

    @Override
	protected void buttonPressed(int id) 
    {
        // Id 0 is IDialogConstants.OK_ID. A second yes/no question confirms the action; declining
        // leaves result unchanged, yet super.buttonPressed still closes the dialog as OK.
        if (id == 0) 
        {   
            String[]labels=new String[2];
            labels[0]=IDialogConstants.OK_LABEL;
            labels[1]=Messages.CANCEL;
            
            if (MessageDialog.openQuestion(getShell(),Messages.RemoveThoughtSafeDialog_3,questionMessage))
            {
                // A fresh settings object with locked set; only the four values below are taken
                // from the current settings.
                result=new com.lormebex.preferences.pages.SyncSettings();
                result.setLocked(true);
                result.setUserName(settings.getUserName());
                result.setLastSyncTime(settings.getLastSyncTime());
                result.setDeviceName(settings.getDeviceName());
                result.setConfirmed(settings.isConfirmed());
            }
        } 
        else 
        {
            // Any other button clears result so getResult reports a cancel.
            result = null;
        }
        super.buttonPressed(id);
    }

    @Override
	protected void configureShell(Shell newShell) 
    {
        super.configureShell(newShell);
        if (windowTitle != null) 
        {
            newShell.setText(windowTitle);
        } 
    }
    @Override
	protected Control createDialogArea(Composite parent) 
    {

        Composite composite = (Composite) super.createDialogArea(parent);

        
        Label label = new Label(composite, SWT.WRAP);
        label.setText(Messages.RemoveThoughtSafeDialog_4);
        // This GridData is shared by the prompt label and the user-name label below, so changing
        // it affects both.
        GridData data = new GridData(GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL
                | GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
        data.widthHint = convertHorizontalDLUsToPixels(300);
        data.heightHint=25;
        label.setLayoutData(data);
        label.setFont(parent.getFont());
        
        Label lab = new Label(composite, SWT.WRAP);
        String s=settings.getUserName();
        // A null or empty user name is shown as a fallback message instead of a blank line.
        if (s==null||s.length()==0) s=Messages.RemoveThoughtSafeDialog_5;
        lab.setText(s);
        lab.setLayoutData(data);
        lab.setFont(UiHelper.getScaledFont(parent, 14));
        lab.pack();
        
        GridData textLayout=new GridData();
        textLayout.horizontalAlignment = SWT.FILL;
        textLayout.grabExcessHorizontalSpace=true;
        textLayout.horizontalSpan=1;
        textLayout.horizontalIndent=2;
        
        GridData textLayout2=new GridData();
        textLayout2.verticalIndent=20;
        textLayout2.horizontalAlignment = SWT.FILL;
        textLayout2.grabExcessHorizontalSpace=true;
        textLayout2.horizontalSpan=2;
        textLayout2.horizontalIndent=3;
        textLayout2.heightHint=120;
        textLayout2.widthHint=350;
        
        Group group=new Group(composite,SWT.SHADOW_ETCHED_IN);
        // With inactive settings the group, both fields and the check button are all disabled.
        group.setEnabled(settings.isActive());
        group.setLayoutData(textLayout2);
        group.setText(Messages.CREDENTIALS_CHECK_GROUP_TITLE);
        
        final Label LabelUsername = new Label(group,SWT.NONE);
        LabelUsername.setText(Messages.AutoLoginForThoughtSafeDialog_2);
        LabelUsername.setLayoutData(new GridData() );
        // The group has no layout set here, so these pixel positions are what place its children.
        LabelUsername.setLocation(20,23);
        LabelUsername.setBackground(group.getBackground());
        
        userField = new Text(group,SWT.SINGLE|SWT.BORDER|SWT.LEFT);
        userField.setData("org.eclipse.e4.ui.css.CssClassName", "STInputText");
        // Re-evaluates OK on every edit; it can fire during the prefill below, before the button
        // bar exists, when updateOkButton does nothing.
        userField.addListener(SWT.Modify, new UsernameFieldListener(this));
        userField.setLocation(120,23);
        userField.setLayoutData(textLayout);
        userField.setSize(200,UiHelper.getTextRowHeight(userField));
        userField.setEnabled(settings.isActive());

        // When credential prefilling is on in preferences, the user field is filled from the
        // settings' server URL value.
        if (PreferenceAccessor.getInstance().isPrefillCredentials()) userField.setText(settings.getServerUrl());
        
        final Label passwordLabel = new Label(group,SWT.NONE);
        passwordLabel.setText(Messages.AutoLoginForThoughtSafeDialog_3);
        passwordLabel.setLayoutData(new GridData());
        passwordLabel.setLocation(20,53);
        passwordLabel.setBackground(group.getBackground());
        
        passwordField= new Text(group,SWT.SINGLE|SWT.BORDER|SWT.LEFT|SWT.PASSWORD);
        passwordField.setData("org.eclipse.e4.ui.css.CssClassName", "STInputText");
        passwordField.addListener(SWT.Modify, new PasswordFieldListener2(this));
        passwordField.setLocation(120,53);
        passwordField.setSize(200,UiHelper.getTextRowHeight(passwordField));
        passwordField.setLayoutData(textLayout);
        passwordField.setEnabled(settings.isActive());
        // With prefill on and active settings, focus moves to the password field because the user
        // field already has text.
        if (PreferenceAccessor.getInstance().isPrefillCredentials()) 
        	if (settings.isActive())
        		passwordField.forceFocus();
       
        LabelUsername.pack();
        passwordLabel.pack();
        
        Button b=new Button(group, SWT.PUSH);
        b.setText(Messages.AutoLoginForThoughtSafeDialog_4);
        b.setFont(JFaceResources.getDialogFont());
        b.setLocation(20,90);
        b.setEnabled(settings.isActive());
        b.addSelectionListener(new AutoLoginButtonListener2(this));
        b.setLayoutData(new GridData());
        
        // Its data carries the verification flag read by setStatusMessage and updateOkButton; it
        // starts false so OK stays off until a successful check.
        statusLabel = new Label(group,24);
        statusLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        statusLabel.setLocation(150,90);
        statusLabel.setData(Boolean.valueOf(false));  // for simplest validating
        statusLabel.setBackground(group.getBackground());
        // Inactive settings need no check: the flag is set true and a notice replaces the prompt,
        // so OK enables without credentials.
        if (settings.isActive())
            statusLabel.setText(Messages.AutoLoginForThoughtSafeDialog_7);

        else
        {
            statusLabel.setText(Messages.DELETE_COL_UNLOCKED);
            statusLabel.setData(Boolean.valueOf(true));
        }
        statusLabel.setSize(250,20);
        b.pack();
        
        group.pack();
        
        return composite;
    }
    

	/**
	 * Hashes user name and password together with PasswordHasher and compares the result with the
	 * stored password; a null stored value gives false.
	 */
	final boolean checkCredentials() 
    {
        String hash=PasswordHasher.INSTANCE.hash(userField.getText(),passwordField.getText());
        return hash.equals(settings.getPassword());
    }

    /**
     * Null after Cancel or a declined confirmation; otherwise the new locked settings built in
     * buttonPressed.
     */
    public com.lormebex.preferences.pages.SyncSettings getResult()
    {
        return result;
    }
    final void setStatusMessage(String message)
    {
        // The message is kept even if the label has already been disposed.
        statusMessage = message;

        if (statusLabel != null && !statusLabel.isDisposed()) 
        {
            // Null shows a blank two-line placeholder instead of empty text.
            statusLabel.setText((statusMessage == null) ? " \n "
                    : statusMessage);
            // Forces pending paints of the group at once so the message is visible immediately.
            statusLabel.getParent().update();

            // Enables OK from the flag alone, ignoring the fields; callers that change the flag
            // afterwards call updateOkButton to bring OK back in line.
            if ((Boolean) statusLabel.getData())
            {
                Control ok = getButton(IDialogConstants.OK_ID);
                if (ok != null)
                    ok.setEnabled(true);
            } else { 
                Control ok = getButton(IDialogConstants.OK_ID);
                if (ok != null)
                    ok.setEnabled(false);
            }

        }
    }
    /**
     * OK is enabled for active settings with both fields non-empty and the flag true, or for
     * inactive settings with the flag true. Example: active settings, user "a", empty password,
     * flag true gives a disabled OK.
     */
    final void updateOkButton()
    {
        Button ok = getButton(IDialogConstants.OK_ID);
        // getButton returns null before the button bar exists, and this check also keeps the
        // fields and statusLabel from being read that early.
        if (ok != null)
        {
            if (settings.isActive()&&userField.getText().length()>0 && passwordField.getText().length() > 0 && ((Boolean)statusLabel.getData()).booleanValue())
            {
                ok.setEnabled(true);
            }
            else if (!settings.isActive()&&((Boolean)statusLabel.getData()).booleanValue())
            {
                ok.setEnabled(true);
            }
            else
            {
                ok.setEnabled(false);
            }
        }
    }
    private static final String questionMessage = Messages.RemoveThoughtSafeDialog_1;
    private static final String dialogTitle = Messages.RemoveThoughtSafeDialog_0;
    private final String windowTitle = dialogTitle;
    /**
     * The settings checked against; this dialog only reads them.
     */
    private com.lormebex.preferences.pages.SyncSettings settings;
    private com.lormebex.preferences.pages.SyncSettings result;
    /**
     * Package-visible so the listeners in this package can compare event sources and change the
     * fields and the flag.
     */
    Text userField;
    Text passwordField;
    Label statusLabel;
    private String statusMessage;
    
}
